package com.dranetor.sdk.occa.report.lib;

/**
 * Type-safe enumeration of report object kinds. Each kind has one shared instance, so instances
 * can be compared with ==.
 */
public final class ReportObjectKind
{
    public static final int _field      = 1;
    public static final int _line       = 2;
    public static final int _box        = 3;
    public static final int _subreport  = 4;
    public static final int _chart      = 5;
    public static final int _blobField  = 6;
    public static final int _olapGrid   = 7;

    public static final ReportObjectKind field      = new ReportObjectKind(_field);
    public static final ReportObjectKind line       = new ReportObjectKind(_line);
    public static final ReportObjectKind box        = new ReportObjectKind(_box);
    public static final ReportObjectKind subreport  = new ReportObjectKind(_subreport);
    public static final ReportObjectKind chart      = new ReportObjectKind(_chart);
    public static final ReportObjectKind blobField  = new ReportObjectKind(_blobField);
    public static final ReportObjectKind olapGrid   = new ReportObjectKind(_olapGrid);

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
        switch (i)
        {
            case _field:        { return field; }
            case _line:         { return line; }
            case _box:          { return box; }
            case _subreport:    { return subreport; }
            case _chart:        { return chart; }
            case _blobField:    { return blobField; }
            case _olapGrid:     { return olapGrid; }
            default:            throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            case _field:        { return "Field"; }
            case _line:         { return "Line"; }
            case _box:          { return "Box"; }
            case _subreport:    { return "Subreport"; }
            case _chart:        { return "Chart"; }
            case _blobField:    { return "BlobField"; }
            case _olapGrid:     { return "OlapGrid"; }
            default:            return null;
        }
    }

    public int value()
    {
        return index;
    }
}
