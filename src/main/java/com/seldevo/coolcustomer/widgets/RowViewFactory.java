/*
 * Creates a new row view with the one-argument Context constructor: generalRowView gives
 * GeneralRowView and simpleInfoRowView gives SimpleInfoRowView.
 */
package com.seldevo.coolcustomer.widgets;

import android.content.Context;

public class RowViewFactory {

    //
    // methods of construction
    // ------------------------------------------------------------------------

    public static BaseRowView produceRowView(Context context, RowClassEnum rowClassEnum) {

        BaseRowView row = null;
        switch (rowClassEnum) {
            case generalRowView:
                row = new GeneralRowView(context);
                break;
            case simpleInfoRowView:
                row = new SimpleInfoRowView(context);
                break;
            // Only a constant added later lands here and returns null; a null argument throws
            // NullPointerException at the switch.
            default:
                break;
        }

        return row;
    }

}
