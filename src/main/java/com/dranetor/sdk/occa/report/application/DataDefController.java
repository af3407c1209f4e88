package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.BatchCommand;
import com.dranetor.proxy.remoteagent.RemoteCommand;
import com.dranetor.proxy.remoteagent.RequestType;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.EventObject;
import java.util.Iterator;

public class DataDefController extends ReportController
{
	IDataDefinition dataDefinition = null;

	private IDatabase database = null;

	private ReportDefController reportDefController = null;
	private PropertyBag propertyBag = new PropertyBag();
	private boolean dirty = false;
	private boolean changed = false;
	private IReportDocument reportDocument = null;
	private Object owner = null;

	/**
	 * Creates DataDefController with owner
	 * @param owner - the owner of this controller
	 */

	DataDefController(Object owner)
	{
		this.owner = owner;
	}

	/**
	 * The helper function to determine if a field is a summary or formula field
	 *
	 * @param field a field
	 * @return bool value
	 */
	boolean isComputedField(IField field)
	{
		// A null field is rejected explicitly rather than reported as not computed.
		if (field == null)
		{
			throw new NullPointerException();
		}
		if (field instanceof ISummaryField)
		{
			return true;
		}
		else if (field instanceof IFormulaField)
		{
			return true;
		}
		return false;
	}

