/*
 * An EditText that hides its own text and draws a bordered row of equal boxes with one dot per
 * typed character. The box count comes from the android:maxLength attribute (6 when it is absent)
 * and also caps the text length through a LengthFilter. Input is limited to a numeric password
 * keyboard.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框:画成一排方格,每个已输入的字符显示为圆点。格数取 android:maxLength,默认6位
 */
public class PasswordInputView extends EditText {

    /**
     * Number of boxes and also the maximum text length; fixed in the constructor.
     */
    private int boxCount;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        boxCount = a.getInt(0, 6);
        a.recycle();
        // Setting the filter array replaces any other filters, so the length cap always equals
        // boxCount.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(Color.BLACK);
    }

    /**
     * super.onDraw is never called, so the real characters, hint and cursor are never painted;
     * only the grid and the dots show.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // For example, 600 px wide with 6 boxes gives 100 px boxes, dividers at x = 100 to 500,
        // and at 48 px height a dot radius of min(100, 48) / 8 = 6.
        float boxWidth = width / boxCount;
        // The outer border is inset by 1 px so the 2 px stroke, which straddles the edge, is not
        // half clipped by the view bounds.
        canvas.drawRect(1, 1, width - 1, height - 1, borderPaint);
        for (int i = 1; i < boxCount; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, height, borderPaint);
        }
        float radius = Math.min(boxWidth, height) / 8;
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(boxWidth * i + boxWidth / 2, height / 2, radius, dotPaint);
        }
    }
}
