/*
 * Writes debug logs under one fixed tag, so all the app's messages can be filtered together.
 */
package com.seldevo.coolcustomer.utils;

import android.util.Log;

/**
 * 日志工具，统一的TAG
 */
public class LogUtils {

    private static final String TAG = "coolcustomer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