	/**
	 * The helper function to determine if a field is suitable to use in a certain filter
	 *
	 * @param filterType the filter type
	 * @param field the field
	 * @return whether the field can be used
	 */
	boolean canUseField(FilterType filterType, IField field)
	{
		if (field == null)
		{
			throw new NullPointerException();
		}
		IField f = field;
		// Record and saved-data filters accept only plain fields, while the group filter accepts
		// only summary and formula fields. A recurring formula field qualifies for both. Any other
		// filter type, VIEW_TIME or null included, throws IllegalArgumentException.
		if (filterType == FilterType.RECORD || filterType == FilterType.SAVED_DATA)
		{
			return (isPlainField(f));
		}
		else if (filterType == FilterType.GROUP)
		{
			return (isComputedField(f));
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Tells if a field is a plain field or is "computed" in some way.
	 *
	 * @param field a field
	 * @return bool value
	 */
	boolean isPlainField(IField field)
	{
		if (field == null)
		{
			throw new NullPointerException();
		}
		if (field instanceof ISummaryField)
		{
			return false;
		}
		else if (field instanceof IDBField)
		{
			// A database field counts as plain only when FieldHelper reports its type as
			// primitive.
			return (FieldHelper.isPrimitiveType(((IDBField)field).getType()));
		}
		else if (field instanceof IFormulaField)
		{
			// A formula field counts as plain only if it is recurring.
			return ((IFormulaField)field).getIsRecurring();
		}
		else if (field instanceof IParameterField)
		{
			return false;
		}
		// Field kinds not listed above count as plain.
		return true;
	}

	/**
	 * Finds the data field of the database whose formula form matches
	 * the formula form of the given DBField.
	 *
	 * @param field the DBField to look for
	 * @return the matching DBField
	 */
	IField findDbFieldByFormulaForm(IDBField field)
	{
		String formulaForm = field.getFormulaForm();
		// An empty formula form matches nothing, so the search is skipped. The database must have
		// been set before this is called.
		if (formulaForm.length() == 0)
		{
			return null;
		}
		Tables tables = database.getTables();
		int lenTables = tables.size();
		for (int i = 0; i < lenTables; ++i)
		{
			Fields fields = tables.getTable(i).getDataFields();
			int lenFields = fields.size();
			for (int j = 0; j < lenFields; ++j)
			{
				IField f = fields.getField(j);
				// The comparison ignores case, and the first match in table order wins.
				if (formulaForm.equalsIgnoreCase(f.getFormulaForm()))
				{
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Finds an IField from the data definition.
	 *
	 * @param field the IField to find in dataDefController
	 * @return the matching IField
	 */
	IField resolveField(IField field)
	{
		// Database fields are matched by formula form against the database. The other kinds are
		// located by index through their controller and then taken from the same position in the
		// data definition. Unknown kinds and misses return null.
		if (field instanceof IDBField)
		{
			return findDbFieldByFormulaForm((IDBField)field);
		}
		else if (field instanceof ISummaryField)
		{
			int index = getResultFieldController().indexOf(field);
			if (index >= 0)
			{
				return dataDefinition.getResultFields().getField(index);
			}
		}
		else if (field instanceof IParameterField)
		{
			int index = getParameterFieldController().indexOfParameter((IParameterField)field);
			if (index >= 0)
			{
				return dataDefinition.getParameterFields().getField(index);
			}
		}
		else if (field instanceof IFormulaField)
		{
			int index = getFormulaFieldController().findIndexByFormulaName((IFormulaField)field);
			if (index >= 0)
			{
				return dataDefinition.getFormulaFields().getField(index);
			}
		}
		return null;
	}

	/**
	 * Returns a group equivalent to this group with regard to the field
	 * it is grouped on.
	 *
	 * @param group a group to find
	 * @return IGroup object
	 */
	IGroup findMatchingGroup(IGroup group)
	{
		Groups groups = dataDefinition.getGroups();
		int lenGroups = groups.size();
		for (int i = 0; i < lenGroups; ++i)
		{
			IGroup group1 = groups.getGroup(i);
			IField f = group1.getConditionField();
			IField f1 = group.getConditionField();
			String formulaForm = f1.getFormulaForm();
			// Groups match when their condition fields have the same formula form, ignoring case.
			// The first match wins.
			if (formulaForm.equalsIgnoreCase(f.getFormulaForm()))
			{
				return group1;
			}
		}
		return null;
	}

	/*
	* Finds a DBField of the database by its formula name
	* @param formulaName the formula name to look for
	* @return the matching IField
	*/
	private IField findDataFieldByName(String formulaName)
	{
		Tables tables = database.getTables();
		int lenTables = tables.size();
		for (int nTable = 0; nTable < lenTables; ++nTable)
		{
			Fields fields = tables.getTable(nTable).getDataFields();
			int nIndex = fields.find(formulaName, FieldDisplayNameType.formulaName, getPreferredViewingLocale());
			if (nIndex >= 0)
			{
				return fields.getField(nIndex);
			}
		}
		return null;
	}

	/**
	 * Finds a field from the data definition
	 *
	 * @param fieldName the formula name of the field to find
	 * @return the matching IField
	 */
	IField findField(String fieldName)
	{
		// The lookup order decides which field wins when names collide: database fields first,
		// then result fields, then parameters, and finally formula fields.
		IDBField f = (IDBField)findDataFieldByName(fieldName);
		if (f != null)
		{
			return f;
		}
		int nIndex = getResultFieldController().indexOfFormula(fieldName);
		if (nIndex >= 0)
		{
			return dataDefinition.getResultFields().getField(nIndex);
		}
		nIndex = dataDefinition.getParameterFields().find(fieldName, FieldDisplayNameType.formulaName, getPreferredViewingLocale());
		if (nIndex >= 0)
		{
			return dataDefinition.getParameterFields().getField(nIndex);
		}
		nIndex = dataDefinition.getFormulaFields().find(fieldName, FieldDisplayNameType.formulaName, getPreferredViewingLocale());
		if (nIndex >= 0)
			return dataDefinition.getFormulaFields().getField(nIndex);
		return null;
	}

	/**
	 * The helper function to fire an event to fieldsListeners
	 *
	 * @param e the event kind
	 * @param command the command
	 */
	void fireEvent(ControllerEventKind e, EventObject command)
		throws ReportSDKException
	{
		// Anything other than a FieldChangeCommand is rejected before the changed flag or any
		// listener is touched.
		if (!(command instanceof FieldChangeCommand))
		{
			throw new IllegalArgumentException();
		}
		FieldChangeCommand fc = (FieldChangeCommand)command;
		IDataDefControllerEventListener fdl;
		switch (e.value())
		{
			// Added and removed events always mark the data definition as changed. A changed event
			// does so only when more than a plain value changed. The adding, removing, changing
			// and moving events leave the flag untouched.
			case ControllerEventKind._added : // added
			case ControllerEventKind._removed : // removed
				{
					changed = true;
					break;
				}

			case ControllerEventKind._changed : // changed
				{
					if (fc.getValueKind() != ValueTypeKind.VALUE)
					{
						changed = true;
					}
					break;
				}

			default :
				break;
		}
		// The size is read on every pass, so a listener added during notification is also called,
		// in list order.
		for (int i = 0; i < getEventListeners().size(); i++)
		{
			// This loop will notify ALL listeners
			fdl = (IDataDefControllerEventListener)getEventListeners().elementAt(i);
			switch (e.value())
			{
				case ControllerEventKind._adding :
					fdl.onAdding(fc);
					break;
				case ControllerEventKind._added :
					fdl.onAdded(fc);
					break;
				case ControllerEventKind._removing :
					fdl.onRemoving(fc);
					break;
				case ControllerEventKind._removed :
					fdl.onRemoved(fc);
					break;
				case ControllerEventKind._changing :
					fdl.onChanging(fc);
					break;
				case ControllerEventKind._changed :
					fdl.onChanged(fc);
					break;
				case ControllerEventKind._moving :
					fdl.onMoving(fc);
					break;
				case ControllerEventKind._moved :
					fdl.onMoved(fc);
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Accessor of the propertyBag field
	 *
	 * @return PropertyBag the property bag containing subreport info
	 */

	PropertyBag getPropertyBag()
	{
		return propertyBag;
	}

	/**
	 * Accessor of the database field
	 *
	 * @return IDatabase
	 */

	IDatabase getDatabase()
	{
		return database;
	}

	/**
	 * Accessor of the dataDefinition field
	 *
	 * @return IDataDefinition the data definition object
	 */
	public IDataDefinition getDataDefinition()
	{
		return dataDefinition;
	}

	/**
	 * filter item accessor
	 *
	 */
	IFilterItem getFilterItem(FilterType filterType, int index)
	{
		// getFilter has no filter for VIEW_TIME, so only RECORD, GROUP and SAVED_DATA are usable
		// here.
		return (IFilterItem)getFilter(filterType).getFilterItems().get(index);
	}

	/**
	 * The helper function to get filter
	 *
	 * @param filterType the filter type
	 * @return IFilter
	 */
	IFilter getFilter(FilterType filterType)
	{
		// Throws NullPointerException until setDataDefinition has supplied a definition.
		if (dataDefinition == null)
		{
			throw new NullPointerException();
		}
		if (filterType == FilterType.RECORD)
		{
			return dataDefinition.getRecordFilter();
		}
		else if (filterType == FilterType.GROUP)
		{
			return dataDefinition.getGroupFilter();
		}
		else if (filterType == FilterType.SAVED_DATA)
		{
			return dataDefinition.getSavedDataFilter();
		}
		else
		{
			return null;
		} // VIEW_TIME does not have one defined
	}

	/**
	 * Accessor
	 *
	 * @return FilterController
	 */
	FilterController getFilterController(FilterType filterType)
	{
		if (dataDefinition == null)
		{
			throw new NullPointerException();
		}
		if (filterType == FilterType.RECORD)
		{
			return getRecordFilterController();
		}
		else if (filterType == FilterType.GROUP)
		{
			return getGroupFilterController();
		}
		else if (filterType == FilterType.SAVED_DATA)
		{
			return getSavedDataFilterController();
		}
		else if (filterType == FilterType.VIEW_TIME)
		{
			// Unlike the other filter types, VIEW_TIME gets a controller even though getFilter has
			// no filter for it.
			return new FilterController(this, FilterType.VIEW_TIME);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Accessor
	 *
	 * @return FormulaFieldController
	 */
	public FormulaFieldController getFormulaFieldController()
	{
		// Each accessor builds a new controller around this one on every call, so callers share no
		// controller state between calls.
		return new FormulaFieldController(this);
	}

	/**
	 * Accessor
	 *
	 * @return GroupController
	 */
	public GroupController getGroupController()
	{
		return new GroupController(this);
	}

	/**
	 * Accessor
	 *
	 * @return FilterController
	 */
	public FilterController getGroupFilterController()
	{
		return new FilterController(this, FilterType.GROUP);
	}

	/**
	 * Accessor
	 *
	 * @return FilterController
	 */
	public FilterController getSavedDataFilterController()
	{
		return new FilterController(this, FilterType.SAVED_DATA);
	}

	/**
	 * Accessor
	 *
	 * @return ParameterFieldController
	 */
	public ParameterFieldController getParameterFieldController()
	{
		return new ParameterFieldController(this);
	}

	/**
	 * Accessor
	 *
	 * @return FilterController
	 */
	public FilterController getRecordFilterController()
	{
		return new FilterController(this, FilterType.RECORD);
	}

	/**
	 * Accessor
	 *
	 * @return FilterController
	 */
	public FilterController getViewTimeFilterController()
	{
		return new FilterController(this, FilterType.VIEW_TIME);
	}

	/**
	 * Accessor
	 *
	 * @return ReportDefController
	 */
	ReportDefController getReportDefController()
	{
		return reportDefController;
	}

	/**
	 * Accessor
	 *
	 * @return ResultFieldController
	 */
	public ResultFieldController getResultFieldController()
	{
		return new ResultFieldController(this);
	}

	/**
	 * Accessor
	 *
	 * @return SortController
	 */
	public SortController getSortController()
	{
		return new SortController(this);
	}

	/**
	 * Accessor
	 *
	 * @return SummaryFieldController
	 */
	public SummaryFieldController getSummaryFieldController()
	{
		return new SummaryFieldController(this);
	}

	/**
	 * The method tests if the report is loaded in read-only mode (document option bit 2).
	 */

	boolean isReadOnly()
	{
		return (reportDocument.getOptions() & 2) != 0;
	}

	/**
	 * This method returns a flag telling that the document is embedded.
	 */

	boolean isEmbedded()
	{
		// The document counts as embedded only when the owner passed to the constructor is an
		// EmbeddedOwner.
		return (owner instanceof EmbeddedOwner);
	}

	/**
	 * This method returns the report name
	 */

	String getReportName()
	{
		return reportDocument.getName();
	}

	/**
	 * This method returns a flag telling that data source is locked (document option bit 8).
	 */

	boolean isDataSourceLocked()
	{
		return ((reportDocument.getOptions() & 8) != 0);
	}


	/**
	 * This method tells if the data definition has changed.
	 */

	boolean isChanged()
	{
		return changed;
	}

	/**
	 * This method tells if the data def is dirty.
	 */

	 boolean isDirty()
	{
		return this.dirty;
	}

	/**
	 * Refreshes the data unless the data source is locked or the given
	 * parameter field does not require it.
	 *
	 * IParameterField field, can be null
	 * if field is null, then the data is refreshed
	 */
	void updateParameterValues(IParameterField field)
		throws ReportSDKException
	{
		boolean bUpdate = true;
		if (field != null)
		{
			// No refresh when the usage has bit 0x10 set but not bit 0x20
			boolean bIsValueSourcePrompt = (((ParameterField)field).getUsage() & 0x20) != 0;
			boolean bIsValueSourceUser = (((ParameterField)field).getUsage() & 0x10) != 0;
			bUpdate = !(!bIsValueSourcePrompt && bIsValueSourceUser);
		}
		// A null field always refreshes, and a locked data source suppresses the refresh in every
		// case.
		if (bUpdate && !isDataSourceLocked())
		{
			refreshData();
		}
	}

	/**
	 * Called when the rowset cache is refreshing.
	 * Resets the current values of the subreport and main report parameter fields.
	 */

	void onRowsetRefreshed(RowsetEvent ev)
	{
		try
		{
			// Only the REFRESHING status does anything. Subreport parameters are reset first with
			// their own report names, then the main report's parameters with a null report name.
			// Every value in the property bag must be a SubreportInfo, and the event source must
			// be a RowsetController.
			if (ev.getCacheStatus() == CacheStatus.REFRESHING)
			{
				int refreshOptions = ((RowsetController)ev.getSource()).getRefreshOptions();
				for (Iterator i = propertyBag.keySet().iterator(); i.hasNext(); )
				{
					Object reportName = i.next();
					SubreportInfo sri = (SubreportInfo)propertyBag.get(reportName);
					Fields fields = sri.getFields();
					int nFields = fields.size();
					for (int j = 0; j < nFields; ++j)
					{
						IParameterField pf = (IParameterField)fields.getField(j);
						setParameterCurrentValues(pf.getReportName(), pf, refreshOptions);
					}
				}
				Fields fields = dataDefinition.getParameterFields();
				int nFields = fields.size();
				for (int i = 0; i < nFields; ++i)
				{
					setParameterCurrentValues(null, (IParameterField)fields.getField(i), refreshOptions);
				}
			}
		}
		catch (ReportSDKException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Called when the rowset cache needs to be refreshed.
	 * Wraps a "prompt all parameter fields" call.
	 */

	void promptForParameters(RowsetEvent ev)
	{
		try
		{
			if (ev.getCacheStatus() == CacheStatus.REFRESHING)
			{
				int refreshOptions = ((RowsetController)ev.getSource()).getRefreshOptions();
				// Prompting happens only when bit 1 of the refresh options is clear. This is the
				// same bit that decides in setParameterCurrentValues whether earlier values are
				// restored.
				if ((refreshOptions & 1) == 0)
				{
					PropertyBag bag = new PropertyBag();
					bag.put("All", Boolean.TRUE);
					bag.put("IncludeOndemandSubreport", Boolean.TRUE);
					getParameterFieldController().getParameterFields(bag);
				}
			}
		}
		catch (ReportSDKException e)
		{
			// TODO deal with error
		}
	}

	/**
	 * Handles database events, and adds parameters as required.
	 *
	 */

	void applyProcedureParameters(DatabaseEvent e)
	{
		try
		{
			Fields params = null;
			DatabaseEventKind eventKind = e.getEventKind();
			Object source = e.getChangedObject();
			// Code 2 supplies the parameters of a changed procedure, and code 6 supplies a Fields
			// collection that is used directly. Other events add nothing.
			if (eventKind.value() == DatabaseEventKind._table)
			{
				if (source instanceof IProcedure)
				{
					params = ((IProcedure)source).getParameters();
				}
			}
			else if (eventKind.value() == DatabaseEventKind._parameterFields)
			{
				if (source instanceof Fields)
				{
					params = (Fields)source;
				}
			}


			if (params != null)
			{
				AddParameterCommand fcee = new AddParameterCommand();
				fcee.setOwner(this);

				int lenParams = params.size();
				for (int i = 0; i < lenParams; ++i)
				{
					// One command object is reused. Each parameter is added to it and executed at
					// once, before the next parameter is added.
					fcee.addAt(-1, (IParameterField)params.getField(i));
					applyToRemoteAgent(fcee, true);
				}
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Refreshes the formula texts of the data definition,
	 * except for events with code 4.
	 */

	void onSourceChanged(DatabaseEvent e)
	{
		DatabaseEventKind eventKind = e.getEventKind();
		switch (eventKind.value())
		{
			// Code 4 is ignored, while code 2 and every other code refresh the formula texts.
			case DatabaseEventKind._table :
				break;
			case DatabaseEventKind._tableLink :
				return;
			default :
				;
		}

		try
		{
			applyFormulaResults();
		}
		catch (Exception ex)
		{
			// just ignore
		}
	}

	/**
	 * Removes all references to the fields of a table or stored procedure.
	 */

	void onTableModified(DatabaseEvent e)
	{
		DatabaseEventKind eventKind = e.getEventKind();
		// Only code 2 events lead to reference removal.
		if (eventKind.value() != DatabaseEventKind._table)
		{
			return;
		}

		Object source = e.getChangedObject();
		try
		{
			if (source instanceof ITable)
			{
				Fields dataFields = ((ITable)source).getDataFields();
				int dataFieldsLen = dataFields.size();
				for (int i = 0; i < dataFieldsLen; ++i)
				{
					IField f = dataFields.getField(i);
					removeFieldReferences(f);
				}
			}
			if (source instanceof IProcedure)
			{
				IProcedure proc = (IProcedure)source;
				Fields params = proc.getParameters();
				Fields dataFields = proc.getDataFields();
				RemoveParameterCommand rpe = new RemoveParameterCommand();
				rpe.setOwner(this);

				int parLen = params.size();
				for (int j = parLen - 1; j >= 0; --j)
				{
					IField f = params.getField(j);
					if (f instanceof IParameterField)
					{
						IParameterField par = (IParameterField)f;
						// A parameter's references are removed before the matching data field is
						// removed.
						removeFieldReferences(par);
						int dataFlIndex = dataFields.findIndexOf(par);
						if (dataFlIndex >= 0)
						{
							rpe.setIndex(dataFlIndex);
							applyToRemoteAgent(rpe, true);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Refreshes the formula texts of the data definition on events with code 5.
	 */

	void onFormulasChanged(DatabaseEvent e)
	{
		DatabaseEventKind eventKind = e.getEventKind();
		if (eventKind.value() != DatabaseEventKind._dataSource)
		{
			return;
		}

		try
		{
			applyFormulaResults();
		}
		catch (Exception ex)
		{
			// just ignore
		}
	}

	/**
	 * Tries to parse the prompt string as a parameter field prompt string
	 * of the form {?name [index] ...}.
	 * The parsed result is not applied; this function always returns false.
	 */

	boolean parseParameterPrompt(String promptText, IParameterField pf, int nIndex)
	{
		if ((promptText == null) || (pf == null))
		{
			throw new NullPointerException();
		}

		if (promptText.length() == 0)
		{
			return false;
		}

		String rest = new String(promptText);
		final int length = rest.length();
		int i;
		for (i = 0; i < length; ++i)
		{
			String substr = rest.substring(i, i);
			if (substr.equals("{"))
			{
				rest = rest.substring(i + 1);
				break;
			}

			// skip any leading spaces
			if (rest.charAt(i) == ' ')
			{ // blank
				continue;
			}
			else
			{
				return false;
			}

		}

		String prompt = null;
		int nPromptLength = 0;
		for (i = 0; i < length; ++i)
		{
			String substr = rest.substring(i, i);
			if (substr.equals("?"))
			{
				prompt = rest.substring(i + 1);
				nPromptLength = 0;
				rest = rest.substring(i + 1);
				break;
			}

			// skip any leading spaces
			if (rest.charAt(i) == ' ')
			{ // blank
				continue;
			}
			else
			{
				return false;
			}

		}

		for (i = 0; i < length; ++i)
		{
			String substr = rest.substring(i, i);
			if (substr.equals("}"))
			{
				rest = new StringBuffer().append(rest).append(rest.substring(i + 1)).toString();
				break;
			}
			else
			{
				nPromptLength++;
			}
		}

		int nIndex2 = 0;
		for (i = 0; i < length; ++i)
		{
			if (rest.charAt(i) == '[')
			{
				rest = rest.substring(i + 1);
				nIndex2 = 1;
				break;
			}

			// skip any leading spaces
			if (rest.charAt(i) == ' ')
			{ // blank
				continue;
			}
			else
			{
				return false;
			}
		}

		String name;
		if (nIndex2 != 0)
		{
			String strIndex = new String(rest);
			for (i = 0; i < length; ++i)
			{
				if (rest.charAt(i) == ']')
				{
					rest = rest.substring(i + 1);
					break;
				}
			}

			for (i = 0; i < length; ++i)
			{
				if (rest.charAt(i) == ' ')
				{
					return false;
				}
			}

			Integer.parseInt(strIndex);
		}

		// trim trailing spaces from the prompt length
		for (i = nPromptLength - 1; i > 0; i--)
		{
			if (prompt.charAt(i) == ' ')
			{
				--nPromptLength;
			}
			else
			{
				break;
			}
		}

		name = new String(prompt);
		name = new String(name);
		Fields fields = dataDefinition.getParameterFields();
		IParameterField pf1 = (IParameterField)fields.get(fields.find(name, FieldDisplayNameType.fieldName, getPreferredViewingLocale()));
		return false;
	}

	/**
	 * Executes a command directly, or otherwise wraps it into a batch command
	 * bound to the remote agent and the request id.
	 *
	 * @param command a command to take effect
	 * @param applyToServer flag whether or not to execute the command directly
	 */

	void applyToRemoteAgent(RemoteCommand command, boolean applyToServer)
		throws ReportSDKException
	{

		if (applyToServer)
		{
			// With applyToServer set, the command executes immediately.
			command.execute();
		}
		else
		{
			BatchCommand c;

			if (command instanceof BatchCommand)
			{
				c = (BatchCommand)command;
			}
			else
			{
				c = new BatchCommand();
				c.add(command);
			}

			c.setRemoteAgent(getRemoteAgent());
			c.setRequestId(getRequestId());
			c.execute();
		}
	}

	/**
	 * Applies the formula field values.
	 * Gets the latest formula texts from the remote agent and copies them into
	 * the formula fields of the data definition.
	 */

	void applyFormulaResults()
		throws ReportSDKException
	{

		// A remote agent is required. Without one, a server exception is raised before any request
		// is made.
		if (this.getRemoteAgent() == null)
		{
			ReportSDKServerException.throwReportSDKServerException(-2147217387,
				SDKResourceManager.getString("Error_RemoteAgentNotSet", getProductLocale()));
		}
		ResultInfo c = this.getRemoteAgent().request(203, 0, null, RequestType.DEFAULT);
		if (ResultCode.FAILED(c.getResultCode()))
		{
			ResultErrorHandler.throwError(c, getProductLocale());
		}

		PropertyBag pb = (PropertyBag)c.getResultObj();
		if (pb != null)
		{
			Fields formulaFields = dataDefinition.getFormulaFields();
			// The result maps formula names to texts, and each entry overwrites the text of the
			// formula field with that name.
			for (Iterator i = pb.keySet().iterator(); i.hasNext(); )
			{
				String key = (String)i.next();
				String value = (String)pb.get(key);
				int nIndex = formulaFields.find(key, FieldDisplayNameType.formulaName, getPreferredViewingLocale());
				IFormulaField f = (IFormulaField)formulaFields.getField(nIndex);
				f.setText(value);
			}
		}
	}

	/**
	 * Clears the current values of a parameter field and, unless bit 1 of the
	 * refresh options is set, sets the previously held values again.
	 */

	private void setParameterCurrentValues(String reportName, IParameterField field, int refreshOptions)
		throws ReportSDKException
	{
		Values vs = null;
		// When bit 1 of the refresh options is set, the values are cleared and not restored.
		if (0 == (refreshOptions & 1))
		{
			// Save current values
			vs = (Values)field.getCurrentValues().clone(false);
		}
		// Clearing happens whatever the refresh options say, so the copy has to be taken first.
		// Without it there would be nothing to restore.
		field.getCurrentValues().clear();
		if (0 == (refreshOptions & 1))
		{
			// if current values have been saved and have something in them
			if (vs.size() > 0 || vs.getIsNoValue())
			{
				// Values are restored only when the saved copy holds values or is marked as no
				// value. An empty copy without that mark leaves the field cleared. The copy is
				// passed as the single element of the array.
				Object[] vals =
					{
						vs };
				getParameterFieldController().setCurrentValues(reportName, field.getName(), vals);
			}
		}
	}

	/**
	 * Removes all references in the fieldSpace to the field.
	 * (Used when deleting a table or stored procedure from the database).
	 */

	void removeFieldReferences(IField field)
		throws ReportSDKException
	{

		int nIndex;
		// Each search resumes at the index just removed, because later items move down by one
		// after a removal. For matches at 2 and 3, removing 2 shifts the other match to 2, where
		// the next search finds it. When removeItemInternal returns a smaller index than the one
		// removed, the search resumes from that smaller index instead.
		for (nIndex = getRecordFilterController().indexOfField(FilterType.RECORD, 0, field);
			nIndex >= 0;
			nIndex = getRecordFilterController().indexOfField(FilterType.RECORD, nIndex, field))
		{
			int newIndex = getRecordFilterController().removeItemInternal(FilterType.RECORD, nIndex, true);
			if ((newIndex != -1) && (newIndex < nIndex))
			{
				nIndex = newIndex;
			}
		}

		for (nIndex = getGroupFilterController().indexOfField(FilterType.GROUP, 0, field);
			nIndex >= 0;
			nIndex = getGroupFilterController().indexOfField(FilterType.GROUP, nIndex, field))
		{
			int newIndex = getGroupFilterController().removeItemInternal(FilterType.GROUP, nIndex, true);
			if ((newIndex != -1) && (newIndex < nIndex))
			{
				nIndex = newIndex;
			}
		}

		for (nIndex = getSavedDataFilterController().indexOfField(FilterType.SAVED_DATA, 0, field);
			nIndex >= 0;
			nIndex = getSavedDataFilterController().indexOfField(FilterType.SAVED_DATA, nIndex, field))
		{
			int newIndex = getSavedDataFilterController().removeItemInternal(FilterType.SAVED_DATA, nIndex, true);
			if ((newIndex != -1) && (newIndex < nIndex))
			{
				nIndex = newIndex;
			}
		}

		//find all groups corresponding to this field and remove them
		for (nIndex = getGroupController().findGroupIndex(0, field);
			nIndex >= 0;
			nIndex = getGroupController().findGroupIndex(nIndex, field))
		{
			// As with the filters, the next search starts at the index just freed, because the
			// following group now occupies it.
			getGroupController().removeGroupAt(nIndex);
		}

		for (nIndex = getSortController().findSortIndex(0, field);
			nIndex >= 0;
			nIndex = getSortController().findSortIndex(nIndex, field))
		{
			getSortController().removeSortAt(nIndex);
		}

		// findSummaryIndexOn gives a result-field position, the index removeAt takes.
		for (nIndex = getSummaryFieldController().findSummaryIndexOn(0, field);
			nIndex >= 0;
			nIndex = getSummaryFieldController().findSummaryIndexOn(nIndex, field))
		{
			getResultFieldController().removeAt(nIndex);
		}

		for (nIndex = getParameterFieldController().findParameterByBrowseField(0, field);
			nIndex >= 0;
			nIndex = getParameterFieldController().findParameterByBrowseField(nIndex, field))
		{
			getParameterFieldController().removeParameterAt(nIndex);
		}

		// Once the dependent items above are gone, the field itself is dropped from the result
		// fields. Only its first occurrence is looked up here.
		nIndex = getResultFieldController().indexOf(field);
		if (nIndex >= 0)
		{
			getResultFieldController().removeAt(nIndex);
		}
	}

	/**
	 * onDocumentLoaded is called when document is loaded.
	 *
	 * @param newdoc
	 */
	void onDocumentLoaded(ReportClientDocument newdoc)
	{
		// no data to apply
	}

	void setPropertyBag(PropertyBag propertyBag)
	{
		this.propertyBag = propertyBag;
	}

	void reset()
	{
		// Without a data definition nothing is reset. Otherwise the property bag is replaced and
		// the dirty flag cleared, while the changed flag is kept.
		if (dataDefinition == null)
		{
			return;
		}

		propertyBag = new PropertyBag();
		dirty = false;
	}

	/**
	 * Sets the database field
	 */
	void setDatabase(IDatabase database)
	{
		this.database = database;
	}

	void setDataDefinition(IDataDefinition dataDefinition)
	{
		this.dataDefinition = dataDefinition;
	}

	void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	void setReportDefController(ReportDefController rdController)
	{
		this.reportDefController = rdController;
	}

	void setReportDocument(IReportDocument document)
	{
		this.reportDocument = document;
	}

	void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/**
	 * The helper function to find field by formula name.
	 * @param formulaName
	 * @return IField
	 */
	public IField findFieldByFormulaForm(String formulaName)
	{
		// A null name returns null without searching.
		if (formulaName != null)
		{
			return findField(formulaName);
		}
		return null;
	}

}
