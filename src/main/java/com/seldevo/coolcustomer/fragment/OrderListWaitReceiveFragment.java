/*
 * Lists the orders waiting for receipt. It reuses the list handling of
 * OrderListWaitDeliverGoodsFragment and overrides how rows are bound, which request loads the list
 * and how responses are handled. Each row gets a confirm-receipt button and a logistics button,
 * both served by OrderButtonClickListener, which carries that row's order. Confirming goes through
 * an alert dialog, stores the order in delOrder and posts REQUEST_CONFIRM_RECEIVE;
 * onRequestSuccess later finds that order in data and removes its row. Page loads come back
 * through onRequestSuccess or onRequestFailure, and onRequestCompleted then refreshes the list or
 * closes the progress dialog.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.OrderLogisticsInfoActivity;
import com.seldevo.coolcustomer.adapter.OrderCommodityAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import java.util.List;
import java.util.Map;

public class OrderListWaitReceiveFragment extends OrderListWaitDeliverGoodsFragment {

    /**
     * Returned by getRequestCode; onActivityResult removes a row only for results that carry this
     * same code.
     */
    private final int CODE_ORDER_DETAIL_WAIT_RECEIVE = 101;
    /**
     * Position of the order being confirmed. It is looked up from delOrder when the success
     * callback arrives, because that callback carries only the response, not the order.
     */
    private int delPosition;
    /**
     * Order being confirmed, recorded when the user accepts the dialog.
     */
    private OrderInfoVo delOrder;

    @Override
    protected void initItemData(final BaseViewHolder holder, int position) {
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();

        // Every holder is first treated as a GeneralOrderViewHolder, so the header, total, time
        // and both buttons are filled for single and multiple commodity rows alike; the subtype
        // checks below only fill the commodity area.
        OrderListWaitPayFragment.GeneralOrderViewHolder goViewHolder = (OrderListWaitPayFragment.GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_not_receiving);

        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no)
                + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("\uffe5" + orderInfo.getOrderTotal());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        goViewHolder.btnOrderListGeneral.setText(R.string.lab_confirm_goods_receipt);
        // A new listener is created on each bind, so a recycled holder's buttons act on the order
        // it now shows and not on the one it showed before.
        goViewHolder.btnOrderListGeneral.setOnClickListener(new
                                                            OrderButtonClickListener(orderInfo));
        goViewHolder.btnOrderListViewLogistics.setVisibility(View.VISIBLE);
        goViewHolder.btnOrderListViewLogistics.setOnClickListener(new
                                                                  OrderButtonClickListener(orderInfo));

        if (holder instanceof OrderListWaitPayFragment.SingleCommodityViewHolder) {
            // A single-commodity row shows only the first detail, so its detail list must hold at
            // least one entry; an empty list makes get(0) throw IndexOutOfBoundsException.
            OrderDetailVo orderDetail = orderDetails.get(0);
            OrderListWaitPayFragment.SingleCommodityViewHolder scViewHolder = (OrderListWaitPayFragment.SingleCommodityViewHolder) holder;

            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());

            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon,
                    BaseApplication.options);
        } else if (holder instanceof OrderListWaitPayFragment.MultipleCommodityViewHolder) {
            OrderListWaitPayFragment.MultipleCommodityViewHolder mcViewHolder = (OrderListWaitPayFragment.MultipleCommodityViewHolder) holder;
            // A new horizontal layout manager and adapter are set on each bind, so the nested list
            // follows this order's details even when the holder is reused.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity,
                    LinearLayoutManager
                            .HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new
                                                                  OrderCommodityAdapter(parentActivity,
                                                                  orderInfo.getOrderDetailList()));
        }
    }

    /**
     * Inner, non-static class so it can call the fragment's dialog and startActivity methods and
     * write delOrder; one class serves both buttons and tells them apart by view id.
     */
    class OrderButtonClickListener implements View.OnClickListener {
        private OrderInfoVo orderInfo;

        public OrderButtonClickListener(OrderInfoVo orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_order_list_general:
                    confirmReceive();
                    break;
                case R.id.btn_order_list_view_logistics:
                    Bundle bundle = new Bundle();
                    // The logistics screen receives only the express number, under the key postId.
                    bundle.putString("postId", orderInfo.getOrderExpressNo());
                    startActivity(OrderLogisticsInfoActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }

        /**
         * 确认收货：弹窗确认后提交确认收货请求
         */
        private void confirmReceive() {
            // Nothing is sent until the user accepts the dialog; dismissing it leaves delOrder and
            // the list untouched.
            showAlertDialog("提示", "您确定要确认收货吗?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is located again when the server answers.
                    delOrder = orderInfo;
                    showDialog("正在确认收货...");
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("orderInfo.orderId", orderInfo.getOrderId());
                    // The parameters are stored on the shared enum constant, so they are set
                    // immediately before sendPostRequest for this action.
                    RequestAction.REQUEST_CONFIRM_RECEIVE.parameter.setParameters(params);
                    sendPostRequest(String.class, RequestAction.REQUEST_CONFIRM_RECEIVE);
                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_ORDER_DETAIL_WAIT_RECEIVE:
                    // currentPosition is inherited; the row at that index is removed, and
                    // notifyOrderList gets 3, the same call made after a confirmation succeeds.
                    mGeneralAdapter.remove(this.data, currentPosition);
                    notifyOrderList(3);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getRequestCode() {
        return CODE_ORDER_DETAIL_WAIT_RECEIVE;
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_RECEIVE;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_RECEIVE:
                emptyLoadSuccess();
                // Page 1 replaces the list and later pages append to it. For example, with
                // currentPageNum 1 the old rows are cleared before the received orders are added;
                // with currentPageNum 2 they go after the existing rows.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) success
                        .getResultContent();
                addAll(orderInfoVos);
                break;
            case REQUEST_CONFIRM_RECEIVE:
                showShortToast((String) success.getResultContent());
                // Removes the confirmed order at its current position, if it is still listed.
                delPosition = data.indexOf(delOrder);
                if (delPosition >= 0) {
                    mGeneralAdapter.remove(data, delPosition);
                }
                // notifyOrderList(3) runs even when indexOf returned -1 and nothing was removed.
                notifyOrderList(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_RECEIVE:
                // A 201 status ends paging instead of showing an error. On page 1 the list is
                // cleared so the empty state shows, and load-more is disabled with a message.
                if (failure.getStatusCode() == 201) {
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Any other status shows the error view, whose retry calls reLoad by name, and
                    // also shows a toast with the server message.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                    showShortToast(failure.getMessage());
                }
                break;
            case REQUEST_CONFIRM_RECEIVE:
                // A failed confirmation leaves the row in place and only shows the message.
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_RECEIVE:
                // Pushes the changes made by clearAllData and addAll to the adapter once the list
                // request finishes.
                notifyDataChange();
                break;
            case REQUEST_CONFIRM_RECEIVE:
                // Closes the progress dialog that was opened when the user accepted the
                // confirmation.
                closeDialog();
                break;
            default:
                break;
        }
    }
}
