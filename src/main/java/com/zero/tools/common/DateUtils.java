package com.zero.tools.common;

import com.zero.tools.debug.Logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：获取时间相关
 */
public class DateUtils {
	
	/**
	 * 通过指定格式与区域获取SDF
	 * @param fmt String 格式
	 * @param locale Locale 区域 
	 * @return
	 */
	public static SimpleDateFormat getSimpleDateFormat(String fmt, Locale locale) {
		// A new instance on every call, because SimpleDateFormat keeps mutable state and cannot be
		// shared between threads.
		return new SimpleDateFormat(fmt, locale);
	}

	/**
	 * 默认的SDF
	 * @return SimpleDateFormat默认格式、CHINA
	 */
	public static SimpleDateFormat getDefaultSimpleDateFormat() {
		return getSimpleDateFormat(FMT_DT_CROSSING, Locale.CHINA);
	}
	
	/**
	 * 格式化时间
	 * @param fmt String 格式，为空时使用默认格式
	 * @param locale Locale默认CHINA
	 * @param date Date时间
	 * @return String
	 */
	public static String FormateDate(String fmt, Locale locale, Date date) {
		// Only both-null selects the CHINA default; an empty fmt with a non-null locale falls
		// through to the default pattern with that locale.
		if(fmt == null && locale == null) {
			return getDefaultSimpleDateFormat().format(date);
		} else if(fmt != null && !fmt.isEmpty()){
			if(locale == null) {
				return getSimpleDateFormat(fmt, Locale.CHINA).format(date);
			} else {
				return getSimpleDateFormat(fmt, locale).format(date);
			}
		}
		// Reached when fmt is empty or when fmt is null and locale is set, so a null locale here
		// would come from an empty fmt alone.
		return getSimpleDateFormat(FMT_DT_CROSSING, locale).format(date);
	}
	
	/**
	 * 格式化时间
	 * @param locale Locale默认CHINA
	 * @param date Date时间
	 * @return String
	 */
	public static String FormateDate(Locale locale, Date date) {
		return FormateDate(null, locale, date);
	}
    
	/**
	 * 格式化时间
	 * @param date Date时间
	 * @return String
	 */
	public static String FormateDate(Date date) {
		return FormateDate(null, null, date);
	}
    
    /**
     * 将Date转换为CHINA_Calendar
     * @param date Date时间
     * @return Calendar默认中国本地语言
     */
    public static Calendar transDate2Calendar(Date date) {
    	Calendar calendar = Calendar.getInstance(Locale.CHINA);
    	if (date != null) {
    		calendar.setTime(date);
    	} else {
    		// A null date is logged, not thrown, so the caller gets the current time instead.
    		Logs.e("The trans date is null");
    	}
    	return calendar;
    }
    
    /**
     * 返回默认时区的默认语言环境获取Calendar
     * @return Calendar
     */
    public static Calendar getCurrentCalendar() {
		return Calendar.getInstance(Locale.CHINA);
	}
	
    /**
     * 获取specificDay指定天数的后的时间
     * @param specificDay 如果是负数就是之前的时间
     * @return Date 
     */
	public static Date getspecificDay(Date currentDay, int specificDay) {
		Calendar calendar = transDate2Calendar(currentDay);
		int current_day = calendar.get(Calendar.DATE);
		// Calendar is lenient by default, so a day past the month end rolls over, e.g. Jan 30 + 5
		// gives Feb 4.
		calendar.set(Calendar.DATE, current_day + specificDay);// 设置为指定日期  
		return calendar.getTime();
	}
	
