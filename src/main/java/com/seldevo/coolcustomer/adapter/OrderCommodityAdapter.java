/*
 * Shows one image per OrderDetailVo of an order: onCreateViewHolderItem inflates
 * item_order_commodity into a CommodityViewHolder, and onBindDataForItem loads that item's image
 * into it through imageLoader.
 */
package com.seldevo.coolcustomer.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;

import java.util.List;

/**
 * 订单列表中多个商品的订单:横向显示订单内各商品的图片
 */
public class OrderCommodityAdapter extends BaseAdapter<OrderDetailVo> {

	private AppCompatActivity activity;

	public OrderCommodityAdapter(AppCompatActivity activity, List<OrderDetailVo> data) {
		super(data);
		this.activity = activity;
	}

	@Override
	public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
		// Inflated with parent for its layout parameters but with attachToRoot false, because the
		// RecyclerView attaches item views itself.
		View itemView = activity.getLayoutInflater().inflate(R.layout.item_order_commodity, parent, false);
		return new CommodityViewHolder(itemView);
	}

	@Override
	public void onBindDataForItem(BaseViewHolder holder, int position) {
		OrderDetailVo orderDetail = data.get(position);
		// Only the image is bound; the holder has no other view.
		imageLoader.displayImage(orderDetail.getShopImg(), ((CommodityViewHolder) holder).ivCommodityIcon, BaseApplication.options);
	}

	class CommodityViewHolder extends BaseViewHolder {
		ImageView ivCommodityIcon;

		public CommodityViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initItemView(View itemView) {
			ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_order_commodity_icon);
		}
	}
}
