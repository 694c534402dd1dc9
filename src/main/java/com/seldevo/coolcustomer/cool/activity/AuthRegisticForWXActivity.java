/*
 * WeChat variant of the register screen, differing from the QQ one only in tagging the
 * registration Action.wx. It reuses the parent's layout and setup and reads an openid from the key
 * openid. The code button sends a registration code request, and confirm sends a third-party
 * registration carrying that openid. A successful registration sets RESULT_OK and finishes; a code
 * success or any failure just shows a toast.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

/**
 * 用户注册 微信授权 View
 */
public class AuthRegisticForWXActivity extends UserRegisterActivity {
    private String openid;

    @Override
    public void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // An absent extra yields an empty openid, which requestUserAction still receives
        // unchanged.
        openid = getString("openid", "");
    }

    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_REGISTER_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(Action.wx, RequestAction.REQUEST_USER_REGISTER_FORTHIRD,openid);
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            // The server's text is toasted before finish, so it appears over the calling screen.
            case REQUEST_USER_REGISTER_FORTHIRD:
                showToast((String) response.getResultContent());
                setResult(RESULT_OK);
                finish();
                break;
            case GET_REGISTER_ID_CODE:
                showToast((String) response.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        super.onRequestFailure(response);
        switch (response.getRequestAction()) {
            case REQUEST_USER_REGISTER_FORTHIRD:
                showToast(response.getMessage());
                break;
            case GET_REGISTER_ID_CODE:
                showToast(response.getMessage());
                break;
        }
    }
}
