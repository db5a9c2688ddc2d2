/*
 * Creates prefixed logger objects and can build a caller description from the current stack. The
 * two fixed-prefix loggers are made lazily on first request, and getInstance caches one object per
 * name in a map. Every logging method has an empty body, so calls have no effect.
 */
package com.ralvavio.player.util;

import java.util.HashMap;

public class LogHelper {

    private static final String APP_TAG = "[AppName]";
    private static final boolean DEBUG = false;
    private static final int LEVEL = android.util.Log.VERBOSE;

    private static final String FIRST_DEV_PREFIX = "@alice@ ";
    private static final String SECOND_DEV_PREFIX = "@bob@ ";

    private static LogHelper firstDevLogger;
    private static LogHelper secondDevLogger;
    /**
     * Keyed by the name passed to getInstance; the same key always returns the same object.
     */
    private static HashMap<String, LogHelper> instances = 	new HashMap<>();

    private String prefix;

    private LogHelper(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The name becomes the instance's prefix.
     */
    private static LogHelper getInstance(String name) {
        LogHelper log = instances.get(name);
        if (log == null) {
            log = new LogHelper(name);
            instances.put(name, log);
        }

        return log;
    }

    public static LogHelper getSecondDevLogger() {
        if (secondDevLogger == null) {
            secondDevLogger = new LogHelper(SECOND_DEV_PREFIX);
        }

        return secondDevLogger;
    }

    public static LogHelper getFirstDevLogger() {
        if (firstDevLogger == null) {
            firstDevLogger = new LogHelper(FIRST_DEV_PREFIX);
        }

        return firstDevLogger;
    }

    /**
     * Walks the stack from the top and skips native frames, Thread (getStackTrace itself) and this
     * exact class. The first remaining frame, the code that called the logger, is formatted as
     * prefix + "[ thread: File.java:line method ]". Returns null if no frame qualifies.
     */
    private String buildCallerInfo() {
        String caller = null;
        StackTraceElement traces[] = Thread.currentThread().getStackTrace();
        if (traces != null) {
            for (StackTraceElement trace : traces) {
                if (!trace.isNativeMethod()) {
                    if (!trace.getClassName().equals(Thread.class.getName())
                            && !trace.getClassName().equals(getClass().getName())) {
                        caller = prefix
                                + "["
                                + (" " + Thread.currentThread().getName()
                                + ": " + trace.getFileName()
                                + ":" + trace.getLineNumber()
                                + " " + trace.getMethodName())
                                + " ]";
                        break;
                    }
                }
            }
        }

        return caller;
    }

    // Log output is disabled; the logging methods below do nothing.

    public void verbose(Object msg) {
    }

    public void debug(Object msg) {
    }

    public void info(Object msg) {
    }

    public void warn(Object msg) {
    }

    public void error(Object msg) {
    }

    public void logException(Exception e) {
    }

    public void logThrowable(String addition, Throwable throwable) {
    }
}
