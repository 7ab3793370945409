/*
 * Writes debug messages and exceptions to the Android log under one fixed tag.
 */
package com.landaria.utils;

import android.util.Log;

public class UDebug {
    private static final String TAG = "UDebug";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void printExceptionStackTrace(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
