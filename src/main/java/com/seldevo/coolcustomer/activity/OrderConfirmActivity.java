/*
 * Drives the order confirmation screen. It fetches the freight rule, then the confirmation data
 * for the cart items passed in, and lists those items between an address header and a footer for
 * coupons, points, a note and the delivery time. It then submits the order with a chosen payment
 * type. Control runs initData, then requestFreight, then the freight success handler, then reLoad,
 * then the confirmation success handler, so setTotal only runs once orderFreightVo is set. The
 * subtotal total and the cap maxDeductibleAmount are shared fields that reLoad, each row's
 * CountTextWatcher and the points watcher all change, and setTotal recomputes the shown sum from
 * them. After the order is created, the pay type in the server's reply picks between opening the
 * order detail directly, PayService, WeChat or UnionPay.
 */
package com.seldevo.coolcustomer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseListActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.coolcustomer.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.coolcustomer.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderFreightVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinBean;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayPort;
import com.seldevo.coolcustomer.utils.ActionSheetDialog;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CommodityCountEditText;
import com.seldevo.coolcustomer.view.PhoneNoTextView;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * description：下单确认页面<br>
 */
public class OrderConfirmActivity extends BaseListActivity implements TextWatcher,
        View.OnClickListener, PayService.PayListener {
    /**
     * Request code passed to startActivityForResult for the address list; onActivityResult matches
     * it and reads the "user_address" extra.
     */
    private final int CODE_GET_ADDRESS = 100;
    /**
     * Request code that onActivityResult handles by reading a "coupons" extra and replacing the
     * coupon deduction with its money.
     */
    private final int CODE_CHOOSE_COUPONS = 101;
    /** 已经选择的收货地址 */
    private AddressInfoVo selectedAddressInfo;

    /**
     * Header views, found in initHeader; initAddress fills them only when an address is known,
     * otherwise the no-address hint stays visible.
     */
    private LinearLayout llUserAddress;
    private TextView tvUserName;
    private PhoneNoTextView tvUserTel;
    private TextView tvUserAddress;

    private TextView tv_order_confirm_total;
    /**
     * These edit texts, like the other footer views below, stay null until FooterViewHolder binds
     * the footer row, which is why setTotal, goPay and CountTextWatcher check footer views for
     * null.
     */
    private EditText etOrderConfirmMsg, etOrderConfirmScore;
    private TextView tv_order_confirm_receive_time;
    private TextView tvCouponsUsableCount;
    private TextView tvScoreDeductibleCount;
    private TextView tvMyScore;
    private TextView tv_deductible_score;
    private TextView tvNotAddressHint;

    private Button btn_order_list_general;
    /**
     * Item subtotal (count × price summed) before freight, coupon and points; reLoad rebuilds it
     * from zero and CountTextWatcher shifts it when a count changes.
     */
    private double total;
    /**
     * Cart items read from the "shoppingCarts" extra in initData and sent as JSON with the
     * confirmation request.
     */
    private List<ShoppingCartVo> shoppingCarts;
    /**
     * Confirmation reply; it supplies the default address, the item rows and the user's point
     * balance (getMyInteger) that caps the points entry.
     */
    private ConfirmOrderInfo confirmOrderInfo;
    /**
     * Delivery slot text chosen in the picker; goPay sends it only when it is not empty.
     */
    private String receiveTime;
    private OptionsPopupWindow opw;
    /**
     * Created order, set on REQUEST_CONFIRM_ORDER success; its number, amount and pay source feed
     * the payment requests and it is handed to OrderDetailActivity.
     */
    private OrderInfoVo orderInfoVo;
    /**
     * Freight rule: when the subtotal is below getNofullMoney, setTotal adds getAddMoney. It must
     * be set before setTotal runs.
     */
    private OrderFreightVo orderFreightVo;
    /**
     * Coupon money; a newly chosen coupon replaces it rather than adding to it.
     */
    private double couponsDeductibleAmount;
    /**
     * Money from points, computed as entered points divided by 100.
     */
    private double integralDeductibleAmount;
    /**
     * Cap on points money: the sum over rows of count × getShopDikou, added to on confirmation
     * success and moved by CountTextWatcher.
     */
    private double maxDeductibleAmount;
    /**
     * View types returned by getItemType: one per commodity row, and one for the single footer
     * row.
     */
    public static final int TYPE_COMMODITY_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private View headerView;
    /**
     * WeChat API handle created in initView; used to check the supported API level of the
     * installed client before WeChat pay.
     */
    private IWXAPI api;

    /**
     * Inflates the header against recyclerView without attaching it, so that setNormalHeader can
     * add it; it must run before initAddress touches the header views.
     */
    private void initHeader() {
        headerView = inflate(R.layout.layout_order_confirm_header, recyclerView, false);
        llUserAddress = (LinearLayout) headerView.findViewById(R.id.ll_user_address);
        tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
        tvUserTel = (PhoneNoTextView) headerView.findViewById(R.id.tv_user_tel);
        tvUserAddress = (TextView) headerView.findViewById(R.id.tv_user_address);
        tvNotAddressHint = (TextView) headerView.findViewById(R.id.tv_not_address_hint);
        LinearLayout chooseAddress = (LinearLayout) headerView.findViewById(R.id.ll_order_confirm_choose_address);
        chooseAddress.setOnClickListener(this);
    }

    /**
     * Looks up the footer views in a bound footer row. It hooks the points field to this
     * activity's TextWatcher methods and routes clicks on the delivery-time and coupon rows to
     * onClick.
     */
    private void initFooter(View itemView) {
        RelativeLayout rlOrderConfirmChooseCoupons = (RelativeLayout) itemView.findViewById(R.id.rl_order_confirm_choose_coupons);
        tvCouponsUsableCount = (TextView) itemView.findViewById(R.id.tv_coupons_usable_count);


        tvMyScore = (TextView) itemView.findViewById(R.id.tv_my_score);
        etOrderConfirmScore = (EditText) itemView.findViewById(R.id.et_order_confirm_score);
        tvScoreDeductibleCount = (TextView) itemView.findViewById(R.id.tv_score_deductible_count);
        etOrderConfirmMsg = (EditText) itemView.findViewById(R.id.et_order_confirm_msg);
        RelativeLayout rl_order_confirm_receive_time = (RelativeLayout) itemView.findViewById(R.id.rl_order_confirm_receive_time);
        tv_order_confirm_receive_time = (TextView) itemView.findViewById(R.id.tv_order_confirm_receive_time);
        tv_deductible_score = (TextView) itemView.findViewById(R.id.tv_deductible_score);
        etOrderConfirmScore.addTextChangedListener(this);
        rl_order_confirm_receive_time.setOnClickListener(this);
        rlOrderConfirmChooseCoupons.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_confirm);
    }

    /**
     * initHeader runs before setNormalHeader so headerView exists. Items are separated by a 10dp
     * light grey divider and pull-to-refresh is turned off.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_order_confirm_activity));
        initHeader();
        setNormalHeader(headerView);
        tv_order_confirm_total = (TextView) findViewById(R.id.tv_order_confirm_total);
        btn_order_list_general = (Button) findViewById(R.id.btn_order_list_general);
        HorizontalDividerItemDecoration.Builder builder_home_vertical = new HorizontalDividerItemDecoration
                .Builder
                (this);
        builder_home_vertical.size(DensityUtil.dip2px(this, 10));
        builder_home_vertical.color(Color.parseColor("#E7E7E7"));

        addItemDecoration(builder_home_vertical.build());
        setEnableSwipeRefresh(false);
        bindEmptyView(recyclerView);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
    }

    @Override
    protected void initData() {
        // The listener given to payService shows the message on success, resets the checkout
        // button, opens the order detail and finishes. On error it shows the message and also
        // opens the order detail through toOrderDetail; the wait callback does nothing.
        payService.setListener(new com.seldevo.coolcustomer.service.PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                showToast(info);
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderInfo", orderInfoVo);
                startActivity(OrderDetailActivity.class, bundle);
                finish();
            }

            @Override
            public void onPayWait(String waitInfo) {

            }

            @Override
            public void onPayError(String errInfo) {
                showToast(errInfo);
                toOrderDetail();
            }
        });
        opw = new OptionsPopupWindow(this);
        shoppingCarts = (List<ShoppingCartVo>) getParcelableList("shoppingCarts");
        // The user id is stamped on each cart item only when a user is logged in; reLoad then
        // serialises the items as they are.
        if (BaseApplication.user != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                shoppingCart.setUserId(BaseApplication.user.getUserId());
            }
        }
        btn_order_list_general.setOnClickListener(this);
        // Passes the name of reLoad, the method that rebuilds the subtotal and refetches the
        // confirmation data.
        clickReloadButton(this, "reLoad");
        // Only the freight rule is fetched here. Its success handler calls reLoad, so setTotal
        // never runs before orderFreightVo is set.
        requestFreight();
    }

    private void requestFreight() {
        sendPostRequest(OrderFreightVo.class, RequestAction.GET_ORDER_FREIGHT_CONFIG);
    }

    @Override
    public void reLoad() {
        // Puts the list into its loading state before the subtotal is rebuilt and the confirmation
        // request goes out.
        emptyLoading();
        // 重新计算合计，避免重试时重复累加
        total = 0;
        // Example: items of 2 × 15.0 and 1 × 8.0 give a subtotal of 38.0.
        for (ShoppingCartVo shoppingCart : shoppingCarts) {
            int shopNum = shoppingCart.getShopNum();
            total += shopNum * shoppingCart.getPrice();
        }
        setTotal();
        // Each request in this class starts from the map SignUtils.getParameters returns and adds
        // its own keys to it.
        Map<String, Object> params = SignUtils.getParameters();
        String jsonStr = gson.toJson(shoppingCarts);
        params.put("confirmShopParmJson", jsonStr);
        // Parameters are stored on the shared RequestAction constant just before sendPostRequest,
        // so they are set again each time the request goes out.
        RequestAction.GET_ORDER_CONFIRM_INFO.parameter.setParameters(params);
        sendPostRequest(ConfirmOrderInfo.class, RequestAction.GET_ORDER_CONFIRM_INFO);
    }

    /**
     * Freight is added only when the subtotal is below the free-freight threshold. For example,
     * with a subtotal of 30, a threshold of 50, freight 5, coupon 3 and points 2, the sum is 30 −
     * 3 − 2 + 5 = 30.00; with a subtotal of 60 there is no freight, so the sum is 55.00.
     */
    private void setTotal() {
        BigDecimal bigDecimal;
        if (orderFreightVo.getNofullMoney() > total) {
            bigDecimal = new BigDecimal(total - couponsDeductibleAmount - integralDeductibleAmount + orderFreightVo.getAddMoney());
        } else {
            bigDecimal = new BigDecimal(total - couponsDeductibleAmount - integralDeductibleAmount);
        }
        // Rounds half up to two decimals. This local total shadows the field, so the field keeps
        // the unrounded subtotal.
        double total = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_order_confirm_total.setText("合计:" + total);
        // The footer may not be bound yet. Once it is, this shows the rounded cap and allows
        // points entry only while the cap is above zero; otherwise the field is disabled with a
        // hint that the item doesn't support point deduction.
        if (tv_deductible_score != null) {
            BigDecimal maxDeductibleDecimal = new BigDecimal(maxDeductibleAmount);
            double deductibleAmount = maxDeductibleDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            tv_deductible_score.setText(deductibleAmount + "元");
            if (maxDeductibleAmount > 0) {
                etOrderConfirmScore.setEnabled(true);
                etOrderConfirmScore.setHint("");
            } else {
                etOrderConfirmScore.setEnabled(false);
                etOrderConfirmScore.setHint("该商品不支持积分抵扣");
            }
        }
    }

    /**
     * Re-enables the checkout button, opens OrderDetailActivity with the created order under
     * "orderInfo" and closes this screen.
     */
    private void toOrderDetail() {
        btn_order_list_general.setEnabled(true);
        btn_order_list_general.setText("去结算");
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfoVo);
        startActivity(OrderDetailActivity.class, bundle);
        finish();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_CONFIRM_INFO:
                emptyLoadSuccess();
                confirmOrderInfo = (ConfirmOrderInfo) success.getResultContent();
                // The server's default address may be null; initAddress then leaves the header as
                // it is, and confirmOrder asks the user to choose an address.
                selectedAddressInfo = confirmOrderInfo.getUserDspt();
                initAddress(selectedAddressInfo);
                List<OrderDetailVo> orderDetails = confirmOrderInfo.getOrderDetailList();
                data.addAll(orderDetails);
                // This plain Object is the footer placeholder and stays the last entry; goPay
                // drops the last entry before it serialises the order lines.
                data.add(new Object());
                notifyDataChange();
                // Example: rows of 2 × 1.5 and 3 × 0.5 add 4.5 to maxDeductibleAmount.
                for (OrderDetailVo orderDetail : orderDetails) {
                    maxDeductibleAmount += orderDetail.getShopNum() * orderDetail.getShopDikou();
                }
                break;
            case REQUEST_CREATE_UNIONPAY:

                // The UnionPay reply is a string built by the server, and it is handed to
                // Unionpay.doPay to start the payment.
                Unionpay unionpay = new Unionpay(OrderConfirmActivity.this);
                unionpay.doPay((String) success.getResultContent());
                break;
            case GET_SERVER_CURRENT_TIME:
                // The delivery picker is seeded from the server's clock, not the device's clock.
                Long timeStamp = (Long) success.getResultContent();
                openTimePicker(timeStamp);
                break;
            case GET_ORDER_FREIGHT_CONFIG:
                orderFreightVo = (OrderFreightVo) success.getResultContent();
                // With the freight rule in place, reLoad can compute totals and fetch the
                // confirmation data.
                reLoad();
                break;
            case REQUEST_CONFIRM_ORDER:
                orderInfoVo = (OrderInfoVo) success.getResultContent();
                // After the order is created, confirmOrderInfo is posted on the event bus. The
                // branch then follows the pay type in the server's reply: 3 opens the detail
                // directly, 0 goes through PayService, 1 goes to WeChat, and any other value
                // requests UnionPay.
                postEventBus(confirmOrderInfo);
                if (orderInfoVo.getPayType() == 3) {
                    toOrderDetail();
                } else {
                    if (orderInfoVo.getPayType() == 0) {
                        PayService.getInstance(this).pay(this, orderInfoVo.getOrderNo(), "商品订单支付", orderInfoVo.getPay_from(), orderInfoVo.getOrderNeedPay());
                        btn_order_list_general.setEnabled(true);
                        btn_order_list_general.setText("去结算");
                    } else if (orderInfoVo.getPayType() == 1) {
                        btn_order_list_general.setEnabled(true);
                        btn_order_list_general.setText("去结算");
                        // 微信客户端支持支付的最低 API 版本
                        boolean isPaySupported = api.getWXAppSupportAPI()
                                >= 570425345;
                        if (isPaySupported) {
                            requestWX();
                        } else {
                            showToast("您还没有微信呢，请先安装再使用哦！");
                        }
                    } else {
                        // The progress dialog shown here is removed on UnionPay failure or in
                        // onPause.
                        QrProgressDialog.showProgressDialog(this, "跳转中,请稍后...");
                        btn_order_list_general.setEnabled(true);
                        btn_order_list_general.setText("去结算");
                        Map<String, Object> params = SignUtils.getParameters();
                        params.put("unionPayDto.orderNo", orderInfoVo.getOrderNo());
                        params.put("unionPayDto.totalFee", orderInfoVo.getOrderNeedPay());
                        params.put("unionPayDto.pay_from", orderInfoVo.getPay_from());
                        RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(params);
                        sendPostRequest(String.class, RequestAction.REQUEST_CREATE_UNIONPAY);
                    }
                }

                break;
            case REQUEST_WXUNIFIED_RESULT:
                // The prepaid order data from the server is passed to WeixinPayPort to open WeChat
                // pay.
                WeixinBean weixinBean = (WeixinBean) success.getResultContent();
                WeixinPayPort.getWeixinPayPort().weixinPay(OrderConfirmActivity.this, weixinBean);
                break;
        }
    }

    /**
     * Shows a progress dialog and asks the server to prepare WeChat payment for the created order.
     * Unlike the UnionPay request, pay_from is always "shopPay" here, not the order's own pay
     * source.
     */
    private void requestWX() {
        QrProgressDialog.showProgressDialog(this, "跳转中,请稍后...");
        Map<String, Object> params = SignUtils.getParameters();
        params.put("wxPayDto.orderNo", orderInfoVo.getOrderNo());
        params.put("wxPayDto.totalFee", orderInfoVo.getOrderNeedPay());
        params.put("wxPayDto.pay_from", "shopPay");
        RequestAction.REQUEST_WXUNIFIED_RESULT.parameter.setParameters(params);
        sendPostRequest(WeixinBean.class, RequestAction.REQUEST_WXUNIFIED_RESULT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress dialog is removed whenever this screen pauses, for example when a payment
        // app comes to the front.
        QrProgressDialog.removeProgressDialog(this);
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // A confirmation failure switches the list to a retry state. An order failure restores the
        // checkout button so the user can submit again. Payment setup failures close the progress
        // dialog. Other actions are ignored.
        switch (failure.getRequestAction()) {
            case GET_ORDER_CONFIRM_INFO:
                showToast(failure.getMessage());
                emptyLoadFailure(failure.getMessage(), "点击重试");
                break;
            case REQUEST_CONFIRM_ORDER:
                showToast(failure.getMessage());
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                break;
            case REQUEST_WXUNIFIED_RESULT:
            case REQUEST_CREATE_UNIONPAY:
                QrProgressDialog.removeProgressDialog(this);
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
        }
    }

    /**
     * Builds a two-level picker with three day labels and, for each day, a list of hourly slots.
     * Today's slots start at the next hour. For example, at 14:xx today has "1小时送达" followed by
     * "16:00-17:00" through "23:00-24:00", which is 9 entries; the other two days each get 24
     * entries starting at "00:00-01:00".
     */
    private void openTimePicker(Long timeStamp) {
        final ArrayList<String> day = new ArrayList<>();
        final ArrayList<ArrayList<String>> hour = new ArrayList<>();
        day.add("今天");
        day.add("明天");
        day.add("后天");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < day.size(); i++) {
            if (i == 0) {
                ArrayList<String> day_hour = new ArrayList<>();
                // The first slot today, the hour after the current one, is offered as one-hour
                // delivery instead of a time range.
                for (int j = hours + 1; j < 24; j++) {
                    String time;
                    if (j == hours + 1) {
                        time = "1小时送达";
                    } else if (j < 10) {
                        // Zero padding: j = 8 gives "08:00-09:00"; at j = 9 only the start is
                        // padded, because the end hour 10 already has two digits, giving
                        // "09:00-10:00".
                        if (j == 9) {
                            time = "0" + j + ":00-" + (j + 1) + ":00";
                        } else {
                            time = "0" + j + ":00-0" + (j + 1) + ":00";
                        }
                    } else {
                        time = j + ":00-" + (j + 1) + ":00";
                    }
                    day_hour.add(time);
                }
                hour.add(day_hour);
            } else {
                ArrayList<String> day_hour = new ArrayList<>();
                for (int j = 0; j < 24; j++) {
                    String time;
                    if (j < 10) {
                        if (j == 9) {
                            time = "0" + j + ":00-" + (j + 1) + ":00";
                        } else {
                            time = "0" + j + ":00-0" + (j + 1) + ":00";
                        }
                    } else {
                        time = j + ":00-" + (j + 1) + ":00";
                    }
                    day_hour.add(time);
                }
                hour.add(day_hour);
            }
        }
        // The true flag links the two levels, so the slot list follows the chosen day; setCyclic
        // lets the wheels wrap around.
        opw.setPicker(day, hour, true);
        opw.setCyclic(true);
        opw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                ArrayList<String> strings = hour.get(options1);
                // At 23:xx no slot is left today, so nothing is picked.
                if (option2 >= strings.size()) {
                    return;
                }
                String s = strings.get(option2);
                // The one-hour option is stored alone with no day label; other slots are stored as
                // day label + slot + "送达", for example "明天10:00-11:00送达".
                if ("1小时送达".equals(s)) {
                    tv_order_confirm_receive_time.setText(s);
                    receiveTime = s;
                } else {
                    receiveTime = day.get(options1) + s + "送达";
                    tv_order_confirm_receive_time.setText(receiveTime);
                }
            }
        });
        opw.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the header's address block and hides the hint only for a non-null address; the area
     * and the street address are joined with nothing between them.
     */
    private void initAddress(AddressInfoVo addressInfo) {
        if (addressInfo != null) {
            llUserAddress.setVisibility(View.VISIBLE);
            tvNotAddressHint.setVisibility(View.GONE);
            tvUserName.setText(addressInfo.getDsptName());
            tvUserTel.setText(addressInfo.getDsptPhone());
            tvUserAddress.setText((String.valueOf(addressInfo.getDsptArea() + addressInfo.getDsptAddress())));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open time picker; only when no picker is open does it leave the
        // screen.
        if (opw.isShowing()) {
            opw.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        // Footer rows get FooterViewHolder, which fills the activity's footer fields; every other
        // type gets a commodity ViewHolder.
        return type == TYPE_FOOTER ? new FooterViewHolder(itemView) : new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_order_confirm_footer : R.layout.item_order_confrim_commodity;
    }

    @Override
    protected int getItemType(int position) {
        // Only the position equal to data.size() is the footer; every other position is a
        // commodity row.
        return position == data.size() ? TYPE_FOOTER : TYPE_COMMODITY_ITEM;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder) {
                OrderDetailVo orderDetail = (OrderDetailVo) data.get(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                double shopPrice = orderDetail.getShopPrice();
                int shopNum = orderDetail.getShopNum();
                imageLoader.displayImage(orderDetail.getShopImg(), viewHolder.ivCommodityIcon,
                        BaseApplication.options);
                // Stock bounds the counter, and CountTextWatcher also clamps entered counts to
                // stock.
                viewHolder.ccetCommodityCount.setCommodityMaxCount(orderDetail.getYuStock());
                // The watcher is attached before setCommodityCount, and it starts from the same
                // shopNum. The count set here therefore moves neither the subtotal nor the cap.
                viewHolder.ccetCommodityCount.setTextChangedListener(new CountTextWatcher(orderDetail));
                viewHolder.ccetCommodityCount.setCommodityCount(shopNum);
                viewHolder.tvCommodityName.setText(orderDetail.getShopName());
                viewHolder.tvCommodityPrice.setText(String.valueOf("￥" + shopPrice));
                viewHolder.tv_commodity_spec.setText(orderDetail.getShopSpecName());
            } else if (holder instanceof FooterViewHolder) {
                // Footer binding shows the user's point balance and the rounded cap, and applies
                // the same enable or disable rule for the points field as setTotal.
                tvMyScore.setText(String.valueOf(confirmOrderInfo.getMyInteger()));
                BigDecimal bigDecimal = new BigDecimal(maxDeductibleAmount);
                tv_deductible_score.setText(String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "元"));
                if (maxDeductibleAmount > 0) {
                    etOrderConfirmScore.setEnabled(true);
                    etOrderConfirmScore.setHint("");
                } else {
                    etOrderConfirmScore.setEnabled(false);
                    etOrderConfirmScore.setHint("该商品不支持积分抵扣");
                }
            }

        } catch (ClassCastException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_order_confirm_choose_address:
                bundle.putBoolean("isGetAddress", true);
                // Opens the address list in pick mode; the chosen address comes back through
                // onActivityResult with CODE_GET_ADDRESS.
                startActivityForResult(DeliveryAddressListActivity.class, bundle, CODE_GET_ADDRESS);
                break;
            case R.id.btn_order_list_general:
                confirmOrder();
                break;
            case R.id.rl_order_confirm_receive_time:
                // The time picker opens only after the server time arrives, in onRequestSuccess.
                getServerCurrentTime();
                break;
        }
    }

    /**
     * Without an address only a toast is shown. Otherwise the four sheet items call goPay with 0
     * to 3, in the order they are passed.
     */
    private void confirmOrder() {
        if (selectedAddressInfo == null) {
            showToast("请选择收货地址");
        } else {
            showSheetDialog(
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            goPay(0);
                        }
                    },
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            goPay(1);
                        }
                    },
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            goPay(2);
                        }
                    }, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            goPay(3);
                        }
                    });
        }
    }

    /**
     * Disables the checkout button so the order can't be submitted twice; the response handlers
     * re-enable it. Points come from the footer field and are sent as integralPay, or 0 when the
     * field is empty or not positive. The note is trimmed, and the delivery time is added only
     * when it is set.
     */
    public void goPay(int which) {
        btn_order_list_general.setEnabled(false);
        btn_order_list_general.setText("结算中...");
        int integral = 0;
        if (etOrderConfirmScore != null && !TextUtils.isEmpty(etOrderConfirmScore.getText())) {
            integral = Integer.valueOf(etOrderConfirmScore.getText().toString());
        }
        Map<String, Object> param = SignUtils.getParameters();
        param.put("orderInsertParm.userId", BaseApplication.user.getUserId());
        // Values 0, 1 and 2 are sent as they are; any other value is sent as pay type 3.
        if (which == 0) {
            param.put("orderInsertParm.payType", 0);
        } else if (which == 1) {
            param.put("orderInsertParm.payType", 1);
        } else if (which == 2) {
            param.put("orderInsertParm.payType", 2);
        } else {
            param.put("orderInsertParm.payType", 3);
        }
        param.put("orderInsertParm.dsptId", selectedAddressInfo.getDsptId());
        if (etOrderConfirmMsg != null && !TextUtils.isEmpty(etOrderConfirmMsg.getText())) {

            param.put("orderInsertParm.orderDesc", etOrderConfirmMsg.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(receiveTime)) {
            param.put("orderInsertParm.orderPeisongTime", receiveTime);
        }
        if (integral > 0) {
            param.put("orderInsertParm.integralPay", integral);
        } else {
            param.put("orderInsertParm.integralPay", 0);
        }
        // Copies the list and drops its last entry, the footer placeholder, so only the
        // OrderDetailVo rows are serialised, with counts already updated by CountTextWatcher.
        List<Object> orderDetails = new ArrayList<>();
        orderDetails.addAll(data);
        orderDetails.remove(orderDetails.size() - 1);
        String jsonStr = gson.toJson(orderDetails);
        param.put("orderInsertParm.orderDetailStrJson", jsonStr);
        RequestAction.REQUEST_CONFIRM_ORDER.parameter.setParameters(param);
        sendPostRequest(OrderInfoVo.class, RequestAction.REQUEST_CONFIRM_ORDER);
    }

    private void getServerCurrentTime() {
        sendPostRequest(Long.class, RequestAction.GET_SERVER_CURRENT_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when the returned screen reports RESULT_OK; a cancelled pick
        // leaves the address and coupon unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_ADDRESS:
                    selectedAddressInfo = data.getParcelableExtra("user_address");
                    initAddress(selectedAddressInfo);
                    break;
                case CODE_CHOOSE_COUPONS:
                    CouponsInfoVo couponsInfo = data.getParcelableExtra("coupons");
                    // Shows the coupon name with its money, stores that money as the coupon
                    // deduction and recomputes the shown sum.
                    tvCouponsUsableCount.setText(String.valueOf(couponsInfo.getCouponsName() + ",可抵扣" + couponsInfo.getMoney() + "元"));
                    couponsDeductibleAmount = couponsInfo.getMoney();
                    setTotal();
                    break;
            }
        }
    }

    /**
     * Callbacks for this activity as a PayService.PayListener. Success shows the message, opens
     * the order detail and finishes; wait and error only show the message and stay on this screen.
     */
    @Override
    public void onPaySuccess(String info) {
        showToast(info);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfoVo);
        startActivity(OrderDetailActivity.class, bundle);
        finish();
    }

    @Override
    public void onPayWait(String waitInfo) {
        showToast(waitInfo);
    }

    @Override
    public void onPayError(String errInfo) {
        showToast(errInfo);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The points money and its label are reset first, so an emptied field leaves no deduction.
        tvScoreDeductibleCount.setText("0.0");
        integralDeductibleAmount = 0.0d;
        if (!TextUtils.isEmpty(s)) {
            int score = Integer.valueOf(s.toString());
            // Points above the user's balance are cut to the balance. The setText here fires this
            // watcher again, and that nested call recomputes everything from the new text.
            if (score > confirmOrderInfo.getMyInteger()) {
                score = confirmOrderInfo.getMyInteger();
                etOrderConfirmScore.setText(score + "");
                etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
            }

            // Example: 250 points give 2.5.
            integralDeductibleAmount = score / 100.0;
            if (integralDeductibleAmount > maxDeductibleAmount) {
                // Example: with a cap of 3.0, a balance of 1000 and 500 typed, 5.0 exceeds the
                // cap, so the field is set to 300; the nested call then sets the points money to
                // 3.0, which this outer call shows next.
                int integral = (int) (maxDeductibleAmount * 100);
                if (integral > confirmOrderInfo.getMyInteger()) {
                    score = confirmOrderInfo.getMyInteger();
                    etOrderConfirmScore.setText(score + "");
                    etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                } else {
                    etOrderConfirmScore.setText(integral + "");
                    etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                }
            }

            tvScoreDeductibleCount.setText(integralDeductibleAmount + "");
        }
        setTotal();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Holder for the footer row; its initItemView hands the row to initFooter, which sets the
     * activity's footer fields.
     */
    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            initFooter(itemView);
        }
    }

    /**
     * Holder for a commodity row, with its image, name, price, spec and count views.
     */
    class ViewHolder extends BaseViewHolder {

        ImageView ivCommodityIcon;
        TextView tvCommodityName, tvCommodityPrice,tv_commodity_spec;
        CommodityCountEditText ccetCommodityCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            tv_commodity_spec = (TextView) itemView.findViewById(R.id.tv_commodity_spec);
            ccetCommodityCount = (CommodityCountEditText) itemView.findViewById(R.id.ccet_commodity_count);

        }

    }

    /**
     * One instance per bound commodity row. It keeps its own count snapshot, updates the shared
     * subtotal and cap by the difference, and writes the new count back to the row's
     * OrderDetailVo.
     */
    class CountTextWatcher implements TextWatcher {
        private double price;
        private int commodityCount;
        private int stock;
        private double diKou;
        private OrderDetailVo orderDetail;

        /**
         * Price, stock and per-unit deduction are read once from the row; only the count changes
         * afterwards.
         */
        public CountTextWatcher(OrderDetailVo orderDetail) {
            this.price = orderDetail.getShopPrice();
            this.commodityCount = orderDetail.getShopNum();
            this.stock = orderDetail.getYuStock();
            diKou = orderDetail.getShopDikou();
            this.orderDetail = orderDetail;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                // 仅在列表静止时处理数量变化
                if (recyclerViewScrollState == 0) {
                    // The entered count is clamped to the range from 1 up to the row's stock.
                    int c = Integer.valueOf(s.toString());
                    if (c > stock) {
                        c = stock;
                    }
                    // Below 1 the field shows 1 again, and the order keeps 1 too.
                    if (c < 1) {
                        c = 1;
                    }
                    // Each change moves the total and the maximum deduction by one unit's price and
                    // deduction for each unit the count moved.
                    if (commodityCount < c) {
                        // Example: at price 12.5 and deduction 0.5, moving from 2 to 5 adds 37.5
                        // to the subtotal and 1.5 to the cap.
                        total += price * (c - commodityCount);
                        maxDeductibleAmount += diKou * (c - commodityCount);
                    } else if (commodityCount > c) {
                        total -= price * (commodityCount - c);
                        maxDeductibleAmount -= diKou * (commodityCount - c);
                        // On a decrease, entered points are cut back to the new cap in points (cap
                        // × 100). For example, a cap of 1.5 turns 300 points into 150; that
                        // setText runs the points watcher again.
                        if (etOrderConfirmScore != null && !TextUtils.isEmpty(etOrderConfirmScore.getText())) {
                            int integral = Integer.valueOf(etOrderConfirmScore.getText().toString());
                            if (integral > maxDeductibleAmount * 100) {
                                etOrderConfirmScore.setText((int) (maxDeductibleAmount * 100) + "");
                                etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                            }
                        }
                    }
                    // Writing the count back lets goPay send it and makes the next change diff
                    // from it.
                    commodityCount = c;
                    orderDetail.setShopNum(commodityCount);
                    // Recomputes the shown sum after every accepted count change, including one
                    // clamped to the same value.
                    setTotal();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
