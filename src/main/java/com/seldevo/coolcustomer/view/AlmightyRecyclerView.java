/*
 * Wraps UltimateRecyclerView and adds a Jazzy scroll listener that animates items as they scroll
 * into view. The listener is created and attached in initViews, and the setters for animation
 * style operate on it afterwards. The remaining methods delegate to the parent's inner
 * mRecyclerView and mEmptyView, or to its load-more switches.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

/**
 * RecyclerView封装
 */
public class AlmightyRecyclerView extends UltimateRecyclerView {
    /**
     * Filled in initViews rather than the constructors; the inflater is kept but not read in this
     * class.
     */
    private Context mContext;
    private LayoutInflater inflater;
    private JazzyRecyclerViewScrollListener jazzyScrollListener;

    public AlmightyRecyclerView(Context context) {
        super(context);
    }

    public AlmightyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlmightyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {

        // Runs the parent's setup first, so this class's setup runs after the parent has
        // initialised its views.
        super.initViews();
        mContext = getContext();
        inflater = LayoutInflater.from(mContext);

        // Tells RecyclerView that adapter changes may alter its size, so it re-measures on each
        // change.
        setHasFixedSize(false);

        jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        jazzyScrollListener.setTransitionEffect(10);
        // Plays the transition only for items appearing for the first time, not for items scrolled
        // back into view.
        jazzyScrollListener.setShouldOnlyAnimateNewItems(true);
        addOnScrollListener(jazzyScrollListener);
    }

    /**
     * 设置RecyclerView动画样式
     *
     * @param transitionEffect
     */
    public void setTransiti2onEffect(int transitionEffect) {
        // Depends on initViews having created jazzyScrollListener.
        jazzyScrollListener.setTransitionEffect(transitionEffect);
    }

    public int getChildAdapterPosition(View child) {
        // Delegates to the inner RecyclerView held by the parent, since this class is a wrapper
        // rather than a RecyclerView itself.
        return mRecyclerView.getChildAdapterPosition(child);
    }

    public int getChildLayoutPosition(View child) {
        return mRecyclerView.getChildLayoutPosition(child);
    }


    /**
     * 设置是否只有Item动画
     *
     * @param shouldOnlyAnimateNewItems
     */
    public void setShouldOnlyAnimateNewItems(boolean shouldOnlyAnimateNewItems) {
        jazzyScrollListener.setShouldOnlyAnimateNewItems(shouldOnlyAnimateNewItems);
    }

    /**
     * 开启loadmore功能
     */
    public void setEnableLoadMore() {
        // Plain alias for the parent's enableLoadmore; setDisableLoadMore does the same for
        // disableLoadmore.
        enableLoadmore();
    }

    public void setDisableLoadMore() {
        disableLoadmore();
    }

    public View getEmptyView() {
        // Exposes the parent's empty view so callers can change its contents.
        return mEmptyView;
    }
}
