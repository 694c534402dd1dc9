package com.seldevo.coolcustomer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.cool.activity.RechangeSetmealListActivity;
import com.seldevo.coolcustomer.cool.activity.UserRechangeRecrdListActivity;
import com.seldevo.coolcustomer.fragment.base.BaseFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * Shows the current user's balance, with buttons leading to recharge packages and recharge
 * records.
 */
public class UserSKMoneyFragment extends BaseFragment implements View.OnClickListener {
    private Button btn_pay_money;
    private Button btn_rechange_record;
    private TextView tv_balance;//用户余额
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_person_skmoney;
    }

    @Override
    protected void initView(View parentView) {
        tv_balance = (TextView) parentView.findViewById(R.id.tv_balance);
        btn_pay_money = (Button) parentView.findViewById(R.id.btn_pay_money);
        btn_rechange_record = (Button) parentView.findViewById(R.id.btn_rechange_record);
        // The balance is requested as soon as the views are bound; the success handler writes
        // tv_balance, so that lookup must come before this call.
        loadDataFromServer();
    }

    @Override
    protected void initData() {
        btn_pay_money.setOnClickListener(this);
        btn_rechange_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_money:
                startActivity(RechangeSetmealListActivity.class);
                break;
            case R.id.btn_rechange_record:
                startActivity(UserRechangeRecrdListActivity.class);
                break;
        }
    }

    /**
     * @desc 查询用户余额
     */
    public void loadDataFromServer() {
        // Parameters are stored on the shared REQUEST_BALANCE constant, so they are set again
        // right before every send.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.REQUEST_BALANCE.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.REQUEST_BALANCE);
    }

    /**
     * Any String event reloads the balance; the event's text itself is not read.
     */
    public void onEventMainThread(String info) {
        //收到事件后重新拉取余额
        loadDataFromServer();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_BALANCE:
                //刷新用户余额
                String balance = (String) success.getResultContent();
                // Double.valueOf throws NumberFormatException on non-numeric text, and in that
                // case the label is not updated either.
                BaseApplication.user.setUserBalance(Double.valueOf(balance));
                tv_balance.setText(balance);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        // Only balance failures show a toast here; other actions are left to the base class.
        switch (failure.getRequestAction()) {
            case REQUEST_BALANCE:
                showToast(failure.getMessage());
                break;
        }
    }
}
