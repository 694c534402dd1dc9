/*
 * Read-only top-up package with id, name, amount paid, amount credited and bonus minutes. Every
 * numeric field is boxed, so any of them can be null and must be checked before unboxing.
 */
package com.seldevo.coolcustomer.bean.index;

/**
 * 充值套餐
 */
public class UserMealVo {
    //套餐id
    private Integer packageId;
    //套餐名称
    private String packageName;
    //支付金额
    private Double payMoney;
    //到账金额
    private Double getMoney;
    //赠送的按摩时长（分钟）
    private Integer userTime;

    public Integer getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public Double getGetMoney() {
        return getMoney;
    }

    public Integer getUserTime() {
        return userTime;
    }
}
