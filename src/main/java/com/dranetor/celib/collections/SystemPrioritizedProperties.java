package com.dranetor.celib.collections;

import java.util.Properties;

/**
 * Settings in which a system property of the same name wins over the value held. A resolved
 * value has each ${name} in it replaced by the setting of that name.
 */
public class SystemPrioritizedProperties extends Properties
{
    public String getProperty(String key)
    {
        String value = System.getProperty(key);
        return value != null ? value : super.getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        String value = getProperty(key);
        return value != null ? value : defaultValue;
    }

    /** Null when the setting is missing or refers to a missing one. */
    public String getResolvedValue(String key)
    {
        String value = getProperty(key);
        int start;
        while(value != null && (start = value.indexOf("${")) != -1)
        {
            int end = value.indexOf('}', start);
            if(end == -1)
                break;
            String inner = getResolvedValue(value.substring(start + 2, end));
            if(inner == null)
                return null;
            value = value.substring(0, start) + inner + value.substring(end + 1);
        }
        return value;
    }

    public String getResolvedValue(String key, String defaultValue)
    {
        String value = getResolvedValue(key);
        return value != null ? value : defaultValue;
    }
}
