/*
 * Offers one shared empty map constant that callers reuse.
 */
package com.dranetor.celib.collections;

import java.util.Collections;
import java.util.Map;

/**
 * Shared empty, unmodifiable collections.
 */
public final class EmptyCollections
{
    /**
     * Any put throws UnsupportedOperationException.
     */
    public static final Map MAP = Collections.EMPTY_MAP;

    private EmptyCollections()
    {
    }
}
