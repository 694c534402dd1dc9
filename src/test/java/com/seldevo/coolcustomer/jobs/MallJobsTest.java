/*
 * Drives the home tab, device scan, time-limited sale, TTS, hotel, mall, commodity and cart
 * screens with Robolectric against the test server. Screens come from `start` and `follow`.
 * Fragments are found through the support fragment manager, and views are found by visible text
 * with `find` and `clickText`. Here `next()` only checks and consumes the next started intent; it
 * builds nothing. Server records are read from `server.state()` and the cart from
 * `ShoppingCartDBUtils`. The cart test builds one controller itself and must destroy it at its
 * end.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.*;
import com.seldevo.coolcustomer.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.coolcustomer.cool.activity.*;
import com.seldevo.coolcustomer.db.ShoppingCartDBUtils;
import com.seldevo.coolcustomer.fragment.*;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home tab, device scan, time-limited sale, TTS, hotels, mall, commodities and the cart. */
public class MallJobsTest extends AppTestBase {

    @Test
    public void homeTabShowsServerContentCountdownBannersAndKeptCopy() throws Exception {
        loginSeedUser();
        // The first seeded device is given to user 1, updated now, with 3600000 ms of use. This
        // gives the home tab a device whose remaining time it can show.
        JsonObject device = server.state().devices.get(0);
        device.addProperty("userId", 1);
        device.addProperty("updateAt", String.valueOf(System.currentTimeMillis()));
        device.addProperty("usingTime", "3600000");
        final HomeIndexActivity home = start(HomeIndexActivity.class);
        // The home tab is the `CoolHomeFragment2` found among the activity's fragments; its view
        // holds the scanner, countdown and carousel.
        final View tab = fragment(home, CoolHomeFragment2.class).getView();
        idleUntil("home content", () -> screenText(home).contains("爽客分享"));
        idleUntil("countdown", () -> tab.findViewById(R.id.linear_suplus_time).getVisibility() == View.VISIBLE);
        // `banner()` takes the carousel's first child as its `ViewPager`; two pages come from the
        // server.
        ViewPager banner = banner(tab, R.id.cb_index_picture_carousel);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick(); // type 0: a commodity
        assertEquals(1, next(CommodityDetailActivity.class).getIntExtra("shopInfo.shopId", 0));
        banner.getChildAt(1).performClick(); // type 3: a web page, here the hotel 7
        assertEquals(7, next(WebViewActivity.class).getIntExtra("hoteId", 0));

        // the server is out of reach: the kept copy is shown
        System.setProperty(HostSetting.PROPERTY, "127.0.0.1:1");
        HomeIndexActivity offline = start(HomeIndexActivity.class);
        final View offlineTab = fragment(offline, CoolHomeFragment2.class).getView();
        // Banners still appear, two of them as before, so they come from the copy kept by the
        // first run.
        idleUntil("kept banners", () -> banner(offlineTab, R.id.cb_index_picture_carousel).getAdapter() != null);
        assertEquals(2, banner(offlineTab, R.id.cb_index_picture_carousel).getAdapter().getCount());
    }

    @Test
    public void scannedCodeBindsTheDeviceAndOpensTheDeviceScreen() throws Exception {
        loginSeedUser();
        HomeIndexActivity home = start(HomeIndexActivity.class);
        fragment(home, CoolHomeFragment2.class).getView().findViewById(R.id.scanner).performClick();
        // The scanner is started for a result, and `scanned()` makes that result from a real
        // capture screen.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;

        // neither "?did=" nor 16 characters after '#'
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, scanned(scan, "http://qr.example/bind#123"));
        // An invalid code only shows a toast and leaves the device without an owner.
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(server.state().devices.get(0).has("userId"));

        fragment(home, CoolHomeFragment2.class).getView().findViewById(R.id.scanner).performClick();
        scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // A code with a did parameter binds the seeded device to user 1, then the device screen is
        // started.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, scanned(scan, "http://qr.example/bind?did=A1B2C3D4E5F60708"));
        idleUntil("bound", () -> server.state().devices.get(0).has("userId"));
        assertEquals(1, server.state().devices.get(0).get("userId").getAsInt());
        idleUntil("device screen", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        next(UserDeviceActivity2.class);
    }

