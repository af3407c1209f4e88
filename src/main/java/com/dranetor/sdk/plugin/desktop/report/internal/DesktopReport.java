package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;

/**
 * The report object of the desktop plug-in: a schedulable stored object whose export format
 * options are kept in its processing properties.
 */
class DesktopReport extends AbstractSchedulableObject
{
    private final ReportFormatOptions m_formatOptions =
        new ReportFormatOptions((PropertyBag)getProcessingInfo().properties(), getSchedulingInfo());

    public IReportFormatOptions getReportFormatOptions()
    {
        return m_formatOptions;
    }
}
