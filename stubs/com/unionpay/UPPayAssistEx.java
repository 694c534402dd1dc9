// Stand-in for the UnionPay payment control (com.unionpay.UPPayAssistEx): like the control it opens its payment screen (uppay.PayActivity) for request code 10; that screen pays nothing and answers "pay_result" = "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    /**
     * @param orderInfo the transaction number (tn) the merchant server got from UnionPay
     * @param mode      "00" production, "01" test
     */
    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
