/*
 * Checks the 4-digit privacy password that the user enters against the latest stored PrivacyBean,
 * reusing the entry screen from UserPrivacyPwdOpenActivity. On a match it logs in again with the
 * stored user's name and password and goes to the home screen, or goes home directly when no user
 * is stored. The "forget password" link deletes all stored users and opens the login screen
 * instead.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.HomeIndexActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.PrivacyBean;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserPrivacyPwdCheckActivity extends UserPrivacyPwdOpenActivity implements TextWatcher, View.OnClickListener {

    private String privacyPwd;
    private UserInfoVo userInfo;

    @Override
    protected void initView() {
        super.initView();
        mTitle.setText(R.string.title_confirm_pwd);
        // Takes the most recently saved privacy record; this screen expects one to exist when it
        // is opened.
        PrivacyBean privacyBean = DataSupport.findLast(PrivacyBean.class);
        privacyPwd = privacyBean.getPrivacyPwd();

        // Only this subclass shows the "forget password" link.
        tv_privacy_forget_pwd.setVisibility(View.VISIBLE);

        tv_privacy_forget_pwd.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        privacyRightImg.setVisibility(View.GONE);
        // Null when no user is stored, which makes afterTextChanged skip the login request and
        // open the home screen directly.
        userInfo = DataSupport.findLast(UserInfoVo.class);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Checks only at exactly four characters; for example, "123" waits for one more digit.
        if (editable.length() == 4) {
            String pwd1 = editable.toString().trim();
            if (!privacyPwd.equals(pwd1)) {
                showToast("密码错误");
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.edittext_anim);
                piv_privacy_pwd.startAnimation(animation);
                // Clearing the field calls afterTextChanged again with length 0, which does not
                // trigger another check.
                piv_privacy_pwd.setText("");
            } else {
                if (userInfo != null) {
                    toCheckLogin();
                } else {
                    startActivity(HomeIndexActivity.class);
                    finish();
                }
            }
        }
    }

    private void toCheckLogin() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userName", userInfo.getUserName());
        // Sends the password exactly as it was saved with the user record, without hashing it
        // again.
        params.put("userInfo.userPwd", userInfo.getUserPwd());
        RequestAction.REQUEST_USER_LOGIN.parameter.setParameters(params);
        // A short 3-second (3 * 1000 ms) timeout, so a slow network surfaces through
        // onRequestFailure quickly.
        setTimeOut(3 * 1000);
        sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                final UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                BaseApplication.user=userInfo;
                // Saves the refreshed server copy before leaving, so later findLast calls see it.
                userInfo.save();
                startActivity(HomeIndexActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy_forget_pwd:
                // Removing every stored user means the next password check takes the no-user
                // branch.
                DataSupport.deleteAll(UserInfoVo.class);
                startActivity(UserLoginActivity.class);
                finish();
                break;
        }
    }
}
