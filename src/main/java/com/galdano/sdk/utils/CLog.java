package com.galdano.sdk.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Debug, info, verbose and warning output is gated by
 * Constants.LOG, but error output is not.
 */
public class CLog {

    /**
     * Sends a debug log message
     *
     * @param tag     The tag between which you want to identify the message
     * @param message The message sent
     */
    public static void d(String tag, String message) {
        // Constants.LOG is not final, so the flag is read on every call and can be switched at
        // runtime.
        if (Constants.LOG)
            Log.d(tag, message);
    }

    /**
     * Sends an error log message
     *
     * @param tag     The tag between which you want to identify the message
     * @param message The message sent
     */
    public static void e(String tag, String message) {
        // Errors are logged even when Constants.LOG is false. A null message is dropped silently.
        if (message != null) {
            Log.e(tag, message);
        }
    }

    /**
     * Sends an error log message
     *
     * @param tag       The tag between which you want to identify the message
     * @param message   The message sent
     * @param exception The exception stack
     */
    public static void e(String tag, String message, Exception exception) {
        // The exception's stack trace is kept even when the message is null, by logging it under a
        // placeholder text.
        if (message != null) {
            Log.e(tag, message, exception);
        } else {
            Log.e(tag, "no message", exception);
        }
    }

    /**
     * Sends a info log message
     *
     * @param tag     The tag between which you want to identify the message
     * @param message The message sent
     */
    public static void i(String tag, String message) {
        if (Constants.LOG)
            Log.i(tag, message);
    }

    /**
     * Sends a verbose log message
     *
     * @param tag     The tag between which you want to identify the message
     * @param message The message sent
     */
    public static void v(String tag, String message) {
        if (Constants.LOG)
            Log.v(tag, message);
    }

    /**
     * Sends a warning log message
     *
     * @param tag     The tag between which you want to identify the message
     * @param message The message sent
     */
    public static void w(String tag, String message) {
        if (Constants.LOG)
            Log.w(tag, message);
    }
}
