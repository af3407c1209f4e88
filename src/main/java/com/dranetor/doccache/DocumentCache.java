package com.dranetor.doccache;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps documents by key for later opens of the same report.
 */
public class DocumentCache
{
    private final Map documents = new HashMap();

    public synchronized Object get(Object key)
    {
        return documents.get(key);
    }

    /**
     * The owner, if any, is not kept: an entry stays until it is replaced.
     */
    public synchronized void put(Object key, Object document, Object owner)
    {
        documents.put(key, document);
    }
}
