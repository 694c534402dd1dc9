/*
 * Shows the user's coupons in a two-tab pager, whose tab views are built from a shared tab layout
 * and labelled by position.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;

public class UserCouponsActivity extends BaseViewPagerActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_coupons);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_user_coupons_activity);
        // Keeps up to two pages on each side of the current one alive, so both tabs keep their
        // views while switching.
        viewPager.setOffscreenPageLimit(2);
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView) inflate(R.layout.layout_general_pager_tab, container, false);
                // Only positions 0 and 1 get labels; any other position keeps the text from the
                // inflated layout.
                switch (position) {
                    case 0:
                        tv_order_pager_tab.setText("我的");
                        break;
                    case 1:
                        tv_order_pager_tab.setText("发现");
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
