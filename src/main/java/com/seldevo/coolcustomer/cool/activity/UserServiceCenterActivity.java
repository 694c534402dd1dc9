/*
 * Customer service screen with three entries: online chat, feedback and a service phone line.
 * initView requests the phone number at once. A successful reply stores the number, shows it
 * formatted with dashes and sets phoneSuccess, which the phone entry checks. Tapping the phone
 * entry opens the dialer once a number is loaded, and otherwise requests it again. The chat entry
 * opens UserChatActivity with the customer service account when isLoginCenter returns true.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

/**
 * 描述：客服中心
 */
public class UserServiceCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinearServiceOnline;
    private LinearLayout mLinearServiceFeedback;
    private LinearLayout mLinearServiceLinePhone;
    /**
     * Set when the phone request succeeds and cleared when it fails; it decides whether a tap
     * dials or fetches the number again.
     */
    private Boolean phoneSuccess = false;

    private TextView mServiceLinePhoneTv;

    private String telPhone;

    private void assignViews() {
        mServiceLinePhoneTv = (TextView) findViewById(R.id.mServiceLinePhoneTv);
        mLinearServiceOnline = (LinearLayout) findViewById(R.id.mLinearServiceOnline);
        mLinearServiceFeedback = (LinearLayout) findViewById(R.id.mLinearServiceFeedback);
        mLinearServiceLinePhone = (LinearLayout) findViewById(R.id.mLinearServiceLinePhone);

        mLinearServiceOnline.setOnClickListener(this);
        mLinearServiceFeedback.setOnClickListener(this);
        mLinearServiceLinePhone.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_service_center);
    }

    @Override
    protected void initView() {
        assignViews();
        // Fetched up front so the number is shown before the user taps the phone entry.
        requestKefuPhone();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLinearServiceOnline:
                // Chat opens only when isLoginCenter() returns true; the target account comes from
                // the customer_service_id string resource.
                if (isLoginCenter()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", getResourceString(R.string.customer_service_id));//该属性是客服，聊天的im账号
                    bundle.putInt("chatType", 1);
                    bundle.putInt("chat_type",4);
                    startActivity(UserChatActivity.class, bundle);
                }
                break;
            case R.id.mLinearServiceFeedback:
                startActivity(UserFeedbackActivity.class);
                break;
            case R.id.mLinearServiceLinePhone:
                if (phoneSuccess) {
                    if(!TextUtils.isEmpty(telPhone)){
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telPhone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // A tap before the number has loaded retries the request instead of dialing.
                    requestKefuPhone();
                }
                break;
        }
    }

    public void requestKefuPhone() {
        sendPostRequest(String.class, RequestAction.REQUEST_KEFU_PHONE);
    }


    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        switch (responseSuccess.getRequestAction()) {
            case REQUEST_KEFU_PHONE:
                telPhone = responseSuccess.getResultContent() + "";
                mServiceLinePhoneTv.setText(formatPhone(telPhone));
                mServiceLinePhoneTv.setTextColor(Color.parseColor("#fe7846"));
                phoneSuccess = true;
                break;
        }
    }

    /**
     * Inserts a dash after the third and sixth characters; for example, 1234567890 becomes
     * 123-456-7890.
     */
    private String formatPhone(String phone) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < phone.length(); i++) {
            stringBuffer.append(phone.charAt(i));
            if (i == 2 || i == 5) {
                stringBuffer.append("-");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);
        switch (responseFailure.getRequestAction()) {
            case REQUEST_KEFU_PHONE:
                showToast(responseFailure.getMessage());
                // Cleared so the next tap on the phone entry requests the number again.
                phoneSuccess = false;
                break;
        }
    }

}
