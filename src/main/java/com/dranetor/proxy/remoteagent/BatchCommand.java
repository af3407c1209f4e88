package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Commands that run together: each is applied to the local model, in order, and then all of them
 * go to the server in one request through the remote agent, as part of the agent's batch.
 */
public class BatchCommand extends RemoteCommand
{
    private final List commands = new ArrayList();
    private transient RemoteAgent remoteAgent = null;

    public void add(RemoteCommand command)
    {
        commands.add(command);
    }

    /** The commands, in the order they run; the server applies them in this order. */
    public List getCommands()
    {
        return commands;
    }

    public void setRemoteAgent(RemoteAgent agent)
    {
        remoteAgent = agent;
    }

    public void setRequestId(int id)
    {
        setID(RequestID.from_int(id));
    }

    public void execute() throws ReportSDKException
    {
        for (int i = 0; i < commands.size(); i++)
            ((RemoteCommand)commands.get(i)).execute();
        ResultInfo result = remoteAgent.request(getID().value(), getOptions(), this, RequestOptions.DEFAULT);
        if (ResultCode.FAILED(result.getResultCode()))
            ResultErrorHandler.throwError(result, Locale.getDefault());
    }

    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr)
    {
        Object obj = super.createMember(name, attributes, context, templates, bNilPtr);
        if (name.equals("Command") && obj != null)
            commands.add(obj);
        return obj;
    }

    public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException
    {
        super.saveContents(w, context);
        for (int i = 0; i < commands.size(); i++)
            w.writeObjectElement((RemoteCommand)commands.get(i), "Command", context);
    }
}
