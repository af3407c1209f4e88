package com.dranetor.sdk.occa.report.data;

/**
 * A directory item that stands for a connection.
 */
public interface IConnectionDirectoryItem extends IDirectoryItem
{
    IConnection getConnection();

    void setConnection(IConnection connection);
}
