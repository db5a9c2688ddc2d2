/*
 * Converts between strings, Dates and milliseconds using a pattern in the default locale, building
 * a new SimpleDateFormat on each call. It also turns second counts into clock text and Chinese
 * duration text.
 */
package com.ralvavio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting for the lists and the player: parse and format with a pattern,
 * the "周x" week day, "h:mm:ss" from seconds and a Chinese "x天x小时x分钟" countdown.
 */
public class TimeFormatUtils {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because Sunday is 1 there.
	 */
	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/** Null when the text is null or doesn't match the pattern. */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 0 when the text doesn't match the pattern. */
	public static long parseTimeMillis(String text, String pattern) {
		Date date = parseDate(text, pattern);
		return date == null ? 0 : date.getTime();
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static String getWeekDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Today plus the given days (negative for the past), as "yyyy-MM-dd". */
	public static String getDateAfterDays(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar rolls over month and year ends, so 1 day added on a month's last day gives the
		// 1st of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return formatDate(calendar.getTime(), "yyyy-MM-dd");
	}

	/** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
	public static String formatSecondsHms(int seconds) {
		int hour = seconds / 3600;
		// Hours appear only from 3600 seconds on, so 3725 seconds give 1:02:05 and 125 give 02:05.
		int min = seconds / 60 % 60;
		int sec = seconds % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hour, min, sec);
		}
		return String.format(Locale.US, "%02d:%02d", min, sec);
	}

	/** Seconds as days, hours and minutes in Chinese, leaving out the leading zero parts. */
	public static String formatDurationChinese(int seconds) {
		// Leftover seconds are dropped. 90061 seconds give 1天1小时1分钟, 3600 gives 1小时0分钟, and 59
		// gives 0分钟.
		int day = seconds / 86400;
		int hour = seconds / 3600 % 24;
		int min = seconds / 60 % 60;
		StringBuilder sb = new StringBuilder();
		if (day > 0) {
			sb.append(day).append("天");
		}
		// Hours are shown whenever days are, even when they are 0, so 86400 gives 1天0小时0分钟.
		if (day > 0 || hour > 0) {
			sb.append(hour).append("小时");
		}
		sb.append(min).append("分钟");
		return sb.toString();
	}
}
