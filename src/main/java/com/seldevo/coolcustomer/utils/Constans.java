package com.seldevo.coolcustomer.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Constans {

    /**
     * 拍照、压缩后的图片存放目录(以/结尾)
     */
    public static final String PHOTO_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Seldevo_Mall/photo/";
}
