/*
 * Decodes a QR or bar code from an image picked from the gallery, or from an image URI given as
 * the starting intent's data. The image is read twice through the content resolver, first for its
 * size and then scaled down by a power of two, shown as a preview and handed to ZXing's
 * MultiFormatReader. The activity is its own DecodeImageCallback: a decoded text finishes it with
 * RESULT_OK and the extra "result", while a failure only shows a toast and leaves the screen open
 * for another pick.
 */
package com.seldevo.coolcustomer.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.newzxing.decode.DecodeImageCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫:识别二维码图片(相册选取,或以 Intent 的 data 传入的图片地址),
 * 成功后以 RESULT_OK 返回,文本放在 extra "result" 中。
 */
public class CaptureActivity extends BaseActivity implements DecodeImageCallback {

    //图片无法读取
    public static final int DECODE_FAIL_IMAGE = 1;
    //图片中没有二维码
    public static final int DECODE_FAIL_NOT_FOUND = 2;
    /**
     * Request code matched in onActivityResult to tell the picker's answer apart.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    //解码前图片的最大边长
    private static final int MAX_IMAGE_SIZE = 1024;

    private ImageView ivCapturePreview;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initView() {
        setTitleText("扫一扫");
        ivCapturePreview = (ImageView) findViewById(R.id.iv_capture_preview);
        findViewById(R.id.btn_capture_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void initData() {
        // An image handed in at start is decoded at once, without the picker.
        if (getIntent().getData() != null) {
            decodeImage(getIntent().getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            decodeImage(data.getData());
        }
    }

    /**
     * 读取图片(按最大边长缩小)并识别
     */
    private void decodeImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds pass: decodeStream returns no bitmap and only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            readImage(uri, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits: a 3000x2000 image gives 3000,
            // 1500, then 750 at size 4, so it is decoded at 750x500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = readImage(uri, options);
            if (bitmap == null) {
                decodeFail(DECODE_FAIL_IMAGE, "无法读取图片");
                return;
            }
            ivCapturePreview.setImageBitmap(bitmap);
            decodeBitmap(bitmap, this);
        } catch (IOException e) {
            decodeFail(DECODE_FAIL_IMAGE, "无法读取图片");
        }
    }

    private Bitmap readImage(Uri uri, BitmapFactory.Options options) throws IOException {
        // A new stream is opened for each pass, since the first pass reads through it;
        // try-with-resources closes it.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * 用 MultiFormatReader 识别位图中的二维码/条形码
     */
    public static void decodeBitmap(Bitmap bitmap, DecodeImageCallback callback) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row by row, as RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy; text bytes are read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
            callback.decodeSucceed(result);
        } catch (NotFoundException e) {
            callback.decodeFail(DECODE_FAIL_NOT_FOUND, "未发现二维码");
        }
    }

    @Override
    public void decodeSucceed(Result result) {
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void decodeFail(int type, String reason) {
        // Only a toast: the activity stays open, so the user can pick another image.
        showToast(reason);
    }
}
