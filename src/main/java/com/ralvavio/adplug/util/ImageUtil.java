/*
 * Fetches images over HTTP, caches them as PNG files in a fixed SD-card directory, and redraws
 * bitmaps for display. saveBitmap and getPicturebyName turn a picture URL into a file name with
 * the same character substitutions. An image saved under a URL is therefore found again only by
 * that exact URL, and changing one mapping without the other breaks lookups. The drawing helpers
 * paint into newly created bitmaps.
 */
package com.ralvavio.adplug.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zero.tools.debug.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageUtil {
	public static final String IMAGE_SAVE_DIR = "/mnt/sdcard/cwht_pic_cache/";

	/**
	 * 将URL返回的数据绑定到InputStream返回之，然后再处理成Bitmap对象
	 * */
	public static Bitmap loadImageFromUrl(String url) throws Exception {

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		// A non-200 status is only logged; the body is still read and decoded.
		HttpResponse response = httpclient.execute(httpget);
		int status = response.getStatusLine().getStatusCode();
		if (status != HttpStatus.SC_OK) {
			Logs.e("Request URL failed, error code =" + status);
		}

		HttpEntity httpentity = response.getEntity();
		if (httpentity == null) {
			Logs.e("HttpEntity is null");
		}

		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The whole body is buffered in memory in 1 KB reads before decoding. decodeByteArray
		// returns null if the bytes are not a decodable image.
		try {
			is = httpentity.getContent();
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				baos.write(buf, 0, ch);
			}
		} finally {
			if (baos != null) {
				baos.close();
			}
			if (is != null) {
				is.close();
			}
		}
		byte[] bitmapArray = baos.toByteArray();

		return BitmapFactory.decodeByteArray(bitmapArray, 0,
				bitmapArray.length);

	}

	/**
	 * 写图片文件到SD卡
	 */
	public static void saveBitmap(String picUrl, Bitmap bitmap)
			throws IOException {

		String localUrl = picUrl.replace("/", "@").replace(".", "_")
				.replace(":", "$");

		File img = new File(IMAGE_SAVE_DIR, localUrl);

		File dir = new File(IMAGE_SAVE_DIR);// 如果目录不存在，则自动新建了目录
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// An existing file is never overwritten, so a changed image at the same URL keeps its
		// first cached version. PNG is lossless, so the quality value 90 has no effect.
		if (!img.exists()) {
			FileOutputStream fOut = new FileOutputStream(img);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
			fOut.flush();
			fOut.close();
			Logs.i("成功保存图片" + localUrl);
		} else {
			Logs.i("已经保存过该图片!" + localUrl);
		}

	}

	public static Bitmap getPicturebyName(String picUrl) {
		String localUrl = picUrl.replace("/", "@").replace(".", "_")
				.replace(":", "$");

		String saveDir = IMAGE_SAVE_DIR + localUrl;
		File f = new File(saveDir);
		// Returns null when nothing was cached for this URL.
		if (f.exists()) {
			return BitmapFactory.decodeFile(saveDir);
		}
		return null;
	}

	/**
	 * 将Drawable放大1.5倍绘制成Bitmap
	 * */
	@SuppressWarnings("deprecation")
	public static Bitmap setIcon(Drawable d)
	{
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		Logs.v("*****width:" + width);
		Logs.v("*****height:" + height);
		// Scales by 1.5 with truncation: a 40×25 drawable gives a 60×37 bitmap. Non-opaque
		// drawables get ARGB_8888 to keep alpha, while opaque ones use the smaller RGB_565.
		Bitmap thumb = Bitmap.createBitmap(
				(int) (width * 1.5),
				(int) (height * 1.5),
				d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumb);
		d.setBounds(0, 0, (int) (width * 1.5), (int) (height * 1.5));
		d.draw(canvas);
		return thumb;
	}

	/**以下代码，是为了绘制圆角图片*/
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
	{
		try {
			Bitmap mbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
	        Canvas canvas = new Canvas(mbitmap);  
	        Paint paint = new Paint();
	        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
	        RectF rectF = new RectF(rect);  
	        final float roundPx = 6;  
	        paint.setAntiAlias(true);  
	        canvas.drawARGB(0, 0, 0, 0); 
	        paint.setColor(Color.RED);   
	        // The red rounded rectangle with a 6px radius serves only as a mask. SRC_IN then keeps
	        // source pixels only where the mask was drawn, which leaves the corners transparent.
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	        canvas.drawBitmap(bitmap, rect, rect, paint);  
	        bitmap = null;
	        System.gc();
	        return mbitmap;  
		} catch (Exception e) {
			// On any failure the input bitmap is returned unchanged.
			return bitmap;
		}
	}
}
