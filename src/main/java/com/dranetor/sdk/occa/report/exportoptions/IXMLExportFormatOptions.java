package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * Options of the XML export format: the selected XML export format.
 */
public interface IXMLExportFormatOptions extends IClone, IXMLSerializable
{
	int getXMLExportSelection();
	void setXMLExportSelection(int selection);
}
