package com.dranetor.proxy.remoteagent;

/**
 * Told when the path of a document changes after a remote refresh.
 */
public interface DocumentTracker {
	void pathChanged(String oldPath, Object newPath);
}
