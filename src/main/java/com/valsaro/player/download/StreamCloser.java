/*
 * Runnable that closes a download's input stream off the downloading thread, skipping a null
 * stream and logging any IOException under the task's log tag.
 */
package com.valsaro.player.download;

import com.valsaro.player.tools.Logger;

import java.io.IOException;
import java.io.InputStream;

class StreamCloser implements Runnable {
    final CommonDownloadTask task;
    final InputStream stream;
	
    StreamCloser(CommonDownloadTask task, InputStream stream) {
		this.task = task;
		this.stream = stream;
	}

	@Override
	public void run() {
		try {
			if (stream != null) {
				stream.close();
			}

		} catch (IOException e) {
			Logger.e("CommonDownloadTask", e.getMessage());
		}

	}
}
