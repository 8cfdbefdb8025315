/*
 * Writes tagged Android log lines prefixed with "==> ". Verbose, debug and info output is gated by
 * a static enabled flag, while logError and logException always print.
 */
package com.cocos.analytics.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Utility class to print log
 */
public final class Logger {
    private static boolean enabled = true;
    /**
     * The confirmation goes through logInfo, so turning logging off prints nothing.
     */
    public static void setEnabled(final boolean value){enabled = value;logInfo("enableLogging: " + value);}
    public static void verbose(final String text) {
        if (enabled) {
            Log.v(NetworkUtil.LOG_TAG, "==> " + text);
        }
    }
    public static void debug(final String text) {
        if (enabled) {
            Log.d(NetworkUtil.LOG_TAG, "==> " + text);
        }
    }
    public static void logInfo(final String text) {
        if (enabled) {
            Log.i(NetworkUtil.LOG_TAG, "==> " + text);
        }
    }
    public static void logError(final String text){Log.e(NetworkUtil.LOG_TAG, "==> " + text);}
    public static void logException(final Throwable t) {
        final StringWriter err = new StringWriter();
        // Renders the full stack trace into one string so it is emitted as a single error entry.
        t.printStackTrace(new PrintWriter(err, true));
        Log.e(NetworkUtil.LOG_TAG, "==> " + err.toString());
    }
}
