package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IRichTextFormat;

/**
 * This class implements IRichTextFormat interface and provides the formatting options for 
 * the rich text format report format. The options are kept in the given property bag.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class RichTextFormat extends FormatBase implements IRichTextFormat
{
	/**
	 * Adds no options of its own. Settings come from FormatBase and are kept in the given bag.
	 */
	RichTextFormat(PropertyBag pb)
	{
		super();
		this.propertyBag = pb;
	}
}
