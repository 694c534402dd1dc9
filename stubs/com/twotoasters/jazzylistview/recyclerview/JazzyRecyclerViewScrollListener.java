// Stand-in for JazzyListView's JazzyRecyclerViewScrollListener (com.twotoasters.jazzylistview), not served by Maven Central.
package com.twotoasters.jazzylistview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;

/**
 * Animates rows as they scroll into view. Effect 0 is no animation; any other effect grows the
 * row from 70% to full size.
 */
public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final long DURATION = 600;

    private int mTransitionEffect;
    private boolean mOnlyAnimateNewItems;
    private final HashSet<Integer> mAnimated = new HashSet<>();
    private int mFirstVisible = -1;
    private int mLastVisible = -1;

    public void setTransitionEffect(int transitionEffect) {
        mTransitionEffect = transitionEffect;
    }

    public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNew) {
        mOnlyAnimateNewItems = onlyAnimateNew;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            first = Math.min(first, position);
            last = Math.max(last, position);
            // rows of the first layout are shown as they are, and count as already animated
            if (mFirstVisible == -1) {
                mAnimated.add(position);
            }
            boolean entering = mFirstVisible != -1 && (position < mFirstVisible || position > mLastVisible);
            if (entering && mTransitionEffect != 0 && !(mOnlyAnimateNewItems && mAnimated.contains(position))) {
                mAnimated.add(position);
                child.setPivotX(child.getWidth() / 2f);
                child.setPivotY(child.getHeight() / 2f);
                child.setScaleX(0.7f);
                child.setScaleY(0.7f);
                child.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
            }
        }
        if (last >= 0) {
            mFirstVisible = first;
            mLastVisible = last;
        }
    }
}
