package com.dranetor.sdk.occa.infostore;

/**
 * A stored object that can be scheduled.
 */
public interface ISchedulable
{
}
