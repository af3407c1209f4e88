package com.dranetor.proxy.remoteagent;

import java.io.IOException;

/**
 * Where the requests and results of a session are recorded, as XML fragments in order.
 */
public interface RequestLog {
	void write(String text) throws IOException;
}
