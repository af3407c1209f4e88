package com.dranetor.proxy.remoteagent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Records requests to a file (UTF-8). Each write is flushed at once, so the file holds every
 * fragment written so far; PlaybackRequests.read reads such a file back.
 */
public class FileRequestLog implements RequestLog {

	private Writer writer = null;

	public FileRequestLog() {
		super();
	}

	/**
	 * Creates (or empties) the file at the path.
	 */
	public void open(String path) throws IOException {
		if (writer != null) {
			writer.close();
		}
		writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
	}

	public void write(String text) throws IOException {
		writer.write(text);
		writer.flush();
	}

} // end of class com.dranetor.proxy.remoteagent.FileRequestLog
