/*
 * Signs a user in either with a phone number and password or through QQ or WeChat authorization,
 * then stores the returned user and closes the screen. The login button first asks for phone-state
 * and storage permissions, and only when both are granted does requestUserLogin send
 * REQUEST_USER_LOGIN. For third-party login, the Bundle callback stores the openid in open_id, and
 * the Map callback fills userInfoVoByThird with profile data and calls doLogin, which reads
 * open_id, so the openid must already be set when the Map callback runs. onRequestSuccess sets
 * BaseApplication.user, saves the user with LitePal, posts it on eventBus and finishes.
 * onRequestFailure shows the server message and, for unbound third-party accounts, opens a
 * registration screen with the openid.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.utils.PermissionHelper;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.TintableImageView;
import com.seldevo.umeng.login.LoginCallBackListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserPersonCenterLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Picks which openid parameter name and which request action doLogin uses.
     */
    public enum Auth {
        qq, wx
    }

    private LayoutHelper layoutHelper;

    /**
     * 声明控件
     */
    private EditText etUserLoginUsername;
    private EditText etUserLoginPwd;
    private Button btnUserCenterDoLogin;
    private TextView tvUserLoginToRegister;
    private TextView tvUserLoginToResetPwd;
    private TintableImageView tivUserOauthQq;
    private TintableImageView tivUserOauthWeibo;
    private TintableImageView tivUserOauthWeixin;

    //获取用户对像
    private UserInfoVo userInfoVoByThird;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_login);

        // Scales the whole inflated layout, so it must run after setContentView has inflated the
        // layout.
        layoutHelper = new LayoutHelper(this);
        layoutHelper.scaleView(findViewById(android.R.id.content));
    }

    private void assignViews() {
        etUserLoginUsername = (EditText) findViewById(R.id.et_user_login_username);
        etUserLoginPwd = (EditText) findViewById(R.id.et_user_login_pwd);
        btnUserCenterDoLogin = (Button) findViewById(R.id.btn_user_center_doLogin);
        tvUserLoginToRegister = (TextView) findViewById(R.id.tv_user_login_toRegister);
        tvUserLoginToResetPwd = (TextView) findViewById(R.id.tv_user_login_toResetPwd);

        tivUserOauthQq = (TintableImageView) findViewById(R.id.tiv_user_oauth_qq);
        tivUserOauthWeixin = (TintableImageView) findViewById(R.id.tiv_user_oauth_weixin);
        tivUserOauthWeibo = (TintableImageView) findViewById(R.id.tiv_user_oauth_weibo);
    }

    @Override
    protected void initView() {
        assignViews();
        setTitleText("登录");
        // The API object is needed by the WeChat click branch, which asks it for the installed
        // client's supported API level.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
    }

    @Override
    protected void initData() {
        // Pre-fills the username from the most recently stored user; findLast returns null on an
        // empty table, and the field is then left blank.
        UserInfoVo userInfo = DataSupport.findLast(UserInfoVo.class);
        if (userInfo != null) {
            etUserLoginUsername.setText(userInfo.getUserName());
        }
        /**
         * 注册点击事件
         */
        tivUserOauthQq.setOnClickListener(this);
        tivUserOauthWeibo.setOnClickListener(this);
        tivUserOauthWeixin.setOnClickListener(this);
        btnUserCenterDoLogin.setOnClickListener(this);
        tvUserLoginToRegister.setOnClickListener(this);
        tvUserLoginToResetPwd.setOnClickListener(this);
    }

    /**
     * The password login runs only after both permissions are granted, because requestUserLogin
     * reads the device id through TelephonyManager; on denial nothing happens and the button
     * appears to do nothing.
     */
    private void requestPermission() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions("", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... strings) {
                requestUserLogin();
            }

            @Override
            public void doAfterDenied(String... strings) {

            }
        }, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for every click, including clicks that open another screen.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.tv_user_login_toResetPwd:
                startActivity(UserForgetPwdActivity.class);
                break;
            case R.id.btn_user_center_doLogin:
                requestPermission();
                break;
            case R.id.tv_user_login_toRegister:
                startActivity(UserRegisterActivity.class);
                break;
            case R.id.tiv_user_oauth_qq:
                umengUtils.loginForQQ(new LoginCallBackListener<UserInfoVo>() {

                    @Override
                    public void onComplete(Map<String, Object> map) {
                        LogUtils.d("QQ授权成功返回用户信息---->" + map.toString());
                        // Creates a new object, so the openid stored on the Bundle callback's
                        // object is not carried over; doLogin takes the openid from the open_id
                        // field instead.
                        userInfoVoByThird = new UserInfoVo();
                        userInfoVoByThird.setUserNick((String) map.get("screen_name"));
                        userInfoVoByThird.setUserAvatar((String) map.get("profile_image_url"));
                        // Maps gender to 0 only for "男"; any other value, such as "女", becomes 1,
                        // matching the WeChat mapping where 0 is male.
                        if (map.get("gender").equals("男")) {
                            userInfoVoByThird.setUserSex(0);
                        } else {
                            userInfoVoByThird.setUserSex(1);
                        }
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
                // The dialog is closed in the unsupported branch below, or in onPause when the
                // WeChat app comes to the foreground.
                showDialog("跳转中...");
                // 微信客户端支持的 SDK 版本
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                if (isPaySupported) {
                    umengUtils.loginForWeiXin(new LoginCallBackListener<UserInfoVo>() {
                        @Override
                        public void onComplete(Map<String, Object> map) {
                            LogUtils.d("微信授权成功--->" + map.toString());
                            userInfoVoByThird = new UserInfoVo();
                            userInfoVoByThird.setUserNick((String) map.get("nickname"));
                            userInfoVoByThird.setUserAvatar((String) map.get("headimgurl"));
                            // sex is compared as an Integer: 1 gives 0, 2 gives 1, and any other
                            // value leaves the sex unset.
                            if (map.get("sex").equals(1)) {
                                userInfoVoByThird.setUserSex(0);
                            } else if (map.get("sex").equals(2)) {
                                userInfoVoByThird.setUserSex(1);
                            }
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
                    closeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the "跳转中..." dialog when another app, such as the authorization client, covers
        // this screen.
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Holds the openid from the latest authorization Bundle callback; it is read by doLogin and by
     * the failure handler to pass to the registration screens.
     */
    public String open_id;

    private IWXAPI api;

    /**
     * 进行三方登入
     */
    private void doLogin(Auth userAuth) {
        // Each call starts from a fresh signed parameter map and adds only the openid for the
        // chosen platform.
        Map<String, Object> params = SignUtils.getParameters();

        if (userAuth == Auth.qq) {
            params.put("userInfo.openId_QQ", open_id);
            // Parameters are set on the shared request-action constant right before sending, so
            // the request carries whatever was set last.
            RequestAction.REQUEST_USER_LOGIN_BYTHIRD.parameter.setParameters(params);
            sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN_BYTHIRD);
        }
        if (userAuth == Auth.wx) {
            params.put("userInfo.openId_WX", open_id);
            RequestAction.REQUEST_USER_LOGIN_BYTHIRD_WX.parameter.setParameters(params);
            sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN_BYTHIRD_WX);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                // Disables the button and shows progress text so it can't be tapped again while
                // the push, chat and save steps run.
                btnUserCenterDoLogin.setEnabled(false);
                btnUserCenterDoLogin.setText("正在登录中...");
                final UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                BaseApplication.user = userInfo;
                MobclickAgent.onProfileSignIn(userInfo.getUserName());

                // Registers the push alias "user_" plus the user id, e.g. id 42 gives "user_42";
                // success and failure are only logged.
                XGPushManager.registerPush(getApplicationContext(), "user_" + userInfo.getUserId(), new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogUtils.d("注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtils.d("注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });


                String userName = userInfo.getUserName();
                // Uses the username as both chat account and password; finish is called on
                // success, while errors and progress are ignored.
                EMChatManager.getInstance().login(userName, userName, new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });

                //保存用户信息
                userInfo.save();
                // Subscribers receive the logged-in user; finish below runs at once, without
                // waiting for the chat login callback.
                eventBus.post(userInfo);
                finish();
                break;
            case REQUEST_USER_LOGIN_BYTHIRD:
                UserInfoVo user = (UserInfoVo) success.getResultContent();
                BaseApplication.user = user;
                // Replaces the avatar and sex in the server result with values from the
                // third-party profile before saving, which requires that the Map callback has
                // filled userInfoVoByThird.
                user.setUserAvatar(userInfoVoByThird.getUserAvatar());
                user.setUserSex(userInfoVoByThird.getUserSex());
                user.save();
                eventBus.post(user);
                finish();
                break;

            case REQUEST_USER_LOGIN_BYTHIRD_WX:
                final UserInfoVo userWx = (UserInfoVo) success.getResultContent();
                BaseApplication.user = userWx;
                userWx.setUserAvatar(userInfoVoByThird.getUserAvatar());
                userWx.setUserSex(userInfoVoByThird.getUserSex());
                userWx.save();
                eventBus.post(userWx);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // The bundle is used only by the branches that open a registration screen.
        Bundle bundle = new Bundle();
        switch (failure.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                showToast(failure.getMessage());
                closeDialog();
                break;
            case REQUEST_USER_LOGIN_BYTHIRD:
                String message = failure.getMessage();
                // Only the "not yet bound" message leads to AuthRegisticActivity with the openid;
                // the busy message and every other message only show a toast.
                if (message.equals("服务器繁忙，请稍后再试！")) {
                    showToast(message);
                } else if (message.equals("该平台暂未绑定账号，请先注册绑定！")) {
                    showToast(message);
                    bundle.putString("openid", open_id);
                    startActivity(AuthRegisticActivity.class, bundle);
                } else {
                    showToast(message);
                }
                break;
            case REQUEST_USER_LOGIN_BYTHIRD_WX:
                String messages = failure.getMessage();
                // Unlike QQ, any WeChat failure other than the busy message, for example an
                // unknown error, opens AuthRegisticForWXActivity with the openid.
                if (messages.equals("服务器繁忙，请稍后再试！")) {
                    showToast(messages);
                } else {
                    showToast(messages);
                    bundle.putString("openid", open_id);
                    startActivity(AuthRegisticForWXActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 用户登陆
     */
    protected void requestUserLogin() {
        // Both inputs are trimmed, so input made only of spaces counts as empty and shows the
        // matching toast.
        String userPhone = etUserLoginUsername.getText().toString().trim();
        String userPwd = etUserLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(userPwd)) {
            showToast("请输入密码");
        } else {
            showDialog("登录中");
            // The server receives the MD5 digest of the trimmed password, not the typed text.
            String pwd = MD5Utils.MD5(userPwd);

            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            String szImei = TelephonyMgr.getDeviceId();
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userName", userPhone);
            params.put("userInfo.userPwd", pwd);
            // The device id goes in as signLoginMark only when getDeviceId returns a value;
            // otherwise the request is sent without it.
            if (szImei != null) {
                params.put("userInfo.signLoginMark", szImei);
            }
            RequestAction.REQUEST_USER_LOGIN.parameter.setParameters(params);
            sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still shown when the activity is destroyed.
        closeDialog();
    }
}
