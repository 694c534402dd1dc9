/*
 * Lists orders that are waiting for a review by extending OrderListWaitReceiveFragment and
 * changing its request action, row label, event filter and detail-result handling. Rows bind like
 * the other order lists, but with the not-evaluated label and the general button hidden. A detail
 * screen started with getRequestCode() returns here with 102; on RESULT_OK this list reloads and
 * notifyOrderList(-1) is called, and -1 is the status that OrderListCompletedFragment reloads on.
 * Pages come back through the three onRequest callbacks. Page 1 replaces the rows and later pages
 * append.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.coolcustomer.R;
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

public class OrderListWaitCommentFragment extends OrderListWaitReceiveFragment {
    /**
     * The request code 102 ties detail-screen launches to onActivityResult. It differs from the
     * 101 that OrderListWaitDeliverGoodsFragment uses for its refund screen.
     */
    private final int CODE_ORDER_DETAIL_WAIT_COMMENT = 102;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Each entry in data is an OrderInfoVo.
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();

        OrderListWaitPayFragment.GeneralOrderViewHolder goViewHolder = (OrderListWaitPayFragment.GeneralOrderViewHolder) holder;

        goViewHolder.tvOrderState.setText(R.string.tab_order_not_evaluated);

        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());

        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderTotal());

        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());

        goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);

        if (holder instanceof OrderListWaitPayFragment.SingleCommodityViewHolder) {
            // This branch reads the first detail entry, so an order bound with the
            // single-commodity holder needs at least one.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed detail screen leaves the list untouched. This override has no
        // super call, so 102 is the only request code it reacts to.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_ORDER_DETAIL_WAIT_COMMENT:
                    onRefresh();
                    // After a successful return, this list reloads and the -1 status is passed on.
                    notifyOrderList(-1);
                    break;
            }
        }
    }

    @Override
    protected int getRequestCode() {
        // OrderListCompletedFragment inherits this value when it opens the detail screen, so its
        // results are also handled above.
        return CODE_ORDER_DETAIL_WAIT_COMMENT;
    }

    @Override
    public void onEventMainThread(OrderInfoVo orderInfo) {
        // Only events with status 3 trigger a reload. Events with any other status are ignored.
        if (orderInfo.getStatus() == 3) {
            onRefresh();
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_COMMENT;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_COMMENT:
                emptyLoadSuccess();
                // Page 1 is a fresh load, so the earlier rows are cleared before the new ones are
                // added. Later pages just append.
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
            case GET_ORDER_LIST_WAIT_COMMENT:
                if (response.getStatusCode() == 201) {
                    // On a 201 for page 1 the list is emptied too, so a refresh that finds no
                    // orders shows no stale rows. On later pages the loaded rows are kept.
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Other failures keep paging open and show the server message in the empty
                    // view and as a toast, with the reload button armed.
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
            case GET_ORDER_LIST_WAIT_COMMENT:
                // The adapter is redrawn once per finished request, after the success or failure
                // handler has changed data.
                notifyDataChange();
                break;
        }
    }
}
