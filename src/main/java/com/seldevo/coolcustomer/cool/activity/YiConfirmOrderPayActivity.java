/*
 * Runs the order confirmation and payment screen for one cloud-draw product. initView fills the
 * product header from the "shopCloudVo" parcelable, and the user picks a delivery address through
 * DeliveryAddressListActivity. Tapping pay opens a four-item sheet, and goPay posts an order
 * request tagged with the chosen pay type. The order response sets yiConfirmOrderVo, and initialUI
 * then branches on the pay type the server returned to PayService, balance payment behind a
 * pay-password check, WeChat or UnionPay. The pay button stays disabled from goPay until
 * btnYiChoPayTrue, a successful finish or a payment callback.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.DeliveryAddressListActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.YiConfirmOrderVo;
import com.seldevo.coolcustomer.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.coolcustomer.bean.cloud.ShopCloudVo;
import com.seldevo.coolcustomer.bean.mall.pojo.ShopInfoPojo;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinBean;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayPort;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayUtil;
import com.seldevo.coolcustomer.utils.ActionSheetDialog;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.PhoneNoTextView;
import com.seldevo.coolcustomer.view.ShowPayPwdDialog;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Gets server replies through the BaseActivity request callbacks and PayService results through
 * the PayListener methods at the end.
 */
