/*
 * Image view whose corners are rounded by 6dp, through CircleImageView's corner radius.
 */
package com.seldevo.coolcustomer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.seldevo.coolcustomer.view.CircleImageView;

/**
 * 圆角矩形图片(商品图),圆角 6dp
 */
public class ShapeImageView extends CircleImageView {

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp to pixels: density 3 gives 18 px; the one-argument constructor chains here too.
        cornerRadius = 6 * getResources().getDisplayMetrics().density;
    }
}
