/*
 * Lays out two full-size children one above the other and scrolls the container itself to switch
 * between them. dispatchTouchEvent watches each gesture: when the first page cannot scroll further
 * down and the finger moves up, or the second page is at its top and the finger moves down, it
 * takes over the drag, cancels the child's gesture and moves the container. On release a Scroller
 * animates to the current or the other page depending on how far it was dragged, and the listener
 * hears about moves, releases and page changes. At least two children are expected, since
 * getChildAt(page) is used for both pages.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 上下两页的容器(商品详情):第一页滚到底后继续上拉进入第二页,第二页在顶部下拉回到第一页。
 * 两个子View各占满整个容器,第二页排在第一页下方。
 */
public class ScrollViewContainer extends ViewGroup {

    public interface onLoadPageListener {
        void onLoadFirstPage();

        void onLoadSecondPage();

        void onMoving(MotionEvent motionEvent);

        void onCancel(MotionEvent motionEvent);
    }

    private onLoadPageListener listener;
    private Scroller scroller;
    // 当前页:0 第一页,1 第二页
    private int page;
    /**
     * Y of the previous touch event, so each MOVE yields the distance since the last one rather
     * than since DOWN.
     */
    private float lastY;
    /**
     * True while the container, not a child, owns the current gesture; reset on each DOWN.
     */
    private boolean dragging;
    // 拖动超过这个距离松手即翻页
    private int threshold = 200;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Sets the page-turn distance to an eighth of the screen height, for example 1920 px gives 240
     * px.
     */
    public void setOutMetrics(DisplayMetrics outMetrics) {
        threshold = outMetrics.heightPixels / 8;
    }

    /**
     * 底部操作栏在容器之外,两页都保持显示,容器不改动它
     */
    public void setLl_commodity_detail_bottom(LinearLayout llBottom) {
    }

    public void setOnLoadSecondPageListener(onLoadPageListener listener) {
        this.listener = listener;
    }

    /**
     * 回到第一页顶部
     */
    public void toTop() {
        // Resets the first page's own scroll, then animates the container back to 0; the listener
        // hears onLoadFirstPage only when the view was on the second page.
        getChildAt(0).scrollTo(0, 0);
        scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        invalidate();
        boolean changed = page != 0;
        page = 0;
        if (changed && listener != null) {
            listener.onLoadFirstPage();
        }
    }

    /**
     * Every child is measured at exactly the container's size, which is what lets onLayout stack
     * them at whole-height offsets.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i occupies rows h * i to h * (i + 1); with h = 1000 the second page spans 1000 to
        // 2000.
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, h * i, r - l, h * (i + 1));
        }
        // After a size change the scroll position is snapped to the current page's new offset,
        // except mid-drag where the finger controls it.
        if (changed && !dragging) {
            scrollTo(0, page * h);
        }
    }

    /**
     * Called on each redraw while the Scroller runs; each call moves one step and posts another
     * redraw until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Handled in dispatchTouchEvent so the container sees every event, even those a child would
     * consume, before passing them on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!dragging) {
                    View current = getChildAt(page);
                    // The first page releases the drag only when the finger moves up (dy < 0) and
                    // it cannot scroll further down; the second only when the finger moves down
                    // and it is already at its top.
                    dragging = page == 0 && dy < 0 && !current.canScrollVertically(1)
                            || page == 1 && dy > 0 && !current.canScrollVertically(-1);
                    if (dragging) {
                        // 由容器接管拖动,子View收到取消
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // The child gets a CANCEL built from this event so it ends its own gesture
                        // instead of also scrolling.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    // A finger moving up gives negative dy and raises the scroll; the result is
                    // clamped to 0 .. height, the two page positions.
                    int y = Math.max(0, Math.min(getHeight(), getScrollY() - (int) dy));
                    scrollTo(0, y);
                    if (listener != null) {
                        listener.onMoving(ev);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int oldPage = page;
                    // With height 1000, threshold 200 and page 0, releasing at scroll 250 flips to
                    // page 1 and animates the last 750; releasing at 150 keeps page 0 and animates
                    // back 150.
                    if (Math.abs(getScrollY() - page * getHeight()) > threshold) {
                        page = 1 - page;
                    }
                    scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
                    invalidate();
                    if (listener != null) {
                        // onCancel fires on every release after a drag; the page callbacks follow
                        // only when the page actually changed.
                        listener.onCancel(ev);
                        if (page != oldPage) {
                            if (page == 0) {
                                listener.onLoadFirstPage();
                            } else {
                                listener.onLoadSecondPage();
                            }
                        }
                    }
                    // The UP is consumed here because the child already received CANCEL when the
                    // drag started.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
