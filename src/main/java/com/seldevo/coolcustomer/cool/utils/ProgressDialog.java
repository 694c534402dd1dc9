/*
 * Static entry point that forwards to QrProgressDialog.showProgressDialog and keeps no state of
 * its own.
 */
package com.seldevo.coolcustomer.cool.utils;

import android.app.Activity;

import com.seldevo.coolcustomer.view.QrProgressDialog;

/**
 * 显示进度框，即项目的QrProgressDialog，用QrProgressDialog.removeProgressDialog关闭
 */
public class ProgressDialog {

    public static void show(Activity activity, String msg) {
        QrProgressDialog.showProgressDialog(activity, msg);
    }
}
