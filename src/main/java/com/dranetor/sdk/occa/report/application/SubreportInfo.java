package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;

/**
 * Parameter fields of one subreport, kept by the data definition controller under the subreport's name.
 */
class SubreportInfo
{
    private Fields fields;
    private boolean onDemand;

    SubreportInfo(Fields fields, boolean onDemand)
    {
        this.fields = fields;
        this.onDemand = onDemand;
    }

    Fields getFields()
    {
        return fields;
    }

    boolean isOnDemand()
    {
        return onDemand;
    }
}
