/*
 * Web page screen whose title follows the loaded page. initData enables JavaScript and DOM
 * storage, keeps link navigation inside this WebView and loads the thirdUrl extra after passing it
 * through HostSetting.apply. The title-bar back image and the system back key both go through
 * onBackPressed.
 */
package com.seldevo.coolcustomer.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.base.BaseTitleWebviewActivity;

/**
 * 打开 thirdUrl 指定的网页,页面内的链接仍在本页打开,返回键先回退网页历史
 */
public class WebViewActivityTwo extends BaseTitleWebviewActivity {

    private WebView webview;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_view_two);
    }

    @Override
    protected void initView() {
        super.initView();
        webview = (WebView) findViewById(R.id.webview);
        generalTitleGoBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays pages out at their own width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        // Without the extra, an empty string is passed to HostSetting.apply.
        webview.loadUrl(HostSetting.apply(getString("thirdUrl", "")));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
