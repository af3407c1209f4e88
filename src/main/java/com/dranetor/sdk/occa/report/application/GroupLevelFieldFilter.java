package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.ISummaryField;

/**
 * Accepts the fields that have one value at the level of a group path: below the innermost group
 * every field, above it only the condition fields and summaries of the path's groups (or grand totals).
 */
class GroupLevelFieldFilter
{
    private int level;
    private int groupCount;
    private IDataDefinition dataDefinition;

    GroupLevelFieldFilter(IDataDefinition dataDefinition, IGroupPath groupPath)
    {
        this.dataDefinition = dataDefinition;
        this.level = groupPath == null ? 0 : groupPath.size();
        this.groupCount = dataDefinition.getGroups().size();
    }

    boolean accept(IField field)
    {
        if (level >= groupCount)
            return true;
        for (int g = 0; g < level; g++)
            if (field == dataDefinition.getGroups().getGroup(g).getConditionField())
                return true;
        if (!(field instanceof ISummaryField))
            return false;
        ISummaryField summary = (ISummaryField) field;
        return summary.getGroup() == null
            || dataDefinition.getGroups().findIndexOf(summary.getGroup()) < level;
    }
}
