package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * PART OF THE STAND-IN for the report application server (package-private access): the custom
 * functions of the reports that the stand-in holds (the report model has no place for them, so its
 * report file holds them beside the report), and the custom function controller over them to which
 * a CustomFunctionChange command is bound.
 */
public final class StandinCustomFunctions
{
    private static final Map<IReportDocument, CustomFunctions> HELD = Collections.synchronizedMap(new WeakHashMap<IReportDocument, CustomFunctions>());

    private StandinCustomFunctions()
    {
    }

    /** The custom functions held for the report (none at first). */
    public static CustomFunctions of(IReportDocument report)
    {
        return HELD.computeIfAbsent(report, r -> new CustomFunctions());
    }

    /** A controller over the held list of the document's report: its agent answers the list request (275) from it. */
    static CustomFunctionController controller(ReportClientDocument document)
    {
        CustomFunctions held = of(document.getDatabaseControllerInternal().getReportDocument());
        CustomFunctionController controller = new CustomFunctionController();
        controller.setRequestContext(new RemoteAgent()
        {
            public ResultInfo request(int requestID, int options, Object argument, Object mode)
            {
                ResultInfo result = new ResultInfo();
                result.setResultObj(held);
                return result;
            }
        });
        try
        {
            controller.getCustomFunctions();
        }
        catch (ReportSDKException e)
        {
            throw new IllegalStateException(e);
        }
        return controller;
    }
}
