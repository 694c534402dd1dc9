/*
 * Drives the shopping flows end to end under Robolectric against the in-process server, whose
 * State each test seeds and then inspects. The flows are confirming an order from a cart, the
 * order list tabs and detail, cancelling, confirming receipt, refunds, exchanges, reviews and
 * delivery addresses. Each test logs in the seeded user, puts addresses or orders straight into
 * State, starts a screen and follows the app as a user would. next() takes the activity the
 * current screen launched, back() hands a finished child's result to its parent, and idleUntil
 * waits for asynchronous requests. Assertions check both screen text and the JSON records the
 * server changed.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.*;
import com.seldevo.coolcustomer.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.coolcustomer.cool.activity.*;
import com.seldevo.coolcustomer.fragment.OrderListWaitReceiveFragment;
import com.seldevo.coolcustomer.view.AlmightyRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.State;

/** Order confirmation, the order lists and detail, after-sales and reviews, delivery addresses. */
public class OrderJobsTest extends AppTestBase {
    /**
     * Ordering one cup with 500 points and two addresses: the page shows the default address, lets
     * the user switch it, caps the points, sets no slot when none is left today, and after balance
     * pay opens the still unpaid detail.
     */
    @Test
    public void confirmOrderPicksAddressUsesPointsAndOpensUnpaidDetail() throws Exception {
        loginSeedUser();
        State state = server.state();
        // 500 points is more than this order can use, so the cap checked below applies.
        state.user(1).addProperty("userIntegral", 500);
        // The last argument marks 张三 as the default, which the confirm page shows first; 李四 is the
        // one picked later.
        address(901, "张三", 1);
        address(902, "李四", 0);
        // One cup at 59.0 is under 99, so 10 freight makes 69.0.
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, cart(1));
        idleUntil("confirm info", () -> text(confirm).contains("张三"));
        assertTrue(text(confirm).contains("合计:69.0")); // freight 10 below 99

        confirm.findViewById(R.id.ll_order_confirm_choose_address).performClick();
        DeliveryAddressListActivity picker = next(DeliveryAddressListActivity.class);
        idleUntil("addresses", () -> text(picker).contains("李四"));
        // The picker is opened for choosing, so its rows offer no delete action.
        assertFalse(text(picker).contains("删除"));
        click(picker, "李四");
        // The picker finishes after the click, and back() relays its result so the confirm page
        // shows 李四.
        back(confirm, picker);
        assertTrue(text(confirm).contains("李四"));

