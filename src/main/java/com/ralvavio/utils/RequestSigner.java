/*
 * Builds a request signature from a 48-character token. The token is split into a 32-character
 * sign key and a 16-character encryption key, cached in static fields. The signature appends the
 * sign key and an AESUtil-encrypted hex block of sign key plus timestamp to the request data.
 */
package com.ralvavio.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.net.util.AESUtil;
import com.obbetia.net.util.ReflectHeaderUtil;
import com.zero.tools.debug.Logs;

import java.util.Map;
import java.util.WeakHashMap;

public class RequestSigner

{

    /**
     * These lengths match the substring bounds in setToken: 16 + 32 = 48.
     */
    public static final int IV_LENGTH = 16;
    public static final int KEY_LENGTH = 32;
    public static final int TOKEN_LENGTH = 48;
    public static final String ENCODING = "UTF-8";
    private static final String TAG = "SignUtils";

    private static String ivKey;
    private static String signKey;
    private static String fullToken;
    private static Map cache = new WeakHashMap();

    /**
     * The token must be at least 48 characters long. The first 32 become signKey and characters
     * 32–47 become ivKey.
     */
    public static void setToken(String token) {
        ivKey = token.substring(32, 48);
        signKey = token.substring(0, 32);
        fullToken=token;
    }

    public static String signRequest(String jsondata, String token) {
        String sign = null;

        // Null or wrong-length tokens return null without touching the cached keys.
        if ((null == token) || (token.length() != 48)) {
            Logs.e("whole token is null");
            return null;
        }
        try {
            // The token is split again only when it differs from the one last cached.
            if (!token.equals(fullToken)) {
                setToken(token);
            }
            sign = buildSign(jsondata, ivKey, signKey);
        } catch (Exception e) {
            Logs.e("transfer sing exception:" + e.getLocalizedMessage());
        }
        return sign;
    }

    /**
     * signRequest passes ivKey as encryptKey and signKey as token. Either one being empty returns
     * null.
     */
    public static String buildSign(String param, String encryptKey, String token) {
        String sign = null;
        if ((TextUtils.isEmpty(encryptKey)) || (TextUtils.isEmpty(token))) {
            return sign;
        }
        StringBuffer sb = new StringBuffer(param);
        sb.append(token);
        try {
            // The timestamp makes each signature differ per call. If encryption throws, sign stays
            // null.
            sb.append(AESUtil.parseByte2HexStr(AESUtil.Encrypt((token + ReflectHeaderUtil.getTimeStamp()).getBytes("UTF-8"), encryptKey.getBytes("UTF-8"))));
            sign = sb.toString();
        } catch (Exception e) {
            Logs.e(e.getLocalizedMessage());
        }
        return sign;
    }
}
