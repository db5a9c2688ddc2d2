/*
 * Persists a single URL under the key "url" in the "urlParameter" preferences file and later
 * splits its query part into a name-to-value map. The singleton keeps the context and one Editor
 * from its first getInstance call. saveUrl and clearUrl commit synchronously.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UrlParameterStore {

    private SharedPreferences prefs;
    private Editor editor;
    private String prefName = "urlParameter";
    private static UrlParameterStore instance;
    private Context context;

    private UrlParameterStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static UrlParameterStore getInstance(Context context) {
        if (instance == null) {
            instance = new UrlParameterStore(context);
        }
        return instance;
    }

    public void saveUrl(String url) {
        editor.putString("url", url);
        editor.commit();
    }

    public void clearUrl() {
        editor.remove("url");
        editor.commit();

    }

    public Map<String, String> getParameters() {
        // When nothing is saved, the default "" makes parseParameters return null, not an empty
        // map.
        String url = prefs.getString("url", "");
        return parseParameters(url);
    }

    private Map<String, String> parseParameters(String url) {
        Map<String, String> customParameters = null;
        if ((url != null) && (!url.isEmpty())) {
            // If there is no "?", indexOf gives -1, so the whole string is parsed as the query.
            String uuri = url.substring(url.indexOf("?") + 1, url.length());
            Log.i("Main", "getBrowsableParser()   uuri:" + uuri);
            customParameters = new HashMap<String, String>();
            String[] items = uuri.split("&");
            for (int i = 0; i < items.length; i++) {
                String[] info = items[i].split("=");
                // Only pairs that split into exactly two parts are kept, and a repeated name keeps
                // its last value. Example: "a=1&b=&c=2=3&d=4" gives {a=1, d=4}, because "b="
                // splits to one part and "c=2=3" to three.
                if (info.length == 2) {
                    customParameters.put(info[0], info[1]);
                }
            }
            
        }
        return customParameters;
    }
}
