package com.dranetor.sdk.plugin.desktop.common;

/**
 * This interface defines what options there are for refreshing report.
 */
public interface IReportRefreshOptions {
	/**
	 * Every option except ALL is a distinct power of two, so options combine as bit flags. For
	 * example, TITLE with DESCRIPTION is 3, and all seven together give 127. ALL is -1, which has
	 * every bit set, so it covers each of these options.
	 */
	public interface CeRefreshOption {
		/** refresh all parts of the report. <br> */
		public static final int ALL = -1;

		/** refresh title. <br> */
		public static final int TITLE = 1;

		/** refresh description. <br> */
		public static final int DESCRIPTION = 2;

		/** refresh prompt values. <br> */
		public static final int PROMPT_VALUES = 4;

		/** refresh record selection formula. <br> */
		public static final int RECORD_SELECTION_FORMULA = 8;

		/** refresh group selection formula. <br> */
		public static final int GROUP_SELECTION_FORMULA = 16;

		/** refresh default logon info values. <br> */
		public static final int DEFAULT_LOGON_INFO_VALUES = 32;

		/** refresh printer options. <br> */
		public static final int PRINTER_OPTIONS = 64;
	}

	/**
	 * Add the defined option to the refresh option.
	 *
	 * @param i_iOption
	 *            the option to add.
	 */
	void addOption(int i_iOption);

	/**
	 * Remove the defined option.
	 *
	 * @param i_iOptionName
	 *            the option to remove.
	 */
	void removeOption(int i_iOptionName);

	/**
	 * Check if a defined option is enabled.
	 *
	 * @param i_iOptionName
	 *            the option name.
	 * @return boolean.
	 */
	boolean isOptionEnabled(int i_iOptionName);
}
