/*
 * Models a report field whose value comes from one of the special kinds listed in
 * SpecialFieldType. Picking a kind with setSpecialType also sets the inherited value type, name
 * and length. Every kind has a fixed set of these three values in the setter's switch, and the
 * length is always taken from FieldHelper for the chosen type. Copying, comparing and XML reading
 * and writing first run the Field versions and then handle the special type.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class SpecialField extends Field implements ISpecialField
{
    // member variables
    private SpecialFieldType specialType = SpecialFieldType.recordKey;

    public SpecialField(ISpecialField toBeCopied)
    {
        ((IClone)toBeCopied).copyTo(this, true);
    }

    /**
     * Sets the same unsigned 32-bit type, the name "RecordNumber" and the length that
     * setSpecialType(recordKey) would set, so a new object agrees with its default kind.
     */
    public SpecialField()
    {
        super();
        this.setType(FieldValueType.int32uField);
        this.setName("RecordNumber");
        this.setLength(FieldHelper.getFieldValueSize(FieldValueType.int32uField));
    }

    /**
     * Always makes a SpecialField, even when called on a subclass, then fills it through copyTo.
     */
    public Object clone(boolean deepCopy)
    {
        SpecialField newObj = new SpecialField();
        this.copyTo(newObj, deepCopy);
        return newObj;
    }

    public void copyTo(Object destObj, boolean deepCopy)
    {
        // The base Field state is copied before the type check. A destination that is not an
        // ISpecialField therefore has its base part written before ClassCastException is thrown.
        super.copyTo(destObj, deepCopy);

        if ((destObj instanceof ISpecialField) == false)
        {
            throw new ClassCastException();
        }

        ISpecialField dest = (ISpecialField)destObj;

        // This goes through the setter rather than copying the field, so the destination's type,
        // name and length are rebuilt from the kind and replace what super.copyTo wrote. Example:
        // copying a pageNumber field sets the destination's name to "PageNumber".
        dest.setSpecialType(this.specialType);
    }

    public FieldKind getKind()
    {
        return FieldKind.specialField;
    }

    public SpecialFieldType getSpecialType()
    {
        return specialType;
    }

    /**
     * Returns false for null or a non-ISpecialField. Then it requires equal base content and the
     * same special type instance.
     */
    public boolean hasContent(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if ((obj instanceof ISpecialField) == false)
        {
            return false;
        }

        ISpecialField compObj = (ISpecialField)obj;

        if (super.hasContent(compObj) == false)
        {
            return false;
        }

        // Comparing references works because SpecialFieldType has a private constructor, so each
        // kind exists as one shared instance.
        if (specialType != compObj.getSpecialType())
        {
            return false;
        }

        return true;
    }

    /**
     * The base fields are read first. A "SpecialType" element is parsed with from_string, which
     * throws IndexOutOfBoundsException on unknown text. The value is stored directly without the
     * setter, so type, name and length stay as read from XML and are not recomputed.
     */
    public void readElement(String xmltagtype, String data, Attributes attrs, Map unused)
    {
        super.readElement(xmltagtype, data, attrs, unused);
        if (xmltagtype.equals("SpecialType"))
        {
            specialType = SpecialFieldType.from_string(data);
        }
    }

    /**
     * Always writes under the fixed root tag, with header attributes derived from the runtime
     * class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        String xmltagtype = "CrystalReports.SpecialField";
        writer.writeStartElement(xmltagtype, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        this.saveContents(writer, ctx);
        writer.writeEndElement(xmltagtype);
    }

    public void save(XMLWriter writer, String xmltagtype, XMLSerializationContext ctx) throws IOException
    {
        // The parent chooses the tag name; the contents are the same as in the root form.
        writer.writeStartObjectElement(xmltagtype, "2", this, ctx);
        this.saveContents(writer, ctx);
        writer.writeEndElement(xmltagtype);
    }

    /**
     * Writes the special type after all base content. It is written by name, and readElement reads
     * it back under the same "SpecialType" tag.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        super.saveContents(writer, ctx);
        writer.writeEnumElement("SpecialType", specialType, null);
    }

    /**
     * A null argument throws IllegalArgumentException before anything is assigned, so the current
     * kind and properties stay as they were.
     */
    public void setSpecialType(SpecialFieldType x)
    {
        // sanity check

        if (x == null)
        {
            throw new IllegalArgumentException();
        }

        specialType = x;

        // update field properties based upon 'type' ...

        switch (specialType.value())
        {
        // Each case sets type, name and length together, with the length always taken from
        // FieldHelper for that same type, so the three stay consistent. This case and
        // _recordNumber produce identical properties, both named "RecordNumber".
        case SpecialFieldType._recordKey:
            {
                this.setType(FieldValueType.int32uField);
                this.setName("RecordNumber");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.int32uField));
            }
            break;

        // The field name "GroupPath" differs from the kind's string form "RecordGroupPath", so
        // field names cannot be parsed back with from_string in every case.
        case SpecialFieldType._recordGroupPath:
            {
                this.setType(FieldValueType.stringField);
                this.setName("GroupPath");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._recordGroupNamePath:
            {
                this.setType(FieldValueType.stringField);
                this.setName("RecordGroupNamePath");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        // The date kinds (print, modification, data and file creation) share dateField and its
        // length; the matching time kinds use timeField.
        case SpecialFieldType._printDate:
            {
                this.setType(FieldValueType.dateField);
                this.setName("PrintDate");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.dateField));
            }
            break;

        case SpecialFieldType._printTime:
            {
                this.setType(FieldValueType.timeField);
                this.setName("PrintTime");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.timeField));
            }
            break;

        case SpecialFieldType._modificationDate:
            {
                this.setType(FieldValueType.dateField);
                this.setName("ModificationDate");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.dateField));
            }
            break;

        case SpecialFieldType._modificationTime:
            {
                this.setType(FieldValueType.timeField);
                this.setName("ModificationTime");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.timeField));
            }
            break;

        case SpecialFieldType._dataDate:
            {
                this.setType(FieldValueType.dateField);
                this.setName("DataDate");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.dateField));
            }
            break;

        case SpecialFieldType._dataTime:
            {
                this.setType(FieldValueType.timeField);
                this.setName("DataTime");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.timeField));
            }
            break;

        case SpecialFieldType._recordNumber:
            {
                this.setType(FieldValueType.int32uField);
                this.setName("RecordNumber");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.int32uField));
            }
            break;

        case SpecialFieldType._pageNumber:
            {
                this.setType(FieldValueType.int32uField);
                this.setName("PageNumber");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.int32uField));
            }
            break;

        case SpecialFieldType._groupNumber:
            {
                this.setType(FieldValueType.int32uField);
                this.setName("GroupNumber");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.int32uField));
            }
            break;

        case SpecialFieldType._totalPageCount:
            {
                this.setType(FieldValueType.int32uField);
                this.setName("TotalPageCount");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.int32uField));
            }
            break;

        case SpecialFieldType._reportTitle:
            {
                this.setType(FieldValueType.stringField);
                this.setName("ReportTitle");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._reportComments:
            {
                this.setType(FieldValueType.stringField);
                this.setName("ReportComments");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._recordSelection:
            {
                this.setType(FieldValueType.stringField);
                this.setName("RecordSelection");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._groupSelection:
            {
                this.setType(FieldValueType.stringField);
                this.setName("GroupSelection");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        // The field name is "Filename", the second spelling that from_string accepts for fileName,
        // while the kind's own string form is "FileName".
        case SpecialFieldType._fileName:
            {
                this.setType(FieldValueType.stringField);
                this.setName("Filename");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._fileAuthor:
            {
                this.setType(FieldValueType.stringField);
                this.setName("FileAuthor");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._fileCreationDate:
            {
                this.setType(FieldValueType.dateField);
                this.setName("FileCreationDate");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.dateField));
            }
            break;

        // The page "N of M" value is typed as a string.
        case SpecialFieldType._pageNOfM:
            {
                this.setType(FieldValueType.stringField);
                this.setName("PageNofM");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        case SpecialFieldType._reportPath:
            {
                this.setType(FieldValueType.stringField);
                this.setName("ReportPath");
                this.setLength(FieldHelper.getFieldValueSize(FieldValueType.stringField));
            }
            break;

        // Every constant in SpecialFieldType has its own case above, so this branch runs only for
        // a value outside them. It changes just the name and leaves type and length as they were.
        default:
            {
                this.setName("SpecialField");
            }
            break;
        }
    }
}
