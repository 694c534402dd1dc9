/*
 * Lets the logged-in user set a six-character payment password confirmed by an SMS code. The phone
 * field is read-only and shows the masked account name. The get-code button starts a 60-second
 * countdown and requests the SMS, and the confirm button checks the input, MD5-hashes the password
 * and posts it with the code. Responses arrive in onEventMainThread: code requests toast the
 * server message, a successful set toasts the result and closes the screen, and any failure toasts
 * its message.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
 * @Description:用户设置支付密码
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counts 60 seconds in 1-second ticks to lock the get-code button; created in initView and
     * cancelled in onDestroy.
     */
    protected TimeCount mTimeCount;
    private Button btnUserRegisterConfirm;
    private Button btnUserRegisterGetIdCode;
    private EditText et_user_register_tel;
    private EditText et_user_register_idCode;         //验证码编辑框
    private EditText et_user_login_pwd; //支付密码编辑框
    private LayoutHelper layoutHelper;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_register_pay);
        // Scaling runs after setContentView because the content view must already hold the
        // inflated layout.
        layoutHelper = new LayoutHelper(this);
        layoutHelper.scaleView(this.findViewById(android.R.id.content));
    }


    @Override
    protected void initView() {

        mTimeCount = new TimeCount(60000L, 1000L);   //时间记数器

        et_user_register_tel = (EditText) findViewById(R.id.et_user_register_tel);
        btnUserRegisterConfirm = (Button) findViewById(R.id.btn_user_register_confirm);
        btnUserRegisterGetIdCode = (Button) findViewById(R.id.btn_user_register_getIdCode);

        //设置监听
        btnUserRegisterConfirm.setOnClickListener(this);
        btnUserRegisterGetIdCode.setOnClickListener(this);


        //设置不可修改手机号码
        et_user_register_tel.setCursorVisible(false);
        et_user_register_tel.setFocusable(false);
        et_user_register_tel.setFocusableInTouchMode(false);
        et_user_register_tel.setHint("");
        et_user_register_tel.setBackgroundResource(R.color.transparent);
        // The filter also applies to setText, so the 4-character label leaves 14 characters for
        // the masked number and anything longer is cut.
        et_user_register_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        //设置显示手机号码
        String phone = HidePhoneUtil.hidePhoneUtil(BaseApplication.user.getUserName());
        et_user_register_tel.setText("手机号：" + phone);

        setTitleText("设置支付密码");
        btnUserRegisterConfirm
                .setText("设置支付密码");
        btnUserRegisterConfirm
                .setText("设置支付密码");
        et_user_register_idCode = (EditText) findViewById(R.id.et_user_register_idCode);
        et_user_login_pwd = (EditText) findViewById(R.id.et_user_login_pwd);

//        设置长度限制，最长6位
        et_user_login_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_user_login_pwd.setHint("请输入六位数字密码");
        // Brings up the phone keypad; the confirm handler checks only length and emptiness, not
        // that every character is a digit.
        et_user_login_pwd.setInputType(InputType.TYPE_CLASS_PHONE);

        et_user_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either button acts.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            //请求验证码
            case R.id.btn_user_register_getIdCode:
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds even if the SMS request fails.
                mTimeCount.start();

                Map<String, Object> params = SignUtils.getParameters();
                params.put("userInfo.userName", BaseApplication.user.getUserName());
                RequestAction.GET_PAY_INSERT_ID_CODE_SMS.parameter.setParameters(params);
                sendPostRequest(RequestAction.GET_PAY_INSERT_ID_CODE_SMS);
                break;
            //设置支付密码
            case R.id.btn_user_register_confirm:
                int length = et_user_login_pwd.length();
                // For example, 5 characters give the six-digit toast; with 6 characters the code
                // field must still be non-empty.
                if (length == 6){
                    //判断信息不完整，无法完成设置密码
                    if (TextUtils.isEmpty(et_user_login_pwd
                            .getText())
                            || TextUtils.isEmpty(et_user_register_idCode.getText())) {
                        showToast("请输入完整信息");
                        break;
                    }
                    Map<String, Object> params1 = SignUtils.getParameters();
                    params1.put("userInfo.userId", BaseApplication.user.getUserId());
                    params1.put("userInfo.userName", BaseApplication.user.getUserName());
                    // The password is sent as an MD5 hash and the SMS code as typed.
                    params1.put("userInfo.payPwd", MD5Utils.MD5(et_user_login_pwd.getText().toString()));
                    params1.put("userInfo.yzm", et_user_register_idCode.getText().toString());
                    RequestAction.GET_PAY_INSERT_ID_CODE.parameter.setParameters(params1);
                    sendPostRequest(String.class, RequestAction.GET_PAY_INSERT_ID_CODE);
                }else {
                    showToast(getString(R.string.lab_insert_six_password));
                }
                break;
        }

    }


    @Override
    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            //请求验证码成功
            case GET_PAY_INSERT_ID_CODE_SMS:
            // The update actions share this handler, so both flows toast the server message the
            // same way.
            case GET_PAY_UPDATE_ID_CODE_SMS:
                showToast(success.getMessage());
                break;
            //设置支付密码成功
            case GET_PAY_INSERT_ID_CODE:
            case GET_PAY_UPDATE_ID_CODE:

                String result = (String) success.getResultContent();
                showToast(result);

                // The screen closes only after a successful set.
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseFailure failure) {
        // Every failure, whatever its action, is shown as a toast.
        showToast(failure.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 时间记数器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs after the full 60 seconds and makes the button usable again with its original
            // label.
            btnUserRegisterGetIdCode.setText("发送验证码");
            btnUserRegisterGetIdCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnUserRegisterGetIdCode.setEnabled(false);
            btnUserRegisterGetIdCode.setTextColor(Color.parseColor("#636363"));
            // Integer division drops the remainder, so 45,800 ms left shows "仅剩45秒".
            btnUserRegisterGetIdCode.setText("仅剩" + millisUntilFinished / 1000
                    + "秒");
        }
    }
}
