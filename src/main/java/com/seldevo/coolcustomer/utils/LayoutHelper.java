/*
 * Rescales a View tree laid out for a 360dp-wide design to the actual screen width. The
 * constructor fixes the factor once from the Activity's display metrics. scaleView then walks the
 * tree recursively and multiplies positive sizes, margins, padding and text size by that factor.
 * Each call scales again, so pass each inflated tree only once.
 */
package com.seldevo.coolcustomer.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按屏幕宽度等比缩放界面：布局按360dp宽的屏幕设计，
 * scaleView把View树中的宽高、边距、内边距和字号乘以 屏幕宽度(dp)/360
 */
public class LayoutHelper {

    private static final float DESIGN_WIDTH_DP = 360f;

    private float scale;

    public LayoutHelper(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen width in dp divided by 360. A 1080px screen at density 3 is 360dp, giving scale
        // 1; at density 2.5 it is 432dp, giving scale 1.2.
        scale = metrics.widthPixels / (DESIGN_WIDTH_DP * metrics.density);
    }

    public void scaleView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // MATCH_PARENT、WRAP_CONTENT是负数，保持不变
            if (params.width > 0) {
                params.width = scaled(params.width);
            }
            if (params.height > 0) {
                params.height = scaled(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.setMargins(scaled(margin.leftMargin), scaled(margin.topMargin),
                        scaled(margin.rightMargin), scaled(margin.bottomMargin));
            }
            // Assigning the params again makes the view request a new layout.
            view.setLayoutParams(params);
        }
        view.setPadding(scaled(view.getPaddingLeft()), scaled(view.getPaddingTop()),
                scaled(view.getPaddingRight()), scaled(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize already returns px, so the new size is set with COMPLEX_UNIT_PX to avoid
            // a second conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    private int scaled(int px) {
        // Rounds to the nearest pixel: 7px at scale 1.2 is 8.4, which becomes 8.
        return Math.round(px * scale);
    }
}
