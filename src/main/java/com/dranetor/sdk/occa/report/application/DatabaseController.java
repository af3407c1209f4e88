package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.CommandTable;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.DataSet;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICommandTable;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataSet;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.data.IXMLDataSet;
import com.dranetor.sdk.occa.report.data.Procedure;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Rowsets;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.TableJoinType;
import com.dranetor.sdk.occa.report.data.TableLink;
import com.dranetor.sdk.occa.report.data.TableLinks;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.EventObject;

/**
 * Keeps the report's tables and table links, and applies changes through commands and server
 * requests. It also caches business view, metadata subreport and OLAP connection infos, and
 * notifies database listeners.
 */
public class DatabaseController extends ReportController {

	// Constants

	// characters that are forbidden in a table alias
	private static final String INVALID_ALIAS_CHARS = ".:{}()@&$#^!*~|%\", \t\r\n-+></\\'`";

	/**
	 * Used as the table name and alias when none is given. addDataSource(ResultSet) always gets
	 * this name.
	 */
	private static final String DEFAULT_TABLE_NAME = "Reports";

	protected static final String CRDB_BUSINESSVIEW_DLL = "crdb_businessview.dll";
	protected static final String CRDB_OLAP_DLL = "crdb_olap.dll";

	protected static final String REPOSITORY_URI_KEY = "Repository URI";

	// Error strings

	private static final String ERROR_ADD_DATASOURCE_NULL_DATABASE = "Error_AddDataSourceReturnsNullDatabase";
	private static final String ERROR_TABLE_ALREADY_EXISTS = "Error_TableAlreadyExists";
	private static final String ERROR_ADD_BUSINESS_ELEMENT = "Error_AddBusinessElement";
	private static final String ERROR_MIX_BV_AND_OTHER_DS = "Error_MixBVAndOtherDS";
	private static final String ERROR_MIX_2_BV = "Error_Mix2BV";
	private static final String ERROR_CHANGE_BV_TO_DS = "Error_ChangeBV2DS";
	private static final String ERROR_ADD_TABLE_LINKS_TO_MD_REPORT = "Error_AddTableLinksToMDReport";
	private static final String ERROR_REMOVE_TABLE_LINKS_FROM_MD_REPORT = "Error_RemoveTableLinksFromMDReport";
	private static final String ERROR_CHANGE_TABLE_LINKS_FROM_MD_REPORT = "Error_ChangeTableLinksFromMDReport";
	private static final String ERROR_NEEDS_ENTERPRISE_PLUGIN = "Error_NeedsEnterprisePlugin";
	private static final String ERROR_NO_TABLE_FOR_SET_DATASOURCE = "Error_NoTable_For_SetDataSrc";
	private static final String ERROR_SET_TABLE_LOCATION_BUSINESS_ELEMENT = "Error_SetTableLocation_BusinessElement";
	private static final String ERROR_ADD_REPOSITORY_OBJECT = "Error_AddRepositoryObject";

	// Variables
	private IDatabase database =  new Database();
	/**
	 * These three caches are filled together from one server reply and cleared together. A null
	 * entry marks the cache as incomplete for getConnectionInfos.
	 */
	private ConnectionInfos businessViewConnectionInfos = null;
	private ConnectionInfos metaDataSubConnectionInfos = null;
	private ConnectionInfos olapConnectionInfos = null;
	/**
	 * Can be null. getOptions dereferences it without a check, so getConnectionInfos, logonEx and
	 * setConnectionInfos need it set. usesBusinessView and addDataSourceObject tolerate null.
	 */
	private IReportDocument reportDocument = null;
	/**
	 * Must be set before any source that is neither IDataSet nor IXMLDataSet is added or set, or
	 * getBusinessViewCuid throws.
	 */
	private IEnterprisePlugin enterprisePlugin = null;

	// Constructor
	DatabaseController() {
		;
	}

	/**
	 * Add a command table based on the given ResultSet to the Database object.
	 */
	public void addDataSource(ResultSet resultSet) throws ReportSDKException {
		checkState();
		// A ResultSet here always becomes a DataSet, unlike setDataSource, which passes it through
		// within the same process.
		addDataSourceObject(buildDataSetFromResultSet(resultSet, null));
	}

	/**
	 * Add a DataSet based command table to the Database object.
	 */
	public void addDataSource(IDataSet dataSet) throws ReportSDKException {
		checkState();
		addDataSourceObject(dataSet);
	}

	/**
	 * Add a datasource given as an object that is resolved through the enterprise plugin, such as a business view.
	 * 
	 * @param datasource the input data
	 */
	public void addDataSource(Object datasource) throws ReportSDKException {
		checkState();
		addDataSourceObject(datasource);
	}

	/**
	 * Add command table to the Report based on the XML input data.
	 */
	public void addDataSource(IXMLDataSet dataSet) throws ReportSDKException {
		checkState();
		addDataSourceObject(dataSet);
	}

	/**
	 * return true if all tables in a report use business view connections with the specified InfoID
	 */
	protected boolean allTablesUseInfoId(String cuid) {
		Tables tables = database.getTables();
		int nTable = tables.size();
		for (int i = 0; i < nTable; ++i) {
			Table oneTable = (Table) tables.get(i);
			IConnectionInfo connInfo = oneTable.getConnectionInfo();
			// this is not a BV
			if (!isBusinessViewConnection(connInfo)) {
				return false;
			}
			PropertyBag pb = (PropertyBag) connInfo.getAttributes().get("QE_LogonProperties");
			if (pb == null) {
				return false;
			}
			String infoID = pb.getStringValue("InfoID");
			if (!(infoID != null && infoID.compareTo(cuid) == 0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the cuid for a Business View, using the member enterprisePlugin
	 * 
	 * @see com.dranetor.sdk.occa.report.application.IEnterprisePlugin#getBusinessViewCuid
	 */
	protected String getBusinessViewCuid(Object oBusinessView) throws ReportSDKException {
		if (enterprisePlugin == null) {
			ReportSDKException.throwReportSDKException(-2147213270, SDKResourceManager.getString(ERROR_NEEDS_ENTERPRISE_PLUGIN, getProductLocale()));
		}
		return enterprisePlugin.getBusinessViewCuid(oBusinessView, getProductLocale());
	}

	/**
	 * Adds a data set, XML data set or business view as data source. Can throw a ReportSDKException.
	 */
	private void addDataSourceObject(Object oDataSource) throws ReportSDKException {
		// get new tables and links from adding this data source
		ResultInfo resultInfo = null;				// set in if-else clause below
		if (oDataSource instanceof IDataSet) {
			if (usesBusinessView()) {
				ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString(ERROR_MIX_BV_AND_OTHER_DS, getProductLocale()));
			}
			resultInfo = sendRequest(200, 0, (IXMLSerializable) oDataSource);
		}
		else if (oDataSource instanceof IXMLDataSet) {
			resultInfo = sendRequest(200, 0, (IXMLSerializable) oDataSource);
		}
		else {
			// otherwise treat it as a business view
			String cuid = getBusinessViewCuid(oDataSource);
			if (cuid != null) {
				Tables tables = database.getTables();
				// A business view may go into an empty report. A non-empty report only takes one
				// if every existing table comes from a business view with the same InfoID. Any
				// other mix is rejected before the server is asked.
				if (tables != null && tables.size() > 0) {
					if (usesBusinessView()) {
						if (!allTablesUseInfoId(cuid)) {
							ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString(ERROR_MIX_2_BV, getProductLocale()));
						}
					}
					else {
						ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString(ERROR_MIX_BV_AND_OTHER_DS, getProductLocale()));
					}
				}
				PropertyBag params = new PropertyBag();
				params.put("BusinessViewCuid", cuid);
				resultInfo = sendRequest(200, 0, params);
			}
			else {
				ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString(ERROR_ADD_DATASOURCE_NULL_DATABASE, getProductLocale()));
			}

		}

		// the result is either the Database itself or a PropertyBag holding it
		IXMLSerializable resultInfoObj = resultInfo.getResultObj();
		IDatabase newDbObject = null;
		Fields connectionParameterFields = null;
		if (resultInfoObj instanceof IDatabase) {
			newDbObject = (IDatabase) resultInfoObj;
		}
		else if (resultInfoObj instanceof PropertyBag) {
			PropertyBag adaptedResult = (PropertyBag) resultInfoObj;
			newDbObject = (IDatabase) adaptedResult.get("Database");
			connectionParameterFields = (Fields) adaptedResult.get("ConnectionParameterFields");
			boolean hasRowSecurity = false;
			boolean hasColSecurity = false;
			if (adaptedResult.containsKey("HasRowRestriction")) {
				hasRowSecurity = adaptedResult.getBooleanValue("HasRowRestriction");
			}
			if (adaptedResult.containsKey("HasColumnRestriction")) {
				hasColSecurity = adaptedResult.getBooleanValue("HasColumnRestriction");
			}
			if (reportDocument != null) {
				// set modified options back in the Report Document
				int nOptions = reportDocument.getOptions();
				// Each flag sets or clears one bit and leaves the others alone. Options 0x03 with
				// a row restriction only become 0x0B. Options 0x1B with no restrictions become
				// 0x03. A reply that lacks a key counts as false, so it clears that bit.
				nOptions = hasRowSecurity ? nOptions | 0x08/* RowSecurity */ : nOptions & ~0x08; // RowSecurity
				nOptions = hasColSecurity ? nOptions | 0x10/* ColumnSecurity */ : nOptions & ~0x10; // ColumnSecurity
				reportDocument.setOptions(nOptions);
			}
		}
		// make sure a database was returned
		if (newDbObject == null) {
			ReportSDKException.throwReportSDKException(-2147467259, SDKResourceManager.getString(ERROR_ADD_DATASOURCE_NULL_DATABASE, getProductLocale()));
		}

		// now add the tables and table links to the database managed by the controller
		database.setTables(newDbObject.getTables());
		database.setTableLinks(newDbObject.getTableLinks());

		// fire some events
		int nTables = database.getTables().size();
		for (int i = 0; i < nTables; i++) {
			ITable table = database.getTables().getTable(i);
			DatabaseEvent ev = new DatabaseEvent(this, DatabaseEventKind.table, i, table);
			fireEvent(ControllerEventKind.added, ev);
		}

		int nTableLinks = database.getTableLinks().size();
		for (int i = 0; i < nTableLinks; i++) {
			ITableLink tableLink = database.getTableLinks().getTableLink(i);
			DatabaseEvent ev = new DatabaseEvent(this, DatabaseEventKind.tableLink, i, tableLink);
			fireEvent(ControllerEventKind.added, ev);
		}
		if (connectionParameterFields != null) {
			DatabaseEvent ev = new DatabaseEvent(this, DatabaseEventKind.parameterFields, -1, connectionParameterFields);
			fireEvent(ControllerEventKind.added, ev);
		}
	}

