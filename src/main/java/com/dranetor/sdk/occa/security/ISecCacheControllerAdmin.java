package com.dranetor.sdk.occa.security;

/**
 * Caches rights answers of a session for the principals of an object.
 */
public interface ISecCacheControllerAdmin
{
}
