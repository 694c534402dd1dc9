/*
 * Shows one tab per page of a ViewPager inside a horizontal scroller and keeps the pager and the
 * tabs in step. setViewPager builds the tabs into tabStrip and hooks internalListener to the
 * pager. A click on a tab sets the pager's current item, and the pager's onPageSelected then comes
 * back through internalListener to selectTab. selectTab marks the tab selected and scrolls it
 * toward the middle. A listener set with setOnPageChangeListener gets every pager callback after
 * this handling. setCustomTabView affects only tabs built by a later setViewPager.
 */
package com.seldevo.coolcustomer.view.smarttablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of a ViewPager. Clicking a tab shows its page; the tab of the
 * current page is selected and scrolled into view. Tabs share the width when they fit.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Makes the view of the tab at position.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private TabProvider tabProvider;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    /**
     * Registered on the pager in place of the caller's listener, so the tabs follow page changes
     * and the caller's listener is still served.
     */
    private final ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab strip to at least the viewport width, so a few tabs still fill the
        // whole strip.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    /**
     * Receives the pager's page changes after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detached from the earlier pager so it no longer moves these tabs.
            this.viewPager.removeOnPageChangeListener(internalListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(internalListener);
        tabStrip.removeAllViews();
        // The pager needs its adapter before this call. The count is read once here, so a later
        // change in page count needs setViewPager again.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (tabProvider != null) {
                tab = tabProvider.createTabView(tabStrip, i, adapter);
            } else {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, 0, padding, 0);
                textView.setText(adapter.getPageTitle(i));
                tab = textView;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the tab drives whichever pager is current.
                    SmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the strip's width.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the starting page, since onPageSelected fires only on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Sets the selected state so state-list backgrounds or text colours can show the
            // current tab.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // getChildAt returns null for a position with no tab, such as 0 with an empty adapter, and
        // then nothing scrolls.
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after pending layout, when the tab's left and width are
            // known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: in a view 400px wide, a tab at left 600 that is 100 wide
                    // scrolls to 600 - 150 = 450.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
