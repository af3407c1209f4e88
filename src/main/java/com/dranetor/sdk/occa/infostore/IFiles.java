package com.dranetor.sdk.occa.infostore;

/**
 * The files of a stored object: local paths added to it, or IRemoteFiles kept by the server.
 */
public interface IFiles
{
    Object get(int index);

    int size();

    void addFile(String localPath);

    void clear();
}
