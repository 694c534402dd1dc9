/*
 * Screen that shows the about page in a WebView, loading a URL built from a fixed address plus
 * signed request parameters and passed through HostSetting.apply.
 */
package com.seldevo.coolcustomer.activity;

import android.webkit.WebView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.utils.SignUtils;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    private WebView wv_about_us;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_activity_about_us));
        wv_about_us = (WebView) findViewById(R.id.wv_about_us);
    }

    @Override
    protected void initData() {
        // JavaScript is switched on before loadUrl so that the page's scripts run on the first
        // load.
        wv_about_us.getSettings().setJavaScriptEnabled(true);
        wv_about_us.loadUrl(HostSetting.apply("http://203.0.113.10/exampleShop/site/about/selectAboutConfigInfo.action" + SignUtils.createEncryptionParam(SignUtils.getParameters())));
    }
}
