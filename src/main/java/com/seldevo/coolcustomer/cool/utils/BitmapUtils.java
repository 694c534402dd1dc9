/*
 * Saves a bitmap to the given path at quality 100 by delegating to BitmapUtil.saveBitmap, and
 * returns its success flag.
 */
package com.seldevo.coolcustomer.cool.utils;

import android.graphics.Bitmap;

import com.seldevo.coolcustomer.utils.BitmapUtil;

/**
 * 图片写入文件
 */
public class BitmapUtils {

    /**
     * 以最高质量保存为JPEG
     *
     * @return 是否写入成功
     */
    public static boolean writeImageFile(String path, Bitmap bitmap) {
        return BitmapUtil.saveBitmap(bitmap, path, 100);
    }
}
