/*
 * Shows one web page in a WebView, choosing its address from string values read by key in the
 * order thirdUrl, url, sanbu, and falling back to a hotel page built from hoteId with signed
 * parameters. Each chosen address goes through HostSetting.apply before loading. Page titles are
 * shortened for the title bar, the progress dialog closes once loading reaches 100, every followed
 * link stays inside the same WebView, and back steps through the WebView's history before leaving.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.text.TextUtils;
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

public class WebViewActivity extends BaseTitleWebviewActivity implements View.OnClickListener{

    private WebView webview;

    @Override
    protected void setContentView() {
        setContentView(R.layout.cool_hote_recommend_content);
    }

    @Override
    protected void initView() {
        super.initView();
        webview = (WebView) findViewById(R.id.webview);
        // The title-bar back image routes through onBackPressed so it also walks WebView history
        // first.
        generalTitleGoBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void initData() {
        String thirdUrl = getString("thirdUrl", "");
        String url = getString("url", "");
        String sanbu = getString("sanbu","");
        // The defaults are "" for the strings and 0 for the hotel id when no value is stored under
        // those keys.
        int hoteId = getInt("hoteId", 0);
        if (!TextUtils.isEmpty(thirdUrl)) {
            webview.loadUrl(HostSetting.apply(thirdUrl));
        } else if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(HostSetting.apply(url));
        } else if(!TextUtils.isEmpty(sanbu)){
            webview.loadUrl(HostSetting.apply(sanbu));
        } else if(!TextUtils.isEmpty(String.valueOf(hoteId))){
            Map<String, Object> params = SignUtils.getParameters();
            params.put("indexHotel.hotelId", hoteId);
            // The signed hotel-id parameters from SignUtils are appended to the fixed page address
            // before host mapping.
            webview.loadUrl(HostSetting.apply("http://203.0.113.1/shop/site/index/selectHotel.action" + SignUtils.createEncryptionParam(params)));
        }
        // The dialog is shown after loading starts and is closed by onProgressChanged when
        // progress reaches 100.
        showDialog();
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles over 12 characters keep the first 12 and get "..." appended; a
                // 15-character title becomes 12 characters plus "...".
                if(title.length() >12){
                    String str = title.substring(0,12);
                    setTitle(str+"...");
                }else{
                    setTitle(title);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100){
                    closeDialog();
                }
            }
        };
        webview.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if expired, going to the network only
        // when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handling the URL itself.
                view.loadUrl(url);
                return true;
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while history exists, and closes the activity otherwise.
        if(webview.canGoBack()){
            webview.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mBackImg:
                onBackPressed();
                break;
        }
    }
}
