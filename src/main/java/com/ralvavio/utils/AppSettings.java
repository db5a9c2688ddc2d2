/*
 * Reads and writes app settings in the "SettingConfig" preferences file and compares
 * server-supplied software versions with the installed one. The Wi-Fi check flag and the
 * per-endpoint sign-in timestamps are stored there, and each write is committed synchronously.
 * isSignedInToday and setSignInTime share one key, endText plus the suffix. isSignedInToday
 * measures "today" from DateUtil's server-time clock rather than the device clock. Both version
 * methods parse version strings as decimal ints and treat a parse failure as no update.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.bean.appbase.SoftWare;
import com.ralvavio.player.util.DateUtil;
import com.zero.tools.debug.Logs;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppSettings {

    /**
     * 获取是否检查WIFI的设置。true需要，false不需要。
     *
     * @param context
     * @return
     */
    public static boolean isCheckWifi(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored true both give true, so only an explicitly stored false turns
        // the check off.
        if (pref.contains(KEY_CHECK_WIFI))
            return pref.getBoolean(KEY_CHECK_WIFI, true);
        // 默认检查WIFI
        return true;
    }

    /**
     * 设置是否检查WIFI
     *
     * @param context
     * @param check   true需要，false不需要。
     */
    public static void setCheckWifi(Context context, boolean check) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(KEY_CHECK_WIFI, check).commit();
    }

    /**
     * 是否已经签到
     *
     * @param context
     * @param endText 服务器的签到end
     * @return
     */
    public static boolean isSignedInToday(Context context, String endText) {

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Logs.i(pref.contains(endText + SIGN_IN_TIME_SUFFIX) + "");
        // One timestamp is kept per sign-in endpoint, so a sign-in recorded for one endText says
        // nothing about another.
        if (pref.contains(endText + SIGN_IN_TIME_SUFFIX)) {
            //上次签到时间
            long lastTime = pref.getLong(endText + SIGN_IN_TIME_SUFFIX, 0);
            //当天的0点的时间
            Calendar user = Calendar.getInstance(Locale.CHINA);
            // Midnight is worked out in the device's default time zone; Locale.CHINA only picks
            // locale conventions, not the zone.
            user.setTime(new Date(DateUtil.currentServerTimeMillis()));
            //把时分秒转换为0
            user.set(Calendar.HOUR_OF_DAY, 0);
            user.set(Calendar.MINUTE, 0);
            user.set(Calendar.SECOND, 0);

            long time = user.getTimeInMillis();
            Logs.i(lastTime + " - " + time + " = " + (lastTime - time));
            // Example: server time is 15:20 today; a stored sign-in at 08:10 today is at or after
            // today's midnight and gives true, while one at 23:50 yesterday gives false.
            return lastTime >= time;
        }
        // If no time was ever recorded for this endText, it counts as not signed in.
        return false;
    }

    /**
     * 记录当前签到时间
     *
     * @param context
     * @param endText 服务器的签到end
     * @param time    记录时间
     */
    public static void setSignInTime(Context context, String endText, long time) {

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        pref.edit().putLong(endText + SIGN_IN_TIME_SUFFIX, time).commit();
    }

    /**
     * 从集合中查找需要更新的SoftWare版本号大于当前客户端的版本号
     *
     * @param context
     * @param list
     * @return 需要更新的SoftWare版本号大于当前客户端的版本号，没有返回null
     */
    public static SoftWare findUpdatableSoftWare(Context context, List<SoftWare> list) {
        SoftWare result = null;
        String pkn = context.getApplicationInfo().packageName;
        int curVer = AppUtils.getVersionCode(context);
        boolean flag = false;
        SoftWare item = null;
        // Entries are checked in list order, and the scan stops at the first entry with this app's
        // package name whose version code parses above the installed one. Entries from other
        // packages, and those with lower, null or non-numeric versions, are passed over. An empty
        // list gives null.
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            String pkn1 = item.getPackageName();
            if (pkn1 != null && pkn1.equals(pkn)) {
                String verCode = item.getVersionCode();
                try {
                    if (verCode != null && Integer.parseInt(verCode) > curVer) {
                        flag = true;
                        break;
                    }
                    Logs.i("");
                } catch (Exception exception) {
                    // A non-numeric versionCode ends up here and the scan moves on to the next
                    // entry.
                    Logs.e("isNeedUpdate Exception" + '\n' + exception.getLocalizedMessage());
                }
            }
        }
        // The flag, not item, decides the result, because item still holds the last entry visited
        // even when nothing matched.
        if (flag)
            result = item;
        return result;
    }

    /**
     * 是否需要强制升级
     *
     * @param context
     * @param software
     * @return 强制升级版本号大于当前客户端的版本号时返回true
     */
    public static boolean isForceUpgrade(Context context, SoftWare software) {
        boolean result = false;
        int curVer = AppUtils.getVersionCode(context);
        String forceVersion = software.getForceUpgradeVersion();
        // A null or non-numeric forced version gives false. Example: forced "12" with installed 10
        // gives true, and forced "10" gives false.
        if (forceVersion != null) {
            try {
                int verCode = Integer.parseInt(forceVersion);
                if (verCode > curVer) {
                    result = true;
                }
            } catch (Exception exception) {
                Logs.e("get MinVersion Exception" + '\n' + exception.getLocalizedMessage());
            }
        }
        return result;
    }


    public static final String PREFS_NAME = "SettingConfig";

    public static final String KEY_CHECK_WIFI = "checkWifi";
    public static final String SIGN_IN_TIME_SUFFIX = "_signInTime";


}