	/**
	 * 获取date00时的时间
	 * @param date Date 时间
	 * @return Date
	 */
	public static Date getZeroTime(Date date) {
		Calendar calendar = transDate2Calendar(date);
		// Milliseconds are left unchanged, so the result is not exactly midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}
	
	/**
	 * 获取date23时的时间
	 * @param date Date 时间
	 * @return Date
	 */
	public static Date getEndTime(Date date) {
		Calendar calendar = transDate2Calendar(date);
		// Milliseconds are kept from the input, so values within the last second may fall outside
		// this bound.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		return calendar.getTime();
	}
	
	/**
	 * 转换字符串成为日期，使用默认的SimpleDateFormat
	 * @param dateStr String
	 * @return Date
	 */
	public static Date toDate(String dateStr) {
		Date date = null;
		try {
			// The text must match yyyy-MM-dd HH:mm:ss; any parse failure yields null.
			date = DateUtils.getDefaultSimpleDateFormat().parse(dateStr);
		} catch (ParseException e) {}
		return date;
	}
	
	/**
	 * 转换时间显示
	 * @param date 传过来的时间参数
	 * @param format 解析失败时返回的字符
	 * @return
	 */
	public static String friendlyTtime(String date, String format) {
		Date sDate = toDate(date);
		String result = "";
		if (sDate == null) {
			if(format == null) {
				result = "";
			} else {
				result = format;
			}
		} else {
			Calendar calendar = Calendar.getInstance();
			String nowStr = DateUtils.getDefaultSimpleDateFormat().format(calendar.getTime());
			String sDateStr = DateUtils.getDefaultSimpleDateFormat().format(sDate);
			// Both strings include seconds, so this branch runs only when sDate falls within the
			// current second.
			if (nowStr.equals(sDateStr)) {
				// 判断相差小时数
				int ttime = (int) ((calendar.getTimeInMillis() - sDate.getTime()) / (1000 * 60 * 60));
				if (ttime == 0) {// 有分钟的
					long mtime = (calendar.getTimeInMillis() - sDate.getTime()) / (1000 * 60);
					// A future or same-minute time still shows as one minute ago.
					if (mtime <= 0) {
						mtime = 1;
					}
					result = mtime + "分钟前";
				} else {// 有小时的
					result = ttime + "小时前";
				}
			} else {

				// Day numbers count from the epoch shifted by the local zone offset, so "yesterday"
				// follows local midnight.
				long nL = (calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())) / (1000 * 60 * 60 * 24);
				long sL = (sDate.getTime() + calendar.getTimeZone().getOffset(sDate.getTime())) / (1000 * 60 * 60 * 24);

				int i = (int) (nL - sL);

				if (i == 0) {
					int ttime = (int) ((calendar.getTimeInMillis() - sDate.getTime()) / (1000 * 60 * 60));
					if (ttime == 0) {// 有分钟的
						long mtime = (calendar.getTimeInMillis() - sDate.getTime()) / (1000 * 60);
						if (mtime <= 0) {
							mtime = 1;
						}
						result = mtime + "分钟前";
					} else {// 有小时的
						result = ttime + "小时前";
					}
				} else if (i == 1) {// 昨天的
					result = "昨天";
				} else if (i == 2) {// 前天的
					result = "前天";
				} else if (i > 2 && i <= 10) {
					result = i + "天前";
				} else if (i > 10) {
					result = DateUtils.getDefaultSimpleDateFormat().format(sDate);
				}
			}
		}
		return result;
	}
	
	public static final String FMT_DT_CHAR = "yyyy年MM月dd日 HH时mm分ss秒"; 
	/**时间走分钟，没有秒*/
	public static final String FMT_DT_CHAR_NOS = "yyyy年MM月dd日 HH时mm分"; 
    public static final String FMT_DT_VIRGULE = "yyyy/MM/dd HH:mm:ss"; 
    public static final String FMT_DT_VIRGULE_NOS = "yyyy/MM/dd HH:mm"; 
    public static final String FMT_DT_CROSSING = "yyyy-MM-dd HH:mm:ss"; 
    public static final String FMT_DT_CROSSING_NOS = "yyyy-MM-dd HH:mm"; 
    public static final String FMT_D_VIRGULE = "yyyy/MM/dd"; 
    public static final String FMT_D_CHAR = "yyyy年MM月dd日"; 
    public static final String FMT_D_CROSSING = "yyyy-MM-dd"; 
}
