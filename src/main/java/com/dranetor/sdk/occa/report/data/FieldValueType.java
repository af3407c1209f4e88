/*
 * Defines the value types a field can have as fixed constants, each with an int code and a text
 * label, and converts between these forms. from_int maps a code to its constant, toString maps a
 * constant to its label, and from_string maps the label back, so both code and label round-trip to
 * the same shared instance. The constructor is private, so these constants are the only instances
 * and may be compared with ==, as Field.hasContent does. Whether a type is primitive is decided by
 * FieldHelper, not here.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.FieldHelper;

/**
 * Value types of fields. Codes 6 and 7 are numeric, 8 boolean, 9, 10 and 15 date/time, 11 string.
 */
public final class FieldValueType
{
    /**
     * Codes are not contiguous: 1, 3 and 12 are unused, and the unknown type sits apart at 255.
     */
    public static final int _int8sField = 0;
    public static final int _int16sField = 2;
    public static final int _int32sField = 4;
    public static final int _int32uField = 5;
    public static final int _numberField = 6;
    public static final int _currencyField = 7;
    public static final int _booleanField = 8;
    public static final int _dateField = 9;
    public static final int _timeField = 10;
    public static final int _stringField = 11;
    public static final int _persistentMemoField = 13;
    public static final int _blobField = 14;
    public static final int _dateTimeField = 15;
    public static final int _bitmapField = 16;
    public static final int _iconField = 17;
    public static final int _pictureField = 18;
    public static final int _oleField = 19;
    public static final int _chartField = 20;
    /**
     * Field uses this as the default type of a new field.
     */
    public static final int _unknownField = 255;

    /**
     * Each constant is created once, when the class loads, and every lookup returns these
     * instances rather than new ones.
     */
    public static final FieldValueType int8sField = new FieldValueType(_int8sField);
    public static final FieldValueType int16sField = new FieldValueType(_int16sField);
    public static final FieldValueType int32sField = new FieldValueType(_int32sField);
    public static final FieldValueType int32uField = new FieldValueType(_int32uField);
    public static final FieldValueType numberField = new FieldValueType(_numberField);
    public static final FieldValueType currencyField = new FieldValueType(_currencyField);
    public static final FieldValueType booleanField = new FieldValueType(_booleanField);
    public static final FieldValueType dateField = new FieldValueType(_dateField);
    public static final FieldValueType timeField = new FieldValueType(_timeField);
    public static final FieldValueType stringField = new FieldValueType(_stringField);
    public static final FieldValueType persistentMemoField = new FieldValueType(_persistentMemoField);
    public static final FieldValueType blobField = new FieldValueType(_blobField);
    public static final FieldValueType dateTimeField = new FieldValueType(_dateTimeField);
    public static final FieldValueType bitmapField = new FieldValueType(_bitmapField);
    public static final FieldValueType iconField = new FieldValueType(_iconField);
    public static final FieldValueType pictureField = new FieldValueType(_pictureField);
    public static final FieldValueType oleField = new FieldValueType(_oleField);
    public static final FieldValueType chartField = new FieldValueType(_chartField);
    public static final FieldValueType unknownField = new FieldValueType(_unknownField);

    /**
     * The initial 0 is always replaced in the constructor.
     */
    private int index = 0;

    /** Same as FieldHelper.isPrimitiveType. */
    public static boolean isPrimitiveType(FieldValueType type)
    {
        // Delegates entirely, so any change to which types count as primitive belongs in
        // FieldHelper.
        return FieldHelper.isPrimitiveType(type);
    }

    private FieldValueType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final FieldValueType from_int(int i)
    {
        // For example, from_int(9) returns dateField, whose toString is Date.
        switch (i)
        {
            case _int8sField: return int8sField;
            case _int16sField: return int16sField;
            case _int32sField: return int32sField;
            case _int32uField: return int32uField;
            case _numberField: return numberField;
            case _currencyField: return currencyField;
            case _booleanField: return booleanField;
            case _dateField: return dateField;
            case _timeField: return timeField;
            case _stringField: return stringField;
            case _persistentMemoField: return persistentMemoField;
            case _blobField: return blobField;
            case _dateTimeField: return dateTimeField;
            case _bitmapField: return bitmapField;
            case _iconField: return iconField;
            case _pictureField: return pictureField;
            case _oleField: return oleField;
            case _chartField: return chartField;
            case _unknownField: return unknownField;
            // Gaps in the code list also land here: from_int(1), from_int(3) and from_int(12)
            // throw, just as from_int(21) does.
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final FieldValueType from_string(String s)
    {
        // Matching is exact and case-sensitive: Int8s maps to int8sField, but int8s throws. A null
        // string throws NullPointerException from the first equals call.
        if (s.equals("Int8s")) { return int8sField; }
        else if (s.equals("Int16s")) { return int16sField; }
        else if (s.equals("Int32s")) { return int32sField; }
        else if (s.equals("Int32u")) { return int32uField; }
        else if (s.equals("Number")) { return numberField; }
        else if (s.equals("Currency")) { return currencyField; }
        else if (s.equals("Boolean")) { return booleanField; }
        else if (s.equals("Date")) { return dateField; }
        else if (s.equals("Time")) { return timeField; }
        else if (s.equals("String")) { return stringField; }
        else if (s.equals("PersistentMemo")) { return persistentMemoField; }
        else if (s.equals("Blob")) { return blobField; }
        else if (s.equals("DateTime")) { return dateTimeField; }
        else if (s.equals("Bitmap")) { return bitmapField; }
        else if (s.equals("Icon")) { return iconField; }
        else if (s.equals("Picture")) { return pictureField; }
        else if (s.equals("Ole")) { return oleField; }
        else if (s.equals("Chart")) { return chartField; }
        else if (s.equals("Unknown")) { return unknownField; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            // Each label here is the one from_string accepts, so toString and from_string must be
            // changed together. For example, currencyField prints Currency, and
            // from_string("Currency") returns currencyField again.
            case _int8sField: return "Int8s";
            case _int16sField: return "Int16s";
            case _int32sField: return "Int32s";
            case _int32uField: return "Int32u";
            case _numberField: return "Number";
            case _currencyField: return "Currency";
            case _booleanField: return "Boolean";
            case _dateField: return "Date";
            case _timeField: return "Time";
            case _stringField: return "String";
            case _persistentMemoField: return "PersistentMemo";
            case _blobField: return "Blob";
            case _dateTimeField: return "DateTime";
            case _bitmapField: return "Bitmap";
            case _iconField: return "Icon";
            case _pictureField: return "Picture";
            case _oleField: return "Ole";
            case _chartField: return "Chart";
            case _unknownField: return "Unknown";
            // This branch is not reachable, since every instance holds one of the listed codes.
            default: return null;
        }
    }

    public int value()
    {
        // Returns the numeric code, for example 15 for dateTimeField, which from_int turns back
        // into the same instance.
        return index;
    }
}
