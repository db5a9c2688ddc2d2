/*
 * Stand-in for the SiteFileFetch download library's SiteFileFetch (not served by any registry
 * here): downloads a file in parts over HTTP ranges, each part on its own thread writing at its
 * offset, and keeps the parts' positions in <fileName>.info so a new SiteFileFetch for the same
 * file resumes. A server that does not answer a range request with 206 gets one part.
 * Messages to the handler: what 2 with the size in arg1 when it is known, then -1 with the file
 * name less its extension in obj when done, or -2 on failure. siteStop ends it quietly.
 */
package com.download;

import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class SiteFileFetch extends Thread {
	private static final int GET_FILE_SIZE = 2;
	private static final int SUCCESS = -1;
	private static final int FAIL = -2;
	private final SiteInfoBean bean;
	private final Handler handler;
	private final File file;
	private final File infoFile;
	private long[] starts;
	private long[] ends;
	private volatile boolean stopped;
	private volatile boolean failed;

	/** Reads the saved positions when <fileName>.info is there. */
	public SiteFileFetch(SiteInfoBean bean, Handler handler) throws IOException {
		super("SiteFileFetch");
		this.bean = bean;
		this.handler = handler;
		file = new File(bean.dir, bean.fileName);
		infoFile = new File(bean.dir, bean.fileName + ".info");
		if (infoFile.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(infoFile));
			try {
				int count = in.readInt();
				starts = new long[count];
				ends = new long[count];
				for (int i = 0; i < count; i++) {
					starts[i] = in.readLong();
					ends[i] = in.readLong();
				}
			} finally {
				in.close();
			}
		}
	}

	@Override
	public void run() {
		try {
			if (starts == null)
				split();
			handler.obtainMessage(GET_FILE_SIZE, (int) (ends[ends.length - 1] + 1), 0).sendToTarget();
			Thread[] parts = new Thread[starts.length];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new Part(i);
				parts[i].start();
			}
			boolean running = true;
			while (running) {
				running = false;
				for (Thread part : parts) {
					part.join(500);
					running |= part.isAlive();
				}
				// Once stopped, the caller may delete the files and start anew: leave them alone.
				if (!stopped)
					saveInfo();
			}
			if (stopped)
				return;
			if (failed) {
				handler.sendEmptyMessage(FAIL);
				return;
			}
			infoFile.delete();
			String name = bean.fileName;
			int dot = name.lastIndexOf('.');
			handler.obtainMessage(SUCCESS, dot > 0 ? name.substring(0, dot) : name).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			if (!stopped)
				handler.sendEmptyMessage(FAIL);
		}
	}

	public void siteStop() {
		stopped = true;
	}

	/** Asks for the size and whether ranges are served, and divides the file into parts. */
	private void split() throws IOException {
		HttpURLConnection connection = open(0, -1);
		int code = connection.getResponseCode();
		long length = -1;
		if (code == HttpURLConnection.HTTP_PARTIAL) {
			String range = connection.getHeaderField("Content-Range");
			if (range != null && range.lastIndexOf('/') >= 0)
				length = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
		} else if (code == HttpURLConnection.HTTP_OK) {
			length = connection.getContentLength();
		}
		connection.disconnect();
		if (length <= 0)
			throw new IOException("no size for " + bean.url + " (HTTP " + code + ")");
		int count = code == HttpURLConnection.HTTP_PARTIAL ? Math.max(1, bean.parts) : 1;
		starts = new long[count];
		ends = new long[count];
		for (int i = 0; i < count; i++) {
			starts[i] = length * i / count;
			ends[i] = length * (i + 1) / count - 1;
		}
		File dir = new File(bean.dir);
		dir.mkdirs();
		new RandomAccessFile(file, "rw").close();
		saveInfo();
	}

	private synchronized void saveInfo() throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(infoFile));
		try {
			out.writeInt(starts.length);
			for (int i = 0; i < starts.length; i++) {
				out.writeLong(starts[i]);
				out.writeLong(ends[i]);
			}
		} finally {
			out.close();
		}
	}

	private HttpURLConnection open(long start, long end) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(bean.url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? end : ""));
		return connection;
	}

	/** Fetches bytes starts[index]..ends[index] into the file, moving starts[index] on. */
	private class Part extends Thread {
		private final int index;

		Part(int index) {
			super("SiteFileFetch-" + index);
			this.index = index;
		}

		@Override
		public void run() {
			if (starts[index] > ends[index])
				return;
			RandomAccessFile out = null;
			HttpURLConnection connection = null;
			try {
				connection = open(starts[index], ends[index]);
				int code = connection.getResponseCode();
				boolean whole = starts.length == 1 && starts[index] == 0 && code == HttpURLConnection.HTTP_OK;
				if (code != HttpURLConnection.HTTP_PARTIAL && !whole)
					throw new IOException("HTTP " + code + " for part " + index);
				InputStream in = connection.getInputStream();
				out = new RandomAccessFile(file, "rw");
				out.seek(starts[index]);
				byte[] buffer = new byte[8192];
				int count;
				while (!stopped && !failed && starts[index] <= ends[index]
						&& (count = in.read(buffer, 0, (int) Math.min(buffer.length, ends[index] - starts[index] + 1))) != -1) {
					out.write(buffer, 0, count);
					synchronized (SiteFileFetch.this) {
						starts[index] += count;
					}
				}
				if (!stopped && starts[index] <= ends[index])
					throw new IOException("part " + index + " ended early");
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
			}
		}
	}
}
