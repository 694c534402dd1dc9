/*
 * Lets the logged-in user change the payment password in two steps: request an SMS verification
 * code, then submit a six-character new password with that code. The phone field only shows the
 * user's masked number. Each request first stores its parameters on a shared RequestAction value
 * and then calls sendPostRequest. The reply arrives through onEventMainThread. The TimeCount
 * countdown is the only state shared between the code button and the timer callbacks, and
 * onDestroy cancels it.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.HidePhoneUtil;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * 修改支付密码界面
 */
public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inputs: the masked phone display, the SMS code, the new password and its confirmation.
     */
    private EditText et_user_register_tel, et_user_register_idCode, et_user_login_pwd, et_confim_password;
    private Button btnUserRegisterConfirm;
    private Button btnUserRegisterGetIdCode;
    private CheckBox cb_user_login_display_pwd;
    /**
     * Drives the one-minute resend countdown on the get-code button; onDestroy cancels it.
     */
    protected TimeCount mTimeCount;
    private LayoutHelper layoutHelper;

    @Override
    protected void setContentView() {
        setContentView(R.layout.modify_password);
        // Scales the whole content view tree once, right after the layout is inflated.
        layoutHelper = new LayoutHelper(this);//缩放
        layoutHelper.scaleView(findViewById(android.R.id.content));
    }

    @Override
    protected void initView() {
        // Runs for 60,000 ms and ticks every 1,000 ms, which gives a label that counts down about
        // sixty times.
        mTimeCount = new TimeCount(1 * 60 * 1000, 1 * 1000);
        et_user_register_tel = (EditText) findViewById(R.id.et_user_register_tel);
        btnUserRegisterConfirm = (Button) findViewById(R.id.btn_user_register_confirm);
        btnUserRegisterGetIdCode = (Button) findViewById(R.id.btn_user_register_getIdCode);
        btnUserRegisterConfirm.setOnClickListener(this);
        btnUserRegisterGetIdCode.setOnClickListener(this);
        // Turns the phone field into a read-only label: no cursor, no focus, no hint and a
        // transparent background.
        et_user_register_tel.setCursorVisible(false);
        et_user_register_tel.setFocusable(false);
        et_user_register_tel.setFocusableInTouchMode(false);
        et_user_register_tel.setHint("");
        et_user_register_tel.setBackgroundResource(R.color.transparent);
        // LengthFilter also applies to setText, so the label prefix plus the masked number is
        // capped at 18 characters.
        et_user_register_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // The account user name is used as the phone number, so BaseApplication.user must be set
        // before this screen opens.
        String phone = HidePhoneUtil.hidePhoneUtil(BaseApplication.user.getUserName());
        et_user_register_tel.setText("手机号：" + phone);
        setTitleText("修改支付密码");
        btnUserRegisterConfirm.setText("修改支付密码");
        et_user_register_idCode = (EditText) findViewById(R.id.et_user_register_idCode);
        et_user_login_pwd = (EditText) findViewById(R.id.et_user_login_pwd);
        et_confim_password = ((EditText) findViewById(R.id.et_user_confim_pwd));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow(v);
        Map<String, Object> parameters = null;
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                // The countdown starts before the request is sent and keeps running whether or not
                // the SMS request succeeds.
                mTimeCount.start();
                parameters = SignUtils.getParameters();
                parameters.put("userInfo.userName", BaseApplication.user.getUserName());
                // The parameters must be stored on the action before sendPostRequest, which sends
                // that action.
                RequestAction.GET_PAY_UPDATE_ID_CODE_SMS.parameter.setParameters(parameters);
                sendPostRequest(String.class, RequestAction.GET_PAY_UPDATE_ID_CODE_SMS);
                break;
            case R.id.btn_user_register_confirm:
                // Checks run in this order: length of 6, then neither field empty, then a match.
                // Example: "12345" gets the six-digit toast; "123456" with no code gets the
                // incomplete-info toast; "123456" against "123465" gets the mismatch toast.
                if (et_user_login_pwd.length() == 6) {
                    if (!(TextUtils.isEmpty(et_user_login_pwd.getText()) || TextUtils.isEmpty(et_user_register_idCode.getText()))) {
                        if (et_confim_password.getText().toString().equals(et_user_login_pwd.getText().toString())) {
                            parameters = SignUtils.getParameters();
                            parameters.put("userInfo.userId", BaseApplication.user.getUserId());
                            parameters.put("userInfo.userName", BaseApplication.user.getUserName());

                            // Only the MD5 digest of the new password is sent, never the plain
                            // text or the confirmation field.
                            parameters.put("userInfo.payPwd", MD5Utils.MD5(et_user_login_pwd.getText().toString()));
                            parameters.put("userInfo.yzm", et_user_register_idCode.getText().toString());
                            RequestAction.GET_PAY_UPDATE_ID_CODE.parameter.setParameters(parameters);
                            sendPostRequest(String.class, RequestAction.GET_PAY_UPDATE_ID_CODE);
                        } else {
                            showToast("两次输入不一致");
                        }
                    } else {
                        showToast("请输入完整信息");
                    }
                } else {
                    showToast(getString(R.string.lab_insert_six_password));
                }
                break;
        }

    }

    @Override
    public void onEventMainThread(ResponseSuccess result) {

        // Insert and update actions share these branches. An SMS reply only shows its message,
        // while a password-change reply shows the result content and closes the screen.
        switch (result.getRequestAction()) {

            case GET_PAY_INSERT_ID_CODE_SMS:
            case GET_PAY_UPDATE_ID_CODE_SMS:
                showToast(result.getMessage());
                break;
            case GET_PAY_INSERT_ID_CODE:
            case GET_PAY_UPDATE_ID_CODE:
                showToast((String) result.getResultContent());
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseFailure result) {
        // Any failure only shows the server message, so the screen stays open and the countdown
        // keeps running.
        showToast(result.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Inner class, so its callbacks reach the outer activity's get-code button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the full minute has passed.
            btnUserRegisterGetIdCode.setText("发送验证码");
            btnUserRegisterGetIdCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnUserRegisterGetIdCode.setEnabled(false);
            btnUserRegisterGetIdCode.setTextColor(Color.parseColor("#636363"));
            // Integer division truncates the seconds, so 59,400 ms shows as 59.
            btnUserRegisterGetIdCode.setText("仅剩" + millisUntilFinished / 1000 + "秒");
        }
    }
}
