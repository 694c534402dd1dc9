/*
 * Shows the first-level category list and marks the selected row. Data arrives only through a
 * local broadcast receiver, registered in initView and unregistered in onDestroy, and each
 * broadcast adds to the list. Tapping a row posts that category's subcategories on the event bus
 * for the second-level grid, moves the selection mark to the tapped row and scrolls to it.
 */
package com.seldevo.coolcustomer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductFirstClassifyFragment extends BaseListFragment {

    /**
     * Has to match the action string sent by the parent classify fragment, or the receiver never
     * fires.
     */
    public static final String ACTION_PRODUCTFIRSTCLASSIFYRECEIVER = "com.seldevo.nyg.ProductFirstClassifyReceiver";

    private ProductFirstClassifyReceiver mProductFirstClassifyReceiver;


    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_product_first_classify_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ShopTypeVo shopType = (ShopTypeVo) data.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_product_first_classify.setText(shopType.getTypeName());
        // The selection look is drawn from currentSelectPosition so that recycled rows show the
        // right state. Because the field starts at 0, the first row appears selected before any
        // tap.
        if (currentSelectPosition == position) {
            holder.itemView.setSelected(true);
            viewHolder.view_classify_mark.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            viewHolder.view_classify_mark.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_first_classify;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Pull-to-refresh and load-more are both off because this list is filled only from the
        // broadcast.
        setEnableSwipeRefresh(false);
        mProductFirstClassifyReceiver = new ProductFirstClassifyReceiver();
        IntentFilter updateFilter = new IntentFilter(ACTION_PRODUCTFIRSTCLASSIFYRECEIVER);
        lbm.registerReceiver(mProductFirstClassifyReceiver, updateFilter);
        // Hides the empty view because no request runs here whose loading state would dismiss it.
        recyclerView.hideEmptyView();
    }

    @Override
    protected void initData() {

    }

    /**
     * 添加数据并刷新
     *
     * @param shopTypes
     */
    public void loadFirstClassify(List<ShopTypeVo> shopTypes) {
        // Appends rather than replaces, so the list holds everything that every broadcast so far
        // has delivered.
        data.addAll(shopTypes);
        notifyDataChange();
    }

    private int currentSelectPosition;

    class ViewHolder extends BaseViewHolder {
        TextView tv_product_first_classify;
        View view_classify_mark;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tv_product_first_classify = (TextView) itemView.findViewById(R.id.tv_product_first_classify);
            view_classify_mark=itemView.findViewById(R.id.view_classify_mark);
        }
    }

    /**
     * 点击将item滑到顶部事件
     * @param parent
     * @param clickedView
     * @param position
     */
    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        //发送二级分类
        ShopTypeVo shopType = (ShopTypeVo) data.get(position);
        List<ShopTypeVo> shopTypes = shopType.getSonShopTypeList();
        // A category with no children sends an empty list, so the second-level grid is cleared
        // instead of keeping the previous children.
        if (shopTypes == null) {
            shopTypes = new ArrayList<ShopTypeVo>();
        }
        postEventBus(shopTypes);
        View view;
        View mark;
        // Only the child views attached right now are changed here. Rows bound later take their
        // state from currentSelectPosition in initItemData.
        for (int i = 0; i < parent.getChildCount(); i++) {
            view = parent.getChildAt(i);
            mark=view.findViewById(R.id.view_classify_mark);
            if (clickedView.equals(view)){
                view.setSelected(true);
                mark.setVisibility(View.VISIBLE);
            } else {
                view.setSelected(false);
                mark.setVisibility(View.GONE);
            }

        }
        currentSelectPosition = position;
        recyclerView.scrollVerticallyToPosition(position);
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    class ProductFirstClassifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PRODUCTFIRSTCLASSIFYRECEIVER.equals(intent.getAction())) {
                // Reads the list under the same extra key the parent fragment uses when it sends.
                ArrayList<ShopTypeVo> shopTypes = intent.getParcelableArrayListExtra("shopTypes");
                loadFirstClassify(shopTypes);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so the broadcast manager stops delivering to this destroyed
        // fragment.
        lbm.unregisterReceiver(mProductFirstClassifyReceiver);
    }
}
