/*
 * Draws a pull-to-refresh header for a cube PtrFrameLayout by reacting to the frame's UI
 * callbacks. While the user drags, the images scale and shift with the pull percentage and the
 * hint switches between pull and release texts. Refresh start hides the goods image and plays a
 * frame animation. Completion restores the static image, and a PtrListener, if set, hears about
 * every position change.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义下拉刷新样式
 */
public class CustomPtrHeader extends LinearLayout implements PtrUIHandler {

    private ImageView ivRefreshPeople;
    private ImageView ivRefreshGoods;
    private TextView tvRefreshHint;

    private void assignViews(Context context) {
        // Inflating with this as the attach root returns this, so the three lookups search the
        // header's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_ptr_header, this);
        ivRefreshPeople = (ImageView) rootView.findViewById(R.id.iv_refresh_people);
        ivRefreshGoods = (ImageView) rootView.findViewById(R.id.iv_refresh_goods);
        tvRefreshHint = (TextView) rootView.findViewById(R.id.tv_refresh_hint);
    }

    private PtrListener mPtrListener;
    public void setPtrListener(PtrListener l){
        this.mPtrListener =  l;
    }
    /**
     * Fired from onUIPositionChange rather than from the frame's own prepare and complete
     * callbacks, so it follows the header's visible position.
     */
    public interface PtrListener{
        public void onUIRefreshPrepare();
        public void onUIRefreshComplete();
    }

    public CustomPtrHeader(Context context) {
        this(context, null);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        assignViews(context);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        tvRefreshHint.setText("下拉可以刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tvRefreshHint.setText("下拉可以刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tvRefreshHint.setText("正在刷新");
        ivRefreshGoods.setVisibility(GONE);
        ivRefreshPeople.setImageResource(R.drawable.app_refresh_custom_anim);
        // The cast holds only while app_refresh_custom_anim is an animation drawable;
        // onUIRefreshComplete swaps in a static frame, which ends the animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivRefreshPeople.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tvRefreshHint.setText("刷新成功");
        ivRefreshGoods.setVisibility(VISIBLE);
        ivRefreshPeople.setImageResource(R.drawable.app_refresh_people_0);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The indicator's percent can exceed 1 when pulled past the refresh height, e.g. 1.4,
        // which is capped to 1 so the images never grow beyond full scale.
        float percent = Math.min(1f, ptrIndicator.getCurrentPercent());
        if (!frame.isRefreshing()) {
            if (percent >= 1f) {
                tvRefreshHint.setText("松手可以刷新");
            } else {
                tvRefreshHint.setText("下拉可以刷新");
            }
        }
        // Runs on every position change, not once per state, so listeners get repeated calls: a
        // fully closed header (0) reports complete, any opening reports prepare.
        if (percent <= 0) {
            if (mPtrListener != null) {
                mPtrListener.onUIRefreshComplete();
            }
        } else {
            if (mPtrListener != null) {
                mPtrListener.onUIRefreshPrepare();
            }
        }
        // The horizontal shift is the integer resource value times percent, e.g. a value of 100 at
        // percent 0.5 moves the image 50 pixels.
        ivRefreshPeople.setTranslationX(getResources().getInteger(R.integer.ptr_anim_translation_x) * percent);
        ivRefreshPeople.setScaleX(percent);
        ivRefreshPeople.setScaleY(percent);
        ivRefreshGoods.setScaleX(percent);
        ivRefreshGoods.setScaleY(percent);
    }
}
