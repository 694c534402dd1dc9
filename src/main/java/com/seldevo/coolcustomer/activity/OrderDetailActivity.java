/*
 * Shows one order as a list: a header with status, order number, pay method, buyer avatar and
 * address, one row per ordered item, and a last footer row with amounts. initView takes the order
 * passed in the extras, initData sends the detail request, and the GET_ORDER_DETAIL success
 * replaces orderInfo with the server copy before the header and rows are filled. Taps on the
 * bottom buttons and the pay-method row branch on the current status and pay type to cancel, pay,
 * confirm receipt or open logistics. Replies return through the three request callbacks, keyed by
 * RequestAction, and cancel, confirm receipt, balance payment and PayService success set RESULT_OK
 * and finish.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.cool.activity.OrderReturnGoodsActivity;
import com.seldevo.coolcustomer.cool.activity.SettingPasswordTypeActivity;
import com.seldevo.coolcustomer.cool.activity.UserEvaluateActivity;
import com.seldevo.coolcustomer.http.RequestService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinBean;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayPort;
import com.seldevo.coolcustomer.utils.ActionSheetDialog;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.AlertDialog;
import com.seldevo.coolcustomer.view.CircularImageView;
import com.seldevo.coolcustomer.view.ShowPayPwdDialog;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.Map;

/**
 * 功能描述：订单详情
 */
public class OrderDetailActivity extends BaseListActivity {

    /**
     * View types for the list: getItemType returns TYPE_FOOTER only when the position equals
     * data.size(), and every other position is a commodity row.
     */
    public static final int TYPE_COMMODITY_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    public static final String WEIXIN_PAY_BACK_TYPE = "weixin.pay.by.type";

    /**
     * Status codes as compared against orderInfo.getStatus(); initHeaderData switches on the
     * literal values -1, 1, 2 and 3, so any other status takes its pending-payment branch.
     */
    public static final int ORDER_STATUS_OVERDUE = -1;//已过期
    public static final int ORDER_STATUS_WAIT_PAY = 0;//待支付
    public static final int ORDER_STATUS_WAIT_DELIVERY = 1;//待发货
    public static final int ORDER_STATUS_WAIT_RECEIVE = 2;//待收货
    public static final int ORDER_STATUS_WAIT_COMMENT = 3;//待评价
    public static final int ORDER_STATUS_CUSTOMER_ERVICE= 4;

    /**
     * The meaning of both buttons depends on the order status: at 0 the cancel button cancels the
     * order and the general one pays, at 2 they open logistics and confirm receipt. The general
     * button's enabled flag is what keeps a payment from being started twice.
     */
    private Button btnOrderDetailCancel, btnOrderDetailGeneral;
    private CircularImageView civOrderDetailUserHead;
    /**
     * Hidden in initView, made visible when the detail arrives, then hidden again by
     * initHeaderData for statuses -1, 1 and 3.
     */
    private LinearLayout llOrderDetailBottom;
    /**
     * Starts as the copy from the launch extras and is replaced wholesale by each successful
     * detail response; every click handler reads status, pay type and order number from whatever
     * copy is current.
     */
    private OrderInfoVo orderInfo;
    /**
     * Shown and made clickable only in the pending-payment branch of initHeaderData.
     */
    private RelativeLayout rlOrderDetailPayMethod;

    private TextView tvOrderStatus,         //order-state
            tvOrderNumber,                  //order-number
            tvOrderPayMethod,               //order-pay-method
            tvOrderDetailAddress;           //order-detail-addr


    /**
     * Inflated once by initHeaderView and handed to setNormalHeader; initHeaderData writes into
     * its child views on each detail load.
     */
    private View headerView;
    /**
     * Set only when a footer holder runs initItemView, so initItemData's footer branch writes into
     * the views of the most recently created footer holder.
     */
    private TextView
            tvOrderDetailIntegralDeduction,               //order-fooer-integral
            tvOrderDetailCoupons,                         //order-fooer-coupon
            tvOrderDetailTotal,                           //order-fooer-total
            tvOrderDetailActualAmount,                    //order-fooer-actual
            tv_order_detail_freight,                      //order-fooer-freight
            tv_order_detail_create_time;                  //order-fooer-create-time

