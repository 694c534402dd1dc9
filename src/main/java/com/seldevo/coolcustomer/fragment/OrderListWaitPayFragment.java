/*
 * Shows the current user's unpaid orders as a paged list and lets each order be paid or cancelled
 * from its row. Each request goes out through sendPostRequest, and its reply comes back to
 * onRequestSuccess, onRequestFailure and onRequestCompleted, which branch on the RequestAction.
 * Paging state is kept in currentPageNum and requestAction: a refresh resets the page to 1, and a
 * page-1 reply clears the list before new rows are added. The pay button picks a route from the
 * order's payType: PayService, a WeChat unified order, a UnionPay order, or balance pay. Balance
 * pay posts the order on the event bus, checks whether a pay password exists, and then asks for
 * that password. Cancelling asks for confirmation, sends the request, and on success removes the
 * order's row.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.OrderDetailActivity;
import com.seldevo.coolcustomer.adapter.OrderCommodityAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.cool.activity.SettingPasswordTypeActivity;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinBean;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayPort;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.AlmightyRecyclerView;
import com.seldevo.coolcustomer.view.ShowPayPwdDialog;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * Description:待付款列表
 */
public class OrderListWaitPayFragment extends BaseListFragment {

    /**
     * Request code for the detail page. When the detail page returns RESULT_OK with this code,
     * onActivityResult removes the row at currentPosition.
     */
    private static final int CODE_ORDER_DETAIL_WAIT_PAY = 100;


    /**
     * View type values returned by getItemType. Any type other than TYPE_MULTIPLE_COMMODITY gets
     * the single-commodity holder and layout.
     */
    public static final int TYPE_SINGLE_COMMODITY = 1;
    public static final int TYPE_MULTIPLE_COMMODITY = 2;

    /**
     * Set in onItemClick and read back in onActivityResult.
     */
    protected int currentPosition;                //到详情页记录当前位置

    /**
     * The last action passed to requestOrderList. onRefresh, loadMore and reLoad reuse it, so a
     * subclass that overrides getRequestAction keeps paging under its own action.
     */
    protected RequestAction requestAction;

    /**
     * One-based page number. onRefresh sets it back to 1 and loadMore increases it by one; a reply
     * for page 1 replaces the whole list instead of adding to it.
     */
    protected int currentPageNum = 1;

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        GeneralOrderViewHolder viewHolder;
        switch (viewType) {
            case TYPE_MULTIPLE_COMMODITY:
                viewHolder = new MultipleCommodityViewHolder(itemView);
                break;
            default:
                viewHolder = new SingleCommodityViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return viewType == TYPE_MULTIPLE_COMMODITY ? R.layout.item_order_multiple_commodity : R.layout.item_order_general;
    }

    /**
     * Holds one index at a time. The cancel success handler looks up the cancelled order again
     * when the reply arrives and stores its current index here.
     */
    private int delPosition;
    /**
     * The order whose cancellation was confirmed. The success handler finds it again with indexOf,
     * which compares by the element's equals, so the removed row is wherever that order sits when
     * the reply arrives.
     */
    private OrderInfoVo delOrder;
    /**
     * The order last received by onEventMainThread. The balance route posts its order to the event
     * bus before asking about the password. The IS_PAY_PASSWORD handler then reads the amount from
     * this field, and balancePay reads the order number from it.
     */
    private OrderInfoVo orderInfoVo1;

