/*
 * Writes an exception's message and stack trace to the error log.
 */
package com.velsatro.rh.utils;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
