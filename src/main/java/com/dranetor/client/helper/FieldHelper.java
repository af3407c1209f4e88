package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;

import java.util.Calendar;
import java.util.Date;

/**
 * Questions about field value types and the Java values that fit them.
 */
public final class FieldHelper
{
    /**
     * The storage size in bytes of a value of the type; 254 for strings, 0 for types without a
     * fixed size (memo, blob, pictures, unknown).
     */
    public static int getFieldValueSize(FieldValueType type)
    {
        switch (type.value())
        {
            case FieldValueType._int8sField:     return 1;
            case FieldValueType._booleanField:   return 1;
            case FieldValueType._int16sField:    return 2;
            case FieldValueType._int32sField:
            case FieldValueType._int32uField:
            case FieldValueType._dateField:
            case FieldValueType._timeField:      return 4;
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
            case FieldValueType._dateTimeField:  return 8;
            case FieldValueType._stringField:    return 254;
            default:                             return 0;
        }
    }

    public static boolean isNumericType(FieldValueType type)
    {
        return type == FieldValueType.int8sField || type == FieldValueType.int16sField
            || type == FieldValueType.int32sField || type == FieldValueType.int32uField
            || type == FieldValueType.numberField || type == FieldValueType.currencyField;
    }

    public static boolean isDateTimeType(FieldValueType type)
    {
        return type == FieldValueType.dateField || type == FieldValueType.timeField
            || type == FieldValueType.dateTimeField;
    }

    /**
     * Numbers, booleans, strings and dates/times; not memos, blobs, pictures, charts or unknown.
     */
    public static boolean isPrimitiveType(FieldValueType type)
    {
        return isNumericType(type) || isDateTimeType(type)
            || type == FieldValueType.booleanField || type == FieldValueType.stringField;
    }

    /**
     * The field type of a Java value: Byte, Short and Integer give the integer types, other
     * Numbers numberField, java.sql.Date/Time give date/time, other Dates and Calendars dateTime,
     * byte[] blob; null and anything else unknownField.
     */
    public static FieldValueType getFieldValueTypeFromObject(Object value)
    {
        if (value instanceof String)            return FieldValueType.stringField;
        if (value instanceof Boolean)           return FieldValueType.booleanField;
        if (value instanceof Byte)              return FieldValueType.int8sField;
        if (value instanceof Short)             return FieldValueType.int16sField;
        if (value instanceof Integer)           return FieldValueType.int32sField;
        if (value instanceof Number)            return FieldValueType.numberField;
        if (value instanceof java.sql.Date)     return FieldValueType.dateField;
        if (value instanceof java.sql.Time)     return FieldValueType.timeField;
        if (value instanceof Date || value instanceof Calendar) return FieldValueType.dateTimeField;
        if (value instanceof byte[])            return FieldValueType.blobField;
        return FieldValueType.unknownField;
    }

    /**
     * True for the same type, two numeric types, or two date/time types.
     */
    public static boolean isValueTypeCompatible(FieldValueType type1, FieldValueType type2)
    {
        return type1 == type2
            || (isNumericType(type1) && isNumericType(type2))
            || (isDateTimeType(type1) && isDateTimeType(type2));
    }

    /**
     * True when the value's own type is compatible with the field type.
     */
    public static boolean isValueTypeConvertible(FieldValueType type, Object value)
    {
        return isValueTypeCompatible(type, getFieldValueTypeFromObject(value));
    }

    /**
     * A Number's double value, or a String parsed; anything else throws NumberFormatException.
     */
    public static double getDoubleValueFromObject(Object value)
    {
        if (value instanceof Number)
            return ((Number)value).doubleValue();
        if (value instanceof String)
            return Double.parseDouble(((String)value).trim());
        throw new NumberFormatException(String.valueOf(value));
    }

    /**
     * A Number's long value, or a String parsed; anything else throws NumberFormatException.
     */
    public static long getLongValueFromObject(Object value)
    {
        if (value instanceof Number)
            return ((Number)value).longValue();
        if (value instanceof String)
            return Long.parseLong(((String)value).trim());
        throw new NumberFormatException(String.valueOf(value));
    }

    /**
     * The kind of field a formula form names: {@name} formula, {?name} parameter, {table.field}
     * database field, Operation ({field}, ...) summary, a bare name (PageNumber) special field;
     * null, empty and anything else unknownField.
     */
    public static FieldKind guessFieldTypeByFormulaForm(String formulaForm)
    {
        if (formulaForm == null)
            return FieldKind.unknownField;
        String s = formulaForm.trim();
        if (s.length() == 0)
            return FieldKind.unknownField;
        if (s.startsWith("{@") && s.endsWith("}"))
            return FieldKind.formulaField;
        if (s.startsWith("{?") && s.endsWith("}"))
            return FieldKind.parameterField;
        if (s.startsWith("{") && s.endsWith("}") && s.indexOf('.') > 0)
            return FieldKind.DBField;
        if (s.indexOf('(') > 0 && s.endsWith(")"))
            return FieldKind.summaryField;
        if (s.indexOf('{') < 0 && s.indexOf('(') < 0)
            return FieldKind.specialField;
        return FieldKind.unknownField;
    }
}
