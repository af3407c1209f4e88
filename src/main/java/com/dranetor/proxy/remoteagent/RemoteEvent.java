package com.dranetor.proxy.remoteagent;

import java.util.EventObject;

/**
 * An event of a server connection, such as a response that arrived.
 */
public class RemoteEvent extends EventObject {

	public RemoteEvent(Object source) {
		super(source);
	}

} // end of class com.dranetor.proxy.remoteagent.RemoteEvent
