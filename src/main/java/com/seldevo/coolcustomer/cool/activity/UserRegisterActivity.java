/*
 * Registers a user with a phone number, a verification code, a password and a nickname, and
 * provides form logic that subclasses can reuse through its protected members, the Action enum and
 * hideUserProtocol. The code button calls requestIdCode, which validates the phone, starts a
 * 60-second countdown and posts the number. The confirm button calls requestUserAction, which
 * checks the fields in order, hashes the password with MD5 and posts the form. A failed check only
 * shows a toast and sends nothing. After a successful registration, a chat account is created with
 * the phone as both name and password, and the screen closes.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ValidateUtil;
import com.seldevo.coolcustomer.view.AnimCheckBox;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 描述：用户注册
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The countdown for the code button. It is cancelled in onDestroy so its callbacks stop
     * updating the button after the screen is gone.
     */
    protected TimeCount mTimeCount;

    protected EditText etUserRegisterTel;
    protected EditText etUserRegisterIdCode;
    protected Button btnUserRegisterGetIdCode;
    protected EditText etUserRegisterPwd;
    protected EditText etUserRegisterNickNmae;
    protected Button btnUserRegisterConfirm;
    protected CheckBox cbUserRegisterProtocol;
    protected TextView tvUserRegisterProtocol;
    protected LinearLayout mLinearRegisterUserNick;
    protected AnimCheckBox animCheckBox;

    // 临时存储用户手机号
    protected String userPhone;
    /**
     * Set on each submit in requestUserAction, together with userPhone above, which
     * onRequestSuccess reuses to create the chat account. Only the MD5 hash of this password is
     * sent.
     */
    protected String pwd;

    protected TextView mNewPwdTv;

    private void assignViews() {
        // 60000 ms with 1000 ms ticks gives a 60-second countdown that updates once per second.
        mTimeCount = new TimeCount(60000, 1000);
        etUserRegisterTel = (EditText) findViewById(R.id.et_user_register_tel);
        etUserRegisterIdCode = (EditText) findViewById(R.id.et_user_register_idCode);
        btnUserRegisterGetIdCode = (Button) findViewById(R.id.btn_user_register_getIdCode);
        etUserRegisterPwd = (EditText) findViewById(R.id.et_user_register_pwd);
        etUserRegisterNickNmae = (EditText) findViewById(R.id.et_user_register_nickname);

        btnUserRegisterConfirm = (Button) findViewById(R.id.btn_user_register_confirm);
        cbUserRegisterProtocol = (CheckBox) findViewById(R.id.cb_user_register_protocol);
        tvUserRegisterProtocol = (TextView) findViewById(R.id.tv_user_register_protocol);
        mLinearRegisterUserNick = (LinearLayout) findViewById(R.id.mLinearRegisterUserNick);
        animCheckBox = (AnimCheckBox) findViewById(R.id.acb_user_register_protocol);
        btnUserRegisterGetIdCode.setOnClickListener(this);
        btnUserRegisterConfirm.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    protected void initView() {
        assignViews();
    }

    @Override
    protected void initData() {
        // 获取用户的手机号
        UserInfoVo userInfo = DataSupport.findLast(UserInfoVo.class);
        // Pre-fills the phone field from the last UserInfoVo stored in the local LitePal database,
        // if one exists.
        if (userInfo != null) {
            etUserRegisterTel.setText(userInfo.getUserName());
        }
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * ⑹◦修改密码、重置密码隐藏用户协议
     */
    protected void hideUserProtocol() {
        // 隐藏用户协议条款
        cbUserRegisterProtocol.setVisibility(View.GONE);
        tvUserRegisterProtocol.setVisibility(View.GONE);
        // Also hides the nickname row, since only registration asks for a nickname.
        mLinearRegisterUserNick.setVisibility(View.GONE);
        animCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case GET_REGISTER_ID_CODE:
                showToast((String) responseSuccess.getResultContent());
                break;
            case REQUEST_USER_REGISTER:
                showToast((String) responseSuccess.getResultContent());
                try {
                    // The chat account uses the phone number as both user name and password. A
                    // failure here is only printed, and the screen still closes.
                    EMChatManager.getInstance().createAccountOnServer(userPhone, userPhone);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case GET_REGISTER_ID_CODE:
                showToast(responseFailure.getMessage());
                break;
            case REQUEST_USER_REGISTER:
                showToast(responseFailure.getMessage());
                break;
        }
    }

    protected void requestIdCode(RequestAction idCode) {
        String tel = getUserPhone();
        if (tel != null) {
            // The countdown starts as soon as the phone passes validation, before any response
            // arrives, and runs its full 60 seconds whatever the result.
            mTimeCount.start();
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userName", tel);
            idCode.parameter.setParameters(params);
            sendPostRequest(String.class, idCode);
        }
    }

    /**
     * openid is read only for the qq and wx actions; onClick passes null for register.
     */
    protected void requestUserAction(Action action, RequestAction requestAction, String openid) {
        String code = etUserRegisterIdCode.getText().toString().trim();
        pwd = etUserRegisterPwd.getText().toString().trim();
        String mNickNmae = etUserRegisterNickNmae.getText().toString().trim();
        userPhone = getUserPhone();
        // An invalid phone has already produced a toast in getUserPhone, so nothing more is shown
        // here.
        if (userPhone != null) {
            // Checks run in this order and stop at the first failure: code, empty password, length
            // under 6, then, for register only, nickname and both agreement check boxes. For
            // example, with reset_pwd an empty nickname passes.
            if (TextUtils.isEmpty(code)) {
                showToast("验证码不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                showToast("用户密码不能为空");
            } else if (pwd.length() < 6) {
                showToast("密码不能少于6位");
            } else if (TextUtils.isEmpty(mNickNmae) && action == Action.register) {
                showToast("用户昵称不能为空");
            } else if (!cbUserRegisterProtocol.isChecked() && action == Action.register) {
                showToast("同意用户协议才能注册");
            } else if (!animCheckBox.isChecked() && action == Action.register) {
                showToast("同意用户协议才能注册!");
            } else {
                // Only the MD5 hash of the password is put into the request, under
                // userInfo.userPwd.
                String userPwd = MD5Utils.MD5(pwd);
                Map<String, Object> params = SignUtils.getParameters();
                params.put("userInfo.userName", userPhone);
                params.put("userInfo.userPwd", userPwd);
                // The nickname is sent for register and for the two third-party actions, but not
                // for reset_pwd or modify_pwd. Each third-party action also adds its own openid
                // key.
                if (action == Action.register || action == Action.qq || action == Action.wx) {
                    params.put("userInfo.userNick", mNickNmae);
                }
                if (action == Action.qq) {
                    params.put("userInfo.openId_QQ", openid);
                }
                if (action == Action.wx) {
                    params.put("userInfo.openId_WX", openid);
                }
                params.put("userInfo.yzm", code);
                requestAction.parameter.setParameters(params);
                sendPostRequest(String.class, requestAction);
            }
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_REGISTER_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(Action.register, RequestAction.REQUEST_USER_REGISTER, null);
                break;
        }
    }


    //手机号码输入合法性的检查
    protected String getUserPhone() {
        // Returns the trimmed number when ValidateUtil.isMobileNO accepts it. Otherwise it shows a
        // toast and returns null, which both callers treat as a signal to stop.
        String tel = etUserRegisterTel.getText().toString().trim();
        if (!ValidateUtil.isMobileNO(tel)) {
            showToast("请输入合法的手机号");
            tel = null;
        }
        return tel;
    }


    /**
     * 描述：验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnUserRegisterGetIdCode.setText("发送验证码");
            btnUserRegisterGetIdCode.setEnabled(true);
            btnUserRegisterGetIdCode.setTextColor(Color.parseColor("#fe7846"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnUserRegisterGetIdCode.setEnabled(false);
            btnUserRegisterGetIdCode.setTextColor(Color.parseColor("#333333"));
            // Integer division gives whole seconds left; for example, 59400 ms shows 59.
            btnUserRegisterGetIdCode.setText("仅剩" + millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Selects which checks and extra fields requestUserAction applies. register needs a nickname
     * and agreement, qq and wx add an openid, and reset_pwd and modify_pwd send only the phone,
     * password and code.
     */
    protected enum Action {register, reset_pwd, modify_pwd, qq, wx}

}
