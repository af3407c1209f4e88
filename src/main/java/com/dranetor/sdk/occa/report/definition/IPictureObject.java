package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ByteArray;

/**
 * A graphic object holding its own picture data.
 */
public interface IPictureObject extends IGraphicObject
{
	public ByteArray getPictureData();
}
