/*
 * Runs the wish, crowdfunding and one-yuan cloud-buy flows through their screens, then checks what
 * the server's `State` recorded after each step. A screen opened for a result hands it back
 * through `returnTo`, which stands in for Android delivering the result to the caller. Pay
 * attempts go through `payWith`, which picks a way on the latest dialog. `started` drains the
 * queue of started activities until it finds the expected screen. The tall `w360dp-h1200dp` screen
 * gives RecyclerViews room to lay out more rows, and the `find` helpers can only reach rows that
 * are laid out.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.DeliveryAddressListActivity;
import com.seldevo.coolcustomer.activity.UserCommodityCollectActivity;
import com.seldevo.coolcustomer.cool.activity.CrowdfundingActivity;
import com.seldevo.coolcustomer.cool.activity.CrowfundingDetailActivity;
import com.seldevo.coolcustomer.cool.activity.MyWishListActivity;
import com.seldevo.coolcustomer.cool.activity.ReleaseWishActivity;
import com.seldevo.coolcustomer.cool.activity.WishDetailActivity;
import com.seldevo.coolcustomer.cool.activity.WishListActivity;
import com.seldevo.coolcustomer.cool.activity.WishReplyDetailActivity;
import com.seldevo.coolcustomer.cool.activity.YiConfirmOrderPayActivity;
import com.seldevo.coolcustomer.cool.activity.YiYuanActivity;
import com.seldevo.coolcustomer.view.MyTitleView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.State;

/** Wish list, crowdfunding and the one-yuan cloud-buy, driven through their screens against the stand-in server. */
@Config(qualifiers = "w360dp-h1200dp")
public class WishJobsTest extends AppTestBase {

    @Test
    public void releaseWishWithCollectedCommodityAndImage() throws Exception {
        loginSeedUser();
        // A collected commodity for user 1 gives the collection screen the `保温杯` row that is
        // picked below.
        server.state().collections.add(json("{userId:1,shopId:1}"));
        WishListActivity list = start(WishListActivity.class);
        idleUntil("wish list", () -> screenText(list).contains("求降价的蓝牙耳机"));
        // The seed wish shows a reply count of 1.
        assertTrue(screenText(list).contains("回复量(1)"));

        options(list);
        ReleaseWishActivity release = follow(ReleaseWishActivity.class);
        // Submitting before any commodity is chosen is refused with a toast, and nothing is sent.
        clickText(release, "提交");
        assertEquals("请选择一个商品", ShadowToast.getTextOfLatestToast());

        release.findViewById(R.id.linear_release_wish_attention).performClick();
        UserCommodityCollectActivity collect = follow(UserCommodityCollectActivity.class);
        idleUntil("collections", () -> screenText(collect).contains("保温杯"));
        clickRow(collect, "保温杯");
        returnTo(release, collect);
        // The commodity returned from the collection screen shows its spec on the release screen.
        assertTrue(screenText(release).contains("316不锈钢 500ml"));

        release.findViewById(R.id.iv_release_post_to_album).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        File image = new File(app.getCacheDir(), "pick.png");
        // A real 40×30 PNG is written to the cache, so the screen has an image it can decode and
        // upload.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        View album = release.findViewById(R.id.iv_release_post_to_album);
        // The album view is visible again only once the upload has finished.
        idleUntil("image upload", () -> album.getVisibility() == View.VISIBLE);
        ((EditText) release.findViewById(R.id.et_release_post_title)).setText("求一个白色保温杯");
        clickText(release, "提交");
        idleUntil("release", release::isFinishing);

        // Index 0 is the seed wish, so index 1 is the one just released. Its content embeds the
        // uploaded image as an `<img>` pointing at the returned `forum_` file.
        JsonObject wish = server.state().wishes.get(1);
        assertEquals(1, wish.get("shopId").getAsInt());
        assertTrue(wish.get("wishContent").getAsString().contains("<img align='center' src='http://203.0.113.10/files/forum_"));
        returnTo(list, release);
        idleUntil("new wish listed", () -> screenText(list).contains("求一个白色保温杯"));

        MyWishListActivity mine = start(MyWishListActivity.class);
        idleUntil("my wishes", () -> screenText(mine).contains("求一个白色保温杯") && screenText(mine).contains("求降价的蓝牙耳机"));
    }

