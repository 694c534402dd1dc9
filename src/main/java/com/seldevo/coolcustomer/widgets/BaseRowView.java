/*
 * Abstract LinearLayout base for row widgets that records its context and row class. The three
 * standard view constructors default the class to generalRowView. Subclasses fill themselves from
 * a descriptor and a click listener in initializeData, and refresh in notifyDataChanged.
 */
package com.seldevo.coolcustomer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseRowView extends LinearLayout {

    //
    // properties
    // ------------------------------------------------------------------------

    protected Context context;
    /**
     * Set only by initializeContext during construction, never from a descriptor in this class.
     */
    protected RowClassEnum clazz;

    //
    // methods of initialization
    // ------------------------------------------------------------------------

    public BaseRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initializeContext(context, RowClassEnum.generalRowView);
    }

    public BaseRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initializeContext(context, RowClassEnum.generalRowView);
    }

    public BaseRowView(Context context) {
        super(context);
        this.initializeContext(context, RowClassEnum.generalRowView);
    }

    /**
     * The only constructor that takes a caller-chosen row class.
     */
    public BaseRowView(Context context, RowClassEnum clazz) {
        super(context);
        this.initializeContext(context, clazz);
    }

    //
    // methods of setting properties
    // ------------------------------------------------------------------------

    private void initializeContext(Context context, RowClassEnum clazz) {
        this.clazz = clazz;
        this.context = context;
    }

    //
    // methods of interaction
    // ------------------------------------------------------------------------

    public abstract void initializeData(BaseRowDescriptor descriptor, OnRowClickListener listener);

    public abstract void notifyDataChanged();

}
