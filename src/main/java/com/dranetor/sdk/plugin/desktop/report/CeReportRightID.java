package com.dranetor.sdk.plugin.desktop.report;

/**
* Contains right IDs for CE.
*/

public interface CeReportRightID
{
	/**
	 * The ID for refresh on demand access level
	 */
	public static final int REFRESH_ON_DEMAND	= 131131;
	
	/**
	 * The ID for export access level
	 */
	public static final int EXPORT				= 131132;
	
	/**
	 * The ID for print access level
	 */
	public static final int PRINT				= 131087;
	
	/**
	 * The ID for download access level
	 */
	public static final int DOWNLOAD			= 131143;
}
