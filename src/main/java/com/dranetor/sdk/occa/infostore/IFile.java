package com.dranetor.sdk.occa.infostore;

/**
 * A file of a stored object.
 */
public interface IFile
{
}
