package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class implements IReportFormatOptions interface. It holds the export format and the
 * format specific settings in a property bag.
 */
public class ReportFormatOptions implements IReportFormatOptions
{
	/**
	 * The report passed to the XML format.
	 */
	private IReport report ;
	/**
	 *	PropertyBag of the Report Format Options
	 */
	private PropertyBag propertyBag;

	/**
	 * 	Scheduling info whose schedule prog ID is set together with the format.
	 */
	private ISchedulingInfo schedulingInfo;

	/**
	 * @param bag  the property bag of the format options
	 * @param si   the scheduling info, may be null
	 */
	public ReportFormatOptions(PropertyBag bag,ISchedulingInfo si)
	{
		// schedulingInfo may be null, and setFormat then stores only the format. report stays null
		// here and is passed as null to XMLFormat.
		propertyBag = bag;
		schedulingInfo = si;
	}

	public ReportFormatOptions(PropertyBag bag,ISchedulingInfo si, IReport r)
	{
		propertyBag = bag;
		schedulingInfo = si;
		report = r ;
	}

	/**
	 * These are the values used for internal operation of the API
	 */
	private static final String[] formatNames = { "u2fcr:0",
		"crxf_xls:9", "u2fwordw:0",
		"crxf_pdf:0", "crxf_rtf:0", "u2ftext:0", // Text
		"u2ftext:2", // Text paginated
		"u2fsepv:1", "u2fsepv:3",
		"crxf_xls:10", "u2ftext:1", "crxf_rtf:1", "crxf_html:4",
		"u2fxml2:0"} ;

	// Scheduling information progIDs
	private static final String[] progIds = {
	"CrystalEnterprise.Report", 
	"CrystalEnterprise.Excel", 
	"CrystalEnterprise.Word",
	"CrystalEnterprise.Pdf", 
	"CrystalEnterprise.Rtf", 
	"CrystalEnterprise.Txt", 
	"CrystalEnterprise.Txt", 
	"CrystalEnterprise.Txt", 
	"CrystalEnterprise.Txt", 
	"CrystalEnterprise.Excel", 
	"CrystalEnterprise.Txt",
	"CrystalEnterprise.Rtf", 
	"CrystalEnterprise.Agnostic", 
	"CrystalEnterprise.Agnostic" 
	};
	
	/**
	 * Set when the tab-separated format was chosen; it is stored as the
	 * character-separated format with a tab separator.
	 */
	private boolean tabSeparated = false;

	/**
	 * Gets the report format.
	 *
	 * @return The appropriate member of the
	 *         Report: <code>Format</code> enumeration.
	 */
	public int getFormat()
	{
		String f = propertyBag.getString(PropertyIDs.SI_FORMAT);


		if(f == null || f.length() == 0 )
		{
			// No Format is defined. Default value is the Crystal Reports format
			return CeReportFormat.CRYSTAL_REPORT;
		}
		for(int i = 0; i < formatNames.length;i++)
		{
			// Matching ignores case, and the first equal entry wins. Index 7 is reported as 8
			// because the tab-separated choice is stored as the character-separated format.
			if (f.compareToIgnoreCase(formatNames[i]) == 0)
			{
				if(i == CeReportFormat.TEXT_TAB_SEPARATED)
					return CeReportFormat.TEXT_CHARACTER_SEPARATED;
				else
					return i;
			}
		}
		// Format didn't match any of the format names
		return CeReportFormat.USER_DEFINED;
	}

