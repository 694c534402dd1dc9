package com.seldevo.coolcustomer.bean;

/**
 * 微信支付配置请求的结果类型。界面只把结果当字符串读，没有读取它的成员
 */
public class WxUnifiedResultVo {
}
