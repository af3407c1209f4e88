package com.dranetor.xml.serialization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions between element text and values, and between Java class names and xsi:type names.
 */
public class XMLConverter
{
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * The xsi:type written for a class: its Java class name.
     */
    public static String getXMLFromClassName(String className)
    {
        return className;
    }

    /**
     * The class an xsi:type names. The playback handler types its elements by the short names Requests,
     * Request and Result; any other type is the class name itself.
     */
    public static String getClassNameFromXML(String xmlType)
    {
        if (xmlType.equals("Requests") || xmlType.equals("Request") || xmlType.equals("Result"))
            return "com.dranetor.proxy.remoteagent.Playback" + xmlType;
        return xmlType;
    }

    public static int getInt(String s)
    {
        return (s == null || s.trim().length() == 0) ? 0 : Integer.parseInt(s.trim());
    }

    public static Integer getInteger(String s)
    {
        return Integer.valueOf(getInt(s));
    }

    public static boolean getBooleanValue(String s)
    {
        return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equals("1"));
    }

    public static Boolean getBoolean(String s)
    {
        return Boolean.valueOf(getBooleanValue(s));
    }

    public static double getDoubleValue(String s)
    {
        return (s == null || s.trim().length() == 0) ? 0 : Double.parseDouble(s.trim());
    }

    public static Double getDouble(String s)
    {
        return Double.valueOf(getDoubleValue(s));
    }

    public static String getBooleanString(boolean b)
    {
        return b ? "true" : "false";
    }

    public static String getIntegerString(int i)
    {
        return Integer.toString(i);
    }

    public static String getDoubleString(double d)
    {
        return Double.toString(d);
    }

    public static String getDateString(Date d)
    {
        return getDateString(d, null);
    }

    public static String getDateString(Date d, TimeZone tz)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setTimeZone(tz != null ? tz : TimeZone.getDefault());
        return format.format(d);
    }

    public static String getCalendarString(Calendar c)
    {
        return getDateString(c.getTime(), c.getTimeZone());
    }

    public static Date getDate(String s, TimeZone tz)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setTimeZone(tz != null ? tz : TimeZone.getDefault());
        try
        {
            return format.parse(s.trim());
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("not a date: " + s);
        }
    }
}
