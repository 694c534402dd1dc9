/*
 * Shows the subcategories of the selected first-level category as a three-column grid of icons and
 * names. Its contents are replaced whole each time a category list arrives on the event bus.
 * Tapping a cell opens the commodity list for that category's type id.
 */
package com.seldevo.coolcustomer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;

import java.util.List;

public class ProductSecondClassifyFragment extends BaseListFragment {

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_product_second_classify_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // The icon goes through the shared image loader with the application's display options.
        ShopTypeVo shopType = (ShopTypeVo) data.get(position);
        //类别名称
        ((ViewHolder) holder).tvSecondClassifyName.setText(shopType.getTypeName());
        //类别图片
        imageLoader.displayImage(shopType.getTypeIcon(),
                ((ViewHolder) holder).ivSecondClassifyImage, BaseApplication.options);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_second_classify;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Refresh and load-more are both off because the grid changes only when an event arrives.
        setEnableSwipeRefresh(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns per row; for example, seven subcategories fill two full rows and one cell
        // of a third.
        return new GridLayoutManager(parentActivity,3);
    }

    /**
     * 接收EventBus事件
     * @param shopTypes
     */
    public  void onEventMainThread(List<ShopTypeVo> shopTypes){
        // Clears first so the grid holds only the latest category's children. An empty list, as
        // sent for a category with no children, leaves it empty.
        clearAllData();
        addAll(shopTypes);
        notifyDataChange();
    }

    /**
     * 点击item事件
     * @param parent
     * @param clickedView
     * @param position
     */
    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        ShopTypeVo shopType = (ShopTypeVo) data.get(position);
        Bundle bundle = new Bundle();
        // Passes the type id under the shopInfo.typeId key.
        bundle.putInt("shopInfo.typeId", shopType.getTypeId());
        startActivity(CommodityListActivity.class, bundle);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }


    class ViewHolder extends BaseViewHolder {
        ImageView ivSecondClassifyImage;
        TextView tvSecondClassifyName;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivSecondClassifyImage = (ImageView) itemView.findViewById(R.id.iv_second_classify_image);
            tvSecondClassifyName = (TextView) itemView.findViewById(R.id.tv_second_classify_name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
