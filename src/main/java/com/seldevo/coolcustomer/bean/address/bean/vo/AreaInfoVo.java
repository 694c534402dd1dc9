/*
 * Holds one area name, readable only through getArea.
 */
package com.seldevo.coolcustomer.bean.address.bean.vo;

/**
 * 区县
 */
public class AreaInfoVo {
    //区县名称
    private String area;

    public String getArea() {
        return area;
    }
}
