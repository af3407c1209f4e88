/*
 * Defines a fixed set of request codes as int constants and pairs each code with one shared
 * RequestID instance. from_int maps a code to its instance, value gives the code back, and
 * toString gives a readable name. A request ID can therefore travel as a number and come back as
 * the very same object, which callers may compare with ==.
 */
package com.dranetor.proxy.remoteagent;

/**
 * Identifies the action a request asks the report server for. Instances are shared and compared by
 * reference.
 */
public final class RequestID {

	/**
	 * The codes are not contiguous. Adding a code needs a constant, an instance, and a case in
	 * both from_int and toString; otherwise from_int throws for the new code, or toString returns
	 * null for it.
	 */
	public static final int _nullServerAction = 0;
	public static final int _fetchDirectoryItemChildrenRequest = 135;
	public static final int _saveAsDataDocumentRequest = 146;
	public static final int _modifyReportOptions = 156;
	public static final int _searchReportRecordRequest = 161;
	public static final int _checkFormulaFieldRequest = 170;
	public static final int _fetchDataDocumentRequest = 172;
	public static final int _attachedDataDocumentRequest = 173;
	public static final int _saveAttachedDocumentRequest = 174;
	public static final int _fetchConnectionTablesRequest = 176;
	public static final int _fetchReportContents = 261;
	/**
	 * RemoteCommand's constructor sets its ID to the instance with this code, so every edit
	 * command is sent as this request.
	 */
	public static final int _executeCommand = 500;
	public static final int _importPicture = 501;
	public static final int _importSubreport = 502;
	public static final int _removeReportObject = 503;
	public static final int _autoFormatReport = 504;

	/**
	 * The constructor is private, so instances exist only as these fields, one per code. This is
	 * what makes comparing by reference correct.
	 */
	public static final RequestID nullServerAction = new RequestID(_nullServerAction);
	public static final RequestID fetchDirectoryItemChildrenRequest = new RequestID(_fetchDirectoryItemChildrenRequest);
	public static final RequestID saveAsDataDocumentRequest = new RequestID(_saveAsDataDocumentRequest);
	/** Sets the report options (ReportClientDocument asks for it by number, through from_int). */
	public static final RequestID modifyReportOptions = new RequestID(_modifyReportOptions);
	public static final RequestID searchReportRecordRequest = new RequestID(_searchReportRecordRequest);
	public static final RequestID checkFormulaFieldRequest = new RequestID(_checkFormulaFieldRequest);
	public static final RequestID fetchDataDocumentRequest = new RequestID(_fetchDataDocumentRequest);
	/** Opens the report file sent along (ReportClientDocument asks for it by number, through from_int). */
	public static final RequestID attachedDataDocumentRequest = new RequestID(_attachedDataDocumentRequest);
	public static final RequestID saveAttachedDocumentRequest = new RequestID(_saveAttachedDocumentRequest);
	public static final RequestID fetchConnectionTablesRequest = new RequestID(_fetchConnectionTablesRequest);
	public static final RequestID fetchReportContents = new RequestID(_fetchReportContents);
	/** Applies an edit command (a RemoteCommand, or a BatchCommand of them) to the document. */
	public static final RequestID executeCommand = new RequestID(_executeCommand);
	public static final RequestID importPicture = new RequestID(_importPicture);
	public static final RequestID importSubreport = new RequestID(_importSubreport);
	public static final RequestID removeReportObject = new RequestID(_removeReportObject);
	/** Applies a report style to the result fields (request options carry the style value). */
	public static final RequestID autoFormatReport = new RequestID(_autoFormatReport);

	/**
	 * The numeric code of this instance. It is set once by the constructor, returned by value, and
	 * switched on by toString.
	 */
	private int index = 0;

	private RequestID(int val) {
		index = val;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public static final RequestID from_int(int i) {
		// Each case returns a preallocated instance rather than a new one. For example,
		// from_int(500) returns executeCommand, the same object RemoteCommand assigns, while
		// from_int(157) falls through to the default branch.
		switch (i) {
			case _nullServerAction: return nullServerAction;
			case _fetchDirectoryItemChildrenRequest: return fetchDirectoryItemChildrenRequest;
			case _saveAsDataDocumentRequest: return saveAsDataDocumentRequest;
			case _modifyReportOptions: return modifyReportOptions;
			case _searchReportRecordRequest: return searchReportRecordRequest;
			case _checkFormulaFieldRequest: return checkFormulaFieldRequest;
			case _fetchDataDocumentRequest: return fetchDataDocumentRequest;
			case _attachedDataDocumentRequest: return attachedDataDocumentRequest;
			case _saveAttachedDocumentRequest: return saveAttachedDocumentRequest;
			case _fetchConnectionTablesRequest: return fetchConnectionTablesRequest;
			case _fetchReportContents: return fetchReportContents;
			case _executeCommand: return executeCommand;
			case _importPicture: return importPicture;
			case _importSubreport: return importSubreport;
			case _removeReportObject: return removeReportObject;
			case _autoFormatReport: return autoFormatReport;
			default: throw new IndexOutOfBoundsException();
		}
	}

	public String toString() {
		// Each name is the constant's name with its first letter in upper case;
		// from_int(173).toString() gives "AttachedDataDocumentRequest". No method in this class
		// parses a name back into an instance.
		switch (index) {
			case _nullServerAction: return "NullServerAction";
			case _fetchDirectoryItemChildrenRequest: return "FetchDirectoryItemChildrenRequest";
			case _saveAsDataDocumentRequest: return "SaveAsDataDocumentRequest";
			case _modifyReportOptions: return "ModifyReportOptions";
			case _searchReportRecordRequest: return "SearchReportRecordRequest";
			case _checkFormulaFieldRequest: return "CheckFormulaFieldRequest";
			case _fetchDataDocumentRequest: return "FetchDataDocumentRequest";
			case _attachedDataDocumentRequest: return "AttachedDataDocumentRequest";
			case _saveAttachedDocumentRequest: return "SaveAttachedDocumentRequest";
			case _fetchConnectionTablesRequest: return "FetchConnectionTablesRequest";
			case _fetchReportContents: return "FetchReportContents";
			case _executeCommand: return "ExecuteCommand";
			case _importPicture: return "ImportPicture";
			case _importSubreport: return "ImportSubreport";
			case _removeReportObject: return "RemoveReportObject";
			case _autoFormatReport: return "AutoFormatReport";
			// No instance made here reaches this branch, because each one holds one of the listed
			// codes.
			default: return null;
		}
	}

	/**
	 * This is the inverse of from_int: from_int(x.value()) returns x itself for every instance.
	 */
	public int value() {
		return index;
	}
}
