package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * One XML export format entry of an XMLExportFormats list.
 */
public interface IXMLExportFormat extends IXMLSerializable
{
}
