/*
 * Downloads images over HTTP with a new DefaultHttpClient per request. downloadBitmap blocks and
 * returns null for a non-200 status, a missing body or any exception. download runs it on an
 * AsyncTask and delivers only non-null bitmaps to the callback on the main thread.
 */
package com.mellerio.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Description: 图片网络缓存
 * 
 */
public class ImageHttpCache {
	private static final String LOG_TAG = "ImageHttpCache";
	
	private static ImageHttpCache instance;
	private ReadHttpCache readHttpCache;
	
	public static ImageHttpCache getInstance() {
		if (instance == null) {
			instance = new ImageHttpCache();
		}
		return instance;
	}
	
	public static Bitmap downloadBitmap(String url){
		// The client's connection manager is shut down in the outer finally whether the download
		// succeeds or fails.
		final DefaultHttpClient client = new DefaultHttpClient();

		final HttpGet request = new HttpGet(url);
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			final HttpResponse response = client.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(LOG_TAG, "Error " + statusCode +
						" while retrieving bitmap from " + url);
				return null;
			}
			
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					inputStream = entity.getContent();
					// FlushedInputStream makes skips inside the decoder cover the full requested
					// byte count.
					bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
					return bitmap;
				}finally{
					if (inputStream != null) {
						inputStream.close();
					}
					// Closing the stream and consuming the entity also run when decoding returns
					// null or throws.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Each failure branch aborts the request, logs, and falls through to return null.
			request.abort();
			Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
		}catch (IllegalStateException e) {
			request.abort();
			Log.w(LOG_TAG, "Incorrect URL: " + url);
		}catch (Exception e) {
			request.abort();
			Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
		}finally{
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	public static interface ReadHttpCache {
		public void getBitmap(Bitmap bitmap);
	}
	
	public void download(String url, ReadHttpCache readHttpCache) {
		// Only the latest callback is kept here; each task keeps the callback current when it was
		// created.
		this.readHttpCache = readHttpCache;
		new DownloadTask().execute(url);
	}
	
	/**
	 * @Description: 从网上加载图片 
	 * 
	 */
	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		private String mParams;
		private final ReadHttpCache mCallback = readHttpCache;
		
		@Override
		public Bitmap doInBackground(String... params) {
			this.mParams = params[0];
			return ImageHttpCache.downloadBitmap(params[0]);
		}
		
		@Override
		public void onPostExecute(Bitmap result) {
			// onPostExecute runs on the main thread, so the callback may update views directly.
			if (result != null) {
				mCallback.getBitmap(result);
			}
		}
	}
}
