package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.base.BaseTitleWebviewActivity;
import com.seldevo.coolcustomer.adapter.JavascriptInterface;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.Map;

/**
 * 处理url和javascript跳转的activity
 */

        public class CoolInformationInfoTypeActivity extends BaseTitleWebviewActivity {
    
            private int informationId;
            private WebView webview;
    
    
            @Override
            public void setContentView() {
                setContentView(R.layout.cool_hote_recommend_content);
            }
    
            @Override
            protected void initView() {
                super.initView();
                // The WebView must be found here, before initData calls loadDataFromServer on it.
                webview = (WebView) findViewById(R.id.webview);
            }
    
            @Override
            protected void initData() {
                // The article id is read just before the load that needs it; 0 if absent.
                informationId = getInt("informationId", 0);
                loadDataFromServer();
                // The title bar's back image goes through onBackPressed so it follows WebView
                // history as well.
                generalTitleGoBackImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
    
            private void loadDataFromServer() {
                Map<String, Object> params = SignUtils.getParameters();
                params.put("information.informationId", informationId);
                webview.loadUrl(HostSetting.apply("http://203.0.113.10/exampleShop/site/index/selectInformationInfo.action" + SignUtils.createEncryptionParam(params)));
    
                //建立与页面js的连接
                WebSettings settings = webview.getSettings();
                settings.setJavaScriptEnabled(true);
                // Page scripts reach the bridge object only under the exact name "Andriod".
                webview.addJavascriptInterface(new JavascriptInterface(this), "Andriod");
    
                showDialog();
                // From here on, every link tap goes through MyWebViewClient.
                webview.setWebViewClient(new MyWebViewClient());
                WebChromeClient webChromeClient = new WebChromeClient() {
            /**
             * 获取标题，标题长度超出范围部分显示为...
             */
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                super.onReceivedTitle(view, titles);
                // Titles over 12 characters show their first 12 and "...".
                if(titles.length()>12){
                    String s = titles.substring(0, 12);
                    setTitle(s + "...");
                }else {
                    setTitle(titles);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    closeDialog();
                }
            }
        };
        webview.setWebChromeClient(webChromeClient);
    }


    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also clears disk-cached files, so a later visit fetches the page again.
        webview.clearCache(true);
        webview.clearHistory();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("url===>" + url);
            Bundle bundle = new Bundle();
            if (url.contains("seldevo://")) { //说明是自家人
                //自家人，进行解析
                int y = url.lastIndexOf("//");
                String substring = url.substring(y + 2, url.length());
                String[] split = substring.split("/");
                // The same id goes under both keys, so the bundle suits whichever detail screen is
                // chosen below.
                bundle.putInt("shopInfo.shopId", Integer.valueOf(split[1]));
                bundle.putInt("forumPost.postId", Integer.valueOf(split[1]));
                Intent intent = new Intent();
                intent.putExtras(bundle);

                if (split[0].equals("bbs")) {
                    intent.setClass(CoolInformationInfoTypeActivity.this, PostDetailActivity.class);
                } else if (split[0].equals("shop")) {
                    intent.setClass(CoolInformationInfoTypeActivity.this, CommodityDetailActivity.class);
                } else {
                    // An unknown section is consumed without navigating, so the WebView stays on
                    // the current page.
                    return true;
                }
                startActivity(intent);
            } else {
                //外部链接交给WebViewActivity打开
                bundle.putString("url", url);
                // Other links are passed as "url" to WebViewActivity instead of loading here.
                startActivity(WebViewActivity.class, bundle);
            }
            // Returning true for every URL means this WebView never loads a tapped link itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again when a page starts and finishes loading, as well as
            // in loadDataFromServer.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }
}
