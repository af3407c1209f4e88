package com.dranetor.xml.serialization;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A serializable object that can also be cloned.
 */
public interface IXMLClonable extends IClone, IXMLSerializable
{
}
