/*
 * Shows a person's posts and replies as two swipeable fragment pages with text tabs. It fills the
 * pager list, viewPager, pagerItemAdapter and smartTab inherited from BaseViewPagerActivity,
 * calling super.initView() before touching them. It then opens the page index passed as
 * currentItem, which defaults to 0.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.fragment.PersonPostListFragment;
import com.seldevo.coolcustomer.fragment.PersonPostReplyListFragment;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItem;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;

/**
 * 帖子 回复
 */
public class UserSpeakReplyActivity extends BaseViewPagerActivity {


    @Override
    public void setContentView() {
        setContentView(R.layout.person_speak_reply);
    }

    @Override
    protected void initView() {
        super.initView();
        // A limit of 2 is at least the page count, so both fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        pagers.add(FragmentPagerItem.of("帖子", PersonPostListFragment.class));
        pagers.add(FragmentPagerItem.of("回复", PersonPostReplyListFragment.class));
        // Notifying the adapter before setViewPager lets the tabs be built from both added pages.
        pagerItemAdapter.notifyDataSetChanged();
        smartTab.setViewPager(viewPager);
        //接受跳转的Viewpager 位置
        int currentItem = getInt("currentItem", 0);
        // An index of 1 opens the replies page, and the default 0 opens posts.
        viewPager.setCurrentItem(currentItem);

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
                TextView tv_order_pager_tab = (TextView) LayoutInflater.from(UserSpeakReplyActivity.this).inflate(R.layout.layout_general_pager_tab_textview, container, false);
                // Positions follow the order the pages were added. Any other position keeps the
                // inflated layout's own text.
                switch (position) {
                    case 0:
                        tv_order_pager_tab.setText("帖子");
                        break;
                    case 1:
                        tv_order_pager_tab.setText("回复");
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
