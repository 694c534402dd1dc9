/*
 * Read-only pair of a city's id and name, with getters and no setters.
 */
package com.seldevo.coolcustomer.bean.address.bean.vo;

/**
 * 城市
 */
public class CityInfoVo {
    //城市编号
    private String cityId;
    //城市名称
    private String city;

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }
}
