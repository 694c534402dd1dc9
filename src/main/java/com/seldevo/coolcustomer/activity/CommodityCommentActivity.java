/*
 * Product comment screen with three swipeable tabs for good, medium and bad comments, each backed
 * by its own fragment class. initView registers the pages with the base view-pager activity and
 * refreshes its adapter. getCustomTabView supplies tab views whose labels match the page order.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.fragment.CommodityCommentBadFragment;
import com.seldevo.coolcustomer.fragment.CommodityCommentGoodFragment;
import com.seldevo.coolcustomer.fragment.CommodityCommentMediumFragment;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItem;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;

/**
 * 商品评论
 */

public class CommodityCommentActivity extends BaseViewPagerActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_comment);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_activity_commodity_comment));
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every
        // comment fragment stays alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        // The page order here (good, medium, bad) must match positions 0, 1 and 2 in
        // createTabView.
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.lab_comment_good), CommodityCommentGoodFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.lab_comment_normal), CommodityCommentMediumFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.lab_comment_bad), CommodityCommentBadFragment.class));
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView) inflate(R.layout.layout_general_pager_tab_textview, container, false);
                // The position picks the label; positions beyond 2 keep the layout's default text,
                // so a new page needs a new case here.
                switch (position){
                    case 0:
                        tv_order_pager_tab.setText(getResourceString(R.string.lab_comment_good));
                        break;
                    case 1:
                        tv_order_pager_tab.setText(getResourceString(R.string.lab_comment_normal));
                        break;
                    case 2:
                        tv_order_pager_tab.setText(getResourceString(R.string.lab_comment_bad));
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
