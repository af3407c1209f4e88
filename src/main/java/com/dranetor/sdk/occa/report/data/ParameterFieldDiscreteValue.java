/*
 * Holds a single parameter value as an untyped object on top of ParameterFieldValue.
 * ParameterField.coerceValue reads it with getValue and replaces String payloads through setValue.
 * Cloning goes through copyTo, XML input through startElement, createMember and readElement, and
 * output through save and saveContents using the variant helpers, while hasContent compares the
 * payload.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

public class ParameterFieldDiscreteValue extends ParameterFieldValue implements IParameterFieldDiscreteValue, IClone
{
    /**
     * May hold a String until the owning parameter field converts it to the field's type.
     */
    private Object value = null;

    public ParameterFieldDiscreteValue(IParameterFieldDiscreteValue o)
    {
        ((IClone)o).copyTo(this, true);
    }

    public ParameterFieldDiscreteValue()
    {
    }

    public Object clone(boolean copyAll)
    {
        ParameterFieldDiscreteValue cp = new ParameterFieldDiscreteValue();
        copyTo(cp, copyAll);
        return cp;
    }


    public String computeText()
    {
        return valueToText(value);
    }

    /**
     * {@inheritDoc}
     */
    public void copyTo(Object target, boolean copyAll)
    {
        // The parent's part is copied first, so a target of the wrong type gets ClassCastException
        // after being partly filled.
        super.copyTo(target, copyAll);
        if (target instanceof IParameterFieldDiscreteValue)
        {
            super.copyTo(target, copyAll);
            IParameterFieldDiscreteValue td = (IParameterFieldDiscreteValue)target;
            // copyAll copies the payload with copyValue; otherwise the target shares the same
            // object.
            if (copyAll)
                td.setValue(copyValue(value));
            else
                td.setValue(value);
        }
        else
        {
            throw new java.lang.ClassCastException();
        }
    }


    public Object createMember(String ns, Attributes attrHash, XMLSerializationContext scontext, Map beanTable,
            boolean isnullObj[])
    {
        // The object comes from ClassFactory using the element's attributes; it is stored only for
        // the Value element, and a null result keeps the current value.
        Object returnObj = ClassFactory.createObject(attrHash, scontext, isnullObj);

        if (ns.equals("Value"))
        {
            if (returnObj != null)
            {
                value = returnObj;
            }
        }

        return returnObj;
    }

    /*
     * (non-Javadoc) @see com.dranetor.sdk.occa.report.data.IValue#displayText(java.util.Locale)
     */

    public String displayText(Locale loc)
    {
        return valueToDisplayText(value, loc);
    }


    public void endElement(String ns, Map beanTable)
    {
    }


    public Object getValue()
    {
        return value;
    }

    public boolean hasContent(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof IParameterFieldDiscreteValue))
            return false;

        IParameterFieldDiscreteValue o = (IParameterFieldDiscreteValue)obj;

        if (!super.hasContent(o))
            return false;

        if (!CloneUtil.equalObjects(value, o.getValue()))
            return false;

        return true;
    }


    public void readElement(String ns, String value, Attributes attrHash, Map beanTable)

    {
        // call parent's method
        super.readElement(ns, value, attrHash, beanTable);

        if (ns.equals("Value"))
        {
            // The text is turned into a typed object using the element's attributes and the bean
            // table.
            this.value = XMLSerializationHelper.getVariantObject(value, attrHash, beanTable);
        }
    }


    public void save(XMLWriter wr, XMLSerializationContext context) throws IOException
    {
        wr.writeStartElement("CrystalReports.ParameterFieldDiscreteValue", XMLSerializationHelper.getHeaderAttributes(
                XMLConverter.getXMLFromClassName(this.getClass().getName())));
        saveContents(wr, context);
        wr.writeEndElement("CrystalReports.ParameterFieldDiscreteValue");
    }


    public void save(XMLWriter wr, String tag, XMLSerializationContext context) throws IOException
    {
        // A payload whose toString contains "lang.Object" after its first character, such as
        // "java.lang.Object@1b6d3586", is written as an empty element instead of its contents.
        if (value != null && value.toString().indexOf("lang.Object") > 0)
        {
            // empty element 
            wr.writeStartElement(tag, null);
            wr.writeEndElement(tag);
        }
        else
        {
            wr.writeStartObjectElement(tag, "2", this, context);
            saveContents(wr, context);
            wr.writeEndElement(tag);
        }
    }


    public void saveContents(XMLWriter wr, XMLSerializationContext context) throws IOException
    {
        super.saveContents(wr, context);
        // The payload is written with its type so readElement can rebuild it through
        // getVariantObject.
        XMLSerializationHelper.writeVariantObject(wr, "Value", value, context);
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue#setValue(java.lang.Object)
     */
    public void setValue(Object value)
    {
        this.value = value;
    }


    public void startElement(String ns, Map beanTable, Attributes attrHash)
    {

        if ((attrHash != null) && (ns != null))
        {
            // When a Value element typed as String opens, value is set to the empty string first;
            // readElement replaces it when the element's text is read.
            String varValStr = attrHash.getValue("VariantType");
            if (varValStr != null)
            {
                if (varValStr.equals("String"))
                {
                    if (ns.equals("Value"))
                    {
                        this.value = "";
                    }
                }
            }
        }
    }
}
