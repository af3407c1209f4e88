/*
 * Defines six field kinds as fixed constants, each with an int code and a text label. The
 * constructor is private, so these are the only instances and identity comparison is valid.
 * from_int maps a code back to its shared constant. There is no parser for the labels, only
 * toString.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Kinds of fields.
 */
public final class FieldKind
{
    /**
     * Codes are contiguous from 0 to 5.
     */
    public static final int _unknownField = 0;
    public static final int _DBField = 1;
    public static final int _formulaField = 2;
    public static final int _parameterField = 3;
    public static final int _specialField = 4;
    public static final int _summaryField = 5;

    public static final FieldKind unknownField = new FieldKind(_unknownField);
    public static final FieldKind DBField = new FieldKind(_DBField);
    public static final FieldKind formulaField = new FieldKind(_formulaField);
    public static final FieldKind parameterField = new FieldKind(_parameterField);
    public static final FieldKind specialField = new FieldKind(_specialField);
    public static final FieldKind summaryField = new FieldKind(_summaryField);

    private int index = 0;

    private FieldKind(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final FieldKind from_int(int i)
    {
        switch (i)
        {
            case _unknownField: return unknownField;
            case _DBField: return DBField;
            case _formulaField: return formulaField;
            case _parameterField: return parameterField;
            case _specialField: return specialField;
            case _summaryField: return summaryField;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            // The label for the unknown kind is Unknown, not the constant's name.
            case _unknownField: return "Unknown";
            case _DBField: return "DBField";
            case _formulaField: return "FormulaField";
            case _parameterField: return "ParameterField";
            case _specialField: return "SpecialField";
            case _summaryField: return "SummaryField";
            // This branch is not reachable, since the only instances hold codes 0 to 5.
            default: return null;
        }
    }

    public int value()
    {
        // Returns the code, which from_int accepts to give back the same instance.
        return index;
    }
}
