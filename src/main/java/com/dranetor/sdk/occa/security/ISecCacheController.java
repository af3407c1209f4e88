package com.dranetor.sdk.occa.security;

/**
 * Caches rights answers of a session.
 */
public interface ISecCacheController
{
}
