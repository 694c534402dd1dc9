// Stand-in for UltimateViewAdapter (com.marshalchen.ultimaterecyclerview), not served by Maven Central in a version that fits.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter with an optional header row (first) and load-more row (last) around the
 * data rows. The header and load-more holders come from getViewHolder(View).
 */
public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    // kept apart from the item types subclasses return
    private static final int TYPE_HEADER = Integer.MAX_VALUE - 1;
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    protected View customHeaderView;
    protected View customLoadMoreView;

    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(customHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && customHeaderView != null) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && customLoadMoreView != null) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (customLoadMoreView != null ? 1 : 0);
    }

    /**
     * Inserts into the data list at a data index and shows the new row.
     */
    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyItemInserted(customHeaderView != null ? position + 1 : position);
    }

    /**
     * Removes the row at an adapter position (with a header, row 0 is the header) and its item.
     */
    public void remove(List<?> list, int position) {
        list.remove(customHeaderView != null ? position - 1 : position);
        notifyItemRemoved(position);
    }

    public void clear(List<?> list) {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(customHeaderView != null ? 1 : 0, size);
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolderItem(ViewGroup parent, int viewType);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
