package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.ISecCacheController;

/**
 * Caches the rights answers of a session.
 */
public interface ICacheController extends ISecCacheController
{
}
