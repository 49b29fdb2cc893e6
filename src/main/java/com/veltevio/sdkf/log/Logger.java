/*
 * Static wrappers that send debug, info and error lines to the Android log under the tag sdkf.
 */
package com.veltevio.sdkf.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "sdkf";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
