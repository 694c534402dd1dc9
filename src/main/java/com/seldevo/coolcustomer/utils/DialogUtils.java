/*
 * Returns a new project AlertDialog that has already been through builder(), ready for chained
 * setup.
 */
package com.seldevo.coolcustomer.utils;

import android.content.Context;

import com.seldevo.coolcustomer.view.AlertDialog;

/**
 * 提示框入口：返回项目的提示框(view.AlertDialog)，之后链式设置标题、内容、按钮并show
 */
public class DialogUtils {

    public static AlertDialog getInstance(Context context) {
        return new AlertDialog(context).builder();
    }
}
