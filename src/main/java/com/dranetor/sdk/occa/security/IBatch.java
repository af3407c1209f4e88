package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Groups rights requests so that they reach the server in one call.
 */
public interface IBatch
{
    int batch() throws SDKException;

    int batch(boolean useCache) throws SDKException;

    int commit() throws SDKException;

    int rollback() throws SDKException;
}
