/*
 * Keeps one block of report rows together with its column metadata and paging numbers, and moves
 * all of it to and from XML. Saving writes MetaData and RecordBatches as nested object elements,
 * then the four scalar values as plain elements. Loading splits the same work: createMember stores
 * the nested objects and readElement parses the scalars by tag. clone and copyTo share one copy
 * path, and hasContent compares the same six fields that copyTo copies, so a new field needs
 * handling in all of these plus saveContents.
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
 * Rows of a report in record batches. A negative total record count means the total is not known yet.
 */
public class Rowset implements IRowset, IXMLClonable
{
    /**
     * Starts as an empty RowsetMetaData so the getter returns an object before any load;
     * createMember replaces it when a MetaData element is read.
     */
    private IRowsetMetaData metaData = new RowsetMetaData();
    private RecordBatches recordBatches = new RecordBatches();
    /**
     * Stays at 100 unless setBatchSize is called or a BatchSize element is read.
     */
    private int batchSize = 100;
    private int firstRecordKey = 0;
    /**
     * Starts at -1, so a new rowset reports its total as unknown until a count of zero or more is
     * set or read.
     */
    private int totalRecordCount = -1;
    private boolean isRecordKeyConsecutive = false;

    public Rowset()
    {
    }

    public Object clone(boolean deep)
    {
        // The new Rowset is filled by copyTo; with deep false it shares the metadata and record
        // batches with this one.
        Rowset newObj = new Rowset();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Rowset))
        {
            // Rejects any target that is not a Rowset, including null, before writing any field.
            throw new ClassCastException();
        }
        Rowset dest = (Rowset)target;
        // A member is cloned only when deep is true and it implements IClone; otherwise the
        // reference is shared, so changes made through either rowset show in both.
        dest.metaData = (deep && (metaData instanceof IClone)) ? (IRowsetMetaData)((IClone)metaData).clone(deep) : metaData;
        dest.recordBatches = (deep && (recordBatches instanceof IClone)) ? (RecordBatches)((IClone)recordBatches).clone(deep) : recordBatches;
        dest.batchSize = batchSize;
        dest.firstRecordKey = firstRecordKey;
        dest.totalRecordCount = totalRecordCount;
        dest.isRecordKeyConsecutive = isRecordKeyConsecutive;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Any tag gets its object built and returned to the caller, but only MetaData and
        // RecordBatches are stored; a null result leaves the current member in place.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("MetaData") && (ret != null))
        {
            metaData = (IRowsetMetaData)ret;
        }
        else if (tag.equals("RecordBatches") && (ret != null))
        {
            recordBatches = (RecordBatches)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public IRowsetMetaData getMetaData()
    {
        return metaData;
    }

    public RecordBatches getRecordBatches()
    {
        return recordBatches;
    }

    public int getBatchSize()
    {
        return batchSize;
    }

    public int getFirstRecordKey()
    {
        return firstRecordKey;
    }

    public int getTotalRecordCount()
    {
        return totalRecordCount;
    }

    public boolean getIsRecordKeyConsecutive()
    {
        return isRecordKeyConsecutive;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Rowset))
        {
            return false;
        }
        Rowset other = (Rowset)obj;
        // Anything that is not a Rowset gives false; otherwise all six fields must match, with
        // members checked by CloneUtil.hasContent and the numbers and flag by ==.
        return CloneUtil.hasContent(metaData, other.metaData)
            && CloneUtil.hasContent(recordBatches, other.recordBatches)
            && (batchSize == other.batchSize)
            && (firstRecordKey == other.firstRecordKey)
            && (totalRecordCount == other.totalRecordCount)
            && (isRecordKeyConsecutive == other.isRecordKeyConsecutive);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Only these four tags are handled here; the nested object tags and any unknown tag change
        // nothing.
        if (tag.equals("BatchSize"))
        {
            batchSize = XMLConverter.getInt(value);
        }
        else if (tag.equals("FirstRecordKey"))
        {
            firstRecordKey = XMLConverter.getInt(value);
        }
        else if (tag.equals("TotalRecordCount"))
        {
            totalRecordCount = XMLConverter.getInt(value);
        }
        else if (tag.equals("IsRecordKeyConsecutive"))
        {
            isRecordKeyConsecutive = XMLConverter.getBooleanValue(value);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // Writes a standalone element named after this class, carrying the header attributes the
        // helper gives for that name.
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement(xmlClassName, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        saveContents(writer, ctx);
        writer.writeEndElement(xmlClassName);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException
    {
        // Wraps the same contents in an element with the caller's tag, used when this rowset is
        // nested inside another object.
        writer.writeStartObjectElement(tag, "2", this, ctx);
        saveContents(writer, ctx);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // Both members must implement IXMLSerializable, or these casts throw ClassCastException;
        // readers match elements by tag, not by position.
        writer.writeObjectElement((IXMLSerializable)metaData, "MetaData", ctx);
        writer.writeObjectElement((IXMLSerializable)recordBatches, "RecordBatches", ctx);
        writer.writeIntElement("BatchSize", batchSize, null);
        writer.writeIntElement("FirstRecordKey", firstRecordKey, null);
        writer.writeIntElement("TotalRecordCount", totalRecordCount, null);
        writer.writeBooleanElement("IsRecordKeyConsecutive", isRecordKeyConsecutive, null);
    }

    public void setMetaData(IRowsetMetaData metaData)
    {
        this.metaData = metaData;
    }

    public void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }

    public void setFirstRecordKey(int firstRecordKey)
    {
        this.firstRecordKey = firstRecordKey;
    }

    public void setTotalRecordCount(int totalRecordCount)
    {
        this.totalRecordCount = totalRecordCount;
    }

    public void setIsRecordKeyConsecutive(boolean isRecordKeyConsecutive)
    {
        this.isRecordKeyConsecutive = isRecordKeyConsecutive;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }

    public boolean getIsTotalRecordKnown()
    {
        // Zero counts as known, so an empty result with a total of 0 is known; only negative
        // values, such as the default -1, mean unknown.
        return totalRecordCount >= 0;
    }
}