	/**
	 * Add the given table and those of the given links that connect it to existing tables.
	 */
	public void addTable(ITable table, TableLinks tableLinks) throws ReportSDKException {
		checkState();
		validateTableName(table);

		Tables tables = database.getTables();
		String alias = table.getAlias();
		int index = tables.findByAlias(alias);
		if (index >= 0) {
			ReportSDKException.throwReportSDKException(-2147213291, alias + " " + SDKResourceManager.getString(ERROR_TABLE_ALREADY_EXISTS, getProductLocale()));
		}

		if (isBusinessViewTable(table)) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString(ERROR_ADD_BUSINESS_ELEMENT, getProductLocale()));
		}
		if (usesBusinessView()) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString(ERROR_MIX_BV_AND_OTHER_DS, getProductLocale()));
		}
		if (hasRepositoryUri(table)) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString(ERROR_ADD_REPOSITORY_OBJECT, getProductLocale()));
		}
		AddTableCommand addCommand = new AddTableCommand();
		addCommand.setController(this);
		addCommand.setTable(-1, table);
		// The table goes in first, so the link validation in addTableLink can find it by alias. A
		// link that fails to add throws with the table and any earlier links already in place.
		executeCommand((ControllerCommand) addCommand, true);

		if (tableLinks == null) {
			return;
		}

		// add table links one by one, this will check whether the table links are valid or not
		for (int i = 0; i < tableLinks.size(); i++) {
			ITableLink tl = tableLinks.getTableLink(i);
			ITable srcTable = null;
			ITable destTable = null;
			String srcAlias = tl.getSourceTableAlias();
			String destAlias = tl.getTargetTableAlias();
			if (srcAlias == null || destAlias == null) {
				continue;
			}

			if (srcAlias.equalsIgnoreCase(alias)) {
				srcTable = table;
				int idx = database.getTables().findByAlias(destAlias);
				if (idx >= 0) {
					destTable = database.getTables().getTable(idx);
				}
			}
			else if (destAlias.equalsIgnoreCase(alias)) {
				srcTable = table;
				int idx = database.getTables().findByAlias(srcAlias);
				if (idx >= 0) {
					destTable = database.getTables().getTable(idx);
				}
			}

			if (srcTable != null && destTable != null) {
				addTableLink(tl);
			}
		}
	}

	/**
	 * Adds a clone of the specified Table to the database.
	 */
	int insertTable(int index, ITable table) {
		// do sanity check
		if (!(table instanceof ITable)) {
			throw new IllegalArgumentException();
		}

		// Always make a clone of the Table. Otherwise, subsequent modifications to
		// the parameter variable -table- will also affect the Table object in the
		// controller, since a Table object is mutable.
		ITable clonedTable = (ITable) ((IClone) table).clone(true);

		return insertTableInto(database.getTables(), index, clonedTable);
	}

	/**
	 * An index outside 0..count appends. The return value is the position the table went to.
	 */
	int insertTableInto(Tables tables, int index, ITable clonedTable) {
		int count = tables.size();
		if (index < 0 || index > count) {
			index = count;
		}
		tables.add(index, clonedTable);
		// return the index at which the table was actually added
		return index;
	}

	/**
	 * Add the given table link to the Report Definition.
	 */
	public void addTableLink(ITableLink newTableLink) throws ReportSDKException {
		checkState();
		// you can not add a table link to a multi-dimensional report
		if (usesBusinessView()) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString(ERROR_ADD_TABLE_LINKS_TO_MD_REPORT, getProductLocale()));
		}

		if (newTableLink == null) {
			throw new NullPointerException();
		}

		String sourceAlias = newTableLink.getSourceTableAlias();
		String targetAlias = newTableLink.getTargetTableAlias();
		ITable sourceTable = getTableByAlias(sourceAlias);
		ITable targetTable = getTableByAlias(targetAlias);

		// we are safe from NPEs here, since we throw an exception if table cannot be found.
		if (isSameBusinessViewConnection(sourceTable.getConnectionInfo(), targetTable.getConnectionInfo())) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_LinkBusinessElementsFromSameBusinessView", getProductLocale()));
		}

		// now compare whether there are existing table links
		ITableLink prevTableLink = findTableLinkByAliases(sourceAlias, targetAlias, true);
		if (prevTableLink != null) {
			// In this case, we merge the new table links into prevTableLink
			ITableLink prevLinkClone = (ITableLink) ((IClone) prevTableLink).clone(true);

			// +++ compare fields
			boolean reversed = !sourceAlias.equalsIgnoreCase(prevLinkClone.getSourceTableAlias());
			IStrings newSourceFields = reversed ? newTableLink.getTargetFieldNames() : newTableLink.getSourceFieldNames();
			IStrings newTargetFields = reversed ? newTableLink.getSourceFieldNames() : newTableLink.getTargetFieldNames();
			IStrings prevSourceFields = prevLinkClone.getSourceFieldNames();
			IStrings prevTargetFields = prevLinkClone.getTargetFieldNames();
			boolean modified = false;

			// +++ compare join types
			TableJoinType newjoinType = newTableLink.getJoinType();
			TableJoinType prevjoinType = prevLinkClone.getJoinType();
			if (prevjoinType.value() != newjoinType.value()) {
				prevLinkClone.setJoinType(newjoinType);
				modified = true;
			}

			// now, compare the field names
			for (int i = 0; i < newSourceFields.size(); i++) {
				// newly-added source and target field names
				String newSourceFieldName = newSourceFields.getString(i);
				String newTargetFieldName = newTargetFields.getString(i);
				// see if this pair is in the prevLinkTable's fields
				boolean found = false;
				for (int j = 0; j < prevSourceFields.size(); j++) {
					String prevSourceFieldName = prevSourceFields.getString(j);
					String prevTargetFieldName = prevTargetFields.getString(j);
					if (newSourceFieldName.equalsIgnoreCase(prevSourceFieldName) && newTargetFieldName.equalsIgnoreCase(prevTargetFieldName)) {
						found = true;
						break;
					}
				}
				if (!found) {
					prevSourceFields.add(newSourceFieldName);
					prevTargetFields.add(newTargetFieldName);
					modified = true;
				}
			}

			if (modified) {
				replaceTableLink(prevTableLink, prevLinkClone);
			}
		}
		else {
			validateTableLink(newTableLink);
			AddTableLinkCommand addCommand = new AddTableLinkCommand();
			addCommand.setController(this);
			addCommand.setTableLink(-1, newTableLink);
			executeCommand((ControllerCommand) addCommand, false);
		}
	}

	/**
	 * Adds a clone of the table link to the database.
	 */
	int insertTableLink(int index, ITableLink tableLink) {

		// do sanity check
		if (!(tableLink instanceof ITableLink)) {
			throw new IllegalArgumentException();
		}

		// Always make a clone of the Table Link. Otherwise, subsequent modifications to
		// the parameter variable -tableLink- will also affect the Table Link object in the
		// controller, since a Table Link object is mutable.
		ITableLink clonedTableLink = (ITableLink) ((IClone) tableLink).clone(true);
		return insertTableLinkInto(database.getTableLinks(), index, clonedTableLink);
	}

	/**
	 * As with tables: an index outside 0..count appends, and the position used is returned.
	 */
	int insertTableLinkInto(TableLinks tableLinks, int index, ITableLink clonedTableLink) {
		int count = tableLinks.size();
		if (index < 0 || index > count) {
			index = count;
		}
		tableLinks.add(index, clonedTableLink);
		// return the index at which the link was actually added
		return index;
	}

	/**
	 * Return flag determining whether or not the SQL for the report can be executed.
	 */
	public boolean canExecuteSQL() {
		if (this.database == null)
			return false;
		Tables tables = this.database.getTables();
		if (tables == null)
			return false;
		boolean canExecute = false;
		int tablesCount = tables.size();
		for (int i = 0; i < tablesCount; i++) {
			ITable tbl = tables.getTable(i);
			// Null entries are skipped and count toward neither result.
			if (tbl == null)
				continue;
			IConnectionInfo connInfo = tbl.getConnectionInfo();
			if (connInfo == null)
				return false;
			switch (connInfo.getKind().value()) {
			case ConnectionInfoKind._SQL:
			case ConnectionInfoKind._OLAP:
			case 3:
				canExecute = true;
				break;
			case ConnectionInfoKind._CRQE: {
				try {
					boolean sqldb = connInfo.getAttributes().getBooleanValue("QE_SQLDB");
					if (!sqldb)
						return false;
					else
						canExecute = true;
				}
				catch (Exception exception)
				{
					return false;
				}
				break;
			}
			default:
				return false;
			}
		}
		return canExecute;
	}

	// make sure the table link is valid; if everything is fine, completes silently, else throws exception
	private void validateTableLink(ITableLink tableLink) throws ReportSDKException {
		String sourceAlias = tableLink.getSourceTableAlias();
		String targetAlias = tableLink.getTargetTableAlias();
		Tables tables = database.getTables();
		ITable sourceTable = null;
		ITable targetTable = null;

		int sourceIndex = tables.findByAlias(sourceAlias);
		if (sourceIndex >= 0) {
			sourceTable = tables.getTable(sourceIndex);
		}

		int targetIndex = tables.findByAlias(targetAlias);
		if (targetIndex >= 0) {
			targetTable = tables.getTable(targetIndex);
		}

		if (sourceTable == null || targetTable == null) {
			ReportSDKException.throwReportSDKException(-2147213292, SDKResourceManager.getString("Error_TableLinkNotFound", getProductLocale()));
		}

		// verify Table Link field names
		IStrings sourceFieldNames = tableLink.getSourceFieldNames();
		IStrings targetFieldNames = tableLink.getTargetFieldNames();

		int fieldCount = sourceFieldNames.size();

		if (fieldCount <= 0) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_SrcFieldName", getProductLocale()));
		}

		if (fieldCount != targetFieldNames.size()) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_WrongNumFields", getProductLocale()));
		}

		for (int i = 0; i < fieldCount; i++) {
			String fieldName = sourceFieldNames.getString(i);
			Fields fields = sourceTable.getDataFields();
			int index = fields.find(fieldName, FieldDisplayNameType.shortName, getPreferredViewingLocale());
			if (index < 0) {
				ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_SrcFieldName", getProductLocale()));
			}
			IField sourceField = fields.getField(index);

			fieldName = targetFieldNames.getString(i);
			fields = targetTable.getDataFields();
			index = fields.find(fieldName, FieldDisplayNameType.shortName, getPreferredViewingLocale());
			if (index < 0) {
				ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_TgtFieldName", getProductLocale()));
			}
			IField targetField = fields.getField(index);

			if (!FieldValueType.isPrimitiveType(sourceField.getType()) || !FieldValueType.isPrimitiveType(targetField.getType())) {
				ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_FieldNotIndexed", getProductLocale()));
			}
		}

		// verify join type
		switch (tableLink.getJoinType().value()) {
		case TableJoinType._equalJoinType:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// common join types
			break;
		case 9: // advanced join type is not allowed
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_AdvanceJoinType", getProductLocale()));
			break;
		default:
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_InvalidJoinType", getProductLocale()));
		}
	}

	private void replaceTableLink(ITableLink oldLink, ITableLink newLink) throws ReportSDKException {
		ReplaceTableLinkCommand replaceCommand = new ReplaceTableLinkCommand();
		replaceCommand.setController(this);

		int index = database.getTableLinks().findIndexOf(oldLink);
		if (index < 0) {
			throw new IllegalArgumentException();
		}

		replaceCommand.setTableLink(index, newLink);
		executeCommand((ControllerCommand) replaceCommand, false);
	}

	/**
	 * Use Report Definition as a source to do a "Smart Linking".
	 */
	public void doSmartLinking() throws ReportSDKException {
		checkState();
		// for multi-dimensional business view, we do nothing
		if (usesBusinessView()) {
			return;
		}

		// remove all current table links
		TableLinks tableLinks = database.getTableLinks();
		// Removal runs back to front so the indexes still to be visited do not shift.
		for (int i = tableLinks.size() - 1; i >= 0; i--) {
			removeTableLink(tableLinks.getTableLink(i));
		}

		// now regenerate smart links
		TableLinks smartLinks = buildSmartLinks();
		// A deep clone serves as the working candidate set, so removing tables from it leaves the
		// database alone.
		Tables tables = (Tables) database.getTables().clone(true);
		while (smartLinks.size() > 0 && tables.size() > 0) {
			Table linkableTable = new Table();
			TableLinks linkPath = new TableLinks();

			if (!findLinkableTable(tables, smartLinks, linkableTable, linkPath)) {
				break;
			}

			// add all links on the link path
			int capacity = linkPath.size();
			for (int i = 0; i < capacity; i++) {
				ITableLink link = linkPath.getTableLink(i);
				addTableLink(link);
				// remove both end tables from the source tables
				int index = tables.findByAlias(link.getSourceTableAlias());
				if (index >= 0) {
					tables.remove(index);
				}

				index = tables.findByAlias(link.getTargetTableAlias());
				if (index >= 0) {
					tables.remove(index);
				}
			}
		}
	}

	// Find the table with the longest link path; tables without any link are removed from the candidates
	private boolean findLinkableTable(Tables candidateTables, TableLinks allLinks, ITable bestTable, TableLinks bestLinks) {

		int i = 0;
		while (i < candidateTables.size()) {
			TableLinks tableLinks = (TableLinks) allLinks.clone(true);
			Tables tables = (Tables) candidateTables.clone(true);
			TableLinks linkPath = new TableLinks();

			ITable table = candidateTables.getTable(i);
			collectLinkPath(table.getAlias(), tables, tableLinks, linkPath);
			// A table with no reachable link is dropped from the caller's set in place, and i
			// stays put because the next table shifts into slot i. This shrinking is what lets the
			// loop in doSmartLinking end.
			if (linkPath.size() == 0) {
				// remove this table from tables
				candidateTables.remove(i);
				continue;
			}
			if (linkPath.size() > bestLinks.size()) {
				linkPath.copyTo(bestLinks, false);
				bestTable = (ITable) ((IClone) table).clone(true);
			}
			i++;
		}
		return (bestTable != null);
	}

	// Collect the links reachable from the given table. The candidateTables
	// will be modified in-place.
	private boolean collectLinkPath(String tableAlias, Tables candidateTables, TableLinks allLinks, TableLinks linkPath) {
		int i = candidateTables.findByAlias(tableAlias);
		if (i >= 0) {
			candidateTables.remove(i);
		}

		for (i = 0; i < allLinks.size(); i++) {
			ITableLink link = allLinks.getTableLink(i);
			ITableLink linkPart = null;
			String otherEndAlias = "";
			if (tableAlias.equalsIgnoreCase(link.getSourceTableAlias())) {
				linkPart = link;
				otherEndAlias = link.getTargetTableAlias();

			}
			else if (tableAlias.equalsIgnoreCase(link.getTargetTableAlias())) {
				// swap the sourceTable and targetTable for the directed link
				linkPart = (ITableLink) ((IClone) link).clone(true);
				IStrings fields = linkPart.getSourceFieldNames();
				otherEndAlias = linkPart.getSourceTableAlias();

				linkPart.setSourceFieldNames(linkPart.getTargetFieldNames());
				linkPart.setSourceTableAlias(linkPart.getTargetTableAlias());
				linkPart.setTargetFieldNames(fields);
				linkPart.setTargetTableAlias(otherEndAlias);
			}
			// if we find the other end in candidate tables, then this link is part of link path.
			if (candidateTables.findByAlias(otherEndAlias) >= 0) {
				// The recursive call sees every link except the one just taken. Tables it visits
				// are removed from the shared candidateTables, so later iterations here skip links
				// back to them.
				TableLinks remainingLinks = (TableLinks) allLinks.clone(true);
				remainingLinks.remove(i);
				linkPath.add(linkPart);
				collectLinkPath(otherEndAlias, candidateTables, remainingLinks, linkPath);
			}
		}

		return linkPath.size() > 0;
	}

	/**
	 * Notifies the database controller listeners of the given event.
	 */
	void fireEvent(ControllerEventKind kind, EventObject e) throws ReportSDKException {
		if (!(e instanceof DatabaseEvent)) {
			throw new IllegalArgumentException();
		}

		DatabaseEvent ev = (DatabaseEvent) e;
		for (int i = 0; i < getEventListeners().size(); i++) {
			IDatabaseControllerEventListener dbControllerListener = (IDatabaseControllerEventListener) getEventListeners().elementAt(i);

			switch (kind.value()) {
			case ControllerEventKind._added:
				dbControllerListener.onAdded(ev);
				break;
			case ControllerEventKind._adding:
				dbControllerListener.onAdding(ev);
				break;
			case 2:
				dbControllerListener.onAliasChanged(ev);
				break;
			case ControllerEventKind._changed:
				dbControllerListener.onChanged(ev);
				break;
			case ControllerEventKind._changing:
				dbControllerListener.onChanging(ev);
				break;
			case ControllerEventKind._dataSourceChanged:
				dbControllerListener.onDataSourceChanged(ev);
				break;
			case ControllerEventKind._removed:
				dbControllerListener.onRemoved(ev);
				break;
			case ControllerEventKind._removing:
				dbControllerListener.onRemoving(ev);
				break;
			case ControllerEventKind._dataSourceChanging:
				dbControllerListener.onDataSourceChanging(ev);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Helper method to build an IDataSet based on an underlying ResultSet. The column name is used as the DB field
	 * name.
	 * 
	 * @param resultSet The ResultSet that this method will convert to IDataSet.
	 * @param tableName Build an Table from this Result Set.
	 * @return IDataSet representation of the ResultSet. Can throw a ReportSDKException.
	 */
	private IDataSet buildDataSetFromResultSet(ResultSet resultSet, String tableName) throws ReportSDKException {

		String dbTableName = (tableName == null || tableName.length() <= 0) ? DEFAULT_TABLE_NAME : tableName;
		try {
			// Set up the DB Table
			ITable dbTable = new Table();
			dbTable.setName(dbTableName);
			dbTable.setAlias(dbTableName);

			// Build the dbFields collection for the DB Table based on
			// the columns in the underlying ResultSet
			Fields dbFields = dbTable.getDataFields();
			ResultSetMetaData rsMetaData = resultSet.getMetaData();
			int columnCount = rsMetaData.getColumnCount();
			dbFields.ensureCapacity(columnCount);

			for (int c = 1; c <= columnCount; c++) {
				DBField dbField = new DBField();

				int columnType = rsMetaData.getColumnType(c);

				// Determine the FieldValueType that maps to this DBField
				FieldValueType valueType = toFieldValueType(columnType);

				// Use the column label for the heading.
				dbField.setHeadingText(rsMetaData.getColumnLabel(c));

				// The column name can be used as the underlying DB field name.
				dbField.setName(rsMetaData.getColumnName(c));
				dbField.setTableAlias(dbTableName);

				// Set the length to the display size of the column in the result set.
				// For a string type, allow 4 bytes per character plus one extra character.
				int columnSize = rsMetaData.getColumnDisplaySize(c);

				if (valueType == FieldValueType.stringField) {
					// String columns get four bytes per character plus one: a display size of 10
					// gives a length of 44.
					dbField.setLength(4 * (columnSize + 1));
				}
				else {
					dbField.setLength(columnSize);
				}

				// If the column is flagged as a currency, add the field as a CurrencyField.
				if (rsMetaData.isCurrency(c)) {
					dbField.setType(FieldValueType.currencyField);
				}
				else {
					dbField.setType(valueType);
				}

				// Add the created DBField to the collection
				dbFields.add(dbField);
			}

			// Now create a rowset representation for the result set
			IRowset resultRowset = new Rowset();
			resultRowset.setIsRecordKeyConsecutive(true);
			IRowsetMetaData metaData = new RowsetMetaData();
			metaData.setDataFields(dbFields);
			resultRowset.setMetaData(metaData);
			RecordBatches batches = resultRowset.getRecordBatches();
			int batchSize = resultRowset.getBatchSize();
			RecordBatch batch = null;
			// Every batchSize rows a new batch starts, keyed by its first row. With a batch size
			// of 100, rows 0, 100 and 200 open batches whose first record keys are 0, 100 and 200.
			// The modulo relies on getBatchSize() being positive.
			ICursor writeCursor = null;

			// Start a new record batch every batchSize rows; records are added through a write cursor.
			int rowNumber = 0;
			while (resultSet.next()) {
				if (rowNumber % batchSize == 0) {
					if (batch != null) {
						writeCursor = null;
					}
					batch = new RecordBatch();
					batch.setFirstRecordKey(rowNumber);
					batch.ensureCapacity(batchSize);
					batches.add(batch);

					writeCursor = batch.createCursor(CursorType.readAndWrite, 0);
				}

				writeCursor.addNew();
				Record row = batch.getRecord(batch.getRecordCount() - 1);
				row.ensureCapacity(columnCount);

				for (int columnNumber = 1; columnNumber <= columnCount; columnNumber++) {
					// getColumnValue and toFieldValueType must map each JDBC type consistently, or
					// cell values will not fit the declared field type.
					int columnType = rsMetaData.getColumnType(columnNumber);
					row.add(getColumnValue(columnType, resultSet, columnNumber));
				}

				rowNumber++;
			}

			// An empty ResultSet leaves a rowset with no batches and a total of 0.
			resultRowset.setTotalRecordCount(rowNumber);

			// Create a new IDataSet object and set the Tables and Rowsets collections
			IDataSet dataSet = new DataSet();
			Tables tables = new Tables();
			tables.add(dbTable);
			Rowsets rowsets = new Rowsets();
			rowsets.add(resultRowset);
			dataSet.setTables(tables);
			dataSet.setRowsets(rowsets);
			return dataSet;
		}
		catch (SQLException e) {
			throw new ReportSDKException(e.getErrorCode(), e.getMessage());
		}
	}

	/**
	 * Get the value of a Column in a ResultSet.
	 */
	private static Object getColumnValue(int columnType, ResultSet inputSet, int column) throws ReportSDKException {
		Object result = null;
		try {
			switch (columnType) {
			case Types.NULL: // JDBC type NULL, not supported.
			{
				break;
			}
			case Types.CHAR: // JDBC type CHAR, mapped to Java Strings
			case Types.VARCHAR: // JDBC type VARCHAR, mapped to Java Strings
			case Types.LONGVARCHAR: // JDBC type LONGVARCHAR, mapped to Java Strings
			case -10: // mapped to Java Strings
			case Types.ROWID: // JDBC type ROWID, mapped to Java Strings
			case Types.NVARCHAR: // JDBC type NVARCHAR, mapped to Java Strings
			{
				result = inputSet.getString(column);
				break;
			}
			case Types.INTEGER: // JDBC type INTEGER, mapped to Java int
			{
				int ivalue = inputSet.getInt(column);
				if (!inputSet.wasNull()) {
					result = new Integer(ivalue);
				}
				break;
			}
			case Types.BIGINT: // JDBC type BIGINT, mapped to Java double
			{
				long lvalue = inputSet.getLong(column);
				if (!inputSet.wasNull()) {
					result = new Double((double) lvalue);
				}
				break;
			}
			case Types.TINYINT: // JDBC type TINYINT, mapped to Java byte
			{
				byte bvalue = inputSet.getByte(column);
				if (!inputSet.wasNull()) {
					result = new Integer((int) bvalue);
				}
				break;
			}
			case Types.SMALLINT: // JDBC type SMALLINT, mapped to Java short
			{
				short svalue = inputSet.getShort(column);
				if (!inputSet.wasNull()) {
					result = new Integer((int) svalue);
				}
				break;
			}
			case Types.REAL: // JDBC type REAL, mapped to Java float
			{
				float fvalue = inputSet.getFloat(column);
				if (!inputSet.wasNull()) {
					// Float widening keeps the binary value, so 0.1f becomes 0.10000000149011612.
					result = new Double((double) fvalue);
				}
				break;
			}
			case Types.FLOAT: // JDBC type FLOAT, mapped to Java double
			case Types.DOUBLE: // JDBC type DOUBLE mapped to Java double
			case Types.NUMERIC: // JDBC type NUMERIC, mapped to Java double
			case Types.DECIMAL: // JDBC type DECIMAL, mapped to Java double
			{
				double dvalue = inputSet.getDouble(column);
				if (!inputSet.wasNull()) {
					result = new Double(dvalue);
				}
				break;
			}
			case Types.DATE: // JDBC type DATE, mapped to java.sql.Date
			{
				Date datevalue = inputSet.getDate(column);
				result = datevalue;
				break;
			}
			case Types.TIME: // JDBC type TIME, mapped to java.sql.Time
			{
				Time timevalue = inputSet.getTime(column);
				result = timevalue;
				break;
			} // JDBC type TIMESTAMP, map to Timestamp
			case Types.TIMESTAMP: {
				Timestamp notionaldate = inputSet.getTimestamp(column);
				result = notionaldate;
				break;
			}

			// Binary types are read from the stream into a ByteArray.
			case Types.LONGVARBINARY: // JDBC type LONGVARBINARY, mapped to ByteArray
			case Types.VARBINARY: // JDBC type VARBINARY, mapped to ByteArray
			case Types.BINARY: // JDBC type BINARY, mapped to ByteArray
			case Types.BLOB: // JDBC type BLOB, mapped to ByteArray
			{
				try {
					// Read the bytes
					InputStream stream = inputSet.getBinaryStream(column); // get byteArray stream from database

					// a SQL NULL value has no stream
					if (stream != null) {
						// Convert it to a byte[]
						ByteArrayOutputStream byteStreams = new ByteArrayOutputStream();
						int byteChar = -1;
						while ((byteChar = stream.read()) != -1) {
							byteStreams.write(byteChar);
						}

						stream.close();
						result = new ByteArray(byteStreams.toByteArray());
					}
				}
				catch (IOException e) {
					throw new ReportSDKException(-2147467259, "Error when converting InputStream to ByteArray", e);
				}
				break;
			}
			case Types.BIT: // JDBC type BIT, mapped to Java boolean
			{
				// getBoolean yields false for SQL NULL and wasNull is not checked, so a NULL bit
				// arrives as Boolean.FALSE.
				boolean bitValue = inputSet.getBoolean(column);
				result = new Boolean(bitValue);
				break;
			}

			// currently don't support these types
			case Types.OTHER: // JDBC type OTHER
			case Types.JAVA_OBJECT: // JDBC type JAVA_OBJECT
			case Types.DISTINCT: // JDBC type DISTINCT
			case Types.STRUCT: // JDBC type STRUCT
			case Types.ARRAY: // JDBC type ARRAY
			case Types.CLOB: // JDBC type CLOB
			case Types.REF: // JDBC type REF
			default: {
				break;
			}
			}
		}
		catch (SQLException eIgnored) {
			throw new ReportSDKException(eIgnored.getErrorCode(), eIgnored.getMessage());
		}
		return result;
	}

	/**
	 * Check if specified object exist in collection. Otherwise add it to the collection.
	 */
	void addUniqueConnectionInfo(IConnectionInfo connInfo, ConnectionInfos collection, ConnectionInfoFilter filter) {
		// if the filter is null, let the object go.
		if (filter != null && filter.accept(connInfo) == false) {
			return;
		}

		// now see if the object matches any in the collection
		boolean found = false;
		int countInfos = collection.size();
		for (int i = 0; i < countInfos; i++) {
			IConnectionInfo current = (IConnectionInfo) collection.get(i);
			if (current.isMatch(connInfo, false)) {
				found = true;
				break;
			}
		}

		// if not found, add the parameter to the collection
		if (!found) {
			collection.add(connInfo);
		}
	}

	/**
	 * Loop through list and add unique connections to ConnectionInfos collection.
	 * 
	 * @see #addUniqueConnectionInfo
	 */
	void addUniqueConnectionInfos(ConnectionInfos connInfos, ConnectionInfos collection, ConnectionInfoFilter filter) {
		int count = connInfos.size();
		for (int i = 0; i < count; i++) {
			IConnectionInfo info = (IConnectionInfo) connInfos.get(i);
			addUniqueConnectionInfo(info, collection, filter);
		}
	}

	/**
	 * Returns true if the report document has row or column security set, or if any table uses a business view.
	 */
	boolean usesBusinessView() {
		boolean result = false;

		if (this.reportDocument != null) {
			result = (0 != (reportDocument.getOptions() & (0x08 /* RowSecurity */| 0x10 /* ColumnSecurity */)));
		}

		if (result == false) {
			Tables tables = database.getTables();
			int count = tables.size();
			// loop
			for (int i = 0; i < count; ++i) {
				ITable oneTable = (ITable) tables.get(i);
				if (isBusinessViewTable(oneTable)) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * This returns true if any table in the database uses an OLAP connection
	 */
	boolean hasOlapTable() {
		if (database != null) {
			Tables tables = database.getTables();
			int count = tables.size();
			// loop
			for (int i = 0; i < count; ++i) {
				ITable oneTable = (ITable) tables.get(i);
				if (isOlapTable(oneTable)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get information about the ConnectionInfos for the report.
	 * 
	 * @param include a propertyBag with booleans indicating which connectionInfos you want
	 * @return <code>ConnectionInfos</code>
	 */
	public ConnectionInfos getConnectionInfos(PropertyBag include) throws ReportSDKException {
		// use these to track what matching needs to be done
		boolean allConnInfos = true;
		boolean onDemandSubReports = false;
		boolean subReports = true;
		boolean olapConnInfos = true;
		String subReportName = "";

		// process passed-in PropertyBag
		if (include != null) {
			// handle allConnectionInfos
			Boolean tmp = (Boolean) include.get("All");
			if (tmp != null) {
				allConnInfos = tmp.booleanValue();
			}

			// handle onDemandSubReports
			tmp = (Boolean) include.get("IncludeOndemandSubreport");
			if (tmp != null) {
				onDemandSubReports = tmp.booleanValue();
			}

			// handle subreports
			tmp = (Boolean) include.get("IncludeMetaDataSubConnections");
			if (tmp != null) {
				subReports = tmp.booleanValue();
			}

			// handle olapConnInfos
			tmp = (Boolean) include.get("IncludeOlapConnections");
			if (tmp != null) {
				olapConnInfos = tmp.booleanValue();
			}

			// handle subReportName
			String subReport = (String) include.get("ReportName");
			if (subReport != null) {
				subReportName = subReport;
			}
		}

		// collects all the requested connectionInfos
		ConnectionInfos allConnectionInfos = new ConnectionInfos();

		boolean esedb = (getOptions() & 0x0002/* Esedb file */) != 0;

		// decide whether to go to server
		boolean goToServer = false;
		// The server is asked when not all infos are wanted, or when an ESEdb file needs on-demand
		// subreports or a named subreport. With All=true, no ESEdb bit and any other flags, the
		// local tables and caches are used.
		if (!allConnInfos || (esedb && onDemandSubReports) || (esedb && subReportName.length() > 0)) {
			goToServer = true;
		}

		// go to server to get what we need
		if (goToServer) {
			// build a bag to go to server
			PropertyBag bagToServer = new PropertyBag();
			bagToServer.putBooleanValue("SubreportOnly", false);
			bagToServer.putBooleanValue("All", allConnInfos);
			bagToServer.putBooleanValue("IncludeOndemandSubreport", onDemandSubReports);
			bagToServer.put("ReportName", subReportName);
			bagToServer.putBooleanValue("IncludeMetaDataSubConnectionInfos", subReports);
			bagToServer.putBooleanValue("IncludeOlapConnections", olapConnInfos);

			// now go to server --
			ResultInfo result = sendRequest(212, 0, bagToServer);

			// deal with server response
			PropertyBag resultBag = (PropertyBag) result.getResultObj();
			ConnectionInfos mainConns = (ConnectionInfos) resultBag.get("ConnInfos");
			ConnectionInfos mds = (ConnectionInfos) resultBag.get("MetaDataSubConnectionInfos");
			ConnectionInfos olapConns = (ConnectionInfos) resultBag.get("OlapConnectionInfos");

			// now we need to add unique connectionInfos to allConnectionInfos
			ConnectionInfoFilter uniqueFilterBV = new DefaultConnectionInfoFilter();

			if (mainConns != null) {
				addUniqueConnectionInfos(mainConns, allConnectionInfos, uniqueFilterBV);
			}

			if (subReports && mds != null) {
				addUniqueConnectionInfos(mds, allConnectionInfos, uniqueFilterBV);
			}

			if (olapConnInfos && olapConns != null) {
				addUniqueConnectionInfos(olapConns, allConnectionInfos, uniqueFilterBV);
			}

			// need to sync credentials for matching connection infos
			syncCredentials(allConnectionInfos);
		}
		else {
			// fill the cache from the server if it is incomplete
			if (!(businessViewConnectionInfos != null && metaDataSubConnectionInfos != null && olapConnectionInfos != null)) {
				boolean cachedInfoIncomplete = false;
				if (esedb) {
					cachedInfoIncomplete = true;
				}
				else if ((usesBusinessView() || hasOlapTable())) {
					cachedInfoIncomplete = true;
				}

				if (cachedInfoIncomplete) {
					PropertyBag bagToServer = new PropertyBag();
					bagToServer.putBooleanValue("SubreportOnly", true);
					bagToServer.putBooleanValue("All", true);
					bagToServer.putBooleanValue("IncludeOndemandSubreport", false);
					bagToServer.put("ReportName", "");
					bagToServer.putBooleanValue("IncludeMetaDataSubConnectionInfos", true);
					bagToServer.putBooleanValue("IncludeOlapConnections", true);

					// now go to server --
					ResultInfo result = sendRequest(212, 0, bagToServer);

					// deal with server response
					PropertyBag resultBag = (PropertyBag) result.getResultObj();

					// cache it
					businessViewConnectionInfos = (ConnectionInfos) resultBag.get("ConnInfos");
					metaDataSubConnectionInfos = (ConnectionInfos) resultBag.get("MetaDataSubConnectionInfos");
					olapConnectionInfos = (ConnectionInfos) resultBag.get("OlapConnectionInfos");
				}
			}

			// whether it needed to go to server or not, put the pieces back
			// together
			ConnectionInfoFilter dbOnlyFilter = new DefaultConnectionInfoFilter();

			// from database
			if (database != null) {
				Tables tables = database.getTables();
				if (tables != null) {
					int count = tables.size(); // loop
					for (int i = 0; i < count; ++i) {
						ITable oneTable = (ITable) tables.get(i);
						addUniqueConnectionInfo(oneTable.getConnectionInfo(), allConnectionInfos, dbOnlyFilter);
					}
				}
			}

			// check businessView connection infos
			if (businessViewConnectionInfos != null) {
				addUniqueConnectionInfos(businessViewConnectionInfos, allConnectionInfos, dbOnlyFilter);
			}

			// check meta data sub report connection infos
			if (subReports && metaDataSubConnectionInfos != null) {
				addUniqueConnectionInfos(metaDataSubConnectionInfos, allConnectionInfos, dbOnlyFilter);
			}

			// check olap connections (the flag indicates we want them)
			if (olapConnInfos && olapConnectionInfos != null) {
				addUniqueConnectionInfos(olapConnectionInfos, allConnectionInfos, dbOnlyFilter);
			}

			// clone upward
			allConnectionInfos = (ConnectionInfos) allConnectionInfos.clone(true);
		}

		// done
		return allConnectionInfos;
	}

	/**
	 * Gets the <code>Database</code> object associated with this <code>DatabaseController</code>.
	 * 
	 * @return <code>IDatabase</code>
	 */
	public IDatabase getDatabase() {
		return database;
	}

	// Convert a java.sql data type into a OCCA FieldValueType
	private static FieldValueType toFieldValueType(int columnType) {
		FieldValueType result = FieldValueType.unknownField;

		switch (columnType) {
		case Types.CHAR: // JDBC type CHAR, map to OCCA strings
		case Types.VARCHAR: // JDBC type VARCHAR, map to OCCA strings
		case Types.LONGVARCHAR: // JDBC type LONGVARCHAR, map to OCCA strings
		case Types.NVARCHAR: // JDBC type NVARCHAR, map to OCCA strings;
		case -10: // map to OCCA strings
		case Types.ROWID: // JDBC type ROWID, map to OCCA strings
			result = FieldValueType.stringField;
			break;
		case Types.INTEGER: // JDBC type INTEGER, map to OCCA int32
			result = FieldValueType.int32sField;
			break;
		case Types.TINYINT: // JDBC type TINYINT, map to OCCA int8
			result = FieldValueType.int8sField;
			break;
		case Types.SMALLINT: // JDBC type SMALLINT, map to OCCA int16
			result = FieldValueType.int16sField;
			break;
		case Types.BIGINT: // JDBC type BIGINT, map to OCCA Number
		case Types.NUMERIC: // JDBC type NUMERIC, map to OCCA Number
		case Types.DECIMAL: // JDBC type DECIMAL, map to OCCA Number
		case Types.FLOAT: // JDBC type FLOAT, map to OCCA Number
		case Types.REAL: // JDBC type REAL, map to OCCA Number
		case Types.DOUBLE: // JDBC type DOUBLE, map to OCCA Number
			result = FieldValueType.numberField;
			break;

		case Types.DATE: // JDBC type DATE, map to OCCA date time
		case Types.TIMESTAMP: // JDBC type TIMESTAMP, map to OCCA date time
			result = FieldValueType.dateTimeField;
			break;

		case Types.TIME: // JDBC type TIME, map to OCCA time
			result = FieldValueType.timeField;
			break;
		case Types.LONGVARBINARY: // JDBC type LONGVARBINARY, map to OCCA Blob
		case Types.VARBINARY: // JDBC type VARBINARY, map to OCCA Blob
		case Types.BINARY: // JDBC type BINARY, map to OCCA Blob
		case Types.BLOB: // JDBC type BLOB, map to OCCA Blob
			result = FieldValueType.blobField;
			break;
		case Types.BIT: // JDBC type BIT, map to OCCA boolean
			result = FieldValueType.booleanField;
			break;

		case Types.JAVA_OBJECT: // JDBC type JAVA_OBJECT, map to OCCA OLE
			result = FieldValueType.oleField;
			break;

		case Types.OTHER: // JDBC type OTHER
		case Types.NULL: // JDBC type NULL
		case Types.DISTINCT: // JDBC type DISTINCT
		case Types.STRUCT: // JDBC type STRUCT
		case Types.ARRAY: // JDBC type ARRAY
		case Types.CLOB: // JDBC type CLOB
		case Types.REF: // JDBC type REF
		default:
			result = FieldValueType.unknownField;

		}
		return result;
	}

	/**
	 * Get the options of the owning report document
	 */
	int getOptions() {
		return reportDocument.getOptions();
	}

	ITable getTable2(int index) {
		return (ITable) database.getTables().get(index);
	}

	ITableLink getTableLink2(int index) {
		return (ITableLink) database.getTableLinks().get(index);
	}

	private ITableLink findTableLinkByAliases(String sourceAlias, String targetAlias, boolean tryReverse) {
		TableLinks links = database.getTableLinks();

		int found = links.find(sourceAlias, targetAlias, tryReverse);
		if (found >= 0) {
			return (ITableLink) links.get(found);
		}

		return null;
	}

	/**
	 * Copy the username and password of matching table and cached connections to the given connections.
	 */
	private void syncCredentials(ConnectionInfos subReportAndBVConns) {

		// sync credentials in tables
		if (database != null) {
			Tables tables = database.getTables();
			if (tables != null) {
				for (int i = 0; i < tables.size(); i++) {
					ITable oneTable = (ITable) tables.get(i);
					IConnectionInfo connInfo = oneTable.getConnectionInfo();

					// skip connections of kind 4
					if (connInfo.getKind().value() == 4) {
						continue;
					}

					for (int j = 0; j < subReportAndBVConns.size(); j++) {
						IConnectionInfo subReportAndBVConnInfo = subReportAndBVConns.getConnectionInfo(j);
						if (subReportAndBVConnInfo.isMatch(connInfo, false)) {
							subReportAndBVConnInfo.setUserName(connInfo.getUserName());
							subReportAndBVConnInfo.setPassword(connInfo.getPassword());
							break;
						}
					}
				}
			}
		}

		// sync credentials from the cached connections
		syncCredentialsFrom(subReportAndBVConns, businessViewConnectionInfos);
		syncCredentialsFrom(subReportAndBVConns, metaDataSubConnectionInfos);
		syncCredentialsFrom(subReportAndBVConns, olapConnectionInfos);
	}

	/**
	 * Bring any username/password pairs from the source connections in <code>sourceConnInfos</code> to the target
	 * connections in <code>targetConnInfos</code>.
	 */
	private void syncCredentialsFrom(ConnectionInfos targetConnInfos, ConnectionInfos sourceConnInfos) {

		if (sourceConnInfos != null && targetConnInfos != null) {
			for (int i = 0; i < sourceConnInfos.size(); i++) {
				IConnectionInfo sourceConnInfo = sourceConnInfos.getConnectionInfo(i);
				if (sourceConnInfo.getKind().value() == 4) {
					continue;
				}

				for (int j = 0; j < targetConnInfos.size(); j++) {
					IConnectionInfo tgtConnInfo = targetConnInfos.getConnectionInfo(j);
					if (tgtConnInfo.isMatch(sourceConnInfo, false)) {
						tgtConnInfo.setUserName(sourceConnInfo.getUserName());
						tgtConnInfo.setPassword(sourceConnInfo.getPassword());
						break;
					}
				}
			}
		}
	}

	/**
	 * Logs on all connections with the given credentials.
	 * 
	 * @param newUserID new user id.
	 * @param newPassword new password.
	 * @see #logonEx
	 */
	public void logon(String newUserID, String newPassword) throws ReportSDKException {
		this.logonEx(null, null, newUserID, newPassword);
	}

	/**
	 * This method is what you would call to logon all Connections with a given Server name, database name, or set of
	 * credentials.
	 * 
	 * @param oldServer the Server Name to match; empty or null matches any server
	 * @param oldDatabase the Database Name to match; empty or null matches any database
	 * @param newUserID the new username
	 * @param newPassword the new password
	 */
	public void logonEx(String oldServer, String oldDatabase, String newUserID, String newPassword) throws ReportSDKException {
		checkState();
		Tables myTables = database.getTables();
		int count = myTables.size();
		ITable mTab = null;
		IConnectionInfo connInfo = null;
		for (int i = 0; i < count; ++i) {
			mTab = myTables.getTable(i);
			connInfo = mTab.getConnectionInfo();
			IConnectionInfo newConnection = (IConnectionInfo) ((IClone) connInfo).clone(true);

			// an empty server or database name matches all connections
			if ((isEmptyString(oldServer) || matchesServerName(oldServer, connInfo)) && (isEmptyString(oldDatabase) || matchesDatabaseName(oldDatabase, connInfo))) {
				// only set the newUserID and Password, then set the table connection
				newConnection.setUserName(newUserID);
				newConnection.setPassword(newPassword);
				setTableConnection(mTab, newConnection);
			}
		}

		// need to refresh all OnDemand ConnectionInfos as well
		if ((getOptions() & 2) != 0) { // we are an ESEdb file
			PropertyBag connInfoRequest = null;
			connInfoRequest = new PropertyBag();
			connInfoRequest.putBooleanValue("SubreportOnly", true);
			connInfoRequest.putBooleanValue("All", false);
			connInfoRequest.putBooleanValue("IncludeOndemandSubreport", true);
			connInfoRequest.put("ReportName", "");
			ResultInfo result = sendRequest(212, 0, connInfoRequest);

			PropertyBag resultBag = (PropertyBag) result.getResultObj();
			ConnectionInfos connInfos = (ConnectionInfos) resultBag.get("ConnInfos");
			if (connInfos != null) {
				// we have to cycle for each oldConnection and mutate it
				for (int i = 0; i < connInfos.size(); ++i) {
					connInfo = connInfos.getConnectionInfo(i);
					IConnectionInfo newConnection = (IConnectionInfo) ((IClone) connInfo).clone(true);
					// only set the newUserID and Password
					if ((!isEmptyString(oldServer) && matchesServerName(oldServer, connInfo)) || (!isEmptyString(oldDatabase) && matchesDatabaseName(oldDatabase, connInfo))
							|| (isEmptyString(oldServer) && isEmptyString(oldDatabase))) {
						newConnection.setUserName(newUserID);
						newConnection.setPassword(newPassword);
					}

					// set the connection
					SetConnectionCommand command = new SetConnectionCommand();
					command.setController(this);
					command.setConnections(connInfo, newConnection);
					executeCommand(command, false);
				}
			}

			// then the cached business view connections
			if (businessViewConnectionInfos != null) {
				count = businessViewConnectionInfos.size();

				for (int i = 0; i < count; ++i) {
					connInfo = businessViewConnectionInfos.getConnectionInfo(i);
					// only set the newUserID and Password
					if ((!isEmptyString(oldServer) && matchesServerName(oldServer, connInfo)) || (!isEmptyString(oldDatabase) && matchesDatabaseName(oldDatabase, connInfo))
							|| (isEmptyString(oldServer) && isEmptyString(oldDatabase))) {
						connInfo.setUserName(newUserID);
						connInfo.setPassword(newPassword);
					}
				}
			}

			// and meta data sub report
			if (metaDataSubConnectionInfos != null) {
				count = metaDataSubConnectionInfos.size();

				for (int i = 0; i < count; ++i) {
					connInfo = metaDataSubConnectionInfos.getConnectionInfo(i);
					// only set the newUserID and Password
					if ((!isEmptyString(oldServer) && matchesServerName(oldServer, connInfo)) || (!isEmptyString(oldDatabase) && matchesDatabaseName(oldDatabase, connInfo))
							|| (isEmptyString(oldServer) && isEmptyString(oldDatabase))) {
						connInfo.setUserName(newUserID);
						connInfo.setPassword(newPassword);
					}
				}
			}

			// and olap connections
			if (olapConnectionInfos != null) {
				count = olapConnectionInfos.size();

				for (int i = 0; i < count; ++i) {
					connInfo = olapConnectionInfos.getConnectionInfo(i);
					// only set the newUserID and Password
					if ((!isEmptyString(oldServer) && matchesServerName(oldServer, connInfo)) || (!isEmptyString(oldDatabase) && matchesDatabaseName(oldDatabase, connInfo))
							|| (isEmptyString(oldServer) && isEmptyString(oldDatabase))) {
						connInfo.setUserName(newUserID);
						connInfo.setPassword(newPassword);
					}
				}
			}
		}
	}

	/**
	 * Return true if the given string is a null reference or a zero length string
	 */
	private boolean isEmptyString(String testString) {
		if (testString == null) {
			return true;
		}

		return testString.length() == 0;
	}

	/**
	 * Returns true if the server name of the connection info matches. The comparison is case-insensitive. Returns
	 * false if the connection info is null
	 */
	private boolean matchesServerName(String targetServerName, IConnectionInfo sourceConn) {

		if (sourceConn == null) {
			return false;
		}

		// case insensitive compare
		return CloneUtil.equalStringsIgnoreCase(targetServerName, getServerName(sourceConn));
	}

	/**
	 * Returns true if the database name of the connection info matches. The comparison is case-insensitive. Returns
	 * false if the connection info is null or has no database name
	 */
	private boolean matchesDatabaseName(String targetDatabaseName, IConnectionInfo sourceConn) {

		if (sourceConn == null) {
			return false;
		}

		// QE_DatabaseName is preferred, with "Database Name" as the fallback. A connection with
		// neither never matches.
		String relevantName = null;

		// case insensitive compare
		PropertyBag pb = sourceConn.getAttributes();
		relevantName = pb.getStringValue("QE_DatabaseName");
		if (relevantName == null) {
			relevantName = pb.getStringValue("Database Name");
		}

		if (relevantName == null) {
			return false;
		}

		return CloneUtil.equalStringsIgnoreCase(targetDatabaseName, relevantName);
	}

	/**
	 * Method to build smart table links.
	 */
	private TableLinks buildSmartLinks() {
		TableLinks result = new TableLinks();
		int count = database.getTables().size();

		// we'll compare each table field name to each field name of all other tables
		for (int mainTableIndex = 0; mainTableIndex < count; mainTableIndex++) {
			ITable mainTable = database.getTables().getTable(mainTableIndex);
			IConnectionInfo mainConn = mainTable.getConnectionInfo();
			for (int compareIndex = mainTableIndex + 1; compareIndex < count; compareIndex++) {
				ITable targetTable = database.getTables().getTable(compareIndex);
				// tables from the same business view are not linked
				if (isSameBusinessViewConnection(mainConn, targetTable.getConnectionInfo())) {
					continue;
				}

				// on the first match, add the link to the table link list and exit loop
				ITableLink bestLink = null;

				Fields mainFields = mainTable.getDataFields();
				Fields targFields = targetTable.getDataFields();
				for (int i = 0; i < mainFields.size(); i++) {
					boolean foundIt = false;
					IField field1 = mainFields.getField(i);

					int targetKind = field1.getType().value();
					String name = field1.getName();
					for (int j = 0; j < targFields.size(); j++) {
						IField field2 = targFields.getField(j);
						if (targetKind == field2.getType().value() && name.equalsIgnoreCase(field2.getName())) {
							foundIt = true;
							bestLink = new TableLink();
							bestLink.getSourceFieldNames().add(field1.getName());
							bestLink.getTargetFieldNames().add(field2.getName());
							bestLink.setSourceTableAlias(mainTable.getAlias());
							bestLink.setTargetTableAlias(targetTable.getAlias());
							break;
						}
					}
					if (foundIt) {
						break;
					}
				}
				if (bestLink != null) {
					result.add(bestLink);
				}
			}
		}
		return result;
	}

	/**
	 * Modify the heading text associated with the specified field.
	 */
	public void modifyFieldHeading(IDBField field, String fieldHeading) throws ReportSDKException {
		checkState();
		if (field == null || fieldHeading == null) {
			throw new NullPointerException();
		}

		// look up the field in the table with the field's alias
		IDBField copy = field;
		ITable table = getTableByAlias(field.getTableAlias());
		int fieldIndex = table.getDataFields().find(copy.getLongName(getPreferredViewingLocale()), FieldDisplayNameType.longName, getPreferredViewingLocale());
		if (fieldIndex < 0) {
			ReportSDKException.throwReportSDKException(-2147213310, SDKResourceManager.getString("Error_FieldNotFound", getProductLocale()));
		}

		IDBField existing = (IDBField) table.getDataFields().getField(fieldIndex);

		// save current heading and set field
		String oldHeading = existing.getHeadingText();

		TableEditCommand editTable = new TableEditCommand();
		editTable.setController(this);
		editTable.setFieldHeading(table, database.getTables().findIndexOf(table), existing, table.getDataFields().findIndexOf(existing), fieldHeading, oldHeading);
		executeCommand(editTable, false);
	}

	void setFieldHeading(ITable table, IDBField field, int fieldIndex, String heading) {
		if (database == null || table == null || field == null) {
			return;
		}

		field.setHeadingText(heading);
	}

	/**
	 * Modify the alias of the specified table.
	 */
	public void modifyTableAlias(ITable existingTable, String alias) throws ReportSDKException {
		checkState();
		// well, see if the alias already exists
		boolean invalidName = alias.length() == 0 || database.getTables().findByAlias(alias) >= 0;
		if (invalidName) {
			ReportSDKException.throwReportSDKException(-2147213311, SDKResourceManager.getString("Error_InvalidTableAlias", getProductLocale()));
		}

		// see if the test string contains specified characters
		for (int index = 0; index < alias.length(); ++index) {
			invalidName = INVALID_ALIAS_CHARS.indexOf(alias.charAt(index)) != -1;

			if (invalidName) {
				ReportSDKException.throwReportSDKException(-2147213311, SDKResourceManager.getString("Error_InvalidTableAlias", getProductLocale()));
			}
		}

		// set the table alias if everything checks out
		String oldAlias = existingTable.getAlias();
		TableEditCommand editTable = new TableEditCommand();
		editTable.setController(this);
		int index = database.getTables().findIndexOf(existingTable);
		if (index < 0) {
			ReportSDKException.throwReportSDKException(-2147213290, SDKResourceManager.getStringWithParams("Error_TableNotExistWithName", getProductLocale(), new Object[] { oldAlias }));
		}
		editTable.setTableAlias(existingTable, index, alias, oldAlias);
		executeCommand(editTable, true);
	}

	/**
	 * Modify the table alias of the table at the specified index.
	 */
	void renameTable(int index, String alias) {
		if (alias != null && database != null) {
			ITable table = database.getTables().getTable(index);
			String oldAlias = table.getAlias();
			table.setAlias(alias);
			Fields fields = table.getDataFields();
			for (int i = 0, fc = fields.size(); i < fc; i++) {
				IDBField dbField = (IDBField) fields.getField(i);
				if (dbField != null) {
					dbField.setTableAlias(alias);
				}
			}
			TableLinks links = database.getTableLinks();
			for (int i = 0, lc = links.size(); i < lc; i++) {
				ITableLink link = links.getTableLink(i);
				if (link.getSourceTableAlias().equalsIgnoreCase(oldAlias)) {
					link.setSourceTableAlias(alias);
				}
				else if (link.getTargetTableAlias().equalsIgnoreCase(oldAlias)) {
					link.setTargetTableAlias(alias);
				}
			}
		}
	}

	/**
	 * Set the connection information for a table.
	 */
	private void setTableConnection(ITable table, IConnectionInfo newConnInfo) throws ReportSDKException {
		IConnectionInfo oldConnInfo = table.getConnectionInfo();
		if (oldConnInfo != null && ((IClone) oldConnInfo).hasContent(newConnInfo)) {
			return;
		}

		SetTableConnectionCommand command = new SetTableConnectionCommand();
		command.setController(this);
		command.setConnection(table, newConnInfo);
		executeCommand((ControllerCommand) command, false);
	}

	/**
	 * Set the connection info for the specified table.
	 */
	public void modifyTableConnectionInfo(String alias, IConnectionInfo newConnInfo) throws ReportSDKException {
		checkState();
		setTableConnection(getTableByAlias(alias), newConnInfo);
	}

	/**
	 * Modify the join condition on the specified table link.
	 */
	public void modifyTableLink(ITableLink existingLink, ITableLink newLink) throws ReportSDKException {
		checkState();

		// Must not alter links of a multi-dimensional business view
		if (usesBusinessView()) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString(ERROR_CHANGE_TABLE_LINKS_FROM_MD_REPORT, getProductLocale()));
		}

		// find the old link
		String sourceAlias = existingLink.getSourceTableAlias();
		String targetAlias = existingLink.getTargetTableAlias();
		ITableLink oldLink = findTableLinkByAliases(sourceAlias, targetAlias, true);
		if (oldLink == null) {
			ReportSDKException.throwReportSDKException(-2147213292, SDKResourceManager.getString("Error_TableLinkNotFound", getProductLocale()));
		}

		// verify the existing link matches the stored one
		if (!((IClone) existingLink).hasContent(oldLink)) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_OldLink", getProductLocale()));
		}

		// make sure source and target alias does not change
		String newSrcAlias = newLink.getSourceTableAlias();
		String newTgtAlias = newLink.getTargetTableAlias();
		if (!sourceAlias.equalsIgnoreCase(newSrcAlias) || !targetAlias.equalsIgnoreCase(newTgtAlias)) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString("Error_InvalidTableLink_Mismatch", getProductLocale()));
		}

		// basic validation of the new link
		validateTableLink(newLink);

		replaceTableLink(existingLink, newLink);
	}

	/**
	 * Update the table link at the specified index.
	 */
	void updateTableLinkAt(int index, ITableLink tmpLink) {
		TableLinks links = database.getTableLinks();

		if (index < 0 || index >= links.size()) {
			throw new IllegalArgumentException();
		}

		ITableLink theLink = (ITableLink) links.get(index);

		((IClone) tmpLink).copyTo(theLink, true);
	}

	/**
	 * Executes the given command through the agent of this controller.
	 */
	void executeCommand(ControllerCommand command, boolean addToStackable) throws ReportSDKException {
		command.setAgent(getRemoteAgent());
		command.setStackable(addToStackable);
		command.execute(getRemoteAgent());
	}

	/**
	 * Remove table from report based on <B>existDataSourceName</B>.
	 */
	public void removeTable(String existDataSourceName) throws ReportSDKException {
		checkState();
		// we need to find the table index for existDataSourceName
		int idx = getTableIndexByAlias(existDataSourceName);
		// business view tables cannot be removed
		ITable table = (ITable) database.getTables().get(idx);
		if (isBusinessViewTable(table)) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString("Error_RemoveBusinessElement", getProductLocale()));
		}

		// if not in batch mode, bracket with begin and end commands
		RemoteAgent agent = getRemoteAgent();
		int batch = agent.getBatchCount();
		if (batch == 0) {
			agent.beginBatch();
		}
		try {
			// remove any tablelinks associated with the table
			TableLinks tableLinks = database.getTableLinks();
			int count = tableLinks.size();
			for (int i = count - 1; i >= 0; --i) {
				ITableLink aLink = tableLinks.getTableLink(i);
				if (existDataSourceName.equalsIgnoreCase(aLink.getSourceTableAlias()) || existDataSourceName.equalsIgnoreCase(aLink.getTargetTableAlias())) {
					removeTableLink(aLink);
				}
			}

			// add the remove command last
			RemoveTableCommand removeCommand = new RemoveTableCommand();
			removeCommand.setController(this);
			removeCommand.setIndex(idx);
			executeCommand((ControllerCommand) removeCommand, true);
		}
		finally {
			if (batch == 0) {
				agent.endBatch();
			}
		}
	}

	/**
	 * Remove the table at the specified index.
	 */
	void removeTableAt(int index) {
		database.getTables().remove(index);
	}

	/**
	 * Remove the specified table link from the Database object.
	 * 
	 * @see #removeTable
	 */
	public void removeTableLink(ITableLink tableLink) throws ReportSDKException {
		checkState();

		// Must not alter links of a multi-dimensional business view
		if (usesBusinessView()) {
			ReportSDKException.throwReportSDKException(-2147213293, SDKResourceManager.getString(ERROR_REMOVE_TABLE_LINKS_FROM_MD_REPORT, getProductLocale()));
		}

		// find the old link
		String sourceAlias = tableLink.getSourceTableAlias();
		String targetAlias = tableLink.getTargetTableAlias();
		ITableLink oldLink = findTableLinkByAliases(sourceAlias, targetAlias, true);
		if (oldLink == null) {
			ReportSDKException.throwReportSDKException(-2147213292, SDKResourceManager.getString("Error_TableLinkNotFound", getProductLocale()));
		}

		RemoveTableLinkCommand removeTableLinkCommand = new RemoveTableLinkCommand();
		removeTableLinkCommand.setController(this);

		int index = database.getTableLinks().findIndexOf(tableLink);
		if (index < 0) {
			throw new IllegalArgumentException();
		}

		removeTableLinkCommand.setIndex(index);
		executeCommand((ControllerCommand) removeTableLinkCommand, false);
	}

	/**
	 * Remove the table link at the specified index.
	 */
	void removeTableLinkAt(int index) {
		database.getTableLinks().remove(index);
	}

	/**
	 * Destroys a connections cache.
	 */
	void clearConnectionInfoCache() {
		businessViewConnectionInfos = null;
		metaDataSubConnectionInfos = null;
		olapConnectionInfos = null;
	}

	/**
	 * Set ConnectionInfos into all matching tables and connections.
	 */
	public void setConnectionInfos(ConnectionInfos newConnInfos) throws ReportSDKException {
		checkState();
		if (newConnInfos == null) {
			return;
		}
		int infoCount = newConnInfos.size();
		for (int i = 0; i < infoCount; ++i) {
			IConnectionInfo connInfo = newConnInfos.getConnectionInfo(i);
			String userName = connInfo.getUserName();
			String password = connInfo.getPassword();

			// also need the SSO flag
			boolean sso = false;
			PropertyBag connectionPB = connInfo.getAttributes();
			if (connectionPB.containsKey("SSO Enabled")) { // SSO Enabled
				sso = connectionPB.getBooleanValue("SSO Enabled"); // SSO Enabled
			}

			// track whether a matching connection was found
			boolean found = false;

			// database tables
			if (database != null) {
				Tables tables = database.getTables();
				if (tables != null) {
					for (int j = 0; j < tables.size(); ++j) {
						ITable table = tables.getTable(j);
						IConnectionInfo oldConn = table.getConnectionInfo();

						// do we compare?
						if (connInfo.isMatch(oldConn, false)) {
							// compare clones, if they are not the same...
							if (!((IClone) connInfo).hasContent(oldConn)) {
								IConnectionInfo clonedConn = (IConnectionInfo) ((IClone) oldConn).clone(true);
								clonedConn.setUserName(userName);
								clonedConn.setPassword(password);
								// The SSO flag is always written. If the incoming info lacks the
								// key, false is stored.
								clonedConn.getAttributes().putBooleanValue("SSO Enabled", sso);

								SetTableConnectionCommand command = new SetTableConnectionCommand();
								command.setController(this);
								command.setConnection(table, clonedConn);
								executeCommand(command, found);
							}
							found = true;
						}
					}
				}
			}

			// business view
			found = updateMatchingConnections(found, businessViewConnectionInfos, connInfo);
			// meta data sub report connections
			found = updateMatchingConnections(found, metaDataSubConnectionInfos, connInfo);
			// olap connections
			found = updateMatchingConnections(found, olapConnectionInfos, connInfo);

			boolean canDoOffline = (getOptions() & 0x0002) != 0;
			canDoOffline = canDoOffline || usesBusinessView() || hasOlapTable();

			// update connection if nothing was found, or for esedb, business view or olap reports
			if (found == false || (canDoOffline)) {
				SetConnectionCommand command = new SetConnectionCommand();
				command.setController(this);
				command.setConnections(null, connInfo);
				executeCommand(command, false);
			}
		}
	}

	/**
	 * Private helper for setConnectionInfos
	 */
	private boolean updateMatchingConnections(boolean found, ConnectionInfos infos, IConnectionInfo connInfo) throws ReportSDKException {
		// null condition
		if (infos == null || connInfo == null) {
			return found;
		}

		int myCount = infos.size();
		for (int j = 0; j < myCount; ++j) {
			IConnectionInfo myConn = infos.getConnectionInfo(j);

			// do we compare?
			if (connInfo.isMatch(myConn, true)) {
				// compare clones, if they are not the same...
				if (!((IClone) connInfo).hasContent(myConn)) {
					SetConnectionCommand command = new SetConnectionCommand();
					command.setController(this);
					command.setConnections(myConn, connInfo);
					executeCommand(command, found);
				}
				found = true;
			}
		}
		return found;
	}

	/**
	 * Update the database object managed by the controller.
	 */
	void setDatabase(IDatabase newDataBase) {
		database =  newDataBase;
	}

	/**
	 * Changes the data source of an individual table.
	 * 
	 * @param resultSet the new data source
	 * @param oldTableAlias the table alias of the table to change
	 * @param newTableAlias the name of the table in the input data
	 * @see #setDataSource(Object)
	 * @see #setTableLocation
	 */
	public void setDataSource(ResultSet resultSet, String oldTableAlias, String newTableAlias) throws ReportSDKException {

		// set the data source (note: replaceInputSet parameter is the same as inputSet)
		setDataSourceInternal(resultSet, oldTableAlias, newTableAlias, resultSet);
	}

	/**
	 * Changes the data source of an individual table.
	 * 
	 * @param dataSet the new data source
	 * @param oldTableAlias the table alias of the table to change
	 * @param newTableAlias the name of the table in the input data set
	 * @see #setDataSource(Object)
	 * @see #setTableLocation
	 */
	public void setDataSource(IDataSet dataSet, String oldTableAlias, String newTableAlias) throws ReportSDKException {

		// set the data source (note: replaceInputSet parameter is the same as inputSet)
		setDataSourceInternal(dataSet, oldTableAlias, newTableAlias, dataSet);
	}

	/**
	 * Changes the data source of an individual table.
	 * 
	 * @param xmlDataSet the new data source
	 * @param oldTableAlias the table alias of the table to change
	 * @param newTableAlias the name of the table in the input data set
	 * @see #setDataSource(Object)
	 * @see #setTableLocation
	 */
	public void setDataSource(IXMLDataSet xmlDataSet, String oldTableAlias, String newTableAlias) throws ReportSDKException {

		// set the data source (note: replaceInputSet parameter is the same as inputSet)
		setDataSourceInternal(xmlDataSet, oldTableAlias, newTableAlias, xmlDataSet);
	}

	/**
	 * Resets the whole data source.
	 * 
	 * @param newDataSource the new data source to use
	 * @see #setDataSource(IDataSet, String, String)
	 * @see #setDataSource(ResultSet, String, String)
	 * @see #setDataSource(IXMLDataSet, String, String)
	 */
	public void setDataSource(Object newDataSource) throws ReportSDKException {

		// set the data source (note: replaceInputSet parameter is the same as inputSet)
		setDataSourceInternal(newDataSource, null, null, newDataSource);
	}

	/**
	 * Workhorse method for <b>SetDataSource</b> methods. Can throw a ReportSDKException.
	 */
	private void setDataSourceInternal(Object inputSet, String oldTableAlias, String newTableAlias, Object replaceInputSet) throws ReportSDKException {
		checkState();

		// check for invalid method parameters
		if (inputSet == null) {
			throw new IllegalArgumentException();
		}

		if (oldTableAlias != null && oldTableAlias.length() == 0) {
			oldTableAlias = null;
		}

		if (newTableAlias != null && newTableAlias.length() == 0) {
			newTableAlias = null;
		}

		// there must be tables to change
		Tables tables = database.getTables();
		if (tables.size() == 0) {
			ReportSDKServerException.throwReportSDKServerException(-2147467259, SDKResourceManager.getString(ERROR_NO_TABLE_FOR_SET_DATASOURCE, getProductLocale()));
		}

		// if the oldTableAlias is given, it must name an existing table
		ITable newTable = null;
		if (oldTableAlias != null) {
			// Check to see if a table with the oldTableAlias exists.
			ITable oldTable = tables.findTableByAlias(oldTableAlias);
			if (oldTable == null) {
				ReportSDKException.throwReportSDKException(-2147213290, SDKResourceManager.getStringWithParams("Error_TableNotExistWithName", getProductLocale(), new Object[] { oldTableAlias }));
			}
			if (newTableAlias == null) {
				newTableAlias = oldTable.getName();
			}
		}

		// fire event before the change
		DatabaseEvent ev = new DatabaseEvent(this, DatabaseEventKind.dataSource, -1, replaceInputSet, oldTableAlias, newTableAlias);

		fireEvent(ControllerEventKind.dataSourceChanging, ev);

		boolean isSameProcess = getRemoteAgent().getServerAgent().getCommunicationAdapter().isInSameProcess();

		// a result set has to be converted when not in the same process
		if (inputSet instanceof ResultSet && !isSameProcess) {
			// convert inputSet to DataSet then deal with it
			inputSet = buildDataSetFromResultSet((ResultSet) inputSet, newTableAlias);
		}

		if (inputSet instanceof ResultSet && isSameProcess) {
			if (oldTableAlias == null) {
				oldTableAlias = "";
			}

			if (newTableAlias == null) {
				newTableAlias = "";
			}

			PropertyBag params = new PropertyBag();
			params.put("OldTableAlias", oldTableAlias);
			params.put("NewTableAlias", newTableAlias);
			params.put("DataSourceObj", inputSet);
			sendRequest(272, 0, params);
		}

		// deal with if it is an IDataSet
		else if (inputSet instanceof IDataSet) {
			if (usesBusinessView()) {
				ReportSDKServerException.throwReportSDKServerException(-2147213272, SDKResourceManager.getString(ERROR_CHANGE_BV_TO_DS, getProductLocale()));
			}

			IDataSet dataSet = (IDataSet) inputSet;

			// check the tables of a new set to check for matching table name
			if (newTableAlias != null) {
				// The new alias is matched against table names, not aliases, ignoring case.
				Tables newTables = dataSet.getTables();
				int tableCount = newTables.size();
				for (int i = 0; i < tableCount; ++i) {
					ITable table = newTables.getTable(i);
					String tableName = table.getName();
					if (tableName != null && tableName.equalsIgnoreCase(newTableAlias)) {
						newTable = table;
						break;
					}
				}

				// there should be a table now, if not, give an exception
				if (newTable == null) {
					ReportSDKException.throwReportSDKException(-2147213290, SDKResourceManager.getStringWithParams("Error_TableNotExist_In_DataSrc", getProductLocale(),
							new Object[] { newTableAlias }));
				}
			}

			if (oldTableAlias == null) {
				oldTableAlias = "";
			}

			if (newTableAlias == null) {
				newTableAlias = "";
			}

			PropertyBag params = new PropertyBag();
			params.put("OldTableAlias", oldTableAlias);
			params.put("NewTableAlias", newTableAlias);
			params.put("DataSourceObj", dataSet);
			sendRequest(272, 0, params);
		}

		// now, deal with the XMLDataSet
		else if (inputSet instanceof IXMLDataSet) {
			// prepare the params
			PropertyBag params = new PropertyBag();
			if (oldTableAlias == null) {
				oldTableAlias = "";
			}

			if (newTableAlias == null) {
				newTableAlias = "";
			}

			params.put("OldTableAlias", oldTableAlias);
			params.put("NewTableAlias", newTableAlias);
			params.put("DataSourceObj", inputSet);
			ResultInfo resultInfo = sendRequest(272, 0, params);
		}

		// anything else, we assume it is a business view
		else {
			String cuid = getBusinessViewCuid(inputSet);
			if (cuid != null) {

				// build PropertyBag
				PropertyBag params = new PropertyBag();
				params.put("BusinessViewCuid", cuid);

				// old alias and new alias
				if (oldTableAlias == null) {
					oldTableAlias = "";
				}

				if (newTableAlias == null) {
					newTableAlias = "";
				}

				params.put("OldTableAlias", oldTableAlias);
				params.put("NewTableAlias", newTableAlias);
				// ok, call server
				ResultInfo result = sendRequest(272, 0, params);
			}
			else {
				ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString(ERROR_ADD_DATASOURCE_NULL_DATABASE, getProductLocale()));
			}
		}

		// fire event to notify a client that the change is complete
		ev = new DatabaseEvent(this, DatabaseEventKind.dataSource, -1, replaceInputSet, oldTableAlias, newTableAlias);
		fireEvent(ControllerEventKind.dataSourceChanged, ev);
	}

	/**
	 * Set the reportDocument to the one that owns the DatabaseController
	 */
	void setReportDocument(IReportDocument reportDoc) {
		this.reportDocument = reportDoc;
	}

	/**
	 * Get the reportDocument that owns this DatabaseController; this may return null
	 */
	IReportDocument getReportDocument() {
		return this.reportDocument;
	}

	/**
	 * This method moves the table which has the same alias as oldTable to the location specified by newTable
	 * 
	 * @param oldTable the table to move
	 * @param newTable the table that describes the new location
	 */
	public void setTableLocation(ITable oldTable, ITable newTable) throws ReportSDKException {
		checkState();

		// find the old Table from our list of tables
		oldTable = getTableByAlias(oldTable.getAlias());
		if (isBusinessViewTable(oldTable)) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString(ERROR_SET_TABLE_LOCATION_BUSINESS_ELEMENT, getProductLocale()));
		}
		if (isBusinessViewTable(newTable)) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString("Error_SetTableLocation_ToBusinessElement", getProductLocale()));
		}

		SetTableLocationCommand setLocCommand = new SetTableLocationCommand();
		setLocCommand.setController(this);

		setLocCommand.setTables(oldTable, newTable);
		executeCommand(setLocCommand, true);
	}

	/**
	 * This method moves the table with the given alias to the given server and database. Empty names keep the
	 * current server or database of the table.
	 */
	public void setTableLocationByServerDatabaseName(String alias, String newServerName, String newDatabaseName, String newUser, String newPassword) throws ReportSDKException {
		checkState();

		ITable oldTable = getTableByAlias(alias);
		if (isBusinessViewTable(oldTable)) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString(ERROR_SET_TABLE_LOCATION_BUSINESS_ELEMENT, getProductLocale()));
		}

		// start with a new connection
		IConnectionInfo newConn = new ConnectionInfo();
		newConn.setKind(ConnectionInfoKind.SQL);

		PropertyBag connPb = newConn.getAttributes();
		PropertyBag oldTableConnPB = oldTable.getConnectionInfo().getAttributes();
		connPb.putStringValue("Database DLL", oldTableConnPB.getStringValue("Database DLL"));
		if (newServerName == null || newServerName.length() == 0) {
			if (oldTable.getConnectionInfo().getKind() == ConnectionInfoKind.CRQE) {
				newServerName = oldTableConnPB.getStringValue("QE_ServerDescription");
			}
			else {
				newServerName = oldTableConnPB.getStringValue("Server Name");
			}
		}
		if (newDatabaseName == null || newDatabaseName.length() == 0) {
			if (oldTable.getConnectionInfo().getKind() == ConnectionInfoKind.CRQE) {
				newDatabaseName = oldTableConnPB.getStringValue("QE_DatabaseName");
			}
			else {
				newDatabaseName = oldTableConnPB.getStringValue("Database Name");
			}
		}

		connPb.putStringValue("Server Name", newServerName);
		connPb.putStringValue("Database Name", newDatabaseName);
		newConn.setUserName(newUser);
		newConn.setPassword(newPassword);

		SetTableLocationByServerCommand setLocCommand = new SetTableLocationByServerCommand();
		setLocCommand.setController(this);
		setLocCommand.setLocation(oldTable, newConn);
		executeCommand(setLocCommand, true);
	}

	// validate the name of the ITable object; if everything
	// is fine, completes silently, else throws exception
	private void validateTableName(ITable table) throws ReportSDKException {
		if (table.getName() == null || table.getName().length() == 0) {
			ReportSDKException.throwReportSDKException(-2147213288, SDKResourceManager.getString("Error_TableHasNoName", getProductLocale()));
		}
	}

	// query table index for a given table alias; throw a ReportSDKException
	// if not found.
	private int getTableIndexByAlias(String dsName) throws ReportSDKException {
		// validate the input
		boolean nameNotValid = dsName == null || dsName.length() == 0;
		if (nameNotValid) {
			ReportSDKException.throwReportSDKException(-2147213311, SDKResourceManager.getString("Error_InvalidTableAlias", getProductLocale()));
		}

		// now check that the table exists
		int index = database.getTables().findByAlias(dsName);
		if (index < 0) {
			ReportSDKException.throwReportSDKException(-2147213290, SDKResourceManager.getStringWithParams("Error_TableNotExistWithName", getProductLocale(), new Object[] { dsName }));
		}
		return index;
	}

	// get table for a given alias; throw a ReportSDKException if not found.
	private ITable getTableByAlias(String dsName) throws ReportSDKException {
		// get the index, if any
		int index = getTableIndexByAlias(dsName);

		return database.getTables().getTable(index);
	}

	/**
	 * To verify table connectivity based on the table index.
	 */
	public boolean verifyTableConnectivity(int tableIndex) throws ReportSDKException {
		// cache the count of the tables
		int nTables = getDatabase().getTables().size();
		if (tableIndex < 0 || tableIndex > nTables - 1) {
			ReportSDKException.throwReportSDKException(-2147352565, SDKResourceManager.getString("Error_InvalidIndex", getProductLocale()));
		}
		// ask the server
		PropertyBag thePb = new PropertyBag();
		thePb.putIntValue("TableIndex", tableIndex);
		ResultInfo rI = sendRequest(280, 0, thePb);
		PropertyBag dbBag = (PropertyBag) rI.getResultObj();
		return dbBag.getBooleanValue("Connected");
	}

	/**
	 * To verify table connectivity based on the table alias.
	 */
	private boolean verifyTableConnectivityByAlias(String tableAlias) throws ReportSDKException {
		int tableIndex = -1;
		tableIndex = getDatabase().getTables().findByAlias(tableAlias);
		if (tableIndex < 0) {
			ReportSDKException.throwReportSDKException(-2147213311, SDKResourceManager.getString("Error_InvalidTableAlias", getProductLocale()));
		}
		return (verifyTableConnectivity(tableIndex));
	}

	/**
	 * To verify table connectivity based on the table.
	 */
	private boolean verifyTableConnectivityByTable(ITable table) throws ReportSDKException {
		int tableIndex = -1;
		tableIndex = getDatabase().getTables().findByAlias(table.getAlias());
		// check tableIndex
		if (tableIndex < 0) {
			ReportSDKException.throwReportSDKException(-2147213290, SDKResourceManager.getString("Error_TableNotExist", getProductLocale()));
		}
		return (verifyTableConnectivity(tableIndex));
	}

	/**
	 * To verify table connectivity based on: -a table - a table index - a table alias
	 */
	public boolean verifyTableConnectivity(Object identifier) throws ReportSDKException {
		if (identifier instanceof Integer) {
			return (verifyTableConnectivity(((Integer) identifier).intValue()));
		}
		else if (identifier instanceof ITable) {
			return (verifyTableConnectivityByTable((ITable) identifier));
		}
		else if (identifier instanceof String) {
			return (verifyTableConnectivityByAlias((String) identifier));
		}
		throw new IllegalArgumentException();
	}

	// build PropertyBag to get all connection infos
	private ConnectionInfos getAllConnectionInfos() throws ReportSDKException {
		PropertyBag bagToServer = new PropertyBag();
		bagToServer.putBooleanValue("All", true);
		bagToServer.putBooleanValue("IncludeOndemandSubreport", true);
		return getConnectionInfos(bagToServer);
	}

	/**
	 * Get all Server names for a report.
	 */
	public IStrings getServerNames() throws ReportSDKException {
		IStrings result = new Strings();
		ConnectionInfos allConnectionInfos = null;

		allConnectionInfos = getAllConnectionInfos();

		int connectionInfoCount = allConnectionInfos.size();

		for (int index = 0; index < connectionInfoCount; index++) {
			IConnectionInfo connectionInfo = allConnectionInfos.getConnectionInfo(index);

			String serverName = getServerName(connectionInfo);

			if (serverName != null) {
				result.add(serverName);
			}
		}

		return result;
	}

	/**
	 * Find the first connection info with the given server name.
	 * 
	 * @param name the server name
	 * @return <code>IConnectionInfo</code>, or null if none matches
	 */
	public IConnectionInfo findConnectionInfoByDBServerName(String name) throws ReportSDKException {
		ConnectionInfos allConnectionInfos = getAllConnectionInfos();

		int connectionInfoCount = allConnectionInfos.size();

		for (int index = 0; index < connectionInfoCount; index++) {
			IConnectionInfo connectionInfo = allConnectionInfos.getConnectionInfo(index);

			if (matchesServerName(name, connectionInfo)) {
				return connectionInfo;
			}
		}

		return null;
	}

	/**
	 * Get a table link for two tables according to their indexes.
	 */
	public ITableLink findTableLink(int sourceIndex, int targetIndex) throws ReportSDKException {
		return findTableLinkByAliases(getTableByIndex(sourceIndex).getAlias(), getTableByIndex(targetIndex).getAlias(), false);
	}

	/**
	 * <B>table1 and table2</B> represent tables by index, alias or the table itself.
	 */
	public ITableLink findTableLink(Object table1, Object table2) throws ReportSDKException {
		return findTableLinkByAliases(resolveTable(table1).getAlias(), resolveTable(table2).getAlias(), false);
	}

	// resolve table on index
	private ITable getTableByIndex(int tableIndex) throws ReportSDKException {

		Tables tables = database.getTables();
		int nTables = tables.size();
		if (tableIndex < 0 || tableIndex >= nTables) {
			ReportSDKException.throwReportSDKException(-2147352565, SDKResourceManager.getString("Error_InvalidIndex", getProductLocale()));
		}
		return tables.getTable(tableIndex);
	}

	// resolve table on :
	// * index
	// * alias
	// * itself
	private ITable resolveTable(Object table) throws ReportSDKException {

		if (table instanceof Integer) {
			return getTableByIndex(((Integer) table).intValue());
		}
		else if (table instanceof ITable) {
			return (ITable) table;
		}
		else if (table instanceof String) {
			return getTableByAlias((String) table);
		}
		throw new IllegalArgumentException();
	}

	// returns null if no server name can be found for this connection
	private String getServerName(IConnectionInfo connectionInfo) {
		if (connectionInfo == null) {
			return null;
		}

		ConnectionInfoKind kind = connectionInfo.getKind();

		PropertyBag pb = connectionInfo.getAttributes();

		switch (kind.value()) {
		case ConnectionInfoKind._CRQE:
			return pb.getStringValue("QE_ServerDescription");

		case ConnectionInfoKind._OLAP:
		case 3:
		case 4:
			return pb.getStringValue("URI");

		case ConnectionInfoKind._SQL:
		case 6:
			return pb.getStringValue("Server Name");

		// no server name for other connection kinds
		default:
			break;
		}

		return null;
	}

	/**
	 * Given a connection info, a new table of the same sort is built. A command table keeps its
	 * text, name, alias, description and qualified name, and a procedure keeps a copy of its
	 * parameters. A location that is neither a table nor a connection info does nothing.
	 */
	private void setTableLocationTo(ITable sourceTable, Object locationTable) throws ReportSDKException {
		if (locationTable == null) {
			throw new IllegalArgumentException();
		}

		// first, let's convert the locationTable to ITable
		if (locationTable instanceof ITable) {
			setTableLocation(sourceTable, (ITable) locationTable);
		}
		else if (locationTable instanceof IConnectionInfo) {
			ITable newTable = null;
			IConnectionInfo newConnection = (IConnectionInfo) locationTable;
			if (sourceTable instanceof ICommandTable) {
				ICommandTable commandTable = (ICommandTable) sourceTable;
				newTable = new CommandTable();
				ICommandTable newCommandTable = (ICommandTable) newTable;
				newCommandTable.setCommandText(commandTable.getCommandText());
				newCommandTable.setName(commandTable.getName());
				newCommandTable.setAlias(commandTable.getAlias());
				newCommandTable.setDescription(commandTable.getDescription());
				newCommandTable.setQualifiedName(commandTable.getQualifiedName());
			}
			else if (sourceTable instanceof IProcedure) {
				newTable = new Procedure();
			}
			else {
				newTable = new Table();
			}

			// set the connection info and parameter field
			newTable.setConnectionInfo(newConnection);
			// copy the parameter fields
			if (newTable instanceof IProcedure) {
				Fields fields = null;
				fields = ((IProcedure) sourceTable).getParameters();
				if (fields != null && fields.size() > 0) {
					((IProcedure) newTable).setParameters(new Fields(fields));
				}
			}
			// then set table location
			setTableLocation(sourceTable, newTable);
		}
	}

	/**
	 * Moves the source table to a new location.
	 * 
	 * @param sourceTable the table to move, given by index, alias or the table itself
	 * @param newLocationTable the new location for the source table; either a table or a connection info
	 */
	public void setTableLocationEx(Object sourceTable, Object newLocationTable) throws ReportSDKException {
		if (sourceTable == null) {
			throw new IllegalArgumentException();
		}
		setTableLocationTo(resolveTable(sourceTable), newLocationTable);
	}

	/**
	 * Moves the source table to a new location.
	 * 
	 * @param sourceTable the index of the table to move
	 * @param newLocationTable the new location for the source table; either a table or a connection info
	 */
	public void setTableLocationEx(int sourceTable, Object newLocationTable) throws ReportSDKException {
		setTableLocationTo(getTableByIndex(sourceTable), newLocationTable);
	}

	/*
	 * Static helper methods
	 */

	/**
	 * Determines if a connection info is of a business view.
	 */
	protected static boolean isBusinessViewConnection(IConnectionInfo connInfo) {
		PropertyBag attr = connInfo.getAttributes();

		if (attr == null) {
			throw new IllegalArgumentException();
		}

		if (attr.containsKey("Database DLL")) {
			String dbDLL = attr.getStringValue("Database DLL");
			if (dbDLL != null) {
				return dbDLL.equalsIgnoreCase("crdb_businessview.dll");
			}
		}

		return false;
	}

	/**
	 * Determines if a table is a business view.
	 */
	protected static boolean isBusinessViewTable(ITable targetTable) {
		IConnectionInfo connInfo = targetTable.getConnectionInfo();

		if (connInfo == null) {
			throw new IllegalArgumentException();
		}

		return isBusinessViewConnection(connInfo);
	}

	/**
	 * Determines if the logon properties of a table have a Repository URI.
	 */
	protected static boolean hasRepositoryUri(ITable targetTable) {
		IConnectionInfo connInfo = targetTable.getConnectionInfo();

		if (connInfo == null) {
			throw new IllegalArgumentException();
		}

		PropertyBag attr = connInfo.getAttributes();
		if (attr == null) {
			throw new IllegalArgumentException();
		}

		if (attr.containsKey("QE_LogonProperties")) {
			PropertyBag logonProp = (PropertyBag) attr.get("QE_LogonProperties");
			if (logonProp != null && logonProp.containsKey(REPOSITORY_URI_KEY)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Determines if a connection info is of an olap "connection".
	 */
	protected static boolean isOlapConnection(IConnectionInfo connInfo) {
		// connInfo cannot be null
		if (connInfo == null) {
			throw new IllegalArgumentException();
		}

		// check the connection kind first
		if (connInfo.getKind() == ConnectionInfoKind.OLAP) {
			return true;
		}

		// otherwise check the database DLL attribute
		PropertyBag attr = connInfo.getAttributes();
		if (attr == null) {
			throw new IllegalArgumentException();
		}

		if (attr.containsKey("Database DLL")) {
			String dbDLL = attr.getStringValue("Database DLL");
			if (dbDLL != null) {
				return dbDLL.equalsIgnoreCase(CRDB_OLAP_DLL);
			}
		}
		return false;
	}

	/**
	 * Determines if a table is an olap table.
	 */
	protected static boolean isOlapTable(ITable targetTable) {
		IConnectionInfo connInfo = targetTable.getConnectionInfo();

		if (connInfo == null) {
			throw new IllegalArgumentException();
		}
		return isOlapConnection(connInfo);
	}

	/**
	 * Check whether both connections are from the same business view
	 */
	protected static boolean isSameBusinessViewConnection(IConnectionInfo newConn, IConnectionInfo oldConn) {
		boolean isBusinessViewConnection = false;

		if (isBusinessViewConnection(newConn) && isBusinessViewConnection(oldConn)) {
			isBusinessViewConnection = true;

			isBusinessViewConnection = newConn.isMatch(oldConn, true);
		}
		return isBusinessViewConnection;
	}

	/**
	 * Set the enterprise plugin used to resolve business views.
	 * 
	 * @see com.dranetor.sdk.occa.report.application.IEnterprisePlugin
	 */
	void setEnterprisePlugin(IEnterprisePlugin plugin) {
		this.enterprisePlugin = plugin;
	}

	/**
	 * Rejects kind 4 and business view connections. connInfo must be non-null.
	 */
	protected class DefaultConnectionInfoFilter implements ConnectionInfoFilter {
		/**
		 * Rejects connections of kind 4 and business view connections.
		 */
		public boolean accept(IConnectionInfo connInfo) {
			if (connInfo.getKind().value() == 4) {
				return false;
			}
			return !DatabaseController.isBusinessViewConnection(connInfo);
		}
	}
	/*
	 * Filters used by many methods to get the right set of connectionInfos
	 */
	protected interface ConnectionInfoFilter {
		/**
		 * accepting the filtered values or not
		 */
		public boolean accept(IConnectionInfo connInfo);
	}

	/**
	 * Replaces a connection with a new one on the server.
	 */
	public void replaceConnection(IConnectionInfo oldConnInfo, IConnectionInfo newConnInfo, Fields parameterFields, int dbOptions) throws ReportSDKException {
		if (parameterFields != null) {
			int fieldCount = parameterFields.size();
			for (int i = 0; i < fieldCount; i++) {
				if (!(parameterFields.getField(i) instanceof IParameterField)) {
					throw new IllegalArgumentException();
				}
			}
		}
		if (!(oldConnInfo instanceof IConnectionInfo) || !(newConnInfo instanceof IConnectionInfo)) {
			throw new IllegalArgumentException();
		}
		PropertyBag params = new PropertyBag();
		params.put("OldConnection", oldConnInfo);
		params.put("NewConnection", newConnInfo);
		if (parameterFields != null) {
			params.put("ParameterFields", parameterFields);
		}
		// setup the DB Options
		if (dbOptions < 0) {
			dbOptions = 0;
		}
		params.putIntValue("DBOptions", dbOptions);

		// make the call to the server
		ResultInfo resultInfo = sendRequest(289, 0, params);
		PropertyBag pb = (PropertyBag) resultInfo.getResultObj();

		if (pb == null) {
			ReportSDKServerException.throwReportSDKServerException(-2147217405, SDKResourceManager.getString("Error_NullResultInfo", getProductLocale()));
		}

		if (!(pb.get("ReplaceConnection") instanceof IDatabase)) {
			ReportSDKException.throwReportSDKException(-2147215357, "Programming Error");
		}

		// New database in database bag
		IDatabase newDatabase = (IDatabase) pb.get("ReplaceConnection");

		if (newDatabase != null) {
			DatabaseEvent de = new DatabaseEvent(this, DatabaseEventKind.database, -1, newDatabase);
			fireEvent(ControllerEventKind.changed, de);
		}
	}
}
