package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BatchCommand;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RemoteCommand;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the edit commands of the controllers. A command is bound to the controller whose model
 * it changes (on the server, to the controller over the server's copy). Its values are kept in the
 * arguments: most edits have a position ("Index"), a second position ("To") and an object ("Item"),
 * those of the report definition the entries of the bags that their controllers build.
 */
public abstract class ControllerCommand extends RemoteCommand
{
    /** The data definition, report definition or database controller the command changes. */
    transient Object controller = null;
    private transient RemoteAgent agent = null;
    /** The position where an added item went, known once the command has run. */
    transient int resultIndex = -1;

    void setController(Object controller)
    {
        this.controller = controller;
    }

    void setDataDefController(DataDefController controller)
    {
        this.controller = controller;
    }

    void setOwner(Object owner)
    {
        controller = owner;
    }

    void setAgent(RemoteAgent agent)
    {
        this.agent = agent;
    }

    /** Whether the server keeps the edit on its undo stack; sent with the command. */
    void setStackable(boolean stackable)
    {
        arguments.putBooleanValue("Stackable", stackable);
    }

    /** Applies the command to the local model and sends it to the server through the agent. */
    void execute(Object executionContext) throws ReportSDKException
    {
        BatchCommand batch = new BatchCommand();
        batch.add(this);
        batch.setRemoteAgent(agent);
        batch.execute();
    }

    /** Adds the values of a bag to the arguments. */
    void setArguments(PropertyBag args)
    {
        arguments.putAll(args);
    }

    void setIndex(int index)
    {
        arguments.putIntValue("Index", index);
    }

    void setItem(int index, Object item)
    {
        setIndex(index);
        arguments.put("Item", item);
    }

    void setIndices(int from, int to)
    {
        setIndex(from);
        arguments.putIntValue("To", to);
    }

    int getIndex()
    {
        return arguments.getIntValue("Index");
    }

    Object getItem()
    {
        return arguments.get("Item");
    }

    int getTo()
    {
        return arguments.getIntValue("To");
    }

    int getResultIndex()
    {
        return resultIndex;
    }

    DataDefController dataDef()
    {
        return (DataDefController)controller;
    }

    ReportDefController reportDef()
    {
        return (ReportDefController)controller;
    }

    DatabaseController database()
    {
        return (DatabaseController)controller;
    }
}
