package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestOptions;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * An edit that the server makes first: the action sends its request ID with its arguments, and
 * applies what the server answers to the local model.
 */
abstract class ReportAction
{
    /** Kind of the action. */
    int actionType = 0;
    PropertyBag arguments = new PropertyBag();
    /** Whether the action runs within a batch, where the agent's held-back requests are not sent first. */
    boolean batched = false;
    ReportController controller = null;
    Listeners listeners = null;
    RequestID requestID = RequestID.nullServerAction;
    /** The request that undoes the action. */
    RequestID undoRequestID = RequestID.nullServerAction;
    private boolean undoable = false;

    abstract void execute() throws ReportSDKException;

    void setUndoable(boolean undoable)
    {
        this.undoable = undoable;
    }

    void setParameters(PropertyBag parameters)
    {
        arguments = parameters;
    }

    void setSubreportController(SubreportController subreportController)
    {
        controller = subreportController;
        listeners = new Listeners(subreportController.getClientDocument().getReportDefControllerInternal());
    }

    /** Sends the request with the arguments, after what the agent holds back if flush is set. */
    ResultInfo sendRequest(boolean flush) throws ReportSDKException
    {
        RemoteAgent agent = controller.getRemoteAgent();
        if (flush)
            agent.flush();
        ResultInfo result = agent.request(requestID.value(), 0, arguments, RequestOptions.DEFAULT);
        if (ResultCode.FAILED(result.getResultCode()))
            ResultErrorHandler.throwError(result, controller.getProductLocale());
        return result;
    }

    /**
     * The listeners of a report definition controller, told before and after an action adds the
     * report object "InsDelGeneric_Object" of its arguments.
     */
    static final class Listeners
    {
        private final ReportDefController reportDefController;

        Listeners(ReportDefController reportDefController)
        {
            this.reportDefController = reportDefController;
        }

        void fireBeforeAction(int actionType, int index, PropertyBag arguments) throws ReportSDKException
        {
            reportDefController.fireEvent(ControllerEventKind.adding, new ReportDefControllerEvent(reportDefController, ReportDefEventKind.reportObject, arguments.get("InsDelGeneric_Object")));
        }

        void fireAfterAction(int actionType, int index, PropertyBag arguments) throws ReportSDKException
        {
            reportDefController.fireEvent(ControllerEventKind.added, new ReportDefControllerEvent(reportDefController, ReportDefEventKind.reportObject, arguments.get("InsDelGeneric_Object")));
        }
    }
}
