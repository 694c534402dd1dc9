/*
 * Displays one recommended hotel as a web page in a WebView, requesting the selectHotel page with
 * a signed, encrypted parameter string built from the hotel id in the launch extras. initView
 * reads the id and wires the back arrow, then initData starts the load. A loading dialog stays up
 * until progress reaches 100, and the page title is shortened into the screen title. Back
 * navigation walks the WebView history before leaving the screen.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.base.BaseTitleWebviewActivity;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * 推荐酒店的内容页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class CoolHoteRecommendContentActivity extends BaseTitleWebviewActivity {

    private WebView webview;
    private String hoteId;

    @Override
    protected boolean isEnableToolBar() {
        // The built-in toolbar is turned off; the title bar's back image is wired in initView
        // instead.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.cool_hote_recommend_content);
    }

    @Override
    protected void initView() {
        super.initView();
        // Falls back to an empty string when the extra is absent.
        hoteId = getString("hoteId", "");
        webview = (WebView) findViewById(R.id.webview);
        generalTitleGoBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void initData() {
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("indexHotel.hotelId", hoteId);
        webview.loadUrl(HostSetting.apply("http://203.0.113.10/exampleShop/site/index/selectHotel.action" + SignUtils.createEncryptionParam(params)));
        showDialog();
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titles) {
                super.onReceivedTitle(view, titles);
                // Titles over 12 characters are cut to their first 12 plus "...", so a
                // 20-character title shows 12 characters and the ellipsis; shorter titles are
                // shown whole.
                if(titles.length()>12){
                    String s = titles.substring(0, 12);
                    setTitle(s + "...");
                } else {
                    setTitle(titles);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog opened after loadUrl is closed only at full progress.
                if (newProgress == 100) {
                    closeDialog();
                }
            }


        };
        webview.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used when present, otherwise the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads inside this same WebView instead of another app.
                view.loadUrl(url);
                return true;

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back steps through pages visited in the WebView first and closes the activity only when
        // no history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
