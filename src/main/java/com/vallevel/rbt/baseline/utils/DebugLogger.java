package com.vallevel.rbt.baseline.utils;

import android.util.Log;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;

/**
 * Logger bound to one class, writing to logcat with the class's simple name as tag.
 * Errors are always written; the other levels only while Configuration.DEBUG is on (the
 * MainApp Debug flag of the app features config). Verbose output also needs
 * Configuration.VERBOSE.
 */
public class DebugLogger {

    private final String tag;

    private DebugLogger(String tag) {
        this.tag = tag;
    }

    public static DebugLogger forClass(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (name.isEmpty()) {
            name = clazz.getName();
        }
        // logcat tags longer than 23 characters are rejected before API 24.
        if (name.length() > 23) {
            name = name.substring(0, 23);
        }
        return new DebugLogger(name);
    }

    private static boolean isDebug() {
        return Configuration.DEBUG;
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void e(String message) {
        error(message);
    }

    public void errorWithCause(String message, Throwable cause) {
        Log.e(tag, String.valueOf(message), cause);
    }

    public void warn(String message, Throwable cause) {
        Log.w(tag, String.valueOf(message), cause);
    }

    public void info(String message) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public void debug(String message) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public void d(String message) {
        debug(message);
    }

    public void logDebug(String message) {
        debug(message);
    }

    public void verbose(String message) {
        if (isDebug() && Configuration.VERBOSE) {
            Log.v(tag, String.valueOf(message));
        }
    }
}
