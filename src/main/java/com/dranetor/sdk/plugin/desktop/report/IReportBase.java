package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;

import java.util.Set;

/**
 * The base interface for a Report
 * 
 */
public interface IReportBase extends IReportProcessingInfo
{

	/**
	 * Gets the report file name.
	 * 
	 * @return report file name
	 * @throws com.dranetor.sdk.exception.SDKException
	 *             if error
	 */
	public String getReportFileName() throws SDKException;

	/**
	 * Retrieves the enabled state for thumbnails.
	 * 
	 * @return boolean
	 * 
	 * @throws SDKException
	 */
	public boolean isThumbnailEnabled() throws SDKException;

	/**
	 * Sets the thumbnail state.
	 * 
	 * @param i_bThumnailEnabled
	 *            true to enable, false otherwise.
	 */
	public void setThumbnailEnabled(boolean i_bThumnailEnabled);

	/**
	 * Gets the flag indicating if the report is saved in repository.
	 * 
	 * @return boolean.
	 */
	public boolean isRepositoryEnabled();

	/**
	 * Sets the flag indicating if the report is saved in repository.
	 * 
	 * @param i_bRepositoryEnabled
	 *            true to enable, false otherwise.
	 */
	public void setRepositoryEnabled(boolean i_bRepositoryEnabled);

	/**
	 * Refreshes the properties of the report.
	 * 
	 * @throws SDKException
	 *             if it cannot reload the report properties
	 */
	public void refreshProperties() throws SDKException;

	/**
	 * Gets the report refresh option.
	 * 
	 * @return the report refresh option.
	 * @throws SDKException
	 *             if error.
	 */
	public IReportRefreshOptions getReportRefreshOptions() throws SDKException;

	/**
	 * Gets the report Hyperlink Resolves.
	 * 
	 * @return the report Hyperlink Resolves.
	 * @throws SDKException
	 *             if error.
	 */
	public IReportHyperlinkResolves getHyperlinkResolves() throws SDKException;

	/**
	 * Gets the flag indicating if the report is saved with data.
	 * 
	 * @return boolean.
	 * @throws SDKException
	 *             if error.
	 */
	public boolean isKeepSavedData() throws SDKException;

	/**
	 * Sets the flag indicating if report is to be saved with data.
	 * 
	 * @param i_savedDataWithReport
	 *            true or false
	 * @throws SDKException
	 */
	public void setKeepSavedData(boolean i_savedDataWithReport) throws SDKException;

	/**
	 * Returns the set of Business Views associated with the report.
	 * 
	 * @return a Set of strings
	 * @throws SDKException
	 */
	public Set getBusinessViews() throws SDKException;

	/**
	 * Sets the old prompt style for report.
	 * 
	 * @param i_bOldPromptEnabled
	 * @throws com.dranetor.sdk.exception.SDKException
	 */
	public void setUseOldPromptStyle(boolean i_bOldPromptEnabled) throws SDKException;

	/**
	 * Get the old prompt style for report.
	 * 
	 * @return boolean
	 * @throws com.dranetor.sdk.exception.SDKException
	 */
	public boolean isUseOldPromptStyle() throws SDKException;

}
