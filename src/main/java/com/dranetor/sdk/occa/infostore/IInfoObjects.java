package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The IInfoObject results of a query, in the order the server sent them.
 */
public interface IInfoObjects
{
    Object get(int index);

    Iterator iterator();

    int size();

    /** The number of objects the query selected. */
    int getResultSize();
}
