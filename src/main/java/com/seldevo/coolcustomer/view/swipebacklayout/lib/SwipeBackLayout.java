/*
 * Wraps an activity's content in a FrameLayout that a ViewDragHelper can drag sideways. A drag
 * captured at the left edge moves the child between 0 and the full width. On release the helper
 * settles the child open or closed, and computeScroll advances that settling frame by frame. Once
 * the child reaches the full width, the position callback finishes the hosting activity.
 * scrollToFinishActivity drives the same settle-and-finish path without a touch. mEnable gates
 * only the touch handling.
 */
package com.seldevo.coolcustomer.view.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets the user drag the content from the left edge to the right to close the activity. A drag
 * released past a third of the width (or flung right) finishes it; otherwise the content slides
 * back.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only a pointer that went down on the left edge can start a drag; the edge is
                // tracked because edge tracking is enabled in the constructor.
                return mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper take horizontal drags that start over clickable
                // children.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Any rightward fling, or a drag past a third of the width (300px on a 900px
                // view), closes; integer division rounds the third down.
                boolean close = xvel > 0 || child.getLeft() > getWidth() / 3;
                mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                // Starts the computeScroll loop that advances the settling.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // Reached at the end of a closing settle; the activity is finished only when the
                // context is an Activity.
                if (left >= getWidth() && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out to the right, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        // smoothSlideViewTo returns false when the child is already in place, and then no frame is
        // requested.
        if (getChildCount() > 0 && mDragHelper.smoothSlideViewTo(getChildAt(0), getWidth(), 0)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the child one step per frame and returns false once the settle is
        // done.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}
