/*
 * Fetches a playlist over HTTP, or reads a cached copy from the app's cache directory, and returns
 * it as an array of lines. fetchPlaylist makes a blocking GET with 10-second connect and read
 * timeouts. It returns null on a non-200 status, a missing body or an I/O error, and shuts the
 * client's connection manager down on every path. getInstance keeps one shared instance, holding
 * the Context passed on the first call.
 */
package com.ralvavio.player.definition;

import android.content.Context;
import android.util.Log;

import com.zero.tools.debug.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PlaylistFetcher {

    private volatile static PlaylistFetcher instance;

    private String baseDir;

    final Context context;

    public PlaylistFetcher(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each create an instance. The Context given on later calls
     * is ignored once the instance exists.
     */
    public static synchronized PlaylistFetcher getInstance(Context context)
    {
        if (instance == null) {
            instance = new PlaylistFetcher(context);
        }
        return instance;
    }

    /**
     * Blocks the calling thread until the response is fully read or a timeout fires;
     * DefinitionManager calls it from its own worker thread.
     */
    public String[] fetchPlaylist(String url)
    {
        String[] playlist = null;

        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        /**请求超时**/
        client.getParams().setIntParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        /** 读取超时 **/
        client.getParams().setIntParameter(
                CoreConnectionPNames.SO_TIMEOUT, 10000);
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        InputStream in = null;

        try {
            HttpResponse response = client.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();

            // A non-200 status is logged and null is returned, so an error page body is not read.
            if (statusCode != 200) {
                Logs.e("Request URL failed, error Code ="+statusCode);
                return null;
            }

            HttpEntity entity = response.getEntity();

            if (entity == null) {
                Logs.e("HttpEntity is null");
                return null;
            }
            //获取文件流
            in = entity.getContent();

            StringBuffer baos = new StringBuffer();

            // Bytes are read two at a time, only the count actually read is kept, and the whole
            // body is decoded as UTF-8 once the stream ends.
            byte[] buf = new byte[2];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int n;

            // n can be 1 or 2, and only that many bytes are copied, so an odd-length body is not
            // padded.
            while ((n = in.read(buf)) != -1) {

                bytes.write(buf, 0, n);
            }
            baos.append(new String(bytes.toByteArray(), "UTF-8"));
            Log.d("YG", baos.toString());
            // The body is split on "\n" only, so lines from a CRLF playlist keep a trailing '\r',
            // except the last line, which the trim clears.
            playlist = baos.toString().trim().split("\n");
        } catch (ClientProtocolException e) {
            Logs.i( "ClientProtocolException baos exception+\n"+ e.getLocalizedMessage());
        } catch (IOException e) {
            Logs.i( "read(buf) baos exception+\n"+ e.getLocalizedMessage());
        }finally{

            Log.d("YG", "执行finally");
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logs.i( "close is exception \n"+e.getLocalizedMessage());
                }

            }

            //关闭连接
            client.getConnectionManager().shutdown();
        }

        // Null when the request or read fails, when the status is not 200, when the entity is
        // missing, or never set on success.
        return playlist;
    }


    /**
     * Reads index.m3u8 from the definition folder under the package's cache directory, setting
     * baseDir as a side effect. A missing file makes the FileInputStream constructor throw
     * FileNotFoundException to the caller.
     */
    public String[] readCachedPlaylist() throws IOException
    {
        String[] playlist = null;

        baseDir = "/data/data/" + this.context.getPackageName() + "/cache"
                + "/definition/";
        File indexFile = new File(baseDir, "index.m3u8");
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = new FileInputStream(indexFile);
        byte[] buf = new byte[2];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int n;
        while ((n = fis.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        sb.append(new String(bytes.toByteArray(), "UTF-8"));
        fis.close();

        // Split the same way as in fetchPlaylist, so both sources yield lines in the same form.
        playlist = sb.toString().trim().split("\n");

        Log.d("YG", "读取完毕");
        return playlist;
    }

}
