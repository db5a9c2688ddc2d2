/*
 * String validators for phone numbers, codes, passwords and nicknames, built on isEmpty and
 * isLengthInRange. Also filters that strip newlines or characters outside a fixed set of ranges.
 */
package com.ralvavio.utils;

import com.zero.tools.debug.Logs;

public class StringUtils2 {

    public static final String EMPTY = "";
    public static final String PHONE_REGEX = "^1[3-9]\\d{9}$";
    public static final String PASSWORD_REGEX = "^[a-zA-Z0-9(_!@#~$%^&)]{6,16}$";
    public static final String NICKNAME_REGEX = "[\\u4E00-\\u9FFF0-9a-zA-Z_\\-]{1,16}";

    private static char CHAR_HOLDER;

    public static boolean isEmpty(String s) {

        // A string of only whitespace counts as empty.
        return (s == null || EMPTY.equals(s) || EMPTY.equals(s.trim()));

    }

    public static boolean isLengthInRange(String s, int minLength, int maxLength) {
        if (isEmpty(s)) {
            // An empty or whitespace-only string passes only when minLength is 0 or less.
            // Otherwise the raw length is used, including leading and trailing spaces.
            return (minLength > 0) ? false : true;
        } else {
            int len = s.length();
            Logs.i("length = " + len);
            return (len >= minLength && len <= maxLength) ? true : false;
        }
    }

    public static boolean isPhone(String s) {
        // Requires exactly 11 characters, a leading 1, a second digit from 3 to 9, and nine more
        // digits.
        return isLengthInRange(s, 11, 11) && s.matches(PHONE_REGEX);

    }

    public static boolean isSixDigitCode(String s) {
        // Only the length is checked, so any six characters pass, digits or not.
        return isLengthInRange(s, 6, 6);
    }

    public static boolean isPassword(String s) {
        return isLengthInRange(s, 6, 16) && s.matches(PASSWORD_REGEX);
    }

    /**
     * String.matches needs the whole string to fit, so 1 to 16 characters from the class are
     * accepted. A null argument throws.
     */
    public static boolean isNickname(String s) {
        return s.matches(NICKNAME_REGEX);
    }

    /**
     * Only "\n" is removed, so "\r" stays. Null is logged and returned as null.
     */
    public static String removeNewlines(String msg) {
        if (msg != null) {
            msg = msg.replace("\n", "");
        } else {
            Logs.e("msg is null");
        }
        return msg;
    }

    /**
     * Keeps only characters accepted by isValidXmlChar. A null msg throws.
     */
    public static String filterValidChars(String msg) {
        StringBuffer sb = new StringBuffer("");
        int len = msg.length();
        for (int i = 0; i < len; i++) {
            if (isValidXmlChar(msg.charAt(i))) {
                sb.append(msg.subSequence(i, i + 1));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the index of the first character that isValidXmlChar rejects, or -1 when every
     * character passes.
     */
    public static int indexOfFirstValid(String msg) {
        int result = -1;
        int len = msg.length();
        for (int i = 0; i < len; i++) {
            if (!isValidXmlChar(msg.charAt(i))) {
                result = i;
                break;
            }
        }
        return result;
    }

    // Checks the character against the accepted character ranges.
    private static boolean isValidXmlChar(char c) {
        // Surrogate halves 0xD800–0xDFFF and 0xFFFE–0xFFFF fall outside every range, so they are
        // rejected. Characters encoded as surrogate pairs are therefore removed by
        // filterValidChars.
        CHAR_HOLDER = c;
        return (CHAR_HOLDER == 0x0) || (CHAR_HOLDER == 0x9)
                || (CHAR_HOLDER == 0xA) || (CHAR_HOLDER == 0xD)
                || ((CHAR_HOLDER >= 0x20) && (CHAR_HOLDER <= 0xD7FF))
                || ((CHAR_HOLDER >= 0xE000) && (CHAR_HOLDER <= 0xFFFD))
                || ((CHAR_HOLDER >= 0x10000) && (CHAR_HOLDER <= 0x0010FFFF));
    }
}
