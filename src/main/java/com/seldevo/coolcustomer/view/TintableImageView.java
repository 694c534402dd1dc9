/*
 * An ImageView subclass that adds nothing; any tint and its state handling come from ImageView, as
 * both constructors only forward.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.widget.ImageView;
import android.util.AttributeSet;

/**
 * 随状态着色的图标:android:tint 给出的颜色列表按按下/选中/可用状态生效(ImageView 自身处理)
 */
public class TintableImageView extends ImageView {

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
