package com.dranetor.sdk.occa.report.exportoptions;

/**
 *
 * This class consists of constants that represent the supported formats a report can be exported to.
 */
public final class ReportExportFormat
{
    /**
     * Export to Crystal Reports format.
     */
    final public static int _crystalReports				= 0;
    /**
     * Export to Microsoft Word format.
     */
    final public static int _MSWord				= 1;
    /**
     * Export to Microsoft Excel format.
     */
    final public static int _MSExcel				= 2;
    /**
     * Export to RTF (Rich Text Format) format.
     */
    final public static int _RTF					= 3;
    /**
     * Export to PDF (Portable Document Format)format.
     */
    final public static int _PDF					= 5;
    /**
     * Export to Microsoft Excel data only format.
     */
    final public static int _recordToMSExcel			= 6;
    /**
     * Export to Text format.
     */
    final public static int _text					= 7;
    /**
     * Export to Character Separated Values format.
     */
    final public static int _characterSeparatedValues	= 8;
    /**
     * Export to Tab Separated Text format.
     */
    final public static int _tabSeparatedText		= 9;
    /**
     * Export to Editable RTF format.
     */
    final public static int _editableRTF			= 10;
    /**
     * Export to XML format.
     */
    final public static int _XML					= 11;

    /**
     * Export to CrystalReports format.
     */
     final public static ReportExportFormat crystalReports				= new ReportExportFormat(0);
    /**
     * Export to Microsoft Word format.
     */
    final public static ReportExportFormat MSWord				= new ReportExportFormat(1);
    /**
     * Export to Microsoft Excel format.
     */
    final public static ReportExportFormat MSExcel				= new ReportExportFormat(2);
    /**
     * Export to RTF (Rich Text Format) format.
     */
    final public static ReportExportFormat RTF				= new ReportExportFormat(3);
    /**
     * Export to PDF format.
     */
    final public static ReportExportFormat PDF				= new ReportExportFormat(5);
    /**
     * Export to Microsoft Excel data only format.
     */
    final public static ReportExportFormat recordToMSExcel		= new ReportExportFormat(6);
    /**
     * Export to Text format.
     */
    final public static ReportExportFormat text				= new ReportExportFormat(7);
    /**
     * Export to Character Separated Values format.
     */
    final public static ReportExportFormat characterSeparatedValues= new ReportExportFormat(8);
    /**
     * Export to Tab Separated Text format.
     */
    final public static ReportExportFormat tabSeparatedText		= new ReportExportFormat(9);
    /**
     * Export to Editable RTF format.
     */
    final public static ReportExportFormat editableRTF		= new ReportExportFormat(10);
    /**
     * Export to XML format.
     */
    final public static ReportExportFormat XML				= new ReportExportFormat(11);

    /**
     * Instances are only built here for the eleven static fields, so from_int and from_string
     * always return one of those shared objects and == gives the same result as comparing value().
     */
    private ReportExportFormat(int x) { formatCode = x; }

    /**
     * Maps a numeric code to its shared instance. Code 4 has no format, so it throws like any
     * other unknown code.
     */
    public static final ReportExportFormat from_int(int i) {
	switch (i)
	{
	case _crystalReports:
		return crystalReports;
	case _MSWord:
		return MSWord;
	case _MSExcel:
		return MSExcel;
	case _RTF:
		return RTF;
	case _PDF:
		return PDF;
  	case _recordToMSExcel:
		return recordToMSExcel;
	case _text:
		return text;
	case _characterSeparatedValues:
		return characterSeparatedValues;
	case _tabSeparatedText:
		return tabSeparatedText;
	case _editableRTF:
		return editableRTF;
	case _XML:
		return XML;
	default:
		// An unknown code throws IndexOutOfBoundsException rather than IllegalArgumentException,
		// so callers catching the latter will miss it.
		throw new IndexOutOfBoundsException();
	}
    }

    /**
     * Accepts exactly the strings that toString returns, so from_string(f.toString()) == f for
     * every format. Matching is case-sensitive ("pdf" throws), and a null argument throws
     * NullPointerException from s.equals.
     */
    public static final ReportExportFormat from_string(String s) {
	if(s.equals("CrystalReports"))
		return crystalReports;
	else if(s.equals("MSWord"))
		return MSWord;
	else if(s.equals("MSExcel"))
		return MSExcel;
	else if(s.equals("RTF"))
		return RTF;
	else if(s.equals("PDF"))
		return PDF;
	else if(s.equals("RecordToMSExcel"))
		return recordToMSExcel;
	else if(s.equals("Text"))
		return text;
	else if(s.equals("CharacterSeparatedValues"))
		return characterSeparatedValues;
	else if(s.equals("TabSeparatedText"))
		return tabSeparatedText;
	else if(s.equals("EditableRTF"))
		return editableRTF;
	else if(s.equals("XML"))
		return XML;
	else
	    throw new IndexOutOfBoundsException();
    }

    public String toString()
    {
	switch (formatCode)
	{
	case _crystalReports:
		return "CrystalReports";
 	case _MSWord:
		return "MSWord";
  	case _MSExcel:
		return "MSExcel";
  	case _RTF:
		return "RTF";
     	case _PDF:
		return "PDF";
  	case _recordToMSExcel:
		return "RecordToMSExcel";
  	case _text:
		return "Text";
  	case _characterSeparatedValues:
		return "CharacterSeparatedValues";
 	case _tabSeparatedText:
		return "TabSeparatedText";
 	case _editableRTF:
		return "EditableRTF";
   	case _XML:
		return "XML";
        }
        // Only reached if formatCode is outside the known codes, which the private constructor and
        // the static fields never produce.
        return null;
    }

    public int value() { return formatCode; }

    /**
     * The initializer runs before the constructor body, which always overwrites it, so this PDF
     * default is never seen.
     */
    private int formatCode = _PDF;
}
