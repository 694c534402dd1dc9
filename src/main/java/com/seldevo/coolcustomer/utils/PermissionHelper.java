/*
 * Requests runtime permissions through a headless support Fragment, so the host Activity does not
 * need to forward any results. requestPermissions checks each permission and calls doAfterGrand at
 * once if none is missing. Otherwise it may toast the rationale, attaches a RequestFragment and
 * asks only for the missing permissions. The fragment's result callback removes the fragment and
 * reports to the listener.
 */
package com.seldevo.coolcustomer.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请运行时权限，不需要Activity转发结果：申请由一个不可见的Fragment发出并接收结果
 */
public class PermissionHelper {

    /**
     * doAfterGrand receives the full list when nothing was missing, but after a system dialog it
     * receives only the permissions that had been missing.
     */
    public interface PermissionListener {
        /**
         * 全部权限已授予
         */
        void doAfterGrand(String... permissions);

        /**
         * 有权限被拒绝，参数为被拒绝的权限
         */
        void doAfterDenied(String... permissions);
    }

    private static final String FRAGMENT_TAG = "PermissionHelper";
    private static final int REQUEST_CODE = 1003;

    private FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * @param rationale 申请前给用户的说明，空字符串时不提示
     */
    public void requestPermissions(String rationale, PermissionListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.doAfterGrand(permissions);
            return;
        }
        if (!TextUtils.isEmpty(rationale)) {
            Toast.makeText(activity, rationale, Toast.LENGTH_SHORT).show();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment synchronously, which the requestPermissions call on the
        // next line needs; it throws if the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE);
    }

    /**
     * 发出申请并接收结果，收到结果后移除自己
     */
    public static class RequestFragment extends Fragment {

        /**
         * Set directly before the fragment is attached; a fragment that the system recreates has
         * it null, which is why the result callback checks it.
         */
        private PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // commitAllowingStateLoss keeps the removal from throwing if the callback arrives
            // after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (denied.isEmpty()) {
                listener.doAfterGrand(permissions);
            } else {
                listener.doAfterDenied(denied.toArray(new String[denied.size()]));
            }
        }
    }
}