    /**
     * 初始化数据
     *
     * @param holder
     * @param position
     */
    @Override
    protected void initItemData(BaseViewHolder holder, final int position) {
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        final GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        // Every row in this list shows the unpaid state, whatever the order's own status is.
        goViewHolder.tvOrderState.setText(R.string.tab_order_unpaid);

        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) +
                orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" +
                orderInfo.getOrderTotal());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());

        // The button is enabled again on each bind because the payType 0 click disables it and the
        // holder may be reused.
        goViewHolder.btnOrderListGeneral.setText(R.string.lab_order_to_pay);
        goViewHolder.btnOrderListGeneral.setEnabled(true);

        // The second button is reused here as a cancel button.
        goViewHolder.btnOrderListViewLogistics.setText("取消订单");
        goViewHolder.btnOrderListViewLogistics.setVisibility(View.VISIBLE);

        // Both buttons get their own listener holding the same order. onClick tells them apart by
        // view id.
        goViewHolder.btnOrderListViewLogistics.setOnClickListener(new OrderClickListener(orderInfo,goViewHolder.btnOrderListViewLogistics));
        goViewHolder.btnOrderListGeneral.setOnClickListener(new OrderClickListener(orderInfo, goViewHolder.btnOrderListGeneral));

        // The single holder shows only the first detail. It expects the order to have at least one
        // detail.
        if (holder instanceof SingleCommodityViewHolder) {
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, BaseApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            // A new horizontal layout manager and adapter are attached on each bind, so the nested
            // list always shows this order's details.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(
                    parentActivity, orderInfo.getOrderDetailList()));
        }
    }

    /**
     * Per-row click handler that also acts as a PayService listener for the payType 0 route.
     */
    class OrderClickListener implements View.OnClickListener ,com.seldevo.coolcustomer.service.PayService.PayListener{
        private OrderInfoVo orderInfo;
        private Button btnOrderListGeneral;
        public OrderClickListener(OrderInfoVo orderInfo, Button btnOrderListGeneral) {
            this.orderInfo = orderInfo;
            this.btnOrderListGeneral = btnOrderListGeneral;
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_order_list_general:
                    // The button stays disabled, showing a paying label, only on the payType 0
                    // route. The other routes enable it again at once, and a later refresh rebinds
                    // it.
                    btnOrderListGeneral.setEnabled(false);
                    btnOrderListGeneral.setText("支付中...");
                    // payType 0 hands the order number, a fixed subject, the order's pay_from and
                    // the amount due to the PayService instance, with this listener receiving the
                    // result.
                    if(orderInfo.getPayType()==0){
                        com.seldevo.coolcustomer.service.PayService.getInstance(this).pay(getActivity(),orderInfo.getOrderNo(),"商品订单支付",orderInfo.getPay_from(),orderInfo.getOrderNeedPay());
                    }else if(orderInfo.getPayType()==1){

                        btnOrderListGeneral.setEnabled(true);
                        btnOrderListGeneral.setText("去支付");

                        // WeChat pay is tried only when the installed WeChat reports a supported
                        // API level at or above this value. Otherwise a toast asks the user to
                        // install it.
                        boolean isPaySupported = api.getWXAppSupportAPI() >=  0x22000001;
                        if (isPaySupported) {
                            requestWX();
                        } else {
                              showShortToast("您还没有微信呢，请先安装再使用哦！");
                        }
                    }else if(orderInfo.getPayType()==2){
                        btnOrderListGeneral.setEnabled(true);
                        btnOrderListGeneral.setText("去支付");
                        // payType 2 asks the server to create a UnionPay order. The
                        // REQUEST_CREATE_UNIONPAY success handler passes the returned string to
                        // Unionpay.doPay.
                        Map<String, Object> params = SignUtils.getParameters();
                        params.put("unionPayDto.orderNo",orderInfo.getOrderNo());
                        params.put("unionPayDto.totalFee",orderInfo.getOrderNeedPay());
                        params.put("unionPayDto.pay_from",orderInfo.getPay_from());
                        RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(params);
                        sendPostRequest(String.class, RequestAction.REQUEST_CREATE_UNIONPAY);

                    }else {
                        // Any other payType means balance pay. The order is posted so that
                        // orderInfoVo1 holds it, and then the server is asked whether the user has
                        // a pay password.
                        eventBus.post(orderInfo);
                        Map<String, Object> param = SignUtils.getParameters();
                        param.put("userInfo.userId", BaseApplication.user.getUserId());
                        RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
                        sendPostRequest(String.class, RequestAction.IS_PAY_PASSWORD);
                    }
                    break;
                case R.id.btn_order_list_view_logistics:
                    cancelOrder();
                    break;
            }
        }

        //微信
        private void requestWX() {
            // Asks the server for a WeChat unified order. Unlike the UnionPay route, pay_from is
            // fixed to "shopPay" here instead of taken from the order. The dialog is closed on
            // both success and failure of REQUEST_WXUNIFIED_RESULT.
            showDialog("提交中...");
            Map<String,Object> params = SignUtils.getParameters();
            params.put("wxPayDto.orderNo",orderInfo.getOrderNo());
            params.put("wxPayDto.totalFee",orderInfo.getOrderNeedPay());
            params.put("wxPayDto.pay_from","shopPay");
            RequestAction.REQUEST_WXUNIFIED_RESULT.parameter.setParameters(params);
            sendPostRequest(WeixinBean.class, RequestAction.REQUEST_WXUNIFIED_RESULT);
        }


        /**
         * 取消订单
         */
        private void cancelOrder() {
            // The request is sent only after the user confirms in the alert.
            showAlertDialog("提示", "您确定要取消订单吗?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delPosition = data.indexOf(orderInfo);
                    delOrder = orderInfo;
                    showDialog("正在取消订单...");

                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("orderInfo.orderId", orderInfo.getOrderId());
                    RequestAction.REQUEST_ORDER_CANCEL_LIST.parameter.setParameters(params);

                    sendPostRequest(String.class, RequestAction.REQUEST_ORDER_CANCEL_LIST);
                }
            });
        }

        /**
         * Success and error both refresh the list, so a paid order drops out of the list and the
         * button is rebound. A pending result only shows a toast.
         */
        @Override
        public void onPaySuccess(String info) {
            showShortToast(info);
            onRefresh();
        }

        @Override
        public void onPayWait(String waitInfo) {
            showShortToast(waitInfo);
        }

        @Override
        public void onPayError(String errInfo) {
            showShortToast(errInfo);
            onRefresh();
        }
    }

    /**
     * Event bus callback on the main thread. It keeps the posted order for the balance-pay steps
     * that follow.
     */
    public void onEventMainThread(OrderInfoVo orderInfoVo) {
        orderInfoVo1=orderInfoVo;
    }


    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_PAY:
                emptyLoadSuccess();
                // A page-1 reply replaces the list. Later pages are appended after the rows
                // already shown.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) success.getResultContent();
                addAll(orderInfoVos);
                break;
            case REQUEST_ORDER_CANCEL_LIST:
                 showShortToast((String) success.getResultContent());
                // Removes the row of the cancelled order if it is still in the list.
                delPosition = data.indexOf(delOrder);
                if (delPosition >= 0) {
                    mGeneralAdapter.remove(data, delPosition);
                }
                break;
            case INSERT_ORDER_PAY_INFO_FOR_MONEY:
                showShortToast(success.getMessage());
                onRefresh();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                closeDialog();
                // The server's unified-order result is handed to WeixinPayPort, which starts
                // payment in WeChat.
                WeixinBean weixinBean= (WeixinBean) success.getResultContent();
                WeixinPayPort.getWeixinPayPort().weixinPay(getActivity(), weixinBean);
                break;
            case IS_PAY_PASSWORD:
                // The reply "YES" means a pay password is already set. Any other reply leads to
                // the prompt for setting one.
                if (((String) success.getResultContent()).equals("YES")) {
                     ShowPayPwdDialog show = new ShowPayPwdDialog(getActivity());
                    // The dialog shows the amount due of the order kept from the event bus. OK
                    // sends the entered password to balancePay, and closing refreshes the list.
                    show.showDialog(getActivity(), 0,orderInfoVo1.getOrderNeedPay(), new ShowPayPwdDialog.OkDialog() {
                        @Override
                        public void onClickOk(String paypassWord) {
                            balancePay(paypassWord);
                        }

                        @Override
                        public void onClickClose() {
                            onRefresh();
                        }
                    });
                } else {
                    // Both buttons refresh the list. Confirming also opens the password settings
                    // screen with settingPwdType 1.
                    showAlertDialog("提示", "是否设置支付密码?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefresh();
                            Bundle bundle = new Bundle();
                            bundle.putInt("settingPwdType", 1);
                            startActivity(SettingPasswordTypeActivity.class, bundle);
                        }
                    },
                    //  取消按钮
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefresh();
                        }
                    });
                }
                break;
            case REQUEST_CREATE_UNIONPAY:
                Unionpay unionpay=new Unionpay(getActivity());
                unionpay.doPay((String) success.getResultContent());
                break;

            default:
                break;
        }
    }

    @Override
    protected int getItemType(int position) {
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetailVos = orderInfo.getOrderDetailList();
        return orderDetailVos.size() > 1 ? TYPE_MULTIPLE_COMMODITY : TYPE_SINGLE_COMMODITY;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_order_list_wait_pay;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(
                parentActivity);
        // Rows are separated by a light grey divider 5 dp high, converted to pixels for this
        // screen.
        addItemDecoration(builder.color(Color.parseColor("#E7E7E7")).size(DensityUtil.dip2px(parentActivity, 5)).build());

        tvEmptyViewHint.setText("暂无订单");
        btnEmptyViewToShopping.setVisibility(View.VISIBLE);
        btnEmptyViewToShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state's shopping button closes the host activity with RESULT_OK.
                parentActivity.setResult(Activity.RESULT_OK);
                parentActivity.finish();
            }
        });

        // Creates the WeChat API object that onClick uses to check WeChat support.
        api= WXAPIFactory.createWXAPI(parentActivity, "WX_APP_ID_PLACEHOLDER", true);
    }


    private IWXAPI api ;
    @Override
    protected void initData() {
        // Sets a listener on the fragment's payService with the same toast-and-refresh behaviour
        // as OrderClickListener.
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                showShortToast(info);
                onRefresh();
            }

            @Override
            public void onPayWait(String waitInfo) {
                showShortToast(waitInfo);
            }

            @Override
            public void onPayError(String errInfo) {
                showShortToast(errInfo);
                onRefresh();
            }
        });
        // Shows the loading state, then requests the first page with the action from
        // getRequestAction.
        emptyLoading();
        requestOrderList(getRequestAction());
    }

    /**
     * Hook for subclasses to list orders under another action. initData passes its result to
     * requestOrderList, which stores it for later reloads.
     */
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_PAY;
    }

    /**
     * Sends the current page number and the user's id under the given action, and records that
     * action for refreshes and more pages. The reply is parsed as OrderInfoVo.
     */
    protected void requestOrderList(RequestAction requestAction) {
        this.requestAction = requestAction;
        // 请求服务器的参数
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        /** 设置查询条件 也就是欲查询对象的属性值 */
        // 用户ID
        params.put("orderInfo.userId", BaseApplication.user.getUserId());

        // 设置请求参数
        requestAction.parameter.setParameters(params);
        // 发起请求的下载
        sendPostRequest(OrderInfoVo.class, requestAction);
    }

    /**
     * A RESULT_OK from the detail page removes the row that was opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_ORDER_DETAIL_WAIT_PAY:
                    mGeneralAdapter.remove(this.data, currentPosition);
                    break;
            }
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // 传递订单对象到详情页面 肯定与这个列表显示的数据对象一样

        currentPosition = recyclerView.getChildAdapterPosition(itemView);
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(currentPosition);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfo);
        startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
    }

    protected int getRequestCode() {
        return CODE_ORDER_DETAIL_WAIT_PAY;
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, so the reply clears the old rows.
        super.onRefresh();
        currentPageNum = 1;
        requestOrderList(requestAction);
    }

    /**
     * 通知订单详情更新列表
     *
     * @param orderType
     */
    protected void notifyOrderList(int orderType) {
        OrderInfoVo orderInfo = new OrderInfoVo();
        orderInfo.setStatus(orderType);
        postEventBus(orderInfo);
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);

        if (isMaxPage) {
            disableLoadMore("没有更多订单了");
        } else {
            currentPageNum++;
            requestOrderList(requestAction);
        }
    }

    @Override
    public void reLoad() {
        emptyLoading();
        requestOrderList(requestAction);
    }

    /**
     * 余额支付
     */
    private void balancePay(String paypassWord) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderPayInfo.userId", BaseApplication.user.getUserId());
        params.put("orderPayInfo.payPwd", paypassWord);
        params.put("orderPayInfo.orderNo", orderInfoVo1.getOrderNo());

        RequestAction.INSERT_ORDER_PAY_INFO_FOR_MONEY.parameter.setParameters(params);
        sendPostRequest(RequestAction.INSERT_ORDER_PAY_INFO_FOR_MONEY);
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_PAY:
                if (failure.getStatusCode() == 201) {
                    // 最大页
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Any other list failure clears the last-page flag and shows a retry view. The
                    // reload button gets this fragment and the name reLoad as a string, and
                    // renaming reLoad would not update that string.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                    showShortToast(failure.getMessage());
                }
                break;
            case REQUEST_ORDER_CANCEL_LIST:
                showShortToast(failure.getMessage());
                break;
            case REQUEST_WXUNIFIED_RESULT:
                closeDialog();
                break;
            case INSERT_ORDER_PAY_INFO_FOR_MONEY:
                showShortToast(failure.getMessage());
                onRefresh();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_PAY:
                notifyDataChange();
                break;
            case REQUEST_ORDER_CANCEL_LIST:
                closeDialog();
                break;
        }
    }


    //普通商品订单ViewHolder
    protected class GeneralOrderViewHolder extends BaseViewHolder {
        TextView tvOrderState;
        TextView tvOrderNumber;
        TextView tvOrderCreatedTime;
        TextView tvOrderTotal;
        Button btnOrderListGeneral;
        Button btnOrderListViewLogistics;

        public GeneralOrderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvOrderState = (TextView) itemView.findViewById(R.id.tv_order_state);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            tvOrderCreatedTime = (TextView) itemView.findViewById(R.id.tv_order_created_time);
            tvOrderTotal = (TextView) itemView.findViewById(R.id.tv_order_total);
            btnOrderListGeneral = (Button) itemView.findViewById(R.id.btn_order_list_general);
            btnOrderListViewLogistics = (Button) itemView.findViewById(R.id.btn_order_list_view_logistics);
        }
    }


    //单一商品ViewHolder
    protected class SingleCommodityViewHolder extends GeneralOrderViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName;

        public SingleCommodityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
        }
    }

    //多个商品ViewHolder
    protected class MultipleCommodityViewHolder extends GeneralOrderViewHolder {
        AlmightyRecyclerView arvOrderCommodityList;

        public MultipleCommodityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            arvOrderCommodityList = (AlmightyRecyclerView) itemView.findViewById(R.id.arv_order_commodity_list);
        }
    }
}
