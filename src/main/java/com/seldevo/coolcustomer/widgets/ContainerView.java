/*
 * Turns a ContainerDescriptor into a vertical stack of views. initializeData rebuilds the stack
 * from scratch. For each group it adds an optional grey title, then one row view per row
 * descriptor, made by RowViewFactory from that descriptor's clazz. Rows of the same group are
 * separated by 1px lines. rowViews keeps just the row views, in order, so notifyDataChanged can
 * pass a refresh on to them without touching titles or separators.
 */
package com.seldevo.coolcustomer.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Vertical list of row groups built from a ContainerDescriptor: each group's title (if any), then its
 * rows separated by thin lines.
 */
public class ContainerView extends LinearLayout {

    /**
     * Cleared together with the child views on each rebuild, so it holds only the rows currently
     * shown.
     */
    private ArrayList<BaseRowView> rowViews = new ArrayList<>();

    public ContainerView(Context context) {
        this(context, null);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializeData(ContainerDescriptor descriptor, OnRowClickListener listener) {
        // Removing everything first lets initializeData be called again with a new descriptor.
        removeAllViews();
        rowViews.clear();
        for (GroupDescriptor group : descriptor.groupDescriptors) {
            // A null or empty title adds no title view.
            if (!TextUtils.isEmpty(group.title)) {
                TextView tvTitle = new TextView(getContext());
                tvTitle.setText(group.title);
                tvTitle.setTextColor(0xFF999999);
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                // 10dp on three sides and half that below, keeping the title close to its first
                // row.
                tvTitle.setPadding(padding, padding, padding, padding / 2);
                addView(tvTitle);
            }
            for (int i = 0; i < group.rowDescriptors.size(); i++) {
                BaseRowDescriptor rowDescriptor = group.rowDescriptors.get(i);
                // A separator goes before every row but the first, so no line sits above a group's
                // first row or between groups.
                if (i > 0) {
                    View line = new View(getContext());
                    line.setBackgroundColor(0xFFE5E5E5);
                    addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                BaseRowView row = RowViewFactory.produceRowView(getContext(), rowDescriptor.clazz);
                // Every row gets the same click listener.
                row.initializeData(rowDescriptor, listener);
                row.setBackgroundColor(Color.WHITE);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowViews.add(row);
            }
        }
    }

    public void notifyDataChanged() {
        for (BaseRowView row : rowViews) {
            row.notifyDataChanged();
        }
    }

}
