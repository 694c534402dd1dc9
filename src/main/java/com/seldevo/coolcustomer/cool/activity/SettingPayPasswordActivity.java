/*
 * Shows the payment-password menu, with one row for adding a password and one for changing it. The
 * add row first asks the server through IS_PAY_PASSWORD whether a password already exists. Only
 * when the reply is not "YES" does it open SetPayPasswordActivity with settingPwdType 1; otherwise
 * it shows a long toast. The change row opens ModifyPayPasswordActivity directly with
 * settingPwdType 2, and both launches share one Bundle field.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;

import java.util.Map;

public class SettingPayPasswordActivity extends BaseActivity implements
        View.OnClickListener{
    private RelativeLayout insert_password_rel,update_password_rel;
    /**
     * Reused for every launch; each click writes the same "settingPwdType" key, so the latest
     * value replaces the earlier one before the next activity starts.
     */
    private Bundle bundle=new Bundle();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_pay_password);
    }

    @Override
    protected void initView() {
        setTitleMode(MyTitleView.TitleMode.NORMAL);
        setTitleText(getString(R.string.lab_setting_pay_pwd));
        insert_password_rel = (RelativeLayout) findViewById(R.id.insert_password_rel);
        update_password_rel= (RelativeLayout) findViewById(R.id.update_password_rel);
    }

    @Override
    protected void initData() {
        insert_password_rel.setOnClickListener(this);
        update_password_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.insert_password_rel:
                    // Does not navigate by itself; navigation happens in onRequestSuccess once the
                    // server's answer arrives.
                    isPayPassword();
                break;
            case R.id.update_password_rel:
                bundle.putInt("settingPwdType",2);
                startActivity(ModifyPayPasswordActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            case IS_PAY_PASSWORD:
                String login = (String) response.getResultContent();
                // The match is exact and case-sensitive, so only "YES" blocks; any other text,
                // such as "NO", opens the set-password screen.
                if (login.equals("YES")) {
                     showLongToast(getString(R.string.lab_is_pay_password));
                 } else {
                    bundle.putInt("settingPwdType",1);
                    startActivity(SetPayPasswordActivity.class,bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        super.onRequestFailure(response);
        switch (response.getRequestAction()){
            case IS_PAY_PASSWORD:
                // Only failures of the existence check are reported here; the base class handles
                // the rest.
                showLongToast(response.getMessage());
                break;
            default:
                break;
        }
    }


    //判断是否设置过支付密码
    protected void isPayPassword() {
        // Sends the signed base parameters plus the user id; the reply is parsed as a String and
        // read in onRequestSuccess.
        Map<String, Object> param = SignUtils.getParameters();
        param.put("userInfo.userId",BaseApplication.user.getUserId());
        RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
        sendPostRequest(String.class,RequestAction.IS_PAY_PASSWORD);
    }

}
