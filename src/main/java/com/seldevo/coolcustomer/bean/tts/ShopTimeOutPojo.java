/*
 * Plain data holder for one timeout entry: its id and name, start, end and current times as
 * strings, and the shops that belong to it, with getters and setters only.
 */
package com.seldevo.coolcustomer.bean.tts;

import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;

import java.util.List;

public class ShopTimeOutPojo {
    /**
     * Times are kept as raw strings and nothing here parses or compares them, so any format check
     * is up to the caller.
     */
    private String nowTime;
    /**
     * Has no default, so it stays null until set. The setter stores the list passed in and the
     * getter returns that same field.
     */
    private List<ShopInfoVo> shopInfoList;
    private Integer timeoutId;
    private String timeoutName;
    private String startTime;
    private String endTime;

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public List<ShopInfoVo> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<ShopInfoVo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public Integer getTimeoutId() {
        return timeoutId;
    }

    public void setTimeoutId(Integer timeoutId) {
        this.timeoutId = timeoutId;
    }

    public String getTimeoutName() {
        return timeoutName;
    }

    public void setTimeoutName(String timeoutName) {
        this.timeoutName = timeoutName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
