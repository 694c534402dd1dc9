/*
 * Turns off the privacy password: when the user enters the stored 4-digit password, all
 * PrivacyBean records are deleted and the screen closes, and a wrong entry shakes and clears the
 * field. The back key ends the screen with RESULT_OK.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.bean.index.PrivacyBean;

import org.litepal.crud.DataSupport;

public class UserPrivacyPwdCloseActivity extends UserPrivacyPwdOpenActivity implements TextWatcher {


    private String privacyPwd;


    @Override
    protected void initView() {
        super.initView();
        mTitle.setText(R.string.title_close_privacy_pwd);
        PrivacyBean privacyBean = DataSupport.findLast(PrivacyBean.class);
        // privacyPwd stays null when no privacy record is stored.
        if (privacyBean != null) {
            privacyPwd = privacyBean.getPrivacyPwd();
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

        if (editable.length() == 4) {
            String pwd1 = editable.toString().trim();
            // A mismatch shakes the entry view and clears it, and clearing it calls
            // afterTextChanged again with length 0.
            if (!privacyPwd.equals(pwd1)) {
                showToast("密码错误");
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.edittext_anim);
                piv_privacy_pwd.startAnimation(animation);
                piv_privacy_pwd.setText("");
            } else {
                // Deletes every privacy record, so later findLast calls return null.
                DataSupport.deleteAll(PrivacyBean.class);
                showToast("隐私密码已取消");
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and repeated back events are ignored; other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // RESULT_OK is returned even when the password was not entered.
            setResult(RESULT_OK);
            showDialog();
            finish();
            return true;
        } else
            return false;
    }
}
