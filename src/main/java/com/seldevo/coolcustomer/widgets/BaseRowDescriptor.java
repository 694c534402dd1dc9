/*
 * Fields every row descriptor shares: the click action and the row view class.
 */
package com.seldevo.coolcustomer.widgets;

public class BaseRowDescriptor {

    public RowActionEnum action;
    public RowClassEnum clazz;

}
