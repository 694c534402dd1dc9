package com.seldevo.coolcustomer.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类,创建时调用initItemView查找控件
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements IViewHolder {

	/**
	 * initItemView runs inside this constructor, before the subclass's field initializers, so
	 * fields it assigns must not have initializers.
	 */
	public BaseViewHolder(View itemView) {
		super(itemView);
		initItemView(itemView);
	}

	/**
	 * Data is bound by the adapters; holders override this only if they bind themselves.
	 */
	@Override
	public void initItemData(int position) {
	}
}
