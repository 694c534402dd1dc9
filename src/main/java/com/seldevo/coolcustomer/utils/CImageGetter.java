/*
 * Supplies images for Html.fromHtml. The first request for a URL returns a zero-size placeholder
 * and starts an ImageLoader download. When the bitmap arrives, a drawable scaled to the given
 * width is cached and the stored html is parsed again, so the repeated getDrawable call finds the
 * real image. setSource must receive the html the TextView shows before any download finishes.
 */
package com.seldevo.coolcustomer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 给Html.fromHtml加载<img>图片：图片先占0大小，下载完后缩放到给定宽度，
 * 再用setSource设置的html重新设置TextView的内容
 */
public class CImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;
    private int width;
    private String source;
    /**
     * Per-URL cache that holds the placeholder while loading and the loaded drawable afterwards,
     * so each URL starts at most one download per instance.
     */
    private Map<String, Drawable> drawables = new HashMap<>();

    public CImageGetter(Context context, TextView textView, int width) {
        this.context = context;
        this.textView = textView;
        this.width = width;
    }

    /**
     * 设置TextView显示的html，图片下载完后用它重新排版
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public Drawable getDrawable(final String url) {
        Drawable drawable = drawables.get(url);
        if (drawable != null) {
            return drawable;
        }
        // 下载中的占位图
        Drawable loading = new ColorDrawable(Color.TRANSPARENT);
        // Zero bounds keep the image from taking up space until it loads.
        loading.setBounds(0, 0, 0, 0);
        drawables.put(url, loading);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // Height keeps the aspect ratio: an 800x600 bitmap at width 400 gets bounds of
                // 400x300.
                loaded.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
                drawables.put(url, loaded);
                // Parsing again calls getDrawable for each image, and this time it finds the
                // loaded drawable in the cache.
                textView.setText(Html.fromHtml(source, CImageGetter.this, null));
            }
        });
        return loading;
    }
}
