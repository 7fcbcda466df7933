/*
 * Wraps android.util.Log and prefixes each message with details of the calling code. Each public
 * method passes its tag and level to logWithLevel, which asks logInternal for the caller's simple
 * class name and method name, so a message reads like "[Foo] -> bar : text". While enabled is
 * false, logInternal returns before building anything, so a call costs only the method dispatch.
 */
package com.taltevel.common.util;

import android.util.Log;

/**
 * Logging is off unless enabled is changed, so every call is a no-op by default.
 */
public class LogUtil {

    /**
     * Tag used by logInfo; the other public methods take the tag from their caller.
     */
    private static String defaultTag = "AppLog";
    /**
     * Checked on every call, and this class never sets it to true.
     */
    private static boolean enabled = false;

    public static void logInfo(String message) {
        // Logs at Log.DEBUG priority, not Log.INFO, as does logInfoWithTag.
        logWithLevel(defaultTag, Log.DEBUG, message);
    }

    public static void logInfoWithTag(String tag, String message) {
        logWithLevel(tag, Log.DEBUG, message);
    }

    public static void logError(String tag, String message) {
        logWithLevel(tag, Log.ERROR, message);
    }

    /**
     * Adding a call layer here changes stack depth and breaks the fixed frame index below.
     */
    private static void logWithLevel(String tag, int level, String message) {
        // The flags are fixed: class and method name on, line number and thread name off.
        LogUtil.logInternal(tag, level, message, true, false, true, false);
    }

    /**
     * Frames are getStackTrace, logInternal, logWithLevel, the public method, then the caller at
     * index 5; only calls through the public methods report the right caller.
     */
    static void logInternal(String tag, int level, String message, boolean withClassName, boolean withLineNumber,
            boolean withMethodName, boolean withThreadInfo) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            if (withClassName) {
                // stack frame 5 is the caller of the public logging method
                String classNamePath = Thread.currentThread().getStackTrace()[5].getClassName();
                // Without a dot, as for a class in the default package, the full name is kept.
                int lastIndex = classNamePath.lastIndexOf('.');
                String className = classNamePath;
                if (lastIndex != -1) {
                    // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo".
                    className = classNamePath.substring(lastIndex + 1);
                }
                sb.append('[');
                sb.append(className);
                if (withLineNumber) {
                    sb.append(':');
                    // The line number comes from a second getStackTrace call made at the same
                    // depth, so index 5 still names the same caller.
                    sb.append(Thread.currentThread().getStackTrace()[5].getLineNumber());
                }
                sb.append(']');
            }

            if (withMethodName) {
                sb.append(" -> ");
                sb.append(Thread.currentThread().getStackTrace()[5].getMethodName());
            }

            if (withThreadInfo) {
                // The comma separates thread info from any earlier part.
                if (withClassName || withMethodName || withLineNumber) {
                    sb.append(',');
                }
                sb.append(" thread -> ");
                sb.append(Thread.currentThread().getName());
            }

            // The separator is added only when some prefix was written; a line number alone adds
            // nothing, because it is appended only inside the class-name block.
            if (withClassName || withMethodName || withThreadInfo) {
                sb.append(" : ");
            }

            String result = sb.append(message).toString();
            // Unknown levels fall back to debug.
            switch (level) {
                case Log.ASSERT:
                    Log.wtf(tag, result);
                    break;
                case Log.DEBUG:
                    Log.d(tag, result);
                    break;
                case Log.ERROR:
                    Log.e(tag, result);
                    break;
                case Log.INFO:
                    Log.i(tag, result);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, result);
                    break;
                case Log.WARN:
                    Log.w(tag, result);
                    break;
                default:
                    Log.d(tag, result);
                    break;
            }
        }
    }
}