    @Test
    public void timeLimitedSalePagesAndTtsWantIsKept() throws Exception {
        loginSeedUser();
        final TimeoutListActivity sale = start(TimeoutListActivity.class);
        idleUntil("sale", () -> screenText(sale).contains("焖烧杯"));
        // The wait for the first item must also show the session time and the discount.
        assertTrue(screenText(sale).contains("20:00场"));
        assertTrue(screenText(sale).contains("5.0折"));
        // A request for the next page is made directly; with nothing more, the list shows its end
        // text.
        sale.loadMore(1, 1);
        idleUntil("last page", () -> screenText(sale).contains("没有更多数据了"));
        clickText(sale.getWindow().getDecorView(), "焖烧杯");
        // Clicking the sale item starts the detail screen of commodity 3.
        assertEquals(3, next(CommodityDetailActivity.class).getIntExtra("shopInfo.shopId", 0));

        final TTSActivity tts = start(TTSActivity.class);
        // The expected label keeps the two spaces the button shows.
        idleUntil("tts", () -> screenText(tts).contains("我想要  (已有0人想要)"));
        assertTrue(screenText(tts).contains("蓝牙耳机"));
        // Wanting is recorded once on the server. The count then reads 1, and the button is
        // disabled so it cannot be pressed again.
        tts.findViewById(R.id.btn_tts_want).performClick();
        idleUntil("wanted", () -> screenText(tts).contains("已想要  (已有1人想要)"));
        assertEquals(1, server.state().tts.getAsJsonArray("userIds").size());
        assertFalse(tts.findViewById(R.id.btn_tts_want).isEnabled());
    }

    @Test
    public void hotelOpensItsOwnPage() throws Exception {
        final CoolHotelRecommendActivity hotels = start(CoolHotelRecommendActivity.class);
        idleUntil("hotels", () -> screenText(hotels).contains("城南商务酒店"));
        clickText(hotels.getWindow().getDecorView(), "城南商务酒店");
        // This runs with no login; the hotel row opens a web page whose URL names hotel 8.
        WebViewActivity page = follow(WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("indexHotel.hotelId=8"));
    }

