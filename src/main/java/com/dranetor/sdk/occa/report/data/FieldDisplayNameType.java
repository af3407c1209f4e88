/*
 * Defines five display-name forms as fixed constants, each pairing an int code with a text label.
 * The constructor is private, so only these five instances exist. They can therefore be compared
 * with ==, and value() can be switched on, as Field.getDisplayName does.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Forms of a field's name: as stored, short, long (with table), formula form and heading.
 */
public final class FieldDisplayNameType
{
    /**
     * Codes run from 0 to 4 without gaps; they are the values value() returns and from_int
     * accepts.
     */
    public static final int _fieldName = 0;
    public static final int _shortName = 1;
    public static final int _longName = 2;
    public static final int _formulaName = 3;
    public static final int _headingText = 4;

    public static final FieldDisplayNameType fieldName = new FieldDisplayNameType(_fieldName);
    public static final FieldDisplayNameType shortName = new FieldDisplayNameType(_shortName);
    public static final FieldDisplayNameType longName = new FieldDisplayNameType(_longName);
    public static final FieldDisplayNameType formulaName = new FieldDisplayNameType(_formulaName);
    public static final FieldDisplayNameType headingText = new FieldDisplayNameType(_headingText);

    /**
     * The initial 0 is always overwritten by the constructor.
     */
    private int index = 0;

    private FieldDisplayNameType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final FieldDisplayNameType from_int(int i)
    {
        switch (i)
        {
            case _fieldName: return fieldName;
            case _shortName: return shortName;
            case _longName: return longName;
            case _formulaName: return formulaName;
            case _headingText: return headingText;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            case _fieldName: return "FieldName";
            case _shortName: return "ShortName";
            case _longName: return "LongName";
            case _formulaName: return "FormulaName";
            case _headingText: return "HeadingText";
            // This branch is not reachable, since every instance holds one of the five codes.
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
