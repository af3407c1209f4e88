/*
 * Like ISecCacheController, but each right is cached for a given group id. cachePrincipals and
 * cacheExplicitPrincipalsAndRights cache an object's principals; the second takes only the object
 * id.
 */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Caches rights answers of a session for the principals of an object.
 */
public interface ISecCacheControllerAdmin extends IBatch
{
    void cacheBool(int dwRightID, String szGroupID, String szObjectID, String szObjectType) throws SDKException;

    void cacheLong(int dwRightID, String szGroupID, String szObjectID, String szObjectType) throws SDKException;

    void cacheString(int dwRightID, String szGroupID, String szObjectID, String szObjectType) throws SDKException;

    void cachePrincipals(String ObjectID, String ObjectType) throws SDKException;

    void cacheExplicitPrincipalsAndRights(String objectID) throws SDKException;
}
