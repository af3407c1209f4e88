/*
 * Type-safe enumeration of the two report area properties: each constant carries an int code,
 * from_int maps codes back to the shared instances, and toString yields "Name" or "Format", the
 * strings ReportAreaController matches on.
 */
package com.dranetor.sdk.occa.report.application;

public final class ReportAreaPropertyEnum
{
    public static final int _name = 0;
    public static final int _format = 1;
    public static final ReportAreaPropertyEnum name = new ReportAreaPropertyEnum(_name);
    public static final ReportAreaPropertyEnum format = new ReportAreaPropertyEnum(_format);
    private int code = 0;

    private ReportAreaPropertyEnum(int value)
    {
        this.code = value;
    }

    /**
     * Any code other than 0 or 1 throws IndexOutOfBoundsException.
     */
    public static final ReportAreaPropertyEnum from_int(int value)
    {
        switch(value)
        {
        case _name:
            return name;
        case _format:
            return format;
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch(this.code)
        {
        case _name:
            return "Name";
        case _format:
            return "Format";
        default:
            return null;
        }
    }

    public int value()
    {
        return this.code;
    }
}
