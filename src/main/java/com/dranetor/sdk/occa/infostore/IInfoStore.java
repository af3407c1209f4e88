package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The stored-object service of the CMS: answers queries over stored objects.
 */
public interface IInfoStore
{
    /** The objects that the SQL-like query selects. */
    IInfoObjects query(String query) throws SDKException;
}
