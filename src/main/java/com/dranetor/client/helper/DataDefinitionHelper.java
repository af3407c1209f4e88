package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;

/**
 * Comparisons of data definition objects by the fields they refer to.
 */
public final class DataDefinitionHelper
{
    private DataDefinitionHelper()
    {
    }

    /**
     * Two fields are equal when both are null, or when their formula forms match ignoring case.
     */
    public static boolean areEqualFields(IField field1, IField field2)
    {
        if (field1 == null || field2 == null)
        {
            return field1 == field2;
        }
        return CloneUtil.equalStringsIgnoreCase(field1.getFormulaForm(), field2.getFormulaForm());
    }

    /**
     * Two groups are equal when both are null, or when they group on equal condition fields.
     */
    public static boolean areEqualGroups(IGroup group1, IGroup group2)
    {
        if (group1 == null || group2 == null)
        {
            return group1 == group2;
        }
        return areEqualFields(group1.getConditionField(), group2.getConditionField());
    }
}
