package com.dranetor.proxy.remoteagent;

/**
 * Receiver of the results of a server connection; the report definition controller holds the server
 * agent under this type while the agent is connected.
 */
public interface ResultHandler {
}
