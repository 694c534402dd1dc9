/*
 * Shows one notice by loading a server page into a WebView. initView reads the notice id passed in
 * by the list screen, defaulting to 0. initData appends signed parameters built from that id to
 * the page address, passes the result through HostSetting.apply and loads it.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.webkit.WebView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * <p/>
 * 公告详情
 */
public class NoticeDetailActivity extends BaseActivity {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private WebView wv_notice_content;
    private int informationId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_notice_detail);
    }


    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_activity_notice_detail));
        wv_notice_content= (WebView) findViewById(R.id.wv_notice_content);
        // NoticeListActivity passes this id under the same key.
        informationId=getInt("information.informationId",0);
    }

    @Override
    protected void initData() {
        // JavaScript is turned on before loadUrl so the page's scripts run from the first load.
        wv_notice_content.getSettings().setJavaScriptEnabled(true);
        Map<String,Object> params= SignUtils.getParameters();
        params.put("information.informationId",informationId);
        String param="http://203.0.113.10/shop/site/index/selectInformationInfo.action"+SignUtils.createEncryptionParam(params);
        wv_notice_content.loadUrl(HostSetting.apply(param));
    }

}
