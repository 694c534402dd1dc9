/*
 * Lists orders awaiting delivery by extending OrderListWaitPayFragment with its own request
 * action, row binding and result handling. Each row's general button is relabelled as a refund
 * action and opens OrderRefundActivity for that row's order with request code 101. The fragment
 * field currentPosition is state shared by the button listener and onActivityResult. The listener
 * sets it to the order's index just before the refund screen starts, and onActivityResult uses it
 * on RESULT_OK to remove that row. Paging replies arrive in the three onRequest callbacks: page 1
 * replaces the rows, later pages append, and a 201 ends paging.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.OrderCommodityAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.cool.activity.OrderRefundActivity;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;

import java.util.List;

public class OrderListWaitDeliverGoodsFragment extends OrderListWaitPayFragment {
    /**
     * Request code 101 tags refund-screen launches so that onActivityResult can pick out their
     * results.
     */
    private final int CODE_ORDER_DETAIL_WAIT_RECEIVE = 101;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // data holds OrderInfoVo objects, so the bound position is cast back to one.
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();

        OrderListWaitPayFragment.GeneralOrderViewHolder goViewHolder = (OrderListWaitPayFragment.GeneralOrderViewHolder) holder;

        goViewHolder.tvOrderState.setText(R.string.tab_order_non_delivery);

        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());

        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderTotal());

        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());

        // Unlike the completed and awaiting-comment lists, the general button is kept here and
        // relabelled as the refund action.
        goViewHolder.btnOrderListGeneral.setText(R.string.tab_refund);

        // A new listener is set on every bind, so a recycled holder's button always carries the
        // order now shown in that row.
        goViewHolder.btnOrderListGeneral.setOnClickListener(new OrderButtonClickListener(orderInfo));

        if (holder instanceof OrderListWaitPayFragment.SingleCommodityViewHolder) {
            // Only the first detail entry is shown, so this holder type expects at least one entry
            // in the order.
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
        return RequestAction.GET_ORDER_LIST_WAIT_DELIVERY;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {

            case GET_ORDER_LIST_WAIT_DELIVERY:
                emptyLoadSuccess();
                // A page-1 reply replaces the list. For example, page 1 with 10 orders resets it
                // to 10, and page 2 with 10 more brings it to 20.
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
            case GET_ORDER_LIST_WAIT_DELIVERY:
                // Status 201 means no more orders: load-more is turned off and the list shows as
                // loaded. Rows from earlier pages stay; a first-page 201 clears the list.
                if (response.getStatusCode() == 201) {
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Failures other than 201 keep paging open, arm the reload button and show the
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
            case GET_ORDER_LIST_WAIT_DELIVERY:
                // Redraws the adapter once the request finishes, after the success or failure
                // handler has changed data.
                notifyDataChange();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return with code 101 changes anything. The refunded order's row is
        // removed locally with no refetch. For example, a refund started from the third row leaves
        // currentPosition at 2, so index 2 is removed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_ORDER_DETAIL_WAIT_RECEIVE:
                    mGeneralAdapter.remove(this.data, currentPosition);
                    break;
            }
        }
    }

    /**
     * An inner (non-static) class, so it can read the fragment's data and write its
     * currentPosition.
     */
    class OrderButtonClickListener implements View.OnClickListener {
        private OrderInfoVo orderInfo;

        public OrderButtonClickListener(OrderInfoVo orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            // The id check limits the action to the general order button.
            switch (v.getId()) {
                case R.id.btn_order_list_general:
                    // The index is looked up when the button is clicked, not when the row was
                    // bound, so rows removed or added since binding do not shift it. indexOf
                    // matches by equals.
                    currentPosition = data.indexOf(orderInfo);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderInfo", orderInfo);
                    startActivityForResult(OrderRefundActivity.class, bundle, CODE_ORDER_DETAIL_WAIT_RECEIVE);
                    break;
            }
        }
    }
}
