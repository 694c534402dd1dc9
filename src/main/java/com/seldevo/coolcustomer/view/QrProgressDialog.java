/*
 * Keeps at most one loading dialog per Activity in a static map: showProgressDialog creates and
 * registers one on first use and afterwards only updates its message and shows it again.
 * removeProgressDialog drops the map entry and dismisses the dialog. A lifecycle callback,
 * registered once on the Application, calls removeProgressDialog when any Activity is destroyed,
 * so entries do not outlive their Activity. The dialog itself is a dark rounded box with a spinner
 * and a message line over a transparent window.
 */
package com.seldevo.coolcustomer.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中进度框,每个Activity最多一个
 */
public class QrProgressDialog extends Dialog {

    /**
     * Weak keys let an Activity entry drop out of the map once the key is no longer otherwise
     * reachable; lookups use the Activity instance itself.
     */
    private static final Map<Activity, QrProgressDialog> DIALOGS = new WeakHashMap<>();

    /**
     * Process-wide flag; the first Activity's Application receives the one callback, and since
     * every Activity shares that Application, destruction of any of them is seen.
     */
    private static boolean sCallbacksRegistered;

    private static void ensureCallbacks(Activity activity) {
        if (sCallbacksRegistered) {
            return;
        }
        sCallbacksRegistered = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            // Destruction of any Activity clears its dialog, whether or not one was ever shown;
            // activities without an entry make this a no-op.
            @Override public void onActivityDestroyed(Activity a) {
                removeProgressDialog(a);
            }
        });
    }

    private TextView tvMsg;

    public QrProgressDialog(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // 20dp converted and truncated, for example 20 * 2.625 = 52.5 becomes 52 px.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(activity));
        tvMsg = new TextView(activity);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvMsg);
        setContentView(layout);
        // A transparent window background lets only the rounded translucent layout show.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Taps outside do not close the dialog; the back key can still cancel it, and a dialog
        // closed that way stays in the map and is shown again by the next showProgressDialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示进度框;该Activity已有进度框时只更新提示文字
     */
    public static void showProgressDialog(Activity activity, String msg) {
        // Nothing is shown for an Activity that is already finishing, and no map entry or callback
        // is created for it.
        if (activity.isFinishing()) {
            return;
        }
        QrProgressDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new QrProgressDialog(activity);
            ensureCallbacks(activity);
            DIALOGS.put(activity, dialog);
        }
        // The message is replaced on every call, so repeated calls while loading just change the
        // text of the one visible dialog.
        dialog.tvMsg.setText(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Removing the entry means the next showProgressDialog for this Activity builds a new dialog;
     * a missing entry or an already hidden dialog makes this a no-op.
     */
    public static void removeProgressDialog(Activity activity) {
        QrProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