    @Test
    public void wishDetailRepliesCommentsAndFulfil() throws Exception {
        loginSeedUser();
        State state = server.state();
        WishDetailActivity detail = start(WishDetailActivity.class, new Intent().putExtra("shopWish.wishId", 1));
        idleUntil("wish and replies", () -> screenText(detail).contains("同求") && screenText(detail).contains("已无更多回复")
                && screenText(detail).contains("求降价的蓝牙耳机")); // two answers, any order
        assertTrue(screenText(detail).contains(":等活动"));
        // After the detail screen opens, the server reports a `selectNum` of 4 for the wish.
        assertEquals(4, state.wishes.get(0).get("selectNum").getAsInt());

        EditText box = (EditText) detail.findViewById(R.id.et_post_reply_input_box);
        box.setText("我也想要");
        detail.findViewById(R.id.tv_send_reply).performClick();
        // The box has to be cleared and the reply has to come back in the list; an empty box shows
        // that the send went through.
        idleUntil("reply shown", () -> box.length() == 0 && screenText(detail).contains("我也想要")); // not the typed one
        // The new reply takes floor 2, after the seed reply's floor.
        assertEquals(2, state.wishReplies.get(1).get("floorNum").getAsInt());
        // reversed view: the newest floor first
        options(detail);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_post_detail_reverse_view).performClick();
        // After the reversed view is chosen, the newest floor is found earlier in the screen text
        // than the older one.
        idleUntil("reversed", () -> screenText(detail).indexOf("我也想要") < screenText(detail).indexOf("同求"));

        TextView complete = (TextView) detail.findViewById(R.id.btn_wish_detail_complete);
        assertEquals("未完成", complete.getText().toString());
        complete.performClick();
        // Fulfilling the wish sets the server status to 1, and the button then stays disabled.
        idleUntil("fulfilled", () -> "已达成".contentEquals(complete.getText()));
        assertFalse(complete.isEnabled());
        assertEquals(1, state.wishes.get(0).get("status").getAsInt());

