/*
 * Caches one right of the session's user on one object, with one method per value type. As an
 * IBatch, the requests can be grouped into one call.
 */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Caches rights answers of a session.
 */
public interface ISecCacheController extends IBatch
{
    void cacheBool(int dwRightID, String szObjectID, String szObjectType) throws SDKException;

    void cacheLong(int dwRightID, String szObjectID, String szObjectType) throws SDKException;

    void cacheString(int dwRightID, String szObjectID, String szObjectType) throws SDKException;
}
