/*
 * Static factories for small views used when picking a product spec and when showing shop comment
 * images. Image sizes are computed from the screen width passed in as DisplayMetrics. The square
 * thumbnail and the delete icon are sized to sit inside the wrap-content FrameLayout from
 * createShopCommentFrameLayout.
 */
package com.seldevo.coolcustomer.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.seldevo.coolcustomer.R;

/**
 * View构建器
 */
public class ViewCreator {

    /**
     * 规格样式，用于选择商品规格
     */
    public static RadioButton createSpecItem(LayoutInflater inflater) {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // applied; the caller's container sets the layout params when the button is added.
        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.rb_spec_item, null);
        return radioButton;
    }

    public static ImageView createShopCommentImageView(Context context, DisplayMetrics dm) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        ImageView tempImageView = new ImageView(context);
        // One fifth of the screen width, square; for example, a 1080-px-wide screen gives 216×216
        // px.
        layoutParams.width = dm.widthPixels / 5;
        layoutParams.height = dm.widthPixels / 5;
        tempImageView.setLayoutParams(layoutParams);
        tempImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return tempImageView;
    }

    public static FrameLayout createShopCommentFrameLayout(Context context) {
        // Wrap-content, so the frame takes its size from the thumbnail it holds.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    public static ImageView createDelImageView(Context context,DisplayMetrics dm){
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(0, 0);
        ImageView tempImageView = new ImageView(context);
        // One twentieth of the screen width, for example 54 px on a 1080-px screen. RIGHT gravity
        // places it on the right edge of the parent FrameLayout.
        layoutParams.width= dm.widthPixels/20;
        layoutParams.height= dm.widthPixels/20;
        layoutParams.gravity= Gravity.RIGHT;
        tempImageView.setLayoutParams(layoutParams);
        tempImageView.setImageResource(R.drawable.icon_close_assess_result_n);
        return tempImageView;
    }
}
