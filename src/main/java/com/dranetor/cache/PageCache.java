package com.dranetor.cache;

/**
 * A cache of a document's pages.
 */
public interface PageCache extends Cache
{
}
