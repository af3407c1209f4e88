package com.dranetor.sdk.plugin.desktop.server;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The stored object of a server.
 */
public interface IServer extends IInfoObject
{
    /** The services that the server hosts, each with its settings. */
    IConfiguredServices getHostedServices();
}
