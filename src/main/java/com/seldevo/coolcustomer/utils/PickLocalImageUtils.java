package com.seldevo.coolcustomer.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从相册选图、拍照。结果回到界面的onActivityResult：
 * 相册 2000(data.getData()是图片Uri)，拍照 2001(照片在 Constans.PHOTO_SAVE_PATH + 文件名)
 */
public class PickLocalImageUtils {

    public static final int REQUEST_CODE_ALBUM = 2000;
    public static final int REQUEST_CODE_CAMERA = 2001;

    /**
     * 创建拍照图片的存放目录
     */
    public static void createSDCardDir() {
        new File(Constans.PHOTO_SAVE_PATH).mkdirs();
    }

    public static void toAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * @param fileName 照片文件名，保存在Constans.PHOTO_SAVE_PATH下
     */
    public static void toCamera(Activity activity, String fileName) {
        createSDCardDir();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constans.PHOTO_SAVE_PATH, fileName)));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 图片Uri对应的文件路径，查不到时返回null
     */
    public static String getPath(Uri uri, ContentResolver resolver) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
