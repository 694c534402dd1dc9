package com.seldevo.coolcustomer.utils.ViewPagerUtils.FrgamentPager;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * One page of a FragmentPagerItemAdapter: its title and the fragment class made for it.
 */
public class FragmentPagerItem {

    private final CharSequence title;
    private final String className;

    protected FragmentPagerItem(CharSequence title, String className) {
        this.title = title;
        this.className = className;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, clazz.getName());
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Makes a new fragment of the page's class.
     */
    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className);
    }
}
