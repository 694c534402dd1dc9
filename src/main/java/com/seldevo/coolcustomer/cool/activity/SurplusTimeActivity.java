/*
 * Shows the user's remaining-time balance, fetched once from the server through
 * GET_USER_SURPLUSTIME when the screen loads. The reply string goes into the balance TextView
 * unchanged, and a failure only shows a toast. The record button opens
 * SurplusTimeRecordListActivity, but only when isLoginCenter() returns true.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

public class SurplusTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSurplusTimeBalance;

    private Button btnSurplusTimeRecord;

    /**
     * initData registers its listener on btnSurplusTimeRecord, so that field depends on these
     * lookups.
     */
    private void assignViews() {
        tvSurplusTimeBalance = (TextView) findViewById(R.id.tv_surplus_time_balance);
        btnSurplusTimeRecord = (Button) findViewById(R.id.btn_surplus_time_record);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_surplus_time);
    }

    @Override
    protected void initView() {
        assignViews();
    }

    @Override
    protected void initData() {
        btnSurplusTimeRecord.setOnClickListener(this);
        loadDataFromServer();
    }

    /**
     * Public and repeatable: each call sends a fresh request, and each reply overwrites the
     * displayed balance.
     */
    public void loadDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.GET_USER_SURPLUSTIME.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.GET_USER_SURPLUSTIME);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            case GET_USER_SURPLUSTIME:
                // The request was sent with String.class, so the content is the balance text as
                // the server formatted it.
                String balance = (String) response.getResultContent();
                tvSurplusTimeBalance.setText(balance);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        super.onRequestFailure(response);
        switch (response.getRequestAction()) {
            case GET_USER_SURPLUSTIME:
                showToast(response.getMessage());
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_surplus_time_record:
                // When isLoginCenter() returns false the click does nothing here.
                if (isLoginCenter()) {
                    startActivity(SurplusTimeRecordListActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
