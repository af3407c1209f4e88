package com.dranetor.sdk.plugin.authentication.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers of the authentication plug-ins.
 */
public class AuthUtil
{
    /** The parts joined with the separator between them (none when it is null). */
    public static String ConcatString(String[] parts, String separator)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < parts.length; i++)
        {
            if (i > 0 && separator != null)
            {
                buff.append(separator);
            }
            buff.append(parts[i]);
        }
        return buff.toString();
    }

    /** The non-empty parts of text between the separator characters. */
    public static String[] ParseString(String text, String separators)
    {
        List parts = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(text, separators);
        while (tokens.hasMoreTokens())
        {
            parts.add(tokens.nextToken());
        }
        return (String[])parts.toArray(new String[parts.size()]);
    }
}
