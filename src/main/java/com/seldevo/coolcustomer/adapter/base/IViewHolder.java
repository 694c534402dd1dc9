/*
 * Contract for holders that first bind their child views, then fill them with data for a position.
 */
package com.seldevo.coolcustomer.adapter.base;

import android.view.View;

/**更新view 及 数据接口
 */
public interface IViewHolder {

	void initItemView(View view);

	void initItemData(int position);
}
