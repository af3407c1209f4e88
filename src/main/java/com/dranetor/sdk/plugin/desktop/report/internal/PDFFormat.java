package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IPDFFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class implements IPDFFormat interface and provides the formatting options for the PDF 
 * report format. The options are kept in the given property bag.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class PDFFormat extends FormatBase implements IPDFFormat
{
	/**
	 * Assigns the bag inherited from FormatBase. The bag is shared with the ReportFormatOptions
	 * that built this object.
	 */
	PDFFormat(PropertyBag pb)
	{
		super();
		this.propertyBag = pb;
	}

	/**
	 * Gets a value indicating whether bookmarks are created based on the existing report
	 * group tree when results are exported to PDF. 
	 *
	 * @return a Boolean specifying whether to create bookmarks; false if not set.
	 */
	public boolean isCreateBookmarksFromGroupTree() throws SDKException
	{
		// A missing property reads as false rather than failing, while a present value must be a
		// Boolean or the cast throws.
		Property p = this.propertyBag.getItem(
				PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE);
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
	 * Sets a value indicating whether bookmarks are created based on the existing report
	 * group tree when results are exported to PDF. 
	 *
	 * @param bCreateBookmarksFromGroupTree Boolean specifying whether to create bookmarks.
	 */
	public void setCreateBookmarksFromGroupTree(boolean bCreateBookmarksFromGroupTree)
	{
		// Writes into the shared bag, so the choice is visible through the creating
		// ReportFormatOptions.
		this.propertyBag.addItem(
				PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE,
				bCreateBookmarksFromGroupTree ? Boolean.TRUE : Boolean.FALSE, 0);
	}
}
