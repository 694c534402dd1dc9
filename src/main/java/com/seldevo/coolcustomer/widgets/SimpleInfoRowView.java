/*
 * Info row that reuses GeneralRowView's layout and click handling but hides the arrow and tags
 * itself with its own row class.
 */
package com.seldevo.coolcustomer.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GeneralRowView without the arrow, filled from a SimpleInfoRowDescriptor.
 */
public class SimpleInfoRowView extends GeneralRowView {

    public SimpleInfoRowView(Context context) {
        super(context);
        clazz = RowClassEnum.simpleInfoRowView;
        // GONE frees the arrow's space, so the weighted label stretches up to the padding.
        tvArrow.setVisibility(GONE);
    }

    public SimpleInfoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clazz = RowClassEnum.simpleInfoRowView;
        tvArrow.setVisibility(GONE);
    }

    @Override
    public void initializeData(BaseRowDescriptor descriptor, OnRowClickListener listener) {
        // Any other descriptor type fails this cast.
        SimpleInfoRowDescriptor d = (SimpleInfoRowDescriptor) descriptor;
        setData(d.iconResId, d.label, d.action, listener);
    }

}