public class YiConfirmOrderPayActivity extends BaseActivity implements View.OnClickListener, PayService.PayListener {
    /**
     * Set in initView from the launching intent; it supplies the product header, the cloud id for
     * the order and the shop id for the detail screen.
     */
    private ShopCloudVo shopCloudVo;
    /**
     * Created in initData and only queried in initialUI, to check WeChat support before a WeChat
     * payment.
     */
    private IWXAPI api;
    private TextView tvTtsWinningInfo;
    private ImageView ivTtsSexImg;
    private TextView tvTtsSexTitle;
    private TextView tvTtsSexDetail;
    private TextView tvTtsShopPrice;
    private Button btnYiChoPay;
    /**
     * Stays null until a picked address comes back in onActivityResult; getListDataFromServer
     * refuses to continue while it is null, and goPay reads its dsptId.
     */
    private AddressInfoVo selectedAddressInfo;
    private LinearLayout llUserAddress;
    private TextView tvNotAddressHint;
    private TextView tvUserName;
    private PhoneNoTextView tvUserTel;
    private TextView tvUserAddress;
    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private final int CODE_GET_ADDRESS = 100;
    /**
     * Assigned only when the order request succeeds; balancePay and requestWX read the order
     * number from it, so they can only run after that response.
     */
    private YiConfirmOrderVo yiConfirmOrderVo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_yiyuan_choose_address);
    }

    @Override
    protected void initView() {
        assignViews();
        // Every following line dereferences this value, so the launching screen has to put a
        // "shopCloudVo" extra in the bundle.
        shopCloudVo = (ShopCloudVo) getParcelable("shopCloudVo");
        ShopInfoPojo shopInfo = shopCloudVo.getShopInfo();

        // Joins the winning info, a fixed label and the winning user with no separators.
        String winInfo = shopCloudVo.getCloudWinningInfo() + "获奖人" + shopCloudVo.getCloudWinningUser();
        tvTtsWinningInfo.setText(winInfo);
        // The shop icon is a relative path, appended to a fixed server base; Picasso loads it
        // asynchronously into the image view.
        Picasso.with(YiConfirmOrderPayActivity.this).load("http://203.0.113.1/" + shopInfo.getShopIcon()).into(ivTtsSexImg);
        tvTtsSexTitle.setText(shopInfo.getShopName());
        tvTtsSexDetail.setText(shopInfo.getShopDesc());
        tvTtsShopPrice.setText(String.valueOf("￥" + shopInfo.getShowPrice()));
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
    }

    private void assignViews() {
        tvTtsWinningInfo = (TextView) findViewById(R.id.tv_tts_winning_info);
        ivTtsSexImg = (ImageView) findViewById(R.id.iv_tts_sex_img);
        tvTtsSexTitle = (TextView) findViewById(R.id.tv_tts_sex_title);
        tvTtsSexDetail = (TextView) findViewById(R.id.tv_tts_sex_detail);
        tvTtsShopPrice = (TextView) findViewById(R.id.tv_tts_shop_price);
        btnYiChoPay = (Button) findViewById(R.id.btn_yi_cho_pay);
        LinearLayout ll_order_confirm_choose_address = (LinearLayout) findViewById(R.id.ll_order_confirm_choose_address);
        llUserAddress = (LinearLayout) findViewById(R.id.ll_user_address);
        LinearLayout linear_tts = (LinearLayout) findViewById(R.id.linear_tts);
        tvNotAddressHint = (TextView) findViewById(R.id.tv_not_address_hint);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserTel = (PhoneNoTextView) findViewById(R.id.tv_user_tel);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        // The two layouts stay local because only their click listeners are needed after setup.
        linear_tts.setOnClickListener(this);
        btnYiChoPay.setOnClickListener(this);
        ll_order_confirm_choose_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One bundle serves all branches; only the address and detail branches put anything into
        // it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_order_confirm_choose_address:
                bundle.putBoolean("isGetAddress", true);
                // The isGetAddress flag asks the list screen to return a chosen address; that
                // result arrives in onActivityResult under CODE_GET_ADDRESS.
                startActivityForResult(DeliveryAddressListActivity.class, bundle, CODE_GET_ADDRESS);
                break;
            case R.id.linear_tts:
                bundle.putInt("shopInfo.shopId", shopCloudVo.getShopId());
                startActivity(CommodityDetailActivity.class, bundle);
                break;
            case R.id.btn_yi_cho_pay:
                getListDataFromServer();
                break;
        }
    }

    /**
     * A null address changes nothing, so whatever address or hint was showing stays. Area and
     * street are joined without a separator.
     */
    private void initAddress(AddressInfoVo addressInfo) {
        if (addressInfo != null) {
            llUserAddress.setVisibility(View.VISIBLE);
            tvNotAddressHint.setVisibility(View.GONE);
            tvUserName.setText(addressInfo.getDsptName());
            tvUserTel.setText(addressInfo.getDsptPhone());
            String address = addressInfo.getDsptArea() + addressInfo.getDsptAddress();
            tvUserAddress.setText(address);
        }
    }

    /**
     * Refreshes the header from a posted ShopInfoPojo; unlike initView it shows getShopIntr rather
     * than getShopDesc.
     */
    public void onEventMainThread(ShopInfoPojo shopInfo) {
        tvTtsSexTitle.setText(shopInfo.getShopName());
        tvTtsSexDetail.setText(shopInfo.getShopIntr());
        tvTtsShopPrice.setText(String.valueOf("￥" + shopInfo.getShowPrice()));
    }


    /**
     * Sends no request itself: it checks that an address was chosen, then shows a four-item sheet
     * whose items call goPay with 0 to 3 in order; the which value passed by the sheet is ignored.
     */
    private void getListDataFromServer() {
        if (selectedAddressInfo == null) {
            showToast("请选择收货地址");
        } else {
            showSheetDialog(new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    goPay(0);
                                }
                            }, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    goPay(1);
                                }
                            }, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    goPay(2);
                                }
                            },
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            goPay(3);
                        }
                    });
        }
    }

    public void goPay(int which) {
        // Disabling the button first keeps repeated taps from posting a second order while this
        // one is pending.
        btnYiChoPay.setEnabled(false);
        btnYiChoPay.setText("结算中...");
        showDialog("正在生成订单...");
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopCloudUser.userId", BaseApplication.user.getUserId());
        params.put("shopCloudUser.cloudId", shopCloudVo.getCloudId());
        params.put("shopCloudUser.dsptId", selectedAddressInfo.getDsptId());
        // Values 0, 1 and 2 are passed through as they are, and any other value becomes 3; for
        // example, goPay(7) sends payType 3.
        if (which == 0) {
            params.put("shopCloudUser.payType", 0);
        } else if (which == 1) {
            params.put("shopCloudUser.payType", 1);
        } else if (which == 2) {
            params.put("shopCloudUser.payType", 2);
        } else {
            params.put("shopCloudUser.payType", 3);
        }
        // Parameters are stored on the shared RequestAction constant before sending, so the send
        // call reads them from there.
        RequestAction.REQUEST_SELECT_SHOP_CLOUDINFO_PAY.parameter.setParameters(params);
        sendPostRequest(YiConfirmOrderVo.class, RequestAction.REQUEST_SELECT_SHOP_CLOUDINFO_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns nothing and leaves the previous address in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_ADDRESS:
                    selectedAddressInfo = data.getParcelableExtra("user_address");
                    initAddress(selectedAddressInfo);
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        final RequestAction action = success.getRequestAction();
        switch (action) {
            case REQUEST_SELECT_SHOP_CLOUDINFO_PAY:
                // The order is stored before initialUI because later steps such as balancePay read
                // its order number from the field.
                yiConfirmOrderVo = (YiConfirmOrderVo) success.getResultContent();
                initialUI(yiConfirmOrderVo);
                break;
            case IS_PAY_PASSWORD:
                // "YES" means a pay password exists, so the password dialog opens; any other reply
                // re-enables the button and opens password setup with settingPwdType 1.
                if (((String) success.getResultContent()).equals("YES")) {
                    ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    show.showDialog(this, 0, 1.0, new ShowPayPwdDialog.OkDialog() {

                        @Override
                        public void onClickOk(String Name) {
                            // The text entered in the dialog is sent as the pay password.
                            balancePay(Name);

                        }

                        @Override
                        public void onClickClose() {
                            // Closing the dialog abandons this attempt but leaves the created
                            // order in yiConfirmOrderVo.
                            btnYiChoPayTrue();

                        }
                    });
                } else {
                    btnYiChoPayTrue();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("settingPwdType", 1);
                    startActivity(SettingPasswordTypeActivity.class, bundle1);
                }
                break;
            case GET_BALANCE_ACCOUNT:
                // Balance payment succeeded: the server message is shown and the screen closes
                // with RESULT_OK.
                showToast((String) success.getResultContent());
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                // The progress dialog is closed before the WeChat app takes over with the prepared
                // payment bean.
                closeDialog();
                WeixinBean weixinBean = (WeixinBean) success.getResultContent();
                WeixinPayPort.getWeixinPayPort().weixinPay(YiConfirmOrderPayActivity.this, weixinBean);
                break;
            case REQUEST_CREATE_UNIONPAY:
                // The server's string reply is handed straight to Unionpay to start the payment.
                Unionpay unionpay = new Unionpay(this);
                unionpay.doPay((String) success.getResultContent());
                break;
        }
    }

    /**
     * Restores the pay button and closes the progress dialog; failure and cancel paths call it so
     * the user can try again.
     */
    private void btnYiChoPayTrue() {
        btnYiChoPay.setEnabled(true);
        btnYiChoPay.setText("去付款");
        closeDialog();
    }

    /**
     * Sends the user id, the entered password and the order number from the created order.
     */
    private void balancePay(String Name) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopCloudUser.userId", BaseApplication.user.getUserId());
        params.put("shopCloudUser.payPwd", Name);
        params.put("shopCloudUser.orderNo", yiConfirmOrderVo.getOrderNo());
        RequestAction.GET_BALANCE_ACCOUNT.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.GET_BALANCE_ACCOUNT);
    }

    /**
     * Branches on the pay type in the server's order reply. Type 0 goes to PayService, whose
     * result comes back through the PayListener methods. Type 3 first asks whether a pay password
     * exists. Type 1 goes to WeChat, and any other type goes to UnionPay.
     */
    private void initialUI(YiConfirmOrderVo yiConfirmOrderVo) {
        boolean isPaySupported = true;
        // Closes the "generating order" dialog that goPay opened, before any payment UI appears.
        closeDialog();
        if (yiConfirmOrderVo.getPayType() == 0) {
            PayService.getInstance(YiConfirmOrderPayActivity.this).pay(YiConfirmOrderPayActivity.this, yiConfirmOrderVo.getOrderNo()
                    , yiConfirmOrderVo.getShopName(), yiConfirmOrderVo.getPay_from(), 1.0);
        } else if (yiConfirmOrderVo.getPayType() == 3) {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userInfo.userId", BaseApplication.user.getUserId());
            RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
            sendPostRequest(String.class, RequestAction.IS_PAY_PASSWORD);
        } else if (yiConfirmOrderVo.getPayType() == 1) {
            // Asks the installed WeChat app which API level it supports.
            int wxSdkVersion = api.getWXAppSupportAPI();
            // Installed WeChat versions below this cannot handle payments
            if (wxSdkVersion < 570425345) {
                isPaySupported = false;
            }
            if (isPaySupported) {
                requestWX();
            } else {
                showToast("您还没有微信呢，请先安装再使用哦！");
            }
        } else {
            // The button is re-enabled before the UnionPay request is sent, so the user is not
            // left with a locked button while that request runs.
            btnYiChoPayTrue();
            Map<String, Object> params = SignUtils.getParameters();
            params.put("unionPayDto.orderNo",yiConfirmOrderVo.getOrderNo());
            // The total fee is sent as a fixed 1, not taken from the order.
            params.put("unionPayDto.totalFee",1);
            params.put("unionPayDto.pay_from",yiConfirmOrderVo.getPay_from());
            RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(params);
            sendPostRequest(String.class,RequestAction.REQUEST_CREATE_UNIONPAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from being left open while another screen or payment
        // app is in front.
        closeDialog();
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        final RequestAction action = failure.getRequestAction();
        switch (action) {
            case REQUEST_SELECT_SHOP_CLOUDINFO_PAY:
                // When order creation fails, the button is restored and a dialog asks whether to
                // set a pay password; confirming opens password setup with settingPwdType 1.
                btnYiChoPayTrue();
                showAlertDialog("提示", "是否设置支付密码?", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("settingPwdType", 1);
                        startActivity(SettingPasswordTypeActivity.class, bundle1);

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        btnYiChoPayTrue();

                    }
                });
                break;
            case IS_PAY_PASSWORD:
            case REQUEST_WXUNIFIED_RESULT:
            case REQUEST_CREATE_UNIONPAY:
            case GET_BALANCE_ACCOUNT:
                // The remaining payment steps fail the same way: the server message is shown and
                // the button becomes usable again.
                showToast(failure.getMessage());
                btnYiChoPayTrue();
                break;
        }
    }

    private void requestWX() {
        // Passes the order number, a fixed amount of 1.0 and the "cloudPay" tag to the WeChat
        // helper.
        WeixinPayUtil.getInstance().requestWeiXin(YiConfirmOrderPayActivity.this, yiConfirmOrderVo.getOrderNo(), 1.0, "cloudPay");
    }

    @Override
    public void onPaySuccess(String info) {
        // PayService reports success: the message is shown and the screen closes with RESULT_OK so
        // the caller can refresh.
        showToast(info);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayWait(String waitInfo) {
        // Only shows the message; the button stays disabled while the payment is pending.
        showToast(waitInfo);
    }

    @Override
    public void onPayError(String errInfo) {
        showToast(errInfo);
        // Re-enables the button after a failed payment so the user can choose again.
        btnYiChoPayTrue();
    }

}
