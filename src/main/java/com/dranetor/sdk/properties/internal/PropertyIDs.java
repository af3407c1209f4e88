package com.dranetor.sdk.properties.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Ids of the properties of sessions, users and stored objects. SI_NAME is the framework's id.
 */
public final class PropertyIDs
{
    public static final Integer SI_NAME = com.dranetor.enterprise.ocaframework.PropertyIDs.SI_NAME;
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

    private PropertyIDs()
    {
    }

    /** The id of the property named name, or null. */
    public static Integer define(String name)
    {
        try
        {
            Field f = PropertyIDs.class.getField(name);
            return Modifier.isStatic(f.getModifiers()) && f.getType() == Integer.class ? (Integer)f.get(null) : null;
        }
        catch(ReflectiveOperationException e)
        {
            return null;
        }
    }

    /** The name of the property with that id, or null. */
    public static String idToName(Integer id)
    {
        Field[] fields = PropertyIDs.class.getFields();
        for(int i = 0; i < fields.length; i++)
        {
            try
            {
                if(fields[i].getType() == Integer.class && id.equals(fields[i].get(null)))
                    return fields[i].getName();
            }
            catch(IllegalAccessException e)
            {
                // public fields only
            }
        }
        return null;
    }
}
