package com.seldevo.coolcustomer.widgets;

// enum for action types of rows, to cope with the click event on each
// of them

public enum RowActionEnum {

    /**
     * ordinal() follows declaration order, so reordering entries changes those values.
     */
    money,
    service,
    device,
    order,
    attention,
    setting,
    address,
    wish,
    auth,
    integral,
    treasure,
    ap,
    feedback,
    about,
    device_order,
    community,
    speak,
    junhe,
    renrentou
}
