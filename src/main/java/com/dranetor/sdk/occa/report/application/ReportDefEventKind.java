/*
 * Typed enumeration of the two report definition event kinds. Each int code maps to one shared
 * instance, so kinds can be compared with ==, and from_int and value() convert between code and
 * instance.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Kind of report definition object a report definition event carries.
 */
public final class ReportDefEventKind
{
    public static final int _reportObject = 0;
    public static final int _reportStyle = 1;

    public static final ReportDefEventKind reportObject = new ReportDefEventKind(_reportObject);
    public static final ReportDefEventKind reportStyle = new ReportDefEventKind(_reportStyle);

    private int index = 0;

    /**
     * Private, so the two static instances are the only ones that exist.
     */
    private ReportDefEventKind(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final ReportDefEventKind from_int(int i)
    {
        switch (i)
        {
            case _reportObject: return reportObject;
            case _reportStyle: return reportStyle;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public int value()
    {
        return index;
    }

    public String toString()
    {
        switch (index)
        {
            case _reportObject: return "ReportObject";
            case _reportStyle: return "ReportStyle";
            // Cannot be reached, because the constructor is only ever called with codes 0 and 1.
            default: throw new IndexOutOfBoundsException();
        }
    }
}