    /**
     * Taken once from the extras in initView and not refreshed on reload; used for the detail
     * request and passed to ClickCommentListener.
     */
    private int orderId;
    /**
     * Read from the extras, default false. With status 3 it turns the header text to 已完成 and keeps
     * initItemData from showing the comment and return buttons.
     */
    private boolean isCompleted;
    /**
     * Request code used when opening the return/exchange screen from ClickTuiListener;
     * onActivityResult reloads and sets RESULT_OK when that screen returns OK.
     */
    private final int CODE_TO_COMMENT = 200;
    /**
     * Last code chosen in the pay-method sheet, 0 to 3. onRequestCompleted labels the row from it,
     * and a failed update copies the order's stored pay type back into it, so after choosing 1 and
     * failing it holds orderInfo.getPayType() again.
     */
    private int payType = 0;


    /**
     * Each button gets its own OnClickListener instance; the listener dispatches on the view id,
     * so one class serves both buttons and the pay-method row.
     */
    private void assignViews() {
        llOrderDetailBottom = (LinearLayout) findViewById(R.id.ll_order_detail_bottom);
        btnOrderDetailCancel = (Button) findViewById(R.id.btn_order_detail_cancel);
        btnOrderDetailGeneral = (Button) findViewById(R.id.btn_order_detail_general);

        btnOrderDetailCancel.setOnClickListener(new OnClickListener());
        btnOrderDetailGeneral.setOnClickListener(new OnClickListener());

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_detail);
    }

    /**
     * Order matters here: the header must be inflated before setNormalHeader gets it, and orderId
     * is read before the first request in initData.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitleText("订单详情");

        assignViews();
        initHeaderView();

        setNormalHeader(headerView);

        setEnableSwipeRefresh(false);

        // Defaults to false, so a caller that omits the flag sees status 3 as 待评价.
        isCompleted = getBoolean("isCompleted", false);
        orderInfo = (OrderInfoVo) getParcelable("orderInfo");
        // The launching screen must pass an OrderInfoVo under "orderInfo"; getOrderId is called on
        // it directly.
        orderId = orderInfo.getOrderId();

        bindEmptyView(recyclerView); // 请求数据前 绑定一个空布局在列表布局上 （清除错误的加载布局）

        // Kept hidden until the server's status is known, because the button handlers branch on
        // that status.
        llOrderDetailBottom.setVisibility(View.GONE);
    }

    /**
     * The whole order arrives in one response, so there is no further page to load.
     */
    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected void initData() {

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // Puts a 10 dp gray gap between rows; dip2px converts so the gap keeps its size across
        // screen densities.
        addItemDecoration(builder.size(DensityUtil.dip2px(this, 10)).color(Color.parseColor("#E7E7E7")).build());

        requestOrderDetails();

        // Passes the name of reLoad, which re-sends the detail request when the error layout's
        // reload button is pressed.
        clickReloadButton(this, "reLoad"); // 绑定点击事件

        // This listener serves only pay type 0, which goes through payService.pay; the other pay
        // types report through onRequestSuccess.
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                // 支付成功时的回调
                btnOrderDetailGeneral.setEnabled(true);
                showToast(info);
                setResult(RESULT_OK);
                finish();
            }

            // Leaves the general button disabled, so no second payment can start while the result
            // is pending.
            @Override
            public void onPayWait(String waitInfo) {
                // 等待支付结果时的回调
            }

            @Override
            public void onPayError(String errInfo) {
                // 支付错误时的回调
                btnOrderDetailGeneral.setEnabled(true);
                showToast(errInfo);
            }
        });
    }

    @Override
    public void reLoad() {
        requestOrderDetails();
    }

    /*请求订单详情*/
    private void requestOrderDetails() {
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.orderId", orderId);
        RequestAction.GET_ORDER_DETAIL.parameter.setParameters(params);
        sendPostRequest(OrderInfoVo.class, RequestAction.GET_ORDER_DETAIL);
    }

    //更换支付方式
    private void updatePayType(int payType) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.payType", payType);
        params.put("orderInfo.orderId", orderInfo.getOrderId());
        RequestAction.GET_UPDATE_PAY_TYPE.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.GET_UPDATE_PAY_TYPE);

    }

    private void initHeaderView() {
        // Inflated with recyclerView as parent for layout params but not attached, because
        // setNormalHeader adds it to the list.
        headerView = inflate(R.layout.layout_order_detail_header, recyclerView, false);

        //获取组件
        tvOrderStatus = (TextView) headerView.findViewById(R.id.tv_order_status);
        tvOrderNumber = (TextView) headerView.findViewById(R.id.tv_order_number);
        rlOrderDetailPayMethod = (RelativeLayout) headerView.findViewById(R.id.rl_order_detail_pay_method);
        tvOrderPayMethod = (TextView) headerView.findViewById(R.id.tv_order_pay_method);
        civOrderDetailUserHead = (CircularImageView) headerView.findViewById(R.id.civ_order_detail_user_head);
        tvOrderDetailAddress = (TextView) headerView.findViewById(R.id.tv_order_detail_address);
    }

    /**
     * 初始化header
     */
    private void initHeaderData() {
        if (orderInfo != null) {
            String orderStatusStr;
            switch (orderInfo.getStatus()) {
                case -1://已过期
                    llOrderDetailBottom.setVisibility(View.GONE);
                    orderStatusStr = "已过期";
                    break;
                case 1: //待发货
                    llOrderDetailBottom.setVisibility(View.GONE);
                    orderStatusStr = "待发货";
                    break;
                case 2://待收货
                    btnOrderDetailGeneral.setText(getResourceString(R.string.lab_confirm_goods_receipt));
                    btnOrderDetailCancel.setText(getResourceString(R.string.lab_see_logistics));
                    orderStatusStr = "待收货";
                    break;
                case 3://待评价
                    llOrderDetailBottom.setVisibility(View.GONE);
                    // Status 3 maps to two header texts; the isCompleted extra decides between 已完成
                    // and 待评价.
                    if (isCompleted) {
                        orderStatusStr = "已完成";
                    } else {
                        orderStatusStr = "待评价"; //评价完成 状态 ：已完成
                    }
                    break;
                default: //待付款
                    orderStatusStr = "待支付";
                    rlOrderDetailPayMethod.setVisibility(View.VISIBLE);
                    rlOrderDetailPayMethod.setOnClickListener(new OnClickListener());
                    break;
            }
            tvOrderStatus.setText(orderStatusStr);
            tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
            String payMethod;
            // Codes 1, 2 and 3 get their own label and anything else, 0 included, is shown as 支付宝.
            switch (orderInfo.getPayType()) {
                case 1:
                    payMethod = "微信支付";
                    break;
                case 2:
                    payMethod = "银联支付";
                    break;
                case 3:
                    payMethod = "爽客币支付";
                    break;
                default:
                    payMethod = "支付宝";
                    break;
            }
            tvOrderPayMethod.setText(payMethod);
            // Loads the buyer avatar with the app-wide display options.
            imageLoader.displayImage(orderInfo.getUserAvatar(), civOrderDetailUserHead, BaseApplication.options);
            tvOrderDetailAddress.setText(orderInfo.getDsptAddress());
        }

    }

    /*微信支付*/
    private void requestWX() {
        showDialog("提交中...");
        Map<String, Object> params = SignUtils.getParameters();
        params.put("wxPayDto.orderNo", orderInfo.getOrderNo());
        params.put("wxPayDto.totalFee", orderInfo.getOrderNeedPay());
        params.put("wxPayDto.pay_from", "shopPay");//来源
        RequestAction.REQUEST_WXUNIFIED_RESULT.parameter.setParameters(params);
        sendPostRequest(WeixinBean.class, RequestAction.REQUEST_WXUNIFIED_RESULT);
    }

    /**
     * s is the password typed into ShowPayPwdDialog; it goes out with the current user's id and
     * the order number. Both outcomes re-enable the general button, and only success sets
     * RESULT_OK and finishes. BaseApplication.user must be set.
     */
    private void balancePay(String s) {


        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderPayInfo.userId", BaseApplication.user.getUserId());
        params.put("orderPayInfo.payPwd", s);
        params.put("orderPayInfo.orderNo", orderInfo.getOrderNo());
        RequestAction.INSERT_ORDER_PAY_INFO_FOR_MONEY.parameter.setParameters(params);
        sendPostRequest( RequestAction.INSERT_ORDER_PAY_INFO_FOR_MONEY);

    }

    /**
     * Only RESULT_OK results are handled. Code 200, from the return screen, reloads and also tells
     * this screen's caller RESULT_OK; code 221, from the evaluate screen, only reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CODE_TO_COMMENT:
                    reLoad();
                    setResult(RESULT_OK);
                    break;
                case 221:
                    reLoad();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 确认收货
     */
    private void confirmReceive() {
        // Nothing is sent until the dialog is confirmed. The progress dialog opened on confirm is
        // closed in onRequestCompleted; success toasts, sets RESULT_OK and finishes.
        showAlertDialog("提示", "您确定要确认收货吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = SignUtils.getParameters();
                showDialog("正在确认收货...");
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                RequestAction.REQUEST_CONFIRM_RECEIVE_DETAIL.parameter.setParameters(params);
                sendPostRequest(String.class, RequestAction.REQUEST_CONFIRM_RECEIVE_DETAIL);
            }
        });
    }

    /**
     * 查看物流
     */
    private void seeLogistics() {
        Bundle bundle = new Bundle();
        // The logistics screen gets only the express number, under the key "postId".
        bundle.putString("postId", orderInfo.getOrderExpressNo());
        startActivity(OrderLogisticsInfoActivity.class, bundle);
    }

    /**
     * Called from FooterViewHolder.initItemView, so these fields are null until a footer row has
     * been created.
     */
    private void initFooterView(View itemView) {
        tv_order_detail_create_time = (TextView) itemView.findViewById(R.id.tv_order_detail_create_time);
        tvOrderDetailIntegralDeduction = (TextView) itemView.findViewById(R.id.tv_order_detail_integral_deduction);
        tvOrderDetailCoupons = (TextView) itemView.findViewById(R.id.tv_order_detail_coupons);
        tvOrderDetailTotal = (TextView) itemView.findViewById(R.id.tv_order_detail_total);
        tvOrderDetailActualAmount = (TextView) itemView.findViewById(R.id.tv_order_detail_actual_amount);
        tv_order_detail_freight = (TextView) itemView.findViewById(R.id.tv_order_detail_freight);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {

        // Each branch handles the reply of one RequestAction; actions without a case here produce
        // no change.
        switch (success.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // clearAllData keeps a reload from duplicating rows. The bar is made visible
                // before initHeaderData, because that method hides it again for statuses -1, 1 and
                // 3.
                clearAllData();
                emptyLoadSuccess();
                llOrderDetailBottom.setVisibility(View.VISIBLE);
                orderInfo = (OrderInfoVo) success.getResultContent();
                initHeaderData();
                addAll(orderInfo.getOrderDetailList());
                // A plain Object is added so the list has one entry after the items for the
                // footer; initItemData skips it in the item branch because it is not an
                // OrderDetailVo.
                addOne(new Object());// 用于填充footView
                notifyDataChange();
                break;
            // Cancel and confirm receipt end the same way; their progress dialog is closed in
            // onRequestCompleted.
            case REQUEST_ORDER_CANCEL_DETAIL://取消订单
            case REQUEST_CONFIRM_RECEIVE_DETAIL://确认收货
                showToast(success.getMessage());
                setResult(RESULT_OK);
                finish();
                break;
            // Re-enables the general button and reloads so the header shows the stored pay type.
            case GET_UPDATE_PAY_TYPE:
                showToast(success.getMessage());
                btnOrderDetailGeneral.setEnabled(true);
                reLoad();
                break;
            case INSERT_ORDER_PAY_INFO_FOR_MONEY:
                showToast(success.getMessage());
                btnOrderDetailGeneral.setEnabled(true);
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                // Closes the dialog opened in requestWX before handing the server's WeixinBean to
                // WeixinPayPort to start the WeChat payment.
                closeDialog();
                WeixinBean weixinBean = (WeixinBean) success.getResultContent();
                WeixinPayPort.getWeixinPayPort().weixinPay(this, weixinBean);
                break;
            // Reply to RequestService.checkingPwd from the pay type 3 path. "YES" opens the
            // password dialog for the amount due; any other answer offers to set a password first.
            // Every button in both dialogs re-enables the general button, and entering a password
            // moves on to balancePay.
            case IS_PAY_PASSWORD:
                if (((String) success.getResultContent()).equals("YES")) {
                    ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    show.showDialog(this, 0, orderInfo.getOrderNeedPay(), new ShowPayPwdDialog.OkDialog() {
                        @Override
                        public void onClickOk(String s) {
                            balancePay(s);
                        }

                        @Override
                        public void onClickClose() {
                            btnOrderDetailGeneral.setEnabled(true);
                        }
                    });
                } else {
                    new AlertDialog(OrderDetailActivity.this).builder().setMsg("是否设置支付密码?").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("settingPwdType", 1);
                            btnOrderDetailGeneral.setEnabled(true);
                            startActivity(SettingPasswordTypeActivity.class, bundle);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnOrderDetailGeneral.setEnabled(true);
                        }
                    }).setCancelable(false).show();
                }
                break;

            case REQUEST_CREATE_UNIONPAY:
                // The server's string result is passed straight to Unionpay.doPay to start the
                // payment.
                Unionpay unionpay = new Unionpay(this);
                unionpay.doPay((String) success.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {

        switch (failure.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // Shows the error layout, whose reload button calls reLoad.
                emptyLoadFailure();
                break;
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE_DETAIL:
                showToast(failure.getMessage());
                break;
            case GET_UPDATE_PAY_TYPE:
                showToast(failure.getMessage());
                payType = orderInfo.getPayType();
                break;
            case INSERT_ORDER_PAY_INFO_FOR_MONEY:
                btnOrderDetailGeneral.setEnabled(true);
                showToast(failure.getMessage());
                break;
            case IS_PAY_PASSWORD:
                btnOrderDetailGeneral.setEnabled(true);
                showToast(failure.getMessage());
                break;
            case REQUEST_WXUNIFIED_RESULT:
                closeDialog();
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {

        switch (complete.getRequestAction()) {
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE_DETAIL:
                closeDialog();
                break;
            case GET_UPDATE_PAY_TYPE:
                String payTypeStr;
                if (payType == 0) {
                    payTypeStr = "支付宝";
                } else if (payType == 3) {
                    payTypeStr = "爽客币支付";
                } else if (payType == 1) {
                    payTypeStr = "微信支付";
                } else {
                    payTypeStr = "银联支付";
                }
                tvOrderPayMethod.setText(payTypeStr);
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return type == TYPE_FOOTER ? new FooterViewHolder(itemView) : new ViewHolder(itemView);
    }

    /**
     * Has no views of its own; initItemView stores the footer views in the activity's fields.
     */
    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            initFooterView(itemView);
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_order_detail_footer : R.layout.item_order_detail_commodity;
    }

    /**
     * Holds one commodity row's views, looked up once when the holder is created.
     */
    class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        ImageView ivCommodityIcon;
        TextView tvCommodityName, tvCommodityPrice, tvCommodityNum, tvCommoditySpec;

        Button btn_commodity_to_comment, btn_commodity_to_tui;

        @Override
        public void initItemView(View itemView) {

            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            tvCommodityNum = (TextView) itemView.findViewById(R.id.tv_commodity_num);
            tvCommoditySpec = (TextView) itemView.findViewById(R.id.tv_commodity_spec);
            btn_commodity_to_comment = (Button) itemView.findViewById(R.id.btn_commodity_to_comment);
            btn_commodity_to_tui = (Button) itemView.findViewById(R.id.btn_commodity_to_tui);
        }
    }

    /**
     * Commodity rows are filled from an OrderDetailVo and the footer from orderInfo. Comment and
     * return buttons are made visible only while the order has status 3 and isCompleted is false.
     */
    @Override
    protected void initItemData(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof ViewHolder) {
            Object obj = data.get(position);

            if (obj instanceof OrderDetailVo) {

                final OrderDetailVo orderDetail = (OrderDetailVo) obj;
                ViewHolder viewHolder = (ViewHolder) baseViewHolder;

                // 跳转到商品详情界面
                viewHolder.itemView.setOnClickListener(new ClickToCommodityDetail(orderDetail.getShopId()));
                imageLoader.displayImage(orderDetail.getShopImg(), viewHolder.ivCommodityIcon, BaseApplication.options);
                viewHolder.tvCommodityName.setText(orderDetail.getShopName());
                viewHolder.tvCommodityPrice.setText("￥" + orderDetail.getShopPrice());
                viewHolder.tvCommodityNum.setText("x" + orderDetail.getShopNum());
                viewHolder.tvCommoditySpec.setText(orderDetail.getShopSpecName());


                if (orderInfo.getStatus() == ORDER_STATUS_WAIT_COMMENT && !isCompleted) { // 待评价状态
                    viewHolder.btn_commodity_to_comment.setVisibility(View.VISIBLE);
                    viewHolder.btn_commodity_to_tui.setVisibility(View.VISIBLE);
                    // isComment 1 disables the button and shows 已评价; otherwise a tap opens the
                    // evaluate screen with request code 221.
                    if (orderDetail.getIsComment() == 1) { //1-是 已评价
                        viewHolder.btn_commodity_to_comment.setEnabled(false);
                        viewHolder.btn_commodity_to_comment.setText("已评价");
                    } else {
                        viewHolder.btn_commodity_to_comment.setEnabled(true);
                        viewHolder.btn_commodity_to_comment.setText("评价");
                        viewHolder.btn_commodity_to_comment.setOnClickListener(new ClickCommentListener(orderId, orderDetail.getShopId(), orderDetail.getDetailId()));
                    }

                    // A detail status of 1 or 2 disables the return button with that state's
                    // label; any other value lets a tap open the return/exchange screen with
                    // request code 200.
                    if (orderDetail.getStatus() == 1) { // 退货中
                        viewHolder.btn_commodity_to_tui.setEnabled(false);
                        viewHolder.btn_commodity_to_tui.setText("退货中");
                    } else if (orderDetail.getStatus() == 2) { // 换货中
                        viewHolder.btn_commodity_to_tui.setEnabled(false);
                        viewHolder.btn_commodity_to_tui.setText("换货中");
                    } else {
                        viewHolder.btn_commodity_to_tui.setEnabled(true);
                        viewHolder.btn_commodity_to_tui.setText("退/换货");
                        viewHolder.btn_commodity_to_tui.setOnClickListener(new ClickTuiListener(orderDetail));
                    }

                }
            }
        } else if (baseViewHolder instanceof FooterViewHolder) {
            // Amounts are Doubles joined into strings, so 5.0 shows as ￥-5.0 and a null shows as
            // ￥-null.
            Double integralMoney = orderInfo.getIntegralMoney();//积分抵扣money
            Double couponsMoney = orderInfo.getCouponsMoney();//优惠券Money

            tv_order_detail_create_time.setText(orderInfo.getCreateTime());
            tvOrderDetailIntegralDeduction.setText("￥-" + integralMoney);
            tvOrderDetailCoupons.setText("￥-" + couponsMoney);
            tvOrderDetailTotal.setText("￥" + orderInfo.getOrderTotal());
            tvOrderDetailActualAmount.setText("￥" + orderInfo.getOrderNeedPay());
            tv_order_detail_freight.setText("￥" + orderInfo.getOrderFreight());
        }
    }

    @Override
    protected int getItemType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_COMMODITY_ITEM;
    }

    /**
     * Holds the shop id of one row and opens its commodity detail under the key "shopInfo.shopId".
     */
    class ClickToCommodityDetail implements View.OnClickListener {

        private int shopId;

        public ClickToCommodityDetail(int shopId) {
            this.shopId = shopId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopInfo.shopId", shopId);
            startActivity(CommodityDetailActivity.class, bundle);
        }
    }

    /**
     * Keeps the ids captured when the row was bound and opens the evaluate screen with request
     * code 221, which onActivityResult answers with a reload.
     */
    class ClickCommentListener implements View.OnClickListener {
        private int orderId, shopId, orderDetailId;

        public ClickCommentListener(int orderId, int shopId, int orderDetailId) {
            this.orderId = orderId;
            this.shopId = shopId;
            this.orderDetailId = orderDetailId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopId", shopId);
            bundle.putInt("orderId", orderId);
            bundle.putInt("orderDetailId", orderDetailId);
            startActivityForResult(UserEvaluateActivity.class, bundle, 221);
        }
    }

    /**
     * Passes the whole OrderDetailVo to the return/exchange screen, opened with CODE_TO_COMMENT so
     * an OK result reloads and tells this screen's caller.
     */
    class ClickTuiListener implements View.OnClickListener {

        private OrderDetailVo orderDetailVo;

        public ClickTuiListener(OrderDetailVo orderDetailVo) {
            this.orderDetailVo = orderDetailVo;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("orderDetailVo", orderDetailVo);
            startActivityForResult(OrderReturnGoodsActivity.class, bundle, CODE_TO_COMMENT);
        }
    }

    /*取消订单*/
    private void cancelOrder() {
        // Nothing is sent until the dialog is confirmed; success is handled in onRequestSuccess,
        // which toasts, sets RESULT_OK and finishes.
        showAlertDialog("提示", "您确定要取消订单吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("正在取消订单...");
                Map<String, Object> params = SignUtils.getParameters();
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                RequestAction.REQUEST_ORDER_CANCEL_DETAIL.parameter.setParameters(params);
                sendPostRequest(String.class, RequestAction.REQUEST_ORDER_CANCEL_DETAIL);
            }
        });
    }

    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Status is read at tap time, so it comes from the server copy once the detail has
            // loaded.
            int status = orderInfo.getStatus();
            switch (v.getId()) {
                // Statuses other than 0 and 2 give this button no action.
                case R.id.btn_order_detail_cancel:
                    if (status == ORDER_STATUS_WAIT_PAY) { // 待支付 -> 取消订单
                        cancelOrder();
                    } else if (status == ORDER_STATUS_WAIT_RECEIVE) { // 待收货 -> 查看物流
                        seeLogistics();
                    }
                    break;
                case R.id.btn_order_detail_general:
                    // Disabled at once so a second tap cannot start a second payment. Each path
                    // turns it back on somewhere else: PayService callbacks for type 0, right away
                    // for types 1 and 2, and the password dialog close, cancel, success or failure
                    // for type 3, and right away for status 2, where the confirm dialog guards
                    // against a second tap.
                    btnOrderDetailGeneral.setEnabled(false);
                    if (status == ORDER_STATUS_WAIT_PAY) { // 待支付 -> 立即支付
                        // Pay type 0 goes through payService, whose listener from initData
                        // re-enables the button or finishes the screen.
                        if (orderInfo.getPayType() == 0) {
                            payService.pay(OrderDetailActivity.this, orderInfo.getOrderNo(), orderInfo.getOrderNeedPay(), orderInfo.getPay_from());
                        } else if (orderInfo.getPayType() == 1) {
                            btnOrderDetailGeneral.setEnabled(true);
                            requestWX();
                        } else if (orderInfo.getPayType() == 2) {
                            btnOrderDetailGeneral.setEnabled(true);
                            Map<String, Object> params = SignUtils.getParameters();
                            params.put("unionPayDto.orderNo", orderInfo.getOrderNo());
                            params.put("unionPayDto.totalFee", orderInfo.getOrderNeedPay());
                            params.put("unionPayDto.pay_from", orderInfo.getPay_from());//来源
                            RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(params);
                            sendPostRequest(String.class, RequestAction.REQUEST_CREATE_UNIONPAY);
                        } else if (orderInfo.getPayType() == 3) {
                            // Pay type 3 first asks the server whether a pay password exists; the
                            // answer arrives in the IS_PAY_PASSWORD branch.
                            RequestService.getInstance().checkingPwd(OrderDetailActivity.this);
                        }


                    } else if (status == ORDER_STATUS_WAIT_RECEIVE) { // 待收货 -> 确认收货
                        btnOrderDetailGeneral.setEnabled(true);
                        confirmReceive();
                    }
                    break;
                case R.id.rl_order_detail_pay_method:
                    // The four sheet options (支付宝, 微信支付, 银联支付, 爽客币支付), in order, map to
                    // codes 0 to 3 as on the order confirmation. Each stores its code in payType so
                    // onRequestCompleted can label the row after the update request.
                    showSheetDialog(new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            payType = 0;
                            updatePayType(0);
                        }
                    }, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            updatePayType(1);
                            payType = 1;
                        }
                    },new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            payType = 2;
                            updatePayType(2);
                        }
                    }, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            payType = 3;
                            updatePayType(3);
                        }
                    });
                    break;
            }
        }
    }

}
