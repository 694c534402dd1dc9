/*
 * Reports whether the active network is connected.
 */
package com.seldevo.coolcustomer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetWorkConnectionUtil {

    /**
     * @return 当前有可用且已连接的网络时为 true
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, and that counts as disconnected.
        return info != null && info.isConnected();
    }
}
