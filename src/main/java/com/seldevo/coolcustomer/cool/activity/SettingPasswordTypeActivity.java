/*
 * Runs the screen that sets or changes the payment password, in one of two modes picked by the
 * "settingPwdType" extra. initView reads the mode into pwdType, and onClick later uses that same
 * value to choose which SMS-code request and which submit request to send. Requesting a code
 * starts the shared 60-second TimeCount, which locks the code button and shows the seconds left
 * until onFinish unlocks it. Submitting needs exactly six characters; the password is MD5-hashed
 * and sent with the user id, user name and typed code. Replies arrive through onEventMainThread:
 * SMS replies only show a toast, while a submit reply shows its result text and closes the screen.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.HidePhoneUtil;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

public class SettingPasswordTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
    /*支付密码操作的类型 1：设置 2：修改*/
    private int pwdType=0;
    private EditText et_user_register_tel;
    private EditText et_user_login_pwd;
    private EditText et_user_register_idCode;
    private Button btnUserRegisterConfirm;
    private Button btnUserRegisterGetIdCode;
    private CheckBox cb_user_login_display_pwd;
    /**
     * Created once in initView and reused for every code request, since start() restarts the same
     * countdown; onDestroy cancels it so no tick touches the button after the screen is gone.
     */
    protected TimeCount mTimeCount;

    public void setContentView() {
        setContentView(R.layout.activity_user_register_pay);
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which the mode check below treats as invalid and answers by
        // finishing the activity.
        pwdType=getInt("settingPwdType",0);
        mTimeCount=new TimeCount(60000, 1000); // 总时长60秒，每秒调用一次onTick

        et_user_register_tel= (EditText) findViewById(R.id.et_user_register_tel);
        btnUserRegisterConfirm = (Button) findViewById(R.id.btn_user_register_confirm);
        btnUserRegisterGetIdCode= (Button) findViewById(R.id.btn_user_register_getIdCode);
        btnUserRegisterConfirm.setOnClickListener(this);
        btnUserRegisterGetIdCode.setOnClickListener(this);
        // Turns the phone field into a read-only label: no cursor, no focus, no hint and a
        // transparent background.
        et_user_register_tel.setCursorVisible(false);
        et_user_register_tel.setFocusable(false);
        et_user_register_tel.setFocusableInTouchMode(false);
        et_user_register_tel.setHint("");
        et_user_register_tel.setBackgroundResource(R.color.transparent);
        // Length filters also run on setText, so the label below is cut to 18 characters; the
        // four-character prefix leaves 14 for the masked number.
        et_user_register_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // The logged-in user's name is what appears as the phone number here, and the same value
        // goes out as userInfo.userName in every request of this screen.
        String phone= HidePhoneUtil.hidePhoneUtil(BaseApplication.user.getUserName());
        et_user_register_tel.setText("手机号："+phone);

        if(pwdType==1){
            setTitleText("设置支付密码");
            btnUserRegisterConfirm.setText("设置支付密码");
        }else if(pwdType==2){
            setTitleText("修改支付密码");
            btnUserRegisterConfirm.setText("修改支付密码");
        }else{
            // finish() only schedules closing, so the rest of initView still runs and the
            // remaining view lookups and listeners are still set up.
            finish();
        }

        et_user_register_idCode= (EditText) findViewById(R.id.et_user_register_idCode);
        et_user_login_pwd = (EditText) findViewById(R.id.et_user_login_pwd);
        // Six characters at most, phone keypad, masked by default; the checkbox listener toggles
        // the masking.
        et_user_login_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_user_login_pwd.setHint("请输入六位数字密码");
        et_user_login_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
        et_user_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cb_user_login_display_pwd = (CheckBox) findViewById(R.id.cb_user_login_display_pwd);
        cb_user_login_display_pwd.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Drives the resend button: with 60000 and 1000 it ticks about once a second, and
     * millisUntilFinished / 1000 truncates, so 59,500 ms shows as 59 seconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnUserRegisterGetIdCode.setText("发送验证码");
            btnUserRegisterGetIdCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button locked for the whole countdown, so the user
            // cannot request another code until onFinish.
            btnUserRegisterGetIdCode.setEnabled(false);
            btnUserRegisterGetIdCode.setText("仅剩"+millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Dispatches success replies by request action; only the four payment-password actions are
     * handled and all others are ignored.
     */
    public void onEventMainThread(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_PAY_INSERT_ID_CODE_SMS://获取添加验证码(短信流程)
           case GET_PAY_UPDATE_ID_CODE_SMS://获取修改验证码
                showToast(response.getMessage());
                break;
            case GET_PAY_INSERT_ID_CODE://添加支付密码
            case GET_PAY_UPDATE_ID_CODE://修改支付密码
                // Submit requests are sent with String.class, so the result content is read as the
                // message text before the screen closes.
                showToast((String)response.getResultContent());
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(ResponseFailure response) {
        showToast(response.getMessage());
    }


    @Override
    public void onClick(View v) {
        // Closes the soft keyboard before any button is handled, so the toast or countdown is not
        // hidden behind it.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds whatever the reply; with any mode other than 1 or 2 nothing happens.
                if(pwdType==1){
                    mTimeCount.start();
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("userInfo.userName", BaseApplication.user.getUserName());
                    RequestAction.GET_PAY_INSERT_ID_CODE_SMS.parameter.setParameters(params);
                    sendPostRequest(RequestAction.GET_PAY_INSERT_ID_CODE_SMS);
                }else if(pwdType==2){
                    mTimeCount.start();
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("userInfo.userName", BaseApplication.user.getUserName());
                    RequestAction.GET_PAY_UPDATE_ID_CODE_SMS.parameter.setParameters(params);
                    sendPostRequest(String.class,RequestAction.GET_PAY_UPDATE_ID_CODE_SMS);
                }
                break;
            case R.id.btn_user_register_confirm:
                // length() counts the characters typed, so "12345" falls to the else branch and
                // shows the six-digit prompt.
                if(et_user_login_pwd.length()==6){
                    if(pwdType==1){
                        // With six password characters already present, this check in practice
                        // rejects an empty verification code.
                        if(TextUtils.isEmpty(et_user_login_pwd.getText())||TextUtils.isEmpty(et_user_register_idCode.getText())){
                            showToast("请输入完整信息");
                            return;
                        }else{
                            Map<String, Object> params = SignUtils.getParameters();
                            params.put("userInfo.userId", BaseApplication.user.getUserId());
                            params.put("userInfo.userName", BaseApplication.user.getUserName());
                            // Only the MD5 digest of the password leaves the device; the
                            // verification code is sent as typed under userInfo.yzm.
                            params.put("userInfo.payPwd", MD5Utils.MD5(et_user_login_pwd.getText().toString()));
                            params.put("userInfo.yzm", et_user_register_idCode.getText().toString());
                            RequestAction.GET_PAY_INSERT_ID_CODE.parameter.setParameters(params);
                            sendPostRequest(String.class,RequestAction.GET_PAY_INSERT_ID_CODE);
                        }
                    }else if(pwdType==2){
                        if(TextUtils.isEmpty(et_user_login_pwd.getText())||TextUtils.isEmpty(et_user_register_idCode.getText())){
                            showToast("请输入完整信息");
                            return;
                        }else{
                            Map<String, Object> params = SignUtils.getParameters();
                            params.put("userInfo.userId", BaseApplication.user.getUserId());
                            params.put("userInfo.userName", BaseApplication.user.getUserName());
                            params.put("userInfo.payPwd", MD5Utils.MD5(et_user_login_pwd.getText().toString()));
                            params.put("userInfo.yzm", et_user_register_idCode.getText().toString());
                            RequestAction.GET_PAY_UPDATE_ID_CODE.parameter.setParameters(params);
                            sendPostRequest(String.class,RequestAction.GET_PAY_UPDATE_ID_CODE);
                        }
                    }
                }else{
                    showToast(getString(R.string.lab_insert_six_password));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checked shows the digits by switching to HideReturnsTransformationMethod; unchecked masks
     * them again. Both branches keep the phone keypad input type.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            et_user_login_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
            et_user_login_pwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            et_user_login_pwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            et_user_login_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

}
