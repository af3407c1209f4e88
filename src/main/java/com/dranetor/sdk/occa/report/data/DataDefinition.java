/*
 * Groups what a report computes: four Fields lists, the groups, the sorts and three filters, each
 * created at construction so that no part starts as null. Every part is a child object, so
 * saveContents writes each under its own tag, createMember puts each back by tag, and readElement
 * has no text to handle. Summary fields are not kept independently: getSummaryFields rebuilds them
 * from the result fields on every call, and both hasContent and saveContents go through it.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * What a report computes: result, formula, parameter and summary fields, groups, sorts and filters.
 */
public class DataDefinition implements IDataDefinition, IXMLClonable
{
    private Fields resultFields = new Fields();
    private Fields formulaFields = new Fields();
    private Fields parameterFields = new Fields();
    private Fields summaryFields = new Fields();
    private Groups groups = new Groups();
    private Sorts sorts = new Sorts();
    private IFilter recordFilter = new Filter();
    private IFilter groupFilter = new Filter();
    /**
     * Each list and filter is set up here, so the getters return a usable object on a new
     * definition; only createMember and copyTo replace them.
     */
    private IFilter savedDataFilter = new Filter();

    public DataDefinition()
    {
    }

    public Object clone(boolean deep)
    {
        DataDefinition newObj = new DataDefinition();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof DataDefinition))
        {
            throw new ClassCastException();
        }
        DataDefinition dest = (DataDefinition)target;
        // Each part is deep-copied only when deep is true and the part implements IClone.
        // Otherwise the source and the copy share it, so a change to a shared Groups, for
        // instance, shows in both.
        dest.resultFields = (deep && (resultFields instanceof IClone)) ? (Fields)((IClone)resultFields).clone(deep) : resultFields;
        dest.formulaFields = (deep && (formulaFields instanceof IClone)) ? (Fields)((IClone)formulaFields).clone(deep) : formulaFields;
        dest.parameterFields = (deep && (parameterFields instanceof IClone)) ? (Fields)((IClone)parameterFields).clone(deep) : parameterFields;
        dest.summaryFields = (deep && (summaryFields instanceof IClone)) ? (Fields)((IClone)summaryFields).clone(deep) : summaryFields;
        dest.groups = (deep && (groups instanceof IClone)) ? (Groups)((IClone)groups).clone(deep) : groups;
        dest.sorts = (deep && (sorts instanceof IClone)) ? (Sorts)((IClone)sorts).clone(deep) : sorts;
        dest.recordFilter = (deep && (recordFilter instanceof IClone)) ? (IFilter)((IClone)recordFilter).clone(deep) : recordFilter;
        dest.groupFilter = (deep && (groupFilter instanceof IClone)) ? (IFilter)((IClone)groupFilter).clone(deep) : groupFilter;
        // The copied summaryFields list is replaced in content by the next getSummaryFields call,
        // which rebuilds it from the copied result fields.
        dest.savedDataFilter = (deep && (savedDataFilter instanceof IClone)) ? (IFilter)((IClone)savedDataFilter).clone(deep) : savedDataFilter;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // One object is built for each child element and assigned by tag. A null result leaves the
        // current part in place, and an unknown tag is built but not stored.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("ResultFields") && (ret != null))
        {
            resultFields = (Fields)ret;
        }
        else if (tag.equals("FormulaFields") && (ret != null))
        {
            formulaFields = (Fields)ret;
        }
        else if (tag.equals("ParameterFields") && (ret != null))
        {
            parameterFields = (Fields)ret;
        }
        else if (tag.equals("SummaryFields") && (ret != null))
        {
            // The list read here lasts only until getSummaryFields runs, which clears it and
            // rebuilds it from the result fields.
            summaryFields = (Fields)ret;
        }
        else if (tag.equals("Groups") && (ret != null))
        {
            groups = (Groups)ret;
        }
        else if (tag.equals("Sorts") && (ret != null))
        {
            sorts = (Sorts)ret;
        }
        else if (tag.equals("RecordFilter") && (ret != null))
        {
            recordFilter = (IFilter)ret;
        }
        else if (tag.equals("GroupFilter") && (ret != null))
        {
            groupFilter = (IFilter)ret;
        }
        else if (tag.equals("SavedDataFilter") && (ret != null))
        {
            savedDataFilter = (IFilter)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public Fields getResultFields()
    {
        return resultFields;
    }

    public Fields getFormulaFields()
    {
        return formulaFields;
    }

    public Fields getParameterFields()
    {
        return parameterFields;
    }

    /** The summary fields among the result fields, in their order there. */
    public Fields getSummaryFields()
    {
        // The list is cleared and refilled on every call, so items a caller adds to the returned
        // object vanish on the next call, and an earlier reference to it sees the new contents.
        // For example, result fields [db field, sum, db field, count], where sum and count
        // implement ISummaryField, give [sum, count].
        summaryFields.clear();
        for (int i = 0; i < resultFields.size(); i++)
            if (resultFields.get(i) instanceof ISummaryField)
                summaryFields.add(resultFields.get(i));
        return summaryFields;
    }

    public Groups getGroups()
    {
        return groups;
    }

    public Sorts getSorts()
    {
        return sorts;
    }

    public IFilter getRecordFilter()
    {
        return recordFilter;
    }

    public IFilter getGroupFilter()
    {
        return groupFilter;
    }

    public IFilter getSavedDataFilter()
    {
        return savedDataFilter;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof DataDefinition))
        {
            return false;
        }
        DataDefinition other = (DataDefinition)obj;
        // Summaries go through getSummaryFields on both sides, so the comparison first rebuilds
        // each side's summary list from its result fields; every one of the nine parts must match.
        return CloneUtil.hasContent(resultFields, other.resultFields)
            && CloneUtil.hasContent(formulaFields, other.formulaFields)
            && CloneUtil.hasContent(parameterFields, other.parameterFields)
            && CloneUtil.hasContent(getSummaryFields(), other.getSummaryFields())
            && CloneUtil.hasContent(groups, other.groups)
            && CloneUtil.hasContent(sorts, other.sorts)
            && CloneUtil.hasContent(recordFilter, other.recordFilter)
            && CloneUtil.hasContent(groupFilter, other.groupFilter)
            && CloneUtil.hasContent(savedDataFilter, other.savedDataFilter);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement(xmlClassName, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        saveContents(writer, ctx);
        writer.writeEndElement(xmlClassName);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, ctx);
        saveContents(writer, ctx);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // The elements appear in the XML in this order, while createMember matches them by tag
        // when reading.
        writer.writeObjectElement((IXMLSerializable)resultFields, "ResultFields", ctx);
        writer.writeObjectElement((IXMLSerializable)formulaFields, "FormulaFields", ctx);
        writer.writeObjectElement((IXMLSerializable)parameterFields, "ParameterFields", ctx);
        // Writes the list rebuilt from the result fields, not whatever was last read under
        // "SummaryFields".
        writer.writeObjectElement((IXMLSerializable)getSummaryFields(), "SummaryFields", ctx);
        writer.writeObjectElement((IXMLSerializable)groups, "Groups", ctx);
        writer.writeObjectElement((IXMLSerializable)sorts, "Sorts", ctx);
        writer.writeObjectElement((IXMLSerializable)recordFilter, "RecordFilter", ctx);
        writer.writeObjectElement((IXMLSerializable)groupFilter, "GroupFilter", ctx);
        writer.writeObjectElement((IXMLSerializable)savedDataFilter, "SavedDataFilter", ctx);
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
