/*
 * Row data for a row showing an icon resource id and a label, with the inherited action and row
 * class set by the one constructor. The class is stored as passed, so it need not be
 * generalRowView.
 */
package com.seldevo.coolcustomer.widgets;

public class GeneralRowDescriptor extends BaseRowDescriptor {

    //
    // properties
    // ------------------------------------------------------------------------

    public int iconResId;
    public String label;

    //
    // methods of initialization
    // ------------------------------------------------------------------------

    public GeneralRowDescriptor(int iconResId,
                                String label,
                                RowActionEnum action,
                                RowClassEnum clazz) {
        this.iconResId = iconResId;
        this.label = label;
        this.action = action;
        this.clazz = clazz;
    }

}
