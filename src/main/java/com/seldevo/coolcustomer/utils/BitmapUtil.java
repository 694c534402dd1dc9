/*
 * Reads image files at a reduced size and writes bitmaps to disk as JPEG.
 */
package com.seldevo.coolcustomer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的压缩读取与保存
 */
public class BitmapUtil {

    /**
     * 按目标宽高以2的幂缩小读取图片，图片不小于目标大小；读不出时返回null
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while both halved sides still reach the target. For a 4000x3000
        // image with target 1000x1000, size 2 gives 2000x1500 and is accepted; size 4 would give
        // 1000x750, which fails on height, so the result is 2.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以JPEG格式、给定质量(0-100)保存图片，目录不存在时创建；bitmap为null时不保存
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // The result of mkdirs is not checked. If the folder is missing, opening the stream throws
        // FileNotFoundException, an IOException that the catch turns into false.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result, and the finally block still closes the stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
