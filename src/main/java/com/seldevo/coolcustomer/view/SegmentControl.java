/*
 * A horizontal bar of equal-width text segments whose labels come from android:text split at "|",
 * with "资料|帖子" when the attribute is missing. A click highlights the tapped segment and then
 * reports its index to the listener; the first segment starts highlighted. Selection can only
 * change through clicks.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择控件:一排文字按钮,选中的一段高亮。段的文字取 android:text,以 "|" 分隔,默认 "资料|帖子"
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    /**
     * One colour serves as the border, the selected segment's fill and the unselected segments'
     * text.
     */
    private static final int COLOR = 0xFFFF6600;

    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String text = a.getString(0);
        a.recycle();
        // The pipe is escaped because split takes a regular expression; "A|B|C" gives three
        // segments, and text with no "|" gives a single one.
        String[] titles = (text == null ? "资料|帖子" : text).split("\\|");
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        // The stroke width is the density truncated to whole pixels, for example 1 px at density
        // 1.5 and 3 px at density 3.5.
        border.setStroke((int) density, COLOR);
        border.setCornerRadius(4 * density);
        setBackground(border);
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click listener keeps its own segment index.
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is updated before the callback, and tapping the already
                    // selected segment still calls the listener.
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
            // Zero width with weight 1 gives every segment an equal share of the bar.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Only highlights the first segment; the listener is not called for this initial
        // selection.
        setSelectedIndex(0);
    }

    /**
     * Treats every child as a TextView; an index outside the children leaves all segments
     * unhighlighted.
     */
    private void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setBackgroundColor(i == index ? COLOR : Color.TRANSPARENT);
            tv.setTextColor(i == index ? Color.WHITE : COLOR);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }
}
