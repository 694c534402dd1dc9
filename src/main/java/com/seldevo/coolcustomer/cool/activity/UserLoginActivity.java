/*
 * Runs the login screen, offering phone and password login as well as QQ and WeChat sign-in
 * through umengUtils. Each path ends in a POST request whose result comes back to onRequestSuccess
 * or onRequestFailure, keyed by its RequestAction. The password path checks the fields, hashes the
 * password and sends REQUEST_USER_LOGIN, while the third-party paths gather an openid and a
 * profile in callbacks before doLogin sends one of two BYTHIRD actions. On success the returned
 * UserInfoVo becomes BaseApplication.user, is saved locally and posted on eventBus, and the home
 * screen opens before this one finishes. The open_id and userInfoVoByThird fields carry state from
 * the callbacks to the request and its handlers, so they must be set before a third-party response
 * arrives.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.HomeIndexActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.TintableImageView;
import com.seldevo.umeng.login.LoginCallBackListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserLoginActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * WeChat API handle created in initView; it is used only to check the installed app's
     * supported API level before a WeChat login.
     */
    private IWXAPI api;
    private EditText etUserLoginUsername;
    private EditText etUserLoginPwd;
    private Button btnUserCenterDoLogin;
    private Button tvUserLoginToRegister;
    private TextView tvUserLoginToResetPwd;
    private TintableImageView tivUserOauthQq;
    private TintableImageView tivUserOauthWeibo;
    private TintableImageView tivUserOauthWeixin;
    private LayoutHelper layoutHelper;

    /**
     * Profile from the latest QQ or WeChat callback; its avatar and sex are copied onto the
     * server's user in onRequestSuccess, so it must be non-null when a third-party login response
     * arrives.
     */
    private UserInfoVo userInfoVoByThird;
    /**
     * Openid from the Bundle callback; doLogin sends it, and onRequestFailure passes it to a
     * registration screen when no account is bound.
     */
    public String open_id;

    private void assignViews() {
        etUserLoginUsername = (EditText) findViewById(R.id.et_user_login_username);
        etUserLoginPwd = (EditText) findViewById(R.id.et_user_login_pwd);
        btnUserCenterDoLogin = (Button) findViewById(R.id.btn_user_center_doLogin);
        tvUserLoginToRegister = (Button) findViewById(R.id.tv_user_login_toRegister);
        tvUserLoginToResetPwd = (TextView) findViewById(R.id.tv_user_login_toResetPwd);
        tivUserOauthQq = (TintableImageView) findViewById(R.id.tiv_user_oauth_qq);
        tivUserOauthWeixin = (TintableImageView) findViewById(R.id.tiv_user_oauth_weixin);
        tivUserOauthWeibo = (TintableImageView) findViewById(R.id.tiv_user_oauth_weibo);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_login);
        // Scaling runs on the content root after the layout is inflated, so it reaches every view
        // from activity_user_login.
        layoutHelper = new LayoutHelper(this);
        layoutHelper.scaleView(findViewById(android.R.id.content));
    }

    @Override
    protected void initView() {
        assignViews();
        setTitleText("登录");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
    }

    @Override
    protected void initData() {

        // Fills the phone field with the name of the last UserInfoVo stored by LitePal, which
        // onRequestSuccess saves after each successful login; with no stored user the field stays
        // empty.
        UserInfoVo userInfo = DataSupport.findLast(UserInfoVo.class);
        if (userInfo != null) {
            etUserLoginUsername.setText(userInfo.getUserName());
        }

        tivUserOauthQq.setOnClickListener(this);
        tivUserOauthWeibo.setOnClickListener(this);
        tivUserOauthWeixin.setOnClickListener(this);
        btnUserCenterDoLogin.setOnClickListener(this);
        tvUserLoginToRegister.setOnClickListener(this);
        tvUserLoginToResetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the view id is dispatched.
        hideSoftInputFromWindow(v);

        switch (v.getId()) {
            case R.id.tv_user_login_toResetPwd:
                startActivity(UserForgetPwdActivity.class);
                break;

            case R.id.btn_user_center_doLogin:
                requestUserLogin();
                break;

            case R.id.tv_user_login_toRegister:
                startActivity(UserRegisterActivity.class);
                break;
            case R.id.tiv_user_oauth_qq:
                umengUtils.loginForQQ(new LoginCallBackListener<UserInfoVo>() {
                    @Override
                    public void onComplete(Map<String, Object> userInfoMap) {
                        LogUtils.d("QQ授权成功返回用户信息---->" + userInfoMap.toString());
                        userInfoVoByThird = new UserInfoVo();
                        userInfoVoByThird.setUserNick((String) userInfoMap.get("screen_name"));
                        userInfoVoByThird.setUserAvatar((String) userInfoMap.get("profile_image_url"));
                        if (userInfoMap.get("gender").equals("男")) userInfoVoByThird.setUserSex
                                (0);
                            else userInfoVoByThird.setUserSex(1);

                        doLogin(Auth.qq);
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        userInfoVoByThird = new UserInfoVo();
                        open_id = bundle.getString("openid");
                        userInfoVoByThird.setOpenId_QQ(open_id);
                        LogUtils.d("QQ--openid--->" + open_id);
                    }

                    @Override
                    public UserInfoVo getUser() {
                        return userInfoVoByThird;
                    }
                });
                break;
            case R.id.tiv_user_oauth_weixin:
                // Minimum WeChat API level that supports this login
                boolean isPaySupported =  api.getWXAppSupportAPI() >= 570425345;
                // When the installed WeChat reports a lower API level, or none, only a toast is
                // shown and no login starts.
                if (isPaySupported) {
                    umengUtils.loginForWeiXin(new LoginCallBackListener<UserInfoVo>() {
                        @Override
                        public void onComplete(Map<String, Object> userInfoMap) {
                            LogUtils.d("微信授权成功--->" + userInfoMap.toString());
                            userInfoVoByThird = new UserInfoVo();
                            userInfoVoByThird.setUserNick((String) userInfoMap.get
                                    ("nickname"));
                            userInfoVoByThird.setUserAvatar((String) userInfoMap.get
                                    ("headimgurl"));
                            if (userInfoMap.get("sex").equals(1)) userInfoVoByThird.setUserSex
                                    (0);
                            else if (userInfoMap.get("sex").equals(2)) userInfoVoByThird
                                    .setUserSex(1);
                            doLogin(Auth.wx);
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            userInfoVoByThird = new UserInfoVo();
                            open_id = bundle.getString("openid");
                            userInfoVoByThird.setOpenId_WX(open_id);
                            LogUtils.d("WX--openid--->" + open_id);
                        }

                        @Override
                        public UserInfoVo getUser() {
                            return userInfoVoByThird;
                        }
                    });
                } else {
                    showToast(getString(R.string.lab_no_wx));
                }
            default:
                break;
        }
    }

    /**
     * Selects which openId parameter key and which request action doLogin uses.
     */
    public enum Auth { qq, wx }

    /**
     * Starts from the SignUtils base parameters and adds only the openid. For example, Auth.wx
     * puts open_id under userInfo.openId_WX and sends REQUEST_USER_LOGIN_BYTHIRD_WX, whose result
     * reaches the matching WX cases below. The parameters are attached to the action because
     * sendPostRequest receives only the action and the result type.
     */
    private void doLogin(Auth auth) {
        Map<String, Object> parameters = SignUtils.getParameters();
        if (auth == Auth.qq) {
            parameters.put("userInfo.openId_QQ", open_id);
            RequestAction.REQUEST_USER_LOGIN_BYTHIRD.parameter.setParameters(parameters);
            sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN_BYTHIRD);
        }
        if (auth == Auth.wx) {
            parameters.put("userInfo.openId_WX", open_id);
            RequestAction.REQUEST_USER_LOGIN_BYTHIRD_WX.parameter.setParameters(parameters);
            sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN_BYTHIRD_WX);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        // Base handling runs first, then the action tells which of the three logins finished.
        super.onRequestSuccess(responseSuccess);
        // 登录返回数据
        switch (responseSuccess.getRequestAction()) {
            case REQUEST_USER_LOGIN:

                // 禁用登录按钮
                btnUserCenterDoLogin.setEnabled(false);
                btnUserCenterDoLogin.setText("正在登录中...");

                // The server's user becomes the app-wide current user and is saved, which is the
                // record initData reads back next time.
                final UserInfoVo userInfo = (UserInfoVo) responseSuccess.getResultContent();
                BaseApplication.user = userInfo;
                userInfo.save();

                eventBus.post(userInfo);
                startActivity(HomeIndexActivity.class);

                String userName = userInfo.getUserName();

                // The chat login uses the user name as both account and password; its callbacks
                // finish the activity on success and ignore progress and errors.
                EMChatManager.getInstance().login(userName, userName, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onProgress(int arg0, String arg1) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                });


                // This finish runs at once, without waiting for the chat login callback.
                finish();
                break;
            case REQUEST_USER_LOGIN_BYTHIRD:

                // The profile from the QQ callback supplies avatar and sex, replacing the server's
                // values before the local save.
                UserInfoVo user = (UserInfoVo) responseSuccess.getResultContent();
                BaseApplication.user = user;
                user.setUserAvatar(userInfoVoByThird.getUserAvatar());
                user.setUserSex(userInfoVoByThird.getUserSex());
                user.save();

                eventBus.post(user);
                startActivity(HomeIndexActivity.class);
                finish();
                break;
            case REQUEST_USER_LOGIN_BYTHIRD_WX:

                // Same as the QQ case, using the profile gathered by the WeChat callback.
                UserInfoVo userWx = (UserInfoVo) responseSuccess.getResultContent();
                BaseApplication.user = userWx;
                userWx.setUserAvatar(userInfoVoByThird.getUserAvatar());
                userWx.setUserSex(userInfoVoByThird.getUserSex());
                userWx.save();

                eventBus.post(userWx);
                startActivity(HomeIndexActivity.class);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        // The bundle is filled only when a third-party failure leads to a registration screen.
        Bundle bundle = new Bundle();
        switch (responseFailure.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                showToast(responseFailure.getMessage());
                // Closes the dialog opened by requestUserLogin; the third-party paths open no
                // dialog, so they close none.
                closeDialog();
                break;
            case REQUEST_USER_LOGIN_BYTHIRD:
                String message = responseFailure.getMessage();
                // Only the "account not bound, please register" message opens AuthRegisticActivity
                // with the openid; the "server busy" message and any other message only show a
                // toast.
                if (message.equals("服务器繁忙，请稍后再试！")) {
                    showToast(message);
                } else if (message.equals("该平台暂未绑定账号，请先注册绑定！")) {
                    showToast(message);
                    bundle.putString("openid", open_id);
                    startActivity(AuthRegisticActivity.class, bundle);
                } else {
                    LogUtils.d("aaa");
                    showToast(message);
                }
                break;
            case REQUEST_USER_LOGIN_BYTHIRD_WX:
                String messages = responseFailure.getMessage();
                // For WeChat, every message except "server busy" opens AuthRegisticForWXActivity
                // with the openid after the toast.
                if (messages.equals("服务器繁忙，请稍后再试！")) {
                    showToast(messages);
                } else {
                    showToast(messages);
                    bundle.putString("openid", open_id);
                    startActivity(AuthRegisticForWXActivity.class, bundle);
                }

        }

    }

    /**
     * 请求用户登录
     */
    protected void requestUserLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty and shows a prompt
        // instead of sending.
        String userPhone = etUserLoginUsername.getText().toString().trim();
        String userPwd = etUserLoginPwd.getText().toString().trim();

        // 1.判断手机号
        if (TextUtils.isEmpty(userPhone)) {
            showToast("请输入手机号");
        }
        // 2.判断密码
        else if (TextUtils.isEmpty(userPwd)) {
            showToast("请输入密码");
        } else {
            // The dialog stays up until onRequestFailure closes it, or until onDestroy closes it
            // after a successful login finishes the screen.
            showDialog("登录中");

            // Only the MD5 hash of the password is sent, under userInfo.userPwd, with the phone
            // number as userInfo.userName.
            userPwd = MD5Utils.MD5(userPwd);

            // 发送post请求，传入的是键值对参数
            Map<String, Object> parameters = SignUtils.getParameters();
            parameters.put("userInfo.userName", userPhone);
            parameters.put("userInfo.userPwd", userPwd);

            // The parameters are stored on the REQUEST_USER_LOGIN action because sendPostRequest
            // receives only the action.
            RequestAction.REQUEST_USER_LOGIN.parameter.setParameters(parameters);

            sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open so it does not outlive the activity.
        closeDialog();
    }
}
