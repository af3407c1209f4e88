package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * Format codes come from CeReportFormat: 0 to 13 are built-in formats, and USER_DEFINED (1000) is
 * the lowest user-defined code. The meaning of the use-export-options flag is inverted from what
 * its name suggests. True means the export options stored in the report are used. False means the
 * options set here are used. The object from getFormatInterface is typed only as Object and is
 * specific to the current format.
 */
public interface IReportFormatOptions {
    /**
     * Gets the report format enum.
     * @return the format type
     */
    int getFormat();

    /**
     * Sets the report format type.
     * @param i_format the format type
     * @throws com.dranetor.sdk.exception.SDKException  if error
     */
    void setFormat(int i_format) throws SDKException;

    /**
     * Gets the format-specific options interface object.
     * @return report format object
     * @throws com.dranetor.sdk.exception.SDKException  if error
     */
    Object getFormatInterface() throws SDKException;

    /**
     * checks if the export option specified in the report will be used during report export.
     * @return false if the options defined in this interface will be used during export or true otherwise
     * @throws com.dranetor.sdk.exception.SDKException  if error
     */
    boolean isUseExportOptionsInReport() throws SDKException;

    /**
     * specifies if the report export option will be used, if false the options defined in this interface will be used.
     * @param i_RepIsReportUsed the flag
     * @throws com.dranetor.sdk.exception.SDKException  if error
     */
    void setUseExportOptionsInReport(boolean i_RepIsReportUsed) throws SDKException;

    /**
     * Enum specifies the report format.
     */
    interface CeReportFormat {
        /** Crystal report. */
        int CRYSTAL_REPORT = 0;

        /** Report in EXCEL format. */
        int EXCEL = 1;

        /** Report in WORD format. */
        int WORD = 2;

        /** Report in PDF format. */
        int PDF = 3;

        /** Report in RTF format. */
        int RTF = 4;

        /** Report in TEXT (Plain Text) format. */
        int TEXT_PLAIN = 5;

        /** Report in TEXT (Paginated Text) format. */
        int TEXT_PAGINATED = 6;

        /** Report in TEXT (Tab Separated) format. */
        int TEXT_TAB_SEPARATED = 7;

        /** Report in TEXT (Character Separated) format. */
        int TEXT_CHARACTER_SEPARATED = 8;

        /** Report in EXCEL (Data Only) format. */
        int EXCEL_DATA_ONLY = 9;

        /** Report in TEXT (Tab Separated Text) format. */
        int TEXT_TAB_SEPARATED_TEXT = 10;

        /** Report in RTF (Editable) format. */
        int RTF_EDITABLE = 11;

        /** Report in MHTML (Single File) format. */
        int MHTML = 12;

        /** Report in XML format. */
        int XML = 13;

        /** user defined format min */
        int USER_DEFINED = 1000;
    }
}
