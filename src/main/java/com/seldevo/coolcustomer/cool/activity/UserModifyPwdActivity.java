/*
 * Reuses the registration screen as a password change screen: after the parent's setup it hides
 * the user protocol, locks the phone field, relabels the confirm button and hides one row. Clicks
 * send either a verification code request or a password reset. A successful code request starts
 * the countdown, and a successful reset shows the server's message and closes the screen.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

/**
 * 更改登录密码
 */
public class UserModifyPwdActivity extends UserRegisterActivity{
    @Override
    protected void initView() {
        // The parent's setup runs first so the changes below apply to its prepared screen.
        super.initView();
        hideUserProtocol();
        etUserRegisterTel.setFocusable(false);
        btnUserRegisterConfirm.setText("修改密码");
        findViewById(R.id.liner).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every click before dispatching by id.
        hideSoftInputFromWindow(v);
        switch (v.getId()){
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_REGISTER_UPDATE_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(Action.reset_pwd,RequestAction.REQUEST_USER_UPDATE_REGISTER,null);
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess result) {
        super.onRequestSuccess(result);
        switch (result.getRequestAction()){
            case GET_REGISTER_UPDATE_ID_CODE:
                // The countdown starts only after the server confirms that the code was sent.
                mTimeCount.start();
                showToast(result.getMessage());
                break;
            case REQUEST_USER_UPDATE_REGISTER:
                // The reset response content is cast to String and shown as the toast text.
                showToast((String) result.getResultContent());
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure info) {
        super.onRequestFailure(info);
        switch (info.getRequestAction()){
            case REQUEST_USER_UPDATE_REGISTER:
                showToast(info.getMessage());
                break;
        }
    }
}
