package com.dranetor.cache;

/**
 * The cache of one document. Nothing is kept in it yet, so invalidating has nothing to drop.
 */
public class DefaultCache implements Cache
{
    public void invalidate(CacheEntry entry)
    {
    }
}
