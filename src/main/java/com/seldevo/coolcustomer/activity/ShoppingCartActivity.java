/*
 * Hosts the shopping-cart screen by placing a new ShoppingCartFragment into the
 * rl_shopping_cart_parent container; the activity itself loads no data.
 */
package com.seldevo.coolcustomer.activity;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.fragment.ShoppingCartFragment;
import com.seldevo.coolcustomer.utils.FragmentUtils;

public class ShoppingCartActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    protected void initView() {
        // A new fragment is created each time initView runs and replaces whatever the container
        // held.
        FragmentUtils.replaceFragment(this,new ShoppingCartFragment(), R.id.rl_shopping_cart_parent);
    }

    @Override
    protected void initData() {

    }
}