	/**
	 * Sets the report format.
	 *
	 * @param format  The formats available can be listed by
	 *                the <code>Report:format</code> enumeration.
	 * @throws SDKException.InvalidArg if the format is out of range
	 */
	public void setFormat(int format) throws SDKException
	{
		// The index selects from both formatNames and progIds, which must keep the same length and
		// order. Only 0 to 13 are valid.
		if(format < 0 || format >= formatNames.length)
			throw new SDKException.InvalidArg(format);

		// The tab-separated format is stored as the character-separated
		// format with a tab separator.
		tabSeparated = false;
		if(format == CeReportFormat.TEXT_TAB_SEPARATED)
		{
			// Only this method sets the flag, and it lives in this object, not the bag. A new
			// ReportFormatOptions over the same bag treats format 8 as character-separated.
			tabSeparated = true;
			format = CeReportFormat.TEXT_CHARACTER_SEPARATED;
		}

		propertyBag.addItem(PropertyIDs.SI_FORMAT, formatNames[format],0);

		if (this.schedulingInfo != null)
		{
			// The remapped index is used, so format 7 schedules under the progId for 8.
			this.schedulingInfo.properties().setProperty(
					PropertyIDs.SI_PROGID_SCHEDULE, progIds[format]);
		}

		if(tabSeparated)
		{
			// Runs after SI_FORMAT is stored and writes the tab separator into the same bag.
			TextFormatCharacterSeparated ts = new TextFormatCharacterSeparated(propertyBag);
			ts.setSeparator("\t");
		}
	}

	/**
	 * Gets the interface of the report format specified by Format method.
	 *
	 * @return the format-specific interface, or null if the format has none.
	 *         The interfaces for each format in turn give you access to the
	 *         various settings available for that format.
	 */
	public Object getFormatInterface() throws SDKException
	{
		int format = getFormat();
		Object retval = null;
		// Formats 0, 12 and 1000 have no interface and return null. getFormat never returns 7, so
		// that case is absent.
		switch(format)
		{
		case CeReportFormat.EXCEL :
			retval = new ExcelFormat(propertyBag) ;
			break;
		case CeReportFormat.WORD:
			retval = new WordFormat(propertyBag) ;
			break;
		case CeReportFormat.PDF :
			retval = new PDFFormat(propertyBag) ;
			break ;
		case CeReportFormat.RTF :
			retval = new RichTextFormat(propertyBag) ;
			break;
		case CeReportFormat.TEXT_PLAIN :
			retval = new TextFormatPlain(propertyBag) ;
			break;
		case CeReportFormat.TEXT_PAGINATED :
			retval = new TextFormatPaginated(propertyBag) ;
			break;
		case CeReportFormat.TEXT_CHARACTER_SEPARATED :
			// Chosen only when this object's last setFormat call was with 7.
			if(tabSeparated)
				retval = new TextFormatTabSeparated(propertyBag) ;
			else
		        retval =  new TextFormatCharacterSeparated(propertyBag) ;
			break;
		case CeReportFormat.EXCEL_DATA_ONLY :
			retval = new ExcelDataOnlyFormat(propertyBag) ;
			break ;
		case CeReportFormat.TEXT_TAB_SEPARATED_TEXT :
			retval = new TextFormatTabSeparatedText(propertyBag) ;
			break;
		case CeReportFormat.RTF_EDITABLE :
			retval = new RichTextFormatEditable(propertyBag);
			break ;
		case CeReportFormat.XML :
			retval = new XMLFormat(propertyBag, this.report);
			break;
		default :
			break;
		}
		return retval;
	}

	/**
	 * Gets a value indicating whether the export options saved in the
	 * report itself are used.
	 *
	 * @return a Boolean specifying whether the saved selections are used;
	 *         true if not set.
	 */
	public boolean isUseExportOptionsInReport() throws SDKException
	{
		Property prop = propertyBag.getItem(
				PropertyIDs.SI_USE_OPTION_IN_REPORT);
		// An absent property means the report's saved options are used.
		if (prop == null) return true;
		else return prop.getBoolean();
	}

	/**
	 * Sets a value indicating whether the export options saved in the
	 * report itself are used.
	 *
	 * @param useOpts  Boolean specifying whether the saved selections are used.
	 */
	public void setUseExportOptionsInReport(boolean useOpts)
	throws SDKException
	{
		propertyBag.setProperty(PropertyIDs.SI_USE_OPTION_IN_REPORT, useOpts);

	     // The flag is stored first. For the XML format (13), the saved export selection is then
	     // applied through an XMLFormat over the same bag and report.
	     if(useOpts && getFormat() == CeReportFormat.XML)
	     {
	         XMLFormat xml = new XMLFormat(propertyBag, this.report);
	         xml.setSavedExportSelection();
	     }
	}
}
