/*
 * Base ListView adapter that keeps its items in the public datas list. Count and item lookups read
 * that list, and getView forwards to the subclass's getAdapterViewAtPosition, which also receives
 * convertView for reuse.
 */
package com.seldevo.coolcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器基类,子类只需实现getAdapterViewAtPosition
 */
public abstract class QBaseAdapter<T> extends BaseAdapter {

	//数据源,修改后需调用notifyDataSetChanged
	public List<T> datas = new ArrayList<>();
	protected LayoutInflater mInflater;
	protected Context mContext;

	public QBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void addOneData(T data) {
		datas.add(data);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getAdapterViewAtPosition(position, convertView, parent);
	}

	public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);
}
