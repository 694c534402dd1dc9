/*
 * Shows the user's orders as five swipeable tabs (awaiting payment, awaiting shipment, awaiting
 * receipt, awaiting review, completed), each backed by its own fragment class. initView fills the
 * base activity's page list and refreshes its adapter, selects the starting tab from an int extra,
 * and stores the per-status order counts. getCustomTabView then builds each tab header from a
 * shared layout, labelling it from string resources and showing a count badge driven by those
 * stored counts.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.bean.MarketNumVo;
import com.seldevo.coolcustomer.fragment.OrderListCompletedFragment;
import com.seldevo.coolcustomer.fragment.OrderListWaitCommentFragment;
import com.seldevo.coolcustomer.fragment.OrderListWaitDeliverGoodsFragment;
import com.seldevo.coolcustomer.fragment.OrderListWaitPayFragment;
import com.seldevo.coolcustomer.fragment.OrderListWaitReceiveFragment;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItem;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;

public class OrderListActivity extends BaseViewPagerActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_list);
    }
    /**
     * Per-status order counts read in initView and used by the tab provider to decide whether each
     * tab shows a count badge.
     */
    private MarketNumVo marketNumVo;
    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_order_activity));
        // With five pages and a limit of 5 on each side of the current page, every order fragment
        // stays alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        // The tab provider's switch uses the same positions: 0 is unpaid, 1 undelivered, 2 not
        // received, 3 not reviewed and 4 finished, so adding or reordering pages here must be
        // matched there.
        pagers.add(FragmentPagerItem.of("待付款", OrderListWaitPayFragment.class));
        pagers.add(FragmentPagerItem.of("待发货", OrderListWaitDeliverGoodsFragment.class));
        pagers.add(FragmentPagerItem.of("待收货", OrderListWaitReceiveFragment.class));
        pagers.add(FragmentPagerItem.of("待评价", OrderListWaitCommentFragment.class));
        pagers.add(FragmentPagerItem.of("已完成", OrderListCompletedFragment.class));
        // The pages were added after the adapter was created, so it must be told its data changed
        // before a page can be selected.
        pagerItemAdapter.notifyDataSetChanged();
        // The caller chooses the opening tab with the "currentItem" int; without it the first tab
        // (awaiting payment) is shown.
        int currentItem = getInt("currentItem", 0);
        viewPager.setCurrentItem(currentItem);
        marketNumVo = (MarketNumVo) getParcelable("marketNumVo");
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Each header is built from the same layout; the label is set from a string
                // resource and the badge is shown or hidden per position.
                View inflate = inflate(R.layout.layout_general_pager_tab,container,false);
                TextView tv_order_pager_tab =(TextView)inflate.findViewById(R.id.tv_order_pager_tab);
                TextView tv_order_count =(TextView)inflate.findViewById(R.id.tv_order_count);
                switch (position){
                    case 0:
                        tv_order_pager_tab.setText(getResourceString(R.string.tab_order_unpaid));
                        // The badge appears only for a positive count: a count of 3 shows "3",
                        // while 0 hides the badge entirely with GONE so it takes no space.
                        if (marketNumVo.getWaitPayNum()>0){
                            tv_order_count.setVisibility(View.VISIBLE);
                            tv_order_count.setText(String.valueOf(marketNumVo.getWaitPayNum()));
                        }else {
                            tv_order_count.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        tv_order_pager_tab.setText(getResourceString(R.string.tab_order_non_delivery));
                        if (marketNumVo.getWaitSendNum()>0){
                            tv_order_count.setVisibility(View.VISIBLE);
                            tv_order_count.setText(String.valueOf(marketNumVo.getWaitSendNum()));
                        }else {
                            tv_order_count.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        tv_order_pager_tab.setText(getResourceString(R.string.tab_order_not_receiving));
                        if (marketNumVo.getWaitTakeNum()>0){
                            tv_order_count.setVisibility(View.VISIBLE);
                            tv_order_count.setText(String.valueOf(marketNumVo.getWaitTakeNum()));
                        }else {
                            tv_order_count.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        tv_order_pager_tab.setText(getResourceString(R.string.tab_order_not_evaluated));
                        if (marketNumVo.getWaitCommentNum()>0){
                            tv_order_count.setVisibility(View.VISIBLE);
                            tv_order_count.setText(String.valueOf(marketNumVo.getWaitCommentNum()));
                        }else {
                            tv_order_count.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        // The finished tab has no count and leaves the badge at whatever
                        // visibility the layout declares.
                        tv_order_pager_tab.setText(getResourceString(R.string.tab_order_finished));
                        break;

                }
                return inflate;
            }
        };
    }
}
