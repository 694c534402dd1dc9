/*
 * Shows the about page from the server in a WebView and uses the page's title as the screen title.
 * initView builds the request URL from signed parameters, opens a progress dialog that closes when
 * loading reaches 100, and keeps every link inside the same view. Back presses step through the
 * WebView's history before leaving the screen.
 */
package com.seldevo.coolcustomer.cool.activity;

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

public class UserAboutUsActivity extends BaseTitleWebviewActivity {

    private WebView webview;

    @Override
    public void setContentView() {
        setContentView(R.layout.cool_hote_recommend_content);
    }

    @Override
    protected void initView() {
        super.initView();
        webview= (WebView) findViewById(R.id.webview);

        // The title bar's back image goes through onBackPressed, so it also walks the web history
        // first.
        generalTitleGoBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Map<String, Object> parameters=SignUtils.getParameters();


        // The output of createEncryptionParam is appended directly to the action path, and the
        // whole URL is passed through HostSetting.apply before loading.
        webview.loadUrl(HostSetting.apply("http://203.0.113.10/seldevoShop/site/about/selectAboutConfigInfo.action"+SignUtils.createEncryptionParam(parameters)));
        showDialog();
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                int current = newProgress;
                if(current==100){
                    closeDialog();
                }
            }
        };
        webview.setWebChromeClient(wvcc);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired one,
        // and uses the network only when none does.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onBackPressed() {
        if(webview.canGoBack()){
            webview.goBack ();
        }else{
            super.onBackPressed();
        }
    }
}
