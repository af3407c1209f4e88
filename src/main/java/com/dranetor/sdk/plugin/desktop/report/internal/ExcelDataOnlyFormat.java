package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class implements IExcelDataOnlyFormat interface and provides the formatting options for 
 * the Excel (Data-only) report format. The options are kept in the given property bag.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class ExcelDataOnlyFormat implements IExcelDataOnlyFormat
{
	/**
	 * Shared with the ReportFormatOptions that created this object, so every setter here changes
	 * that object's stored options.
	 */
	private PropertyBag propertyBag;

	ExcelDataOnlyFormat(PropertyBag pb)
	{
		this.propertyBag = pb;
	}

	/**
	 * Looks up one option by id. A missing property throws PropertyNotFound carrying the
	 * property's name, so each getter that uses this fails rather than returning a default.
	 * Callers cast the result, and a value stored under another type raises ClassCastException.
	 */
	private Object getPropertyValue(Integer id) throws SDKException
	{
		Property p = propertyBag.getItem(id);
		if (p == null)
		{
			throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(id)));
		}
		return p.getValue();
	}

	/**
	 * Gets a value indicating whether to export data that has a constant width.
	 *
	 * @return a Boolean indicating if the constant width data is exported.
	 * @throws SDKException
	 */
	public boolean isConstColWidthUsed() throws SDKException
	{
		// Relies on the setter storing a Boolean under this id.
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether to export data that has a constant width.
	 *
	 * @param bUseConstColWidth  Boolean indicating whether to export constant width data.
	 */
	public void setConstColWidthUsed(boolean bUseConstColWidth)
	{
		// Boolean.TRUE and Boolean.FALSE are stored so that the getter's cast to Boolean holds.
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USECONSTCOLWIDTH,
				bUseConstColWidth?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets the constant column width. 
	 *
	 * @return the constant column width.
	 * @throws SDKException
	 */
	public double getConstColWidth() throws SDKException
	{
		// setConstColWidth stores a Double, and the cast fails if other code wrote another number
		// type under this id.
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
		// Values outside the bounds 10.0 and 288.0 are rejected before addItem runs, so a failed
		// call leaves the previous width in the bag.
		SDKRuntimeException.checkRange(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH,
				constColWidth, 10.0, 288.0);
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH, new Double(
				constColWidth), 0);
	}

	/**
	 * Gets the type of report section used as the base area to process to Excel. The valid
	 * values are listed in the <code>IExcelFormat.SectionType</code> enumeration.
	 *
	 * @return the base area type as an integer value.
	 * @throws SDKException
	 */
	public int getBaseAreaType() throws SDKException
	{
		return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE))
				.intValue();
	}
	
	/**
	 * Sets the type of report section used as the base area to process to Excel. The valid
	 * values are listed in the <code>IExcelFormat.SectionType</code> enumeration.
	 *
	 * @param baseAreaType the base area type specified as an integer value from the
	 *                     <code>IExcelFormat.SectionType</code> enumeration.
	 */
	public void setBaseAreaType(int baseAreaType)
	{
		// Accepted values are 1 to 8 except 6, plus 255. For example, 5 and 255 pass, while 0, 6
		// and 9 throw UndefinedValue and nothing is stored.
		if (baseAreaType < 1 || ((baseAreaType > 8) && (baseAreaType != 255)
				|| (baseAreaType == 6)))
		{
			throw new SDKRuntimeException.UndefinedValue(baseAreaType,
					"IExcelFormat.SectionType");
		}
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREATYPE, new Integer(
				baseAreaType), 0);
	}

	/**
	 * Gets the group number of the base area. This value is valid only if the base area type is
	 * the group header or group footer.
	 *
	 * @return a 16-bit numeric value indicating base group number.
	 * @throws SDKException
	 */
	public short getBaseAreaGroupNum() throws SDKException
	{
		// The group number is stored as an Integer and narrowed with shortValue. Values set here
		// read back unchanged, but an Integer of 70000 written by other code would read back as
		// 4464.
		return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM))
				.shortValue();
	}
	
	/**
	 * Sets a group number of the base area. This value is valid only if the base area type is
	 * the group header or group footer.
	 *
	 * @param bgNum  16-bit numeric value indicating the base group number.
	 */
	public void setBaseAreaGroupNum(short bgNum)
	{
		// The check runs before addItem, so a rejected number leaves the bag unchanged.
		SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM,
				bgNum);
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_BASEAREAGROUPNUM, new Integer(
				bgNum), 0);
	}

	/**
	 * Gets a value indicating whether the page header is exported. 
	 *
	 * @return a Boolean indicating whether to export the page header.
	 * @throws SDKException
	 */
	public boolean isPageHeaderExported() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether the page header is exported. 
	 *
	 * @param bExportPageHeader  Boolean indicating whether to export the page header.
	 */
	public void setPageHeaderExported(boolean bExportPageHeader)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_PAGEHEADER,
				bExportPageHeader?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether to simplify page headers and page footers.
	 *
	 * @return a Boolean indicating if page headers are simplified.
	 * @throws SDKException
	 */
	public boolean isPageHeaderSimplified() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether to simplify page headers and page footers.
	 *
	 * @param bSimplifyHeader  Boolean indicating whether to simplify page headers and footers.
	 */
	public void setPageHeaderSimplified(boolean bSimplifyHeader)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER,
				bSimplifyHeader?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether to use Excel worksheet functions where available to 
	 * replace formulas calculated by the report.
	 *
	 * @return a Boolean indicating whether to use Excel worksheet functions.
	 * @throws SDKException
	 */
	public boolean isWorksheetFuncUsed() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_USE_WORKSHEETFUNC))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether to use Excel worksheet functions where available to 
	 * replace formulas calculated by the report.
	 *
	 * @param bUseWorksheetFunc  Boolean indicating whether or not to use Excel worksheet 
	 *                           functions.
	 */
	public void setWorksheetFuncUsed(boolean bUseWorksheetFunc)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USE_WORKSHEETFUNC,
				bUseWorksheetFunc?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether to export report images to Excel.
	 *
	 * @return a Boolean indicating whether to export report images.
	 * @throws SDKException
	 */
	public boolean isImageExported() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_EXPORT_IMAGE))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether to export report images to Excel.
	 *
	 * @param bExportImage  Boolean indicating whether to export report images.
	 */
	public void setImageExported(boolean bExportImage)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_EXPORT_IMAGE, bExportImage?
				Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether report formatting is retained. 
	 *
	 * @return a Boolean specifying whether formatting is retained.
	 * @throws SDKException
	 */
	public boolean isFormatUsed() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_USE_FORMAT))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether report formatting is retained. 
	 *
	 * @param bUseFormat  Boolean specifying whether formatting is retained.
	 */
	public void setFormatUsed(boolean bUseFormat)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_USE_FORMAT, bUseFormat?
				Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether column alignment in the report is maintained.
	 *
	 * @return a Boolean indicating whether to maintain column alignment from the report. 
	 * @throws SDKException
	 */
	public boolean isColAlignmentMaintained() throws SDKException
	{
		return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT))
				.booleanValue();
	}
	
	/**
	 * Sets a value indicating whether column alignment in the report is maintained.
	 *
	 * @param bMaintainColAlignment  Boolean indicating whether to maintain column alignment
	 *                               from the report.
	 */
	public void setColAlignmentMaintained(boolean bMaintainColAlignment)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT,
				bMaintainColAlignment?Boolean.TRUE:Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether the relative position of objects is maintained when data 
	 * is exported to Excel.
	 *
	 * @return a Boolean specifying whether to maintain relative object position.
	 * @throws SDKException
	 */
	public boolean isRelativeObjPositionMaintained() throws SDKException
	{
		return ((Boolean)getPropertyValue(
				PropertyIDs.SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION)).booleanValue();
	}

	/**
	 * Sets a value indicating whether the relative position of objects is maintained when 
	 * exporting to Excel.
	 *
	 * @param bMaintainRelPos  Boolean specifying whether to maintain relative object position.
	 */
	public void setRelativeObjPositionMaintained(boolean bMaintainRelPos)
	{
		this.propertyBag.addItem(
				PropertyIDs.SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION,
				bMaintainRelPos ? Boolean.TRUE : Boolean.FALSE, 0);
	}

	/**
	 * Gets a value indicating whether report groups should be shown as outlines in the exported
	 * Excel spreadsheet.
	 *
	 * @return a Boolean specifying whether to show groups as outlines; false if not set.
	 * @throws SDKException
	 */
	public boolean isShowGroupOutlines() throws SDKException
	{
		// Unlike the other getters, a missing property reads as false instead of throwing
		// PropertyNotFound. A present value must be a Boolean.
		Property p = this.propertyBag.getItem(
				PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES);
		if (p == null)
		{
			return false;
		}
		else
		{
			return ((Boolean)p.getValue()).booleanValue();
		}
	}
	/**
	 * Sets a value indicating whether report groups should be shown as outlines in the exported
	 * Excel spreadsheet.
	 *
	 * @param bShowGroupOutlines  Boolean specifying whether to show groups as outlines.
	 */
	public void setShowGroupOutlines(boolean bShowGroupOutlines)
	{
		this.propertyBag.addItem(PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES,
				bShowGroupOutlines ? Boolean.TRUE : Boolean.FALSE, 0);
	}
}
