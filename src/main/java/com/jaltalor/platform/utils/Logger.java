/*
 * Writes log lines to the Android log, where verbose and debug output is written only while debug
 * mode or developer mode is on, and info, warn and error output is always written. Every level
 * goes through log, which picks the tag, joins the message and attaches the stack trace of any
 * Throwable argument.
 */
package com.jaltalor.platform.utils;

import android.util.Log;

/**
 * The platform's log: the first argument is the tag when more than one is given; the rest are
 * joined into the message, and a Throwable among them is logged with its stack trace.
 */
public class Logger {
    private static final String TAG = "Jaltalor";

    /**
     * This is a public static flag, so code anywhere can turn developer output on or off without
     * calling the setter.
     */
    public static boolean MODE_DEVELOPER = false;
    private static boolean modeDebug = false;

    public static void setModeDebug(boolean debug) {
        modeDebug = debug;
    }

    public static void setModeDeveloper(boolean developer) {
        MODE_DEVELOPER = developer;
    }

    public static void v(Object... args) {
        if (modeDebug || MODE_DEVELOPER) {
            log(Log.VERBOSE, args);
        }
    }

    public static void d(Object... args) {
        if (modeDebug || MODE_DEVELOPER) {
            log(Log.DEBUG, args);
        }
    }

    public static void i(Object... args) {
        log(Log.INFO, args);
    }

    public static void w(Object... args) {
        log(Log.WARN, args);
    }

    public static void e(Object... args) {
        log(Log.ERROR, args);
    }

    private static void log(int priority, Object... args) {
        // A call with no arguments writes nothing.
        if (args == null || args.length == 0) {
            return;
        }
        // For example, w("FileUtil", "readFile() x", e) gives the tag "FileUtil" and the message
        // "readFile() x", followed by e's stack trace. A call with a single argument uses the
        // default tag and takes that argument as the message.
        String tag = args.length > 1 ? String.valueOf(args[0]) : TAG;
        StringBuilder message = new StringBuilder();
        Throwable error = null;
        for (int i = args.length > 1 ? 1 : 0; i < args.length; i++) {
            // A Throwable argument is left out of the joined text; if there are several, only the
            // last one's stack trace is logged.
            if (args[i] instanceof Throwable) {
                error = (Throwable) args[i];
                continue;
            }
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(args[i]);
        }
        if (error != null) {
            message.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, tag, message.toString());
    }
}
