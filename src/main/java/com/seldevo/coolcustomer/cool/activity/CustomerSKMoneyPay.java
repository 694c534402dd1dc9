/*
 * Lets the user type a custom recharge amount and, if it is not blank after trimming, passes it as
 * text under key skMoney to ChoosePayStyleActivity and closes this screen.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;

public class CustomerSKMoneyPay extends BaseActivity implements View.OnClickListener {

    private EditText etSkMoney;
    private Button btnNext;

    private void assignViews() {
        etSkMoney = (EditText) findViewById(R.id.et_sk_money);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_custom_skmoney_pay);
    }

    @Override
    protected void initView() {
        setTitleText("自定义充值");
        assignViews();
    }

    @Override
    protected void initData() {
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
            default:
                break;
        }
    }

    private void next() {
        // Only trimmed and checked for emptiness here; the typed text is passed on as is.
        String skMoney = etSkMoney.getText().toString().trim();
        if (TextUtils.isEmpty(skMoney)) {
            showToast("请输入充值金额");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("skMoney", skMoney);
            startActivity(ChoosePayStyleActivity.class, bundle);
            // finish takes this screen off the back stack, so going back from the payment choice
            // skips it.
            finish();
        }
    }
}
