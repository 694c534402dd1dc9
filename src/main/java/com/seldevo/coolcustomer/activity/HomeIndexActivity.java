/*
 * Shows the app's home screen as a pager of three fragments with a custom bottom tab bar. When a
 * user is logged in, initView registers the device for push messages under an alias built from
 * that user's id. It then adds the home, mall and personal-centre pages to the base class's pager
 * list and refreshes the adapter. getCustomTabView gives each tab its icon and label by position,
 * and onKeyDown makes the back key exit only on a second press within two seconds.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseViewPagerActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.fragment.CoolHomeFragment2;
import com.seldevo.coolcustomer.fragment.CoolMallFragment2;
import com.seldevo.coolcustomer.fragment.CoolPersonCenterFragment;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager.FragmentPagerItem;
import com.seldevo.coolcustomer.view.TintableImageView;
import com.seldevo.coolcustomer.view.smarttablayout.SmartTabLayout;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * <p/>
 * 首页启动界面
 */
public class HomeIndexActivity extends BaseViewPagerActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Zero means there has
     * been none yet, so the first press always falls outside the two-second window.
     */
    long exitTime = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mall_index);
        // Lets the content extend under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void initView() {
        // Runs the base set-up before viewPager, pagers and pagerItemAdapter are used below.
        super.initView();
        // Push registration is skipped when no user is logged in. The alias is "user_" plus the
        // user id, so id 42 gives "user_42".
        if (BaseApplication.user!=null){
            XGPushManager.registerPush(getApplicationContext(), "user_"+BaseApplication.user.getUserId(),     new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // Both callbacks only log the outcome, and a failed registration is not
                    // retried.
                    LogUtils.d("注册成功，设备token为：" +
                            data);
                }
                @Override
                public void onFail(Object data, int errCode,
                                   String msg) {
                    LogUtils.d( "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }

        //底部Tab提前加入缓存，防止每次切换都会重新加载页面
        viewPager.setOffscreenPageLimit(4);
        // The order of these adds fixes the tab positions 0, 1 and 2 that createTabView switches
        // on.
        pagers.add(FragmentPagerItem.of("首页", CoolHomeFragment2.class));
        pagers.add(FragmentPagerItem.of("商城", CoolMallFragment2.class));
        pagers.add(FragmentPagerItem.of("个人中心", CoolPersonCenterFragment.class));
        // Without this call the adapter would not show the pages just added.
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }


    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Every tab is inflated from the same layout and then given its icon and label by
                // position. A position outside 0 to 2 returns the tab with nothing filled in.
                View view = inflate(R.layout.layout_index_bottom_tab, container, false);
                TintableImageView tiv_index_bottom_tab = (TintableImageView) view.findViewById(R.id.tiv_index_bottom_tab);
                TextView tv_index_bottom_tab = (TextView) view.findViewById(R.id.tv_index_bottom_tab);
                switch (position) {
                    case 0:
                        tiv_index_bottom_tab.setImageDrawable(getResourceDrawable(R.drawable.selector_icon_home));
                        // The bar shows these labels, not the page titles passed to
                        // FragmentPagerItem.
                        tv_index_bottom_tab.setText("爽客");
                        break;
                    case 1:
                        tiv_index_bottom_tab.setImageDrawable(getResourceDrawable(R.drawable.selector_icon_notepad));
                        tv_index_bottom_tab.setText("爽购");
                        break;
                    case 2:
                        tiv_index_bottom_tab.setImageDrawable(getResourceDrawable(R.drawable.selector_icon_profile));
                        tv_index_bottom_tab.setText("爽粉");
                        break;
                }
                return view;
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, flag stays false whichever branch runs.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If presses come at 10,000 and 11,500 ms, the gap is 1,500, so the second press
            // finishes the activity. If the second press comes at 12,500 instead, the gap is
            // 2,500, so it only shows the hint again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            // Keys other than back go to the base class unchanged.
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
