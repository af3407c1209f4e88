package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

/**
 * A processing server that a document processing cache server is connected to, with its number of connections.
 */
public interface IDocProcessingProcServerConnection
{
    String getServerName();

    int getConnections();
}
