/*
 * Recharge checkout: the user picks Alipay, WeChat Pay or UnionPay, and the screen creates a
 * recharge order, then starts payment through the chosen channel. The radio group keeps payType
 * current. The pay button calls loadDataFromServer, which posts either a custom-amount order or a
 * package order depending on packageId. onRequestSuccess stores the returned order in
 * userMoneyInfo and branches on payType. Alipay goes straight to PayService, while WeChat and
 * UnionPay first request channel data and pay when that reply arrives. Pay results come back
 * through the PayListener callbacks, and a success is posted on the event bus before the screen
 * closes.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.WxUnifiedResultVo;
import com.seldevo.coolcustomer.bean.index.UserMoneyInfo;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinBean;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayPort;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.UnicodeUtil;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class ChoosePayStyleActivity extends BaseActivity implements View.OnClickListener, PayService.PayListener, RadioGroup.OnCheckedChangeListener {
    @InjectView(R.id.rg_rechange_pay_style)
    RadioGroup rgRechangePayStyle;
    /**
     * 0, which is also the default when no extra is given, selects the custom-amount order with
     * skMoney; any other value is sent as a package id.
     */
    private Integer packageId;
    private String skMoney;
    private Integer payType=1;  //1 支付宝、 2 微信 、3 银联  默认支付宝支付

    private IWXAPI api;
    /**
     * Set by the order reply and read later by requestWX for the order number, so the WeChat path
     * depends on the order response arriving first.
     */
    private UserMoneyInfo userMoneyInfo;

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_choose_pay_style);
    }

    @Override
    protected void initView() {
        packageId = getInt("packageId", 0);
        skMoney =  getString("skMoney", "");

        RadioButton rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        // Alipay is checked before the change listener is attached, so no callback fires; payType
        // already starts at 1 to match.
        rb_alipay.setChecked(true);
        Button btn_choose_pay=(Button) findViewById(R.id.btn_choose_pay);
        btn_choose_pay.setOnClickListener(this);
        rgRechangePayStyle.setOnCheckedChangeListener(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);



    }

    @Override
    protected void initData() {
        loadWXConfigInfo();
    }

    /**
     * 加載微信支付的配置参数
     */
    private void loadWXConfigInfo(){
        sendPostRequest(WxUnifiedResultVo.class, RequestAction.REQUEST_USER_WX_CONFIG_INFO);
    }

    /**
     * 提交充值订单
     */
    private void loadDataFromServer(){
        Map<String, Object> params = null;
        params = SignUtils.getParameters();
        // getUserId is called without a null check, so a logged-in user is required here.
        params.put("userMoneyIn.userId", BaseApplication.user.getUserId());
        params.put("userMoneyIn.payType",payType);
        // Example: packageId 0 with skMoney 50 posts moneyIn 50 on the custom-order action, while
        // packageId 3 posts packageId 3 on REQUEST_USER_MONEY_INFO; both replies are handled the
        // same way.
        if (packageId==0) {
            params.put("userMoneyIn.moneyIn", skMoney);
            RequestAction.INSERT_USER_MONEY_ININF_OFORDIY.parameter.setParameters(params);
            sendPostRequest(UserMoneyInfo.class, RequestAction.INSERT_USER_MONEY_ININF_OFORDIY);
        }else{
            params.put("userMoneyIn.packageId",packageId);
            RequestAction.REQUEST_USER_MONEY_INFO.parameter.setParameters(params);
            sendPostRequest(UserMoneyInfo.class, RequestAction.REQUEST_USER_MONEY_INFO);
        }
    }

    /**
     * 加載支付寶支付的配置参数
     */
    private void  loadZFBConfigInfo(){
        sendPostRequest(String.class, RequestAction.REQUEST_USER_ZFB_CONFIG_INFO);
    }


    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            case REQUEST_USER_MONEY_INFO:
            case INSERT_USER_MONEY_ININF_OFORDIY:
                userMoneyInfo = (UserMoneyInfo) response.getResultContent();
                // The channel is chosen from payType at reply time, so a radio change between
                // tapping pay and the reply switches the channel for this order.
                if(payType==1) {
                    //支付宝按钮
                    PayService.getInstance(this)
                            .pay(this, userMoneyInfo.getMoneyinNo(), "充值支付", userMoneyInfo.getPay_from(), userMoneyInfo.getMoneyIn());
                }else if(payType==2){
                    //微信支付
                    boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                    // Requires the installed WeChat to report an API level at least the constant
                    // above; otherwise no payment request is sent.
                    if (isPaySupported) {
                        requestWX(userMoneyInfo.getMoneyIn());

                    } else {
                        showToast("您还没有微信呢，请先安装再使用哦！");
                    }
                }else{
                    // UnionPay takes a second round trip: the server's string reply to
                    // REQUEST_CREATE_UNIONPAY is handed to Unionpay.doPay, and the dialog is
                    // cleared on failure or in onPause.
                    QrProgressDialog.showProgressDialog(this, "跳转中，请稍后...");
                    Map<String,Object> params = SignUtils.getParameters();
                    params.put("unionPayDto.orderNo", userMoneyInfo.getMoneyinNo());// 商品订单号
                    params.put("unionPayDto.totalFee", userMoneyInfo.getMoneyIn());// 提交金额
                    params.put("unionPayDto.pay_from", "czPay");// 支付功能区分
                    RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(params);
                    sendPostRequest(String.class, RequestAction.REQUEST_CREATE_UNIONPAY);
                }

                break;
            case REQUEST_USER_ZFB_CONFIG_INFO:
                 String alipayConfigInfo= (String) response.getResultContent();
                 UnicodeUtil.decodeUnicode(alipayConfigInfo);
                    eventBus.post(alipayConfigInfo);
                break;
            case REQUEST_USER_WX_CONFIG_INFO:
                String resultContent =(String) response.getResultContent();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                WeixinBean weixinBean = (WeixinBean) response.getResultContent();
                // The unified order reply carries what WeixinPayPort needs to open WeChat; the
                // progress dialog from requestWX stays up until onPause or a failure.
                WeixinPayPort.getWeixinPayPort().weixinPay(this,weixinBean);//发起微信支付
                break;
            case REQUEST_CREATE_UNIONPAY:
                Unionpay unionpay = new Unionpay(this);
                unionpay.doPay((String)response.getResultContent());
                break;

        }
    }

    /**
     * money comes from the stored order rather than the entered amount, so the total sent matches
     * what the order reply says.
     */
    private void requestWX(double money) {
        QrProgressDialog.showProgressDialog(this, "跳转中，请稍后...");
        Map<String,Object> params = SignUtils.getParameters();
        params.put("wxPayDto.orderNo", userMoneyInfo.getMoneyinNo());// 商品订单号
        params.put("wxPayDto.totalFee", money);// 提交金额
        params.put("wxPayDto.pay_from", "czPay");// 支付功能区分
        RequestAction.REQUEST_WXUNIFIED_RESULT.parameter.setParameters(params);
        sendPostRequest(WeixinBean.class, RequestAction.REQUEST_WXUNIFIED_RESULT);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the dialog here covers leaving for the payment app, since success replies do
        // not remove it.
        QrProgressDialog.removeProgressDialog(this);
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        super.onRequestFailure(response);
        switch (response.getRequestAction()){
            // Order and payment request failures show a toast here.
            case REQUEST_USER_MONEY_INFO:
            case INSERT_USER_MONEY_ININF_OFORDIY:
                showToast(response.getMessage());
                break;
            case REQUEST_WXUNIFIED_RESULT:
            case REQUEST_CREATE_UNIONPAY:
                // Only the two channel requests open a progress dialog, so only they need it
                // removed on failure.
                QrProgressDialog.removeProgressDialog(this);
                showToast(response.getMessage());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_choose_pay:
                if(payType==1) {
                    loadDataFromServer();//跳转到支付宝
                }else if(payType==2){
                    payType=2;
                    loadDataFromServer();//跳转到微信

                } else{
                    payType=3;
                    loadDataFromServer();//跳转到银联
                }
                break;
        }
    }

    /**
     * PayListener callback: the info string is posted for other subscribers, then the screen
     * finishes.
     */
    @Override
    public void onPaySuccess(String info) {
        eventBus.post(info);
        this.finish();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the Alipay and WeChat buttons maps to 3, UnionPay.
        if(checkedId==R.id.rb_alipay){
            payType=1;
        }else if(checkedId==R.id.rb_rechange_pay_wx){
            payType=2;
        }else{
            payType=3;
        }
    }
}
