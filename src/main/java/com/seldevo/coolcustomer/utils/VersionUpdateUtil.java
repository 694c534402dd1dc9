/*
 * Checks the installed app's version and shows the update prompt for a new release. getVerCode and
 * getVerName read the package info of the app that owns the stored context. doNewVersionUpdate
 * builds one of two dialogs depending on the release's status. The "更新" button starts the app's
 * own download service with the APK address. The optional branch posts the release on the default
 * EventBus after either choice; the other branch leaves the user waiting behind a progress dialog.
 */
package com.seldevo.coolcustomer.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.seldevo.coolcustomer.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.coolcustomer.view.AlertDialog;

import de.greenrobot.event.EventBus;

/**
 * 版本更新工具，用于更新APP前版本比对
 */
public class VersionUpdateUtil {

    /**
     * Supplies the package name and package manager for the version lookups, and hosts the dialogs
     * and the download service.
     */
    private Context context;

    public VersionUpdateUtil(Context context) {
        this.context = context;
    }

    /**
     * 获取版本号
     */
    public int getVerCode() {

        // Stays -1 when the package lookup fails, so callers can tell a failed read from a real
        // version code.
        int verCode = -1;
        try {
            String packName = context.getPackageName();

            verCode = context.getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本号获取异常", e.getMessage());
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取版本名称
     */
    public String getVerName() {
        // Returned unchanged when the package lookup fails.
        String verName = "";

        try {
            String packName = context.getPackageName();
            verName = context.getPackageManager().getPackageInfo(packName, 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本名称获取异常", e.getMessage());
            e.printStackTrace();
        }
        return verName;
    }


    /**
     * 更新提示弹框
     */
    public void doNewVersionUpdate(final VersionInfoVo versionInfo) {
        // Status 1 gives a dialog with both update and cancel buttons; any other status offers
        // only "更新" and cannot be dismissed.
        if (versionInfo.getVersionStatus() == 1) {
            new AlertDialog(context).builder().setTitle("软件更新")
                    .setMsg("发现新版本：" + versionInfo.getVersionShow() + "\n" + "新版本特性：\n" + versionInfo.getVersionDesc())
                    .setPositiveButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent updateService = new Intent("com.seldevo.mall.DownAPKService");
                            Log.d("VersionUpdateUtil", versionInfo.getDownUrl());
                            // The version number is appended as a query parameter; for example,
                            // downUrl "…/app.apk" with versionNo 12 becomes "…/app.apk?v=12".
                            updateService.putExtra("apk_url", versionInfo.getDownUrl() + "?v=" + versionInfo.getVersionNo());
                            // Restricting the intent to this app's package makes the action string
                            // resolve only to the app's own service.
                            updateService.setPackage(context.getPackageName());
                            context.startService(updateService);
                            // Posting the release lets EventBus subscribers continue once the
                            // prompt is answered, whichever button was pressed.
                            EventBus.getDefault().post(versionInfo);
                            ToastUtil.showToastShort(context, "正在后台下载...");
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(versionInfo);
                        }
                    })
                    .setCancelable(false)
                    .setMsgGravity()
                    .show();
        } else {
            // Same message as above, but with no negative button and no EventBus post.
            new AlertDialog(context).builder().setTitle("软件更新")
                    .setMsg("发现新版本：" + versionInfo.getVersionShow() + "\n" + "新版本特性：\n" + versionInfo.getVersionDesc())
                    .setPositiveButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent updateService = new Intent("com.seldevo.mall.DownAPKService");
                            updateService.putExtra("apk_url", versionInfo.getDownUrl() + "?v=" + versionInfo.getVersionNo());
                            updateService.setPackage(context.getPackageName());
                            context.startService(updateService);
                            ToastUtil.showToastShort(context, "正在后台下载...");
                            // This progress dialog is never dismissed here, so the app stays
                            // blocked until the download service replaces it.
                            ProgressDialog.show(context, "提示", "请等待更新后安装最新版本");
                        }
                    })
                    .setCancelable(false)
                    .setMsgGravity()
                    .show();

        }
    }


}
