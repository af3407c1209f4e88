/*
 * Maps property names to Integer ids through public static fields, and maps ids back to names by
 * reflection. SI_NAME takes its value from the framework's PropertyIDs class, and the rest are
 * fixed small integers in blocks. define looks up a field by name and falls back to parsing a
 * numeric name, while idToName scans the public fields for one whose Integer value equals the id.
 * Because both use reflection, an id declared here as a public static Integer is known to them at
 * once, with no table to update.
 */
package com.dranetor.sdk.properties.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Ids of the properties of sessions, users and stored objects. SI_NAME is the framework's id.
 */
public final class PropertyIDs
{
    /**
     * The value comes from the framework's class; if it equals one of the literal ids below,
     * idToName returns whichever of the two fields getFields lists first, and that order is
     * unspecified.
     */
    public static final Integer SI_NAME = com.dranetor.enterprise.ocaframework.PropertyIDs.SI_NAME;
    /**
     * These ids run from 4 to 15 with no gaps; each value must stay unique here for idToName to
     * name it reliably.
     */
    public static final Integer SESSIONID = Integer.valueOf(4);
    public static final Integer SI_APS_NAME = Integer.valueOf(5);
    public static final Integer SI_CLUSTER_NAME = Integer.valueOf(6);
    public static final Integer SI_CUID = Integer.valueOf(7);
    public static final Integer SI_FAILOVER_TOKEN = Integer.valueOf(8);
    public static final Integer SI_GUID = Integer.valueOf(9);
    public static final Integer SI_LOCALE = Integer.valueOf(10);
    public static final Integer SI_PLACEHOLDERS = Integer.valueOf(11);
    public static final Integer SI_SDK_SESSION_LOCALE = Integer.valueOf(12);
    public static final Integer SI_SERVER_LOGON_SESSION = Integer.valueOf(13);
    public static final Integer SI_SESSION_USER = Integer.valueOf(14);
    public static final Integer SI_SYSTEM_INFO = Integer.valueOf(15);
    // Stored objects of the desktop plug-ins: programs, reports and their export formats.
    public static final Integer SI_ARGS = Integer.valueOf(100);
    /**
     * This block runs from 100 to 148 in alphabetical order of names, each id one more than the
     * last.
     */
    public static final Integer SI_BINARY_SCRIPT_ALLOWED = Integer.valueOf(101);
    public static final Integer SI_CLASSPATH = Integer.valueOf(102);
    public static final Integer SI_CRED_KEY = Integer.valueOf(103);
    public static final Integer SI_ENABLED = Integer.valueOf(104);
    public static final Integer SI_ENV = Integer.valueOf(105);
    public static final Integer SI_EXT_DEPS = Integer.valueOf(106);
    public static final Integer SI_FILEEXTENSION = Integer.valueOf(107);
    public static final Integer SI_FORMAT = Integer.valueOf(108);
    public static final Integer SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE = Integer.valueOf(109);
    public static final Integer SI_FORMAT_NAME = Integer.valueOf(110);
    public static final Integer SI_FORMAT_XLS_BASEAREAGROUPNUM = Integer.valueOf(111);
    public static final Integer SI_FORMAT_XLS_BASEAREATYPE = Integer.valueOf(112);
    public static final Integer SI_FORMAT_XLS_COLHEADINGS = Integer.valueOf(113);
    public static final Integer SI_FORMAT_XLS_CONSTCOLWIDTH = Integer.valueOf(114);
    public static final Integer SI_FORMAT_XLS_CONVERT_DATE = Integer.valueOf(115);
    public static final Integer SI_FORMAT_XLS_CREATE_PAGEBREAK = Integer.valueOf(116);
    public static final Integer SI_FORMAT_XLS_EXPORT_IMAGE = Integer.valueOf(117);
    public static final Integer SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR = Integer.valueOf(118);
    public static final Integer SI_FORMAT_XLS_EXPORT_PAGEHEADER = Integer.valueOf(119);
    public static final Integer SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT = Integer.valueOf(120);
    public static final Integer SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION = Integer.valueOf(121);
    public static final Integer SI_FORMAT_XLS_SHOW_GRIDLINES = Integer.valueOf(122);
    public static final Integer SI_FORMAT_XLS_SHOW_GROUP_OUTLINES = Integer.valueOf(123);
    public static final Integer SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER = Integer.valueOf(124);
    public static final Integer SI_FORMAT_XLS_TABULARFORMAT = Integer.valueOf(125);
    public static final Integer SI_FORMAT_XLS_USECONSTCOLWIDTH = Integer.valueOf(126);
    public static final Integer SI_FORMAT_XLS_USE_FORMAT = Integer.valueOf(127);
    public static final Integer SI_FORMAT_XLS_USE_WORKSHEETFUNC = Integer.valueOf(128);
    public static final Integer SI_JAVA_ALLOWED = Integer.valueOf(129);
    public static final Integer SI_JAVA_IMPERSONATE = Integer.valueOf(130);
    public static final Integer SI_JAVA_MAIN_CLASS = Integer.valueOf(131);
    public static final Integer SI_JVMOPTIONS = Integer.valueOf(132);
    public static final Integer SI_JVMPATH = Integer.valueOf(133);
    public static final Integer SI_MIMETYPE = Integer.valueOf(134);
    public static final Integer SI_PAGEBREAK_AFTER_EACH_REPORTPAGE = Integer.valueOf(135);
    public static final Integer SI_PARENTID = Integer.valueOf(136);
    public static final Integer SI_PROCESSINFO = Integer.valueOf(137);
    public static final Integer SI_PROGID_MACHINE = Integer.valueOf(138);
    public static final Integer SI_PROGID_SCHEDULE = Integer.valueOf(139);
    public static final Integer SI_SCHEDULEINFO = Integer.valueOf(140);
    public static final Integer SI_SEPARATOR = Integer.valueOf(141);
    public static final Integer SI_TOTAL = Integer.valueOf(142);
    public static final Integer SI_TYPE = Integer.valueOf(143);
    public static final Integer SI_USE_OPTION_IN_REPORT = Integer.valueOf(144);
    public static final Integer SI_USER = Integer.valueOf(145);
    public static final Integer SI_VALUE = Integer.valueOf(146);
    public static final Integer SI_WORKINGDIR = Integer.valueOf(147);
    public static final Integer SI_XMLEXPORTFORMATTYPE = Integer.valueOf(148);
    // The report application server group of a stored report: its mode and the group's id.
    public static final Integer SI_MACHINE_R21_PROC = Integer.valueOf(300);
    /**
     * This id and the two around it take 300, 301 and 302.
     */
    public static final Integer SI_MACHINE_R21_PROC_CHOICE = Integer.valueOf(301);
    /** The authentication a user logged on with. */
    public static final Integer SI_AUTHEN_METHOD = Integer.valueOf(302);

