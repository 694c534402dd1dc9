/*
 * Runs WeChat Pay in two steps. requestWeiXin posts the order to the unified-order action and asks
 * for the response parsed as WeixinBean. Once the screen receives that response, it calls
 * wxSuccess, which closes the progress dialog and hands the bean to WeixinPayPort.
 */
package com.seldevo.coolcustomer.service.weixinpay;

import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.QrProgressDialog;

import java.util.Map;

/**
 * 微信支付的两步：requestWeiXin 向服务器统一下单(REQUEST_WXUNIFIED_RESULT)，
 * 界面收到下单结果后调用 wxSuccess 调起微信
 */
public class WeixinPayUtil {

    private static WeixinPayUtil instance;

    public static synchronized WeixinPayUtil getInstance() {
        if (instance == null) {
            instance = new WeixinPayUtil();
        }
        return instance;
    }

    /**
     * @param totalFee 金额，元
     * @param payFrom  支付来源，如 dvPay、cloudPay
     */
    public void requestWeiXin(BaseActivity activity, String orderNo, double totalFee, String payFrom) {
        // Starts from SignUtils' base parameter map and adds the order fields on top.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("wxPayDto.orderNo", orderNo);
        params.put("wxPayDto.totalFee", totalFee);
        params.put("wxPayDto.pay_from", payFrom);
        // The parameters are stored on the shared enum constant, so setting them and sending must
        // happen together; a later call overwrites them.
        RequestAction.REQUEST_WXUNIFIED_RESULT.parameter.setParameters(params);
        activity.sendPostRequest(WeixinBean.class, RequestAction.REQUEST_WXUNIFIED_RESULT);
    }

    /**
     * 关闭提交时的进度框，用下单结果调起微信支付
     */
    public void wxSuccess(BaseActivity activity, ResponseSuccess success) {
        QrProgressDialog.removeProgressDialog(activity);
        // The cast depends on the response having been parsed as WeixinBean, which is the class
        // requestWeiXin passed to sendPostRequest.
        WeixinPayPort.getWeixinPayPort().weixinPay(activity, (WeixinBean) success.getResultContent());
    }
}
