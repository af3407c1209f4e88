/*
 * Keeps the ordered list of result fields in the data definition of a DataDefController. Each
 * public add, move and remove first calls checkState, then checks the target field. It then either
 * hands the change to the ReportDefController, when the report is not empty, or builds a command
 * object and runs it through applyToRemoteAgent. Package-level helpers such as insertField,
 * relocateField, updateField and removeResultField edit the result field list directly. Lookups
 * match fields by formula form, ignoring letter case.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKResultFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSummaryFieldException;

import java.util.Locale;

public class ResultFieldController
{
	/**
	 * Read once from the controller's product locale and used for every error message lookup in
	 * this class.
	 */
	private Locale locale = null;
	private DataDefController dataDefController = null;
	
	ResultFieldController(DataDefController dataDefController)
	{
		this.dataDefController = dataDefController;
		// The controller must be non-null here, or construction fails with a NullPointerException.
		this.locale = this.dataDefController.getProductLocale();
	}
	
	/**
	 * Returns the position the field finally takes, as reported by the ReportDefController or by
	 * the command after it runs.
	 */
	public int add(int index, IField field) throws ReportSDKException {
		this.dataDefController.checkState();
		return this.addField(index, field);
	}

	
	/**
	 * Rejects a field whose formula form already exists in the result fields. For a summary field
	 * it validates the field and makes sure its group exists among the data definition groups. The
	 * summary is then rebound to the group instance stored there rather than the caller's copy.
	 */
	private int addField(int index, IField field) throws ReportSDKException {
		if (this.indexOf(field) >= 0) {
			ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213307, SDKResourceManager.getString("Error_ResultFieldExists", this.locale));
		}

		IGroup group;
		ISummaryField summaryField;
		if (field instanceof ISummaryField) {
			summaryField = (ISummaryField)field;
			this.dataDefController.getSummaryFieldController().validateSummaryField(summaryField, false);
			group = summaryField.getGroup();
			if (group != null) {
				IField conditionField = group.getConditionField();
				// The group search starts at position 0 and matches on the group's condition
				// field.
				int nIndex = this.dataDefController.getGroupController().findGroupIndex(0, conditionField);
				if (nIndex < 0) {
					this.dataDefController.getGroupController().add(-1, group);
					// The new group's index is taken as the last position, so with 3 groups
					// beforehand it is 2 before the add and 3 after; this relies on add with -1
					// appending.
					nIndex = this.dataDefController.getDataDefinition().getGroups().size() - 1;
				}

				summaryField.setGroup(this.dataDefController.getGroupController().getGroupAt(nIndex));
			}
		}

		ReportDefController reportDefController = this.dataDefController.getReportDefController();
		// Whether the report is empty decides which path performs the insertion.
		if (!reportDefController.isReportEmpty()) {
			return reportDefController.addField(index, field);
		} else {
			AddResultFieldCommand operation = new AddResultFieldCommand();
			operation.setDataDefController(this.dataDefController);
			operation.setField(index, field);
			this.dataDefController.applyToRemoteAgent(operation, false);
			// The result index is only known after the command has been applied.
			return operation.getResultIndex();
		}
	}

    /** Inserts a resolved copy of the field into the result fields. Unlike {@link #addField(int, IField)}
	 * it does not check if the field already exists.
	 */
	int insertField(int index, IField field) throws ReportSDKException
    {
		// Database, parameter and formula fields are replaced by the matching field already held
		// in the data definition, so the list stores that object, not the caller's. Any other
		// field is deep-cloned and must implement IClone, or the cast fails.
		IField field_copy = null;
		if (field instanceof IDBField)
		{
			field_copy = dataDefController.findDbFieldByFormulaForm((IDBField)field);
			if (field_copy == null)
				ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213310, SDKResourceManager.getString("Error_ResultFieldNotFound", locale));
		}
		else if (field instanceof IParameterField)
		{
			field_copy = dataDefController.resolveField(field);
			if (field_copy == null)
				ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213310, SDKResourceManager.getString("Error_ParameterNotFound", locale));
		}
		else if (field instanceof IFormulaField)
		{
			field_copy = dataDefController.resolveField(field);
			if (field_copy == null)
				ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310, SDKResourceManager.getString("Error_FormulaFieldNotFound", locale));
		}
		else
		{
			field_copy = (IField)((IClone)field).clone(true);
			if (field_copy instanceof ISummaryField)
			{
				ISummaryField summary_field = (ISummaryField)field_copy;
				IGroup summary_field_group = summary_field.getGroup();
				if (summary_field_group != null)
				{
					// The cloned summary is pointed at the matching existing group; if none
					// matches, a group exception is thrown.
					summary_field_group = dataDefController.findMatchingGroup(summary_field_group);
					if (summary_field_group == null)
						ReportSDKGroupException.throwReportSDKGroupException(-2147213308, SDKResourceManager.getString("Error_InvalidSummaryFieldGroupNotExists", locale)); //$NON-NLS-1$
					summary_field.setGroup(summary_field_group);
				}
				// The summarized field must be both present and resolvable, and each failure
				// raises the same not-found error.
				IField summarized_field = summary_field.getSummarizedField();
				if (summarized_field == null)
					ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213310, SDKResourceManager.getString("Error_SummarizedFieldNotFound", locale));
				summarized_field = dataDefController.resolveField(summarized_field);
				if (summarized_field == null)
					ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213310, SDKResourceManager.getString("Error_SummarizedFieldNotFound", locale)); //$NON-NLS-1$
				summary_field.setSummarizedField(summarized_field);
			}
		}
		// an out-of-range index appends the field at the end
		Fields cause = dataDefController.dataDefinition.getResultFields();
		// With 4 fields, an index of -1 or 7 becomes 4 and the copy is appended, while an index of
		// 4 also appends.
		int size = cause.size();
		if (index < 0 || index > size)
			index = size;
        cause.add(index, field_copy);
		return index;
	}

	/**
	 * Applies the same clamping rule to any Fields list and returns the position actually used.
	 */
	int insertInto(Fields fields, int index, IField field) {
		int size = fields.size();
		if (index < 0 || index > size) {
			index = size;
		}
		fields.add(index, field);
		return index;
	}

	private void requireFieldAt(int index) throws ReportSDKException {
		IField field = null;
		// A negative index counts as missing without querying the list.
		if (index > -1) {
			field = this.dataDefController.getDataDefinition().getResultFields().getField(index);
		}

		if (field == null) {
			ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213310, SDKResourceManager.getString("Error_ResultFieldNotFound", this.locale));
		}

	}

	int indexOf(IField field) {
		// A null field throws instead of returning -1.
		if (field == null) {
			throw new NullPointerException();
		} else {
			return this.indexOfFormula(field.getFormulaForm());
		}
	}

	int indexOfFormula(String formula) {
		if (formula == null) {
			throw new NullPointerException();
		}
		Fields fields = this.dataDefController.dataDefinition.getResultFields();
		int fieldCount = fields.size();
		for (int i = 0; i < fieldCount; ++i) {
			IField field = fields.getField(i);
			// The first case-insensitive match wins, so forms that differ only in letter case
			// count as the same field, and addField rejects them as duplicates.
			if (field.getFormulaForm().compareToIgnoreCase(formula) == 0) {
				return i;
			}
		}
		return -1;
	}

	IField getResultField(int index) {
		return this.dataDefController.dataDefinition.getResultFields().getField(index);
	}

	/**
	 * Turns the -1 from indexOf into a not-found exception, so callers always get a valid index.
	 */
	int findIndex(IField field) throws ReportSDKException {
		int index = this.indexOf(field);
		if (index < 0) {
			ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213310, SDKResourceManager.getString("Error_ResultFieldNotFound", this.locale));
		}

		return index;
	}

	IField getFieldAt(int index) {
		return (IField)this.dataDefController.dataDefinition.getResultFields().get(index);
	}

	/**
	 * Copies the given field's attributes into the stored field in place, so the list keeps the
	 * same object. It then re-resolves a summary's summarized field against the data definition.
	 * An index outside 0 to size-1 throws IllegalArgumentException.
	 */
	void updateField(int index, IField field) throws ReportSDKException {
		Fields fields = this.dataDefController.dataDefinition.getResultFields();
		if (index >= 0 && index < fields.size()) {
			IField destField = (IField)fields.get(index);
			// A null field skips the copy, leaving only the re-resolution step.
			if (field instanceof IField) {
				((IClone)field).copyTo(destField, true);
			}

			IField sumField;
			if (destField instanceof ISummaryField) {
				ISummaryField summaryField = (ISummaryField)destField;
				sumField = summaryField.getSummarizedField();
				sumField = this.dataDefController.resolveField(sumField);
				if (sumField == null) {
					ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213310, SDKResourceManager.getString("Error_SummarizedFieldNotFound", this.locale));
				}

				summaryField.setSummarizedField(sumField);
			}

		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Only the source index is checked here. When source and destination are equal, nothing
	 * changes once that check passes.
	 */
	public void move(int index, int destination) throws ReportSDKException {
		this.dataDefController.checkState();
		this.requireFieldAt(index);
		if (index != destination) {
			ReportDefController reportDefController = this.dataDefController.getReportDefController();
			if (!reportDefController.isReportEmpty()) {
				reportDefController.moveResultField(index, destination);
			} else {
				MoveResultFieldCommand operation = new MoveResultFieldCommand();
				operation.setDataDefController(this.dataDefController);
				operation.setMove(index, destination);
				this.dataDefController.applyToRemoteAgent(operation, false);
			}
		}
	}

	public void move(IField field, int destination) throws ReportSDKException {
		this.dataDefController.checkState();
		int index = this.findIndex(field);
		this.move(index, destination);
	}

	/**
	 * Removes first and then inserts, so dstIndex refers to positions after the removal. With 5
	 * fields, moving 1 to 3 leaves 4 fields and puts the field at index 3. Any dstIndex above 4
	 * appends it at 4.
	 */
	int relocateField(int srcIndex, int dstIndex) {
		Fields fields = this.dataDefController.dataDefinition.getResultFields();
		IField field = (IField)fields.get(srcIndex);
		fields.remove(srcIndex);
		return this.insertInto(fields, dstIndex, field);
	}

	public void remove(int index) throws ReportSDKException {
		this.dataDefController.checkState();
		this.requireFieldAt(index);
		this.removeAt(index);
	}

	public void remove(IField field) throws ReportSDKException {
		this.dataDefController.checkState();
		int index = this.findIndex(field);
		if (index < 0) {
			ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213310, SDKResourceManager.getString("Error_ResultFieldNotFound", this.locale));
		}

		this.removeAt(index);
	}

	void removeAt(int index) throws ReportSDKException {
		// The field is fetched before either path runs, so a missing field throws
		// IllegalArgumentException and nothing is changed.
		IField field = this.getResultField(index);
		if (field == null) {
			throw new IllegalArgumentException();
		} else {
			ReportDefController reportDefController = this.dataDefController.getReportDefController();
			if (!reportDefController.isReportEmpty()) {
				reportDefController.removeFieldObjects(index);
			} else {
				// On the empty-report path, group filter items and sorts that refer to a summary
				// field are removed before the command removes the field itself.
				if (field instanceof ISummaryField) {
					ISummaryField summaryField = (ISummaryField)field;
					// drop group filter elements that refer to the summary field
					for (int idx = this.dataDefController.getGroupFilterController().indexOfField(FilterType.GROUP, 0, field); idx >= 0; idx = this.dataDefController.getGroupFilterController().indexOfField(FilterType.GROUP, idx, field)) {
						int newIdx = this.dataDefController.getGroupFilterController().removeItemInternal(FilterType.GROUP, idx, true);
						// When the removal returns a lower index, the next search starts there, so
						// items shifted before idx are not skipped.
						if (newIdx != -1 && newIdx < idx) {
							idx = newIdx;
						}
					}

					for (int idx = this.dataDefController.getSortController().findSortIndex(0, field); idx >= 0; idx = this.dataDefController.getSortController().findSortIndex(idx, field)) {
						// The next search restarts at the same idx, because the later sorts shift
						// down by one after each removal.
						this.dataDefController.getSortController().removeSortAt(idx);
					}
				}

				RemoveResultFieldCommand operation = new RemoveResultFieldCommand();
				operation.setDataDefController(this.dataDefController);
				operation.setIndex(index);
				this.dataDefController.applyToRemoteAgent(operation, false);
			}

		}
	}

	/**
	 * Removes directly, with no index check and no cleanup of the filters or sorts that refer to
	 * the field.
	 */
	void removeResultField(int index) {
		this.dataDefController.dataDefinition.getResultFields().remove(index);
	}

	public void add(Fields fields) throws ReportSDKException {
		this.dataDefController.checkState();
		if (fields == null) {
			throw new IllegalArgumentException();
		} else {
			// Each field is appended with index -1. An exception from any field stops the loop,
			// and the fields added before it stay in the list.
			for (int i = 0; i < fields.size(); ++i) {
				this.addField(-1, fields.getField(i));
			}

		}
	}
}
