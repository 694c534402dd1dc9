/*
 * Runs the payment flows against the in-process server's State. These are setting and changing the
 * pay password with an SMS code, paying orders by balance from the list and detail, starting
 * WeChat, Alipay and UnionPay payments, and wallet recharges. Screens are built through
 * Robolectric controllers kept in opened, and destroyOpened tears them down in reverse after each
 * test. Helpers seed unpaid orders, open lists and details directly with intents, and wait for
 * toasts, dialogs and started activities. Assertions compare screen or toast text with the JSON
 * records the server changed.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.*;
import com.seldevo.coolcustomer.bean.MarketNumVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.cool.activity.*;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.seldevo.coolcustomer.view.PasswordInputView;
import com.unionpay.uppay.PayActivity;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.Predicate;

/** Balance payment with the pay password, WeChat / Alipay / UnionPay up to their stand-ins, the wallet. */
public class PayJobsTest extends AppTestBase {
    /**
     * Every controller open() built, in opening order; close() removes one early.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens stay on the event bus until destroyed; later tests must not get their answers. */
    @After
    public void destroyOpened() {
        // Last opened first, so a screen is destroyed before the one beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the intent at cls; setup() creates, starts and resumes the activity.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup();
        opened.add(controller);
        return controller.get();
    }

    private void close(Activity activity) {
        // Short-circuit && runs the destroy only for the matching controller; destroy() returns
        // the controller, so it is never null and the match is removed.
        opened.removeIf(controller -> controller.get() == activity && controller.pause().stop().destroy() != null);
    }

