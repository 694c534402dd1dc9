// Stand-in for the Alipay SDK payment call (com.alipay.sdk.app.PayTask): there is no Alipay client here, so no payment is ever made and every call ends unpaid, answered as a payment the user cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Like the SDK, blocks its caller (not for the main thread) and answers "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String payInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
