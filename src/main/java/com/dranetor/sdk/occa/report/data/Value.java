package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the value classes, with the helpers that copy a payload and turn it into text.
 */
public abstract class Value implements IValue
{
    /** Duplicates a payload: IClone objects and dates are copied, immutable values are shared. */
    protected Object copyValue(Object value)
    {
        if (value instanceof IClone)
            return ((IClone)value).clone(true);
        if (value instanceof Date)
            return ((Date)value).clone();
        if (value instanceof Calendar)
            return ((Calendar)value).clone();
        return value;
    }

    /** Plain text of a payload; null gives the empty string. */
    protected String valueToText(Object value)
    {
        return (value == null) ? "" : value.toString();
    }

    /** Text of a payload formatted for a locale; null gives the empty string. */
    protected String valueToDisplayText(Object value, Locale loc)
    {
        if (value == null)
            return "";
        if (loc == null)
            loc = Locale.getDefault();
        if (value instanceof Calendar)
            value = ((Calendar)value).getTime();
        if (value instanceof Date)
            return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, loc).format(value);
        if (value instanceof Number)
            return NumberFormat.getInstance(loc).format(value);
        return value.toString();
    }
}
