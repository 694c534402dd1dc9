/*
 * Plain, non-Parcelable holder for three nullable openId strings, suffixed QQ, WX and WB, each
 * with a getter and setter.
 */
package com.seldevo.coolcustomer.bean;

/**
 * 授权信息;
 */
public class UserAuthVo  {

    /**
     * All three start as null until a setter is called.
     */
    private String openId_QQ;
    private String openId_WX;
    private String openId_WB;

    public String getOpenId_QQ() {
        return openId_QQ;
    }

    public void setOpenId_QQ(String openId_QQ) {
        this.openId_QQ = openId_QQ;
    }

    public String getOpenId_WX() {
        return openId_WX;
    }

    public void setOpenId_WX(String openId_WX) {
        this.openId_WX = openId_WX;
    }

    public String getOpenId_WB() {
        return openId_WB;
    }

    public void setOpenId_WB(String openId_WB) {
        this.openId_WB = openId_WB;
    }
}
