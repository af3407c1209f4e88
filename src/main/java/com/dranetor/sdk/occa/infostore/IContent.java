package com.dranetor.sdk.occa.infostore;

/**
 * A stored object that holds a document.
 */
public interface IContent
{
}
