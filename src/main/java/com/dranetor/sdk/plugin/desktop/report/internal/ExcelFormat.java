package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class implements IExcelFormat interface and provides the formatting options for the
 * Excel report format. The options are kept in the given property bag.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class ExcelFormat extends FormatBase implements IExcelFormat
{
	/**
	 * propertyBag is the field inherited from FormatBase. It is assigned after super() and before
	 * any getter can run, and it is shared with the creating ReportFormatOptions.
	 */
	ExcelFormat(PropertyBag pb)
	{
		super();
		this.propertyBag = pb;
	}

	/**
	 * Gets a value indicating whether column headings are available. 
	 *
	 * @return a value indicating whether column headings are available.
	 * @throws SDKException
	 */
	public boolean isColumnHeadingAvailable() throws SDKException
	{
		// getPropertyValue comes from FormatBase. Each getter casts its result to the type that
		// the matching setter stores, which is Boolean here.
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_COLHEADINGS))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether column headings are available. 
	 *
	 * @param bColHeadingAvailable Boolean indicating whether column headings are available.
	 */
	public void setColumnHeadingAvailable(boolean bColHeadingAvailable)
	{
		// Boolean constants are stored so that the getter's cast holds.
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_COLHEADINGS,
				bColHeadingAvailable?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether to export data that has a constant width.
	 *
	 * @return a Boolean indicating whether to export constant width data.
	 * @throws SDKException
	 */
	public boolean isConstColWidthUsed() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH))
				.booleanValue();
	}
	/**
	 * Sets a value indicating whether to export data that has a constant width.
	 *
	 * @param bUseConstColWidth Boolean indicating whether to export constant width data.
	 */
	public void setConstColWidthUsed(boolean bUseConstColWidth)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH,
				bUseConstColWidth?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a constant column width. 
	 *
	 * @return the constant column width in the range of 10 and 288.
	 * @throws SDKException
	 */
	public double getConstColWidth() throws SDKException
	{
		// setConstColWidth stores a Double, so the cast relies on no other type being written
		// under this id.
		return ((Double)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH))
				.doubleValue();
	}
	
	/**
	 * Sets the constant column width. 
	 *
	 * @param constColWidth Constant column width between 10 and 288.
	 */
	public void setConstColWidth(double constColWidth)
	{
		// The value must lie within the bounds 10.0 and 288.0 before it is stored, so a rejected
		// width leaves the earlier one in place.
		SDKRuntimeException.checkRange(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH,
				constColWidth, 10.0, 288.0);
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH,
				new Double(constColWidth), 0);
	}

	/**
	 * Gets a value indicating whether reports should be exported to Excel in tabular format.
	 *
	 * @return  a Boolean specifying whether tabular format is used to export.
	 * @throws SDKException
	 */
	public boolean isTabularFormat() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_TABULARFORMAT))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether reports should be exported to Excel in tabular format.
	 *
	 * @param bTabularFormat  Boolean specifying whether to use tabular format to export.
	 */
	public void setTabularFormat(boolean bTabularFormat)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_TABULARFORMAT,
				bTabularFormat?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets the type of report section used as the base area to export to Excel. The valid
	 * values are listed in the <b>SectionType</b> enumeration.
	 *
	 * @return the base area type as an integer value.
	 * @throws SDKException
	 */
	public int getBaseAreaType() throws SDKException
	{
		// setBaseAreaType stores an Integer under this id.
		return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE))
				.intValue();
	}

	/**
	 * Sets the base area type.
	 *
	 * @param BaseAreaType the base area type as a value of the <b>SectionType</b> enumeration.
	 */
	public void setBaseAreaType(int BaseAreaType)
	{
		// This accepts the same set as ExcelDataOnlyFormat.setBaseAreaType: 1 to 8 except 6, plus
		// 255. For example, 6 and 9 throw, and 255 is stored. Keep the two checks in step.
		if(BaseAreaType < 1 ||
				(BaseAreaType > 8 &&
				BaseAreaType != 255) ||
				BaseAreaType == 6)
		{
			throw new SDKRuntimeException.UndefinedValue(BaseAreaType,
					"IExcelFormat.SectionType");
		}
		propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE,
				new Integer(BaseAreaType), 0);
	}

	/**
	 * Gets the group number of the base area. This value is valid only if the base area type 
	 * is the group header or group footer.
	 *
	 * @return the number of the group to use when the base area type is <b>GroupHF</b> or
	 *         <b>GroupF</b>.
	 * @throws SDKException
	 */
	public short getBaseAreaGroupNum() throws SDKException
	{
		// Stored as an Integer and narrowed with shortValue. An Integer of 70000 from other code
		// would read back as 4464.
		return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM))
				.shortValue();
	}

	/**
	 * Sets an group number of the base area. This value is valid only if the base area type 
	 * is the group header or group footer.
	 *
	 * @param BaseAreaGroupNum the number of the group to use when the base area type is
	 *                         <b>GroupHF</b> or <b>GroupF</b>.
	 */
	public void setBaseAreaGroupNum(short BaseAreaGroupNum)
	{
		// The check precedes addItem, so a rejected group number stores nothing.
		SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM,
				BaseAreaGroupNum);
		propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM,
				new Integer(BaseAreaGroupNum), 0);
	}

	/**
	 * Gets a value indicating whether dates are converted to strings when exported to Excel.
	 *
	 * @return a Boolean specifying whether dates are converted to strings.
	 * @throws SDKException
	 */
	public boolean isDateConvertedToString() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_CONVERT_DATE))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether dates are converted to strings when exported to Excel.
	 *
	 * @param bConvertDate  Boolean specifying whether dates are converted to strings.
	 */
	public void setDateConvertedToString(boolean bConvertDate)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONVERT_DATE,
				bConvertDate?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether to create a page break after each page when exporting 
	 * Excel spreadsheets.
	 *
	 * @return a Boolean specifying whether to create page breaks.
	 * @throws SDKException
	 */
	public boolean isPageBreakCreated() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_CREATE_PAGEBREAK))
				.booleanValue();
	}

	/**
	 * Sets a value indicating whether to create a page break after each page when exporting 
	 * Excel spreadsheets.
	 *
	 * @param bCreatePageBreak  Boolean specifying whether to create page breaks.
	 */
	public void setPageBreakCreated(boolean bCreatePageBreak)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CREATE_PAGEBREAK,
				bCreatePageBreak?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether page headers are exported. 
	 *
	 * @return a Boolean specifying whether the page header is exported.
	 * @throws SDKException
	 */
	public boolean isPageHeaderExported() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether page headers are exported. 
	 *
	 * @param bExportPageHeader Boolean specifying whether to export the page header.
	 */
	public void setPageHeaderExported(boolean bExportPageHeader)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER,
				bExportPageHeader?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets the option used for exporting page headers and page footers. The valid values are 
	 * listed in the <b>CeReportExportHeaderFooterOption</b> enumeration.
	 *
	 * @return one of the three page header/footer export options as an integer value.
	 * @throws SDKException
	 */
	public int getExportPageHeaderFooter() throws SDKException
	{
		// setExportPageHeaderFooter stores an Integer from 0 to 2.
		return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR))
				.intValue();
	}
	
	/**
	 * Sets the option used for exporting page headers and page footers. The valid values are 
	 * listed in the <b>CeReportExportHeaderFooterOption</b> enumeration.
	 *
	 * @param exportPageHeaderFooter one of the three page header/footer export options as an
	 *                               integer value.
	 */
	public void setExportPageHeaderFooter(int exportPageHeaderFooter)
	{
		// Only 0, 1 and 2 are accepted, matching the three header and footer options. For example,
		// -1 or 3 throws UndefinedValue before anything is stored.
		if (exportPageHeaderFooter < 0 ||
				exportPageHeaderFooter > 2)
		{
			throw new SDKRuntimeException.UndefinedValue(exportPageHeaderFooter,
					"IExcelFormat.CeReportExportHeaderFooterOption");
		}
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR,
				new Integer(exportPageHeaderFooter), 0);
	}

	/**
	 * Gets a value indicating whether gridlines are shown in the exported spreadsheet.
	 *
	 * @return a Boolean specifying whether report gridlines are shown in the exported spreadsheet.
	 * @throws SDKException
	 */
	public boolean isGridlineShown() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_SHOW_GRIDLINES))
				.booleanValue();
	}

	/**
	 * Sets a value indicating whether gridlines are shown in the exported spreadsheet.
	 *
	 * @param bShowGridline  Boolean specifying whether report gridlines are shown in the
	 *                       exported spreadsheet.
	 */
	public void setGridlineShown(boolean bShowGridline)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_SHOW_GRIDLINES,
				bShowGridline?Boolean.TRUE:Boolean.FALSE, 0);
	}
}
