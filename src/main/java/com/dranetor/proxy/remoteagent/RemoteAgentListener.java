package com.dranetor.proxy.remoteagent;

/**
 * Told by a RemoteAgent before and after it is released.
 */
public interface RemoteAgentListener
{
    public void preCloseServerAgent();

    public void postCloseServerAgent();
}
