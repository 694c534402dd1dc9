package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.OrderDetailActivity;
import com.seldevo.coolcustomer.activity.OrderListActivity;
import com.seldevo.coolcustomer.activity.UserBalanceActivity;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.bean.MarketNumVo;
import com.seldevo.coolcustomer.cool.activity.ChoosePayStyleActivity;
import com.seldevo.coolcustomer.cool.activity.CustomerSKMoneyPay;
import com.seldevo.coolcustomer.cool.activity.ModifyPayPasswordActivity;
import com.seldevo.coolcustomer.cool.activity.RechangeSetmealListActivity;
import com.seldevo.coolcustomer.cool.activity.SetPayPasswordActivity;
import com.seldevo.coolcustomer.cool.activity.SettingPasswordTypeActivity;
import com.seldevo.coolcustomer.cool.activity.SettingPayPasswordActivity;
import com.seldevo.coolcustomer.cool.activity.UserRechangeRecrdListActivity;
import com.seldevo.coolcustomer.cool.activity.UserTreasureActivity;
import com.seldevo.coolcustomer.cool.activity.UserTreasureActivity2;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.view.PasswordInputView;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 8: balance payment with the pay password, WeChat / Alipay / UnionPay up to their stand-ins, the wallet. */
public class PayJobsTest extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Activities stay registered on the event bus until destroyed; later tests must not get their answers. */
    @After
    public void destroyOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Leaves the screen for good (as back does). */
    private void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    /** Waits for the next started activity, which must be of that class, and opens it. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        idleUntil(cls.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Clicks and waits for that toast. */
    private void clickFor(View view, String toast) throws Exception {
        ShadowToast.reset();
        view.performClick();
        idleUntil("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject user() {
        return server.state().users.get(0);
    }

    private String code() {
        return server.state().paySmsCodes.get("13800000001");
    }

    private View dialog(Activity activity, String tag) throws Exception {
        idleUntil("dialog " + tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeThenChanged() throws Exception {
        loginSeedUser();
        SettingPayPasswordActivity setting = open(SettingPayPasswordActivity.class, new Intent());
        setting.findViewById(R.id.insert_password_rel).performClick();
        SetPayPasswordActivity set = next(SetPayPasswordActivity.class);
        View root = set.getWindow().getDecorView();
        clickFor(root.findViewById(R.id.btn_user_register_getIdCode), "验证码已发送");
        type(root, R.id.et_user_login_pwd, "123456");
        type(root, R.id.et_user_register_idCode, code().equals("111111") ? "222222" : "111111");
        clickFor(root.findViewById(R.id.btn_user_register_confirm), "验证码错误");
        assertFalse(user().has("payPwd"));
        type(root, R.id.et_user_register_idCode, code());
        clickFor(root.findViewById(R.id.btn_user_register_confirm), "支付密码设置成功");
        assertTrue(set.isFinishing());
        assertEquals(MD5Utils.MD5("123456"), user().get("payPwd").getAsString());
        clickFor(setting.findViewById(R.id.insert_password_rel), setting.getString(R.string.lab_is_pay_password));

        setting.findViewById(R.id.update_password_rel).performClick();
        root = next(ModifyPayPasswordActivity.class).getWindow().getDecorView();
        clickFor(root.findViewById(R.id.btn_user_register_getIdCode), "验证码已发送");
        type(root, R.id.et_user_login_pwd, "654321");
        type(root, R.id.et_user_confim_pwd, "654321");
        type(root, R.id.et_user_register_idCode, code());
        clickFor(root.findViewById(R.id.btn_user_register_confirm), "支付密码修改成功");
        assertEquals(MD5Utils.MD5("654321"), user().get("payPwd").getAsString());
        assertTrue(server.state().paySmsCodes.isEmpty());
    }

    @Test
    public void walletShowsBalanceAndARechargeStaysUnpaid() throws Exception {
        loginSeedUser();
        UserTreasureActivity2 wallet = open(UserTreasureActivity2.class, new Intent());
        idleUntil("balance", () -> text(wallet.getWindow().getDecorView(), R.id.myCoolCoinValue).equals("500.0"));
        wallet.findViewById(R.id.taocan5).performClick();
        View amount = dialog(wallet, "ssss");
        clickFor(amount.findViewById(R.id.rechargeConfim), "请输入有效值");
        type(amount, R.id.rechargeTitleEdit, "30");
        amount.findViewById(R.id.rechargeConfim).performClick();
        View pay = dialog(wallet, "sss");
        assertEquals("支付金额：30.0元", text(pay, R.id.payMoney));
        clickFor(pay.findViewById(R.id.payForWX), "您还没有微信呢，请先安装再使用哦！");
        JsonObject recharge = server.state().moneyIns.get(0);
        assertEquals(30.0, recharge.get("moneyIn").getAsDouble(), 0);
        assertEquals(0, recharge.get("status").getAsInt());
        assertEquals(500.0, user().get("userBalance").getAsDouble(), 0);

        wallet.findViewById(R.id.myCoolCoin).performClick();
        UserRechangeRecrdListActivity records = next(UserRechangeRecrdListActivity.class);
        idleUntil("records", () -> screenText(records).contains("账户充值\n2017-05-02 10:00:00\n+500.0"));
    }

    @Test
    public void oldWalletPaysAPackageByAlipayAndACustomAmountByUnionPayUpToTheirStandIns() throws Exception {
        loginSeedUser();
        UserTreasureActivity treasure = open(UserTreasureActivity.class, new Intent());
        idleUntil("coins and points", () -> screenText(treasure).contains("500.0")
                && screenText(treasure).contains("注册赠送\n+20"));
        treasure.findViewById(R.id.btn_pay_money).performClick();
        RechangeSetmealListActivity meals = next(RechangeSetmealListActivity.class);
        idleUntil("packages", () -> screenText(meals).contains("超值套餐 100.0 (60分钟按摩,120.0个爽客币)"));
        clickFor(meals.findViewById(R.id.btn_next_meal), "请选择一个套餐");
        clickText(meals.getWindow().getDecorView(), "超值套餐 100.0 (60分钟按摩,120.0个爽客币)");
        meals.findViewById(R.id.btn_next_meal).performClick();
        ChoosePayStyleActivity choose = next(ChoosePayStyleActivity.class);
        idleFor(300); // the WeChat config answer is read as a String
        clickFor(choose.findViewById(R.id.btn_choose_pay), "支付已取消");
        JsonObject recharge = server.state().moneyIns.get(0);
        assertEquals(2, recharge.get("packageId").getAsInt());
        assertEquals(100.0, recharge.get("moneyIn").getAsDouble(), 0);

        CustomerSKMoneyPay custom = open(CustomerSKMoneyPay.class, new Intent());
        clickFor(custom.findViewById(R.id.btn_next), "请输入充值金额");
        type(custom.getWindow().getDecorView(), R.id.et_sk_money, "20");
        custom.findViewById(R.id.btn_next).performClick();
        choose = next(ChoosePayStyleActivity.class);
        choose.findViewById(R.id.rb_rechange_pay_union).performClick();
        choose.findViewById(R.id.btn_choose_pay).performClick();
        idleUntil("UnionPay", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent union = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), union.getComponent().getClassName());
        JsonObject request = server.state().payRequests.get(0);
        assertEquals(request.get("tn").getAsString(), union.getStringExtra("tn"));
        assertEquals(server.state().moneyIns.get(1).get("moneyinNo").getAsString(), request.get("orderNo").getAsString());
        assertEquals(20.0, request.get("totalFee").getAsDouble(), 0);
        assertEquals(0, server.state().moneyIns.get(1).get("status").getAsInt());
    }

    /** One endpoint, two askers: the points fragment wants a list, UserBalanceActivity an IntegralUpdateRecord. */
    @Test
    public void balanceScreenShowsBalanceOrPointsRecords() throws Exception {
        loginSeedUser();
        UserBalanceActivity balance = open(UserBalanceActivity.class, new Intent());
        idleUntil("balance records", () -> screenText(balance).contains("500.0\n") && screenText(balance).contains("账户充值"));
        UserBalanceActivity points = open(UserBalanceActivity.class, new Intent().putExtra("order_total", 1));
        idleUntil("points records", () -> screenText(points).contains("注册赠送\n+20.0"));
        assertEquals("20.0", text(points.getWindow().getDecorView(), R.id.tv_user_balance));
    }

    /** An unpaid order of the seeded user for 59.0, as OrderEndpoints keeps them. */
    private JsonObject order(int payType) {
        JsonObject order = JsonParser.parseString("{status:0,orderType:0,pay_from:shopPay,orderTotal:59.0,orderNeedPay:59.0,"
                + "orderFreight:0.0,integralMoney:0.0,couponsMoney:0.0,userId:1,dsptAddress:'张三 北京',createTime:'2017-05-03 09:00:00',"
                + "orderDetailList:[{shopId:1,shopName:保温杯,shopImg:'files/start.png',shopPrice:59.0,shopNum:1,status:0,isComment:0}]}")
                .getAsJsonObject();
        int id = server.state().nextId();
        order.addProperty("orderId", id);
        order.addProperty("orderNo", "201705030900" + id);
        order.addProperty("payType", payType);
        server.state().orders.add(order);
        return order;
    }

    private OrderListActivity orderList(int tab) {
        return open(OrderListActivity.class, new Intent().putExtra("currentItem", tab).putExtra("marketNumVo",
                new Gson().fromJson("{waitPayNum:0,waitSendNum:0,waitTakeNum:0,waitCommentNum:0}", MarketNumVo.class)));
    }

    /** The pay button in the row of that order, once the row shows. */
    private View payButton(Activity list, JsonObject order) throws Exception {
        String number = list.getString(R.string.lab_order_no) + order.get("orderNo").getAsString();
        idleUntil("row " + number, () -> findText(list.getWindow().getDecorView(), number) != null);
        View row = findText(list.getWindow().getDecorView(), number);
        while (row.findViewById(R.id.btn_order_list_general) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.btn_order_list_general);
    }

    /** Types the pay password into the dialog IS_PAY_PASSWORD "YES" opened; six digits send it. */
    private void typePayPassword(String password) throws Exception {
        idleUntil("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PasswordInputView.class) != null);
        ((EditText) findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PasswordInputView.class)).setText(password);
    }

    @Test
    public void balancePayFromTheOrderListAsksForAPayPasswordFirst() throws Exception {
        loginSeedUser();
        JsonObject order = order(3);
        OrderListActivity list = orderList(0);
        payButton(list, order).performClick();
        idleUntil("ask to set one", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否设置支付密码?") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        View set = next(SettingPasswordTypeActivity.class).getWindow().getDecorView();
        clickFor(set.findViewById(R.id.btn_user_register_getIdCode), "验证码已发送");
        type(set, R.id.et_user_login_pwd, "123456");
        type(set, R.id.et_user_register_idCode, code());
        clickFor(set.findViewById(R.id.btn_user_register_confirm), "支付密码设置成功");

        close(list); // back to the person centre and in again: the list shows the order payable
        list = orderList(0);
        payButton(list, order).performClick();
        ShadowToast.reset();
        typePayPassword("654321");
        idleUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.get("status").getAsInt());
        payButton(list, order).performClick();
        typePayPassword("123456");
        idleUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(3, order.get("payType").getAsInt());
        assertEquals(441.0, user().get("userBalance").getAsDouble(), 0);
        JsonObject spent = server.state().balanceRecords.get(server.state().balanceRecords.size() - 1);
        assertEquals("商城购物", spent.get("recordWhy").getAsString());
        assertEquals(1, spent.get("recordType").getAsInt());
        String number = list.getString(R.string.lab_order_no) + order.get("orderNo").getAsString();
        Activity unpaid = list;
        idleUntil("order left the unpaid list", () -> findText(unpaid.getWindow().getDecorView(), number) == null);
        OrderListActivity delivery = orderList(1);
        idleUntil("order in the delivery list", () -> findText(delivery.getWindow().getDecorView(), number) != null);
    }

    @Test
    public void orderDetailPaysByBalanceOnlyWhenTheBalanceCovers() throws Exception {
        loginSeedUser();
        user().addProperty("payPwd", MD5Utils.MD5("123456"));
        user().addProperty("userBalance", 50.0);
        JsonObject order = order(3);
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent().putExtra("orderInfo", new Gson().fromJson(order, OrderInfoVo.class)));
        idleUntil("detail", () -> detail.findViewById(R.id.ll_order_detail_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_order_detail_general).performClick();
        ShadowToast.reset();
        typePayPassword("123456");
        idleUntil("short balance", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.get("status").getAsInt());

        user().addProperty("userBalance", 59.0);
        detail.findViewById(R.id.btn_order_detail_general).performClick();
        typePayPassword("123456");
        idleUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(0.0, user().get("userBalance").getAsDouble(), 0);
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void weChatAlipayAndUnionPayRunToTheirStandInsAndTheOrdersStayUnpaid() throws Exception {
        loginSeedUser();
        JsonObject wx = order(1);
        int[] wxResult = {1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxResult[0] = intent.getIntExtra("weixinPayByType", 1);
            }
        }, new IntentFilter("weixin.pay.by.type"));
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent().putExtra("orderInfo", new Gson().fromJson(wx, OrderInfoVo.class)));
        idleUntil("detail", () -> detail.findViewById(R.id.ll_order_detail_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_order_detail_general).performClick();
        idleUntil("WeChat result", () -> wxResult[0] == -1);
        JsonObject request = server.state().payRequests.get(0);
        assertEquals("wx", request.get("kind").getAsString());
        assertEquals(wx.get("orderNo").getAsString(), request.get("orderNo").getAsString());
        assertTrue(request.has("prepayid"));

        // the newest order is the list's first row, the one the screen has room for
        JsonObject alipay = order(0);
        OrderListActivity list = orderList(0);
        clickFor(payButton(list, alipay), "支付已取消");
        close(list);
        JsonObject union = order(2);
        payButton(orderList(0), union).performClick();
        idleUntil("UnionPay", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.state().payRequests.get(1).get("tn").getAsString(), started.getStringExtra("tn"));
        for (JsonObject order : new JsonObject[]{wx, alipay, union}) {
            assertEquals(0, order.get("status").getAsInt());
        }
        assertEquals(500.0, user().get("userBalance").getAsDouble(), 0);
    }

    private static void clickText(View view, String text) {
        View found = findText(view, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    private static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
