/*
 * Gathers stateless helpers: regular-expression checks for input strings, birth data read from
 * ID-card numbers, display text for dates, durations, prices and byte counts, and age, star sign
 * and zodiac animal from a birth date. Date formatters are built per call and the only field is
 * the random source for codes, so calls may come in any order. Several methods dereference their
 * argument without a null check, while the date formatters use the current time for null.
 */
package com.mellerio.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @Description 属性判断 时间转换 常用的各类变换
 */
public class VerificationUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /*
    获取验证码：当前时间戳后追加 i 位随机数字
     */
    public static String getcode(int i) {
        String coucod = new String();
        Date date = new Date();
        // The result is the 17-character local timestamp plus i random digits, so its length is 17
        // + i; an i of zero or less leaves only the timestamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        coucod = simpleDateFormat.format(date);
        for (int j = 0; j < i; j++) {
            int a = RANDOM.nextInt(10);
            coucod += a;
        }
        return coucod;
    }

    /*
    判断邮箱格式是否正确
     */
    public static boolean testEmail(String Email) {
        // Whole-string match: letters, digits or _ . + - before the @, then a domain label and one
        // or more dot-separated labels.
        return Email.matches("^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");
    }

    /*
    判断身份证格式（15位或18位）
     */
    public static boolean testIDCard(String code) {
        boolean temp = false;
        // Both forms are tried; the 18-digit one has a four-digit year not starting with 0 and may
        // end in X or x. Month and day are checked only as digit ranges.
        boolean ok1 = code.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$"); //15位
        boolean ok2 = code.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[0-9Xx]$");//18位
        temp = ok1 | ok2;
        return temp;
    }

    /*
    从身份证读取出生月
     */
    public static String getBirthMonthFromCard(String card) {
        String eightLength = card.trim();
        String month;
        String year;
        // Only a length of exactly 18 reads the four-digit year at offsets 6 to 9; any other
        // length is treated as the 15-digit form, whose two-digit year gets a "19" prefix, so year
        // digits 85 become "1985". Fewer than 10 characters throws
        // StringIndexOutOfBoundsException.
        if (eightLength.length() == 18) {
            year = eightLength.substring(6, 10);
            month = eightLength.substring(10, 12);
        } else {
            year = eightLength.substring(6, 8);
            month = eightLength.substring(8, 10);
            year = "19" + year;
        }
        return year + "-" + month;
    }

    /*
   从身份证读取出生日期
    */
    public static String getBirthDateFromCard(String card) {
        String eightLength = card.trim();
        String year;
        String month;
        String day;
        if (eightLength.length() == 18) {
            year = eightLength.substring(6, 10);
            month = eightLength.substring(10, 12);
            day = eightLength.substring(12, 14);
        } else {
            year = eightLength.substring(6, 8);
            month = eightLength.substring(8, 10);
            year = "19" + year;
            day = eightLength.substring(10, 12);
        }
        return year + "-" + month + "-" + day;
    }

    /*
    验证手机号码是否合法
     */
    public static boolean testPhone(String code) {
        return code.matches("^1[3-9][0-9]{9}$");
    }

    /*
    获取价格格式  float改为string类型
     */
    public static String getPrice(float price) {
        // "%.2f" always leaves two decimals, so trailing zeros are trimmed: 12.00 gives "12",
        // 12.50 gives "12.5", and 12.34 stays as it is.
        String str = String.format("%.2f", price);
        if (str.endsWith(".00") || str.endsWith(".0")) {
            str = str.substring(0, str.indexOf("."));
        } else if (str.contains(".") && str.endsWith("0")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /*
    时间格式类型转换换  Date改String
     */
    public static String formatDate(Date date) {
        if (date == null) date = new Date();
        String string = new String();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        string = sdf.format(date);
        return string;
    }

    /*
    聊天对话框时间格式
     */
    public static String formatChatDate(Date date){
        if(date == null) date = new Date();
        String string=new String();
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
        string=sdf.format(date);
        return string;
    }

    /*
    相对日期显示：当天显示时间，前后两天显示昨天/明天等，其余显示月-日
     */
    public static String getDateString(Date date) {
        if (date == null) date = new Date();
        String string = new String();
        Date now = new Date();
        // Day numbers count whole local days since the epoch, so "today" flips at local midnight,
        // matching the local time zone used for the HH:mm and MM-dd text.
        long day = (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / 86400000L;
        long today = (now.getTime() + TimeZone.getDefault().getOffset(now.getTime())) / 86400000L;
        // Whole day numbers are compared, so late yesterday and early today differ by exactly one.
        if (day == today) {
            string = new SimpleDateFormat("HH:mm").format(date);
        } else if (day == today - 1) {
            string = "昨天";
        } else if (day == today + 1) {
            string = "明天";
        } else if (day == today - 2) {
            string = "前天";
        } else if (day == today + 2) {
            string = "后天";
        } else {
            string = new SimpleDateFormat("MM-dd").format(date);
        }
        return string;
    }

    /*
    毫秒转为 时:分:秒 格式
     */
    public static String getTime(long time) {
        String string = "";
        // Sub-second milliseconds are dropped and hours never wrap: 3723000 ms gives "01:02:03",
        // and 100 hours gives "100:00:00".
        time = time / 1000;
        long s = time % 60;
        if (s > 9) string += ":" + s;
        else string += ":0" + s;
        time = time / 60;
        long m = time % 60;
        if (m > 9) string = ":" + m + string;
        else string = ":0" + m + string;
        time = time / 60;
        long h = time;
        if (h > 9) string = h + string;
        else string = "0" + h + string;
        return string;
    }

    /**
     * Splits on each space, hyphen or colon and reads up to six fields as year, month, day, hour,
     * minute and second; missing trailing fields become 0 and extra ones are ignored. The month is
     * shifted down one because Calendar counts months from 0, a non-numeric or empty field throws
     * NumberFormatException, and null yields new Date(0).
     */
    public static Date getDate(String string) {
        if (string != null) {
            Calendar calendar = Calendar.getInstance();
            String[] split = string.split(" |-|:");
            int[] ints = new int[6];
            for (int i = 0; i < 6; i++) {
                if (i < split.length) {
                    ints[i] = Integer.parseInt(split[i]);
                } else {
                    ints[i] = 0;
                }
            }
            calendar.set(ints[0], ints[1] - 1, ints[2], ints[3], ints[4], ints[5]);
            return new Date(calendar.getTimeInMillis());
        } else {
            Date date = new Date(0);
            return date;
        }
    }

    /*
    获取星座
     */
    public static String getConstellation(Date date) {
        String str = null;
        if (date == null) {
            str = "未知";
        } else {
            // Two characters per sign, with Capricorn at index 0 and again at the end; month m
            // gives index 2m once the day reaches that month's cutoff in arr, else 2m - 2, so the
            // last month past its cutoff lands on index 24, the repeated entry.
            String astro = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
            int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
            int days = date.getMonth() + 1;
            int day = date.getDate();
            if (day < arr[days - 1]) days = days * 2 - 2;
            else days = days * 2;
            str = astro.substring(days, days + 2) + "座";
        }
        return str;
    }


    /*
    判断字符串是否为空
     */

    public static boolean isEmpty(String string) {
        // A string of spaces counts as non-empty.
        return string == null || string.equals("");
    }

    /*
    传入生日返回年龄
     */
    public static int getAge(Date birth) {
        // Difference of calendar years, less one if the birthday has not yet passed this year.
        Date now = new Date();
        int age = now.getYear() - birth.getYear();
        if (now.getMonth() < birth.getMonth()
                || (now.getMonth() == birth.getMonth() && now.getDate() < birth.getDate())) age--;
        return age;
    }

    /*
   传入生日返回生肖
    */
    public static String getZodiac(Date birth) {
        String[] animals = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        // getYear counts from 1900, a rat year, so 1990 gives 90 % 12 = 6, the horse.
        int year = birth.getYear();
        //1900年是鼠年
        return animals[year % 12];
    }

    /*
   返回大小，单位
    */
    public static String getVolume(long volume) {
        String string = null;
        // Units step by 1024 with one decimal, so 1536 gives "1.5K"; the last bound needs a long
        // literal because 1024 to the fourth power overflows int.
        if (volume < 1024) {
            string = String.valueOf(volume);
            string += "B";
        } else if (volume < 1024 * 1024) {
            string = String.valueOf(String.format("%.1f", volume * 1.0f / 1024));
            string += "K";
        } else if (volume < 1024 * 1024 * 1024) {
            string = String.valueOf(String.format("%.1f", volume * 1.0f / 1024 / 1024));
            string += "M";
        } else if (volume < 1024L * 1024 * 1024 * 1024) {
            string = String.valueOf(String.format("%.1f", volume * 1.0f / 1024 / 1024 / 1024));
            string += "G";
        }
        return string;
    }

}
