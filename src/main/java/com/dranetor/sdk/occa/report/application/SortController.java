package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupOptions;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITopNSort;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.TopNSort;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSortException;

import java.util.Locale;

/**
 * <p>
 * The SortController class centralizes sort definition auxiliary functions.
 * </p>
 * 
 */
public class SortController {
    /**
     * The DataDefController.
     */
    private DataDefController dataDefController = null;

    /** The Locale. */
    private Locale locale = null;

    /**
     * Constructor.
     * 
     * @param con
     *            The Data Definition Controller.
     */
    SortController(DataDefController con) {
        // The locale is read once here and used for every error message. con must not be null.
        dataDefController = con;
        locale = dataDefController.getProductLocale();
    }

    /**
     * Inserts an ISort object, on the specified field, to the Sorts object,
     * returning the index where the sort was added.
     * 
     * @param sortIndex
     *            Location in which the sort is to be inserted. An index of '0'
     *            inserts the sort before all existing sorts. A negative value or
     *            an index greater than Sorts.count inserts the sort at the end
     *            of the object.
     * @param sort
     *            The ISort object to be added to the Sorts object.
     * @return The index of the newly inserted sort.
     * @throws ReportSDKException
     *             if the field cannot be sorted on, the sort direction is
     *             invalid or the position is invalid.
     */
    public int add(int sortIndex, ISort sort) throws ReportSDKException {
        // Validation runs on the sort as passed, before any conversion to a top N sort, so a plain
        // sort must already carry a direction valid for plain sorts.
        dataDefController.checkState();
        validateSort(sort);

        IField sortField = sort.getSortField();

        // A plain sort on a field that allows a top N sort is replaced by a
        // top N sort.
        if (!(sort instanceof com.dranetor.sdk.occa.report.data.ITopNSort) && canTopNSortOn(sortField)) {
            // Only the direction and the field are carried over; other settings of the plain sort
            // are dropped.
            ITopNSort topNSort = new TopNSort();
            topNSort.setDirection(sort.getDirection());
            topNSort.setSortField(sortField);
            sort = topNSort; //replace the normal sort.
        }

        // This is checked with the caller's index, before any sorts are removed.
        if (!isPositionValid(sortIndex, sortField)) {
            ReportSDKSortException.throwReportSDKSortException(-2147213305, SDKResourceManager
                    .getString("Error_SortExisting", locale));
        }

        // Remove the previous sorts on the field's group condition and get the
        // corrected position for insertion, unless a plain sort on a date/time
        // field is inserted outside the groups.
        if (((sortIndex >= 0) && (sortIndex < dataDefController.getDataDefinition().getGroups().size()))
                || ((sortField.getType() != FieldValueType.dateField) && (sortField.getType() != FieldValueType.dateTimeField)
                        && (sortField.getType() != FieldValueType.timeField))
                || (sort instanceof ITopNSort)) {
            // Example with 2 groups: a plain date sort at index 5 or -1 leaves the existing sorts
            // on its field in place; at index 1 they are removed and the index is corrected.
            sortIndex = removeConditionSorts(sortField, sortIndex);
        }
        // insertSort is asked to look the index up again by field.
        return insertSort(sortIndex, sort, true);
    }

