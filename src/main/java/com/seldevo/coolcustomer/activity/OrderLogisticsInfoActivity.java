/*
 * Shows parcel tracking for an order in a WebView, loading a tracking page with JavaScript enabled
 * and the "postId" string appended as a query parameter.
 */
package com.seldevo.coolcustomer.activity;

import android.webkit.WebView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;

public class OrderLogisticsInfoActivity extends BaseActivity {
	private WebView wv_order_logistics_info;
	private String postId;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_order_logistics_info);

	}

	@Override
	protected void initView() {
		setTitleText(getResourceString(R.string.title_activity_order_logistics_info));
		wv_order_logistics_info = (WebView) findViewById(R.id.wv_order_logistics_info);
		// Without a "postId" extra this is an empty string, so the page is loaded with an empty
		// id.
		postId = getString("postId", "");
	}

	@Override
	protected void initData() {
		wv_order_logistics_info.getSettings().setJavaScriptEnabled(true);
		wv_order_logistics_info.loadUrl("http://m.kuaidi100.com/index_all.html?postid=" + postId);
	}

}
