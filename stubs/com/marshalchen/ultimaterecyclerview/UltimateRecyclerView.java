// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview), not served by Maven Central in a version that fits.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding a SwipeRefreshLayout around a RecyclerView, plus an empty view on top.
 * Load-more fires the listener when the last row shows while it is enabled.
 */
public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected View mEmptyView;
    private View mHeader;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoadMore;
    // item count at which load-more last fired; it fires again only when the count changes
    private int mLoadMoreTotal = -1;

    public UltimateRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setEnabled(false);
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (!isLoadMore || mOnLoadMoreListener == null || adapter == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // a list with no data rows yet (only header/footer) does not ask for the next page
        if (adapter instanceof UltimateViewAdapter && ((UltimateViewAdapter) adapter).getAdapterItemCount() == 0) {
            return;
        }
        int total = adapter.getItemCount();
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (total > 0 && last >= total - 1 && total != mLoadMoreTotal) {
            mLoadMoreTotal = total;
            mOnLoadMoreListener.loadMore(total, last);
        }
    }

    public void setEmptyView(int emptyResourceId) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = LayoutInflater.from(getContext()).inflate(emptyResourceId, this, false);
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView);
    }

    public void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void enableLoadmore() {
        isLoadMore = true;
        mLoadMoreTotal = -1;
    }

    public void disableLoadmore() {
        isLoadMore = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void enableDefaultSwipeRefresh(boolean isSwipeRefresh) {
        mSwipeRefreshLayout.setEnabled(isSwipeRefresh);
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof UltimateViewAdapter && mHeader != null) {
            ((UltimateViewAdapter) adapter).customHeaderView = mHeader;
        }
        if (adapter != null && adapter != mRecyclerView.getAdapter()) {
            // new data ends a pull-to-refresh
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the view as the first row of the adapter, now and for adapters set later.
     */
    public void setNormalHeader(View header) {
        mHeader = header;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).customHeaderView = header;
            adapter.notifyDataSetChanged();
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.removeItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void scrollVerticallyToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }
}
