/*
 * Copies a URL's body to a fixed file on external storage on a worker thread. It posts connecting,
 * started, per-chunk progress, complete or error messages to a Handler, using message codes taken
 * from MainActivity. The outer finally deletes the file whenever the run did not reach the
 * completion point, so a failed or interrupted download leaves no partial file behind.
 */
package com.movie.tube.youtubeonsale;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update file to MovieTube/update.apk on external storage and reports each step to
 * MainActivity's handler. An interrupt stops it and removes the partial file.
 */
public class DownloaderThreadUpdate extends Thread {
	private final MainActivity parentActivity;
	private final String downloadUrl;
	private final Handler activityHandler;

	public DownloaderThreadUpdate(MainActivity parentActivity, String downloadUrl, Handler activityHandler) {
		this.parentActivity = parentActivity;
		this.downloadUrl = downloadUrl;
		this.activityHandler = activityHandler;
	}

	@Override
	public void run() {
		File outFile = new File(Environment.getExternalStorageDirectory() + "/MovieTube/update.apk");
		// done becomes true only after a full, uninterrupted copy; the outer finally keys the file
		// deletion on it.
		boolean done = false;
		try {
			send(parentActivity.MESSAGE_CONNECTING_STARTED, 0, downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length, and that value is
			// passed to the handler unchanged as arg1.
			int fileSize = conn.getContentLength();
			send(parentActivity.MESSAGE_DOWNLOAD_STARTED, fileSize, outFile.getName());
			outFile.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(outFile);
			try {
				byte[] buffer = new byte[8192];
				int total = 0;
				int read;
				// isInterrupted is checked before each read, so an interrupt stops the copy
				// between chunks. A read of 0 or -1 also ends the loop. arg1 of each progress
				// message is the running byte total: 8192, then 16384, for two full buffers.
				while (!isInterrupted() && (read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					total += read;
					send(parentActivity.MESSAGE_UPDATE_PROGRESS_BAR, total, null);
				}
			} finally {
				out.close();
				in.close();
			}
			// An interrupt during the copy skips the completion message, which leaves done false
			// so the file is removed.
			if (!isInterrupted()) {
				done = true;
				send(parentActivity.MESSAGE_DOWNLOAD_COMPLETE, 0, null);
			}
		} catch (Exception e) {
			// Exceptions after an interrupt are dropped. Only uninterrupted failures reach the
			// handler, as "Error: " followed by the exception message.
			if (!isInterrupted()) {
				send(parentActivity.MESSAGE_ENCOUNTERED_ERROR, 0, "Error: " + e.getMessage());
			}
		} finally {
			if (!done) {
				outFile.delete();
			}
		}
	}

	private void send(int what, int arg1, Object obj) {
		// The message targets activityHandler, so it is handled on that handler's thread; arg2 is
		// always 0.
		activityHandler.sendMessage(Message.obtain(activityHandler, what, arg1, 0, obj));
	}
}
