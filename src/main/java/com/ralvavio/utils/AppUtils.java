/*
 * Small Android helpers: read the package's version name and code, read the app label, show a
 * single yes/no confirmation dialog, and list the labels of installed packages to test for one
 * specific label.
 */
package com.ralvavio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import com.sh.pangea.zj.R;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static String getVersionName(Context context) {

        // Returned unchanged if the package lookup throws, so callers get an empty string rather
        // than an exception.
        String version = "";

        try {
            String pName = context.getPackageName();

            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pName, 0);

            version = pinfo.versionName;

        } catch (Exception e) {

            Logs.w(e.getLocalizedMessage());
        }

        return version;
    }

    public static int getVersionCode(Context context) {

        // Fallback returned when the package lookup fails, so callers always get a number.
        int versioncode = 100;

        try {

            String pName = context.getPackageName();

            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pName, 0);

            versioncode = pinfo.versionCode;

        } catch (Exception e) {

            Logs.w(e.getLocalizedMessage());

        }
        return versioncode;

    }

    public static String getAppName(Context context) {

        return context.getResources().getText(R.string.app_name).toString();

    }

    /**
     * Holds the dialog currently on screen so that a new call can dismiss it first. This keeps at
     * most one confirmation dialog showing at a time.
     */
    private static AlertDialog dialog;

    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener_YES, DialogInterface.OnClickListener listener_NO) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The title and both button labels are fixed literals. The two listeners passed in are
        // attached to the positive and negative buttons.
        dialog = new AlertDialog.Builder(context).setMessage(msg).setTitle("温馨提示").setPositiveButton("是", listener_YES).setNegativeButton("否", listener_NO).create();

        dialog.show();
    }

    /**
     * Looks for the label by exact match against the trimmed labels from getInstalledAppNames. It
     * stops at the first match.
     */
    public static boolean isWeChatInstalled(Context context) {

        boolean result = false;

        ArrayList<String> apps = getInstalledAppNames(context);

        if (apps != null) {
            for (String appname : apps) {
                if ("微信".equals(appname)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Loads the label of every installed package, which can be slow with many packages. Labels are
     * trimmed and kept in package-manager order, duplicates included.
     */
    public static ArrayList<String> getInstalledAppNames(Context context) {

        ArrayList<String> result = new ArrayList<String>();

        String str = "";

        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < apps.size(); i++) {

            str = apps.get(i).applicationInfo.loadLabel(context.getPackageManager()).toString().trim();

            result.add(str);

        }

        return result;
    }

}
