/*
 * Settings screen that shows the app version, loads a customer service phone number from the
 * server, and routes row clicks. The feedback and about rows open their screens. The phone row
 * opens the dialer once the number has loaded. Until then, tapping it requests the number again,
 * so a failed load can be retried by tapping.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

public class UserSettingsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlSettingsFeedback;
    private RelativeLayout rlSettingsServiceTel;
    private RelativeLayout rlSettingsVersionInfo;
    private RelativeLayout rlSettingsAboutUs;
    private TextView tvSettingsVersionName;
    //客服电话
    private TextView tvServicePhone;
    private String tel;
    /**
     * True only after a successful phone request; the phone row checks it to choose between
     * dialing and re-fetching.
     */
    private Boolean phoneSuccess = false;

    private void assignViews() {
        rlSettingsFeedback = (RelativeLayout) findViewById(R.id.rl_settings_feedback);
        rlSettingsAboutUs = (RelativeLayout) findViewById(R.id.rl_settings_aboutUs);
        rlSettingsServiceTel = (RelativeLayout) findViewById(R.id.rl_settings_service_tel);
        rlSettingsVersionInfo = (RelativeLayout) findViewById(R.id.rl_settings_version_info);
        tvSettingsVersionName = (TextView) findViewById(R.id.tv_settings_version_name);
        tvServicePhone = (TextView)findViewById(R.id.tv_service_phone);
        rlSettingsFeedback.setOnClickListener(this);
        rlSettingsAboutUs.setOnClickListener(this);
        rlSettingsServiceTel.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_settings);
    }

    @Override
    protected void initView() {
        assignViews();
        setTitleText(R.string.title_activity_user_settings);
    }

    @Override
    protected void initData() {
        try {
            // The phone request sits inside the try, so if this lookup throws, the number is not
            // loaded until the row is tapped.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvSettingsVersionName.setText(versionName);
            loadServicePhone();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadServicePhone() {
        // Sent without setting any parameters on the request action.
        sendPostRequest(String.class, RequestAction.GET_SERVICE_PHONE_DIAL);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_SERVICE_PHONE_DIAL:
                // String concatenation turns a null result into the text "null", which the later
                // emptiness check does not catch.
                tel = ""+success.getResultContent();
                tvServicePhone.setText(tel);
                phoneSuccess = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_SERVICE_PHONE_DIAL:
                // Keeps the phone row in retry mode, so the next tap sends the request again.
                phoneSuccess = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_settings_feedback:
                startActivity(UserFeedbackActivity.class);
                break;
            case R.id.rl_settings_aboutUs:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_settings_service_tel:
                // The first tap after a failed load only re-requests; a later tap dials once the
                // request has succeeded.
                if(phoneSuccess) {
                    if (!TextUtils.isEmpty(tel)) {
                        //打开拨号界面
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //启动
                        startActivity(phoneIntent);
                    }
                }else{
                    loadServicePhone();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
