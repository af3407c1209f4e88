package com.dranetor.cache;

/**
 * A cache of a document's data; invalidate(null) drops every entry.
 */
public interface Cache
{
    public void invalidate(CacheEntry entry);
}
