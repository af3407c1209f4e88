package com.dranetor.cache;

/**
 * One entry of a Cache.
 */
public interface CacheEntry
{
}
