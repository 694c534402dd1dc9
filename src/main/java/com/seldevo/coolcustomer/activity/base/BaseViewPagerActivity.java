/*
 * A tabbed activity that links a SmartTabLayout to a MyViewPager whose pages come from a
 * FragmentPagerItemAdapter built over the pagers list. initView finds both views, sets the custom
 * tab view from the subclass and builds the adapter. initData then attaches the tabs to the pager.
 */
package com.seldevo.coolcustomer.activity.base;

import android.support.v4.view.ViewPager;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItemAdapter;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItems;
import com.seldevo.coolcustomer.view.MyViewPager;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;

public abstract class BaseViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    public MyViewPager viewPager;
    protected SmartTabLayout smartTab;

    protected FragmentPagerItemAdapter pagerItemAdapter;

    /**
     * This list is created when the activity is constructed and is handed to the adapter in
     * initView.
     */
    protected FragmentPagerItems pagers=new FragmentPagerItems(this);
    @Override
    protected void initView()
    {
        viewPager = (MyViewPager) findViewById(R.id.generalViewpager);
        smartTab = (SmartTabLayout) findViewById(R.id.generalSmartTab);
        smartTab.setCustomTabView(getCustomTabView());
        // The page listener is set on the tab layout, so the empty callbacks below are where
        // subclasses react to paging.
        smartTab.setOnPageChangeListener(this);
        pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagers);
        viewPager.setAdapter(pagerItemAdapter);
    }

    @Override
    protected void initData()
    {
        // smartTab and viewPager are assigned in initView, so initView must run before this call.
        smartTab.setViewPager(viewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {

    }

    protected abstract SmartTabLayout.TabProvider getCustomTabView();
}
