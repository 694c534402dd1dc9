/*
 * Works for either an Activity or a support Fragment host; each getInstance factory sets exactly
 * one of them, and getActivity resolves whichever was set. requestPermission stores the array that
 * the settings path rechecks later. A Fragment host must be attached whenever these methods run.
 */
package com.seldevo.coolcustomer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查和申请(Activity或Fragment)。
 * 宿主需把onRequestPermissionsResult、onActivityResult转给这里，结果通过IPermissionResult回调：
 * 全部授予 success()，有拒绝 failed()；被"不再询问"拒绝的，先询问是否去设置页开启，回来后再检查一次
 */
public class PermissionUtils {

    public interface IPermissionResult {
        void success();

        void failed();
    }

    /**
     * Separate request codes let each forwarded callback ignore results that belong to other
     * requests.
     */
    private static final int REQUEST_CODE_PERMISSION = 1001;
    private static final int REQUEST_CODE_SETTING = 1002;

    private Activity activity;
    private Fragment fragment;
    private IPermissionResult result;
    /**
     * Set by requestPermission and read again by onActivityResult, so requestPermission must run
     * before the settings path.
     */
    private String[] permissions;

    public static PermissionUtils getInstance(Activity activity, IPermissionResult result) {
        PermissionUtils utils = new PermissionUtils(result);
        utils.activity = activity;
        return utils;
    }

    public static PermissionUtils getInstance(Fragment fragment, IPermissionResult result) {
        PermissionUtils utils = new PermissionUtils(result);
        utils.fragment = fragment;
        return utils;
    }

    private PermissionUtils(IPermissionResult result) {
        this.result = result;
    }

    private Activity getActivity() {
        // A Fragment host's activity is looked up on every call, since it is null while the
        // fragment is detached.
        return activity != null ? activity : fragment.getActivity();
    }

    /**
     * 是否已有全部权限
     */
    public boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(String[] permissions) {
        this.permissions = permissions;
        if (fragment != null) {
            // Fragment.requestPermissions delivers the result to the fragment's own
            // onRequestPermissionsResult, so that is the method that must forward it here.
            fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        boolean neverAsk = false;
        // 结果为空表示申请被中断，按未授予处理
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // shouldShowRequestPermissionRationale returns false after a "don't ask again"
                // denial, so one such permission is enough to route to the settings dialog. For
                // example, with CAMERA granted and STORAGE permanently denied, granted is false
                // and neverAsk is true.
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
            }
        }
        // Order of precedence: a full grant wins, then the settings offer, then plain failure.
        if (granted) {
            result.success();
        } else if (neverAsk) {
            showSettingDialog();
        } else {
            result.failed();
        }
    }

    /**
     * 从设置页回来后重新检查权限
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SETTING) {
            return;
        }
        // Rechecks the array stored by requestPermission; resultCode and data are ignored.
        if (checkPermissions(permissions)) {
            result.success();
        } else {
            result.failed();
        }
    }

    private void showSettingDialog() {
        // The dialog cannot be cancelled, so one of its two buttons always decides the next step.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("缺少必要的权限，是否去设置中开启?")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, identified by a
                        // package: URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        if (fragment != null) {
                            // Started from the same host type, so the result reaches the
                            // onActivityResult that the host forwards here.
                            fragment.startActivityForResult(intent, REQUEST_CODE_SETTING);
                        } else {
                            activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.failed();
                    }
                }).show();
    }
}
