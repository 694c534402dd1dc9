/*
 * Sends a WeChat Pay request built from a WeixinBean and reports the outcome to screens by local
 * broadcast. weixinPay registers the bean's app id, copies the bean into a PayReq and sends it. If
 * sending fails, it broadcasts PAY_ERROR at once. sendPayResult is static, so code that has no
 * instance can broadcast an errCode under the same action and extra.
 */
package com.seldevo.coolcustomer.service.weixinpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用服务器返回的支付参数调起微信支付。
 * 支付结果以本地广播发给界面：action "weixin.pay.by.type"，
 * int extra "weixinPayByType"：0 成功，-1 错误，-2 用户取消(即微信返回的errCode)
 */
public class WeixinPayPort {

    public static final String ACTION_PAY_RESULT = "weixin.pay.by.type";
    public static final String EXTRA_PAY_TYPE = "weixinPayByType";
    public static final int PAY_ERROR = -1;

    /**
     * Lazily created single instance; the class keeps no other state.
     */
    private static WeixinPayPort weixinPayPort;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WeixinPayPort getWeixinPayPort() {
        if (weixinPayPort == null) {
            weixinPayPort = new WeixinPayPort();
        }
        return weixinPayPort;
    }

    public void weixinPay(Activity activity, WeixinBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.getAppid(), true);
        api.registerApp(bean.getAppid());
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        // 没能调起微信时不会有支付回调，直接按支付错误通知界面
        if (!api.sendReq(req)) {
            sendPayResult(activity, PAY_ERROR);
        }
    }

    /**
     * 把微信支付结果发给等待结果的界面
     */
    public static void sendPayResult(Context context, int errCode) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra(EXTRA_PAY_TYPE, errCode);
        // LocalBroadcastManager delivers only inside this process, so receivers must register with
        // it rather than with Context.registerReceiver.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
