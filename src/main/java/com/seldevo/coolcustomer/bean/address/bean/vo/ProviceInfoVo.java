/*
 * Read-only pair of a province's id and name; nothing in the class assigns either field.
 */
package com.seldevo.coolcustomer.bean.address.bean.vo;

/**
 * 省份
 */
public class ProviceInfoVo {
    //省份编号
    private String provinceid;
    //省份名称
    private String province;

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvince() {
        return province;
    }
}
