/*
 * Turns a Uri returned by the gallery into a file path by passing it, with the context's
 * ContentResolver, to PickLocalImageUtils.
 */
package com.seldevo.coolcustomer.cool.utils;

import android.content.Context;
import android.net.Uri;

import com.seldevo.coolcustomer.utils.PickLocalImageUtils;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 相册返回的图片Uri对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        return PickLocalImageUtils.getPath(uri, context.getContentResolver());
    }
}
