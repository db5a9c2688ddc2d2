/*
 * Gives the gathering its clock reading and turns times into strings and back, building a new
 * SimpleDateFormat in the default locale on every call. CheckTime builds on getTimeLong, so a time
 * is rejected if it fails to parse or falls before MIN_YEAR.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the gathering: the current time, formatting and parsing with a pattern, and the
 * check that a recorded time is usable (a "yyyy-MM-dd HH:mm:ss" time after the clock was set).
 */
public class DateUtils {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** A device clock that has not been set yet reads earlier than this year (the gathering drops such times). */
	private static final int MIN_YEAR = 2015;

	public static long getTime() {
		return System.currentTimeMillis();
	}

	public static String getTimeStr(long time, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
	}

	/** The time in ms of a string in the given format, or 0 when it doesn't parse. */
	public static long getTimeLong(String time, String format) {
		// A null time or format ends in the NullPointerException branch, so the caller gets 0 just
		// as for a string that does not match.
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public static boolean CheckTime(String time) {
		long ms = getTimeLong(time, DEFAULT_FORMAT);
		// 0 is getTimeLong's failure value, so an unparsable string is rejected before the year is
		// looked at.
		if (ms == 0) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ms);
		// Parsing and Calendar both use the default time zone, so "2014-12-31 23:59:59" gives 2014
		// and is rejected, while "2015-01-01 00:00:00" passes.
		return calendar.get(Calendar.YEAR) >= MIN_YEAR;
	}
}
