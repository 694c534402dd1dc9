/*
 * Plain holder for one balance-change record (amount, type, reason, time and remaining time), set
 * and read through getters and setters. Unlike the other beans here it is neither Parcelable,
 * Serializable nor a LitePal model. As it stands, it cannot be put into an Intent or saved locally
 * by LitePal.
 */
package com.seldevo.coolcustomer.bean.index;

/**
 * 用户的余额变更
 */

public class UserBalanceChangeVo {

    private Integer recordSurplusTime;//剩余时间
    private String recordWhy;//变化原因
    private Integer recordType;//变化类型
    private Double recordMoney;//变化金额
    private String createTime;//变化时间

    public Integer getRecordSurplusTime() {
        return recordSurplusTime;
    }

    public void setRecordSurplusTime(Integer recordSurplusTime) {
        this.recordSurplusTime = recordSurplusTime;
    }

    public String getRecordWhy() {
        return recordWhy;
    }

    public void setRecordWhy(String recordWhy) {
        this.recordWhy = recordWhy;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Double getRecordMoney() {
        return recordMoney;
    }

    public void setRecordMoney(Double recordMoney) {
        this.recordMoney = recordMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
