/*
 * Shows whether the signed-in user has QQ and WeChat accounts linked, and lets them link or unlink
 * each one. initData loads the link state from the server. Each server reply arrives in
 * onRequestSuccess or onRequestFailure, keyed by RequestAction, and a successful link or unlink
 * reloads the state so the buttons redraw. Unlinking posts the stored openId straight away.
 * Linking first runs the Umeng QQ or WeChat login, whose callbacks fill userInfoVoByThird and the
 * open_id field before doLogin posts the bind request.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.UserAuthVo;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.umeng.login.LoginCallBackListener;

import java.util.Map;

/**
 * @Description: 用户 第三方认证页面
 * @FileName: com.seldevo.coolcustomer.cool.activity.UserAuthActivity.java
 */
public class UserAuthActivity extends BaseActivity implements View.OnClickListener {

	private Button btnAuthQq, btnAuthWx;//qq 微信
	private UserAuthVo userAuthVo;//认证成功实体
	private UserInfoVo userInfoVoByThird;//第三方用户登录信息
	/**
	 * Written by the login callbacks' onComplete(Bundle) and read by doLogin as the openId to
	 * bind, so it holds the openid from whichever platform was authorized last.
	 */
	public String open_id;

	private void assignViews() {
		btnAuthQq = (Button)findViewById(R.id.btn_auth_qq);
		btnAuthWx = (Button)findViewById(R.id.btn_auth_wx);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_person_auth);
	}

	@Override
	protected void initView() {
		assignViews();
	}

	@Override
	protected void initData() {
		btnAuthQq.setOnClickListener(this);
		btnAuthWx.setOnClickListener(this);

		getListDataFromServer();
	}

	private void getListDataFromServer() {
		Map<String, Object> params = SignUtils.getParameters();
		params.put("userInfo.userId", BaseApplication.user.getUserId());
		// The parameters are stored on the shared RequestAction constant, and sendPostRequest is
		// then given that same constant.
		RequestAction.SELECT_THIRD_LIST.parameter.setParameters(params);
		sendPostRequest(UserAuthVo.class, RequestAction.SELECT_THIRD_LIST);
	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		super.onRequestSuccess(success);

		switch (success.getRequestAction()) {
		case SELECT_THIRD_LIST:
			// Kept in a field because onClick reads the YES flags from it to choose between link
			// and unlink.
			userAuthVo = (UserAuthVo)success.getResultContent();
			initUIData(userAuthVo);
			break;

		case DEL_BANGDING_THIRD://取消绑定 请求数据成功
			showToast((String)success.getResultContent());
			// Reloading after an unlink or link is what switches the button text and colour; no
			// button state is changed locally.
			getListDataFromServer();
			break;

		case REQUEST_USER_BANGDING_THIRD: //绑定第三方平台
			showToast((String)success.getResultContent());
			getListDataFromServer();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		super.onRequestFailure(failure);

		switch (failure.getRequestAction()) {
		case SELECT_THIRD_LIST:
			showToast(failure.getMessage());
			break;
		case DEL_BANGDING_THIRD: //取消绑定 请求数据失败
			showToast(failure.getMessage());
			break;
		case REQUEST_USER_BANGDING_THIRD:
			showToast(failure.getMessage());
			break;
		default:
			break;
		}
	}

	/**
	 * A flag of exactly "YES" means linked, so the button turns gray with "取消绑定" (unlink); any
	 * other value gives the red "绑定" (link) style. A null userAuthVo leaves both buttons as they
	 * are.
	 */
	private void initUIData(UserAuthVo userAuthVo) {
		if (userAuthVo != null) {
			if (userAuthVo.getOpenId_QQ().equals("YES")) {
				btnAuthQq.setBackgroundResource(R.drawable.shape_line_gray);
				btnAuthQq.setText("取消绑定");
				btnAuthQq.setTextColor(getResourceColor(R.color.color_5e));
			} else {
				btnAuthQq.setBackgroundResource(R.drawable.shape_line);
				btnAuthQq.setText("绑定");
				btnAuthQq.setTextColor(getResourceColor(R.color.lightRed));
			}

			if (userAuthVo.getOpenId_WX().equals("YES")) {
				btnAuthWx.setBackgroundResource(R.drawable.shape_line_gray);
				btnAuthWx.setText("取消绑定");
				btnAuthWx.setTextColor(getResourceColor(R.color.color_5e));
			} else {
				btnAuthWx.setBackgroundResource(R.drawable.shape_line);
				btnAuthWx.setText("绑定");
				btnAuthWx.setTextColor(getResourceColor(R.color.lightRed));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until the first SELECT_THIRD_LIST reply has set userAuthVo.
		if (userAuthVo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_auth_qq:
			doAuth(userAuthVo.getOpenId_QQ(), Action.qq);
			break;

		case R.id.btn_auth_wx:
			doAuth(userAuthVo.getOpenId_WX(), Action.wx);
			break;
		}
	}

	/**
	 * isBinding is the platform's YES flag from the last loaded state. "YES" sends
	 * DEL_BANGDING_THIRD with the openId held on BaseApplication.user. Any other value starts a
	 * platform login: qq goes to QQ and every other action to WeChat.
	 */
	private void doAuth(String isBinding, Action action) {
		if (isBinding.equals("YES")) {
			Map<String, Object> params = SignUtils.getParameters();
			params.put("userInfo.userId", BaseApplication.user.getUserId());
			if (action == Action.qq) {
				params.put("userInfo.openId_QQ", BaseApplication.user.getOpenId_QQ());
			}

			if (action == Action.wx) {
				params.put("userInfo.openId_WX", BaseApplication.user.getOpenId_WX());
			}

			RequestAction.DEL_BANGDING_THIRD.parameter.setParameters(params);
			sendPostRequest(String.class, RequestAction.DEL_BANGDING_THIRD);
		} else {

			if (action == Action.qq) {
				umengUtils.loginForQQ(new LoginCallBackListener<UserInfoVo>() {
					/**
					 * 获取返回的openId 等
					 */
					@Override
					public void onComplete(Bundle bundle) {
						// The QQ user-info callback below writes into this object without creating
						// it, so it needs this callback to have run first.
						userInfoVoByThird = new UserInfoVo();
						open_id = bundle.getString("openid");
						userInfoVoByThird.setOpenId_QQ(open_id);
						LogUtils.d("QQ--openid--->" + open_id);
					}

					/**
					 * 获取用户信息
					 */
					@Override
					public void onComplete(Map<String, Object> userInfo) {
						LogUtils.d("QQ授权成功返回用户信息---->" + userInfo.toString());
						userInfoVoByThird.setUserNick((String)userInfo.get("screen_name"));
						userInfoVoByThird.setUserAvatar((String)userInfo.get("profile_image_url"));
						// QQ gender "男" maps to 0 and any other value to 1.
						if (userInfo.get("gender").equals("男")) {
							userInfoVoByThird.setUserSex(0);
						} else {
							userInfoVoByThird.setUserSex(1);
						}
						doLogin(userInfoVoByThird, Auth.qq);
					}

					@Override
					public UserInfoVo getUser() {
						return userInfoVoByThird;
					}
				});

			} else {
				umengUtils.loginForWeiXin(new LoginCallBackListener<UserInfoVo>() {
					/**
					 * 获取返回的openId 等
					 */
					@Override
					public void onComplete(Bundle bundle) {
						userInfoVoByThird = new UserInfoVo();
						open_id = bundle.getString("openid");
						userInfoVoByThird.setOpenId_WX(open_id);
						LogUtils.d("WX--openid--->" + open_id);

					}

					/**
					 * 获取用户信息
					 */
					@Override
					public void onComplete(Map<String, Object> userInfo) {
						LogUtils.d("微信授权成功--->" + userInfo.toString());
						// The WeChat record is created afresh here, so the openid from the
						// callback above survives only in the open_id field, which is what doLogin
						// sends.
						userInfoVoByThird = new UserInfoVo();
						userInfoVoByThird.setUserNick((String)userInfo.get("nickname"));
						userInfoVoByThird.setUserAvatar((String)userInfo.get("headimgurl"));
						// WeChat sex 1 maps to 0 and sex 2 maps to 1; any other value leaves the
						// sex unset.
						if (userInfo.get("sex").equals(1)) {
							userInfoVoByThird.setUserSex(0);
						} else if (userInfo.get("sex").equals(2)) {
							userInfoVoByThird.setUserSex(1);
						}
						doLogin(userInfoVoByThird, Auth.wx);
					}

					@Override
					public UserInfoVo getUser() {
						return userInfoVoByThird;
					}
				});
			}

		}
	}

	/**
	 * The bind request carries the user id and the open_id field under the chosen platform's key;
	 * the nickname, avatar and sex in the passed record are not sent.
	 */
	private void doLogin(UserInfoVo userInfoVoByThird, Auth auth) {
		Map<String, Object> params = SignUtils.getParameters();
		params.put("userInfo.userId", BaseApplication.user.getUserId());
		if (auth == Auth.qq) {
			params.put("userInfo.openId_QQ", open_id);
		}
		if (auth == Auth.wx) {
			params.put("userInfo.openId_WX", open_id);
		}

		RequestAction.REQUEST_USER_BANGDING_THIRD.parameter.setParameters(params);
		sendPostRequest(String.class, RequestAction.REQUEST_USER_BANGDING_THIRD);
	}

	/**
	 * Auth picks the platform for doLogin and Action picks it for doAuth; both have the same two
	 * values.
	 */
	public enum Auth {
		qq,
		wx
	}

	public enum Action {
		qq,
		wx
	}

}
