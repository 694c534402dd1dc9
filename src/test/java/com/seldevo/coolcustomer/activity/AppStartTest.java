package com.seldevo.coolcustomer.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.cool.activity.GuideActivity;

import org.junit.Test;

/**
 * The app's start, as the README's start command runs it: the launcher intent opens the splash screen, the first
 * run goes on to the guide, a later run to the home screen. Prints what each screen shows.
 */
public class AppStartTest extends AppTestBase {

    private Activity show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + screenText(activity));
        return activity;
    }

    @Test
    public void firstRunShowsGuideThenLaterRunReachesHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(start(SplashActivity.class, launch));
        idleFor(3000);
        assertTrue(screenText(show(follow(GuideActivity.class))).contains("逛商城"));

        show(start(SplashActivity.class, launch));
        idleFor(3000);
        Activity home = follow(HomeIndexActivity.class);
        idleFor(2000);
        assertTrue(screenText(show(home)).contains("爽客分享")); // the share board named by the server's home content
        View bar = home.findViewById(R.id.generalSmartTab), label = home.findViewById(R.id.tv_index_bottom_tab);
        int[] barAt = new int[2], labelAt = new int[2];
        bar.getLocationInWindow(barAt);
        label.getLocationInWindow(labelAt);
        assertTrue("the tab's label shows inside the bar", label.getHeight() > 0
                && labelAt[1] + label.getHeight() <= barAt[1] + bar.getHeight());
    }

    @Test
    public void backOnTheStartScreenLeavesTheApp() throws Exception {
        Activity splash = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleFor(1000); // the version was checked: the guide is due
        splash.onBackPressed();
        idleFor(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
