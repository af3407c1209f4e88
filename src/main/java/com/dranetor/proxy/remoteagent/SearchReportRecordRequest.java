/*
 * Carries a record-search request (a numeric record key, a search formula and two group paths) and
 * serializes it as XML on top of RequestBase. Incoming text elements set the key and formula in
 * readElement, and nested elements become group paths through createMember. Writing goes save,
 * then saveContents, which writes the base contents first. Each element name that is read matches
 * the one that is written, so a saved request reads back into the same fields. Getters fill null
 * fields with defaults and store them.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class SearchReportRecordRequest extends RequestBase
{
    public SearchReportRecordRequest()
    {
        searchContextGroupPath = null;
        groupPath = null;
        recordKey = 0;
        searchFormula = null;
    }

    /**
     * The factory object is returned whatever the name, but it is stored only for the two
     * group-path names and only when non-null. Because matching is by name, the order of the two
     * elements in the XML does not matter.
     */
    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        Object obj = ClassFactory.createObject(attributes, context, isNew);
        if(name.equals("SearchContextGroupPath"))
        {
            if(obj != null)
                searchContextGroupPath = (IGroupPath)obj;
        } else
        if(name.equals("GroupPath"))
        {
            if(obj != null)
                groupPath = (IGroupPath)obj;
        }
        return obj;
    }

    /**
     * Does nothing when an element closes; all state is set in readElement and createMember.
     */
    public void endElement(String name, Map idrefs)
    {
    }

    public IGroupPath getGroupPath()
    {
        if(groupPath == null)
            groupPath = new GroupPath();
        return groupPath;
    }

    public int getRecordKey()
    {
        return recordKey;
    }

    /**
     * As with getGroupPath, a missing path becomes a new empty GroupPath that stays in the field,
     * so edits made through the returned object are kept.
     */
    public IGroupPath getSearchContextGroupPath()
    {
        if(searchContextGroupPath == null)
            searchContextGroupPath = new GroupPath();
        return searchContextGroupPath;
    }

    public String getSearchFormula()
    {
        // A null formula is stored as "", so callers never get null back.
        if(searchFormula == null)
            searchFormula = "";
        return searchFormula;
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        super.readElement(name, value, attributes, idrefs);
        // The key is read from an element named "RecourdNumber", which is the exact name
        // saveContents writes, so the value comes back on a round trip.
        if(name.equals("RecourdNumber"))
            recordKey = XMLConverter.getInt(value);
        else
        if(name.equals("SearchFormula"))
            searchFormula = value;
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement("CrystalAnalysis.SearchReportRecordRequest", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalAnalysis.SearchReportRecordRequest");
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(name, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(name);
    }

    /**
     * The base request's elements come first, then the key, formula, GroupPath and
     * SearchContextGroupPath. Fields are written as they are, so a null field stays null here
     * unless a getter has already filled it.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        super.saveContents(writer, context);
        writer.writeIntElement("RecourdNumber", recordKey, null);
        writer.writeTextElement("SearchFormula", searchFormula, null);
        writer.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", context);
        writer.writeObjectElement((IXMLSerializable)searchContextGroupPath, "SearchContextGroupPath", context);
    }

    public void setGroupPath(IGroupPath group)
    {
        groupPath = group;
    }

    public void setRecordKey(int value)
    {
        recordKey = value;
    }

    public void setSearchContextGroupPath(IGroupPath group)
    {
        searchContextGroupPath = group;
    }

    public void setSearchFormula(String formula)
    {
        searchFormula = formula;
    }

    /**
     * No setup is needed when an element opens.
     */
    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }

    private IGroupPath searchContextGroupPath;
    private IGroupPath groupPath;
    private int recordKey;
    private String searchFormula;
}
