package com.ralvavio.formwork.config.local;

import android.os.Environment;

import com.zero.tools.debug.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地播放模式: 外部存储中有 sh_local.txt 时, 播放不鉴权, 使用文件中的本地播放链接.
 * 文件每行一个链接, 依次为直播、回看、时移、点播.
 */
public class LocalModeChecker {

    public enum UrlType {
        typeTv, typeEpg, typeTimeShift, typeVod
    }

    private static final String LOCAL_FILE = "sh_local.txt";

    private static File getLocalFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), LOCAL_FILE);
        return file.exists() ? file : null;
    }

    public static boolean isLocalMode() {
        return getLocalFile() != null;
    }

    public static String getLocalUrl(UrlType type) {
        File file = getLocalFile();
        if (file == null) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = null;
            for (int i = 0; i <= type.ordinal(); i++) {
                line = reader.readLine();
                if (line == null) {
                    return null;
                }
            }
            return line.trim();
        } catch (IOException e) {
            Logs.e(e.getLocalizedMessage());
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                Logs.w("close local file exception\n" + e.getLocalizedMessage());
            }
        }
    }
}
