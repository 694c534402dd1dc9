/*
 * Settings screen for the personal center. It shows the app version, turns a privacy password on
 * or off through separate open and close screens, and offers about-us, account-switch and logout
 * rows. initView binds the views first. It then sets the toggle from the last stored PrivacyBean
 * record and reads the version name. Each toggle change starts a screen for result with request
 * code 0 or 1, and onActivityResult sets the toggle from that code when the result is OK. Logout
 * relies on the static BaseApplication.user, which must stay non-null until the server request has
 * read its id.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.PrivacyBean;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.zcw.togglebutton.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.tencent.android.tpush.XGPushManager;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 个人中心的设置界面
 */
public class UserSettingCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_setting_version_info;
    /**
     * Set from storage in initView and set again after the open or close screen returns.
     */
    private ToggleButton tb_privacy_pwd;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_setting_center);
    }

    @Override
    protected void initView() {
        // Must run first, because tb_privacy_pwd and tv_setting_version_info stay null until
        // assignViews looks them up.
        assignViews();
        //判定开启是否隐私密码
        PrivacyBean pb = DataSupport.findLast(PrivacyBean.class);
        // Any stored record counts as enabled. toggle() flips the current state rather than
        // forcing it on.
        if( pb != null){
            tb_privacy_pwd.toggle();
        }
        //监听切换隐私密码
        tb_privacy_pwd.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    tb_privacy_pwd.setToggleOn();
                   // Request code 0 marks the open screen and code 1 below marks the close screen;
                   // onActivityResult switches on these codes.
                   startActivityForResult(UserPrivacyPwdOpenActivity.class,0);
                }else{
                    tb_privacy_pwd.setToggleOff();
                    startActivityForResult(UserPrivacyPwdCloseActivity.class,1);
                }
            }
        });

        //获取版本号
        try {
            PackageManager pm = getPackageManager();
            // Flag 0 asks for no extra package details, because only versionName is read. If the
            // lookup throws, the version text keeps its layout value.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String version = pi.versionName;
            tv_setting_version_info.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_OK){

            // Codes 0 and 1 match the two screens started by the toggle listener. Other codes and
            // cancelled results leave the toggle unchanged.
            switch (requestCode){
                case 0:
                    tb_privacy_pwd.setToggleOff();
                    break;
                case 1:
                    tb_privacy_pwd.setToggleOn();
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void assignViews(){
        LinearLayout mLinearSettingAboutUs = (LinearLayout) findViewById(R.id.mLinearSettingAboutUs);
        LinearLayout mLinearSettingBack = (LinearLayout) findViewById(R.id.mLinearSettingBack);
        LinearLayout mLinearSettingChangeUser = (LinearLayout) findViewById(R.id.mLinearSettingChangeUser);
        // With no logged-in user the logout row is hidden, so it cannot be tapped.
        if(BaseApplication.user == null){
            mLinearSettingBack.setVisibility(View.GONE);
        }

        tb_privacy_pwd = (ToggleButton)findViewById(R.id.tb_privacy_pwd);
        tv_setting_version_info = (TextView) findViewById(R.id.tv_setting_version_info);
        mLinearSettingBack.setOnClickListener(this);
        mLinearSettingAboutUs.setOnClickListener(this);
        mLinearSettingChangeUser.setOnClickListener(this);

    }

    /**
     * 监听事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mLinearSettingAboutUs:
                startActivity(UserAboutUsActivity.class);
                break;
            case R.id.mLinearSettingChangeUser://切换账号
                startActivity(UserPersonCenterLoginActivity.class);
                break;
            case R.id.mLinearSettingBack:   //注销登录
                // Guards again against a null user, because doBack and clearToken dereference it.
                if(BaseApplication.user != null) {
                    doBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注销登录
     */
    private void doBack() {
        showAlertDialog("注销登录", "确定注销当前用户？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must come before user is cleared below, because clearToken reads the id from
                // BaseApplication.user.
                clearToken();   //清除服务器TOKEN
                XGPushManager.unregisterPush(UserSettingCenterActivity.this);//关闭推送
                EMChatManager.getInstance().logout();//关闭im
                DataSupport.deleteAll(UserInfoVo.class);//删除本地账号信息
                BaseApplication.user.delete();  //删除该用户对象
                BaseApplication.user = null;
                // Tells the caller a logout happened, using RESULT_OK with an empty intent.
                setResult(RESULT_OK,new Intent());
                UserSettingCenterActivity.this.finish();    //结束该activity
            }
        });
    }

    /**
     * 清除登录标识
     */
    private void clearToken(){
        // The user id is added to the common SignUtils parameters. The map is stored on the
        // CLEARUSERLOGINMARK action before the post is sent, so these steps must stay in this
        // order.
        Map<String,Object> params = SignUtils.getParameters();
        params.put("userInfo.userId",BaseApplication.user.getUserId());
        RequestAction.CLEARUSERLOGINMARK.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.CLEARUSERLOGINMARK);
    }
}
