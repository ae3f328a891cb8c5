/*
 * Stand-in for Blankj AndroidUtilCode's LogUtils (not the library's code): writes the given objects with
 * android.util.Log at the method's level (d = DEBUG, i = INFO, a = ASSERT), tagged with the caller's
 * class name.
 */
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Writes only the message, in one Log.println call, without the thread and caller-location head
 * and the border lines that the library adds by default.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void a(Object... contents) {
        log(Log.ASSERT, contents);
    }

    private static void log(int priority, Object[] contents) {
        Log.println(priority, callerTag(), message(contents));
    }

    private static String message(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            return String.valueOf(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append("args[").append(i).append("] = ").append(contents[i]);
        }
        return sb.toString();
    }

    private static String callerTag() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String cls = e.getClassName();
            if (!cls.equals(LogUtils.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int dollar = simple.indexOf('$');
                return dollar > 0 ? simple.substring(0, dollar) : simple;
            }
        }
        return "LogUtils";
    }
}
