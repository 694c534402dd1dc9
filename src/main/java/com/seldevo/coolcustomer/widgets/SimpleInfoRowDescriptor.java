/*
 * Row data with the same fields and constructor as GeneralRowDescriptor: an icon resource id, a
 * label, and the inherited action and row class stored as passed. Only the type tells the two
 * apart.
 */
package com.seldevo.coolcustomer.widgets;

public class SimpleInfoRowDescriptor extends BaseRowDescriptor {

    //
    // properties
    // ------------------------------------------------------------------------

    public int iconResId;
    public String label;

    //
    // methods of initialization
    // ------------------------------------------------------------------------

    public SimpleInfoRowDescriptor(int iconResId,
                                   String label,
                                   RowActionEnum action,
                                   RowClassEnum clazz) {
        this.iconResId = iconResId;
        this.label = label;
        this.action = action;
        this.clazz = clazz;
    }

}
