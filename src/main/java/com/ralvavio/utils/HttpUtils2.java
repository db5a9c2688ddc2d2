/*
 * Builds JSON command strings by string concatenation and sends them as one form field in an HTTP
 * POST using the Apache HTTP client. It carries the server's JSESSIONID across calls in a static
 * field. getNetworkType checks connectivity, and postParam uses it to fail fast with no network.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import com.obbetia.net.imp.XutilsHttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils2

{

    /**
     * Shared by all postParam calls. It is read into a Cookie header before the request and
     * updated from the response cookies after a 200 reply.
     */
    private static String sessionId = null;

    /**
     * 将请求的http命令和参数键值对转化为json格式的字符串
     *
     * @param cmdName
     * @param paramsMap
     */
    public static String buildJsonRequest(String cmdName, HashMap<String, String> paramsMap) {
        String jsonRequest = null;

        // A null or empty map gives an empty param object, for example
        // {"@command":"x","param":{}}.
        if (paramsMap != null && paramsMap.size() > 0) {
            jsonRequest = "{\"@command\":\"" + cmdName + "\",\"param\":{";
            Set<?> keySet = paramsMap.keySet();
            for (Object key : keySet) {
                jsonRequest = appendJsonField(jsonRequest, key.toString(), paramsMap.get(key));
            }
            // Every field adds a trailing comma, so the last one is cut before the closing braces.
            // For example, {a=1} gives {"@command":"x","param":{"a":"1"}}. Field order follows
            // HashMap iteration.
            jsonRequest = jsonRequest.substring(0, jsonRequest.length() - 1) + "}}";
        } else {
            jsonRequest = "{\"@command\":\"" + cmdName + "\",\"param\":{}}";
        }

        return jsonRequest;
    }

    /**
     * Only the value goes through escapeJson; the key is inserted as given.
     */
    private static String appendJsonField(String str, String key, String value) {
        str = str + "\"" + key + "\":\"" + XutilsHttpRequest.escapeJson(value) + "\",";
        return new StringBuffer().append(str).toString();
    }

    /**
     * 发送一个post请求
     *
     * @param param 参数 需要json格式封装
     * @param url   url地址
     */
    public static String postParam(Context context, String param, String url) throws IOException, Exception {

        int netType = getNetworkType(context);
        Log.i("test", "网络连接状态" + netType);
        // Type 0 covers no active network, a disconnected network, and any connected type other
        // than Wi-Fi or mobile. All of these cause an exception here before any request is made.
        switch (netType) {
            case 0:
                //没有网络
                throw new Exception("没有网络连接");
        }


        Log.i("test", "param:" + param);
        HttpPost httpPost = null;

        httpPost = new HttpPost(url);

        UrlEncodedFormEntity formEntity;
        List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        // The whole JSON string travels as a single form field named "param", URL-encoded as
        // UTF-8.
        BasicNameValuePair pair = new BasicNameValuePair("param", param);
        values.add(pair);
        formEntity = new UrlEncodedFormEntity(values, "UTF-8");
        // The connect and read timeouts are 5000 ms each.
        final HttpParams HTTP_PARAMS = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, 5000);
        HttpConnectionParams.setSoTimeout(HTTP_PARAMS, 5000);

        httpPost.setEntity(formEntity);
        Log.w("test", "33333333   ");
        // Reuses the session from the last successful call so the server sees the same session.
        if (sessionId != null) {
            httpPost.setHeader("Cookie", "JSESSIONID=" + sessionId);
        }

        // A new client is created per call, so its cookie store holds only cookies from this
        // exchange. That is why the session id is copied into the static field below.
        DefaultHttpClient httpClient = new DefaultHttpClient(HTTP_PARAMS);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = httpResponse.getEntity();
            String result = EntityUtils.toString(entity, "UTF-8");
            Log.i("test", "result:" + result);
            // Only the first cookie named JSESSIONID is kept. If none is present, the previous
            // sessionId stays.
            List<Cookie> cookies = httpClient.getCookieStore().getCookies();
            Log.e(("test"), "****" + cookies.size());
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    sessionId = cookies.get(i).getValue();
                    Log.w("test", "cookie:  " + i + "  &&%%##----$$$");
                    break;
                }
            }
            return result;
        } else {
            Log.i("test", "请求错误,错误码：" + httpResponse.getStatusLine().getStatusCode());
            return null;
        }
    }

    /**
     * 没有参数的json请求字符串
     */
    public static String buildEmptyRequest(String cmdName, HashMap<String, String> paramsMap) {
        // paramsMap is not used; the output always has only the command, such as {"@command":"x"}.
        String jsonRequest = null;

        jsonRequest = "{\"@command\":\"" + cmdName + "\"}";

        return jsonRequest;
    }

    /**
     * @return 0:无网络 1：wifi 2:运营商
     */

    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing or unconnected network returns 0 before the type name is read.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }
        // The type name is compared without regard to case against "WIFI" for 1 and "MOBILE" for
        // 2.
        String typeName = networkInfo.getTypeName();
        if (typeName.equalsIgnoreCase("WIFI")) {
            netType = 1;
        } else if (typeName.equalsIgnoreCase("MOBILE")) {
            netType = 2;
        }
        return netType;
    }
}