        clickRow(detail, "同求");
        WishReplyDetailActivity reply = follow(WishReplyDetailActivity.class);
        idleUntil("comments", () -> screenText(reply).contains(":等活动") && screenText(reply).contains("已无更多回复"));
        reply.findViewById(R.id.tv_send_comment).performClick();
        // An empty comment is refused with a toast, and nothing is sent.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // Tapping an existing comment turns the input into a reply to its author; this is why
        // `parentCommentId` becomes 1 below.
        clickText(reply, ":等活动");
        EditText input = (EditText) reply.findViewById(R.id.et_comment_input_box);
        assertEquals("回复@测试用户:", input.getHint().toString());
        input.setText("好的");
        reply.findViewById(R.id.tv_send_comment).performClick();
        idleUntil("comment shown", () -> screenText(reply).contains("回复@测试用户:好的"));
        assertEquals(1, state.wishComments.get(1).get("parentCommentId").getAsInt());
        returnTo(detail, reply);
        // The reply floor on the detail screen also lists the new comment once the result is
        // handed back.
        idleUntil("comment in the floor", () -> screenText(detail).contains("回复@测试用户:好的"));
    }

    @Test
    public void crowdfundingListDetailAndCollect() throws Exception {
        loginSeedUser();
        CrowdfundingActivity list = start(CrowdfundingActivity.class);
        // 5 sold at ¥199 of a ¥2000 target
        idleUntil("projects", () -> screenText(list).contains("49%"));
        assertTrue(screenText(list).contains("￥:199.0"));
        clickRow(list, "49%");
        CrowfundingDetailActivity detail = follow(CrowfundingDetailActivity.class);
        idleUntil("detail", () -> screenText(detail).contains("5人已购买") && screenText(detail).contains("49%"));

        // Raising the sale count to 10 on this same ¥199, ¥2000 project gives 1990 / 2000 = 99.5%,
        // which shows as 99%.
        server.state().commodities.get(1).addProperty("shopSaleNum", 10);
        CrowfundingDetailActivity again = start(CrowfundingDetailActivity.class, new Intent().putExtra("shopInfo.shopId", 2));
        idleUntil("progress grew", () -> screenText(again).contains("99%"));
        again.findViewById(R.id.cb_commodity_detail_collect).performClick();
        // Tapping collect adds one entry to `collections`, which is empty until then.
        idleUntil("collected", () -> server.state().collections.size() == 1);
    }

    @Test
    public void cloudBuyPaidFromBalanceWithPayPassword() throws Exception {
        loginSeedUser();
        State state = server.state();
        state.users.get(0).addProperty("payPwd", "e10adc3949ba59abbe56e057f20f883e");
        YiYuanActivity yiyuan = start(YiYuanActivity.class);
        TextView want = (TextView) yiyuan.findViewById(R.id.btn_tts_want);
        // The join count comes from the server, so the test waits for it before tapping.
        idleUntil("cloud-buy", () -> want.getText().toString().contains("已有0人支付"));
        assertTrue(screenText(yiyuan).contains("用户评价（2）") && screenText(yiyuan).contains("保温效果很好"));
        want.performClick();
        YiConfirmOrderPayActivity confirm = follow(YiConfirmOrderPayActivity.class);
        View pay = confirm.findViewById(R.id.btn_yi_cho_pay);
        pay.performClick();
        // Paying without an address is refused with a toast before any pay way is offered.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        pickAddress(confirm);

        // Six wrong digits are refused, and the pay button comes back enabled so another try is
        // possible.
        payFromBalance(confirm, "111111");
        idleUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isEnabled());

        payFromBalance(confirm, "123456");
        idleUntil("paid", confirm::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The ¥1.00 price comes out of the 500.0 balance, which leaves 499.0.
        assertEquals(499.0, state.users.get(0).get("userBalance").getAsDouble(), 0.001);
        // The user's cloud-buy entry is the one at index 1, and paying marks it with status 1.
        assertEquals(1, state.cloudUsers.get(1).get("status").getAsInt());

        returnTo(yiyuan, confirm);
        idleUntil("joined", () -> want.getText().toString().contains("已有1人支付"));
        // After the return, the screen counts the new payer and disables the button, so the user
        // cannot join twice.
        assertFalse(want.isEnabled());
    }

    @Test
    public void cloudBuyThroughBillingStandInsStaysUnpaid() throws Exception {
        loginSeedUser();
        State state = server.state();
        YiYuanActivity yiyuan = start(YiYuanActivity.class);
        idleUntil("cloud-buy", () -> screenText(yiyuan).contains("保温杯"));
        yiyuan.findViewById(R.id.btn_tts_want).performClick();
        YiConfirmOrderPayActivity confirm = follow(YiConfirmOrderPayActivity.class);
        pickAddress(confirm);

        payWith(confirm, "支付宝");
        idleUntil("alipay answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        payWith(confirm, "微信支付");
        idleUntil("wechat answer", () -> "您还没有微信呢，请先安装再使用哦！".equals(ShadowToast.getTextOfLatestToast()));
        payWith(confirm, "银联支付");
        // UnionPay gives no toast; the test only waits for the SDK's own pay activity to be
        // started.
        idleUntil("unionpay control", () -> started("com.unionpay.uppay.PayActivity"));
        // no pay password yet: balance pay sends the user to set one
        payWith(confirm, "爽客币支付");
        idleUntil("set pay password", () -> started("com.seldevo.coolcustomer.cool.activity.SettingPasswordTypeActivity"));
        // After each of these attempts the pay button is enabled again.
        assertTrue("the pay button is free again", confirm.findViewById(R.id.btn_yi_cho_pay).isEnabled());

        // All four entries, one for each attempt, stay at status 0, and the balance stays at
        // 500.0, so none of the ways paid.
        assertEquals(4, state.cloudUsers.size());
        for (JsonObject share : state.cloudUsers) {
            assertEquals(0, share.get("status").getAsInt());
        }
        assertEquals(500.0, state.users.get(0).get("userBalance").getAsDouble(), 0.001);
    }

    private void pickAddress(YiConfirmOrderPayActivity confirm) throws Exception {
        // The address is added just before the list opens, so the list screen fetches it.
        // `dsptArea` and `dsptAddress` appear joined on the confirm screen.
        server.state().addresses.add(json("{dsptId:5,userId:1,dsptName:'张三',dsptPhone:'13800000001',"
                + "dsptArea:'广东省深圳市南山区',dsptAddress:'科技园1号',isDefault:1}"));
        confirm.findViewById(R.id.ll_order_confirm_choose_address).performClick();
        DeliveryAddressListActivity addresses = follow(DeliveryAddressListActivity.class);
        idleUntil("addresses", () -> screenText(addresses).contains("科技园1号"));
        clickRow(addresses, "科技园1号");
        returnTo(confirm, addresses);
        assertTrue(screenText(confirm).contains("广东省深圳市南山区科技园1号"));
    }

    private void payWith(Activity confirm, String way) throws Exception {
        confirm.findViewById(R.id.btn_yi_cho_pay).performClick();
        // The latest dialog is the pay-way sheet that the pay tap opened; the way is found in it
        // by contained text.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, way).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether the app has started that screen (others started before it are passed over). */
    private boolean started(String className) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each call consumes one queued intent, so screens started before the match are passed
        // over and lost. If the queue runs empty, the method returns false and `idleUntil` asks
        // again.
        while (next != null && !next.getComponent().getClassName().equals(className)) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next != null;
    }

    /** Balance pay: the pay-password dialog asks for ¥1.00; six digits entered close it and pay. */
    private void payFromBalance(Activity confirm, String password) throws Exception {
        payWith(confirm, "爽客币支付");
        // The amount `￥1.00` appearing marks the password dialog, not the pay-way sheet, as the
        // latest dialog.
        idleUntil("pay password asked", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "￥1.00") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(password);
    }

    private static JsonObject json(String text) {
        // Gson parses leniently here, so unquoted keys and single-quoted strings are accepted.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The caller gets the result the finished screen set, as Android hands it back. */
    private static void returnTo(Activity caller, Activity finished) {
        // The finished screen's start intent is used to find the request code the caller started
        // it with; the result code and data are the ones it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The title bar's options icon. */
    private static void options(Activity activity) {
        View title = find(activity.getWindow().getDecorView(), MyTitleView.class);
        // The first visible ImageView inside the title bar is taken to be the options icon.
        find(title, ImageView.class).performClick();
    }

    private static void clickText(Activity activity, String text) {
        // Unlike the text lookup in the settings tests, this match is a substring match, and the
        // TextView itself gets the click.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The climb stops at the direct child of the RecyclerView, which is the row's item view
        // that holds the click listener.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView find(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Unlike the text search, a matching view that is not visible does not stop the search;
        // its children are still searched.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
