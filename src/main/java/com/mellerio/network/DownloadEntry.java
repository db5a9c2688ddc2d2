/*
 * Database row for one download: url, bytes written, total bytes, file path and percent done. save
 * copies another entry's fields into this one and get returns a fresh copy.
 */
package com.mellerio.network;

import com.mellerio.db.Table;

public class DownloadEntry extends Table<DownloadEntry> {
	public String url;
	public int currentSize;
	public int fileSize;
	public String path;
	public int progress;

	@Override
	public void save(DownloadEntry e) {
		this.url = e.url;
		this.currentSize = e.currentSize;
		this.fileSize = e.fileSize;
		this.path = e.path;
		this.progress = e.progress;
	}

	@Override
	public DownloadEntry get() {
		DownloadEntry entry = new DownloadEntry();
		entry.currentSize = currentSize;
		entry.fileSize = fileSize;
		entry.progress = progress;
		entry.path = path;
		entry.url = url;
		return entry;
	}
}
