/*
 * Draws an on/off switch and flips it on click. mToggleOn is the whole state: toggle inverts it
 * and calls the listener, while the two setters change it silently. Each of them requests a
 * redraw. onDraw reads the state to pick the track colour and the knob's end. The click listener
 * is set in the constructor, so a later setOnClickListener replaces it and clicks stop toggling.
 */
package com.seldevo.coolcustomer.view.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch: a rounded track, green when on and grey when off, with a white knob at the on or off
 * end. A click toggles it and tells the listener; setToggleOn/setToggleOff only change the look.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Switches to the other state and tells the listener.
     */
    public void toggle() {
        mToggleOn = !mToggleOn;
        invalidate();
        if (mListener != null) {
            // The listener gets the new state after the redraw has been requested.
            mListener.onToggle(mToggleOn);
        }
    }

    public void setToggleOn() {
        // Unlike toggle, this calls no listener, so setting the initial state from code reports no
        // change.
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        mListener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30 dp, used when the parent leaves the size open; an exact spec
        // wins.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height, so the track ends are full semicircles and the knob centre sits one
        // radius in from either end.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mToggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float border = radius / 10;
        mPaint.setColor(Color.WHITE);
        // The knob radius is nine tenths of the track radius, leaving a ring of track around it.
        // With 60px height and 100px width the knob has radius 27, and its centre is at x 70 when
        // on and 30 when off.
        canvas.drawCircle(mToggleOn ? getWidth() - radius : radius, radius, radius - border, mPaint);
    }
}
