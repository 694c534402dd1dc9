// Stand-in for the UnionPay control's payment screen (com.unionpay.uppay.PayActivity): there is no UnionPay here, so nothing is paid; it closes at once and hands back "pay_result" = "cancel" to the caller's onActivityResult.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
