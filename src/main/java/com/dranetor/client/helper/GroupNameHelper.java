package com.dranetor.client.helper;

/**
 * Reads the group name fields of formulas, written as GroupName ({Table.Field}) or
 * GroupName ({Table.Field}, "condition").
 */
public final class GroupNameHelper
{
    private static final String GROUP_NAME_PREFIX = "GroupName";

    private GroupNameHelper()
    {
    }

    /**
     * Returns the field that a group name refers to, such as {Table.Field}, or null when the text is
     * not a group name.
     */
    public static String getFieldNameFromGroupName(String groupName)
    {
        if (groupName == null)
        {
            return null;
        }
        String text = groupName.trim();
        if (!text.regionMatches(true, 0, GROUP_NAME_PREFIX, 0, GROUP_NAME_PREFIX.length()))
        {
            return null;
        }
        text = text.substring(GROUP_NAME_PREFIX.length()).trim();
        if (!text.startsWith("(") || !text.endsWith(")"))
        {
            return null;
        }
        text = text.substring(1, text.length() - 1);
        // A date or time group carries its condition after the field.
        int end = text.indexOf('}');
        if (end >= 0)
        {
            text = text.substring(0, end + 1);
        }
        return text.trim();
    }
}
