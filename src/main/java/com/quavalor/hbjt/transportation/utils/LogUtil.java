/*
 * Writes info logs under the tag hbjt, and only when BuildConfig.DEBUG is true, so release builds
 * log nothing through it.
 */
package com.quavalor.hbjt.transportation.utils;

import android.util.Log;

import com.quavalor.hbjt.transportation.BuildConfig;

public class LogUtil {
    private static final String TAG = "hbjt";

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
