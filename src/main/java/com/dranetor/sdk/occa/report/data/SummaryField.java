/*
 * A Field that applies a summary operation to another field, with an optional group. Every hook
 * calls the Field version first and then handles the three extra members, so the inherited state
 * is copied, compared, read and written before the summary parts. getFormulaForm builds display
 * text from the operation and the formula forms of the summarised field and the group's condition
 * field.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A summary of a field, over a group or the whole report.
 */
public class SummaryField extends Field implements ISummaryField
{
    /**
     * Null until set or read; getFormulaForm prints an empty argument when it is null.
     */
    private IField summarizedField = null;
    private IGroup group = null;
    /**
     * A new summary uses sum until set or read.
     */
    private SummaryOperation operation = SummaryOperation.sum;

    public SummaryField()
    {
    }

    public Object clone(boolean deep)
    {
        SummaryField newObj = new SummaryField();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        // The Field part is copied first; the summary members follow once the target is known to
        // be a SummaryField.
        super.copyTo(target, deep);
        if (!(target instanceof SummaryField))
        {
            throw new ClassCastException();
        }
        SummaryField dest = (SummaryField)target;
        // Each object member is cloned only when deep is true and it implements IClone; otherwise
        // the copy shares it.
        dest.summarizedField = (deep && (summarizedField instanceof IClone)) ? (IField)((IClone)summarizedField).clone(deep) : summarizedField;
        dest.group = (deep && (group instanceof IClone)) ? (IGroup)((IClone)group).clone(deep) : group;
        dest.operation = operation;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // The child object comes from Field.createMember; this method stores it only for the
        // SummarizedField and Group tags when the result is not null.
        Object ret = super.createMember(tag, attrs, ctx, userData, isNil);
        if (tag.equals("SummarizedField") && (ret != null))
        {
            summarizedField = (IField)ret;
        }
        else if (tag.equals("Group") && (ret != null))
        {
            group = (IGroup)ret;
        }
        return ret;
    }

    public IField getSummarizedField()
    {
        return summarizedField;
    }

    public IGroup getGroup()
    {
        return group;
    }

    public SummaryOperation getOperation()
    {
        return operation;
    }

    public boolean hasContent(Object obj)
    {
        // Stops early when the other object is not a SummaryField or its Field part does not
        // match.
        if (!(obj instanceof SummaryField) || !super.hasContent(obj))
        {
            return false;
        }
        SummaryField other = (SummaryField)obj;
        // Operations can be compared with == because SummaryOperation only hands out its
        // constants.
        return CloneUtil.hasContent(summarizedField, other.summarizedField)
            && CloneUtil.hasContent(group, other.group)
            && (operation == other.operation);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Field sees every element first; only Operation is handled here, and unknown operation
        // text throws IndexOutOfBoundsException.
        super.readElement(tag, value, attrs, userData);
        if (tag.equals("Operation"))
        {
            operation = SummaryOperation.from_string(value);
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
        // Inherited elements are written before the summary elements, and summarizedField and
        // group must implement IXMLSerializable for these casts.
        super.saveContents(writer, ctx);
        writer.writeObjectElement((IXMLSerializable)summarizedField, "SummarizedField", ctx);
        writer.writeObjectElement((IXMLSerializable)group, "Group", ctx);
        writer.writeEnumElement("Operation", operation, null);
    }

    public void setSummarizedField(IField summarizedField)
    {
        this.summarizedField = summarizedField;
    }

    public void setGroup(IGroup group)
    {
        this.group = group;
    }

    public void setOperation(SummaryOperation operation)
    {
        this.operation = operation;
    }

    /** "Operation ({summarized field}, {group condition field})"; the group part only when there is a group. */
    public String getFormulaForm()
    {
        StringBuffer text = new StringBuffer();
        // The operation prints through toString; for example, sum over a field whose formula form
        // is {T.amount}, grouped on {T.region}, gives "Sum ({T.amount}, {T.region})", and with no
        // summarised field and no group gives "Sum ()".
        text.append(operation).append(" (").append((summarizedField == null) ? "" : summarizedField.getFormulaForm());
        // The group part needs both a group and a condition field; a group without a condition
        // field adds nothing.
        if ((group != null) && (group.getConditionField() != null))
        {
            text.append(", ").append(group.getConditionField().getFormulaForm());
        }
        return text.append(")").toString();
    }

    /** The name, or the formula form when the summary has no name. */
    public String getShortName(Locale loc)
    {
        return (getName() == null) ? getFormulaForm() : getName();
    }

    public FieldKind getKind()
    {
        // Always summaryField, whatever the field's contents.
        return FieldKind.summaryField;
    }
}
