/*
 * Maps the integer report object codes to one shared instance each and back, and gives each a
 * display name. The only constructor is private and is used by the ten constants, so from_int,
 * value and toString always agree. from_int(k.value()) returns k itself, which makes == comparison
 * enough.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * Type-safe enumeration of report object kinds. Each kind has one shared instance, so instances
 * can be compared with ==. The codes are the ones ReportObjectController switches on.
 */
public final class ReportObjectKind
{
    /**
     * The codes are not contiguous: 8, 10 and 11 have no kind, so from_int rejects them.
     */
    public static final int _field        = 1;
    public static final int _text         = 2;
    public static final int _line         = 3;
    public static final int _box          = 4;
    public static final int _subreport    = 5;
    public static final int _picture      = 6;
    public static final int _chart        = 7;
    public static final int _blobField    = 9;
    public static final int _fieldHeading = 12;
    public static final int _olapGrid     = 13;

    public static final ReportObjectKind field        = new ReportObjectKind(_field);
    public static final ReportObjectKind text         = new ReportObjectKind(_text);
    public static final ReportObjectKind line         = new ReportObjectKind(_line);
    public static final ReportObjectKind box          = new ReportObjectKind(_box);
    public static final ReportObjectKind subreport    = new ReportObjectKind(_subreport);
    public static final ReportObjectKind picture      = new ReportObjectKind(_picture);
    public static final ReportObjectKind chart        = new ReportObjectKind(_chart);
    public static final ReportObjectKind blobField    = new ReportObjectKind(_blobField);
    public static final ReportObjectKind fieldHeading = new ReportObjectKind(_fieldHeading);
    public static final ReportObjectKind olapGrid     = new ReportObjectKind(_olapGrid);

    /**
     * Holds the integer code; set once by the constructor and not changed afterwards.
     */
    private int index = 0;

    private ReportObjectKind(int val)
    {
        index = val;
    }

    /**
     * An unknown code throws IndexOutOfBoundsException.
     */
    public static final ReportObjectKind from_int(int i)
    {
        // Trace: from_int(9) returns blobField, while from_int(8) falls to default and throws, as
        // any negative or out-of-range code does.
        switch (i)
        {
            case _field:        { return field; }
            case _text:         { return text; }
            case _line:         { return line; }
            case _box:          { return box; }
            case _subreport:    { return subreport; }
            case _picture:      { return picture; }
            case _chart:        { return chart; }
            case _blobField:    { return blobField; }
            case _fieldHeading: { return fieldHeading; }
            case _olapGrid:     { return olapGrid; }
            default:            throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        // The default branch can't be reached through the ten constants, since each holds one of
        // the listed codes; for example olapGrid (13) gives OlapGrid.
        switch (index)
        {
            case _field:        { return "Field"; }
            case _text:         { return "Text"; }
            case _line:         { return "Line"; }
            case _box:          { return "Box"; }
            case _subreport:    { return "Subreport"; }
            case _picture:      { return "Picture"; }
            case _chart:        { return "Chart"; }
            case _blobField:    { return "BlobField"; }
            case _fieldHeading: { return "FieldHeading"; }
            case _olapGrid:     { return "OlapGrid"; }
            default:            return null;
        }
    }

    /**
     * Returns the same code that from_int accepts, for use in switch statements over the
     * underscore constants.
     */
    public int value()
    {
        return index;
    }
}
