package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;

/**
 * Caches the rights answers of a session for principals.
 */
public interface ICacheControllerAdmin extends ISecCacheControllerAdmin
{
}
