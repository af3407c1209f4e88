/*
 * Callbacks for report definition changes; an implementer supplies all six, each given a
 * ReportDefControllerEvent, the event type that ReportAction.Listeners builds for a report object.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Receives the changes of the report definition controller.
 */
public interface IReportDefControllerEventListener
{
    void onAdded(ReportDefControllerEvent event);
    void onAdding(ReportDefControllerEvent event);
    void onChanged(ReportDefControllerEvent event);
    void onChanging(ReportDefControllerEvent event);
    void onRemoved(ReportDefControllerEvent event);
    void onRemoving(ReportDefControllerEvent event);
}
