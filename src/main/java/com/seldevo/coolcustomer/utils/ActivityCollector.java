/*
 * Keeps a static list of open Activities so that finishAllExcludeHome can close every screen
 * except HomeIndexActivity instances. addActivity must be paired with removeActivity, or finished
 * activities stay referenced by the list.
 */
package com.seldevo.coolcustomer.utils;

import android.app.Activity;

import com.seldevo.coolcustomer.activity.HomeIndexActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的Activity，BaseActivity创建时加入、销毁时移除
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除首页以外的所有界面，回到首页
     */
    public static void finishAllExcludeHome() {
        // Iterates over a copy so the list can change during the loop without a
        // ConcurrentModificationException; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof HomeIndexActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
