/*
 * The two row view kinds that RowViewFactory turns into views.
 */
package com.seldevo.coolcustomer.widgets;

public enum RowClassEnum {

    // basic
    generalRowView,
    simpleInfoRowView
}
