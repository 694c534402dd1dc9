/*
 * Holds one money-in record as plain fields: record and user ids, amount paid in, payment type and
 * amount, payment time, order and record numbers, and payment source. Each field is read and
 * written through a getter and setter with no validation or conversion.
 */
package com.seldevo.coolcustomer.bean.index;

public class UserMoneyInfo {
    /**
     * Every field is a boxed type that stays null until set, so unboxing moneyIn or payMoney for
     * arithmetic needs a null check first.
     */
    private Integer moneyinId;
    private Double moneyIn;
    private Integer userId;
    private Integer payType;
    private Double payMoney;
    private String payTime;
    private String orderNo;
    private String moneyinNo;
    private String pay_from;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public Integer getMoneyinId() {
        return moneyinId;
    }

    public void setMoneyinId(Integer moneyinId) {
        this.moneyinId = moneyinId;
    }

    public String getMoneyinNo() {
        return moneyinNo;
    }

    public void setMoneyinNo(String moneyinNo) {
        this.moneyinNo = moneyinNo;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Double getMoneyIn() {
        return moneyIn;
    }

    public void setMoneyIn(Double moneyIn) {
        this.moneyIn = moneyIn;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * The accessors keep the underscore, so the bean property is pay_from rather than payFrom.
     */
    public String getPay_from() {
        return pay_from;
    }

    public void setPay_from(String pay_from) {
        this.pay_from = pay_from;
    }
}
