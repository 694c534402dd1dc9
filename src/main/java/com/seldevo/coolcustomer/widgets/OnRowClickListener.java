/*
 * Click callback that receives only the clicked row's action value.
 */
package com.seldevo.coolcustomer.widgets;

public interface OnRowClickListener {
    public void onRowClick(RowActionEnum action);
}
