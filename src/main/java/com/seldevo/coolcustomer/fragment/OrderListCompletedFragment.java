/*
 * Lists the customer's finished orders by reusing the paging, refresh and detail-result handling
 * inherited from OrderListWaitCommentFragment, with its own request action and row binding. Each
 * row shows the finished label, the order number, the total prefixed with ￥ and the creation time,
 * with the general action button hidden. A row holding one commodity shows that item's name and
 * image; a row holding several gets a horizontal inner list. Server replies arrive in the three
 * onRequest callbacks: success clears or appends rows, failure ends paging or offers a reload, and
 * completion redraws the list. Tapping a row opens the order detail screen.
 */
package com.seldevo.coolcustomer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.OrderDetailActivity;
import com.seldevo.coolcustomer.adapter.OrderCommodityAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

import java.util.List;

public class OrderListCompletedFragment extends OrderListWaitCommentFragment {
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // data holds OrderInfoVo objects, so each bound position is cast back to one.
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();

        OrderListWaitPayFragment.GeneralOrderViewHolder goViewHolder = (OrderListWaitPayFragment.GeneralOrderViewHolder) holder;

        goViewHolder.tvOrderState.setText(R.string.tab_order_finished);

        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());

        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderTotal());

        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());

        goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);

        if (holder instanceof OrderListWaitPayFragment.SingleCommodityViewHolder) {
            // The single-commodity holder is expected only for orders with at least one detail
            // entry; this row shows the first entry.
            OrderDetailVo orderDetail = orderDetails.get(0);
            OrderListWaitPayFragment.SingleCommodityViewHolder scViewHolder = (OrderListWaitPayFragment.SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, BaseApplication.options);

        } else if (holder instanceof OrderListWaitPayFragment.MultipleCommodityViewHolder) {
            OrderListWaitPayFragment.MultipleCommodityViewHolder mcViewHolder = (OrderListWaitPayFragment.MultipleCommodityViewHolder) holder;

            //设置RecyclerView的LayoutManager
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));

            //设置RecyclerView的Adapter
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()));
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_COMPLETED;
    }

    @Override
    public void onEventMainThread(OrderInfoVo orderInfo) {
        // Only events whose status is -1 reload this list. OrderListWaitCommentFragment passes the
        // same -1 to notifyOrderList after a detail screen returns OK.
        if (orderInfo.getStatus() == -1) {
            onRefresh();
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View v, int position) {
        // The adapter position is taken from the tapped view, not from the position argument, and
        // is stored in currentPosition for later use.
        currentPosition = recyclerView.getChildAdapterPosition(v);

        OrderInfoVo orderInfo = (OrderInfoVo) data.get(currentPosition);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfo);
        bundle.putBoolean("isCompleted", true);
        // getRequestCode() is inherited and returns 102, so the inherited onActivityResult handles
        // the return: on RESULT_OK it refreshes this list and calls notifyOrderList(-1).
        startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_COMPLETED:
                emptyLoadSuccess();
                // Page 1 means a fresh load, so the old rows are dropped first. For example, page
                // 1 with 10 orders replaces the list, and page 2 with 10 more grows it to 20.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) response.getResultContent();
                addAll(orderInfoVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_COMPLETED:
                // Status 201 means there are no more orders: load-more is switched off and the
                // empty view shows success. Unlike the parent class, rows already present stay
                // even on page 1.
                if (response.getStatusCode() == 201) {
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Any other status keeps paging open, arms the reload button and shows the
                    // server message in the empty view and as a toast.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(response.getMessage(), "请重试");
                    showShortToast(response.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_COMPLETED:
                // The success and failure handlers only change data; the adapter is redrawn here
                // once the request finishes.
                notifyDataChange();
                break;
        }
    }
}
