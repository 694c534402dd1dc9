/*
 * Password-reset screen built on the registration screen. It reuses the inherited views,
 * verification-code countdown and request helpers, and changes only the title, the button's look,
 * and which request actions the clicks and callbacks use.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.graphics.Color;
import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

/**
 * 忘记密码
 * 
 * @Package com.seldevo.coolcustomer.cool.activity
 * @ClassName: UserForgetPwdActivity
 * 
 */
public class UserForgetPwdActivity extends UserRegisterActivity {


	@Override
	protected void initView() {
		super.initView();
		setTitleText(R.string.title_reset_pwd_activity);
		btnUserRegisterConfirm.setText("找回密码");
		// The user protocol section is hidden and the confirm button is restyled for the reset
		// flow.
		hideUserProtocol();
		btnUserRegisterConfirm.setBackgroundResource(R.drawable.radius_tran);
		btnUserRegisterConfirm.setTextColor(Color.parseColor("#fe7846"));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden before any click is dispatched.
		hideSoftInputFromWindow(v);
		switch (v.getId()) {
		case R.id.btn_user_register_getIdCode:// 获取验证码
			requestIdCode(RequestAction.GET_REGISTER_FINDPWD_ID_CODE);
			break;

		case R.id.btn_user_register_confirm:// 找回密码
			// 请求服务器
			requestUserAction(Action.reset_pwd,
					RequestAction.REQUEST_USER_FINDPWD_REGISTER, null);
			break;
		}
	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		switch (success.getRequestAction()) {
		case GET_REGISTER_FINDPWD_ID_CODE:// 获取验证码
			// The countdown starts only after the server confirms the code request, so a failed
			// request does not start it.
			mTimeCount.start();
			showToast((String) success.getResultContent());
			break;
		case REQUEST_USER_FINDPWD_REGISTER:// 找回密码
			showToast((String) success.getResultContent());
			finish();
			break;

		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		// Both actions fail the same way: the server's message is shown and the screen stays open.
		switch (failure.getRequestAction()) {
		case GET_REGISTER_FINDPWD_ID_CODE:// 获取验证码
		case REQUEST_USER_FINDPWD_REGISTER:// 找回密码
			showToast(failure.getMessage());
			break;
		}
	}

}
