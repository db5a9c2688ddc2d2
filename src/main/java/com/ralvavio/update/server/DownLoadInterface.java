/*
 * Listener callbacks for download start, percentage progress, success with the file, and failure.
 */
package com.ralvavio.update.server;

import java.io.File;

public interface DownLoadInterface {
	public void onFail();
	public void onSuccess(File file);
	public void onProgressChange(int progress);
	public void onStart();
}
