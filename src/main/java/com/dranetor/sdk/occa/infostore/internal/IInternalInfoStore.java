package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * The stored-object service as the SDK's own classes use it.
 */
public interface IInternalInfoStore extends IInfoStore
{
}
