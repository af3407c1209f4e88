package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

/**
 * A page server that a cache server is connected to, with its number of connections.
 */
public interface IPageServerConnection
{
    String getServerName();

    int getConnections();
}
