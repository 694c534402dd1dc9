/*
 * Exposes two methods to page scripts in the news screen's WebView; each puts the given id into a
 * Bundle and has the owning activity open the post or commodity detail screen.
 */
package com.seldevo.coolcustomer.adapter;

import android.os.Bundle;

import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;

/**
 * 资讯页面js调用的接口,页面中以 Andriod.xxx() 调用,
 * 与 seldevo://bbs/{id}、seldevo://shop/{id} 链接打开相同的界面
 */
public class JavascriptInterface {

	private CoolInformationInfoTypeActivity activity;

	/**
	 * Only methods carrying android.webkit.JavascriptInterface are reachable from page scripts;
	 * the annotation is written with its full name because this class has the same simple name.
	 */
	public JavascriptInterface(CoolInformationInfoTypeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 打开帖子详情
	 */
	@android.webkit.JavascriptInterface
	public void toPostDetail(int postId) {
		Bundle bundle = new Bundle();
		bundle.putInt("forumPost.postId", postId);
		activity.startActivity(PostDetailActivity.class, bundle);
	}

	/**
	 * 打开商品详情
	 */
	@android.webkit.JavascriptInterface
	public void toCommodityDetail(int shopId) {
		Bundle bundle = new Bundle();
		// Uses the same shopInfo.shopId key as CommodityListActivity.onItemClick.
		bundle.putInt("shopInfo.shopId", shopId);
		activity.startActivity(CommodityDetailActivity.class, bundle);
	}
}