    @Test
    public void mallTabsCategoriesListsAndSearch() throws Exception {
        HomeIndexActivity home = start(HomeIndexActivity.class);
        final RecyclerView rows = (RecyclerView) fragment(home, CoolMallFragment2.class).getView().findViewById(R.id.recyclerView);
        // The wait needs the adapter set and two rows laid out before clicking the first one,
        // commodity 2.
        idleUntil("mall rows", () -> rows.getAdapter() != null && rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        assertEquals(2, next(CommodityDetailActivity.class).getIntExtra("shopInfo.shopId", 0));

        final CoolMallActivity oldMall = start(CoolMallActivity.class);
        idleUntil("old mall", () -> screenText(oldMall).contains("问答"));
        ((UltimateRecyclerView) oldMall.findViewById(R.id.generalRecyclerView)).mRecyclerView.scrollToPosition(1);
        idleUntil("old mall modules", () -> screenText(oldMall).contains("精选好物"));

        final ProductClassifyActivity classify = start(ProductClassifyActivity.class);
        idleUntil("categories", () -> screenText(classify).contains("数码") && screenText(classify).contains("水杯"));
        clickText(classify.getWindow().getDecorView(), "水杯");
        final CommodityListActivity list = follow(CommodityListActivity.class);
        idleUntil("category list", () -> screenText(list).contains("焖烧杯"));
        // One row's name, price and comment count appear in that order; an item of another
        // category must be absent.
        assertTrue(screenText(list).contains("保温杯\n￥59.0\n(2)"));
        assertFalse(screenText(list).contains("蓝牙耳机"));

        final CommoditySearchActivity search = start(CommoditySearchActivity.class);
        idleUntil("hot words", () -> screenText(search).contains("耳机"));
        // Clicking a hot word runs a search that finds the earphones and not the cup.
        clickText(search.getWindow().getDecorView(), "耳机");
        idleUntil("results", () -> screenText(search).contains("蓝牙耳机"));
        assertFalse(screenText(search).contains("保温杯"));
        ((TextView) search.findViewById(R.id.et_search_input_box)).setText("冰箱贴"); // nothing matches
        search.findViewById(R.id.btn_search_confirm).performClick();
        // After a search that finds nothing, the earlier result must no longer be shown.
        idleFor(1000);
        assertFalse(screenText(search).contains("蓝牙耳机"));
    }

    @Test
    public void commodityDetailCollectsShowsImagesAndComments() throws Exception {
        loginSeedUser();
        final CommodityDetailActivity detail = start(CommodityDetailActivity.class, shop(1));
        idleUntil("detail", () -> screenText(detail).contains("保温杯"));
        assertTrue(screenText(detail).contains("￥59.0"));
        // The detail must show the price, the number of people in brackets, and the newest
        // comment.
        assertTrue(screenText(detail).contains("(2人)"));
        assertTrue(screenText(detail).contains("盖子有点漏水")); // the newest comment
        detail.findViewById(R.id.cb_commodity_detail_collect).performClick();
        // Collecting adds one server record and then a toast.
        idleUntil("collected", () -> server.state().collections.size() == 1);
        idleUntil("toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.iv_commodity_detail_share).performClick();
        // Clicking the first carousel image opens the viewer, showing one image out of one.
        banner(detail.getWindow().getDecorView(), R.id.cb_commodity_picture_carousel).getChildAt(0).performClick();
        assertTrue(screenText(follow(LookImageActivity.class)).contains("1/1"));

        final UserCommodityCollectActivity collected = start(UserCommodityCollectActivity.class);
        idleUntil("collections", () -> screenText(collected).contains("保温杯"));
        clickText(collected.getWindow().getDecorView(), "保温杯");
        // The collection list opened the detail for a result. The earlier detail screen then
        // uncollects, so the reload finds the list empty.
        Intent opened = shadowOf(collected).getNextStartedActivityForResult().intent;
        detail.findViewById(R.id.cb_commodity_detail_collect).performClick();
        idleUntil("uncollected", () -> server.state().collections.isEmpty());
        shadowOf(collected).receiveResult(opened, Activity.RESULT_OK, null); // back from the detail: the list reloads
        idleFor(1000);
        assertFalse(screenText(collected).contains("保温杯"));

        final CommodityCommentActivity comments = start(CommodityCommentActivity.class, new Intent().putExtra("shopId", 1));
        // Comments are split by rating: the good one, the bad one, and none by the test user in
        // the medium tab.
        idleUntil("good", () -> find(fragment(comments, CommodityCommentGoodFragment.class).getView(), "保温效果很好") != null);
        idleUntil("bad", () -> find(fragment(comments, CommodityCommentBadFragment.class).getView(), "盖子有点漏水") != null);
        assertNull(find(fragment(comments, CommodityCommentMediumFragment.class).getView(), "测试用户"));

        // An unknown commodity id only shows a toast.
        start(CommodityDetailActivity.class, shop(99));
        idleUntil("unknown commodity", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartMergesEditsChecksOutAndRemoves() throws Exception {
        final CommodityDetailActivity detail = start(CommodityDetailActivity.class, shop(1));
        idleUntil("detail", () -> screenText(detail).contains("保温杯"));
        for (int i = 0; i < 2; i++) { // the same spec twice is one line
            detail.findViewById(R.id.btn_commodity_add_shopping_cart).performClick();
            // Each add opens the spec pop-up; black is picked and confirmed.
            View popup = shadowOf(app).getLatestPopupWindow().getContentView();
            clickText(popup, "黑色");
            clickText(popup, "确定");
        }
        // Two adds of the same spec give one line with quantity 2 at the spec's price 65.0.
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        List<ShoppingCartVo> cart = ShoppingCartDBUtils.findAll();
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getShopNum());
        assertEquals(65.0, cart.get(0).getPrice(), 0);

        // Built directly rather than by `start()`, so the test destroys it itself at the end.
        org.robolectric.android.controller.ActivityController<ShoppingCartActivity> cartController = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        ShoppingCartActivity cartScreen = cartController.get();
        View root = cartScreen.getWindow().getDecorView();
        assertTrue(screenText(cartScreen).contains("保温杯\n￥65.0\n黑色"));
        // The total is 2 × 65.0 = 130.0; one plus click makes it 3 and the total 195.0.
        assertTrue(screenText(cartScreen).contains("合计:￥130.0"));
        root.findViewById(R.id.tiv_count_plus).performClick();
        assertEquals(3, ShoppingCartDBUtils.findAll().get(0).getShopNum());
        assertTrue(screenText(cartScreen).contains("合计:￥195.0"));

        root.findViewById(R.id.btn_shopping_cart_settlement).performClick(); // nobody logged in
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        loginSeedUser();
        root.findViewById(R.id.btn_shopping_cart_settlement).performClick();
        // Settling is waited on until an activity start is queued.
        idleUntil("order confirmation", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toConfirm = next(OrderConfirmActivity.class);
        // The confirm intent carries the cart lines with quantity 3.
        assertEquals(3, toConfirm.<ShoppingCartVo>getParcelableArrayListExtra("shoppingCarts").get(0).getShopNum());
        cartController.pause(); // covered by the confirm page, whose own answer opens nothing more
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, toConfirm);
        idleUntil("confirm info", () -> screenText(confirm).contains("保温杯"));
        // The confirm page, once loaded, has started nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());
        cartController.resume();

        // Unchecking the only line disables settlement.
        root.findViewById(R.id.cb_shopping_cart_choose).performClick();
        assertFalse(root.findViewById(R.id.btn_shopping_cart_settlement).isEnabled());
        // Deleting the line and confirming empties the local cart.
        root.findViewById(R.id.iv_commodity_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(ShoppingCartDBUtils.findAll().isEmpty());

        for (String spec : new String[]{"黑色", "白色"}) { // two lines: the row of the deleted one is bound again
            detail.findViewById(R.id.btn_commodity_add_shopping_cart).performClick();
            View popup = shadowOf(app).getLatestPopupWindow().getContentView();
            clickText(popup, spec);
            clickText(popup, "确定");
        }
        ShoppingCartActivity two = start(ShoppingCartActivity.class);
        // The first row's delete removes the black line, so only the white one is left.
        two.getWindow().getDecorView().findViewById(R.id.iv_commodity_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        idleFor(300);
        cart = ShoppingCartDBUtils.findAll();
        assertEquals(1, cart.size());
        assertEquals("白色", cart.get(0).getSpecName());
        cartController.pause().stop().destroy(); // built here, not by start(): its bus subscription ends with the test
    }

    private static Intent shop(int shopId) {
        return new Intent().putExtra("shopInfo.shopId", shopId);
    }

    /** What the capture screen hands back once it decoded a QR code of that text (the camera is a device). */
    private static Intent scanned(Intent scan, String text) {
        // A real capture activity is built from the scan intent, and its `decodeSucceed` is fed a
        // QR result with that text.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.decodeSucceed(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return shadowOf(capture).getResultIntent();
    }

    /** The next started activity, which must be of that class (not created). */
    private Intent next(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ViewPager banner(View root, int id) {
        // The carousel container's first child is taken to be its `ViewPager`.
        return (ViewPager) ((ViewGroup) root.findViewById(id)).getChildAt(0);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of that class in the manager's list; if none matches, the
        // test fails with an `AssertionError` naming the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Clicks the view showing that text (or its nearest clickable parent), as a finger would. */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Stops at a view with a click listener or at a `CompoundButton`, whose click toggles it.
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Each matching `TextView` must itself be shown. A hidden view's children are still
        // searched, but they can only match if shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