    private <T extends Activity> T next(Class<T> cls) throws Exception {
        // Like the order tests' next(), but the screen comes through open(), so it is torn down
        // after the test.
        idleUntil(cls.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private void clickFor(View view, String toast) throws Exception {
        // Reset first, so a toast with the same text from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        waitToast(toast);
    }

    private static void type(View edit, String text) {
        ((EditText) edit).setText(text);
    }

    private JsonObject user() {
        return server.state().users.get(0);
    }

    private String code() {
        // The latest SMS code the server issued for this phone number.
        return server.state().paySmsCodes.get("13800000001");
    }

    private static View find(View view, Predicate<View> test) {
        // Pre-order search: the view itself, then its children depth first, stopping at the first
        // match. Unlike the order tests' find(), hidden views count too.
        View found = test.test(view) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), test);
        }
        return found;
    }

    private static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    private static View dialogView() {
        // Null until a dialog has been recorded, so waits can call it before any dialog exists.
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private View dialog(Activity activity, String tag) throws Exception {
        // The tag names a DialogFragment in the framework fragment manager; the wait covers its
        // asynchronous commit.
        idleUntil("dialog " + tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** An unpaid order of the seeded user for 59.0, kept as OrderEndpoints keeps them. */
    private JsonObject order(int payType) {
        // Status 0, with total and amount due both 59.0 and one line of shop 1, makes the order
        // unpaid.
        JsonObject order = JsonParser.parseString("{status:0,orderType:0,pay_from:shopPay,orderTotal:59.0,orderNeedPay:59.0,"
                + "userId:1,dsptAddress:'张三 北京',createTime:'2017-05-03 09:00:00',orderDetailList:[{shopId:1,shopName:保温杯,"
                + "shopImg:'files/start.png',shopPrice:59.0,shopNum:1,status:0,isComment:0}]}").getAsJsonObject();
        // nextId keeps orderId unique, and the order number appends the id to a fixed prefix, so
        // rows can be told apart.
        int id = server.state().nextId();
        order.addProperty("orderId", id);
        order.addProperty("orderNo", "201705030900" + id);
        // The tests pass 3 for balance pay, and 1, 0 and 2 for the orders they pay by WeChat,
        // Alipay and UnionPay.
        order.addProperty("payType", payType);
        server.state().orders.add(order);
        return order;
    }

    private OrderListActivity orderList(int tab) {
        // tab picks the page; zero badge counts suffice because only rows are checked.
        return open(OrderListActivity.class, new Intent().putExtra("currentItem", tab).putExtra("marketNumVo",
                new Gson().fromJson("{waitPayNum:0,waitSendNum:0,waitTakeNum:0,waitCommentNum:0}", MarketNumVo.class)));
    }

    private OrderDetailActivity orderDetail(JsonObject order) throws Exception {
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent().putExtra("orderInfo", new Gson().fromJson(order, OrderInfoVo.class)));
        // The bottom bar becomes visible once the detail has loaded the order.
        idleUntil("detail", () -> detail.findViewById(R.id.ll_order_detail_bottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String rowText(JsonObject order) {
        return "订单号：" + order.get("orderNo").getAsString();
    }

    /** The screen has room for the first row, the newest order. */
    private View payButton(Activity list, JsonObject order) throws Exception {
        // The order's row has to be on screen before its button can be found.
        idleUntil("row", () -> findText(list.getWindow().getDecorView(), rowText(order)) != null);
        View row = findText(list.getWindow().getDecorView(), rowText(order));
        // Climbs from the order-number label until an ancestor holds the list's action button, the
        // row's pay button.
        while (row.findViewById(R.id.btn_order_list_general) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.btn_order_list_general);
    }

    private void typePayPassword(String password) throws Exception {
        Predicate<View> input = v -> v instanceof PasswordInputView;
        // Waits until the showing dialog holds a PasswordInputView.
        idleUntil("password dialog", () -> dialogView() != null && find(dialogView(), input) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // Typing alone submits: callers press nothing more before waiting for the toast.
        type(find(dialogView(), input), password);
    }

    private void waitToast(String toast) throws Exception {
        idleUntil("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The pay password is set only with the right SMS code, stored as its MD5, and then changed on
     * the modify screen.
     */
    @Test
    public void payPasswordIsSetWithTheSmsCodeThenChanged() throws Exception {
        loginSeedUser();
        SettingPayPasswordActivity setting = open(SettingPayPasswordActivity.class, new Intent());
        setting.findViewById(R.id.insert_password_rel).performClick();
        SetPayPasswordActivity set = next(SetPayPasswordActivity.class);
        clickFor(set.findViewById(R.id.btn_user_register_getIdCode), "验证码已发送");
        type(set.findViewById(R.id.et_user_login_pwd), "123456");
        // Types a code that surely differs from the one sent.
        type(set.findViewById(R.id.et_user_register_idCode), code().equals("111111") ? "222222" : "111111");
        clickFor(set.findViewById(R.id.btn_user_register_confirm), "验证码错误");
        // A wrong code leaves no password stored.
        assertFalse(user().has("payPwd"));
        type(set.findViewById(R.id.et_user_register_idCode), code());
        clickFor(set.findViewById(R.id.btn_user_register_confirm), "支付密码设置成功");
        assertEquals(MD5Utils.MD5("123456"), user().get("payPwd").getAsString());
        // With a password set, the set entry answers with the lab_is_pay_password toast.
        clickFor(setting.findViewById(R.id.insert_password_rel), setting.getString(R.string.lab_is_pay_password));

        setting.findViewById(R.id.update_password_rel).performClick();
        ModifyPayPasswordActivity modify = next(ModifyPayPasswordActivity.class);
        clickFor(modify.findViewById(R.id.btn_user_register_getIdCode), "验证码已发送");
        type(modify.findViewById(R.id.et_user_login_pwd), "654321");
        type(modify.findViewById(R.id.et_user_confim_pwd), "654321");
        type(modify.findViewById(R.id.et_user_register_idCode), code());
        clickFor(modify.findViewById(R.id.btn_user_register_confirm), "支付密码修改成功");
        assertEquals(MD5Utils.MD5("654321"), user().get("payPwd").getAsString());
    }

    /**
     * Without a pay password, balance pay first asks to set one. A wrong password then leaves the
     * order unpaid, and the right one pays 59.0 from the 500.0 balance and moves the order to the
     * tab 1 list.
     */
    @Test
    public void balancePayFromTheOrderListAsksForAPayPasswordFirst() throws Exception {
        loginSeedUser();
        JsonObject order = order(3);
        OrderListActivity list = orderList(0);
        payButton(list, order).performClick();
        idleUntil("ask to set one", () -> dialogView() != null && findText(dialogView(), "是否设置支付密码?") != null);
        findText(dialogView(), "确定").performClick();
        SettingPasswordTypeActivity set = next(SettingPasswordTypeActivity.class);
        clickFor(set.findViewById(R.id.btn_user_register_getIdCode), "验证码已发送");
        type(set.findViewById(R.id.et_user_login_pwd), "123456");
        type(set.findViewById(R.id.et_user_register_idCode), code());
        clickFor(set.findViewById(R.id.btn_user_register_confirm), "支付密码设置成功");

        close(list); // back, and in again: the order's button is payable again
        OrderListActivity unpaid = orderList(0);
        payButton(unpaid, order).performClick();
        typePayPassword("654321");
        waitToast("支付密码错误");
        assertEquals(0, order.get("status").getAsInt());
        payButton(unpaid, order).performClick();
        typePayPassword("123456");
        waitToast("支付成功");
        // Status 1, payType 3, and 500.0 minus 59.0 gives 441.0.
        assertEquals("1 3 441.0", order.get("status") + " " + order.get("payType") + " " + user().get("userBalance"));
        // Index 1 is the spending record added after the seeded recharge at index 0.
        JsonObject spent = server.state().balanceRecords.get(1);
        assertEquals("\"商城购物\" 1 59.0", spent.get("recordWhy") + " " + spent.get("recordType") + " " + spent.get("recordMoney"));
        idleUntil("left the unpaid list", () -> findText(unpaid.getWindow().getDecorView(), rowText(order)) == null);
        OrderListActivity delivery = orderList(1);
        idleUntil("in the delivery list", () -> findText(delivery.getWindow().getDecorView(), rowText(order)) != null);
    }

    /**
     * Balance pay from the detail is refused at 50.0 for a 59.0 order and succeeds at exactly
     * 59.0, leaving 0.0 and closing the detail with RESULT_OK.
     */
    @Test
    public void orderDetailPaysByBalanceOnlyWhenTheBalanceCovers() throws Exception {
        loginSeedUser();
        user().addProperty("payPwd", MD5Utils.MD5("123456"));
        user().addProperty("userBalance", 50.0);
        JsonObject order = order(3);
        OrderDetailActivity detail = orderDetail(order);
        detail.findViewById(R.id.btn_order_detail_general).performClick();
        typePayPassword("123456");
        waitToast("余额不足");
        // The refusal leaves the order unpaid, so the same button can be pressed again.
        assertEquals(0, order.get("status").getAsInt());

        user().addProperty("userBalance", 59.0);
        detail.findViewById(R.id.btn_order_detail_general).performClick();
        typePayPassword("123456");
        waitToast("支付成功");
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("0.0 1", user().get("userBalance") + " " + order.get("status"));
    }

    /**
     * Each outside payment only reaches its start: WeChat answers through a local broadcast,
     * Alipay reports cancellation, and UnionPay's PayActivity is launched with the server's tn. No
     * order or balance changes.
     */
    @Test
    public void weChatAlipayAndUnionPayRunToTheirStandInsAndTheOrdersStayUnpaid() throws Exception {
        loginSeedUser();
        // An array lets the anonymous receiver write it; starting at 1 means only a broadcast
        // carrying -1 ends the wait.
        int[] wxResult = {1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxResult[0] = intent.getIntExtra("weixinPayByType", 1);
            }
        }, new IntentFilter("weixin.pay.by.type"));
        JsonObject wx = order(1);
        orderDetail(wx).findViewById(R.id.btn_order_detail_general).performClick();
        idleUntil("WeChat's answer: error", () -> wxResult[0] == -1);
        // The first pay request the server recorded is for this order.
        assertEquals(wx.get("orderNo"), server.state().payRequests.get(0).get("orderNo"));

        JsonObject alipay = order(0);
        OrderListActivity list = orderList(0);
        clickFor(payButton(list, alipay), "支付已取消");
        close(list);
        JsonObject union = order(2);
        payButton(orderList(0), union).performClick();
        idleUntil("UnionPay", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        // The second pay request, UnionPay's, supplies the tn handed to PayActivity.
        assertEquals(server.state().payRequests.get(1).get("tn").getAsString(), started.getStringExtra("tn"));
        // All three orders stay at status 0, and the 500.0 balance is untouched.
        assertEquals("0 0 0 500.0", wx.get("status") + " " + alipay.get("status") + " " + union.get("status") + " " + user().get("userBalance"));
    }

    /**
     * The new wallet shows 500.0 and its packages; a package and a custom amount each record an
     * unpaid recharge before the WeChat-not-installed toast, and the records list shows the seeded
     * recharge.
     */
    @Test
    public void walletShowsBalanceAndARechargeStaysUnpaid() throws Exception {
        loginSeedUser();
        UserTreasureActivity2 wallet = open(UserTreasureActivity2.class, new Intent());
        idleUntil("balance", () -> ((TextView) wallet.findViewById(R.id.myCoolCoinValue)).getText().toString().equals("500.0"));
        idleUntil("packages", () -> screenText(wallet).contains("120.0爽客币\n售价: 100.0元"));
        wallet.findViewById(R.id.taocan2).performClick();
        // Tag sss is the payment dialog for packages and custom amounts alike; ssss asks for the
        // amount.
        View pack = dialog(wallet, "sss");
        assertNotNull(findText(pack, "支付金额：100.0元"));
        clickFor(pack.findViewById(R.id.payForWX), "您还没有微信呢，请先安装再使用哦！");
        JsonObject packageOrder = server.state().moneyIns.get(0);
        // Package 2 sells for 100.0.
        assertEquals("2 100.0", packageOrder.get("packageId") + " " + packageOrder.get("moneyIn"));
        wallet.findViewById(R.id.taocan5).performClick();
        View amount = dialog(wallet, "ssss");
        // An empty amount is refused.
        clickFor(amount.findViewById(R.id.rechargeConfim), "请输入有效值");
        type(amount.findViewById(R.id.rechargeTitleEdit), "30");
        amount.findViewById(R.id.rechargeConfim).performClick();
        View pay = dialog(wallet, "sss");
        assertNotNull(findText(pay, "支付金额：30.0元"));
        clickFor(pay.findViewById(R.id.payForWX), "您还没有微信呢，请先安装再使用哦！");
        JsonObject recharge = server.state().moneyIns.get(1);
        // Status 0: the recharge is recorded but not paid, so the balance stays 500.0.
        assertEquals("30.0 0", recharge.get("moneyIn") + " " + recharge.get("status"));
        assertEquals(500.0, user().get("userBalance").getAsDouble(), 0);

        wallet.findViewById(R.id.myCoolCoin).performClick();
        UserRechangeRecrdListActivity records = next(UserRechangeRecrdListActivity.class);
        idleUntil("records", () -> screenText(records).contains("账户充值\n2017-05-02 10:00:00\n+500.0"));
    }

    /**
     * The older wallet pages its points records; it sends a package to Alipay until cancelled and
     * a custom 20.0 to UnionPay's PayActivity. UserBalanceActivity shows balance or points records
     * depending on order_total.
     */
    @Test
    public void oldWalletPaysAPackageByAlipayAndACustomAmountByUnionPayUpToTheirStandIns() throws Exception {
        loginSeedUser();
        for (int i = 1; i <= 10; i++) { // older points records, the oldest on a second page
            server.state().integralRecords.add(0, new Gson().fromJson("{userId:1,recordType:0,recordWhy:'签到" + i + "',recordIntegral:1}", JsonObject.class));
        }
        UserTreasureActivity treasure = open(UserTreasureActivity.class, new Intent());
        idleUntil("coins and points", () -> screenText(treasure).contains("500.0") && screenText(treasure).contains("注册赠送\n+20"));
        android.support.v7.widget.RecyclerView pointRecords = ((com.seldevo.coolcustomer.view.AlmightyRecyclerView) treasure.findViewById(R.id.generalRecyclerView)).mRecyclerView;
        // Scrolling to the end loads the next page, where 签到10 appears.
        pointRecords.scrollToPosition(pointRecords.getAdapter().getItemCount() - 1);
        idleUntil("second page of points", () -> screenText(treasure).contains("签到10\n+1"));
        treasure.findViewById(R.id.btn_pay_money).performClick();
        RechangeSetmealListActivity meals = next(RechangeSetmealListActivity.class);
        String big = "超值套餐 100.0 (60分钟按摩,120.0个爽客币)";
        idleUntil("packages", () -> screenText(meals).contains(big));
        // Next without a chosen package is refused.
        clickFor(meals.findViewById(R.id.btn_next_meal), "请选择一个套餐");
        findText(meals.getWindow().getDecorView(), big).performClick();
        meals.findViewById(R.id.btn_next_meal).performClick();
        // Without a UnionPay selection the pay ends in a cancelled toast, yet the recharge for
        // package 2 is recorded.
        clickFor(next(ChoosePayStyleActivity.class).findViewById(R.id.btn_choose_pay), "支付已取消");
        JsonObject recharge = server.state().moneyIns.get(0);
        assertEquals("2 100.0", recharge.get("packageId") + " " + recharge.get("moneyIn"));

        CustomerSKMoneyPay custom = open(CustomerSKMoneyPay.class, new Intent());
        clickFor(custom.findViewById(R.id.btn_next), "请输入充值金额");
        type(custom.findViewById(R.id.et_sk_money), "20");
        custom.findViewById(R.id.btn_next).performClick();
        ChoosePayStyleActivity choose = next(ChoosePayStyleActivity.class);
        // Selecting UnionPay sends the recharge to PayActivity.
        choose.findViewById(R.id.rb_rechange_pay_union).performClick();
        choose.findViewById(R.id.btn_choose_pay).performClick();
        String tn = next(PayActivity.class).getIntent().getStringExtra("tn");
        JsonObject request = server.state().payRequests.get(0);
        assertEquals(request.get("tn").getAsString(), tn);
        // The pay request's order number is the recharge's moneyinNo, and the recharge stays at
        // status 0.
        assertEquals(server.state().moneyIns.get(1).get("moneyinNo"), request.get("orderNo"));
        assertEquals("20.0 0", request.get("totalFee") + " " + server.state().moneyIns.get(1).get("status"));

        // UserBalanceActivity asks the points-record endpoint with another parameter and gets an IntegralUpdateRecord
        UserBalanceActivity balance = open(UserBalanceActivity.class, new Intent());
        idleUntil("balance records", () -> screenText(balance).contains("500.0\n") && screenText(balance).contains("账户充值"));
        // order_total 1 switches the screen to points records, showing 20.0 and the 注册赠送 entry.
        UserBalanceActivity points = open(UserBalanceActivity.class, new Intent().putExtra("order_total", 1));
        idleUntil("points records", () -> screenText(points).contains("20.0\n") && screenText(points).contains("注册赠送\n+20.0"));
    }
}
