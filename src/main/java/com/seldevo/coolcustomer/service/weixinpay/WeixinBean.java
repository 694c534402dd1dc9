/*
 * Holds the WeChat Pay parameters returned by the server's order call. Only getters are exposed,
 * and WeixinPayPort.weixinPay copies each field one-to-one into the SDK's PayReq.
 */
package com.seldevo.coolcustomer.service.weixinpay;

/**
 * 服务器统一下单后返回的微信支付参数
 */
public class WeixinBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Copied into PayReq.packageValue; the field cannot be called package because that is a Java
     * keyword.
     */
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
