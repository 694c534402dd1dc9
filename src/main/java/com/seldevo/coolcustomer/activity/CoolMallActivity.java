/*
 * Hosts CoolMallFragment with no toolbar, reusing the shopping-cart layout and placing the
 * fragment in its rl_shopping_cart_parent container during initView.
 */
package com.seldevo.coolcustomer.activity;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.fragment.CoolMallFragment;
import com.seldevo.coolcustomer.utils.FragmentUtils;

/**
 * 酷区商城界面,没有ToolBar
 */
public class CoolMallActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_shopping_cart);
	}

	@Override
	protected void initView() {
		FragmentUtils.replaceFragment(this, new CoolMallFragment(), R.id.rl_shopping_cart_parent);
	}

	@Override
	protected boolean isEnableToolBar() {
		return false;
	}

	@Override
	protected void initData() {

	}
}
