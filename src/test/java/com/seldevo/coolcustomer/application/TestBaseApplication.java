package com.seldevo.coolcustomer.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.seldevo.coolcustomer.http.Requester;
import com.seldevo.coolcustomer.service.NetWorkService;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * The app's BaseApplication under Robolectric (robolectric.properties names it). Robolectric binds no service by
 * itself, so before BaseApplication binds NetWorkService the real service is created and its binder handed in,
 * the manifest's permissions are granted, as Android does for the app's targetSdkVersion, and the phone has an IMEI;
 * each test starts the app as a new process would.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // targetSdkVersion 22: Android grants the manifest's permissions at install
        try {
            shadowOf(this).grantPermissions(getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        NetWorkService service = Robolectric.setupService(NetWorkService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, NetWorkService.class),
                service.onBind(new Intent(this, NetWorkService.class)));
        // a phone has an IMEI (the login sends it)
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // each test is a new process for the app: Picasso's singleton (set in onCreate), EventBus's default bus and the
        // Requester posting on it start empty (screens a test left alive, and answers still on their way, reach no other)
        try {
            for (Field singleton : new Field[]{Picasso.class.getDeclaredField("singleton"),
                    EventBus.class.getDeclaredField("defaultInstance"), Requester.class.getDeclaredField("requester")}) {
                singleton.setAccessible(true);
                singleton.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
