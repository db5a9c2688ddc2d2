/*
 * Downloads a URL into a local file in resumable chunks, keeping the byte count and percentage in
 * a database row so a later run continues where the last one stopped. executeTask, run by the Task
 * base, loads or creates that row through getDownloadEntry, then either reports completion at once
 * or calls downlaod to stream the rest of the body. Progress and completion go as messages to a
 * Handler on the main looper, so handleMessage calls the DownloaderListener on the main thread.
 * Task state callbacks arrive here because the constructor registers this object as its own
 * listener.
 */
package com.mellerio.network;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;

import com.mellerio.config.ApplicationConfig;
import com.mellerio.db.DBHelper;
import com.mellerio.thread.Task;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader extends Task implements  Handler.Callback, Task.TaskStateListener{
	/**
	 * Message codes sent to the main-thread handler and dispatched in handleMessage.
	 */
	private static final int COMPLETED = 1;
	private static final int PROGRESS = 2;
	private String downloadurl;
	private String saveToPath;
	private Handler handler;
	private DownloaderListener downloaderListener;

	public void setDownloaderListener(DownloaderListener downloaderListener) {
		this.downloaderListener = downloaderListener;
	}


	public DownloaderListener getDownloaderListener() {
		return downloaderListener;
	}


	public interface DownloaderListener
	{
		void progress(int progress,int currentSize);
		void completed(String saveToPath);
	}
	
	private DownloadEntry downloadEntry;

	public Downloader(String saveToPath, String downloadurl) {
		super();
		this.saveToPath = saveToPath;
		this.downloadurl = downloadurl;
		// Bound to the application's main looper so messages sent from the download thread are
		// handled on the main thread; ApplicationConfig must already hold the application.
		handler = new Handler(ApplicationConfig.getInstance().getApplication().getMainLooper(),this);
		setTaskStateListener(this);
		downloadEntry = new DownloadEntry();
	}

	/**
	 * Reuses the url's newest saved entry if it has a known size; otherwise asks the server for
	 * the size, sizes the file to it and saves a fresh entry at 0.
	 */
	private DownloadEntry getDownloadEntry()
	{
		// Rows are matched on the SQL-escaped url and the newest one by _id is taken.
		DownloadEntry entry = (DownloadEntry) DBHelper
		.getDbHelper(
				ApplicationConfig.getInstance().getApplication()
						.getApplicationContext(), DownloadEntry.class)
		.querySingleDB(
				DownloadEntry.class,
				String.format("url == %s order by _id desc", DatabaseUtils.sqlEscapeString(downloadurl)));
		// A row with fileSize 0 is not reused, so every such run inserts another row.
		if(entry!=null && entry.fileSize != 0 )
		{
			downloadEntry = entry;
		}else
		{
			int contentLength = 0;
			try {
				URL url = new URL(downloadurl);
				HttpURLConnection conection = (HttpURLConnection) url.openConnection();
				conection.setConnectTimeout(5000);
				conection.setRequestMethod("GET");
				// A missing length (-1 from the server) is kept as 0; on an exception the size stays 0.
				contentLength = Math.max(conection.getContentLength(), 0);
				File file = new File(saveToPath);
				if (!file.exists()) {
					file.createNewFile();
				}
				// The file is sized to the reported length so later writes can land at any offset.
				RandomAccessFile raf = new RandomAccessFile(file, "rwd");
				raf.setLength(contentLength);
				raf.close();
				conection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The same downloadEntry object is overwritten, so the fields reflect the new row from
			// here on.
			downloadEntry.currentSize = 0;
			downloadEntry.fileSize = contentLength;
			downloadEntry.path = saveToPath;
			downloadEntry.progress = 0;
			downloadEntry.url = downloadurl;
			DBHelper
			.getDbHelper(
					ApplicationConfig.getInstance().getApplication()
							.getApplicationContext(), DownloadEntry.class)
			.insertDB(DownloadEntry.class, downloadEntry);
		}
		return downloadEntry;
	}
	
	private void downlaod() {
		HttpURLConnection conection = null;
		RandomAccessFile loadfile = null;
		InputStream stream = null;
		try {
			//根据地址创建url
			URL url = new URL(downloadurl);
			//开启连接
			conection = (HttpURLConnection) url.openConnection();
			conection.setConnectTimeout(5000);
			conection.setRequestMethod("GET");
			// Asks for the bytes from currentSize onward; a first run sends bytes=0-.
			conection.setRequestProperty("Range", "bytes=" + downloadEntry.currentSize + "-");
			if (conection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The server sent the whole file instead of the range, so it is written from the start.
				downloadEntry.currentSize = 0;
			}

			loadfile = new RandomAccessFile(downloadEntry.path, "rwd");
			// Writing starts at the saved byte count, so a resumed download continues after the
			// stored part.
			loadfile.seek(downloadEntry.currentSize);
			stream = conection.getInputStream();
			byte[] buffer = new byte[4096];
			int count;
			// The loop also stops as soon as the Task state leaves START, leaving currentSize at
			// the end of the last written chunk for the next run.
			while ((count = stream.read(buffer)) != -1 && getState() == TaskState.START) {
				loadfile.write(buffer, 0, count);
				downloadEntry.currentSize += count;
				if( downloadEntry.fileSize > 0)
				{
					// The 100L makes the product a long: at 30,000,000 bytes, currentSize*100
					// would pass the int limit of 2,147,483,647. For 2,500,000 of 10,000,000
					// bytes, progress is 25.
					downloadEntry.progress = (int) ((downloadEntry.currentSize*100L)/downloadEntry.fileSize);
				}
				// The row is rewritten after every chunk so the stored currentSize matches the
				// bytes in the file.
				DBHelper
				.getDbHelper(
						ApplicationConfig.getInstance().getApplication()
								.getApplicationContext(), DownloadEntry.class)
				.updateDB(DownloadEntry.class, downloadEntry);
				setProgress(downloadEntry.progress);
				handler.sendEmptyMessage(PROGRESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (loadfile != null) {
					loadfile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conection != null) {
				conection.disconnect();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reads downloadEntry when the message is handled, so the listener gets the latest values
		// rather than those at sending time.
		switch (msg.what) {
		case COMPLETED:
			if(downloaderListener != null)
			{
				downloaderListener.completed(saveToPath);
				downloaderListener.progress(downloadEntry.progress,downloadEntry.currentSize);
			}
			break;
		case PROGRESS:
			if(downloaderListener != null)
			{
				downloaderListener.progress(downloadEntry.progress,downloadEntry.currentSize);
			}
			break;
		
		}
		return true;
	}

	@Override
	public void executeTask() {
		// Must run first so downloadEntry holds the saved offset and size before any request.
		downloadEntry = getDownloadEntry();
		// A known size fully reached means nothing is left to fetch; with fileSize 0 the download
		// always runs.
		if(downloadEntry.fileSize != 0 && downloadEntry.currentSize == downloadEntry.fileSize )
		{
			handler.sendEmptyMessage(COMPLETED);
		}else
		{
			downlaod();
		}
	}

	@Override
	public void isStart() {
	}

	@Override
	public void isPause(final int currentProgress) {
		// Stores the progress the Task reports at pause so a later run resumes from the saved row.
		downloadEntry.progress = currentProgress;
		DBHelper
		.getDbHelper(
				ApplicationConfig.getInstance().getApplication()
						.getApplicationContext(), DownloadEntry.class)
		.updateDB(DownloadEntry.class, downloadEntry);
	}

	@Override
	public void progress(final int mProgress) {
		handler.sendEmptyMessage(PROGRESS);
	}

	@Override
	public void isFinsih() {
		// Posts COMPLETED, which calls completed and then one last progress report.
		handler.sendEmptyMessage(COMPLETED);
	}

	@Override
	public void isDelect() {
		// Removes every saved row for this url, so the next run starts with a fresh entry.
		DBHelper
		.getDbHelper(
				ApplicationConfig.getInstance().getApplication()
						.getApplicationContext(), DownloadEntry.class)
		.deleteDB(DownloadEntry.class, "url=?", new String[]{downloadurl});
	}
}
