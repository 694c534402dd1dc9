/*
 * Screen that pushes Wi-Fi settings to a module reached over its own access point. onClick trims
 * the three inputs and stops with a toast at the first empty one. It then searches for a module in
 * AP mode. When a module answers, the id and password from the search go into a parameter set sent
 * over the LAN. Otherwise a dialog asks the user to check AP mode and the phone's connection.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.calvovik.p2papi;

public class ApConfigActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.et_accout)
    EditText etAccout;
    @InjectView(R.id.et_pwd)
    EditText etPwd;
    @InjectView(R.id.et_address)
    EditText etAddress;
    @InjectView(R.id.btn_ap_config)
    Button btnApConfig;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_ap_config);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The only listener this screen registers, so all input handling goes through onClick
        // below.
        btnApConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ap_config:
                final String pwds = etPwd.getText().toString().trim();
                final String accout = etAccout.getText().toString().trim();
                final String address = etAddress.getText().toString().trim();
                // Checks run in the order SSID, password, IP address; when two fields are empty,
                // only the first one's toast is shown.
                if (TextUtils.isEmpty(accout)) {
                    showToast("请输入SSID");
                    return;
                }
                if (TextUtils.isEmpty(pwds)) {
                    showToast("请输入Wifi密码");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入IP地址");
                    return;
                }
                p2papi p = new p2papi();
                // Runs inside the click handler, so on the UI thread; a null result is the only
                // case treated as no module found.
                p2papi.SearchResult searchResult = p2papi.P2PSearchModulesFromApMode();
                if (searchResult != null) {
                    String mid = searchResult.MID1;
                    String pwd = searchResult.MPass1;
                    System.out.println(mid);
                    // ConfigNormalParameter is an inner class of p2papi, which is why the instance
                    // p exists: p.new binds the parameter object to it.
                    p2papi.ConfigNormalParameter config = p.new ConfigNormalParameter();
                    config.strMID = mid;
                    config.strMPass = pwd;
                    config.nChangePassFlag = 0;
                    config.strMPassNew = "0000000000000000";
                    config.nMode = 1;
                    config.strSSID = accout;
                    config.strKey = pwds;
                    config.nBaudrate = 9600;
                    config.nAutoFrameLength = 100;
                    config.nAutoFrameTime = 20;
                    config.nProtocol = 1;
                    config.nRole = 0;
                    config.nPort = 12345;
                    config.nTcpTimeOut = 300;
                    config.nWeiXinEnable = 1;
                    config.strRemoteServerAddress = "server.example";
                    p2papi.P2PConfigModuleNormalFromLAN(config);
                } else {
                    showAlertDialogNoCancer("提示", "未发现模块,请确认模块是否已开启AP模式,且手机已连接至模块", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
