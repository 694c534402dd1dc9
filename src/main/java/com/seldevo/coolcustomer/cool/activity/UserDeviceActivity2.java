/*
 * Binds a device from a scanned QR code, shows that device's one to three paid packages, and runs
 * a payment chain that ends on DeviceOnOff3Activity. Each step is driven by a server reply. A bind
 * or device query returns a WXDeviceResultInfo, which fills the package buttons and presets
 * payMoney and payTime. Pressing pay picks a method, checks that the device is online, creates a
 * payment record, then dispatches on the record's pay type to PayService, WeChat, a Unionpay
 * order, or a balance payment guarded by a password. The fields deviceResultInfo, deviceNum,
 * payMoney, payTime, payType, userMoneyInfo and type carry state between these asynchronous steps,
 * so each step relies on an earlier reply having set them.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserMoneyInfo;
import com.seldevo.coolcustomer.bean.index.WXDeviceResultInfo;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.fragment.PayDialog;
import com.seldevo.coolcustomer.fragment.PayTwoDialog;
import com.seldevo.coolcustomer.http.RequestService;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayUtil;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ToastUtil;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.seldevo.coolcustomer.view.ShowPayPwdDialog;
import com.seldevo.coolcustomer.zxing.CaptureActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserDeviceActivity2 extends BaseActivity implements
        View.OnClickListener, PayService.PayListener {
    /**
     * 扫描跳转Activity RequestCode
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Shown when no bound device is known; its visibility is always set opposite to
     * relative_bingding_device.
     */
    private RelativeLayout relativeNoDevice;
    private RelativeLayout relative_bingding_device;
    private Button btnDeviceRichscan;
    private TextView tv_device_type;
    private TextView tv_device_number;
    /**
     * Package buttons: selectTaoCan keeps at most one selected, and how many are visible follows
     * getPayCnt() of the device reply.
     */
    private Button taocanOne;
    private Button taocanTwo;
    private Button taocanThree;

    private Button btn_device_confirm;
    /**
     * Delivers the WeChat payment result broadcast to myRecevier while the activity is started.
     */
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
            .getInstance(this);
    /**
     * A new receiver is created in each onStart and unregistered in onStop, so registration stays
     * paired with the started state.
     */
    private MyRecevier myRecevier;
    /**
     * Payment record from the INSERT_USER_DEVICE_PAYINFO reply; balancePay and requestWX reuse its
     * order number.
     */
    private UserMoneyInfo userMoneyInfo;
    private LayoutHelper layoutHelper;
    /**
     * Device and package data from the latest bind or device query. Package clicks, nextPay and
     * startDeviceOnOff read it, so a device reply must have arrived before they run.
     */
    private WXDeviceResultInfo deviceResultInfo;
    /**
     * Selected package price as the server's string; the code divides it by 100 before showing it
     * in 元. It is reset to package one on each device load.
     */
    private String payMoney;
    private String payTime;
    /**
     * Device number used by the online check and the payment record; initUIData sets it from the
     * device reply.
     */
    private String deviceNum;
    /**
     * Method code chosen in the pay dialog: 0 AliPay, 1 WXPay, 3 CoolCoinPay, 4 PayForTime.
     */
    private Integer payType;
    /**
     * WeChat API handle, used to check the installed WeChat before paying.
     */
    private IWXAPI api;
    private PayTwoDialog payTwoDialog;
    /**
     * Balance-payment kind, set before checkingPwd: 1 sends balancePay to the _FORQB action, and
     * any other value to the _FOR_SURPLUSTIME action.
     */
    private int type;

    /**
     * Also attaches this activity as click listener for the three package buttons; the scan and
     * pay buttons get their listener in initData.
     */
    private void assignViews() {
        relativeNoDevice = (RelativeLayout) findViewById(R.id.relative_no_device);
        relative_bingding_device = (RelativeLayout) findViewById(R.id.relative_bingding_device);
        btnDeviceRichscan = (Button) findViewById(R.id.btn_device_richscan);

        tv_device_type = (TextView) findViewById(R.id.device_type);// 设备名称
        tv_device_number = (TextView) findViewById(R.id.device_id);// 设备编号
        taocanOne = (Button) findViewById(R.id.device_taocan1);// 套餐一
        taocanTwo = (Button) findViewById(R.id.device_taocan2);// 套餐二
        taocanThree = (Button) findViewById(R.id.device_taocan3);// 套餐三
        taocanThree.setOnClickListener(this);
        taocanOne.setOnClickListener(this);
        taocanTwo.setOnClickListener(this);

        btn_device_confirm = (Button) findViewById(R.id.go_pay_btn);// 去支付按钮
    }

    @Override
    protected void onStart() {
        // Registers for the WeChat result action only while started, so results that arrive after
        // onStop are not handled here.
        super.onStart();
        myRecevier = new MyRecevier();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weixin.pay.by.type");
        localBroadcastManager.registerReceiver(myRecevier, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        localBroadcastManager.unregisterReceiver(myRecevier);
    }

    @Override
    public void setContentView() {
        // Inflates the layout, then scales the whole content tree through LayoutHelper so sizes
        // fit the screen.
        setContentView(R.layout.layout_my_device2);
        layoutHelper = new LayoutHelper(this);
        layoutHelper.scaleView(findViewById(android.R.id.content));

    }

    @Override
    protected void initView() {
        // Sets up the title with an options icon that opens SurplusTimeActivity, and creates the
        // WeChat API that the payment dispatch checks.
        setTitleText("我的设备");
        assignViews();
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setOptionsImageResource(R.drawable.ic_device_time);
        setOptionsClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(SurplusTimeActivity.class);
            }
        });
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

    }

    @Override
    protected void initData() {
        btnDeviceRichscan.setOnClickListener(this);
        btn_device_confirm.setOnClickListener(this);
        // 查询本地是否保存了已绑定的设备
        WXDeviceResultInfo rwDeviceResultInfos = DataSupport
                .findLast(WXDeviceResultInfo.class);
        // A locally saved device only switches the layout here; the package data still comes from
        // the server request below.
        if (rwDeviceResultInfos != null) {
            relativeNoDevice.setVisibility(View.GONE);
            relative_bingding_device.setVisibility(View.VISIBLE);
        } else {
            relativeNoDevice.setVisibility(View.VISIBLE);
            relative_bingding_device.setVisibility(View.GONE);
        }
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        // The progress dialog shown here is removed by both onRequestSuccess and onRequestFailure,
        // whatever the reply.
        QrProgressDialog
                .showProgressDialog(UserDeviceActivity2.this, "正在获取套餐.....");
        RequestService.getInstance().getListDataFromServer(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_device_richscan:
                Intent intent = new Intent();
                // 指定启动类型
                intent.setClass(this, CaptureActivity.class);
                // 设置Activity模式标志为：如果系统中存在该Activity实例，则将其之上的所有实例全部销毁
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 启动子Activity
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
            // Package cases copy the chosen price and duration from deviceResultInfo and mark the
            // tapped button; they depend on a device reply having filled that field.
            case R.id.device_taocan1:
                payMoney = deviceResultInfo.getPayPay1();// 付款金额
                payTime = deviceResultInfo.getPayTime1();// 付款使用时长
                selectTaoCan(v);

                break;
            case R.id.device_taocan2:
                payMoney = deviceResultInfo.getPayPay2();// 付款金额
                payTime = deviceResultInfo.getPayTime2();
                selectTaoCan(v);
                break;
            case R.id.device_taocan3:
                payMoney = deviceResultInfo.getPayPay3();// 付款金额
                payTime = deviceResultInfo.getPayTime3();
                selectTaoCan(v);

                break;
            // Payment uses whatever payMoney and payTime hold now, which is package one unless
            // another package was tapped.
            case R.id.go_pay_btn:
                selectPayType();
                break;
        }
    }

    private void selectTaoCan(View view) {
        // Clears all three buttons before selecting the tapped one, so exactly one package appears
        // chosen.
        taocanOne.setSelected(false);
        taocanTwo.setSelected(false);
        taocanThree.setSelected(false);
        view.setSelected(true);

    }

    private String getPayMoeny() {
        // Raw price string, before the division by 100 applied for display and requests.
        return payMoney;
    }

    /**
     * 选择付款方式
     */
    private void selectPayType() {
        // The dialog receives the raw payMoney string. Its callback maps the chosen method to
        // payType, closes the dialog, then starts the online check. Any other PayType leaves
        // payType at its previous value.
        payTwoDialog = PayTwoDialog.newInstance(payMoney);
        payTwoDialog.setOnClickListener(new PayDialog.OnResult() {

            @Override
            public void onClick(PayDialog.PayType payType) {
                if (payType == PayDialog.PayType.AliPay) {
                    UserDeviceActivity2.this.payType = 0;
                } else if (payType == PayDialog.PayType.WXPay) {
                    UserDeviceActivity2.this.payType = 1;
                } else if (payType == PayDialog.PayType.CoolCoinPay) {
                    UserDeviceActivity2.this.payType = 3;
                } else if (payType == PayDialog.PayType.PayForTime) {
                    UserDeviceActivity2.this.payType = 4;
                }
                payTwoDialog.dismiss();

                requestWXDeviceIsOnline();
            }
        });

        payTwoDialog.show(getFragmentManager(), "sss");
    }

    /**
     * 跳转付款页面
     */
    private void nextPay() {
        // Passes the chosen package and device to DevicePayActivity, using the same keys as the
        // payment request, then closes this screen.
        Bundle bundle = new Bundle();
        bundle.putString("userDevicePayInfo.payTime", payTime);
        bundle.putString("userDevicePayInfo.payMoney", payMoney);
        bundle.putString("deviceNo", deviceResultInfo.getDeviceNo());
        bundle.putInt("deviceType", deviceResultInfo.getDeviceType());
        startActivity(DevicePayActivity.class, bundle);
        finish();

    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {// RESULT_OK = -1
                    Bundle bundle = data.getExtras();
                    // 显示扫描到的内容
                    String result = bundle.getString("result");
                    assert result != null;
                    // For codes containing ?did=, the id is everything after the last '=':
                    // "x?did=ABC" yields ABC, which is sent bracketed as "[ABC]". An empty id
                    // shows the invalid-code toast.
                    if (result.contains("?did=")) {// 扫描到微信设备
                        LogUtils.d("包含did");
                        String imei = result.substring(
                                result.lastIndexOf("=") + 1, result.length());
                        if (imei.length() > 0) {
                            // The bind request is sent only when isLoginCenter() returns true.
                            if (isLoginCenter()) {
                                updateDevice("[" + imei + "]");
                            }
                        } else {
                            showToast("二维码无效");
                        }
                    } else {
                        LogUtils.d("不包含did");
                        // Other codes take the text after the last '#'. With no '#', lastIndexOf
                        // gives -1 and the whole string is used; the result must be exactly 16
                        // characters.
                        String imei = result.substring(
                                result.lastIndexOf("#") + 1, result.length());
                        if (imei.length() == 16) {
                            if (isLoginCenter()) {
                                updateDevice(imei);

                            }
                        } else {
                            showToast("二维码无效");

                        }

                    }

                }
                break;
        }
    }

    /**
     * 1.设备支付
     */
    private void loadDataFromServer() {
        // Creates the payment record from user, device, method code and duration. payMoney is
        // divided by 100, so "1500" is sent as 15.0. The reply is dispatched by
        // initUIData(UserMoneyInfo).
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userDevicePayInfo.userId", BaseApplication.user.getUserId());
        params.put("userDevicePayInfo.deviceNo", deviceNum);
        params.put("userDevicePayInfo.payType", payType);
        params.put("userDevicePayInfo.payTime", payTime);
        params.put("userDevicePayInfo.payMoney",
                Double.valueOf(payMoney) / 100.0);
        // Parameters are attached to the RequestAction constant, and that constant is then passed
        // to sendPostRequest.
        RequestAction.INSERT_USER_DEVICE_PAYINFO.parameter
                .setParameters(params);
        sendPostRequest(UserMoneyInfo.class,
                RequestAction.INSERT_USER_DEVICE_PAYINFO);
    }

    /**
     * 查询微信设备是否在线
     */
    private void requestWXDeviceIsOnline() {
        // Sends only the device number. A YES reply continues to loadDataFromServer; any other
        // reply shows the offline help dialog.
        showDialog();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.deviceNo", deviceNum);
        RequestAction.INSERT_WX_DEVICE_IS_ONLINE.parameter
                .setParameters(params);
        sendPostRequest(String.class, RequestAction.INSERT_WX_DEVICE_IS_ONLINE);
    }

    /**
     * 绑定设备
     */
    public void updateDevice(String device) {
        // Binds the scanned device to the current user. The device string arrives bracketed for
        // did codes and bare for 16-character codes. onRequestSuccess saves the reply and shows
        // it.
        QrProgressDialog.showProgressDialog(UserDeviceActivity2.this,
                "正在获取中.....");

        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        params.put("userInfo.deviceNo", device);
        RequestAction.UPDATE_USER_DEVICEBD_INFO_BY_PERSON.parameter
                .setParameters(params);
        sendPostRequest(WXDeviceResultInfo.class,
                RequestAction.UPDATE_USER_DEVICEBD_INFO_BY_PERSON);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(ResponseSuccess data) {
        super.onRequestSuccess(data);
        String result;
        Bundle bundle = new Bundle();
        // The progress dialog is removed before dispatching, so every reply clears it, including
        // actions with no case below.
        QrProgressDialog.removeProgressDialog(UserDeviceActivity2.this);
        switch (data.getRequestAction()) {
            case UPDATE_USER_DEVICEBD_INFO_BY_PERSON:
                showToast(data.getMessage());
                // The bound device is saved through LitePal, so the findLast in initData finds it
                // on a later visit.
                deviceResultInfo = (WXDeviceResultInfo) data.getResultContent();
                deviceResultInfo.save();
                initUIData(deviceResultInfo);

                break;
            case SELECT_USER_DEVICE_INFO_BYID:
                deviceResultInfo = (WXDeviceResultInfo) data.getResultContent();
                deviceResultInfo.save();
                initUIData(deviceResultInfo);

                break;

            case INSERT_WX_DEVICE_IS_ONLINE:
                // Compared with the exact string YES. Anything else opens the help dialog, whose
                // button opens WebViewActivity and closes this screen.
                String isOnline = (String) data.getResultContent();
                Log.d("UserDeviceActivity", isOnline);
                if (isOnline.equals("YES")) {
                    loadDataFromServer();

                } else {
                    showAlertDialogNoCancer("设备未上线提示", "三步轻松解决",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sanbu",
                                            "http://www.help.example/sbjc/");
                                    startActivity(WebViewActivity.class, bundle);
                                    finish();
                                }
                            });

                }
                break;
            case INSERT_USER_DEVICE_PAYINFO:
                // Kept for balancePay and requestWX, then dispatched on the record's pay type.
                userMoneyInfo = (UserMoneyInfo) data.getResultContent();
                initUIData(userMoneyInfo);
                break;

            case IS_PAY_PASSWORD:
                result = (String) data.getResultContent();
                // YES means a pay password exists, so the password dialog opens with type and the
                // price in 元 ("1500" shown as 15.0). Otherwise the user is sent to set a password
                // with settingPwdType 1; the shared bundle above is used only for that.
                if (result.equals("YES")) {
                    final ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    show.showDialog(UserDeviceActivity2.this, type,
                            Double.valueOf(payMoney) / 100.0,
                            new ShowPayPwdDialog.OkDialog() {

                                @Override
                                public void onClickOk(String payPwd) {
                                    show.dismiss();
                                    balancePay(payPwd);
                                }

                                @Override
                                public void onClickClose() {
                                    show.dismiss();
                                }
                            });
                } else {
                    bundle.putInt("settingPwdType", 1);
                    startActivity(SettingPasswordTypeActivity.class, bundle);
                }

                break;
            // Both balance-payment actions end the same way: they toast the server text and open
            // the device control screen.
            case UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME:
            case UPDATE_USER_DEVICE_PAYINFO_FORQB:
                showToast((String) data.getResultContent());
                startDeviceOnOff();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                // The WeChat unified-order reply is handed to WeixinPayUtil to continue the
                // payment.
                WeixinPayUtil.getInstance().wxSuccess(this, data);
                break;
            case REQUEST_CREATE_UNIONPAY:
                // The Unionpay order reply is a string that goes straight to doPay.
                Unionpay unionpay = new Unionpay(UserDeviceActivity2.this);
                unionpay.doPay((String) data.getResultContent());

                break;

        }

    }

    @Override
    public void onRequestFailure(ResponseFailure error) {
        super.onRequestFailure(error);
        // Every failure clears the progress dialog; actions without a case get only that and the
        // base class handling.
        QrProgressDialog.removeProgressDialog(UserDeviceActivity2.this);
        switch (error.getRequestAction()) {
            case UPDATE_USER_DEVICEBD_INFO_BY_PERSON:
                showToast(error.getMessage());
                break;
            case SELECT_USER_DEVICE_INFO_BYID:
                // A failed device query falls back to the no-device layout, overriding what
                // initData chose from local data.
                relativeNoDevice.setVisibility(View.VISIBLE);
                relative_bingding_device.setVisibility(View.GONE);
                break;
            case INSERT_WX_DEVICE_IS_ONLINE:
                showToast(error.getMessage());

                break;

            case INSERT_USER_DEVICE_PAYINFO:
                // A failed payment record asks whether to set a pay password; confirming opens
                // SettingPasswordTypeActivity with settingPwdType 1.
                showAlertDialog("提示", "是否设置支付密码?", new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("settingPwdType", 1);
                        startActivity(SettingPasswordTypeActivity.class, bundle);
                    }
                });
                break;
            case IS_PAY_PASSWORD:
                showToast(error.getMessage());
                break;

            case UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME:
            case UPDATE_USER_DEVICE_PAYINFO_FORQB:
                showToast(error.getMessage());
                break;
            case REQUEST_WXUNIFIED_RESULT:
                showToast(error.getMessage());
                break;

        }

    }

    /**
     * 初始化UI
     *
     * @param deviceResultInfo
     */
    private void initUIData(WXDeviceResultInfo deviceResultInfo) {
        // Fills the screen from a device reply. Callers assign the same object to the field first,
        // so this.deviceResultInfo and the parameter are one device.
        if (deviceResultInfo != null) {
            Bundle bundle = new Bundle();
            if (this.deviceResultInfo.getUpdateAt() != null) {
                // End of paid use is updateAt plus usingTime, compared with
                // System.currentTimeMillis(): 1,000,000 + 600,000 = 1,600,000. If now is earlier,
                // the device is still running and the control screen opens. finish() does not
                // return from this method, so the rest of the UI is still filled.
                long entTime = Long.valueOf(this.deviceResultInfo.getUpdateAt())
                        + Long.valueOf(deviceResultInfo.getUsingTime());
                long currenTime = System.currentTimeMillis();
                // 设备仍在使用中，直接进入设备控制页面
                if (entTime > currenTime) {
                    bundle.putString("deviceNo", this.deviceResultInfo.getDeviceNo());
                    bundle.putInt("deviceType", this.deviceResultInfo.getDeviceType());

                    // Each device type opens DeviceOnOff3Activity with the same bundle.
                    if (this.deviceResultInfo.getDeviceType() == 1
                            || this.deviceResultInfo.getDeviceType() == 3) {
                        startActivity(DeviceOnOff3Activity.class, bundle);
                    } else if (this.deviceResultInfo.getDeviceType() == 2) {
                        startActivity(DeviceOnOff3Activity.class, bundle);
                    } else {
                        startActivity(DeviceOnOff3Activity.class, bundle);
                    }

                    finish();
                }
            }

            relativeNoDevice.setVisibility(View.GONE);
            relative_bingding_device.setVisibility(View.VISIBLE);

            // Types 1, 2 and 3 each get their own label; any other value gets the combined label.
            if (deviceResultInfo.getDeviceType() == 1) {
                tv_device_type.setText("按摩椅");
            } else if (deviceResultInfo.getDeviceType() == 2) {
                tv_device_type.setText("脚机");
            } else if (deviceResultInfo.getDeviceType() == 3) {
                tv_device_type.setText("情趣椅");
            } else {
                tv_device_type.setText("摇摆机+脚机");
            }
            deviceNum = deviceResultInfo.getDeviceNo();
            tv_device_number.setText(deviceResultInfo.getDeviceNo());
            // A count of 1 shows one button and 2 shows two; any other count, including 0, shows
            // all three. Labels divide the price by 100, so price "1500" with time "30" reads
            // 15.0元(30分钟).
            if (deviceResultInfo.getPayCnt() == 1) {
                taocanOne.setText(Double.valueOf(deviceResultInfo.getPayPay1())
                        / 100.0 + "元(" + deviceResultInfo.getPayTime1() + "分钟)");
                taocanTwo.setVisibility(View.GONE);
                taocanThree.setVisibility(View.GONE);
            } else if (deviceResultInfo.getPayCnt() == 2) {
                taocanOne.setText(Double.valueOf(deviceResultInfo.getPayPay1())
                        / 100.0 + "元(" + deviceResultInfo.getPayTime1() + "分钟)");
                String device_two = Double.valueOf(deviceResultInfo.getPayPay2())
                        / 100.0 + "元(" + deviceResultInfo.getPayTime2() + "分钟)";
                taocanTwo.setText(device_two);
                taocanTwo.setVisibility(View.VISIBLE);
                taocanThree.setVisibility(View.GONE);
            } else {
                taocanOne.setText(Double.valueOf(deviceResultInfo.getPayPay1())
                        / 100.0 + "元(" + deviceResultInfo.getPayTime1() + "分钟)");
                String device_two = Double.valueOf(deviceResultInfo.getPayPay2())
                        / 100.0 + "元(" + deviceResultInfo.getPayTime2() + "分钟)";
                taocanTwo.setText(device_two);
                String device_three = Double.valueOf(deviceResultInfo.getPayPay3())
                        / 100.0 + "元(" + deviceResultInfo.getPayTime3() + "分钟)";
                taocanThree.setText(device_three);
                taocanTwo.setVisibility(View.VISIBLE);
                taocanThree.setVisibility(View.VISIBLE);
            }
            // Package one becomes the default on every device load, replacing any earlier choice.
            payMoney = this.deviceResultInfo.getPayPay1();// 付款金额
            payTime = this.deviceResultInfo.getPayTime1();// 付款使用时长
            selectTaoCan(taocanOne);
        }

    }

    /**
     * 跳转设备启动Activity
     */
    public void startDeviceOnOff() {
        // Reached after a successful payment by any route. Every type branch opens
        // DeviceOnOff3Activity with deviceNum and the type, then this screen closes.
        int deviceType = deviceResultInfo.getDeviceType();

        Bundle bundle = new Bundle();
        bundle.putString("deviceNo", deviceNum);
        bundle.putInt("deviceType", deviceType);
        if (deviceType == 3) {
            startActivity(DeviceOnOff3Activity.class, bundle);
        } else if (deviceType == 1) {
            startActivity(DeviceOnOff3Activity.class, bundle);
        } else if (deviceType == 2) {
            startActivity(DeviceOnOff3Activity.class, bundle);
        } else {
            startActivity(DeviceOnOff3Activity.class, bundle);
        }
        finish();

    }

    private void balancePay(String payPwd) {
        // Sends the pay password with the order number from the earlier payment record; the reply
        // lands in the shared success case that opens the device screen.
        showDialog("提交中...");
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userDevicePayInfo.userId", BaseApplication.user.getUserId());
        params.put("userDevicePayInfo.payPwd", payPwd);
        params.put("userDevicePayInfo.orderNo", userMoneyInfo.getOrderNo());
        // type is 1 only when the record's pay type was 3; every other password-checked payment
        // uses the surplus-time action.
        if (type == 1) {
            RequestAction.UPDATE_USER_DEVICE_PAYINFO_FORQB.parameter
                    .setParameters(params);
            sendPostRequest(String.class,
                    RequestAction.UPDATE_USER_DEVICE_PAYINFO_FORQB);
        } else {
            RequestAction.UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME.parameter
                    .setParameters(params);
            sendPostRequest(String.class,
                    RequestAction.UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME);
        }

    }

    /**
     * 根据订单的支付方式发起支付
     */
    private void initUIData(UserMoneyInfo userMoneyInfo) {
        if (userMoneyInfo != null) {
            // Dispatch reads the pay type from the server's record, not the payType field: 0 goes
            // to PayService, 1 to WeChat, 2 to a Unionpay order, 3 to a password check with type
            // 1, and any other code to a password check with type 2.
            if (userMoneyInfo.getPayType() == 0) {
                PayService.getInstance(this).pay(this,
                        userMoneyInfo.getOrderNo(), "设备支付",
                        userMoneyInfo.getPay_from(), Double.valueOf(payMoney) / 100.0);
            } else if (userMoneyInfo.getPayType() == 3) {
                type = 1;
                RequestService.getInstance().checkingPwd(this);
            } else if (userMoneyInfo.getPayType() == 1) {
                // WeChat pay proceeds only when getWXAppSupportAPI() reaches this threshold;
                // otherwise a toast asks the user to install WeChat.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                if (isPaySupported)
                    requestWX();
                else
                    showToast("您还没有微信呢，请先安装再使用哦！");

            } else if (userMoneyInfo.getPayType() == 2) {
                // Requests a Unionpay order with the price in 元; the REQUEST_CREATE_UNIONPAY reply
                // hands its result to doPay.
                Map<String, Object> params = SignUtils.getParameters();
                params.put("unionPayDto.orderNo", userMoneyInfo.getOrderNo());
                params.put("unionPayDto.totalFee", Double.valueOf(payMoney) / 100.0);
                params.put("unionPayDto.pay_from", userMoneyInfo.getPay_from());
                RequestAction.REQUEST_CREATE_UNIONPAY.parameter
                        .setParameters(params);
                sendPostRequest(String.class,
                        RequestAction.REQUEST_CREATE_UNIONPAY);

            } else {
                // Any code not matched above falls back to the surplus-time password flow.
                type = 2;
                RequestService.getInstance().checkingPwd(this);
            }
        }
    }

    /**
     * 微信支付
     */
    private void requestWX() {
        // Starts the WeChat order with the record's order number, the price in 元 ("1500" becomes
        // 15.0) and the "dvPay" tag.
        showDialog("支付中，请稍后");
        WeixinPayUtil.getInstance().requestWeiXin(UserDeviceActivity2.this,
                userMoneyInfo.getOrderNo(), Double.valueOf(payMoney) / 100.0,
                "dvPay");
    }

    /**
     * Handles the WeChat payment result broadcast. Code 0 opens the device control screen; -2 and
     * -1 only show a toast. A missing extra defaults to -1, the error case.
     */
    public class MyRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() == "weixin.pay.by.type") {
                int type = intent.getIntExtra("weixinPayByType", -1);
                if (type == 0) {
                    ToastUtil.showToastShort(UserDeviceActivity2.this, "支付成功");
                    startDeviceOnOff();
                } else if (type == -2) {
                    ToastUtil.showToastShort(UserDeviceActivity2.this, "取消支付");

                } else if (type == -1) {
                    ToastUtil.showToastShort(UserDeviceActivity2.this, "支付错误");
                }
            }

        }

    }

    @Override
    public void onPaySuccess(String msg) {
        // A PayService success continues to the device control screen like the other payment
        // routes.
        showToast(msg);
        startDeviceOnOff();

    }

    @Override
    public void onPayWait(String msg) {
        // Wait and error results only show the message, so the user stays on this screen and can
        // retry.
        showToast(msg);

    }

    @Override
    public void onPayError(String msg) {
        showToast(msg);
    }

}
