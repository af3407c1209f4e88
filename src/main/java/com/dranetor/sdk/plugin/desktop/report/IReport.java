/*
 * Marks a report as an info-store object that is schedulable, categorised content referring to
 * universes, with the IReportBase settings and no members of its own.
 */
package com.dranetor.sdk.plugin.desktop.report;

import com.torvevia.sdk.plugin.desktop.universe.IUniverseReference;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

public interface IReport extends IInfoObject, IReportBase, ISchedulable, IContent, ICategoryContent, IUniverseReference
{
}
