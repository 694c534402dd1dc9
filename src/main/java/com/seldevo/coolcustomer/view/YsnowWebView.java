/*
 * A WebView subclass with no added behaviour; both constructors only forward to WebView.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.webkit.WebView;
import android.util.AttributeSet;

/**
 * 商品图文详情的 WebView
 */
public class YsnowWebView extends WebView {

    public YsnowWebView(Context context) {
        super(context);
    }

    public YsnowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
