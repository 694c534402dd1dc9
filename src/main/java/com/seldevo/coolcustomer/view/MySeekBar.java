/*
 * A SeekBar that ignores every touch, so the thumb cannot be dragged and the bar only shows
 * progress set from code.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.util.AttributeSet;

/**
 * 只显示进度(如众筹进度)的 SeekBar,不响应拖动
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false without calling super means no touch is consumed or handled, so the user can
     * never change the progress value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
