/*
 * A TextView that masks mobile numbers: text of exactly 11 digits starting with 1 is shown with
 * its middle four digits as asterisks; any other text is shown unchanged.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.widget.TextView;
import android.util.AttributeSet;

/**
 * 显示手机号时隐藏中间四位,如 13812345678 显示为 138****5678;其他文字原样显示
 */
public class PhoneNoTextView extends TextView {

    public PhoneNoTextView(Context context) {
        super(context);
    }

    public PhoneNoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // matches needs the whole string to fit, so numbers with spaces, a country prefix or extra
        // text are not masked; substring(0, 3) keeps the first three digits and substring(7) the
        // last four.
        if (text != null && text.toString().matches("1\\d{10}")) {
            String s = text.toString();
            text = s.substring(0, 3) + "****" + s.substring(7);
        }
        super.setText(text, type);
    }
}
