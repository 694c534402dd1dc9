/*
 * Shows one information article in a WebView by loading the selectInformationInfo page with a
 * signed, encrypted parameter string built from the article id in the launch extras. initView
 * reads the id and finds the WebView, then initData starts the load. A dialog covers the load
 * until progress reaches 100, and the page title is shortened into the title text. Back navigation
 * goes through the WebView history first.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * 展示资讯文章的内容
 */
@SuppressLint("SetJavaScriptEnabled")
public class CoolInfoContentActivity extends BaseActivity {

    private int informationId;
    private WebView webview;


    @Override
    public void setContentView() {
        setContentView(R.layout.cool_hote_recommend_content);
    }

    @Override
    protected void initView() {
        // Defaults to 0 when no id is passed.
        informationId = getInt("informationId", 0);
        webview = (WebView) findViewById(R.id.webview);

    }

    @Override
    protected void initData() {
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("information.informationId", informationId);
        webview.loadUrl(HostSetting.apply("http://203.0.113.10/exampleShop/site/index/selectInformationInfo.action" + SignUtils.createEncryptionParam(params)));
        showDialog();
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titles) {
                super.onReceivedTitle(view, titles);
                // Titles longer than 12 characters become their first 12 plus "...", e.g. a
                // 15-character title shows 12 characters and the ellipsis; shorter ones are shown
                // whole.
                if(titles.length()>12){
                    String s = titles.substring(0, 12);
                    setTitleText(s + "...");
                }else {
                    setTitleText(titles);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Closes the dialog opened after loadUrl once loading completes.
                if (newProgress == 100) {
                    closeDialog();
                }
            }
        };
        webview.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used when available, otherwise the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back returns to the previous WebView page while there is one, and only then leaves the
        // activity.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
