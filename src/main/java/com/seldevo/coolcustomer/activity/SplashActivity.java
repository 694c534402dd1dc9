/*
 * Runs the start screen and decides where the app goes next. It first needs the storage
 * permissions, then asks the server for version info; a newer version hands off to the update
 * helper, and otherwise, after a short delay, initGuide schedules either the guide (first launch)
 * or the home path. Meanwhile initData loads the cached start image, user and privacy record from
 * the local LitePal database and requests a fresh start image. The home path goes to the
 * privacy-password check, an automatic login with the cached credentials, or straight to the home
 * screen. Request results arrive through onRequestSuccess, onRequestFailure and
 * onRequestCompleted, keyed by RequestAction.
 */
package com.seldevo.coolcustomer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.PrivacyBean;
import com.seldevo.coolcustomer.bean.index.StartInfoVo;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.coolcustomer.cool.activity.GuideActivity;
import com.seldevo.coolcustomer.cool.activity.UserLoginActivity;
import com.seldevo.coolcustomer.cool.activity.UserPrivacyPwdCheckActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.PermissionUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ToastUtil;
import com.seldevo.coolcustomer.utils.VersionUpdateUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class SplashActivity extends BaseActivity implements PermissionUtils.IPermissionResult {
    /**
     * Message codes sent to mhandler to pick the next screen once the delay ends.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Delay in milliseconds between initGuide and the navigation message, giving the start image 2
     * seconds on screen.
     */
    private static final int TIME = 2000;
    private UserInfoVo userInfo;
    private ImageView iv_splash_loading;
    /**
     * Separate from mhandler; used only to post the 500 ms delayed call to initGuide.
     */
    private Handler handler = new Handler();
    private VersionUpdateUtil versionUpdateUtil;
    private PrivacyBean privacyBean;
    private PermissionUtils permissionUtils;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        versionUpdateUtil = new VersionUpdateUtil(this);
        permissionUtils = PermissionUtils.getInstance(this, this);
        iv_splash_loading = (ImageView) findViewById(R.id.iv_splash_loading);
        // The version check starts only once both storage permissions are held; otherwise the
        // request is made and the outcome arrives in success() or failed().
        if (permissionUtils.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkVersionInfo();
        }else {
            permissionUtils.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }
    private void initGuide() {
        // "isFirstIn" defaults to true, so a fresh install goes to the guide and then stores
        // false; every later launch takes the GO_HOME path instead. Either way navigation happens
        // 2000 ms later through mhandler.
        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            mhandler.sendEmptyMessageDelayed(GO_HOME, TIME);
        } else {
            mhandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", false);
            editor.apply();
        }
    }

    private void goGuide() {
        startActivity(GuideActivity.class);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the permission helper can call success() or failed() on this activity.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionUtils.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void initData() {
        // findLast returns the most recently saved row of each type, or null if none exists; these
        // cached values steer the image shown here and the later privacy and login choices.
        StartInfoVo startInfoVo = DataSupport.findLast(StartInfoVo.class);
        userInfo = DataSupport.findLast(UserInfoVo.class);
        privacyBean = DataSupport.findLast(PrivacyBean.class);
        if (startInfoVo != null) {
            // The stored image path is appended to a fixed server address and loaded with Picasso;
            // with nothing cached the bundled loading drawable is shown instead.
            Picasso.with(this).load("http://203.0.113.10/" + startInfoVo.getImgUrl()).into(iv_splash_loading);
        } else {
            iv_splash_loading.setBackgroundResource(R.drawable.loading);
        }
        // The fresh image is only saved on success, so it shows on the next launch rather than
        // this one.
        sendPostRequest(StartInfoVo.class, RequestAction.GET_LOADING_IMAGE);
        // The cached user becomes the app-wide user straight away, which is what toCheckPrivacyPwd
        // later tests.
        BaseApplication.user = userInfo;
    }

    /**
     * A VersionInfoVo delivered as an event moves on to the guide or home path, the same as a
     * version response that needs no update.
     */
    public void onEventMainThread(VersionInfoVo versionInfo) {
        initGuide();
    }

    /**
     * 界面跳转相关方法⬇
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The user left the start screen before it was due to move on.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case GO_HOME:
                    toCheckPrivacyPwd();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
        }
    };

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }


    private void toLogin() {
        //获取IMEI号
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // If the IMEI cannot be read, it stays null and the login is sent without the sign-in mark
        // parameter.
        String szImei = null;
        try {
            szImei = TelephonyMgr.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        //获取请求参数
        Map<String, Object> parameters = SignUtils.getParameters();
        // Uses the credentials of the cached user, so this runs only when toCheckLogin found one.
        parameters.put("userInfo.userName", userInfo.getUserName());
        parameters.put("userInfo.userPwd", userInfo.getUserPwd());
        if (szImei != null) {
            parameters.put("userInfo.signLoginMark", szImei);
        }
        // The parameters are stored on the shared RequestAction value and sent by the next
        // sendPostRequest for that action.
        RequestAction.REQUEST_USER_LOGIN_SPLASH.parameter.setParameters(parameters);
        // A 3-second timeout keeps the start screen from waiting long on the network;
        // onRequestCompleted sets it back to 30000 after the login.
        setTimeOut(3000);
        sendPostRequest(UserInfoVo.class, RequestAction.REQUEST_USER_LOGIN_SPLASH);
    }

    private void checkVersionInfo() {
        setTimeOut(3000);
        sendPostRequest(VersionInfoVo.class, RequestAction.GET_VERSION_INFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_LOADING_IMAGE:
                StartInfoVo startInfoVo = (StartInfoVo) success.getResultContent();
                // Saving the new start image lets the next launch show it from the cache in
                // initData.
                startInfoVo.save();
                break;
            case REQUEST_USER_LOGIN_SPLASH:
                // The server's user replaces the cached one, both app-wide and in the database,
                // before the chat login and the move to the home screen.
                UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                BaseApplication.user = userInfo;
                userInfo.save();
                final String userName = userInfo.getUserName();
                loginChat(userName);
                MobclickAgent.onProfileSignIn(userInfo.getUserName());
                startActivity(HomeIndexActivity.class);
                finish();
                break;
            case GET_VERSION_INFO:
                VersionInfoVo versionInfoVo = (VersionInfoVo) success.getResultContent();
                // An update is offered only when the server's version number is above the
                // installed version code; an equal or lower number continues to initGuide after
                // 500 ms.
                if (versionUpdateUtil.getVerCode() < versionInfoVo.getVersionNo()) {
                    versionUpdateUtil.doNewVersionUpdate(versionInfoVo);
                } else {
                    int time = this.userInfo != null ? 500 : 500;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initGuide();
                        }
                    }, time);
                }
                break;
        }
    }

    /*–---------------------------------环信IM聊天相关方法------------------------------------*/
    private void loginChat(final String userName) {
        // Logs into the chat service using the user name as both id and password. On error code
        // -1005 it creates that account on the server and tries the login again; if creation
        // throws with code -1015 it also retries the login. Any other error is ignored.
        EMChatManager.getInstance().login(userName, userName, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                if (i == -1005) {
                    try {
                        EMChatManager.getInstance().createAccountOnServer(userName, userName);
                        loginChat(userName);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        if (e.getErrorCode() == -1015) {
                            loginChat(userName);
                        }
                    }
                }
            }
        });
    }

    private void toCheckPrivacyPwd() {
        // A cached privacy record sends the user to the password check only when its user id
        // equals the current user's, or when there is no current user. Every other case, including
        // no record, falls through to toCheckLogin.
        if (BaseApplication.user != null) {
            if (privacyBean != null) {
                if (Integer.valueOf(BaseApplication.user.getUserId()).equals(privacyBean.getUserId())) {
                    startActivity(UserPrivacyPwdCheckActivity.class);
                    finish();
                } else {
                    toCheckLogin();
                }
            } else {
                toCheckLogin();
            }
        } else {
            if (privacyBean != null) {
                startActivity(UserPrivacyPwdCheckActivity.class);
                finish();
            } else {
                toCheckLogin();
            }
        }
    }

    private void toCheckLogin() {
        // With cached credentials the app logs in automatically; without them it goes to the home
        // screen without a user.
        if (userInfo != null) {
            toLogin();
        } else {
            startActivity(HomeIndexActivity.class);
            finish();
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            // A failed automatic login sends the user to the login screen, and a failed version
            // check goes straight home, skipping the guide and the privacy check.
            case REQUEST_USER_LOGIN_SPLASH:
                startActivity(UserLoginActivity.class);
                finish();
                break;
            case GET_VERSION_INFO:
                startActivity(HomeIndexActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case REQUEST_USER_LOGIN_SPLASH:
                // Puts the request timeout back to 30000 ms after the shorter splash value and
                // closes this screen once the login request ends.
                setTimeOut(30000);
                finish();
                break;
        }
    }

    @Override
    public void success() {
        // Permissions were granted, so the version check that initView skipped now runs.
        checkVersionInfo();
    }

    @Override
    public void failed() {
        // Without the permissions no version check is made; the app continues to initGuide after
        // 500 ms.
        ToastUtil.showToastShort(this, "无法启用更新功能,请授权后使用");
        int time = userInfo != null ? 500 : 500;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initGuide();
            }
        }, time);
    }
}
