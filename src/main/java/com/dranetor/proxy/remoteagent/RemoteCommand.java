package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An edit of a report document. The client applies it to its model and sends it to the report
 * application server as the argument of a request, and the server applies it to its copy of the
 * document. Everything the edit needs travels in its arguments.
 */
public abstract class RemoteCommand extends RequestBase
{
    /** The values of the edit, written with the command. */
    protected PropertyBag arguments = new PropertyBag();

    public RemoteCommand()
    {
        setID(RequestID.executeCommand);
    }

    /** The request that carries the edit to the server: the command itself. */
    public RequestBase getRequest()
    {
        return this;
    }

    /** Applies the edit to the model of the controller the command is bound to. */
    public abstract void execute() throws ReportSDKException;

    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr)
    {
        Object obj = ClassFactory.createObject(attributes, context, bNilPtr);
        if (name.equals("Arguments") && obj != null)
            arguments = (PropertyBag)obj;
        return obj;
    }

    public void save(XMLWriter w, XMLSerializationContext context) throws IOException
    {
        String name = XMLConverter.getXMLFromClassName(getClass().getName());
        w.writeStartElement(name, XMLSerializationHelper.getHeaderAttributes(name));
        saveContents(w, context);
        w.writeEndElement(name);
    }

    public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException
    {
        w.writeStartObjectElement(tag, "2", this, context);
        saveContents(w, context);
        w.writeEndElement(tag);
    }

    public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException
    {
        super.saveContents(w, context);
        w.writeObjectElement(arguments, "Arguments", context);
    }
}
