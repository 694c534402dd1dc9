/*
 * Process-wide singleton that builds an Alipay order string, signs it with the merchant RSA key,
 * runs PayTask on a background thread and hands the parsed result to a PayListener on the main
 * thread. A listener must be set, through setListener or getInstance(listener), before pay,
 * because handleResult calls it directly. The listener field is shared, so only the most recently
 * set listener receives a result, even one from an earlier pay call.
 */
package com.seldevo.coolcustomer.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.seldevo.coolcustomer.http.RequestUrls;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * 支付宝支付：拼接订单信息并用商户私钥签名，调起支付宝，支付结果在主线程交给PayListener
 * (resultStatus 9000 成功，8000 等待确认，其余为失败/取消)
 */
public class PayService {

    // 商户PID、收款账号、PKCS8格式的RSA私钥，由商户配置
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

    public interface PayListener {
        void onPaySuccess(String info);

        void onPayWait(String waitInfo);

        void onPayError(String errInfo);
    }

    private static PayService instance;

    private PayListener listener;
    /**
     * Bound to the main looper, so results posted from the payment thread reach the listener on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /**
     * 取得支付服务并把支付结果交给listener
     */
    public static PayService getInstance(PayListener listener) {
        // Replaces any previously set listener for all later results.
        PayService payService = getInstance();
        payService.setListener(listener);
        return payService;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * 商品订单支付
     */
    public void pay(Activity activity, String orderNo, double money, String payFrom) {
        // Argument order differs from the five-argument overload, where money comes last.
        pay(activity, orderNo, "商品订单支付", payFrom, money);
    }

    /**
     * @param subject 商品名称
     * @param payFrom 支付来源(shopPay、czPay、dvPay、cloudPay)，作为订单描述随异步通知回到服务器
     * @param money   金额，元
     */
    public void pay(final Activity activity, String orderNo, String subject, String payFrom, double money) {
        String orderInfo = getOrderInfo(orderNo, subject, payFrom, money);
        // The signature covers exactly orderInfo; sign and sign_type are appended afterwards in
        // the same quoted key="value" form.
        final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
        // PayTask.pay会阻塞，不能在主线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(payInfo, true);
                // Posted back to the main thread so listener callbacks can update views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result);
                    }
                });
            }
        }).start();
    }

    private String getOrderInfo(String orderNo, String subject, String payFrom, double money) {
        // total_fee is formatted with Locale.US to two decimals, so 12.5 becomes 12.50, and a
        // device locale that uses commas cannot change the decimal separator.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + payFrom + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", money) + "\""
                + "&notify_url=\"" + RequestUrls.ALIPAY_ASYNC_CALLBACK_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /**
     * SHA1withRSA签名并URL编码；私钥不可用时签名为空，由支付宝返回失败
     */
    private String sign(String content) {
        try {
            // Decoding, key parsing and signing sit in one try block, so an exception from any of
            // them is logged and gives the same result.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // Base64 without line wraps, then URL-encoded as UTF-8; for example, + becomes %2B and
            // / becomes %2F.
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            Log.e("PayService", "sign failed", e);
            return "";
        }
    }

    /**
     * 结果形如 resultStatus={9000};memo={...};result={...}
     */
    private void handleResult(String result) {
        // status is null when the result has no resultStatus part, and null falls through to the
        // generic failure branch.
        String status = getValue(result, "resultStatus");
        if ("9000".equals(status)) {
            listener.onPaySuccess("支付成功");
        } else if ("8000".equals(status)) {
            listener.onPayWait("支付结果确认中");
        } else if ("6001".equals(status)) {
            listener.onPayError("支付已取消");
        } else {
            listener.onPayError("支付失败");
        }
    }

    private static String getValue(String result, String key) {
        String prefix = key + "={";
        // Splits on ';' and returns the first part shaped like key={...} with the braces stripped;
        // resultStatus={9000} gives 9000. If no part matches, it returns null.
        for (String part : result.split(";")) {
            if (part.startsWith(prefix) && part.endsWith("}")) {
                return part.substring(prefix.length(), part.length() - 1);
            }
        }
        return null;
    }
}
