/*
 * Shows the user's wallet balance and a grid of recharge packages, and drives a recharge from the
 * chosen amount to a payment channel. initData fires the WeChat config, balance and package-list
 * requests, and every reply comes back through onRequestSuccess, keyed by its RequestAction.
 * Tapping a package tile, or confirming a custom amount in FreeCZdialog, opens PayDialog. The
 * chosen method sets payType, and an order request is then sent, for a package or for the custom
 * amount depending on rechargeType. The order reply is routed by payType to PayService (1), a
 * WeChat unified order (2), or a UnionPay order request (anything else). WeChat outcomes return as
 * a local broadcast that MyRecevier listens for between onStart and onStop.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.WxUnifiedResultVo;
import com.seldevo.coolcustomer.bean.index.UserMealVo;
import com.seldevo.coolcustomer.bean.index.UserMoneyInfo;
import com.seldevo.coolcustomer.service.PayService;
import com.seldevo.coolcustomer.cool.utils.ProgressDialog;
import com.seldevo.coolcustomer.fragment.FreeCZdialog;
import com.seldevo.coolcustomer.fragment.PayDialog;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.service.Unionpay;
import com.seldevo.coolcustomer.service.weixinpay.WeixinBean;
import com.seldevo.coolcustomer.service.weixinpay.WeixinPayPort;
import com.seldevo.coolcustomer.utils.LayoutHelper;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ToastUtil;
import com.seldevo.coolcustomer.utils.UnicodeUtil;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.QrProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户的个人钱包界面
 */
public class UserTreasureActivity2 extends BaseActivity implements View.OnClickListener, PayService.PayListener {

    private Button recharge;
    private RelativeLayout taocanLayout;
    /**
     * Five tiles in layout order. Indexes 0 to 3 are package picks matching positions in data,
     * while the fifth opens the custom-amount dialog. updateTaoCanView may still label the fifth
     * tile if data holds five or more entries.
     */
    private LinearLayout[] buttons;
    private RelativeLayout myCoolCoin;
    private TextView coolCoinValue;

    private PayDialog payDialog;
    private FreeCZdialog freeCZdialog;
    private LayoutHelper layoutHelper;
    /**
     * Read in the PayDialog callback to decide between the custom-amount order and the package
     * order. While it is null, the package branch is taken.
     */
    private RechargeType rechargeType;
    /**
     * Set together with payMoney by taocanSelect. Both stay null until a valid package is picked,
     * which goPay checks.
     */
    private Integer packageId;
    private Double payMoney;
    private String skMoney;

    private IWXAPI api;
    private MyRecevier myRecevier;

    /**
     * Obtained in onStart, which onStop relies on to unregister the same receiver.
     */
    LocalBroadcastManager localBroadcastManager;


    /**
     * skRecharge marks a user-typed amount, and taoCanRecharge marks a server package.
     */
    enum RechargeType{
        skRecharge,
        taoCanRecharge;
    }


    /**
     * Stays -1 until a package tile is tapped; onClick sets it before calling taocanSelect.
     */
    private int selectIndex = -1;

