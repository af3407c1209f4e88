package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ParameterField;

import java.util.Locale;

/**
 * Only the two dynamic cascade prompt getters declare SDKException; every other member is declared
 * without it. Minimum and maximum values are typed only as Object. Current and default values are
 * kept as separate sets, and isCurrentValueSet and isDefaultValueSet check each one apart.
 */
public interface IReportParameter 
{
	/**
	 * @return  IReportParameterValues
	 */
	IReportParameterValues getCurrentValues();

	/**
	 * @return  IReportParameterValues
	 */
	IReportParameterValues getDefaultValues();

	/**
	 * @return  boolean
	 */
	boolean isEditingDisallowed();

	/**
	 * @return  String
	 */
	String getEditMask();

	/**
	 * @return  boolean
	 */
	boolean isExclusiveGroupEnabled();

	/**
	 * @return  boolean
	 */
	boolean isMultipleValuesEnabled();

	/**
	 * @return  boolean
	 */
	boolean isNullValueEnabled();

	/**
	 * @return  boolean
	 */
	boolean isRangeLimitEnabled();

	/**
	 * @return  boolean
	 */
	boolean isShowDescriptionOnlyEnabled();

	/**
	 * @return  boolean
	 */
	boolean isSortBasedOnDescEnabled();

	/**
	 * @return  int
	 */
	int getGroupNumber();

	/**
	 * @return  boolean
	 */
	boolean isCurrentValueSet();

	/**
	 * @return  boolean
	 */
	boolean isDefaultValueSet();

	/**
	 * @return  Object
	 */
	Object getMaximumValue();

	/**
	 * @return  Object
	 */
	Object getMinimumValue();

	/**
	 * @return  com.dranetor.sdk.occa.report.data.ParameterField
	 */
	ParameterField getParameterField();

	/**
	 * @return  String
	 */
	String getParameterName();

	/**
	 * @return  boolean
	 */
	boolean isPartOfGroup();

	/**
	 * @return  boolean
	 */
	boolean isPromptOnDemandViewing();

	/**
	 * @param  isPrompt
	 */
	void setPromptOnDemandViewing(boolean isPrompt);

	/**
	 * @return  String
	 */
	String getPrompt();

	/**
	 * @return  String
	 */
	String getReportName();

	/**
	 * @return  boolean
	 */
	boolean isDiscreteValueSupported();

	/**
	 * @return  boolean
	 */
	boolean isRangeValueSupported();

	/**
	 * @return  boolean
	 */
	boolean isOptionalPrompt();

	/**
	 * @param  i_locale
	 * @return  String
	 */
	String getValueDisplayString(Locale i_locale);

	/**
	 * @return  int
	 */
	int getValueType();

	/**
	 * @return  boolean
	 */
	boolean isInUse();

	/**
	 * @return  boolean
	 */
	boolean isDynamicCascadePromptAvailable();

	/**
	 * @return  byte[]
	 */
	byte[] getDynamicCascadePromptData() throws SDKException;

	/**
	 * @return  String
	 */
	String getDynamicCascadePromptGroupID() throws SDKException;
	
    /**
     * The codes run 0 to 6 with no gaps. DATE_TIME (5) is its own code and is not DATE (3)
     * combined with TIME (4).
     */
    public interface ReportVariableValueType {
        /** numeric value type */
        int NUMBER = 0;

        /** currency value type */
        int CURRENCY = 1;

        /** boolean value type */
        int BOOLEAN = 2;

        /** date value type */
        int DATE = 3;

        /** time value type */
        int TIME = 4;

        /** date and time value type */
        int DATE_TIME = 5;

        /** string value type */
        int STRING = 6;
    }

    /**
     * Unlike the other constants here, these names are in mixed case. NoSort (0) keeps the list
     * order as given. Codes 1 to 4 pair ascending and descending for alphanumeric and numeric
     * sorts.
     */
    public interface ParameterPickListSortMethod {
        /** don't sort the list, no particular order */
        int NoSort = 0;

        /** sort the list alphanumerically, ascending */
        int AlphanumericAscending = 1;

        /** sort the list alphanumerically, descending */
        int AlphanumericDescending = 2;

        /** sort the list numerically, ascending */
        int NumericAscending = 3;

        /** sort the list numerically, descending */
        int NumericDescending = 4;
    }

}
