/*
 * Wraps SharedPreferences in two ways. An instance built with a Context binds to the file named
 * "SharedPreferences", keeps one Editor for all its writes and commits each one synchronously;
 * getInstance shares one such instance. An instance built with no arguments has no bound file and
 * offers only getPrefs and getEditor for any named file. The static editors list records the
 * editor of every Context-built instance so that clearAll can wipe them together.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PreferenceHelper {

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private static PreferenceHelper instance;
    private static ArrayList<Editor> editors = new ArrayList<Editor>();

    public PreferenceHelper() {

    }

    public SharedPreferences getPrefs(Context context, String preferName) {
        return context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
    }

    public Editor getEditor(Context context, String preferName) {
        return getPrefs(context, preferName).edit();
    }

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        editors.add(editor);
    }

    /**
     * The first caller's context is kept, and later contexts are ignored once the instance exists.
     */
    public static PreferenceHelper getInstance(Context context) {

        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    /**
     * Every put, remove and clear goes through the bound editor, so they need a Context-built
     * instance; on one built with no arguments, editor is null.
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Clears through the editor of every Context-built instance, not only this one's.
     */
    public void clearAll() {
        for (Editor e : editors)
            clearEditor(e);
    }

    private void clearEditor(Editor e) {
        e.clear();
        e.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * The context and name arguments are not read. The listener goes on this instance's bound
     * file, and nothing happens when that file or the listener is null.
     */
    public void registerListener(Context context,String perferName, OnSharedPreferenceChangeListener listener) {
        if (prefs != null && listener != null) {
            prefs.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    public void unregisterListener(Context context, String preferName,
                                   OnSharedPreferenceChangeListener listener) {
        if (prefs != null && listener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