    /**
     * Package list from the server, emptied and refilled on each successful list reply, so
     * repeated initData calls do not pile up entries.
     */
    private ArrayList<UserMealVo> data = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_treasure);
        layoutHelper = new LayoutHelper(this);
        // Scaling runs after setContentView because it walks the view tree that call just
        // inflated.
        layoutHelper.scaleView(findViewById(android.R.id.content));
    }

    /**
     * The result is handled in onRequestSuccess under REQUEST_USER_MEAL_LIST, which replaces the
     * contents of data.
     */
    public void loadtaoCanFromServer(){
        sendPostRequest(UserMealVo.class,RequestAction.REQUEST_USER_MEAL_LIST);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is registered on every start and unregistered on every stop, so payment
        // results only reach the screen while it is visible.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        myRecevier = new MyRecevier();
        IntentFilter intentFilter = new IntentFilter();
        // Must equal the action string used by whoever broadcasts the WeChat payment result, or
        // onReceive never fires.
        intentFilter.addAction("weixin.pay.by.type");
        localBroadcastManager.registerReceiver(myRecevier,intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        localBroadcastManager.unregisterReceiver(myRecevier);

    }

    /**
     * 从服务器获取数据
     */
    public void loadDataFromServer(){
        Map<String,Object> params = SignUtils.getParameters();
        // Requires BaseApplication.user to be set; the balance is fetched per user id.
        params.put("userInfo.userId", BaseApplication.user.getUserId());
        // Parameters are stored on the shared RequestAction constant before sending, so they must
        // be set right before each send.
        RequestAction.REQUEST_BALANCE.parameter.setParameters(params);
        sendPostRequest(String.class, RequestAction.REQUEST_BALANCE);
    }

    @Override
    protected void initView() {
        setTitleMode(MyTitleView.TitleMode.EDITABLE);
        setEditButtonText("设置密码");
        setEditButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Password setup opens only when isLoginCenter returns true.
                if(isLoginCenter()){
                    startActivity(SettingPayPasswordActivity.class);
                }
            }
        });
        coolCoinValue = (TextView) findViewById(R.id.myCoolCoinValue);
        myCoolCoin = (RelativeLayout) findViewById(R.id.myCoolCoin);
        recharge = (Button) findViewById(R.id.recharge_ceneter);
        taocanLayout = (RelativeLayout) findViewById(R.id.taocan_layout);
        recharge.setOnClickListener(this);
        myCoolCoin.setOnClickListener(this);
        // Array order must match selectIndex values 0 to 4 set in onClick, and positions in data.
        buttons = new LinearLayout[]{
                (LinearLayout) findViewById(R.id.taocan1),
                (LinearLayout) findViewById(R.id.taocan2),
                (LinearLayout) findViewById(R.id.taocan3),
                (LinearLayout) findViewById(R.id.taocan4),
                (LinearLayout) findViewById(R.id.taocan5)
        };


        for(LinearLayout button:buttons){
            button.setOnClickListener(this);
        }


       //微信
         api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

    }


    /**
     * Its reply is handled under REQUEST_USER_WX_CONFIG_INFO, where the content is only read into
     * a local variable.
     */
    private void loadWXConfigInfo(){
        sendPostRequest(WxUnifiedResultVo.class, RequestAction.REQUEST_USER_WX_CONFIG_INFO);
    }


    @Override
    public void onRequestSuccess(ResponseSuccess successResponse) {
        super.onRequestSuccess(successResponse);
        // Any progress dialog is removed first for every successful action, before branching on
        // the action.
        QrProgressDialog.removeProgressDialog(this);
        switch (successResponse.getRequestAction()) {
            case REQUEST_BALANCE://用户账户余额,钱包余额
                String balance = (String) successResponse.getResultContent();
                // The balance string is parsed into the stored user balance and shown unchanged. A
                // non-numeric string throws here, before the text view is updated.
                BaseApplication.user.setUserBalance(Double.valueOf(balance));
                coolCoinValue.setText(balance);
                break;
            case REQUEST_USER_MEAL_LIST:
                emptyLoadSuccess();
                List<UserMealVo> userMealVos = (List<UserMealVo>)successResponse.getResultContent();
                // Clear, then a null-tolerant add, then relabel the tiles, so a null list leaves
                // data empty and the tiles as they were.
                data.clear();
                addAll(userMealVos);
                updateTaoCanView();
                closeDialog();
                break;
            case REQUEST_USER_MONEY_INFO://查询用户充值信息
            // Package and custom-amount orders share this branch; payType was set by the PayDialog
            // callback before either request was sent.
            case INSERT_USER_MONEY_ININF_OFORDIY:
                userMoneyInfo = (UserMoneyInfo) successResponse.getResultContent();
                if(payType == 1){
                    // The payType 1 path passes order number, description, pay_from and amount to
                    // PayService, whose outcome comes back through the PayListener methods below.
                    PayService.getInstance(this).pay(this,userMoneyInfo.getMoneyinNo(),"充值支付", userMoneyInfo.getPay_from(),userMoneyInfo.getMoneyIn());
                }else if (payType == 2) {
                    //微信客户端支持支付的最低版本
                    boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                    if(isPaySupported){
                        requestWX(userMoneyInfo.getMoneyIn());
                    }else {
                        showToast("您还没有微信呢，请先安装再使用哦！");
                    }
                }else{
                    // Reached for payType 3 or any other value. It asks the server for a UnionPay
                    // order, and that reply is handled under REQUEST_CREATE_UNIONPAY.
                    QrProgressDialog.showProgressDialog(this,"跳转中，请稍后...");
                    Map<String,Object> params = SignUtils.getParameters();
                    params.put("unionPayDto.orderNo",userMoneyInfo.getMoneyinNo());
                    params.put("unionPayDto.totalFee",userMoneyInfo.getMoneyIn());
                    params.put("unionPayDto.pay_from","czPay");
                    RequestAction.REQUEST_CREATE_UNIONPAY.parameter.setParameters(params);
                    sendPostRequest(String.class,RequestAction.REQUEST_CREATE_UNIONPAY);
                }
                break;
            case REQUEST_USER_ZFB_CONFIG_INFO:
                String zfbStr = (String)successResponse.getResultContent();
                UnicodeUtil.decodeUnicode(zfbStr);
                // Posts the string as received from the server onto the event bus.
                eventBus.post(zfbStr);
                break;
            case REQUEST_USER_WX_CONFIG_INFO:
                String wxStr = (String)successResponse.getResultContent();
                break;
            case REQUEST_WXUNIFIED_RESULT:
                // A progress dialog is shown before handing the server's WeixinBean to
                // WeixinPayPort. The payment outcome later arrives as the local broadcast.
                ProgressDialog.show(this,"支付中..");
                WeixinBean weixinBean =  (WeixinBean)successResponse.getResultContent();
                WeixinPayPort weixinPayPort = WeixinPayPort.getWeixinPayPort();
                weixinPayPort.weixinPay(this,weixinBean);
                break;
            case REQUEST_CREATE_UNIONPAY:
                Unionpay unionpay = new Unionpay(this);
                // The server's string reply is passed directly to Unionpay.doPay.
                unionpay.doPay((String)successResponse.getResultContent());
                break;
        }
    }

    /**
     * Reads the order number from the userMoneyInfo field, so it must run only after an order
     * reply has set it; the amount is passed in separately.
     */
    private void requestWX(double money) {
        QrProgressDialog.showProgressDialog(this,"跳转中，请稍后...");
        Map<String,Object> params = SignUtils.getParameters();
        params.put("wxPayDto.orderNo",userMoneyInfo.getMoneyinNo());
        params.put("wxPayDto.totalFee",money);
        params.put("wxPayDto.pay_from", "czPay");
        RequestAction.REQUEST_WXUNIFIED_RESULT.parameter.setParameters(params);
        sendPostRequest(WeixinBean.class,RequestAction.REQUEST_WXUNIFIED_RESULT);
    }

    /**
     * Maps the weixinPayByType extra: 0 shows success and reruns initData to refresh balance and
     * packages, -2 shows cancel, and -1 shows error. A missing extra defaults to -1, and any other
     * value is ignored.
     */
    public class MyRecevier extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() == "weixin.pay.by.type"){
                int payType = intent.getIntExtra("weixinPayByType",-1);
                if(payType == 0){
                    ToastUtil.showToastShort(UserTreasureActivity2.this,"支付成功");
                    initData();
                }else if(payType == -2){
                    ToastUtil.showToastShort(UserTreasureActivity2.this,"取消支付");
                }else if(payType == -1){
                    ToastUtil.showToastShort(UserTreasureActivity2.this,"支付错误");
                }
            }

        }
    }


    /**
     * The three PayListener callbacks are empty, so PayService outcomes cause no toast or balance
     * reload here, unlike the WeChat broadcast path.
     */
    @Override
    public void onPaySuccess(String info) {
    }

    @Override
    public void onPayWait(String waitInfo) {
    }

    @Override
    public void onPayError(String errInfo) {
    }

    @Override
    public void onRequestFailure(ResponseFailure failureResponse) {
        super.onRequestFailure(failureResponse);
        // Only balance and package-list failures show the server message; failures of other
        // actions only remove the dialog.
        QrProgressDialog.removeProgressDialog(this);
        switch (failureResponse.getRequestAction()) {
            case REQUEST_BALANCE:
                showToast(failureResponse.getMessage());
                break;
            case REQUEST_USER_MEAL_LIST:
                showToast(failureResponse.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete responseComplete) {
        super.onRequestCompleted(responseComplete);
        switch (responseComplete.getRequestAction()) {
            case REQUEST_USER_MEAL_LIST:
                // The package-list request removes the progress dialog on completion whether it
                // succeeded or failed.
                QrProgressDialog.removeProgressDialog(this);
                break;
        }
    }


    /**
     * A null list is skipped, so after the clear in onRequestSuccess data simply stays empty.
     */
    private void addAll(List<UserMealVo> data){
        if(data!=null){
            this.data.addAll(data);
        }
    }


    @Override
    protected void initData() {
        showDialog();
        // The three requests are sent one after another, and each reply is handled on its own
        // under its RequestAction.
        loadWXConfigInfo();
        loadDataFromServer();
        loadtaoCanFromServer();

    }

    /**
     * Order returned by the server, set in the order-reply branch of onRequestSuccess and read by
     * requestWX.
     */
    private UserMoneyInfo userMoneyInfo;
    /**
     * 用于从服务器获取订单号等信息 自定义数额
     */
    private void loadPayDataFromServer(String skMoney) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userMoneyIn.userId", BaseApplication.user.getUserId());
        // payType holds 1, 2 or 3 from the PayDialog callback. If the tapped type matched none of
        // them, it keeps the earlier value.
        params.put("userMoneyIn.payType", payType);
        params.put("userMoneyIn.moneyIn",skMoney);
        RequestAction.INSERT_USER_MONEY_ININF_OFORDIY.parameter.setParameters(params);
        sendPostRequest(UserMoneyInfo.class, RequestAction.INSERT_USER_MONEY_ININF_OFORDIY);
    }

    /**
     * 用于从服务器获取订单号等信息  套餐类型
     */
    private void loadPayTaoCanDataFromServer() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userMoneyIn.userId", BaseApplication.user.getUserId());
        params.put("userMoneyIn.payType", payType);
        params.put("userMoneyIn.packageId",packageId);
        RequestAction.REQUEST_USER_MONEY_INFO.parameter.setParameters(params);
        sendPostRequest(UserMoneyInfo.class, RequestAction.REQUEST_USER_MONEY_INFO);
    }

    /**
     * 根据套餐列表更新UI
     */
    private void updateTaoCanView() {
        // The loop is bounded by both sizes. With three packages, tiles 4 and 5 keep their layout
        // text; entries beyond five are ignored.
        for(int i = 0;i < data.size() && i < buttons.length ; i++){
            UserMealVo userMealVo = data.get(i);
            LinearLayout button = buttons[i];
            // Expects each tile's first two children to be the label TextView and the price
            // TextView.
            TextView taocanTag = (TextView) button.getChildAt(0);
            TextView taocanMoney = (TextView) button.getChildAt(1);
            // Entries with a null price leave their tile's text unchanged.
            if(userMealVo.getPayMoney()!=null){
                taocanTag.setText(userMealVo.getGetMoney() +"爽客币");
                taocanMoney.setText("售价: " + userMealVo.getPayMoney() + "元");
            }
        }

    }

    /**
     * 点击充值界面的套餐选项
     */
    private void taocanSelect(View view) {
        // Set before goPay so the PayDialog callback takes the package-order branch.
        rechargeType = RechargeType.taoCanRecharge;
        for(LinearLayout button:buttons){
            button.setSelected(false);
        }
        view.setSelected(true);
        // For indexes 0 to 3, the pick is read only if data is long enough. With two packages,
        // tapping taocan4 (index 3) skips the read, so packageId and payMoney keep earlier values,
        // or stay null and goPay asks for a choice.
        if(selectIndex<4 && selectIndex < data.size()){
            UserMealVo userMealVo = data.get(selectIndex);
            packageId = userMealVo.getPackageId();
            payMoney = userMealVo.getPayMoney();
        }
        goPay();
    }


    /**
     * 自己输充值金额
     */
    public void goSkCZ() {
        // The dialog and its listener are built once and reused on later taps.
        if(freeCZdialog == null) {
            freeCZdialog = new FreeCZdialog();
            freeCZdialog.setOnListener(new FreeCZdialog.OnResult() {
                @Override
                public void callBack(String value) {
                    // The typed string goes to goPaySkMoney unchanged, and later into the custom
                    // order request as moneyIn.
                    rechargeType = RechargeType.skRecharge;
                    goPaySkMoney(value);
                }
            });
        }
        freeCZdialog.show(getFragmentManager(),"ssss");
    }


    private int payType;//1支付宝，2微信,3聚合页面
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.myCoolCoin:
                startActivity(UserRechangeRecrdListActivity.class);
                break;
            case R.id.taocan1:
                selectIndex = 0;
                taocanSelect(view);
                break;
            case R.id.taocan2:
                selectIndex = 1;
                taocanSelect(view);
                break;
            case R.id.taocan3:
                selectIndex = 2;
                taocanSelect(view);
                break;
            case R.id.taocan4:
                selectIndex = 3;
                taocanSelect(view);
                break;
            case R.id.taocan5:
                goSkCZ();
                break;
            case R.id.recharge_ceneter:
                // The recharge-center button only shows a not-yet-open message.
                ToastUtil.showToastShort(this,"暂未开放充值功能");
                break;

        }
    }


    private void goPay() {
        if(packageId == null || payMoney == null){
            showToast("请选择一个套餐");
        }else{
            // The amount shown in PayDialog is Double.toString of the price, for example 50.0
            // becomes "50.0".
            goPaySkMoney(payMoney.toString());
        }
    }



    private void goPaySkMoney(final String value) {
        // A new PayDialog is created on every call and stored in the field so the callback can
        // dismiss it.
        payDialog = PayDialog.newInstance(value);
        payDialog.setOnClickListener(new PayDialog.OnResult() {
            @Override
            public void onClick(PayDialog.PayType type) {
                if(type == PayDialog.PayType.AliPay){
                    payType = 1;
                }else if(type == PayDialog.PayType.WXPay){
                    payType = 2;
                }else if(type == PayDialog.PayType.CoolCoinPay){
                    payType = 3;
                }
                payDialog.dismiss();
                // rechargeType decides which order request follows; a null value falls to the
                // package branch.
                if(rechargeType == RechargeType.skRecharge){
                    loadPayDataFromServer(value);
                }else{
                    loadPayTaoCanDataFromServer();
                }
            }
        });
        payDialog.show(getFragmentManager(),"sss");
    }


}
