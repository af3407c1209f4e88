/*
 * Extends GroupOptions with three settings for grouping by specified values: a name and a type for
 * values that fall outside the specified groups, and a Filters object. Copying, comparing and XML
 * reading and writing each run the GroupOptions version first and then handle these three. During
 * XML reading, readElement fills the name and type from text elements and createMember stores the
 * nested filters object. The filters getter creates an empty Filters when none is set and keeps
 * it.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class SpecifiedGroupOptions extends GroupOptions implements ISpecifiedGroupOptions, IClone
{
    // member variables
    private String               unspecifiedValuesName = null;
    /**
     * Defaults to mergeValues, the same value the setter falls back to when given null.
     */
    private UnspecifiedValuesType unspecifiedValuesType = UnspecifiedValuesType.mergeValues;
    /**
     * Stays null until it is set, read from XML or created by the getter.
     */
    private Filters              specifiedValueFilters = null;

    /**
     * Copies from the source with deepCopy set to true; the source must implement IClone or the
     * cast throws ClassCastException.
     */
    public SpecifiedGroupOptions(ISpecifiedGroupOptions toBeCopied)
    {
        ((IClone)toBeCopied).copyTo(this, true);
    }

    public SpecifiedGroupOptions()
    {
        // nothing to do ...
    }

    /**
     * Always makes a SpecifiedGroupOptions, then fills it through copyTo.
     */
    public Object clone(boolean deepCopy)
    {
        SpecifiedGroupOptions newObj = new SpecifiedGroupOptions();
        this.copyTo(newObj, deepCopy);
        return newObj;
    }

    public void copyTo(Object destObj, boolean deepCopy)
    {
        super.copyTo(destObj, deepCopy);

        if ((destObj instanceof ISpecifiedGroupOptions) == false)
        {
            throw new ClassCastException();
        }

        ISpecifiedGroupOptions dest = (ISpecifiedGroupOptions)destObj;

        dest.setUnspecifiedValuesName(unspecifiedValuesName);

        dest.setUnspecifiedValuesType(unspecifiedValuesType);

        // A deep copy clones the filters, so the two objects do not share them. A shallow copy, or
        // a null field, passes the reference or null straight through, and the copy then shares
        // the same Filters with this object.
        if ((specifiedValueFilters != null) && (deepCopy == true))
        {
            dest.setSpecifiedValueFilters((Filters)((IXMLClonable)specifiedValueFilters).clone(deepCopy));
        }
        else
        {
            dest.setSpecifiedValueFilters(specifiedValueFilters);
        }
    }

    /**
     * Only an object built for the "SpecifiedValueFilters" tag is stored, and the cast throws
     * ClassCastException if it is not a Filters. The built object is returned in every case.
     */
    public Object createMember(String xmltagtype, Attributes attrs, XMLSerializationContext context, Map map, boolean[] ignore)
    {
        Object ret = ClassFactory.createObject(attrs, context, ignore);
        if ((xmltagtype.equals("SpecifiedValueFilters") == true) && (ret != null))
        {
            specifiedValueFilters = (Filters)ret;
        }

        return ret;
    }

    public void endElement(String xmltagtype, Map unused)
    {
    }

    /**
     * Reading through the getter changes state. The first call stores a new empty Filters, so a
     * later saveContents is given that object instead of null.
     */
    public Filters getSpecifiedValueFilters()
    {
        if (specifiedValueFilters == null)
        {
            specifiedValueFilters = new Filters();
        }
        return specifiedValueFilters;
    }

    public String getUnspecifiedValuesName()
    {
        return unspecifiedValuesName;
    }

    public UnspecifiedValuesType getUnspecifiedValuesType()
    {
        return unspecifiedValuesType;
    }

    /**
     * Returns false for null or a non-ISpecifiedGroupOptions. Then it requires equal base content,
     * the same type instance, equal names by CloneUtil.equalStrings, and matching filters.
     */
    public boolean hasContent(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if ((obj instanceof ISpecifiedGroupOptions) == false)
        {
            return false;
        }

        ISpecifiedGroupOptions compObj = (ISpecifiedGroupOptions)obj;

        if (super.hasContent(compObj) == false)
        {
            return false;
        }

        if (unspecifiedValuesType != compObj.getUnspecifiedValuesType())
        {
            return false;
        }

        if (CloneUtil.equalStrings(unspecifiedValuesName, compObj.getUnspecifiedValuesName()) == false)
        {
            return false;
        }

        // Both sides are read through their getters. On this object, a null filters field is
        // therefore replaced by an empty Filters before the comparison, so calling hasContent can
        // change this object.
        if (CloneUtil.hasContent(this.getSpecifiedValueFilters(), compObj.getSpecifiedValueFilters()) == false)
        {
            return false;
        }

        return true;
    }

    /**
     * The base elements are read first. The name is stored as the raw text, and the type is parsed
     * with from_string and assigned directly, without the setter's null fallback.
     */
    public void readElement(String xmltagtype, String data, Attributes attrs, Map unused)
    {
        super.readElement(xmltagtype, data, attrs, unused);
        if (xmltagtype.equals("UnspecifiedValuesName"))
        {
            unspecifiedValuesName = data;
        }
        else if (xmltagtype.equals("UnspecifiedValuesType"))
        {
            unspecifiedValuesType = UnspecifiedValuesType.from_string(data);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        String xmltagtype = "CrystalReports.SpecifiedGroupOptions";
        writer.writeStartElement(xmltagtype, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        this.saveContents(writer, ctx);
        writer.writeEndElement(xmltagtype);
    }

    public void save(XMLWriter writer, String xmltagtype, XMLSerializationContext ctx) throws IOException
    {
        writer.writeStartObjectElement(xmltagtype, "2", this, ctx);
        this.saveContents(writer, ctx);
        writer.writeEndElement(xmltagtype);
    }

    /**
     * Writes the base content first, then the name, the type and the filters. The tag names are
     * the ones readElement and createMember look for, so a saved object can be read back.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        super.saveContents(writer, ctx);
        writer.writeTextElement("UnspecifiedValuesName", unspecifiedValuesName, null);
        writer.writeEnumElement("UnspecifiedValuesType", unspecifiedValuesType, null);
        writer.writeObjectElement(specifiedValueFilters, "SpecifiedValueFilters", ctx);
    }

    public void setSpecifiedValueFilters(Filters x)
    {
        specifiedValueFilters = x;
    }

    public void setUnspecifiedValuesName(String x)
    {
        unspecifiedValuesName = x;
    }

    /**
     * Null resets the value to mergeValues, so this setter never stores null.
     */
    public void setUnspecifiedValuesType(UnspecifiedValuesType x)
    {
        if (x == null)
        {
            unspecifiedValuesType = UnspecifiedValuesType.mergeValues;
        }
        else
        {
            unspecifiedValuesType = x;
        }
    }

    /**
     * Does nothing; the nested filters are attached in createMember and the text values in
     * readElement.
     */
    public void startElement(String xmltagtype, Map unused, Attributes attrs)
    {
    }
}
