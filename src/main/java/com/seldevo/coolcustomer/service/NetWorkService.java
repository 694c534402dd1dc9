/*
 * Bound service that registers a connectivity receiver in onCreate and unregisters it in
 * onDestroy, so the receiver lives exactly as long as the service. On each connectivity broadcast
 * it checks the current state and shows a toast only when no network is connected; getting a
 * connection back shows nothing.
 */
package com.seldevo.coolcustomer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.seldevo.coolcustomer.utils.NetWorkConnectionUtil;

/**
 * 应用运行期间(由BaseApplication绑定)监听网络变化，网络断开时提示用户
 */
public class NetWorkService extends Service {

    private MyBind bind = new MyBind();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetWorkConnectionUtil.isNetworkConnected(context)) {
                Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Local binder: clients in the same process cast it and call getService to reach this
     * instance.
     */
    public class MyBind extends Binder {
        public NetWorkService getService() {
            return NetWorkService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return bind;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
