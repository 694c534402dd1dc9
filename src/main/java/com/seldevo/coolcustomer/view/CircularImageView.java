package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像,同 CircleImageView
 */
public class CircularImageView extends CircleImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
