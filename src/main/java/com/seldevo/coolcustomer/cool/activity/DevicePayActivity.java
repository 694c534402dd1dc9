/*
 * Takes a device's payment details from the launching intent, lets the user pick a payment method,
 * and drives the payment through a chain of server requests. The pay button first asks whether the
 * device is online. On a YES it creates a prepay order, and initUIData dispatches on the payType
 * the server returns: PayService, WeChat, UnionPay, or a password-confirmed balance or time
 * payment. Balance and time payments need the IS_PAY_PASSWORD check and the order number saved
 * from the prepay reply. A successful payment opens the device switch screen and closes this one.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserMoneyInfo;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.http.RequestService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.ShowPayPwdDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class DevicePayActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PayService.PayListener {

    private RadioGroup rgDevice;  //设备支付方式
    private RadioButton rbDevicePayMoney; //账户余额支付
    private Button btnDeviceChoosePay; //去支付

    private String payTime;     //支付时间
    private String payMoney;    //支付金额
    private String deviceNo;    //设备编号
    /**
     * Set by the radio group. It starts at 3 to match the balance button checked in initData, and
     * it is sent with the prepay order.
     */
    private Integer payType;  //支付类型 0支付宝,1微信,2银联,3余额,4购买时长
    private int deviceType;//户外设备的类型

    private UserMoneyInfo userMoneyInfo;  //用户预支付消费订单

    /**
     * Chosen in initUIData from the server's payType: 3 gives 1, and any type other than 0 to 3
     * gives 2. balancePay uses it to pick the request, and the password dialog receives it.
     */
    private int type;   //若为账户余额支付的时候,1账户余额支付 2 购买时长

    private void assignViews() {
        rgDevice = (RadioGroup) findViewById(R.id.rg_device);
        rbDevicePayMoney = (RadioButton) findViewById(R.id.rb_device_pay_money);
        btnDeviceChoosePay = (Button) findViewById(R.id.btn_device_choose_pay);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_device_pay);

    }

    private IWXAPI api;

    @Override
    protected void initView() {
        assignViews();
        // Used only in initUIData, to check the installed WeChat support level before a WeChat
        // payment.
        api = WXAPIFactory.createWXAPI(DevicePayActivity.this, "YOUR_WEIXIN_APP_ID", true);
    }

    @Override
    protected void initData() {
        // Extras are read once. payMoney must be a number string, because it is parsed with
        // Double.valueOf and divided by 100 before sending. For example, "1500" becomes 15.0, and
        // the empty default would throw.
        payTime = getString("userDevicePayInfo.payTime", "");
        payMoney = getString("userDevicePayInfo.payMoney", "");
        deviceNo = getString("deviceNo", "");
        deviceType = getInt("deviceType", 0);

        // The radio is checked before the listener is registered, so onCheckedChanged does not run
        // for it and payType is set by hand.
        rbDevicePayMoney.setChecked(true);
        payType = 3;
        btnDeviceChoosePay.setOnClickListener(this);
        rgDevice.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_device_choose_pay:    //去支付
                // Payment always starts with the online check. The prepay order is created only
                // after a YES reply.
                requestWXDeviceIsOnline(); //微信设备是否在线
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps each payment radio to a payType from 0 to 4. An unknown id leaves payType
        // unchanged.
        if (i == R.id.rb_device_pay_alipay) {
            payType = 0;
        } else if (i == R.id.rb_device_pay_wx) {
            payType = 1;
        } else if (i == R.id.rb_device_pay_yinlian) {
            payType = 2;
        } else if (i == R.id.rb_device_pay_money) {
            payType = 3;
        } else if (i == R.id.rb_device_pay_surplus_time) {
            payType = 4;
        }
    }


    /**
     * @描述:微信设备是否在线
     */
    private void requestWXDeviceIsOnline() {
        showDialog();
        Map<String, Object> p = SignUtils.getParameters();
        p.put("userInfo.deviceNo", deviceNo);
        RequestAction.INSERT_WX_DEVICE_IS_ONLINE.parameter.setParameters(p);
        sendPostRequest(String.class, RequestAction.INSERT_WX_DEVICE_IS_ONLINE);
    }

    private void loadDataFromServer() {
        Map<String, Object> p = SignUtils.getParameters();
        p.put("userDevicePayInfo.userId", BaseApplication.user.getUserId());
        p.put("userDevicePayInfo.deviceNo", deviceNo);
        // The chosen payType is only a request. initUIData follows the payType in the server's
        // reply.
        p.put("userDevicePayInfo.payType", payType);
        p.put("userDevicePayInfo.payTime", payTime);
        p.put("userDevicePayInfo.payMoney", Double.valueOf(payMoney) / 100);
        RequestAction.INSERT_USER_DEVICE_PAYINFO.parameter.setParameters(p);
        sendPostRequest(UserMoneyInfo.class, RequestAction.INSERT_USER_DEVICE_PAYINFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess responseSuccess) {
        super.onRequestSuccess(responseSuccess);
        Bundle bundle = new Bundle();
        switch (responseSuccess.getRequestAction()) {
            case IS_PAY_PASSWORD://判断是否设置支付密码

                // A YES reply means a payment password exists: the dialog shows the amount and
                // passes the entered password to balancePay. Any other reply opens password setup
                // with settingPwdType 1.
                if (((String) responseSuccess.getResultContent()).equals("YES")) {
                    //弹出支付对话框
                    ShowPayPwdDialog show = new ShowPayPwdDialog(DevicePayActivity.this);
                    show.showDialog(DevicePayActivity.this, type, Double.valueOf(payMoney) / 100, new ShowPayPwdDialog.OkDialog() {

                        @Override
                        public void onClickOk(String str) {
                            balancePay(str);
                        }

                        @Override
                        public void onClickClose() {

                        }
                    });
                } else {
                    bundle.putInt("settingPwdType", 1);
                    startActivity(SettingPasswordTypeActivity.class, bundle);
                }
                break;
            case INSERT_USER_DEVICE_PAYINFO:   //购买设备消费信息
                // Kept in a field because balancePay later reads its order number.
                userMoneyInfo = (UserMoneyInfo) responseSuccess.getResultContent();
                initUIData(userMoneyInfo);
                break;

            case INSERT_WX_DEVICE_IS_ONLINE:  //微信设备是否在线

                String isOnline = (String) responseSuccess.getResultContent();

                // The progress dialog is closed in both cases, and only an exact "YES" counts as
                // online.
                closeDialog();
                if (isOnline.equals("YES")) {
                    // 设备在线
                    loadDataFromServer();

                } else {

                    // Offline device: the alert's button opens a help page in WebViewActivity and
                    // finishes this screen.
                    showAlertDialogNoCancer("设备未上线提示", "三步轻松解决", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sanbu", "http://www.device-help.example/sbjc/");
                            startActivity(WebViewActivity.class, bundle);
                            finish();
                        }
                    });
                }

                break;


            case UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME:
            case UPDATE_USER_DEVICE_PAYINFO_FORQB:
                // Balance and remaining-time payments share one success path: close the dialog,
                // show the message and open the device switch screen.
                closeDialog();
                showToast((String) responseSuccess.getResultContent());
                startDeviceOnOff();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                // WeChat prepay data from the server is passed to WeixinPayUtil to continue the
                // payment.
                WeixinPayUtil.getInstance().wxSuccess(DevicePayActivity.this, responseSuccess);
                break;

            case REQUEST_CREATE_UNIONPAY:
                Unionpay unionpay = new Unionpay(DevicePayActivity.this);
                // The UnionPay reply string is handed to Unionpay.doPay.
                unionpay.doPay((String) responseSuccess.getResultContent());
                break;
        }
    }

    //启动设备开关界面
    public void startDeviceOnOff() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceNo", deviceNo);
        bundle.putInt("deviceType", deviceType);
        // Every branch opens DeviceOnOff3Activity with the device number and type. finish() drops
        // this payment screen, so Back does not return to it.
        if (deviceType == 3 || deviceType == 1) {
            startActivity(DeviceOnOff3Activity.class, bundle);
        } else if (deviceType == 2) {
            startActivity(DeviceOnOff3Activity.class, bundle);
        } else {
            startActivity(DeviceOnOff3Activity.class, bundle);
        }
        finish();
    }


    /**
     * @参数 pay:支付密码
     * @描述 购买设备账户余额支付
     */
    private void balancePay(String pay) {
        showDialog("提交中...");
        Map<String, Object> p = SignUtils.getParameters();
        p.put("userDevicePayInfo.userId", BaseApplication.user.getUserId());
        p.put("userDevicePayInfo.payPwd", pay);
        // userMoneyInfo must already hold the prepay reply, because its order number is sent. type
        // 1 goes to the balance update and any other value to the remaining-time update; both
        // replies end in startDeviceOnOff.
        p.put("userDevicePayInfo.orderNo", userMoneyInfo.getOrderNo());

        if (type == 1) {
            RequestAction.UPDATE_USER_DEVICE_PAYINFO_FORQB.parameter.setParameters(p);
            sendPostRequest(String.class, RequestAction.UPDATE_USER_DEVICE_PAYINFO_FORQB);
        } else {
            RequestAction.UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME.parameter.setParameters(p);
            sendPostRequest(String.class, RequestAction.UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME);
        }
    }

    /**
     * @描述 根据用向购买设备产生的预支付订单信息
     */
    private void initUIData(UserMoneyInfo userMoneyInfo) {
        // Dispatch uses the payType in the server reply, not the local field, and a null reply
        // does nothing. 0 pays through PayService, 1 through WeChat and 2 through a UnionPay order
        // request. 3 and any other value go through the password check with type 1 or 2.
        if (userMoneyInfo != null) {
            if (userMoneyInfo.getPayType() == 0) {
                PayService.getInstance(DevicePayActivity.this).pay(DevicePayActivity.this, userMoneyInfo.getOrderNo(), "设备支付", userMoneyInfo.getPay_from(), (Double.valueOf(payMoney) / 100));
            } else if (userMoneyInfo.getPayType() == 3) {
                type = 1;
                RequestService.getInstance().checkingPwd(DevicePayActivity.this);
            } else if (userMoneyInfo.getPayType() == 1) {
                // Below the fixed minimum support level, only a toast is shown and no payment
                // starts.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                if (isPaySupported) {
                    requestWX();
                } else {
                    showToast("您还没有微信呢，请先安装再使用哦！");
                }
            } else if (userMoneyInfo.getPayType() == 2) {
                // Asks the server to create a UnionPay order. Its reply reaches the
                // REQUEST_CREATE_UNIONPAY case in onRequestSuccess.
                Map<String, Object> p = SignUtils.getParameters();
                p.put("unionPayDto.orderNo", userMoneyInfo.getOrderNo());//订单编号
                p.put("unionPayDto.totalFee", (Double.valueOf(payMoney) / 100)); // 充值金额
                p.put("unionPayDto.pay_from", userMoneyInfo.getPay_from());//支付标识
                RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(p);
                sendPostRequest(String.class, RequestAction.REQUEST_CREATE_UNIONPAY);
            } else {
                type = 2;
                RequestService.getInstance().checkingPwd(DevicePayActivity.this);
            }
        }
    }

    private void requestWX() {
        // The order number comes from the prepay reply, and the result returns as
        // REQUEST_WXUNIFIED_RESULT.
        showDialog("支付中，请稍后");
        WeixinPayUtil.getInstance().requestWeiXin(
                DevicePayActivity.this,
                userMoneyInfo.getOrderNo(),
                Double.valueOf(payMoney),
                "dv" + "Pay"
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog when the screen leaves the foreground, for example while an
        // external payment app is open.
        closeDialog();
    }

    @Override
    public void onRequestFailure(ResponseFailure responseFailure) {
        super.onRequestFailure(responseFailure);

        switch (responseFailure.getRequestAction()) {
            case INSERT_USER_DEVICE_PAYINFO:  //购买设备消费信息
                // A failed prepay order is answered with a prompt that offers the payment password
                // setup screen.
                showAlertDialog("提示", "是否设置支付密码?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("settingPwdType", 1);
                        startActivity(SettingPasswordTypeActivity.class, bundle);
                    }
                });
                break;


            case UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME: //购买设备的时长信息
            case UPDATE_USER_DEVICE_PAYINFO_FORQB:
                // Failed balance or time payments close the dialog and show the server message,
                // leaving the user on this screen.
                closeDialog();
                showToast(responseFailure.getMessage());
                break;

            case SELECT_USER_DEVICE_INFO_BYID:
                closeDialog();
                break;
            case REQUEST_WXUNIFIED_RESULT:
            case REQUEST_CREATE_UNIONPAY:
                // WeChat and UnionPay request failures also close the dialog and show the server
                // message.
                closeDialog();
                showToast(responseFailure.getMessage());
                break;
        }
    }

    @Override
    public void onPaySuccess(String success) {

        // PayService callback. Success shows the message and opens the device switch screen;
        // onPayWait and onPayError only show their message and stay here.
        showToast(success);
        startDeviceOnOff();
    }

    @Override
    public void onPayWait(String wait) {
        showToast(wait);
    }

    @Override
    public void onPayError(String error) {
        showToast(error);
    }
}
