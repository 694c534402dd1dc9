// Stands in for Tencent XG push's XGPushManager: registration gives this device's token (kept in preferences)
// and reports to the app's receiver by broadcast; after unregisterPush no push is delivered.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    static final String PREFS = "xg_push";
    static final String KEY_REGISTERED = "registered";

    /**
     * This stub makes a random token once, keeps it, and always reports success with error code 0,
     * unlike XG push, which gets the token from its servers and can call onFail.
     */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String token = prefs.getString("token", UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString("token", token).putString("account", account).putBoolean(KEY_REGISTERED, true).apply();
        app.sendBroadcast(feedback(app, XGPushBaseReceiver.TYPE_REGISTER).putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_REGISTERED, false).apply();
        app.sendBroadcast(feedback(app, XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    private static Intent feedback(Context app, int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
    }
}
