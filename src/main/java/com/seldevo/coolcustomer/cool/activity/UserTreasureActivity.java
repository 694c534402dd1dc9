/*
 * Shows 爽客币 and 积分 as two swipeable fragment pages with text tabs. It also puts an editable title
 * button that leads to the pay password settings. It reuses the post and reply layout and fills
 * the pager list, viewPager, pagerItemAdapter and smartTab inherited from BaseViewPagerActivity
 * after super.initView(). The starting page comes from the currentItem value, which defaults to 0.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.fragment.UserIntegralFragment;
import com.seldevo.coolcustomer.fragment.UserSKMoneyFragment;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItem;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;

/**
 * 爽客币与积分
 */
public class UserTreasureActivity extends BaseViewPagerActivity {


    @Override
    public void setContentView() {
        // Reuses the layout of the post and reply screen rather than a layout of its own.
        setContentView(R.layout.person_speak_reply);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleMode(MyTitleView.TitleMode.EDITABLE);
        setEditButtonText("设置密码");
        setEditButtonClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The pay password screen opens only when isLoginCenter() returns true; otherwise
                // the tap starts nothing here.
                if(isLoginCenter()){
                    startActivity(SettingPayPasswordActivity.class);
                }
            }
        });
        // A limit of 2 covers both pages, so neither fragment is destroyed when swiping between
        // them.
        viewPager.setOffscreenPageLimit(2);
        pagers.add(FragmentPagerItem.of("爽客币", UserSKMoneyFragment.class));
        pagers.add(FragmentPagerItem.of("积分", UserIntegralFragment.class));
        // Notifying the adapter before setViewPager lets the tab strip see both added pages.
        pagerItemAdapter.notifyDataSetChanged();
        smartTab.setViewPager(viewPager);
        //接受跳转的Viewpager 位置
        int currentItem = getInt("currentItem", 0);
        // An index of 1 opens 积分, and the default 0 opens 爽客币.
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
                TextView tv_order_pager_tab = (TextView) LayoutInflater.from(UserTreasureActivity.this).inflate(R.layout.layout_general_pager_tab_textview, container, false);
                // Labels follow the order the pages were added. Any other position keeps the
                // inflated layout's own text.
                switch (position) {
                    case 0:
                        tv_order_pager_tab.setText("爽客币");
                        break;
                    case 1:
                        tv_order_pager_tab.setText("积分");
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
