/*
 * Draws a progress value as a thick reached bar, then the integer percentage right after it, then
 * a thinner unreached bar over the rest of the width. setProgress keeps the value inside 0..mMax
 * and requests a redraw. onDraw derives every position from the current width, padding and text
 * width each time it runs. incrementProgressBy goes through setProgress and then reports to the
 * listener.
 */
package com.seldevo.coolcustomer.view.number.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage drawn at the end of the reached part.
 * The listener hears every increment, with the progress and the max (100).
 */
public class NumberProgressBar extends View {

    private int mMax = 100;
    private int mProgress = 0;
    private final float mDensity = getResources().getDisplayMetrics().density;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int reached = Color.rgb(66, 145, 241);
        mReachedPaint.setColor(reached);
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(reached);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one line of the percentage text plus vertical padding; the width takes
        // whatever the parent offers.
        int height = (int) (mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage: 37 of 100 gives "37%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float offset = 3 * mDensity;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text and its gaps are kept out of the bar's span so the text still fits at full
        // progress. Example: width 200px, no padding, density 2, text 30px wide, progress 50 gives
        // reachedEnd = (200 - 30 - 6) * 50 / 100 = 82. The text then starts at 85 and the
        // unreached bar runs from 118 to 200.
        float reachedEnd = left + (right - left - textWidth - offset) * mProgress / mMax;
        float barHalf = 0.75f * mDensity;
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, mReachedPaint);
        }
        // At zero there is no reached bar and the text starts at the left padding.
        float textStart = mProgress > 0 ? reachedEnd + offset / 2 : left;
        // Subtracting half of descent plus ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + offset / 2;
        // At full progress the unreached bar would start at the right edge, so it is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHalf / 2, right, centerY + barHalf / 2, mUnreachedPaint);
        }
    }

    /**
     * Values outside 0..max are ignored.
     */
    public void setProgress(int progress) {
        if (progress <= mMax && progress >= 0) {
            mProgress = progress;
            invalidate();
        }
    }

    public void incrementProgressBy(int by) {
        if (by > 0) {
            // setProgress drops an increment that would pass mMax, and a zero or negative step
            // changes nothing. The listener below is called either way with the current value,
            // e.g. (95, 100) after incrementing 95 by 10.
            setProgress(mProgress + by);
        }
        if (mListener != null) {
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }
}
