/*
 * Generic RecyclerView adapter over a caller-supplied list, built on UltimateViewAdapter so that
 * library manages optional header and load-more views. Binding skips those views and hands
 * subclasses a data index through onBindDataForItem, while getItemViewType leaves those slots to
 * the library and asks getItemType for the rest.
 */
package com.seldevo.coolcustomer.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Base Adapter.
 * 
 */
public abstract class BaseAdapter<T> extends UltimateViewAdapter<BaseViewHolder> {
	
	protected List<T> data;
	/**
	 * Shared singleton; it only works after ImageLoader.init, which BaseApplication.onCreate
	 * performs.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	public BaseAdapter(List<T> data) {
		this.data = data;
	}

	@Override
	public BaseViewHolder getViewHolder(View view) {
		return null;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (!holder.itemView.equals(customLoadMoreView) && !holder.itemView.equals(customHeaderView)) {
			// With a header, adapter position 3 maps to data index 2 because position 0 is the
			// header.
			onBindDataForItem(holder, customHeaderView != null ? position - 1 : position);
		}
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty instead of failing.
		return null == data ? 0 : data.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public int getItemViewType(int position) {
		// && binds tighter than ||, so this matches the last position when a load-more view
		// exists, or position 0 when a header exists.
		if (position == getItemCount() -1 && customLoadMoreView != null || position == 0 && customHeaderView != null){
			return super.getItemViewType(position);
		}else {
			return getItemType(position);
		}
	}

	/**
	 * Specify item view type.
	 */
	public int getItemType(int position) {
		return 0;
	}

	public void clearData() {
		if (null != data) {
			// The null check lets an adapter built with a null list be cleared without error.
			clear(data);
		}
	}

	public void addOneDatum(T datum) {
		// Requires a non-null, growable list, since the stored reference is used directly.
		data.add(datum);
	}

	public void addAllData(List<T> data) {
		this.data.addAll(data);
	}

	public abstract void onBindDataForItem(BaseViewHolder holder, int position);
}
