/*
 * Adds or replaces a fragment in a container, each with a single support FragmentManager
 * transaction.
 */
package com.seldevo.coolcustomer.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 把Fragment放进Activity的容器中
 */
public class FragmentUtils {

    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        // commit() runs asynchronously and throws if it is called after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
