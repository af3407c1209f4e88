/*
 * A batch of records plus the key of its first record, read from and written to XML and also
 * browsed or edited through a cursor. On reading, createMember appends each object built for a
 * "Record" element, and readElement takes the "FirstRecordKey" text. On writing, saveContents
 * emits the key first and then each record in order. createCursor returns a BatchCursor holding a
 * position into this same batch, so records added or removed through the cursor change the batch
 * itself.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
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
 * Consecutive records of a rowset and the key of the first one. Each record is written under a
 * "Record" tag.
 */
public class RecordBatch extends ReportSDKVector implements IRecordBatch, IXMLClonable
{
    /**
     * Key of the first record in the batch; copyTo copies it and hasContent compares it.
     */
    private int firstRecordKey = 0;

    public RecordBatch()
    {
    }

    public void copyTo(Object target, boolean deep)
    {
        super.copyTo(target, deep);
        if (!(target instanceof RecordBatch))
        {
            throw new ClassCastException();
        }
        ((RecordBatch)target).firstRecordKey = firstRecordKey;
    }

    /** A cursor over this batch that starts at the given record index. */
    public ICursor createCursor(CursorType type, int index)
    {
        return new BatchCursor(this, type, index);
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("Record") && (ret != null))
        {
            add(ret);
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public int getFirstRecordKey()
    {
        return firstRecordKey;
    }

    /**
     * Casts the item, so an item that is not a Record throws ClassCastException.
     */
    public Record getRecord(int index)
    {
        return (Record)get(index);
    }

    public int getRecordCount()
    {
        return size();
    }

    public boolean hasContent(Object obj)
    {
        // Equal content needs the same first key as well as the vector content that super
        // compares.
        return (obj instanceof RecordBatch) && super.hasContent(obj) && (firstRecordKey == ((RecordBatch)obj).firstRecordKey);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("FirstRecordKey"))
        {
            firstRecordKey = XMLConverter.getInt(value);
        }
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
        writer.writeIntElement("FirstRecordKey", firstRecordKey, null);
        for (int i = 0, count = size(); i < count; i++)
        {
            writer.writeObjectElement((IXMLSerializable)get(i), "Record", ctx);
        }
    }

    public void setFirstRecordKey(int key)
    {
        firstRecordKey = key;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }

    /**
     * Cursor over the records of one batch. A read-only cursor refuses addNew and delete; addNew
     * appends an empty record and makes it current.
     */
    private static class BatchCursor implements ICursor
    {
        private final RecordBatch batch;
        private final CursorType type;
        private int index;

        BatchCursor(RecordBatch batch, CursorType type, int index)
        {
            this.batch = batch;
            this.type = type;
            // The start index is not checked, and an index out of range leaves the cursor at EOF.
            this.index = index;
        }

        public void addNew()
        {
            checkWritable();
            batch.add(new Record());
            // The new record is appended, so the cursor moves to the last index, size minus 1.
            index = batch.size() - 1;
        }

        public void delete()
        {
            checkWritable();
            // The index stays the same, so the following record moves into the current position;
            // after deleting the last record the cursor is at EOF.
            batch.remove(index);
        }

        /** The record at the cursor, followed as the cursor moves: callers keep it across moves. */
        private final Record current = new Record()
        {
            // Each call looks up the record at the cursor's current index, so this one object
            // follows every move; after moveNext from 0 to 1, get(0) returns the first value of
            // record 1.
            public Object get(int i)
            {
                return batch.getRecord(index).get(i);
            }

            public int size()
            {
                // Gives 0 at EOF, so a caller looping up to size() sees an empty record instead of
                // looking up a missing one.
                return isEOF() ? 0 : batch.getRecord(index).size();
            }

            public boolean add(Object value)
            {
                return batch.getRecord(index).add(value);
            }
        };

        public Record getCurrentRecord()
        {
            // Gives null at EOF and otherwise always the same shared view object, never a copy.
            return isEOF() ? null : current;
        }

        public int getCurrentRecordNumber()
        {
            return index;
        }

        public boolean getIsTotalRecordKnown()
        {
            return true;
        }

        public int getRecordCount(FetchedRecordCountInfo info)
        {
            if (info != null)
            {
                info.setIsTotalRecordsKnown(true);
            }
            // The whole batch is in memory, so the count is final and is reported as known.
            return batch.size();
        }

        /** A batch cursor belongs to no rowset. */
        public IRowset getRowset()
        {
            return null;
        }

        public boolean isEOF()
        {
            return (index < 0) || (index >= batch.size());
        }

        public void moveFirst()
        {
            // Sets 0 even on an empty batch, where isEOF then returns true.
            index = 0;
        }

        public void moveLast()
        {
            // On an empty batch this gives -1, which is EOF.
            index = batch.size() - 1;
        }

        public boolean moveNext()
        {
            // Capped at size, so repeated calls stay one past the end: with size 3 and index 2,
            // the first call gives 3 and false, and the next call stays at 3.
            return moveTo(Math.min(index + 1, batch.size()));
        }

        public boolean movePrevious()
        {
            // Floored at -1, the position before the first record.
            return moveTo(Math.max(index - 1, -1));
        }

        public boolean moveTo(int newIndex)
        {
            // Any index is accepted; a value outside 0 to size minus 1 puts the cursor at EOF and
            // returns false.
            index = newIndex;
            return !isEOF();
        }

        private void checkWritable()
        {
            // Only readAndWrite cursors may add or delete; any other type throws.
            if (type != CursorType.readAndWrite)
            {
                throw new UnsupportedOperationException();
            }
        }
    }
}
