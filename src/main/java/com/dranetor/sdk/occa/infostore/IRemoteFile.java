package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.OutputStream;

/**
 * A file of a stored object kept by a file repository server.
 */
public interface IRemoteFile extends IFile
{
    long getSize() throws SDKException;

    /** Reads the whole file into the array. */
    void download(byte[] content) throws SDKException;

    /** True when the whole file was written to out. */
    boolean download(OutputStream out) throws SDKException;

    /** Ends the transfer. */
    void commit() throws SDKException;
}
