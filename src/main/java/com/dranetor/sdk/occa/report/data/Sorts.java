/*
 * Keeps an ordered list of sort definitions that accepts only ISort items and reads and writes
 * itself as XML. While XML is read, createMember builds each child object and keeps those that
 * arrive under a "Sort" tag; the other parser callbacks do nothing. On saving, either save method
 * writes an opening tag, then saveContents writes every item as a "Sort" element, then the closing
 * tag. The two add overrides refuse null and non-ISort values, so getSort can cast whatever they
 * let in.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class Sorts extends ReportSDKVector implements IClone, IXMLSerializable
{
    /**
     * Copies from the source by calling its copyTo with this object as the destination and
     * deepCopy set to true.
     */
    public Sorts(Sorts toBeCopied)
    {
        ((IClone)toBeCopied).copyTo(this, true);
    }

    public Sorts()
    {
        super();
    }

    /**
     * Any tag other than "Sort", and any null result, is not kept. The built object is still
     * returned, so the caller gets it either way. Keeping an item goes through add, which throws
     * ClassCastException if the built object is not an ISort.
     */
    public Object createMember(String xmltagtype, Attributes attrs, XMLSerializationContext context, Map map, boolean[] ignore)
    {
        Object ret = ClassFactory.createObject(attrs, context, ignore);
        if ((xmltagtype.equals("Sort") == true) && (ret != null))
        {
            this.add(ret);
        }

        return ret;
    }

    /**
     * Does nothing, because each item is attached as soon as createMember builds it.
     */
    public void endElement(String xmltagtype, Map unused)
    {
    }

    /**
     * The cast holds for any item that entered through the two add overrides below.
     */
    public ISort getSort(int index)
    {
        return (ISort)this.get(index);
    }

    public void readElement(String xmltagtype, String data, Attributes attrs, Map unused)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // Turns the Java class name into its XML form for the header attributes, while the element
        // itself always uses the fixed root tag.
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        String xmltagtype = "CrystalReports.Sorts";
        writer.writeStartElement(xmltagtype, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        this.saveContents(writer, ctx);
        writer.writeEndElement(xmltagtype);
    }

    public void save(XMLWriter writer, String xmltagtype, XMLSerializationContext ctx) throws IOException
    {
        // Used when the list is nested in a parent object, which chooses the tag name.
        writer.writeStartObjectElement(xmltagtype, "2", this, ctx);
        this.saveContents(writer, ctx);
        writer.writeEndElement(xmltagtype);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // The size is read once before the loop, so the number of items written is fixed when
        // writing starts.
        for (int i = 0, count = this.size(); i < count; i++)
        {
            // Each item must also implement IXMLSerializable, or the cast on the next line throws
            // ClassCastException partway through the output.
            ISort item = this.getSort(i);
            ((IXMLSerializable)item).save(writer, "Sort", ctx);
        }
    }

    public void startElement(String xmltagtype, Map unused, Attributes attrs)
    {
    }

    // The following methods are overridden in order
    // to ensure that only ISort objects can be added to this
    // vector.

    public boolean add(Object item)
    {
        // A null item throws NullPointerException before the type check, so null never reaches the
        // list.
        if (item == null)
        {
            throw new NullPointerException();
        }

        if ((item instanceof ISort) == false)
        {
            throw new ClassCastException();
        }

        return super.add(item);
    }

    /**
     * Does the same checks as add(Object) before it inserts at the given position.
     */
    public void add(int index, Object item)
    {
        if (item == null)
        {
            throw new NullPointerException();
        }

        if ((item instanceof ISort) == false)
        {
            throw new ClassCastException();
        }

        super.add(index, item);
    }
}
