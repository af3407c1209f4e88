package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/**
 * A part of a stored object's properties that says how it is processed or scheduled.
 */
public interface ISchedulingInfo
{
    IProperties properties();
}
