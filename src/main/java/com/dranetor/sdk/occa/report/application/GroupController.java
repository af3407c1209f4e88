package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * The groups of a data definition. add and removeGroupAt go through the report definition
 * controller, which also adds or removes the group's areas; the other changes are local.
 */
public class GroupController
{
    private DataDefController dataDefController = null;

    GroupController(DataDefController con)
    {
        dataDefController = con;
    }

    private Groups groups()
    {
        return dataDefController.getDataDefinition().getGroups();
    }

    /** Adds a group and its areas; an index outside 0..size appends. Returns the index used. */
    public int add(int index, IGroup group) throws ReportSDKException
    {
        dataDefController.checkState();
        return dataDefController.getReportDefController().addGroup(index, group);
    }

    /** A summary field or a field holding a memo, picture or other binary value cannot be grouped on. */
    public boolean canGroupOn(IField field)
    {
        if (field == null || field instanceof ISummaryField)
            return false;
        FieldValueType type = field.getType();
        return type != FieldValueType.persistentMemoField && type != FieldValueType.blobField
            && type != FieldValueType.bitmapField && type != FieldValueType.iconField
            && type != FieldValueType.pictureField && type != FieldValueType.oleField
            && type != FieldValueType.chartField;
    }

    IGroup findGroup(IField field)
    {
        int index = findGroupIndex(0, field);
        return index < 0 ? null : groups().getGroup(index);
    }

    /** The first group from startIndex on whose condition field has the field's formula form, or -1. */
    int findGroupIndex(int startIndex, IField field)
    {
        if (field == null)
            return -1;
        String formula = field.getFormulaForm();
        Groups groups = groups();
        for (int i = startIndex, len = groups.size(); i < len; i++)
        {
            IField condition = groups.getGroup(i).getConditionField();
            if (condition != null && formula.equalsIgnoreCase(condition.getFormulaForm()))
                return i;
        }
        return -1;
    }

    public IGroup getGroupAt(int index)
    {
        return groups().getGroup(index);
    }

    /** Inserts the group, and an ascending sort on its condition field at the group's position. */
    void insertGroup(int index, IGroup group) throws ReportSDKException
    {
        groups().add(index, group);
        Sort sort = new Sort();
        sort.setSortField(group.getConditionField());
        dataDefController.getSortController().addCopy(index, sort);
    }

    /** Moves the group, and its sort when that is at the group's position. */
    void moveGroup(int from, int to)
    {
        Groups groups = groups();
        IGroup group = (IGroup)groups.remove(from);
        groups.add(to, group);
        if (dataDefController.getSortController().findSortIndex(from, group.getConditionField()) == from)
            dataDefController.getSortController().relocateSort(from, to);
    }

    /** The groups are read from the data definition on every call: nothing is held to reload. */
    void reloadGroups()
    {
    }

    /** Removes the group at the index from the local model, and its sort when that is at the group's position. */
    void removeGroup(int index)
    {
        IGroup group = (IGroup)groups().remove(index);
        if (dataDefController.getSortController().findSortIndex(index, group.getConditionField()) == index)
            dataDefController.getSortController().discardSort(index);
    }

    /** Removes the group at the index and its areas. */
    void removeGroupAt(int index) throws ReportSDKException
    {
        dataDefController.getReportDefController().removeGroup(index);
    }
}