    /**
     * Adds a sort with the given direction on the given field. A summary field
     * gets a top N sort.
     * 
     * @param sortIndex
     *            the index to insert the sort.
     * @param field
     *            the field to sort on.
     * @param direction
     *            the sort direction.
     * @param refreshIndex
     *            whether to look up the index of the sort after inserting it.
     * @return the index of the new sort.
     * @throws ReportSDKException
     *             if the field cannot be sorted on or is already sorted on.
     */
    int addSort(int sortIndex, IField field, SortDirection direction, boolean refreshIndex) throws ReportSDKException {
        if (field == null) {
            throw new NullPointerException();
        }
        if (!canSortOn(field)) {
            ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                    .getString("Error_CannotSort", locale));
        }
        // Position 0 is checked, not sortIndex. A field that already has a sort passes only if it
        // is a date or time field sorted outside the groups and there is at least one group.
        if (!isPositionValid(0, field)) {
            ReportSDKSortException.throwReportSDKSortException(-2147213305, SDKResourceManager
                    .getString("Error_SortExisting", locale));
        }
        // Sorts on the field's group condition are removed first, and the returned index accounts
        // for sorts removed before it.
        int position = removeConditionSorts(field, sortIndex);
        // A summary field gets a top N sort whose not-in-top/bottom name comes from the resource
        // Str_TopNSortOthers; any other field gets a plain sort.
        if (!(field instanceof ISummaryField)) {
            ISort sort = new Sort();
            sort.setDirection(direction);
            sort.setSortField(field);
            return insertSort(position, sort, refreshIndex);
        }
        ITopNSort topNSort = new TopNSort();
        topNSort.setSortField(field);
        topNSort.setDirection(direction);
        topNSort.setNotInTopBottomName(SDKResourceManager.getString("Str_TopNSortOthers", locale));
        return insertSort(position, topNSort, refreshIndex);
    }

    /**
     * to insert a sort into DataDefinition.
     * 
     * @param sortIndex
     *            the index to insert the sort.
     * @param sort
     *            the sort to insert.
     * @return the index of the new sort.
     * @throws ReportSDKException
     *             by the remoting op.
     */
    private int insertSort(int sortIndex, ISort sort, boolean refreshIndex) throws ReportSDKException {
        // The operation is applied to the remote agent, and its result index is used unless
        // refreshIndex asks for a lookup.
        SortAddOperation addOperation = new SortAddOperation();
        addOperation.setController(dataDefController);
        addOperation.setSortToAdd(sortIndex, sort);
        dataDefController.applyToRemoteAgent(addOperation, false);
        int result = addOperation.getResultIndex();
        // Only an index of exactly -1 moves the group sorts to the front; any other index,
        // including other negative ones, just reloads the groups. sortGroupsFirst itself does not
        // reload the groups.
        if (sortIndex == -1) {
            sortGroupsFirst();
        } else {
            // Reinitialize groups
            dataDefController.getGroupController().reloadGroups();
        }

        // The lookup returns the first sort with the same formula form, which can be an older sort
        // on the same date or time field.
        if (refreshIndex) {
            // The sort may have been moved, so search for it.
            result = findSortIndex(0, sort.getSortField());
        }
        return result;
    }

    /**
     * Inserts a copy of a sort at a specified 0-relative index.
     * 
     * @param sortIndex
     *            The position in which to insert the sort. A negative value or
     *            a value greater than the sort count appends the sort to the
     *            end.
     * @param sort
     *            The sort to copy.
     * @return A 0-relative index of the inserted sort.
     * @throws ReportSDKException
     *             if the field of the sort is not found.
     * 
     */
    int addCopy(int sortIndex, ISort sort) throws ReportSDKException {
        // The parameter is already an ISort, so this test fails only for null. The sort must also
        // implement IClone.
        if (!(sort instanceof ISort)) {
            throw new IllegalArgumentException();
        }
        ISort newsort = (ISort) ((IClone) sort).clone(true);
        IField field = newsort.getSortField();
        // A sort without a field is copied as it is. A field that does not resolve in the data
        // definition is an error.
        if (field != null) {
            field = dataDefController.resolveField(field);
            if (field == null) {
                ReportSDKSortException.throwReportSDKSortException(-2147213310, SDKResourceManager
                        .getString("Error_SortFieldNotFound", locale));
            }
            newsort.setSortField(field);
        }
        // The copy goes into the local list only, with no remote operation and no group reload.
        return insertSortIntoList(dataDefController.dataDefinition.getSorts(), sortIndex, newsort);
    }

    /**
     * to insert an ISort into an list.
     * 
     * @param list
     *            the ISort list.
     * @param sortIndex
     *            the position to insert.
     * @param sort
     *            the ISort object.
     * @return the index where the sort was added.
     */
    private int insertSortIntoList(Sorts list, int sortIndex, ISort sort) {
        int slen = list.size();
        // Example: with 3 sorts, an index of -1, 3 or 7 appends at 3.
        if ((sortIndex < 0) || (sortIndex > slen)) {
            sortIndex = slen;
        }
        list.add(sortIndex, sort);
        return sortIndex;
    }

    /**
     * to return if you can add sort on the given field.
     * 
     * @param field
     *            the IField to test;
     * @return true if you can add a sort for the given field; otherwise, false.
     */
    public boolean canSortOn(IField field) {
        // A field is sortable if it can be grouped on or can take a top N sort.
        boolean sortable = dataDefController.getGroupController().canGroupOn(field);
        if (!sortable) {
            sortable = canTopNSortOn(field);
        }
        return sortable;
    }

    /**
     * to return if you can add a TopN sort on the given field. This kind of
     * sort is only supported for a summary field that has a group which is not
     * a specified group.
     * 
     * @param field
     *            the IField to test;
     * @return true if you can add a TopN sort for the given field; otherwise,
     *         false.
     */
    public boolean canTopNSortOn(IField field) {
        if (field == null) {
            return false;
        }

        if (field instanceof ISummaryField) {

            // A summary field without a group, or whose group uses specified group options, cannot
            // take a top N sort.
            IGroup group = ((ISummaryField) field).getGroup();
            if (group == null) {
                return false;
            }

            IGroupOptions options = group.getOptions();
            if (options != null && options instanceof ISpecifiedGroupOptions) {
                return false;//Top N sort should not sort a summary field in a
                // group that uses specific sort on that group.
            }

            return true;
        }

        return false;
    }

    /**
     * to validate the sort.
     * 
     * @param sort
     *            the ISort to validate
     * @throws ReportSDKException
     *             the exceptions that can be thrown.
     */
    private void validateSort(ISort sort) throws ReportSDKException {
        // sort must not be null.
        IField sortField = sort.getSortField();

        // Set only for a top N sort.
        ITopNSort topNSort = null;

        // A top N sort needs a summary field valid for top N and a non-negative count of
        // individual groups. Any other sort needs a sortable field.
        if (sort instanceof ITopNSort) { //top N sort
            topNSort = (ITopNSort) sort;
            if (!canTopNSortOn(sortField)) {
                ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                        .getString("Error_InvalidTopNSortfield", locale));
            }
            if (topNSort.getNIndividualGroups() < 0) {
                ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                        .getString("Error_InvalidSortNIndividualGroups", locale));
            }
        } else if (!canSortOn(sortField)) { //normal sort
            ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                    .getString("Error_CannotSort", locale));
        }

        if (sortField instanceof ISummaryField) {
            // A summary field needs a group, and that group must not be a
            // specified group.
            IGroup group = ((ISummaryField) sortField).getGroup();
            if (group == null) {
                ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                        .getString("Error_CannotSort", locale));
            }

            IGroupOptions options = group.getOptions();
            if (options instanceof ISpecifiedGroupOptions) {
                ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                        .getString("Error_CannotUseSummaryfieldToSortSpecifiedGroup", locale));
            }
        }

        // 0 and 1 are accepted for any sort, and 4 to 7 only for a top N sort. Every other value,
        // including 2 and 3, is rejected.
        int dir = sort.getDirection().value();
        switch (dir) {
        case SortDirection._ascendingOrder:
        case SortDirection._descendingOrder:
            break;
        // The remaining valid directions are only allowed for a top N sort.
        case 4:
        case 5:
        case 6:
        case 7: {
            if (topNSort == null) {
                ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                        .getString("Error_InvalidSortDirection", locale));
            }
            break;
        }
        default:
            ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                    .getString("Error_InvalidSortDirection", locale));
        }
    }

    /**
     * Moves the sorts on the group condition fields, each followed by the sort
     * on a summary field of that group, to the front, in the order of the
     * groups.
     * 
     * @throws ReportSDKException
     *             by the remoting op.
     */
    void sortGroupsFirst() throws ReportSDKException {
        // For each group in order, the sort on its condition field goes to the next front slot,
        // and the sort on a summary of that group goes right after it. Only sorts found within the
        // first glen positions are moved. Example: with groups on A then B and sorts [B, A], A
        // moves to 0 and B follows at 1. The moves pass false, so the groups are not reloaded
        // after each step.
        Groups groups = dataDefController.dataDefinition.getGroups();
        int sortCount = 0;
        int glen = groups.size();
        for (int i = 0; i < glen; i++) {
            IField field = groups.getGroup(i).getConditionField();
            // Searching from 0 each time uses the indexes as shifted by the earlier moves.
            int index = findSortIndex(0, field);
            if (index >= 0 && index < glen) {
                if (index != sortCount) {
                    moveSortAt(index, sortCount, false);
                }
                sortCount++;
            }
            int groupSortIndex = indexOfGroupSort(0, field);
            if (groupSortIndex >= 0 && groupSortIndex < glen) {
                if (groupSortIndex != sortCount) {
                    moveSortAt(groupSortIndex, sortCount, false);
                }
                sortCount++;
            }
        }
    }

    /**
     * to test if the index is a valid position for adding the sort on the given
     * field. A field without a sort can be sorted anywhere. A date/time field
     * that is already sorted on can get a second sort only on the other side of
     * the group boundary: inside the groups if the existing sort is outside,
     * and outside if it is inside.
     * 
     * @param position
     *            the position to insert
     * @param field
     *            the IField to check
     * @return true if the position is valid for adding the sort; otherwise,
     *         false.
     */
    boolean isPositionValid(int position, IField field) {
        // A field without a sort, including a null field, is always valid. A field of any type
        // other than date or time that already has a sort is never valid.
        int index = findSortIndex(0, field);
        if (index < 0) {
            return true;
        }

        if (field.getType() == FieldValueType.dateField || field.getType() == FieldValueType.dateTimeField
                || field.getType() == FieldValueType.timeField) {
            int count = dataDefController.getDataDefinition().getGroups().size();
            // Example with 3 groups and an existing date sort at 1: positions 0 to 2 are refused,
            // while 5 or -1 are allowed. With the existing sort at 4, the reverse holds.
            if ((index < count) && (position >= 0 && position < count)) {
                return false; // can't insert since the sort is currently inside
                // a group.
            } else if ((index >= count) && (position < 0 || position >= count)) {
                return false; // can't insert since the sort is not inside a
                // group.
            }
            return true;
        }
        return false;
    }

    /**
     * to get index of a sort on a IField.
     * 
     * @param startIndex
     *            the position to start the search
     * @param field
     *            the IField to check
     * @return a 0-relative index or -1.
     */
    int findSortIndex(int startIndex, IField field) {
        if (field == null) {
            return -1;
        }

        Sorts sorts = dataDefController.dataDefinition.getSorts();
        // Sorts are matched by the exact formula form of their field, starting at startIndex
        // inclusive, and only the first match is returned.
        String formula = field.getFormulaForm();
        for (int i = startIndex, len = sorts.size(); i < len; i++) {
            if (formula.compareTo(sorts.getSort(i).getSortField().getFormulaForm()) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * to get a sort by a IField.
     * 
     * @param field
     *            the IField to check.
     * @throws NullPointerException
     *             when the IField is null.
     * @return the ISort on the field, or null if there is none.
     */
    public ISort findSort(IField field) throws ReportSDKException {
        if (field == null) {
            throw new NullPointerException();
        }
        int index = findSortIndex(0, field);
        if (index < 0) {
            return null;
        }
        return getSortAt(index);
    }

    /**
     * to find a sort on a summary field whose group has the given condition
     * field.
     * 
     * @param startIndex
     *            the position to start the search
     * @param field
     *            the group condition field.
     * @return the position where a sort is found, -1 if not found.
     */
    private int indexOfGroupSort(int startIndex, IField field) {
        if (field == null) {
            return -1;
        }

        // This matches sorts on summary fields whose group's condition field has the same formula
        // form. Summary fields without a group or condition field are skipped.
        Sorts sorts = dataDefController.dataDefinition.getSorts();
        String formula = field.getFormulaForm();

        for (int i = startIndex, len = sorts.size(); i < len; i++) {
            ISort sort = sorts.getSort(i);
            IField sortField = sort.getSortField();
            if (sortField instanceof ISummaryField) {
                IGroup group = ((ISummaryField) sortField).getGroup();
                if (group != null) {
                    IField condField = group.getConditionField();
                    if (condField != null && condField.getFormulaForm().compareTo(formula) == 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * to get sort at specified position.
     * 
     * @param position
     *            the position of the ISort to find.
     * @return the ISort at the specified position.
     */
    ISort getSortAt(int position) {
        return dataDefController.dataDefinition.getSorts().getSort(position);
    }

    /**
     * return the position of the given sort.
     * 
     * @throws ReportSDKException
     *             to throw the exception when the sort does not exist in the
     *             datadefinition.
     */
    private int indexOfExistingSort(ISort sort) throws ReportSDKException {
        // The sort is looked up in the data definition's list, and a sort not found there raises
        // the error.
        int index = dataDefController.getDataDefinition().getSorts().findIndexOf(sort);
        if (index < 0) {
            ReportSDKSortException.throwReportSDKSortException(-2147213309, SDKResourceManager.getString(
                    "Error_SortNotFound", locale));
        }
        return index;
    }

    /**
     * Modifies an existing ISort object at a specified 0-relative index.
     * 
     * @param sortIndex
     *            The 0-relative index of the sort to be modified.
     * @param sort
     *            The ISort.
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown in the following
     *             conditions*the index of the sort that needs to be modified,
     *             is invalid *the IField object contained in the sort for
     *             modification request is invalid
     */
    public void modify(int sortIndex, ISort sort) throws ReportSDKException {
        // The index is checked before modifySortAt compares the fields.
        dataDefController.checkState();
        checkSortExists(sortIndex);
        modifySortAt(sortIndex, sort);
    }

    /**
     * Modifies an existing Sort object using a pre-existing Sort object.
     * 
     * @param oldSort
     *            The old ISort object.
     * @param newSort
     *            The the new ISort.
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown in the following
     *             conditions*the old Sort is not an existing one, *the IField
     *             object contained in the sort for modification request is
     *             invalid
     */
    public void modify(ISort oldSort, ISort newSort) throws ReportSDKException {
        dataDefController.checkState();
        // internally use the position instead of a Sort object reference;
        int idx = indexOfExistingSort(oldSort);
        if (idx > -1) {
            modifySortAt(idx, newSort);
        }
    }

    /**
     * to modify the sort at a specified position; the old sort and the
     * modifying sort cannot change the IField element.
     * 
     * @param sortIndex
     *            the position to modify a sort
     * @param newSort
     *            the new ISort to replace sort at the given index.
     * @throws ReportSDKException
     *             if the sort field changes or the new sort is invalid.
     */
    private void modifySortAt(int sortIndex, ISort newSort) throws ReportSDKException {

        ISort oldSort = getSortAt(sortIndex);
        if (oldSort == null) {
            throw new IllegalArgumentException();
        }

        // The new sort must be on the same field as the old one, as tested by hasContent; only its
        // other settings may change. The old field must implement IClone.
        IField oldSortF = oldSort.getSortField();
        IField newSortF = newSort.getSortField();

        //The oldSortField cannot be changed
        if (!((IClone) oldSortF).hasContent(newSortF)) {
            ReportSDKSortException.throwReportSDKSortException(-2147213300, SDKResourceManager
                    .getString("Error_SortingFieldChanging", locale));
        }
        replaceSortAt(sortIndex, newSort);
    }

    /**
     * to replace the old sort with a new sort at specified position.
     * 
     * @param position
     *            the position of the ISort to be replaced.
     * @param newSort
     *            the ISort to replace sort at the given index.
     * @throws ReportSDKException
     *             By validateSort or the remoting op.
     */
    private void replaceSortAt(int position, ISort newSort) throws ReportSDKException {
        // The replacement is validated like a new sort and then applied remotely at the same
        // position. Unlike a remove or a public move, this does not reload the groups.
        validateSort(newSort);
        SortModifyOperation modifyOperation = new SortModifyOperation();
        modifyOperation.setController(dataDefController);
        modifyOperation.setSortToModify(position, newSort);
        dataDefController.applyToRemoteAgent(modifyOperation, false);
    }

    /**
     * to copy a new sort into the local sort at specified position.
     * 
     * @param position
     *            the position of the ISort to be updated.
     * @param newSort
     *            the ISort to copy from.
     * @throws ReportSDKException
     *             if the sort field is not found.
     */
    void updateSortAt(int position, ISort newSort) throws ReportSDKException {
        Sorts list = dataDefController.dataDefinition.getSorts();
        // Only an existing position may be updated. This changes the local list without any remote
        // operation.
        if ((0 > position) || (position >= list.size()))
            throw new IllegalArgumentException(); ////illegal position

        ISort sort = (ISort) list.get(position);
        // The test fails only for a null newSort, which leaves the stored sort unchanged.
        if (newSort instanceof ISort) {
            ((IClone) newSort).copyTo(sort, true);
            IField field = sort.getSortField();
            field = dataDefController.resolveField(field);
            //special fields summary field are not in the dataDefinition.
            if (field == null && !(sort.getSortField() instanceof ISummaryField)) {
                ReportSDKSortException.throwReportSDKSortException(-2147213310, SDKResourceManager
                        .getString("Error_SortFieldNotFound", locale));
            }
            if (field != null) {
                sort.setSortField(field);
            }
        }
    }

    /**
     * Moves the order position of an existing sort to a new position in the
     * ISorts object.
     * 
     * @param oldSortIndex
     *            The 0-relative index of current sort.
     * @param newSortIndex
     *            The 0-relative index of new sort location. A negative value or
     *            an index greater than Count moves the sort to end of the
     *            Sorts object.
     * @throws ReportSDKException
     *             if the index of the sort to be moved is invalid
     */
    public void move(int oldSortIndex, int newSortIndex) throws ReportSDKException {
        dataDefController.checkState();
        checkSortExists(oldSortIndex);
        moveSort(oldSortIndex, newSortIndex);
    }

    /**
     * to move a sort
     * 
     * @param sort
     *            the sort to move
     * @param newIndex
     *            the position where the sort moves to.
     * @throws ReportSDKException
     *             the exception will be thrown when the sort being moved
     *             doesn't exist, or by the remoting op.
     */
    public void move(ISort sort, int newIndex) throws ReportSDKException {
        dataDefController.checkState();
        // internally use the position instead of a Sort object reference;
        int idx = indexOfExistingSort(sort);

        if (idx > -1) {
            moveSort(idx, newIndex);
        }
    }

    /**
     * to move a sort and reload the groups.
     * 
     * @param oldIndex
     *            the old position of the sort to move.
     * @param newIndex
     *            the position where the sort moves to.
     * @throws ReportSDKException
     *             by the remoting op.
     */
    private void moveSort(int oldIndex, int newIndex) throws ReportSDKException {
        // Moves made through the public methods always reload the groups afterwards.
        moveSortAt(oldIndex, newIndex, true);
    }

    /**
     * to move a sort.
     * 
     * @param oldIndex
     *            the old position of the sort to move.
     * @param newIndex
     *            the position where the sort moves to.
     * @param respctGroups
     *            whether to reload the groups afterwards.
     * @throws ReportSDKException
     *             by the remoting op.
     */
    void moveSortAt(int oldIndex, int newIndex, boolean respctGroups) throws ReportSDKException {
        // respctGroups is false when sortGroupsFirst moves several sorts in a row.
        SortMoveOperation moveOperation = new SortMoveOperation();
        moveOperation.setController(dataDefController);
        moveOperation.setMove(oldIndex, newIndex);
        dataDefController.applyToRemoteAgent(moveOperation, false);

        // Reload the groups after the sort order changed.
        if (respctGroups) {
            dataDefController.getGroupController().reloadGroups();
        }
    }

    /**
     * to move a sort locally.
     * 
     * @param sourceIdx
     *            the position of ISort to move.
     * @param targetIdx
     *            the position where the sort move to.
     * @return the new position of the ISort.
     */
    int relocateSort(int sourceIdx, int targetIdx) {
        Sorts list = dataDefController.dataDefinition.getSorts();
        // The target index applies to the list after removal. Example: moving [A, B, C] from 0 to
        // 2 gives [B, C, A]; a target of 3 or more, or a negative one, also appends.
        ISort sort = (ISort) list.get(sourceIdx);
        list.remove(sourceIdx);
        return insertSortIntoList(list, targetIdx, sort);
    }

    /**
     * Removes a sort from the Sorts object at a specific 0-relative index.
     * 
     * @param sortIndex
     *            The 0-relative index of the existing sort to remove.
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown in the following
     *             conditions *the index of the sort to remove is invalid *the
     *             sort to remove doesn't exist in the datadefinition
     */
    public void remove(int sortIndex) throws ReportSDKException {
        dataDefController.checkState();
        checkSortExists(sortIndex);
        removeSortAt(sortIndex);
    }

    /**
     * Removes a sort from the Sorts object using an existing ISort object.
     * 
     * @param sort
     *            The ISort to remove from the ISorts object.
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown when the sort to remove
     *             doesn't exist in the datadefinition
     */
    public void remove(ISort sort) throws ReportSDKException {
        dataDefController.checkState();
        // internally use the position instead of a Sort object reference;
        int idx = indexOfExistingSort(sort);
        if (idx > -1) {
            removeSortAt(idx);
        }
    }

    /**
     * to remove the sorts inside the groups on the group condition field of the
     * specified field.
     * 
     * @param field
     *            the field whose the sorts are removed.
     * @param position
     *            the possible insertion index
     * @return the new possible insertion index
     * @throws ReportSDKException
     *             delegated from removeSortAt.
     */
    int removeConditionSorts(IField field, int position) throws ReportSDKException {
        // The condition field is the group condition of a summary field, or the field itself when
        // a group uses it as its condition. For any other field nothing is removed.
        IField groupConFd = null;
        if (field instanceof ISummaryField) {
            IGroup group = ((ISummaryField) field).getGroup();
            if (group != null) {
                groupConFd = group.getConditionField();
            }
        } else if (dataDefController.getGroupController().findGroupIndex(0, field) >= 0) {
            groupConFd = field;
        }

        if (groupConFd != null) {
            // Only sorts at indexes below the group count are removed. tempCount drops with each
            // removal because the later sorts shift down one place.
            int tempCount = dataDefController.getDataDefinition().getGroups().size();

            // remove the sorts on summary fields of the group
            for (int sortIndex = indexOfGroupSort(0, groupConFd); sortIndex >= 0 && sortIndex < tempCount; sortIndex = indexOfGroupSort(sortIndex,
                    groupConFd)) {
                // Each search restarts at the index just removed, where the next sort now sits.
                // Summary sorts of the group are removed first, then the sorts on the condition
                // field.
                removeSortAt(sortIndex);
                tempCount--;
                // Example: position 3 with a sort removed at 1 becomes 2, so it still points at
                // the same neighbour. A negative position is never changed.
                if (sortIndex < position) {
                    position--;//decrement the possible insertion index.
                }
            }

            // remove the sorts on the condition field
            for (int sortIndex = findSortIndex(0, groupConFd); sortIndex >= 0 && sortIndex < tempCount; sortIndex = findSortIndex(sortIndex,
                    groupConFd)) {
                removeSortAt(sortIndex);
                tempCount--;
                if (sortIndex < position) {
                    position--;//decrement the possible insertion index.
                }
            }
        }
        return position;
    }

    /**
     * to remove a sort at a given position.
     * 
     * @param sortIndex
     *            the position of the sort to be removed.
     * @throws ReportSDKException
     *             by the remoting op.
     */
    void removeSortAt(int sortIndex) throws ReportSDKException {
        // Each removal is its own remote operation, followed by a group reload.
        SortRemoveOperation removeOperation = new SortRemoveOperation();
        removeOperation.setController(dataDefController);
        removeOperation.setSortIndexToRemove(sortIndex);
        dataDefController.applyToRemoteAgent(removeOperation, false);
        dataDefController.getGroupController().reloadGroups();
    }

    /**
     * to remove a sort from a given position locally.
     * 
     * @param sortIndex
     *            the position of the sort to remove.
     */
    void discardSort(int sortIndex) {
        // Local change only, with no remote operation.
        dataDefController.dataDefinition.getSorts().remove(sortIndex);
    }

    /**
     * Check if the Sort exists at the specific position.
     * 
     * @param sortIndex
     *            The position to check.
     * @throws ReportSDKException
     *             ISort does not exist at the specified index of the ISorts
     *             object.
     */
    private void checkSortExists(int sortIndex) throws ReportSDKException {
        ISort sort = null;
        Sorts list = dataDefController.getDataDefinition().getSorts();
        int len = list.size();
        // An index out of range or a null entry raises the error.
        if (sortIndex > -1 && sortIndex < len) {
            sort = list.getSort(sortIndex);
        }
        if (sort == null) {
            ReportSDKSortException.throwReportSDKSortException(-2147213308, SDKResourceManager.getString(
                    "Error_SortNotFound", locale));
        }
    }

    /**
     * Modifies the direction of an existing sort.
     * 
     * @param sortIndex
     *            The 0-relative index of the ISort to be modified.
     * @param direction
     *            The SortDirection. *the index of the sort that needs to be
     *            modified, is invalid *This object should be a valid
     *            SortDirection
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown in the following
     *             conditions
     */
    public void modifySortDirection(int sortIndex, SortDirection direction) throws ReportSDKException {
        dataDefController.checkState();
        // A negative index is refused with IllegalArgumentException here, before the existence
        // check would raise a ReportSDKException.
        if ((direction == null) || (sortIndex < 0)) {
            throw new IllegalArgumentException();
        }
        checkSortExists(sortIndex);
        changeSortDirection(sortIndex, getSortAt(sortIndex), direction);
    }

    /**
     * Modifies the direction of an existing sort.
     * 
     * @param sort
     *            The ISort object to be modified.
     * @param direction
     *            The SortDirection value. *the index of the sort that needs to
     *            be modified, is invalid *This object should be a valid
     *            SortDirection
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown in the following
     *             conditions
     */
    public void modifySortDirection(ISort sort, SortDirection direction) throws ReportSDKException {
        dataDefController.checkState();
        if ((direction == null) || (sort == null)) {
            throw new IllegalArgumentException();
        }
        // internally use the position instead of a Sort object reference;
        int idx = indexOfExistingSort(sort);
        changeSortDirection(idx, sort, direction);
    }

    /**
     * to change the direction of a sort. Only modify the sort if direction has
     * changed.
     * 
     * @param sortIndex
     *            the position of the sort.
     * @param sort
     *            the sort to change.
     * @param dir
     *            the new direction.
     * @throws ReportSDKException
     *             the ReportSDKException will be thrown due to the remote agent
     *             operation.
     */
    private void changeSortDirection(int sortIndex, ISort sort, SortDirection dir) throws ReportSDKException {
        // Directions are compared by reference. The new direction is set on a clone, not on the
        // passed sort, and replaceSortAt validates the result.
        if (sort.getDirection() != dir) {
            ISort newSort = (ISort) ((IClone) sort).clone(true);
            newSort.setDirection(dir);
            replaceSortAt(sortIndex, newSort);
        }
    }

}
