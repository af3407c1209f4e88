package com.dranetor.proxy.remoteagent;

/**
 * Identifies the action a request asks the report server for. Instances are shared and compared by
 * reference.
 */
public final class RequestID {

	public static final int _nullServerAction = 0;
	public static final int _fetchDirectoryItemChildrenRequest = 135;
	public static final int _saveAsDataDocumentRequest = 146;
	public static final int _searchReportRecordRequest = 161;
	public static final int _checkFormulaFieldRequest = 170;
	public static final int _fetchDataDocumentRequest = 172;
	public static final int _saveAttachedDocumentRequest = 174;
	public static final int _fetchConnectionTablesRequest = 176;
	public static final int _fetchReportContents = 261;

	public static final RequestID nullServerAction = new RequestID(_nullServerAction);
	public static final RequestID fetchDirectoryItemChildrenRequest = new RequestID(_fetchDirectoryItemChildrenRequest);
	public static final RequestID saveAsDataDocumentRequest = new RequestID(_saveAsDataDocumentRequest);
	public static final RequestID searchReportRecordRequest = new RequestID(_searchReportRecordRequest);
	public static final RequestID checkFormulaFieldRequest = new RequestID(_checkFormulaFieldRequest);
	public static final RequestID fetchDataDocumentRequest = new RequestID(_fetchDataDocumentRequest);
	public static final RequestID saveAttachedDocumentRequest = new RequestID(_saveAttachedDocumentRequest);
	public static final RequestID fetchConnectionTablesRequest = new RequestID(_fetchConnectionTablesRequest);
	public static final RequestID fetchReportContents = new RequestID(_fetchReportContents);

	private int index = 0;

	private RequestID(int val) {
		index = val;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public static final RequestID from_int(int i) {
		switch (i) {
			case _nullServerAction: return nullServerAction;
			case _fetchDirectoryItemChildrenRequest: return fetchDirectoryItemChildrenRequest;
			case _saveAsDataDocumentRequest: return saveAsDataDocumentRequest;
			case _searchReportRecordRequest: return searchReportRecordRequest;
			case _checkFormulaFieldRequest: return checkFormulaFieldRequest;
			case _fetchDataDocumentRequest: return fetchDataDocumentRequest;
			case _saveAttachedDocumentRequest: return saveAttachedDocumentRequest;
			case _fetchConnectionTablesRequest: return fetchConnectionTablesRequest;
			case _fetchReportContents: return fetchReportContents;
			default: throw new IndexOutOfBoundsException();
		}
	}

	public String toString() {
		switch (index) {
			case _nullServerAction: return "NullServerAction";
			case _fetchDirectoryItemChildrenRequest: return "FetchDirectoryItemChildrenRequest";
			case _saveAsDataDocumentRequest: return "SaveAsDataDocumentRequest";
			case _searchReportRecordRequest: return "SearchReportRecordRequest";
			case _checkFormulaFieldRequest: return "CheckFormulaFieldRequest";
			case _fetchDataDocumentRequest: return "FetchDataDocumentRequest";
			case _saveAttachedDocumentRequest: return "SaveAttachedDocumentRequest";
			case _fetchConnectionTablesRequest: return "FetchConnectionTablesRequest";
			case _fetchReportContents: return "FetchReportContents";
			default: return null;
		}
	}

	public int value() {
		return index;
	}
}
