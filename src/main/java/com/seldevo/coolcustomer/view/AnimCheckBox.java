package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.widget.CheckBox;
import android.util.AttributeSet;

/**
 * 注册协议的勾选框
 */
public class AnimCheckBox extends CheckBox {

    public AnimCheckBox(Context context) {
        super(context);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
