/*
 * Converts between second counts, millisecond timestamps, Date objects and date strings, and keeps
 * a clock offset against a server time. The duration formatters split a second count into hours,
 * minutes and seconds with integer division and zero-pad each part. The string helpers build a
 * fresh SimpleDateFormat per call and turn empty or unparsable input into null or 0.
 * syncServerTime stores the server-minus-local difference in a static field that
 * currentServerTimeMillis adds to the local clock, so that clock is returned unchanged until a
 * sync succeeds. The mark and elapsed pairs keep their start times in the PlayerState singleton.
 */
package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sh.reflect.ReflectHeader;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.service.callback.GetSystemTimeListener;
import com.zero.tools.debug.Logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    /** 格式：YYYY-MM-DD HH:mm:ss */
    public static final String FORMAT_DATETIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    /** 格式：YYYY-MM-DD HH:mm */
    public static final String FORMAT_DATETIME_MINUTES = "yyyy-MM-dd HH:mm";
    /** 格式：yyyyMMddHHmmssSSS */
    public static final String FORMAT_COMPACT_MILLIS = "yyyyMMddHHmmssSSS";
    /** 格式：yyyy-MM-dd */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /** 格式：HH:mm */
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    /** 格式：HH:mm:ss */
    public static final String FORMAT_TIME = "HH:mm:ss";

    /**
     * 时间格式化函数
     * @param serviceTime  按秒计
     * @return  时：分：秒
     */
    public static String formatDuration(long serviceTime) {
        String strServiceTime = "";
        // Hours are not capped at 24 and are padded only below 10, so 3725 seconds gives
        // "01:02:05" and 360000 seconds gives "100:00:00".
        int hour = (int) (serviceTime / 3600);
        if(hour < 10){
            strServiceTime = "0"+hour+":";
        } else {
            strServiceTime = hour+":";
        }

        int minute = (int) (serviceTime%3600/60);
        if(minute < 10){
            strServiceTime = strServiceTime+"0"+minute+":";
        } else {
            strServiceTime = strServiceTime+minute+":";
        }

        // Taking % 60 of the full count equals the remainder left after hours and minutes, because
        // 3600 is a multiple of 60.
        int second = (int) (serviceTime % 60);
        if(second < 10){
            strServiceTime += "0" + second;
        } else {
            strServiceTime += second;
        }
        return strServiceTime;
    }

    /**
     * 时间格式化函数
     * @param serviceTime  按秒计
     * @return  分：秒（分钟数包含小时折算的分钟）
     */
    public static String formatMinutesSeconds(long serviceTime) {
        String strServiceTime = "";
        // Holds whole hours already converted to minutes, so 3725 seconds gives 60 here and 2 for
        // minute below.
        int hour = (int) (serviceTime / 3600) * 60;
        int minute = (int) (serviceTime % 3600 / 60);
        if (hour != 0) {
            // hour + minute is summed as an int before the string join, giving total minutes: 3725
            // seconds prints "62:05". Padding applies only when there are no whole hours.
            strServiceTime = hour + minute + ":";
        } else if (minute < 10) {
            strServiceTime = "0" + minute + ":";
        } else {
            strServiceTime = minute + ":";
        }

        int second = (int) (serviceTime % 60);
        if (second < 10) {
            strServiceTime = strServiceTime + "0" + second;
        } else {
            strServiceTime = strServiceTime + second;
        }
        return strServiceTime;
    }

    /**
     * 时间格式化函数,用指定的分隔符分隔
     * @param serviceTime  按秒计
     * @param separator  分隔符
     * @return  如：01:23:53
     */
    public static String formatDurationWithSeparator(int serviceTime, String separator) {
        String strServiceTime = "";
        int hour = serviceTime / 3600;
        // Each == 0 branch gives the same text as its <= 9 branch. With ":" as separator, 3725
        // seconds gives "01:02:05"; any other separator string replaces both colons.
        if (hour == 0) {
            strServiceTime = "00" + separator;
        } else if (hour <= 9) {
            strServiceTime = "0" + hour + separator;
        } else {
            strServiceTime = hour + separator;
        }

        int minute = serviceTime % 3600 / 60;
        if (minute == 0) {
            strServiceTime = strServiceTime + "00" + separator;
        } else if (minute <= 9) {
            strServiceTime = strServiceTime + "0" + minute + separator;
        } else {
            strServiceTime = strServiceTime + minute + separator;
        }

        int second = serviceTime % 60;
        if (second == 0) {
            strServiceTime += "00";
        } else if (second <= 9) {
            strServiceTime += "0" + second;
        } else {
            strServiceTime += second;
        }
        return strServiceTime;
    }

    /**
     * 格式化中文时间格式的描述
     * @param allTime 总时长（按秒计算）
     * @return 中文描述的时间，时：分：秒
     */
    public static String formatChineseDuration(int allTime) {
        String formatTime = "";
        // Uses the same split as formatDuration but puts a unit character after each part: 3725
        // seconds gives "01时02分05秒".
        int hour = allTime / 3600;
        if (hour < 10) {
            formatTime = "0" + hour + "时";
        } else {
            formatTime = hour + "时";
        }

        int minute = allTime % 3600 / 60;
        if (minute < 10) {
            formatTime = formatTime + "0" + minute + "分";
        } else {
            formatTime = formatTime + minute + "分";
        }

        int second = allTime % 60;
        if (second < 10) {
            formatTime += "0" + second + "秒";
        } else {
            formatTime += second + "秒";
        }
        return formatTime;
    }

    /**
     * 将日期以自定义格式转化成字符串
     * @param date 时间
     * @param format 如 {@link DateUtil#FORMAT_DATETIME_SECONDS}
     * @return 格式化后的字符串，date为空时返回null
     */
    public static String formatDate(Date date, String format) {
        // The formatter uses the default locale and time zone. A null date returns null without
        // formatting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        if (date == null) {
            return null;
        } else {
            return simpleDateFormat.format(date);
        }
    }

    /**
     * 字符串时间转化为时间对象
     * @param date 时间字符串
     * @param format 如 {@link DateUtil#FORMAT_DATETIME_SECONDS}
     * @return 时间对象，解析失败时返回null
     */
    private static Date parseDate(String date, String format) {
        // Logs every input pair at info level before parsing.
        Log.i("6666", " date工具类   :  " + date + "   " + format);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date newDate = null;
        // Empty or null input skips parsing and returns null. A ParseException also returns null
        // and is only logged as a warning.
        if(!TextUtils.isEmpty(date)){
            try {
                newDate = formatter.parse(date);
            } catch (ParseException e) {
                Logs.w(e.getLocalizedMessage());
            }
        }
        return newDate;
    }


    /**
     * 将时间戳转为时间字符串
     * @param timestamp 毫秒时间戳
     * @param format 如 {@link DateUtil#FORMAT_DATETIME_SECONDS}
     * @return 格式化后的字符串
     */
    public static String formatTimestamp(long timestamp,String format){
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        // DateFormat treats the boxed Long as epoch milliseconds and renders it in the default
        // time zone.
        return format1.format(timestamp);
    }

    /**
     * 将日期以自定义格式转为时间戳
     * @param date 时间字符串
     * @param format 如 {@link DateUtil#FORMAT_DATETIME_SECONDS}
     * @return 毫秒时间戳，解析失败时返回0
     */
    public static long parseToMillis(String date, String format) {
        long milliseconds = 0;
        if (!TextUtils.isEmpty(date)) {
            // Only strings containing a space are parsed, so a date-only string in FORMAT_DATE
            // returns 0 even when the format matches. DateFormat.parse reads from the start and
            // ignores trailing text after a match.
            if (date.contains(" ")) {
                {
                    try {
                        milliseconds = new SimpleDateFormat(format).parse(date).getTime();
                    } catch (ParseException e) {
                        Logs.w(e.getLocalizedMessage());
                    }
                }
            }
        }
        return milliseconds;
    }

    /**
     * @param context
     * @return SharedPreferences中保存的服务器时间的毫秒数，没有时返回0
     */
    public static long getServiceTime(Context context) {
        // Reads key "ServiceTime" from the "GeterInfo" preferences, where mode 0 is MODE_PRIVATE.
        // A missing key yields "" and therefore 0, as does a stored value without a space.
        SharedPreferences prefs = context.getSharedPreferences("GeterInfo", 0);
        String localserviceTime = prefs.getString("ServiceTime", "");
        long millis = DateUtil.parseToMillis(localserviceTime, DateUtil.FORMAT_DATETIME_SECONDS);//得到服务器时间的毫秒数
        return millis;
    }

    /**
     * 将日期以自定义格式转化成字符串
     * @param oldFormatDate 原来格式的时间
     * @param oldFormat 原来的格式
     * @param newFormat 需要转化的格式
     * @return 新的格式
     */
    public static String reformatDate(String oldFormatDate, String oldFormat, String newFormat) {
        // A parse failure gives a null Date, which formatDate passes through, so the result is
        // null rather than an exception.
        Date date = parseDate(oldFormatDate, oldFormat);
        String newformatDate = formatDate(date,newFormat);
        return newformatDate;
    }

    /**
     * 设置订购界面剩余时间格式
     *
     * @param leftTime 剩余毫秒数
     * @return 剩余时间的描述
     */
    public static String formatOrderRemaining(long leftTime) {
        String longTime = null;
        // Integer division truncates: 90 minutes left gives hour 1 and minutes 30.
        Long  hour1 = leftTime/1000/60/60;
        int hour = hour1.intValue();
        Long min = leftTime/1000/60%60;
        int minutes = min.intValue();
        // hour / 24 > 1 needs at least 48 hours. So 50 hours prints "订购剩余2天2小时" plus minutes,
        // while 30 hours falls to the next branch and prints "订购剩余30小时" plus minutes.
        if (hour / 24 > 1) {
            longTime = "订购剩余" + hour / 24 + "天" + hour % 24 + "小时" + minutes + "分";
        } else if (hour / 24 <= 1 && hour > 1) {
            longTime = "订购剩余" + hour + "小时" + minutes + "分";
        } else if (hour <= 1) {
            longTime = "订购剩余" + leftTime/1000/60 + "分";
        }
        return longTime;
    }


    /**
     * @param dateStr String yyyy-MM-dd HH:mm:ss
     * @return 现在时间距离指定秒级时间的毫秒数
     */
    public static long millisUntilSecond(String dateStr) {
        // Now is formatted and reparsed, so both sides are cut to whole seconds. If dateStr lacks
        // a space or fails to parse, its side is 0 and the result is the negated current time.
        return parseToMillis(dateStr, FORMAT_DATETIME_SECONDS) - parseToMillis(formatDate(new Date(), FORMAT_DATETIME_SECONDS), FORMAT_DATETIME_SECONDS);
    }
    /**
     * @param dateStr String yyyy-MM-dd HH:mm
     * @return 现在时间距离指定分级时间的毫秒数
     */
    public static long millisUntilMinute(String dateStr) {
        // Works like millisUntilSecond at minute precision. Now is cut to the start of its minute,
        // so a target one minute ahead gives 60000 at any point in the current minute.
        return parseToMillis(dateStr, FORMAT_DATETIME_MINUTES) - parseToMillis(formatDate(new Date(), FORMAT_DATETIME_MINUTES), FORMAT_DATETIME_MINUTES);
    }

    /**
     * Server time minus local time in milliseconds. It is 0 until an onSuccess callback runs and
     * is overwritten by each later success.
     */
    private static long serverTimeOffset = 0;

    /**
     * 同步时间（与服务器时间的差值）
     *
     * @param context
     */
    public static void syncServerTime(Context context) {
        // The AppConfig2.useAppBaseApi flag picks which network client fetches the time. Both
        // fetch asynchronously, so the offset is not yet updated when this returns.
        if (!AppConfig2.useAppBaseApi) {
            syncTimeFromServer(context);
        } else {
            syncTimeFromNetManager(context);
        }
    }

    private static void syncTimeFromServer(Context context) {
        // Both 10000 arguments are passed to the gateway as given. Only onSuccess acts, so a
        // failure or exception leaves the previous offset in place.
        SystemGateway.getInstance(context).getSystemTime2(10000, 10000, new GetSystemTimeListener() {

            @Override
            public void onSuccess(String time) {
                long serviceTimeMillis = DateUtil.parseToMillis(time, DateUtil.FORMAT_DATETIME_SECONDS);
                // A time string that cannot be parsed yields 0, which makes the offset the negated
                // local time.
                serverTimeOffset = serviceTimeMillis - System.currentTimeMillis();
                Logs.i("与服务器时间的差值   ：" + serverTimeOffset + "   服务器的时间   ：" + time);
            }

            @Override
            public void onPrepare(String msg) {
            }

            @Override
            public void onFail(int code) {

            }

            @Override
            public void onExection(Exception ex) {

            }
        });
    }


    private static void syncTimeFromNetManager(Context context) {
        // Follows the same flow as syncTimeFromServer, but on success it also copies the offset as
        // a decimal string into ReflectHeader.deltaTime; the other path never writes that field.
        NetBaseAppManager.getInstance(context).getSystemTime(10000, 10000, new com.sh.service.appbase.callback.GetSystemTimeListener() {
            @Override
            public void onPrepare(String msg) {
            }

            @Override
            public void onFail(int code) {
            }

            @Override
            public void onSuccess(String time) {
                long serviceTimeMillis = DateUtil.parseToMillis(time, DateUtil.FORMAT_DATETIME_SECONDS);
                serverTimeOffset = serviceTimeMillis - System.currentTimeMillis();
                ReflectHeader.deltaTime = serverTimeOffset + "";
                Logs.i("与服务器时间的差值   ：" + serverTimeOffset + "   服务器的时间   ：" + time);
            }

            @Override
            public void onExection(Exception ex) {
            }
        });
    }

    /**
     * 获取当前服务器时间（毫秒数），需先调用{@link #syncServerTime(Context)}同步差值
     *
     * @return 服务器时间的毫秒数
     */
    public static long currentServerTimeMillis() {
        // Returns the plain local time while no sync has completed, since the offset is still 0.
        long currentMillisTs = System.currentTimeMillis();
        currentMillisTs += serverTimeOffset;
        return currentMillisTs;
    }

    /**
     * 记录当前时间
     */
    public static long markPlayStart() {
        long now = System.currentTimeMillis();
        // Stores the time in PlayerState's position field, which playStartElapsed subtracts from
        // the current time.
        PlayerState.getInstance().setPositionMillis(now);
        return now;
    }

    /**
     * 从上次{@link #markPlayStart()}记录的时间到当前时刻间隔的毫秒数
     *
     * @return 毫秒数
     */
    public static long playStartElapsed() {
        PlayerState playerState = PlayerState.getInstance();
        // The span is meaningful only after markPlayStart has stored a time; otherwise whatever
        // PlayerState holds is used.
        return System.currentTimeMillis() - playerState.getPositionMillis();
    }

    /**
     * 记录当前时间
     */
    public static long markPlayEnd() {
        long now = System.currentTimeMillis();
        // Stores the time in PlayerState's last-click field, so any other writer of that field
        // also changes what playEndElapsed returns.
        PlayerState.getInstance().setLastClickTime(now);
        return now;
    }

    /**
     * 从上次{@link #markPlayEnd()}记录的时间到当前时刻间隔的毫秒数
     *
     * @return 毫秒数
     */
    public static long playEndElapsed() {
        PlayerState playerState = PlayerState.getInstance();
        // Subtracts the last-click value read from PlayerState at call time, not a value captured
        // by markPlayEnd.
        return System.currentTimeMillis() - playerState.getLastClickTime();
    }
}
