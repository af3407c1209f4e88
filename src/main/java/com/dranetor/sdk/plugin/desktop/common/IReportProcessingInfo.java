/*
 * Declares how a report is processed, on top of viewing, processing and cache server group and
 * publication info. It covers database logons, record and group selection formulas, format,
 * printer and security-extension options, parameters and cascading prompt groups, alerts,
 * hyperlinks, repository and viewing-share settings, and XML export selections. None of its
 * setters declares SDKException, while many of its getters do.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKList;

import java.util.List;

/**
 * Any implementation must also satisfy the four extended interfaces, so it serves as viewing,
 * processing and cache server group and publication info at once.
 */
public interface IReportProcessingInfo extends IViewingServerGroupInfo,
		IProcessingServerGroupInfo, ICacheServerGroupInfo,
		IProcessingPublicationInfo {

	public boolean isLogonNeeded() throws SDKException;

	public void setLogonNeeded(boolean i_isLogonNeeded);

	public ISDKList getReportLogons() throws SDKException;

	public String getRecordFormula() throws SDKException;

	public void setRecordFormula(String i_value);

	public String getGroupFormula() throws SDKException;

	public void setGroupFormula(String i_value);

	public IReportFormatOptions getReportFormatOptions();

	public IReportPrinterOptions getReportPrinterOptions();

	public IReportProcessingExtensions getProcessingSecurityExtensions();

	public List getReportParameters() throws SDKException;

	/**
	 * Pairs with getPromptGroupMembers, which takes a prompt group ID and may throw SDKException.
	 */
	public boolean hasDynamicCascadePrompt();

	public List getPromptGroupMembers(String i_groupID) throws SDKException;

	public ISDKList getReportAlerts() throws SDKException;

	public List getReportHyperlinks() throws SDKException;

	public boolean isRepositoryEnabled();

	public void setRepositoryEnabled(boolean i_bRepositoryEnabled);

	public void queryRepositoryOptions() throws SDKException;

	public boolean isViewingUseReportSharingSettings() throws SDKException;

	public void setViewingUseReportSharingSettings(boolean i_value);

	public boolean isViewingShareReport() throws SDKException;

	public void setViewingShareReport(boolean i_value);

	public int getViewingShareInterval() throws SDKException;

	public void setViewingShareInterval(int i_intervalInSeconds);

	public boolean isViewingShareHitDBOnRefresh() throws SDKException;

	public void setViewingShareHitDBOnRefresh(boolean i_value);

	public ISDKList getReportXMLInfo();

	public int getReportDefaultXMLExportSelection();
	
	public int getReportSavedXMLExportSelection();
}
