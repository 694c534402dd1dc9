/*
 * Builds a fixed set of full-screen intro pages from two parallel arrays, one text and one
 * background color per page, and shows them in a ViewPager. initView inflates every page up front
 * and wires the enter button on the last page. initData then installs an adapter that only adds
 * and removes those prebuilt views.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.HomeIndexActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页。SplashActivity 在打开本页前已把 isFirstIn 置为 false,
 * 所以引导只显示一次;最后一页的按钮进入首页。
 */
public class GuideActivity extends BaseActivity {

    /**
     * GUIDE_TEXTS and GUIDE_COLORS are indexed together, so they need the same length; a shorter
     * color array would throw ArrayIndexOutOfBoundsException in initView.
     */
    private static final String[] GUIDE_TEXTS = {"逛商城 好物一手掌握", "扫一扫 设备轻松绑定", "社区互动 分享生活"};
    private static final int[] GUIDE_COLORS = {Color.parseColor("#F24A4A"), Color.parseColor("#FF8A3D"), Color.parseColor("#3DA2FF")};

    private ViewPager vpGuide;
    private List<View> pages = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        for (int i = 0; i < GUIDE_TEXTS.length; i++) {
            View page = inflate(R.layout.item_guide_page, vpGuide, false);
            page.setBackgroundColor(GUIDE_COLORS[i]);
            ((TextView) page.findViewById(R.id.tv_guide_text)).setText(GUIDE_TEXTS[i]);
            pages.add(page);
        }
        //最后一页显示进入按钮
        View btnGuideStart = pages.get(pages.size() - 1).findViewById(R.id.btn_guide_start);
        btnGuideStart.setVisibility(View.VISIBLE);
        btnGuideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeIndexActivity.class);
                // finish removes the guide from the back stack, so Back from the home screen does
                // not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, so a view matches its key by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view is required because the same instance is added again when the
                // page comes back, and adding a view that still has a parent throws.
                container.removeView((View) object);
            }
        });
    }
}