        scrollDown(confirm);
        EditText points = (EditText) confirm.findViewById(R.id.et_order_confirm_score);
        points.setText("500"); // at most 1 yuan (100 points) off this cup
        // The field is rewritten to the cap of 100 points, and 69.0 minus 1.0 gives 68.0.
        assertEquals("100", points.getText().toString());
        assertTrue(text(confirm).contains("合计:68.0"));
        points.setText("9999999999"); // more digits than a number holds
        // Overlong input keeps the last accepted value.
        assertEquals("100", points.getText().toString());
        TimeZone zone = TimeZone.getDefault();
        // Moves local time to 23:30 today: 84600000 ms is 23.5 hours, and subtracting the time
        // since midnight UTC means now plus this offset lands at midnight plus 23.5 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (84600000 - System.currentTimeMillis() % 86400000), "23:30 now"));
        View timeRow = confirm.findViewById(R.id.rl_order_confirm_receive_time);
        timeRow.performClick();
        // The slot chooser is a PopupWindow, reached through the application shadow.
        idleUntil("delivery times", () -> shadowOf(app).getLatestPopupWindow() != null);
        ViewGroup times = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        find(times, "确定").performClick(); // no slot is left today
        // With no slot left today, confirming the default day sets no delivery text.
        assertFalse(text(confirm).contains("送达"));
        timeRow.performClick();
        idleUntil("delivery times again", () -> shadowOf(app).getLatestPopupWindow().isShowing());
        // The popup's second child holds the pickers; its first child is the day picker, where
        // value 1 is tomorrow.
        NumberPicker day = (NumberPicker) ((ViewGroup) times.getChildAt(1)).getChildAt(0);
        day.setValue(1);
        // NumberPicker.setValue does not notify listeners, so the change is delivered by hand to
        // refresh the slots for tomorrow.
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
        find(times, "确定").performClick();
        // The zone is restored before the next assertion, so a failure there cannot leave it
        // changed for later tests.
        TimeZone.setDefault(zone);
        // Tomorrow is wholly ahead, so its first slot starts at midnight.
        assertTrue(text(confirm).contains("明天00:00-01:00送达"));
        confirm.findViewById(R.id.btn_order_list_general).performClick();
        clickInDialog("爽客币支付");
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        JsonObject order = state.orders.get(0);
        // The stored order keeps the points discount, the picked address and the chosen slot.
        assertEquals(68.0, order.get("orderNeedPay").getAsDouble(), 0.001);
        assertEquals(902, order.get("dsptId").getAsInt());
        assertEquals("明天00:00-01:00送达", order.get("orderPeisongTime").getAsString());
        // 500 minus the 100 points used.
        assertEquals(400, state.user(1).get("userIntegral").getAsInt());
        // Stock is taken when ordering; one cup leaves 59.
        assertEquals(59, stock());
        idleUntil("detail", () -> text(detail).contains("待支付") && text(detail).contains("爽客币支付"));
        // Switching the pay method on the detail writes payType 1 to the order and shows WeChat
        // pay.
        detail.findViewById(R.id.rl_order_detail_pay_method).performClick();
        clickInDialog("微信支付");
        idleUntil("pay type", () -> order.get("payType").getAsInt() == 1 && text(detail).contains("微信支付"));
        scrollDown(detail);
        assertTrue(text(detail).contains("￥68.0"));
    }

    /**
     * Two unpaid orders give a badge of 2; cancelling the newest removes its row, returns its cup
     * to stock and lists it among completed orders, leaving a badge of 1.
     */
    @Test
    public void orderListsShowBadgesAndCancelMovesOrderToCompleted() throws Exception {
        loginSeedUser();
        address(901, "张三", 1);
        confirmOrder(1);
        confirmOrder(1);
        List<JsonObject> orders = server.state().orders;
        HomeIndexActivity home = start(HomeIndexActivity.class, new Intent());
        OrderListActivity list = openOrderList(home);
        assertTrue(text(list).contains("待付款\n2\n"));
        idleUntil("unpaid orders", () -> text(list).contains(no(orders.get(1)))); // newest first

        click(list, "取消订单");
        clickInDialog("确定");
        idleUntil("cancelled", () -> orders.get(1).get("status").getAsInt() == -1);
        // Waiting for the older order's row ensures the list has reloaded before checking that the
        // cancelled one is gone.
        idleUntil("row removed", () -> text(list).contains(no(orders.get(0))));
        assertFalse(text(list).contains(no(orders.get(1))));
        // Two cups were taken and one returned, so stock is 59 as after a single order.
        assertEquals(59, stock()); // given back

        // A fresh list reloads the badge counts.
        OrderListActivity again = openOrderList(home);
        assertTrue(text(again).contains("待付款\n1\n"));
        idleUntil("in completed", () -> text(again).contains(no(orders.get(1))));
    }

    /**
     * Two shipped orders: the detail opened from the wait-receipt page shows logistics with the
     * express number, and after receipt is confirmed only that order's row leaves the page.
     */
    @Test
    public void detailShowsLogisticsAndConfirmsReceipt() throws Exception {
        loginSeedUser();
        address(901, "张三", 1);
        confirmOrder(1);
        confirmOrder(1);
        JsonObject order = server.state().orders.get(1), other = server.state().orders.get(0); // newest first
        for (JsonObject paid : server.state().orders) {
            paid.addProperty("status", 2); // paid, then shipped by the shop
            paid.addProperty("orderExpressNo", "YT1001");
        }
        OrderListActivity list = openOrderList(start(HomeIndexActivity.class, new Intent()));
        ((ViewPager) list.findViewById(R.id.generalViewpager)).setCurrentItem(2, false);
        View receive = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderListWaitReceiveFragment).findFirst().get().getView();
        // The search is limited to the wait-receipt fragment's view, so a match on another pager
        // page does not count.
        idleUntil("listed", () -> find(receive, no(order)) != null);
        // row() climbs to the whole RecyclerView row, so the click reaches the row itself.
        row(list, no(order)).performClick();
        OrderDetailActivity shipped = next(OrderDetailActivity.class);
        idleUntil("wait receipt", () -> text(shipped).contains("待收货"));
        click(shipped, "查看物流");
        // The logistics screen gets the express number as postId.
        assertEquals("YT1001", next(OrderLogisticsInfoActivity.class).getIntent().getStringExtra("postId"));
        click(shipped, "确认收货");
        clickInDialog("确定");
        idleUntil("received", () -> order.get("status").getAsInt() == 3);
        // back() relays the detail's result, after which the page drops the row.
        back(list, shipped);
        idleUntil("row gone", () -> find(receive, no(order)) == null);
        assertNotNull(find(receive, no(other))); // only the confirmed row goes
    }

    /**
     * One paid order goes through a refund, then, as if received, an exchange with a photo, and
     * finally a review with a photo that the product's comment list shows.
     */
    @Test
    public void refundReturnWithPhotoAndReviewThatShowsAmongComments() throws Exception {
        loginSeedUser();
        address(901, "张三", 1);
        confirmOrder(1);
        State state = server.state();
        JsonObject order = state.orders.get(0);
        order.addProperty("status", 1); // paid

        OrderRefundActivity refund = start(OrderRefundActivity.class, orderIntent(order));
        refund.findViewById(R.id.btn_order_refund_commit).performClick();
        // An empty reason is refused with a toast.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_comment_content)).setText("不想要了");
        refund.findViewById(R.id.btn_order_refund_commit).performClick();
        // A refund sets the order's status to 4 and records the reason as an after-sales entry.
        idleUntil("refund", () -> order.get("status").getAsInt() == 4);
        assertEquals("不想要了", state.orderServices.get(0).get("user_shenqing_desc").getAsString());

        order.addProperty("status", 3); // as if received
        JsonObject item = order.getAsJsonArray("orderDetailList").get(0).getAsJsonObject();
        // The exchange screen works on one order line, passed as an OrderDetailVo built from the
        // stored JSON.
        Intent exchange = new Intent().putExtra("orderDetailVo", new Gson().fromJson(item, OrderDetailVo.class));
        OrderReturnGoodsActivity ret = start(OrderReturnGoodsActivity.class, exchange);
        ret.findViewById(R.id.rbtn_order_change).performClick();
        addPhoto(ret);
        // The counter shows one of at most four photos.
        assertTrue(text(ret).contains("1/4"));
        ((EditText) ret.findViewById(R.id.et_comment_content)).setText("颜色不对");
        ret.findViewById(R.id.btn_order_refund_commit).performClick();
        // The exchange marks the line, not the order, with status 2.
        idleUntil("exchange", () -> item.get("status").getAsInt() == 2);
        String photo = state.orderServices.get(1).getAsJsonArray("imgs").get(0).getAsString();
        // Uploaded images are named files/ plus the key under which the server keeps their bytes.
        assertTrue(state.served.containsKey(photo.substring("files/".length())));

        UserEvaluateActivity evaluate = start(UserEvaluateActivity.class, new Intent().putExtra("shopId", 1)
                .putExtra("orderId", order.get("orderId").getAsInt()).putExtra("orderDetailId", item.get("detailId").getAsInt()));
        ((RatingBar) evaluate.findViewById(R.id.rtb_comment_score)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.et_comment_content)).setText("杯子很好用");
        addPhoto(evaluate);
        evaluate.findViewById(R.id.btn_submit_comment).performClick();
        // isComment 1 marks the line as reviewed.
        idleUntil("reviewed", () -> item.get("isComment").getAsInt() == 1);
        CommodityCommentActivity comments = start(CommodityCommentActivity.class, new Intent().putExtra("shopId", 1));
        idleUntil("comment shown", () -> text(comments).contains("杯子很好用"));
    }

    /**
     * An address is added with a checked phone and a three-level region and becomes the default as
     * the first one; it loses the default to a second address, which is edited, and is then
     * deleted.
     */
    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        loginSeedUser();
        List<JsonObject> addresses = server.state().addresses;
        DeliveryAddressListActivity list = start(DeliveryAddressListActivity.class, new Intent());
        click(list, "新增收货地址");
        NewAddDeliveryActivity add = next(NewAddDeliveryActivity.class);
        ((EditText) add.findViewById(R.id.et_new_add_username)).setText("王五");
        ((EditText) add.findViewById(R.id.et_new_add_phone)).setText("1390000");
        click(add, "保存");
        // A seven-digit number is refused.
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_new_add_phone)).setText("13900000005");
        click(add, "选择地区");
        ChooseAddressActivity choose = next(ChooseAddressActivity.class);
        for (String region : new String[]{"广东省", "深圳市", "南山区"}) {
            ListView regions = (ListView) choose.findViewById(R.id.lv_choose_address_list);
            // Each level loads asynchronously; waiting until the first entry equals the expected
            // name avoids clicking the previous level's list.
            idleUntil(region, () -> regions.getCount() > 0 && region.equals(regions.getItemAtPosition(0)));
            regions.performItemClick(null, 0, 0);
            if (region.equals("广东省")) {
                regions.performItemClick(null, 0, 0); // a double tap while the cities load counts once
            }
        }
        // back() relays the chosen region to the add screen.
        back(add, choose);
        assertTrue(text(add).contains("广东省深圳市南山区"));
        ((EditText) add.findViewById(R.id.et_new_add_detail_address)).setText("科技园1号");
        click(add, "保存");
        idleUntil("added", () -> addresses.size() == 1);
        assertEquals(1, addresses.get(0).get("isDefault").getAsInt()); // a first address is the default
        // The second address goes straight into State; the list shows it after reloading.
        address(902, "赵六", 0);
        back(list, add);
        idleUntil("listed", () -> text(list).contains("王五") && text(list).contains("赵六"));

        View second = row(list, "赵六");
        // Making 赵六 the default clears the flag on the first address.
        find(second, "默认地址").performClick();
        idleUntil("default", () -> addresses.get(1).get("isDefault").getAsInt() == 1);
        assertEquals(0, addresses.get(0).get("isDefault").getAsInt());
        find(second, "编辑").performClick();
        ModifyDeliveryAddressActivity modify = next(ModifyDeliveryAddressActivity.class);
        ((EditText) modify.findViewById(R.id.et_new_add_detail_address)).setText("海景路8号");
        click(modify, "保存");
        idleUntil("edited", () -> addresses.get(1).get("dsptAddress").getAsString().equals("海景路8号"));

        // The first 删除 found is in the first row, 王五's.
        click(list, "删除");
        clickInDialog("确定");
        idleUntil("deleted", () -> addresses.size() == 1 && !text(list).contains("王五"));
    }

    /**
     * Submitting needs an address, totals follow the count with free freight from 99, and an order
     * above the stock is refused with the button usable again.
     */
    @Test
    public void confirmNeedsAnAddressStockAndFreeShippingFrom99() throws Exception {
        loginSeedUser();
        OrderConfirmActivity noAddress = start(OrderConfirmActivity.class, cart(2));
        idleUntil("confirm info", () -> text(noAddress).contains("保温杯"));
        // Two cups make 118.0, at or above 99, so no freight.
        assertTrue(text(noAddress).contains("合计:118.0"));
        ((EditText) noAddress.findViewById(R.id.et_commodity_count)).setText("4"); // two cups more
        // Four cups at 59.0 give 236.0.
        assertTrue(text(noAddress).contains("合计:236.0"));
        ((EditText) noAddress.findViewById(R.id.et_commodity_count)).setText("0"); // shown as 1
        // Count 0 is treated as 1, and one cup pays 10 freight again: 69.0.
        assertTrue(text(noAddress).contains("合计:69.0"));
        noAddress.findViewById(R.id.btn_order_list_general).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        address(901, "张三", 1);
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, cart(2));
        idleUntil("address", () -> text(confirm).contains("张三"));
        // Stock drops to 1 after the page loaded, so the order for 2 fails only on the server.
        spec().addProperty("specStock", 1); // sold meanwhile
        confirm.findViewById(R.id.btn_order_list_general).performClick();
        clickInDialog("爽客币支付");
        idleUntil("refused", () -> "保温杯库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused order is not stored.
        assertTrue(server.state().orders.isEmpty());
        // the user may try again once the order was refused
        TextView submit = (TextView) confirm.findViewById(R.id.btn_order_list_general);
        assertTrue(submit.isEnabled());
        assertEquals("去结算", submit.getText().toString());
    }

    /** Confirms white cups by balance on OrderConfirmActivity, as a user does. */
    private void confirmOrder(int count) throws Exception {
        // The caller must have stored an address named 张三 first, since the wait is for that name.
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, cart(count));
        idleUntil("confirm info", () -> text(confirm).contains("张三"));
        confirm.findViewById(R.id.btn_order_list_general).performClick();
        clickInDialog("爽客币支付");
        // Taking the started detail removes it from the queue, so a later next() sees only newer
        // screens.
        next(OrderDetailActivity.class);
    }

    /** Person centre → "我的订单": the badges' request, then the order list. */
    private OrderListActivity openOrderList(HomeIndexActivity home) throws Exception {
        ((ViewPager) home.findViewById(R.id.generalViewpager)).setCurrentItem(2, false);
        // Pager page 2 holds the person centre; the pause lets it render and request the badge
        // counts.
        idleFor(300);
        click(home, "我的订单");
        OrderListActivity list = next(OrderListActivity.class);
        // The list's first requests get time to answer before the caller reads it.
        idleFor(500);
        return list;
    }

    /** count white cups (spec 101) in the cart */
    private static Intent cart(int count) {
        ArrayList<ShoppingCartVo> lines = new ArrayList<ShoppingCartVo>();
        // Lenient JSON builds one spec line of shop 1, spec 101, at 59.0, with count as its
        // amount.
        lines.add(new Gson().fromJson("{shopId:1,isSpec:1,specId:101,price:59.0,shopNum:" + count + "}", ShoppingCartVo.class));
        return new Intent().putParcelableArrayListExtra("shoppingCarts", lines);
    }

    private void address(int id, String name, int isDefault) {
        // The name is inserted unquoted, so it must be a single token without spaces, commas or
        // quotes; phone, area and detail address are fixed.
        server.state().addresses.add(new Gson().fromJson(String.format("{dsptId:%d,userId:1,dsptName:%s,dsptPhone:'13900000009',"
                + "dsptArea:'广东省深圳市南山区',dsptAddress:'科技园',isDefault:%d}", id, name, isDefault), JsonObject.class));
    }

    private JsonObject spec() {
        // The first spec of the first seeded commodity, whose stock the orders above reduce.
        return server.state().commodities.get(0).getAsJsonArray("shopSpecList").get(0).getAsJsonObject();
    }

    private int stock() {
        return spec().get("specStock").getAsInt();
    }

    private static String no(JsonObject order) {
        // Matches the order-number line of list and detail rows, with a full-width colon.
        return "订单号：" + order.get("orderNo").getAsString();
    }

    private static Intent orderIntent(JsonObject order) {
        return new Intent().putExtra("orderInfo", new Gson().fromJson(order, OrderInfoVo.class));
    }

    /** Picks a photo from the album (a file the picker hands back). */
    private void addPhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.ib_comment_get_picture).performClick();
        clickInDialog("相册");
        // The picked file holds the server's start.png bytes, so the upload is a real image.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), server.state().served.get("start.png"));
        // The album request started for a result is answered with the file's Uri, as if picked.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void scrollDown(Activity activity) throws Exception {
        RecyclerView list = ((AlmightyRecyclerView) activity.findViewById(R.id.generalRecyclerView)).mRecyclerView;
        // Scrolling to the last item lets the lower rows bind; the idle gives them time.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(200);
    }

    private <T extends Activity> T next(Class<T> cls) throws Exception {
        // Waits for the app's next started intent, checks its class and starts that activity from
        // it; getNextStartedActivity removes the intent from the queue.
        idleUntil("start of " + cls.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Hands a finished screen's result to the screen that started it. */
    private void back(Activity parent, Activity child) throws Exception {
        // The child must finish first; its starting intent is passed as the request, with its
        // result code and data.
        idleUntil("finished", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity activity) {
        return screenText(activity);
    }

    private static void click(Activity activity, String text) {
        // Clicks the nearest clickable ancestor of the first visible match.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static void clickInDialog(String text) {
        // Uses the most recent dialog Robolectric recorded.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The list row showing a text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs until the parent is the RecyclerView, so a whole row is returned; the text must
        // sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The visible view showing a text, or its nearest clickable parent. */
    private static View find(View view, String text) {
        // Invisible and gone views and their subtrees are skipped, so hidden pages and rows don't
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // From the matched label it climbs to the first clickable ancestor, stopping at the
            // root when none is clickable.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Children are searched depth first in order, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
