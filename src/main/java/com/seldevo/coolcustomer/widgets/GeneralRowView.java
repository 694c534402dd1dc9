/*
 * Builds a horizontal row in code: an icon square, a label that takes the remaining width and a
 * grey arrow glyph, all spaced by 12dp. Filling takes two steps: initializeData (or setData from
 * subclasses) only stores icon, label, action and listener, and notifyDataChanged then pushes them
 * into the views and makes the row its own click listener. Clicks reach the listener, with the
 * stored action, only after notifyDataChanged has run.
 */
package com.seldevo.coolcustomer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row with an icon, a label and a "›" arrow; a click hands the row's action to the listener.
 */
public class GeneralRowView extends BaseRowView implements View.OnClickListener {

    /**
     * Protected so subclasses can hide the arrow.
     */
    protected TextView tvArrow;
    private ImageView ivIcon;
    private TextView tvLabel;
    private int iconResId;
    private String label;
    private RowActionEnum action;
    private OnRowClickListener listener;

    public GeneralRowView(Context context) {
        super(context);
        init();
    }

    public GeneralRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 12dp in pixels; at density 2 this is 24 px, which also gives a 48 px square icon below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(padding * 2, padding * 2));
        tvLabel = new TextView(context);
        tvLabel.setTextColor(0xFF333333);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvLabel.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the label take all the width left by icon and arrow, keeping
        // the arrow at the right edge.
        addView(tvLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvArrow = new TextView(context);
        tvArrow.setText("\u203A");
        tvArrow.setTextColor(0xFF999999);
        tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(tvArrow);
    }

    @Override
    public void initializeData(BaseRowDescriptor descriptor, OnRowClickListener listener) {
        GeneralRowDescriptor d = (GeneralRowDescriptor) descriptor;
        setData(d.iconResId, d.label, d.action, listener);
    }

    protected void setData(int iconResId, String label, RowActionEnum action, OnRowClickListener listener) {
        this.iconResId = iconResId;
        this.label = label;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void notifyDataChanged() {
        ivIcon.setImageResource(iconResId);
        tvLabel.setText(label);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onRowClick(action);
    }

}
