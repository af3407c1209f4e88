/*
 * Holds the fields of a request to save something as a data document under a parent folder, and
 * moves them to and from XML through the serialization framework's callbacks. While reading, the
 * framework sends text elements to readElement (DisplayName, Overwrite) and nested objects to
 * createMember (ParentFolderUID, SummaryInfo). Writing goes through save, then saveContents, which
 * writes the base request's elements before this class's own four. Getters replace null fields
 * with empty defaults on first use and keep them.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.document.SummaryInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class SaveAsDataDocumentRequest extends RequestBase
{
    /**
     * The class factory builds the object from the element's attributes. The object is stored only
     * when the element name matches and the result is non-null, but it is returned in every case
     * so the framework can go on reading into it. If the factory builds some other type, the cast
     * throws ClassCastException.
     */
    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        Object obj = ClassFactory.createObject(attributes, context, isNew);
        if(name.equals("ParentFolderUID"))
        {
            if(obj != null)
                parentFolderUID = (PropertyBag) obj;
        } else
        if(name.equals("SummaryInfo"))
        {
            if(obj != null)
                summaryInfo = (ISummaryInfo)obj;
        }
        return obj;
    }

    public String getDisplayName()
    {
        // A null name is replaced by "" and kept, so later calls and saveContents see the empty
        // string instead of null.
        if(displayName == null)
            displayName = "";
        return displayName;
    }

    public boolean getOverwrite()
    {
        return overwrite;
    }

    public PropertyBag getParentFolderUID()
    {
        // A new empty PropertyBag is created and stored here, so callers can fill the returned bag
        // in place.
        if(parentFolderUID == null)
            parentFolderUID = new PropertyBag();
        return parentFolderUID;
    }

    public ISummaryInfo getSummaryInfo()
    {
        if(summaryInfo == null)
            summaryInfo = new SummaryInfo();
        return summaryInfo;
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        // The base request sees every element first; this class then checks for its own two names
        // and ignores any others.
        super.readElement(name, value, attributes, idrefs);
        if(name.equals("DisplayName"))
            displayName = value;
        else
        if(name.equals("Overwrite"))
            overwrite = XMLConverter.getBooleanValue(value);
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement("CrystalAnalysis.SaveAsDataDocumentRequest", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalAnalysis.SaveAsDataDocumentRequest");
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(name, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(name);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        // Elements are written in this order: base request contents, Overwrite, ParentFolderUID,
        // DisplayName, SummaryInfo. Fields are read directly rather than through the getters, so a
        // field still null reaches the writer as null unless a getter ran first.
        super.saveContents(writer, context);
        writer.writeBooleanElement("Overwrite", overwrite, null);
        writer.writeObjectElement(parentFolderUID, "ParentFolderUID", context);
        writer.writeTextElement("DisplayName", displayName, null);
        writer.writeObjectElement((IXMLSerializable)summaryInfo, "SummaryInfo", context);
    }

    public void setDisplayName(String body)
    {
        displayName = body;
    }

    public void setOverwrite(boolean value)
    {
        overwrite = value;
    }

    public void setParentFolderUID(PropertyBag value)
    {
        parentFolderUID = value;
    }

    public void setSummaryInfo(ISummaryInfo s)
    {
        summaryInfo = s;
    }

    /**
     * Fields start null or false; the getters supply defaults lazily instead.
     */
    public SaveAsDataDocumentRequest()
    {
        displayName = null;
        parentFolderUID = null;
        overwrite = false;
        summaryInfo = null;
    }

    private String displayName;
    private PropertyBag parentFolderUID;
    private boolean overwrite;
    private ISummaryInfo summaryInfo;
}
