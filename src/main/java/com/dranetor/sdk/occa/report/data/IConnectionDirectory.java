package com.dranetor.sdk.occa.report.data;

/**
 * The connection directory held by the server under a remote ID.
 */
public interface IConnectionDirectory
{
    String getRemoteID();

    DirectoryItems getRoots();
}