    /**
     * No instances: every member is static.
     */
    private PropertyIDs()
    {
    }

    /** The id of the property named name (a name that is a number is that id), or null. */
    public static Integer define(String name)
    {
        // getField finds public fields only, so a private member's name is treated as unknown.
        try
        {
            // An unknown name makes getField throw NoSuchFieldException, a
            // ReflectiveOperationException, which leads to the numeric fallback; a null name
            // throws NullPointerException from getField instead.
            Field f = PropertyIDs.class.getField(name);
            // A public field that is not a static Integer gives null; define("SI_TOTAL") gives
            // 142.
            return Modifier.isStatic(f.getModifiers()) && f.getType() == Integer.class ? (Integer)f.get(null) : null;
        }
        catch(ReflectiveOperationException e)
        {
            // A name made of digits, with an optional minus sign, becomes that number: "-7" gives
            // -7 and "142" gives 142, while "12a" gives null. A digit string too large for an int
            // passes the pattern, but Integer.valueOf then throws NumberFormatException.
            return name.matches("-?[0-9]+") ? Integer.valueOf(name) : null;
        }
    }

    /** The name of the property with that id, or null. */
    public static String idToName(Integer id)
    {
        // getFields returns the public fields in no set order; the loop returns the first match it
        // meets.
        Field[] fields = PropertyIDs.class.getFields();
        for(int i = 0; i < fields.length; i++)
        {
            try
            {
                // Fields of other types are skipped, and values are compared with equals, so any
                // Integer holding 141 gives "SI_SEPARATOR"; a null id throws NullPointerException
                // here.
                if(fields[i].getType() == Integer.class && id.equals(fields[i].get(null)))
                    return fields[i].getName();
            }
            catch(IllegalAccessException e)
            {
                // public fields only
            }
        }
        // An id with no field, such as 16 or 200, gives null.
        return null;
    }
}
