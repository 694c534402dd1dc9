/*
 * Builds a vertical LinearLayout holding the inflated toolbar first and the caller's layout after
 * it, and hands out that container and the toolbar. The caller's layout gets a top margin equal to
 * the theme's action bar size, or 0 when windowActionBarOverlay is set.
 */
package com.seldevo.coolcustomer.view.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.view.MyTitleView;

public class ToolBarHelper {

	private static int[] ATTRS = new int[] { R.attr.windowActionBarOverlay,
			R.attr.actionBarSize };

	//---------------------------------
	private Context mContext;

	// 整体内容
	private LinearLayout mContentView;
	// toolbar
	private MyTitleView mToolBar;
	// 用户设置的View
	private View mUserView;

	private LayoutInflater mInflater;

	public ToolBarHelper(Context context, int layoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		// The container must exist before either child is added, and adding the toolbar first
		// makes it the first child.
		initContentView();
		initToolBar();
		initUserView(layoutId);
	}

	/**
	 * 初始化内容布局
	 */
	private void initContentView() {

		mContentView = new LinearLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mContentView.setOrientation(LinearLayout.VERTICAL);
		mContentView.setLayoutParams(params);
	}

	/**
	 * 初始化用户设置的布局。
	 */
	private void initUserView(int resId) {

		mUserView = mInflater.inflate(resId, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// Values are read by their index in ATTRS, with the material default height as fallback.
		// For example, a size of 168px with no overlay gives topMargin 168.
		TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
		boolean overly = a.getBoolean(0, false);
		int toolbarSize = (int) a.getDimension(1,
				(int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
		a.recycle();

		params.topMargin = overly ? 0 : toolbarSize;
		mContentView.addView(mUserView, params);
	}

	/**
	 * 初始化toolbar。
	 */
	private void initToolBar() {

		// With mContentView as root, inflate attaches the toolbar and returns the container, which
		// findViewById then searches; the cast throws if id_tool_bar is not a MyTitleView.
		mToolBar = (MyTitleView) mInflater.inflate(R.layout.toolbar, mContentView).findViewById(R.id.id_tool_bar);
	}

	/**
	 * 获取内容部分视图。
	 */
	public LinearLayout getContentView() {
		return this.mContentView;
	}

	/**
	 * 获取ToolBar。
	 */
	public MyTitleView getToolBar() {
		return this.mToolBar;
	}

}
