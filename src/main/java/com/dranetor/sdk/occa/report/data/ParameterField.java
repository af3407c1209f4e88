/*
 * Models a report parameter as a field that holds default, current and initial value lists plus
 * minimum and maximum bounds and prompting options. Values passed to the setters are copied with
 * clone(true) and their String payloads are converted to the field's value type by coerceValue:
 * default, initial and bound values are converted at once, and current values on the next
 * getCurrentValues call, tracked by currentValuesConverted. copyTo, the XML read methods
 * (createMember, readElement) and the write methods (save, saveContents) carry the same state
 * through cloning and serialization, and hasContent compares it member by member. The usage int
 * packs panel flags that the panel setters keep consistent.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

public class ParameterField extends Field implements IParameterField, IClone
{
    /**
     * Element name used both by readElement and saveContents, so the prompt flag is read back
     * under the same tag it is written with.
     */
    private static final String optionalPromptTag = "IsOptionalPrompt";
    /**
     * Written in full by saveContents only when it is an IDBField; any other field type is saved
     * as an empty BrowseField element.
     */
    private IField browseField = null;
    private Values defaultValues = null;
    private Values currentValues = null;
    private boolean allowMultiValue = false;
    private String reportName = null;
    /**
     * This default and those of the sort order, sort method and range kind below are the same
     * values their setters fall back to when given null.
     */
    private ParameterFieldType parameterType = ParameterFieldType.reportParameter;
    private boolean allowNullValue = false;
    private IParameterFieldDiscreteValue minimumValue = null;
    private IParameterFieldDiscreteValue maximumValue = null;
    private String editMask = null;
    private boolean allowCustomCurrentValues = true;
    private ParameterSortOrder defaultValueSortOrder = ParameterSortOrder.noSort;
    private ParameterSortMethod defaultValueSortMethod = ParameterSortMethod.basedOnValue;
    private ParameterValueRangeKind valueRangeKind = ParameterValueRangeKind.discrete;
    private ParameterDefaultValueDisplayType defaultValueDisplayType = ParameterDefaultValueDisplayType.displayDescriptionAndValue;
    private boolean isOptionalPrompt = false;
    /**
     * getShortName puts this before the parameter name, so a parameter named Region yields
     * "?Region".
     */
    private static final String unknownPrefix = "?";
    /**
     * This is false after setCurrentValues stores values that have not yet passed through
     * coerceValue, and getCurrentValues sets it back to true.
     */
    private boolean currentValuesConverted = true;
    /**
     * Bit flags: 8 means shown on panel and 0x10 editable on panel; the other bits are carried
     * unchanged through copyTo, readElement and saveContents.
     */
    private int usage = 0;
    /**
     * Filled by setInitialValues with converted entries, or directly by createMember from XML
     * without conversion.
     */
    private Values initialValues = null;

    /**
     * Copies every member of o into the new object with copyAll true; o must also implement IClone
     * or the cast throws ClassCastException.
     */
    public ParameterField(IParameterField o)
    {
        ((IClone)o).copyTo(this, true);
    }


    public ParameterField()
    {
    }


    public Object clone(boolean copyAll)
    {
        // Starts from an empty field so copyTo, including the parent's part, defines the whole
        // state of the copy.
        ParameterField cp = new ParameterField();
        copyTo(cp, copyAll);
        return cp;
    }

    /**
     * Converts a value in place: a discrete value's payload, or each end of a range value, is
     * replaced only when it is a non-null String and the field is neither a string nor an unknown
     * field. Non-String payloads and other IValue kinds are left as they are, so calling it twice
     * is harmless. For a number field, "12.5" becomes a Double of 12.5.
     */
    private void coerceValue(IValue value)
    {
        if (value instanceof IParameterFieldDiscreteValue)
        {
            IParameterFieldDiscreteValue discreteValue = (IParameterFieldDiscreteValue)value;
            Object objValue = discreteValue.getValue();
            if ((objValue != null) && (objValue instanceof String) &&
                    (getType() != FieldValueType.stringField) &&
                    (getType() != FieldValueType.unknownField))
            {
                // Exceptions from toTypedValue are not caught here and reach the setter or getter
                // that triggered the conversion.
                discreteValue.setValue(toTypedValue((String)objValue));
            }
        }
        else if (value instanceof IParameterFieldRangeValue)
        {
            IParameterFieldRangeValue rangeValue = (IParameterFieldRangeValue)value;
            Object objBegin = rangeValue.getBeginValue();
            if ((objBegin != null) && (objBegin instanceof String) &&
                    (getType() != FieldValueType.stringField) &&
                    (getType() != FieldValueType.unknownField))
            {
                rangeValue.setBeginValue(toTypedValue((String)objBegin));
            }
            Object objEnd = rangeValue.getEndValue();
            if ((objEnd != null) && (objEnd instanceof String) &&
                    (getType() != FieldValueType.stringField) &&
                    (getType() != FieldValueType.unknownField))
            {
                rangeValue.setEndValue(toTypedValue((String)objEnd));
            }
        }
    }


    // converts a string to an object matching the field's value type
    private Object toTypedValue(String str)
    {
        Object result = str;

        // The branch is chosen by the field's value type; every case assigns result, so the
        // initial assignment only matters if a case is added that does not.
        switch (getType().value())
        {
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
                // Number and currency both become Double, so "1,000" or "abc" throw
                // NumberFormatException.
                result = new Double(str);
                break;
            case FieldValueType._booleanField:
                // Boolean parsing never fails: "TRUE" or "true" give true, and any other text,
                // including "yes", gives false.
                result = new Boolean(str);
                break;
            case FieldValueType._dateField:
            case FieldValueType._timeField:
            case FieldValueType._dateTimeField:
                try
                {
                    // All three date and time types use the default locale's date-only format, so
                    // the text must start with a date in that form to parse.
                    DateFormat df = DateFormat.getDateInstance();
                    result = df.parse(str);
                }
                catch (ParseException e)
                {
                    // The ParseException is replaced by an IllegalArgumentException that carries
                    // neither message nor cause.
                    throw new IllegalArgumentException();
                }
                break;
            case FieldValueType._stringField:
            default:
                result = str;
                break;
        }

        return result;
    }


    /**
     * {@inheritDoc}
     */
    public void copyTo(Object target, boolean copyAll)
    {
        // call parent's method first
        super.copyTo(target, copyAll);

        // then copy fields specific to this class to target object, which must be a parameter field
        if (target instanceof IParameterField)
        {
            // The parent's members are already copied before this point, so a target that is not
            // an IParameterField ends with those copied and then gets ClassCastException.
            IParameterField targetParamField = (IParameterField)target;

            // copy fields specific to this object into the parameter field represented
            // by targetParamField.

            targetParamField.setAllowMultiValue(allowMultiValue);
            targetParamField.setAllowNullValue(allowNullValue);
            targetParamField.setAllowCustomCurrentValues(allowCustomCurrentValues);
            targetParamField.setIsOptionalPrompt(isOptionalPrompt);
            targetParamField.setReportName(reportName);
            targetParamField.setEditMask(editMask);
            targetParamField.setParameterType(parameterType);
            targetParamField.setDefaultValueSortOrder(defaultValueSortOrder);
            targetParamField.setDefaultValueSortMethod(defaultValueSortMethod);
            targetParamField.setValueRangeKind(valueRangeKind);
            targetParamField.setDefaultValueDisplayType(defaultValueDisplayType);

            // With copyAll the object members are cloned; otherwise the same references are handed
            // to the setters, which for value lists and bounds clone again anyway.
            if (browseField != null && copyAll)
                targetParamField.setBrowseField((IField)((IClone)browseField).clone(copyAll));
            else
                targetParamField.setBrowseField(browseField);
            if (defaultValues != null && copyAll)
                targetParamField.setDefaultValues((Values)((IXMLClonable)defaultValues).clone(copyAll));
            else
                targetParamField.setDefaultValues(defaultValues);
            // setCurrentValues on the target marks its current values as not yet converted,
            // whatever their state here.
            if (currentValues != null && copyAll)
                targetParamField.setCurrentValues((Values)((IXMLClonable)currentValues).clone(copyAll));
            else
                targetParamField.setCurrentValues(currentValues);
            // Runs after setCurrentValues so the source's conversion flag overwrites the false set
            // there; usage and the flag are passed on only to ParameterField targets.
            if (targetParamField instanceof ParameterField)
            {
                ((ParameterField)targetParamField).currentValuesConverted = currentValuesConverted;
                ((ParameterField)targetParamField).setUsage(usage);
            }
            if (minimumValue != null && copyAll)
                targetParamField.setMinimumValue((IParameterFieldDiscreteValue)((IClone)minimumValue).clone(copyAll));
            else
                targetParamField.setMinimumValue(minimumValue);
            if (maximumValue != null)
                targetParamField.setMaximumValue((IParameterFieldDiscreteValue)((IClone)maximumValue).clone(copyAll));
            else
                targetParamField.setMaximumValue(maximumValue);
            if (initialValues != null && copyAll)
                targetParamField.setInitialValues((Values)((IXMLClonable)initialValues).clone(copyAll));
            else
                targetParamField.setInitialValues(initialValues);
        }
        else
        {
            throw new ClassCastException();
        }
    }

    public Object createMember(String ns, Attributes attrHash, XMLSerializationContext scontext, Map beanTable,
            boolean isnullObj[])
    {
        // The parent builds the child object for the nested element; this method only keeps it in
        // the matching member. Objects stored here bypass the setters, so they are neither cloned
        // nor converted, and a null result leaves the member unchanged.
        Object returnObj = super.createMember(ns, attrHash, scontext, beanTable, isnullObj);
        if (ns.equals("BrowseField"))
        {
            if (returnObj != null)
            {
                browseField = (IField)returnObj;
            }
        }
        else if (ns.equals("DefaultValues"))
        {
            if (returnObj != null)
            {
                defaultValues = (Values)returnObj;
            }
        }
        else if (ns.equals("CurrentValues"))
        {
            if (returnObj != null)
            {
                currentValues = (Values)returnObj;
            }
        }
        else if (ns.equals("MinimumValue"))
        {
            if (returnObj != null)
            {
                minimumValue = (IParameterFieldDiscreteValue)returnObj;
            }
        }
        else if (ns.equals("MaximumValue"))
        {
            if (returnObj != null)
            {
                maximumValue = (IParameterFieldDiscreteValue)returnObj;
            }
        }
        else if (ns.equals("InitialValues"))
        {
            if (returnObj != null)
                initialValues = (Values)returnObj;
        }

        // The created object is returned so the XML reader can go on filling it.
        return returnObj;
    }

    /** Interface IParameterField Methods ************************************* */

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getAllowCustomCurrentValues()
     */
    public boolean getAllowCustomCurrentValues()
    {
        return allowCustomCurrentValues;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getAllowMultiValue()
     */
    public boolean getAllowMultiValue()
    {
        return allowMultiValue;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getAllowNullValue()
     */

    public boolean getAllowNullValue()
    {
        return allowNullValue;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getBrowseField()
     */
    public IField getBrowseField()
    {
        return browseField;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getCurrentValues()
     */

    public Values getCurrentValues()
    {
        // Never returns null: an empty list is created and kept, so later calls return the same
        // instance.
        if (currentValues == null)
            currentValues = new Values();
        // Pending String entries from setCurrentValues are converted here once; if toTypedValue
        // throws, the flag stays false and the next call tries again on the partly converted list.
        // Each entry must be a Value or the cast fails.
        if (!currentValuesConverted)
        {
            int size = currentValues.size();
            for (int i = 0; i < size; i++)
            {
                coerceValue((Value)currentValues.get(i));
            }
            currentValuesConverted = true;
        }
        return currentValues;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getDefaultValueDisplayType()
     */

    public ParameterDefaultValueDisplayType getDefaultValueDisplayType()
    {
        return defaultValueDisplayType;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getDefaultValues()
     */
    public Values getDefaultValues()
    {
        // Like getCurrentValues, an empty list is created and kept on first access, so callers can
        // add to the returned list.
        if (defaultValues == null)
            defaultValues = new Values();

        return defaultValues;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getDefaultValueSortMethod()
     */
    public ParameterSortMethod getDefaultValueSortMethod()
    {
        return defaultValueSortMethod;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getDefaultValueSortOrder()
     */
    public ParameterSortOrder getDefaultValueSortOrder()
    {
        return defaultValueSortOrder;
    }

    /*
     * (non-Javadoc) @see com.dranetor.sdk.occa.report.data.IParameterField#getEditMask()
     */
    public String getEditMask()
    {
        return editMask;
    }

    /*
     * (non-Javadoc) @see com.dranetor.sdk.occa.report.data.IField#getKind()
     */
    public FieldKind getKind()
    {
        return FieldKind.parameterField;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getMaximumValue()
     */
    public IParameterFieldDiscreteValue getMaximumValue()
    {
        return maximumValue;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getMinimumValue()
     */
    public IParameterFieldDiscreteValue getMinimumValue()
    {
        return minimumValue;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getParameterType()
     */
    public ParameterFieldType getParameterType()
    {
        return parameterType;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getReportName()
     */
    public String getReportName()
    {
        return reportName;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IField#getShortName(java.util.Locale)
     */
    public String getShortName(Locale loc)
    {
        // The locale argument is not used; with a null name the result is just the prefix.
        StringBuffer buffer = new StringBuffer(unknownPrefix);

        // Get the parameter field name
        if (getName() != null)
            buffer.append(getName());

        return buffer.toString();
    }

    public int getUsage()
    {
        return usage;
    }


    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#getValueRangeKind()
     */
    public ParameterValueRangeKind getValueRangeKind()
    {
        return valueRangeKind;
    }

    /**
     * {@inheritDoc}
     */
    public Values getValues()
    {
        // Reads the members directly, so unlike the getters it allocates nothing and does not
        // convert pending current values. Non-empty current values win, then non-empty defaults,
        // else null; for example an empty current list with two defaults returns the defaults.
        if (currentValues != null && currentValues.size() > 0)
            return currentValues;

        if (defaultValues != null && defaultValues.size() > 0)
            return defaultValues;

        return null;
    }

    public boolean hasContent(Object obj)
    {
        // Returns true only when every compared member matches; null or a non-parameter field
        // never matches.
        if (obj == null)
            return false;
        if (!(obj instanceof IParameterField))
            return false;

        IParameterField o = (IParameterField)obj;

        if (!super.hasContent(o))
            return false;

        if (allowMultiValue != o.getAllowMultiValue())
            return false;
        if (allowNullValue != o.getAllowNullValue())
            return false;

        if (isOptionalPrompt != o.getIsOptionalPrompt())
            return false;

        if (allowCustomCurrentValues != o.getAllowCustomCurrentValues())
            return false;
        // Enum members are compared by identity, as each constant is a single instance.
        if (parameterType != o.getParameterType())
            return false;

        if (defaultValueSortOrder != o.getDefaultValueSortOrder())
            return false;
        if (defaultValueSortMethod != o.getDefaultValueSortMethod())
            return false;

        if (valueRangeKind != o.getValueRangeKind())
            return false;

        if (!CloneUtil.equalStrings(reportName, o.getReportName()))
            return false;
        if (!CloneUtil.equalStrings(editMask, o.getEditMask()))
            return false;

        // Going through the getters means a null list on either side becomes an empty list, so
        // null and empty compare equal; it also stores those lists and converts pending current
        // values on both objects, which can throw.
        if (!CloneUtil.hasContent(getDefaultValues(), o.getDefaultValues()))
            return false;
        if (!CloneUtil.hasContent(getCurrentValues(), o.getCurrentValues()))
            return false;
        if (!CloneUtil.hasContent(browseField, o.getBrowseField()))
            return false;
        if (!CloneUtil.hasContent(minimumValue, o.getMinimumValue()))
            return false;
        if (!CloneUtil.hasContent(maximumValue, o.getMaximumValue()))
            return false;

        // usage takes part only when the other object is a ParameterField.
        if (o instanceof ParameterField)
            if (usage != (((ParameterField)o).getUsage()))
                return false;

        if (defaultValueDisplayType != o.getDefaultValueDisplayType())
            return false;

        if (!CloneUtil.hasContent(getInitialValues(), o.getInitialValues()))
            return false;

        return true;
    }

    public void readElement(String ns, String value, Attributes attrHash, Map beanTable)

    {
        // call parent's method
        super.readElement(ns, value, attrHash, beanTable);

        if (ns.equals("AllowMultiValue"))
        {
            allowMultiValue = XMLConverter.getBooleanValue(value);

        }
        else if (ns.equals("ReportName"))
        {
            reportName = value;

        }
        else if (ns.equals("ParameterType"))
        {
            parameterType = ParameterFieldType.from_string(value);

        }
        else if (ns.equals("AllowNullValue"))
        {
            allowNullValue = XMLConverter.getBooleanValue(value);

        }
        else if (ns.equals("EditMask"))
        {
            editMask = value;

        }
        else if (ns.equals("AllowCustomCurrentValues"))
        {
            allowCustomCurrentValues = XMLConverter.getBooleanValue(value);

        }
        else if (ns.equals("DefaultValueSortOrder"))
        {
            defaultValueSortOrder = ParameterSortOrder.from_string(value);

        }
        else if (ns.equals("DefaultValueSortMethod"))
        {
            defaultValueSortMethod = ParameterSortMethod.from_string(value);

        }
        else if (ns.equals("ValueRangeKind"))
        {
            valueRangeKind = ParameterValueRangeKind.from_string(value);

        }
        else if (ns.equals("Usage"))
        {
            // Text is turned into the flag int by ParameterFieldUsage.parseUsage, the counterpart
            // of the call in saveContents.
            usage = ParameterFieldUsage.parseUsage(value);

        }
        else if (ns.equals("DefaultValueDisplayType"))
        {
            defaultValueDisplayType = ParameterDefaultValueDisplayType.from_string(value);

        }
        else if (ns.equals(optionalPromptTag))
        {
            isOptionalPrompt = XMLConverter.getBooleanValue(value);
        }
    }

    public void save(XMLWriter wr, XMLSerializationContext context) throws IOException
    {
        // Writes this field as a top-level element whose header attributes are derived from the
        // class name.
        wr.writeStartElement("CrystalReports.ParameterField", XMLSerializationHelper.getHeaderAttributes(
                XMLConverter.getXMLFromClassName(this.getClass().getName())));
        saveContents(wr, context);
        wr.writeEndElement("CrystalReports.ParameterField");
    }

    public void save(XMLWriter wr, String tag, XMLSerializationContext context) throws IOException
    {
        // Writes this field as a nested object element under the caller's tag, with the same
        // contents as the top-level form.
        wr.writeStartObjectElement(tag, "2", this, context);
        saveContents(wr, context);
        wr.writeEndElement(tag);
    }

    public void saveContents(XMLWriter wr, XMLSerializationContext context) throws IOException
    {
        // Element order follows the parent's contents; readElement and createMember match elements
        // by name.
        super.saveContents(wr, context);
        // A browse field that is not an IDBField is written as an empty
        // element.
        if (browseField != null)
        {
            if (browseField instanceof IDBField)
                ((IXMLSerializable)browseField).save(wr, "BrowseField", context);
            else
            {
                // write an empty element
                wr.writeStartElement("BrowseField", null);
                wr.writeEndElement("BrowseField");
            }
        }
        wr.writeBooleanElement("AllowMultiValue", allowMultiValue, null);

        wr.writeObjectElement(defaultValues, "DefaultValues", context);
        // The call is made only for its side effect of converting pending current values before
        // they are written; it is skipped for null so no empty list is created.
        if (currentValues != null)
            getCurrentValues();
        wr.writeObjectElement(currentValues, "CurrentValues", context);

        wr.writeTextElement("ReportName", reportName, null);
        wr.writeEnumElement("ParameterType", parameterType, null);
        wr.writeBooleanElement("AllowCustomCurrentValues", allowCustomCurrentValues, null);
        wr.writeBooleanElement("AllowNullValue", allowNullValue, null);
        wr.writeTextElement("EditMask", editMask, null);

        wr.writeObjectElement((IXMLSerializable)minimumValue, "MinimumValue", context);
        wr.writeObjectElement((IXMLSerializable)maximumValue, "MaximumValue", context);

        wr.writeEnumElement("DefaultValueSortOrder", defaultValueSortOrder, null);

        wr.writeEnumElement("DefaultValueSortMethod", defaultValueSortMethod, null);
        wr.writeEnumElement("ValueRangeKind", valueRangeKind, null);

        // Uses the int-to-text form of parseUsage so readElement can turn the text back into the
        // same flags.
        wr.writeTextElement("Usage", ParameterFieldUsage.parseUsage(usage), null);

        wr.writeEnumElement("DefaultValueDisplayType", defaultValueDisplayType, null);
        wr.writeBooleanElement(optionalPromptTag, isOptionalPrompt, null);

        wr.writeObjectElement(initialValues, "InitialValues", context);
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setAllowCustomCurrentValues(boolean)
     */
    public void setAllowCustomCurrentValues(boolean value)
    {
        allowCustomCurrentValues = value;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setAllowMultiValue(boolean)
     */
    public void setAllowMultiValue(boolean value)
    {
        allowMultiValue = value;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setAllowNullValue(boolean)
     */
    public void setAllowNullValue(boolean value)
    {
        allowNullValue = value;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setBrowseField
     * (com.dranetor.sdk.occa.report.data.IField)
     */
    public void setBrowseField(IField field) 
    {
        browseField = field;
    }

    /**
     * Stores a clone without converting it; conversion waits for getCurrentValues, so a string
     * that cannot be parsed is not rejected here. Null clears the list and leaves the conversion
     * flag as it was.
     */
    public void setCurrentValues(Values theValues)
    {
        if (theValues != null)
        {
            currentValues = (Values)theValues.clone(true);
            currentValuesConverted = false;
        }
        else
        {
            currentValues = null;
        }
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setDefaultValueDisplayType
     * (com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType)
     */
    public void setDefaultValueDisplayType(ParameterDefaultValueDisplayType defaultValueDisplayType)
    {
        this.defaultValueDisplayType = defaultValueDisplayType;
    }

    /**
     * Unlike setCurrentValues, the clone is converted at once, so a bad string throws here; by
     * then defaultValues already holds the clone with the earlier entries converted.
     */
    public void setDefaultValues(Values theValues)
    {
        if (theValues != null)
        {
            defaultValues = (Values)theValues.clone(true);
            
            int size = defaultValues.size();
            
            for (int i = 0; i < size; i++)
            {
                coerceValue((Value)defaultValues.get(i));
            }

        }
        else
        {
            defaultValues = null;
        }
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setDefaultValueSortMethod
     * (com.dranetor.sdk.occa.report.data.ParameterSortMethod)
     */
    public void setDefaultValueSortMethod(ParameterSortMethod sortMethod)
    {
        // Null resets to the same default the member starts with, so the getter never returns
        // null.
        if (sortMethod == null)
        {
            defaultValueSortMethod = ParameterSortMethod.basedOnValue;
        }
        else
        {
            defaultValueSortMethod = sortMethod;
        }
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setDefaultValueSortOrder
     * (com.dranetor.sdk.occa.report.data.ParameterSortOrder)
     */
    public void setDefaultValueSortOrder(ParameterSortOrder sortOrder)
    {
        if (sortOrder == null)
        {
            defaultValueSortOrder = ParameterSortOrder.noSort;
        }
        else
        {
            defaultValueSortOrder = sortOrder;
        }
    }

    /*
     * (non-Javadoc) @see com.dranetor.sdk.occa.report.data.IParameterField#setEditMask(java.lang.String)
     */
    public void setEditMask(String mask)
    {
        editMask = mask;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setMaximumValue
     * (com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue)
     */
    public void setMaximumValue(IParameterFieldDiscreteValue value)
    {
        if (value != null)
        {
            // The given value must implement IClone; the stored clone is converted, so the
            // caller's object keeps its original payload.
            maximumValue = (IParameterFieldDiscreteValue)((IClone)value).clone(true);
            coerceValue(maximumValue);
        }
        else
        {
            maximumValue = null;
        }
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setMinimumValue
     * (com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue)
     */
    public void setMinimumValue(IParameterFieldDiscreteValue value)
    {
        if (value != null)
        {
            minimumValue = (IParameterFieldDiscreteValue)((IClone)value).clone(true);
            coerceValue(minimumValue);
        }
        else
        {
            minimumValue = null;
        }
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setParameterType
     * (com.dranetor.sdk.occa.report.data.ParameterFieldType)
     */
    public void setParameterType(ParameterFieldType type)
    {
        if (type == null)
        {
            parameterType = ParameterFieldType.reportParameter;
        }
        else
        {
            parameterType = type;
        }
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setReportName(java.lang.String)
     */
    public void setReportName(String name)
    {
        reportName = name;
    }

    public void setUsage(int usage)
    {
        this.usage = usage;
    }


    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setValueRangeKind
     * (com.dranetor.sdk.occa.report.data.ParameterValueRangeKind)
     */
    public void setValueRangeKind(ParameterValueRangeKind rangeKind)
    {
        if (rangeKind == null)
        {
            valueRangeKind = ParameterValueRangeKind.discrete;
        }
        else
        {
            valueRangeKind = rangeKind;
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.IParameterField#getIsOptionalPrompt()
     */
    public boolean getIsOptionalPrompt()
    {
        return isOptionalPrompt;
    }

    /*
     * (non-Javadoc) @see
     * com.dranetor.sdk.occa.report.data.IParameterField#setIsOptionalPrompt(boolean)
     */
    public void setIsOptionalPrompt(boolean isOptionalPrompt)
    {
        this.isOptionalPrompt = isOptionalPrompt;
    }


    // usage bit 8: shown on panel, bit 0x10: editable on panel
    public boolean getIsShownOnPanel()
    {
        return (usage & 8) != 0;
    }


    public void setIsShownOnPanel(boolean value)
    {
        if (value)
        {
            usage |= 8;
        }
        else
        {
            // Hiding also clears the editable bit, so 0x18 becomes 0.
            usage &= ~8;
            usage &= ~0x10;
        }
    }


    public boolean getIsEditableOnPanel()
    {
        return (usage & 0x10) != 0;
    }


    public void setIsEditableOnPanel(boolean value)
    {
        if (value)
        {
            // Making it editable also sets the shown bit, so from 0 usage becomes 0x18; clearing
            // editable leaves the shown bit as it is.
            usage |= 0x10;
            usage |= 8;
        }
        else
        {
            usage &= ~0x10;
        }
    }


    public Values getInitialValues()
    {
        // Created and kept on first access, as with the default values.
        if (initialValues == null)
            initialValues = new Values();

        return initialValues;
    }


    public void setInitialValues(Values theValues)
    {
        if (theValues != null)
        {
            // Cloned and converted at once, in the same way as setDefaultValues, including the
            // partial state left if a conversion throws.
            initialValues = (Values)theValues.clone(true);

            int size = initialValues.size();

            for (int i = 0; i < size; i++)
            {
                coerceValue((Value)initialValues.get(i));
            }
        }
        else
        {
            initialValues = null;
        }
    }
}
