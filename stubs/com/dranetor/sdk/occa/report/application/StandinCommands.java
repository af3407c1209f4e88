package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BatchCommand;
import com.dranetor.proxy.remoteagent.RemoteCommand;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Arrays;
import java.util.List;

/**
 * PART OF THE STAND-IN for the report application server (package-private access): applies the
 * edit commands that a client sends to a document that the stand-in holds. Each command is bound
 * to the controller of its kind (database, data definition, custom functions (StandinCustomFunctions),
 * else report definition) of a report client document set over that document, and run as the
 * client runs it.
 */
public final class StandinCommands
{
    private static final List<Class<?>> DATABASE = Arrays.asList(AddTableCommand.class, AddTableLinkCommand.class,
        RemoveTableCommand.class, RemoveTableLinkCommand.class, ReplaceTableLinkCommand.class, SetConnectionCommand.class,
        SetTableConnectionCommand.class, SetTableLocationCommand.class, TableEditCommand.class);
    private static final List<Class<?>> DATA_DEFINITION = Arrays.asList(AddFormulaFieldAction.class, AddParameterCommand.class,
        AddResultFieldCommand.class, FilterAction.class, ModifyFormulaFieldAction.class, MoveResultFieldCommand.class,
        RemoveFormulaFieldAction.class, RemoveParameterCommand.class, RemoveResultFieldCommand.class,
        ReplaceParameterCommand.class, SortAddOperation.class, SortModifyOperation.class, SortMoveOperation.class,
        SortRemoveOperation.class, SummaryFieldModifyAction.class, UpdateSubreportCommand.class);

    private StandinCommands()
    {
    }

    /** Applies the commands of the batch, in order, to the report. */
    public static void apply(IReportDocument report, BatchCommand batch) throws ReportSDKException
    {
        ReportClientDocument document = new ReportClientDocument();
        document.setReportDocument(report);
        for (Object command : batch.getCommands())
        {
            if (command instanceof ControllerCommand)
                ((ControllerCommand)command).controller = controllerOf(document, command);
            ((RemoteCommand)command).execute();
        }
    }

    /** Gives the report's tables whose connection matches the old one a copy of the new one. */
    public static void setConnection(IReportDocument report, IConnectionInfo oldConnection, IConnectionInfo newConnection) throws ReportSDKException
    {
        SetConnectionCommand command = new SetConnectionCommand();
        command.setConnections(oldConnection, newConnection);
        BatchCommand batch = new BatchCommand();
        batch.add(command);
        apply(report, batch);
    }

    private static Object controllerOf(ReportClientDocument document, Object command)
    {
        if (command instanceof CustomFunctionChange)
            return StandinCustomFunctions.controller(document);
        for (Class<?> kind : DATABASE)
            if (kind.isInstance(command))
                return document.getDatabaseControllerInternal();
        for (Class<?> kind : DATA_DEFINITION)
            if (kind.isInstance(command))
                return document.getDataDefControllerInternal();
        return document.getReportDefControllerInternal();
    }
}
