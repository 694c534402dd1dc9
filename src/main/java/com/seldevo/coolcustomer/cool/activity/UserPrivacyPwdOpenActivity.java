/*
 * Collects a four-digit privacy password twice on a PasswordInputView and stores it only when both
 * entries match. afterTextChanged drives the flow. The first time the field reaches four
 * characters, the value is kept in pwd1, the field is cleared and isFrist flips to false. Each
 * later four-character entry is compared with pwd1. A mismatch shakes and clears the field but
 * keeps pwd1, so only the confirmation is retried; a match saves a PrivacyBean and closes the
 * screen. The title bar's back area is hidden, and the right-hand image closes the screen instead.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.PrivacyBean;
import com.seldevo.coolcustomer.view.PasswordInputView;

public class UserPrivacyPwdOpenActivity extends BaseActivity implements TextWatcher {

    protected PasswordInputView piv_privacy_pwd;
    protected LinearLayout mBackImg;
    protected TextView mTitle;

    protected TextView tv_privacy_forget_pwd;

    private RelativeLayout title_bg_color;

    private TextView tv_privacy_pwd;

    protected LinearLayout privacyRightImg;

    /**
     * True until the first four-digit entry is captured. It is never set back to true, so after
     * that every full entry is treated as the confirmation.
     */
    private boolean isFrist = true;//判断密码是否为第一次输入
    /**
     * The first entry, compared against each confirmation attempt.
     */
    private String pwd1;

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.custom_view_password);
    }

    @Override
    protected void initView() {
        piv_privacy_pwd = findViewById(R.id.piv_privacy_pwd);
        title_bg_color = findViewById(R.id.title_bg_color);
        privacyRightImg = findViewById(R.id.privacyRightImg);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText(R.string.title_open_privacy_pwd);
        tv_privacy_forget_pwd = findViewById(R.id.tv_privacy_forget_pwd);
        mBackImg = findViewById(R.id.mBackImg);
        tv_privacy_pwd =findViewById(R.id.tv_privacy_pwd);
    }

    @Override
    protected void initData() {
        mBackImg.setVisibility(View.GONE);
        privacyRightImg.setVisibility(View.VISIBLE);

        piv_privacy_pwd.addTextChangedListener(this);//输入框内容改变事件监听

        privacyRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setTextColor(getResources().getColor(R.color.privacy_light_gray_title_color));
        title_bg_color.setBackgroundColor(getResources().getColor(R.color.privacy_light_gray_title));
    }


    @Override
    public void afterTextChanged(Editable s) {
        //监听输入密码的位数
        if (s.length() == 4) {
            if (isFrist) {
                pwd1 = piv_privacy_pwd.getText().toString().trim();
                piv_privacy_pwd.setText("");
                isFrist = false;
            } else {
                String pwd2 = piv_privacy_pwd.getText().toString().trim();
                tv_privacy_pwd.setText("请再次输入数字密码");
                if (!pwd2.equals(pwd1)) {

                    showToast("密码不一致");
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.edittext_anim);
                    piv_privacy_pwd.startAnimation(shake);
                    piv_privacy_pwd.setText("");
                } else {
                    showToast("设置成功");
                    PrivacyBean privacyBean = new PrivacyBean();
                    privacyBean.setPrivacyPwd(pwd2);
                    // The user id is attached only when a user is logged in; otherwise the record
                    // is saved without it.
                    if (BaseApplication.user != null){
                        privacyBean.setUserId(BaseApplication.user.getUserId());
                    }

                    privacyBean.save();
                    this.finish();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * ⑹◦实现点击返回键逻辑代码的回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled here. It reports RESULT_OK and
        // finishes whether or not a password was saved. Other keys return false without reaching
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }
}
