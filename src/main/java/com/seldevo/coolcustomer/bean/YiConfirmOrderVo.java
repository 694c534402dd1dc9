/*
 * Getter-only result object whose four fields are never set inside the class; the boxed payType
 * may be null, so callers should check it before unboxing.
 */
package com.seldevo.coolcustomer.bean;

/**
 * 一元云购下单结果，用于发起支付
 */
public class YiConfirmOrderVo {
    //订单编号
    private String orderNo;
    //支付方式 0支付宝 1微信 2银联 3余额
    private Integer payType;
    //商品名称
    private String shopName;
    //支付来源标识
    private String pay_from;

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPay_from() {
        return pay_from;
    }
}
