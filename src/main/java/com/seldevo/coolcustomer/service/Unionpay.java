/*
 * Starts the UnionPay payment control with a server-issued transaction number tn. The Activity
 * given at construction launches the control and receives its result.
 */
package com.seldevo.coolcustomer.service;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：用服务器生成的交易流水号(tn)调起银联支付控件。
 * 控件把结果("pay_result": success/fail/cancel)交回调起它的Activity的onActivityResult，
 * 订单状态以服务器收到的银联通知为准
 */
public class Unionpay {

    // "00" 银联正式环境，"01" 测试环境
    private static final String MODE = "00";

    private Activity activity;

    public Unionpay(Activity activity) {
        this.activity = activity;
    }

    public void doPay(String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, MODE);
    }
}
