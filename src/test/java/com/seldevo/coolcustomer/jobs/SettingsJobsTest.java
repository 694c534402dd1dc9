/*
 * Drives the settings, about, feedback, service-centre, notice, web-page and forced-update screens
 * end to end, and checks both what they show and what the server behind `server` recorded. Each
 * test reaches a screen either through `personRow` on the home screen or through `start`, and then
 * moves between screens with `click`, `clickText` and `follow`. `page` ties a screen's WebView to
 * the page the server actually serves for the loaded URL. The `Notifications` shadow keeps a
 * static record of every notification posted, so the update test must clear it before it runs the
 * download service.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.*;
import com.seldevo.coolcustomer.adapter.JavascriptInterface;
import com.seldevo.coolcustomer.cool.activity.*;
import com.seldevo.coolcustomer.service.DownAPKService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Settings, about, feedback, service centre, notices, web pages and the version update. */
public class SettingsJobsTest extends AppTestBase {

    @Test
    public void settingsCentreShowsVersionOpensAboutAndTogglesPin() throws Exception {
        // The settings row sits on the person tab of the home screen, so `personRow` reaches it
        // the same way a user would.
        personRow("设置");
        UserSettingCenterActivity settings = follow(UserSettingCenterActivity.class);
        assertEquals("v3.3.1", text(settings, R.id.tv_setting_version_info));
        // The back link is hidden on this screen, and the test expects it to stay hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.mLinearSettingBack).getVisibility());

        click(settings, R.id.mLinearSettingAboutUs);
        // The about screen loads its page from the `/seldevoShop` path, while the old settings
        // screen below uses `/exampleShop`; each screen is checked against its own path.
        String about = page(follow(UserAboutUsActivity.class), "/seldevoShop/site/about/selectAboutConfigInfo.action");
        assertTrue(about, about.contains("<title>关于我们</title>") && about.contains("关于爽客"));

        // the PIN screen left with back: the switch goes off again, so the next tap opens it again
        click(settings, R.id.tb_privacy_pwd);
        // Peeking leaves the intent in the queue so that `follow` can still open it, while `asked`
        // keeps the same intent so that `receiveResult` can find the request it answers.
        Intent asked = shadowOf(app).peekNextStartedActivity();
        UserPrivacyPwdOpenActivity open = follow(UserPrivacyPwdOpenActivity.class);
        open.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Sending back the PIN screen's own result code is what makes the settings screen turn the
        // switch off again.
        shadowOf(settings).receiveResult(asked, shadowOf(open).getResultCode(), null);
        click(settings, R.id.tb_privacy_pwd);
        follow(UserPrivacyPwdOpenActivity.class);
    }

    @Test
    public void hotlineIsDialledFromServiceCentreAndOldSettings() throws Exception {
        personRow("客服中心");
        UserServiceCenterActivity center = follow(UserServiceCenterActivity.class);
        // The number arrives from the server after the screen opens, so the test waits for it. The
        // shown form keeps its dashes, but the dialled URI below has them stripped: `400-800-1234`
        // becomes `tel:4008001234`.
        idleUntil("hotline", () -> "400-800-1234".equals(text(center, R.id.mServiceLinePhoneTv)));
        click(center, R.id.mLinearServiceLinePhone);
        assertDialed("tel:4008001234");
        click(center, R.id.mLinearServiceFeedback);
        follow(com.seldevo.coolcustomer.cool.activity.UserFeedbackActivity.class);

        // the old settings screen: the number the server has now
        server.state().kefuPhone = "4006669999";
        // The number is changed before this screen starts, so a value that appears here proves the
        // screen fetched it and did not reuse the earlier one.
        UserSettingsActivity settings = start(UserSettingsActivity.class);
        assertEquals("v3.3.1", text(settings, R.id.tv_settings_version_name));
        idleUntil("hotline", () -> "4006669999".equals(text(settings, R.id.tv_service_phone)));
        click(settings, R.id.rl_settings_service_tel);
        assertDialed("tel:4006669999");

        click(settings, R.id.rl_settings_aboutUs);
        assertTrue(page(follow(AboutUsActivity.class), "/exampleShop/site/about/selectAboutConfigInfo.action").contains("关于爽客"));
        click(settings, R.id.rl_settings_feedback);
        follow(com.seldevo.coolcustomer.activity.UserFeedbackActivity.class);
    }

    @Test
    public void feedbackIsKeptAndAnEmptyTextRefusedOnBothScreens() throws Exception {
        // The feedback is stored under the seed user, whose id of 1 is asserted further down.
        loginSeedUser();
        personRow("意见反馈");
        Activity first = follow(com.seldevo.coolcustomer.activity.UserFeedbackActivity.class);
        // The submit button starts disabled while the text is empty.
        assertFalse(first.findViewById(R.id.btn_submit_feedback).isEnabled());
        type(first, R.id.et_feedback_content, "   ");
        // The counter counts raw characters, so three spaces show `3/500`, yet the submit below
        // still refuses them as empty.
        assertEquals("3/500", text(first, R.id.tv_feedback_content_count));
        click(first, R.id.btn_submit_feedback);
        idleUntil("refused", () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the screen open; only the accepted text below makes it finish.
        assertFalse(first.isFinishing());
        type(first, R.id.et_feedback_content, "希望增加夜间模式");
        click(first, R.id.btn_submit_feedback);
        idleUntil("sent", () -> first.isFinishing());
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // `feedbacks` keeps the order of arrival, so index 0 is this screen's submission and index
        // 1 is the second screen's.
        JsonObject kept = server.state().feedbacks.get(0);
        assertEquals("希望增加夜间模式", kept.get("content").getAsString());
        assertEquals(1, kept.get("userId").getAsInt());

        // the service centre's screen, with nobody logged in: an empty text is refused before sending
        com.seldevo.coolcustomer.application.BaseApplication.user = null;
        // With `user` cleared, this screen sends no `userId` at all, which is why `has("userId")`
        // is false below.
        Activity second = start(com.seldevo.coolcustomer.cool.activity.UserFeedbackActivity.class);
        click(second, R.id.mFeedbackConfirmBtn);
        // No wait is needed here, because the refusal toast appears during the click itself,
        // before any request is made.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(second, R.id.mFeedbackContentEt, "客服很耐心");
        click(second, R.id.mFeedbackConfirmBtn);
        idleUntil("sent", () -> second.isFinishing());
        kept = server.state().feedbacks.get(1);
        assertEquals("客服很耐心", kept.get("content").getAsString());
        assertFalse(kept.has("userId"));
    }

    @Test
    public void noticesListNewestFirstAndOpenTheirPage() throws Exception {
        NoticeListActivity notices = start(NoticeListActivity.class);
        // The test waits for the last notice, so the whole list has been bound before the order is
        // checked.
        idleUntil("notices", () -> screenText(notices).contains("系统升级公告"));
        // `(?s)` lets `.` match across lines, so the regex checks only the order: the newest
        // notice with its date, then `君合金信`, then `系统升级公告`.
        assertTrue(screenText(notices).matches("(?s).*五一活动公告\n2017-05-08 12:00:00.*君合金信.*系统升级公告.*"));
        clickText(notices.getWindow().getDecorView(), "五一活动公告");
        String page = page(follow(NoticeDetailActivity.class), "/shop/site/index/selectInformationInfo.action");
        assertTrue(page, page.contains("<title>五一活动公告</title>") && page.contains("满99包邮"));
    }

    @Test
    public void partnerArticleLinksAndBridgeOpenCommodityPostAndPages() throws Exception {
        personRow("合作资讯");
        CoolInformationInfoTypeActivity article = follow(CoolInformationInfoTypeActivity.class);
        WebView web = article.findViewById(R.id.webview);
        String page = page(article, "/exampleShop/site/index/selectInformationInfo.action");
        assertTrue(page, page.contains("<title>君合金信合作介绍</title>") && page.contains("seldevo://shop/1"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "seldevo://shop/1"));
        // The number after `shop/` becomes the `shopInfo.shopId` extra. In the same way, `bbs/2`
        // below becomes `forumPost.postId` 2.
        assertEquals(1, follow(CommodityDetailActivity.class).getIntent().getIntExtra("shopInfo.shopId", 0));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "seldevo://bbs/2");
        assertEquals(2, follow(PostDetailActivity.class).getIntent().getIntExtra("forumPost.postId", 0));
        ((JavascriptInterface) shadowOf(web).getJavascriptInterface("Andriod")).toCommodityDetail(2);
        // The JavaScript bridge is registered under the name `Andriod` exactly as written, and its
        // `toCommodityDetail` opens the same screen as the link does.
        assertEquals(2, follow(CommodityDetailActivity.class).getIntent().getIntExtra("shopInfo.shopId", 0));
        // any other link opens in the page screen, on the host setting
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/user/customer/tologin");
        // Although the link names `portal.example`, `page` requires the loaded URL to start with
        // the local server address, so only the path survives into the URL.
        assertTrue(page(follow(WebViewActivity.class), "/user/customer/tologin").contains("用户登录"));

        personRow("合作理财");
        assertTrue(page(follow(WebViewActivityTwo.class), "/user/customer/tologin").contains("用户登录"));
    }

    @Test
    public void levelOlderArticleAndHotelScreensLoadTheirPages() throws Exception {
        loginSeedUser();
        // Each screen below is started directly with its extras and is checked by the text of the
        // page served for it.
        assertTrue(page(start(UserLevelDescActivity.class), "/seldevoShop/site/user/userLevelDescHtml.action").contains("经验值"));
        assertTrue(page(start(CoolInfoContentActivity.class, new Intent().putExtra("informationId", 1)),
                "/exampleShop/site/index/selectInformationInfo.action").contains("暂停服务"));
        // This screen takes `hoteId` as a String and serves it from `/exampleShop`, whereas
        // `WebViewActivity` below reads it as an int and serves it from `/shop`.
        assertTrue(page(start(CoolHoteRecommendContentActivity.class, new Intent().putExtra("hoteId", "8")),
                "/exampleShop/site/index/selectHotel.action").contains("城南商务酒店"));
        // WebViewActivity: thirdUrl before url; with neither, the hotel of hoteId
        Intent both = new Intent().putExtra("thirdUrl", "http://203.0.113.1/user/customer/tologin").putExtra("url", "http://x.test/");
        // Both extras are given, but the loaded path is the one from `thirdUrl`.
        assertTrue(page(start(WebViewActivity.class, both), "/user/customer/tologin").contains("用户登录"));
        assertTrue(page(start(WebViewActivity.class, new Intent().putExtra("hoteId", 7)), "/shop/site/index/selectHotel.action")
                .contains("海景大酒店"));
    }

    @Test
    @Config(shadows = Notifications.class)
    public void forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // Version 60 with status 2 is what makes the splash screen show the forced form of the
        // update dialog: no `取消` button and no way to cancel it.
        server.state().version.addProperty("versionNo", 60);
        server.state().version.addProperty("versionStatus", 2);
        start(SplashActivity.class);
        idleUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(shown(dialog, "取消"));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        clickText(dialog, "更新");
        assertNotNull(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请等待更新后安装最新版本"));
        // The newest started service is the one that the `更新` tap requested.
        List<Intent> services = shadowOf(app).getAllStartedServices();
        Intent download = services.get(services.size() - 1);
        assertEquals(DownAPKService.ACTION_DOWNAPKSERVICE, download.getAction());
        assertEquals("http://update-server.example/files/CoolCustomer.apk?v=60", download.getStringExtra("apk_url"));

        // `shown` is static, so whatever earlier tests posted has to be removed before the indexes
        // 1 and 2 below mean anything.
        Notifications.shown.clear();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric only records the start request and does not run the service, so the test
        // builds the service itself and feeds it the same intent.
        Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
        // The wait holds until the installer has been started and the progress notification has
        // also been cancelled.
        idleUntil("installer", () -> shadowOf(app).peekNextStartedActivity() != null
                && shadowOf(manager).getAllNotifications().isEmpty());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("/Seldevo_Mall/download/CoolCustomer.apk"));
        byte[] served = server.state().served.get("CoolCustomer.apk");
        // The file handed to the installer must match the served bytes exactly.
        assertArrayEquals(served, Files.readAllBytes(Paths.get(install.getData().getPath())));
        // The progress is counted in bytes: after a complete download, both the progress and its
        // maximum equal `served.length`.
        Bundle progress = Notifications.shown.get(1).extras;
        assertEquals(served.length + "/" + served.length, progress.getInt(Notification.EXTRA_PROGRESS) + "/"
                + progress.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("下载完成,请点击安装", Notifications.shown.get(2).extras.getString(Notification.EXTRA_TEXT));

        // a download the server does not have: the notification goes, a toast tells it
        download.putExtra("apk_url", "http://update-server.example/files/Missing.apk?v=60");
        // The same intent is reused with only `apk_url` changed, so the failure comes from the
        // missing file alone.
        Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
        idleUntil("failure toast", () -> "下载失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** Keeps every notification shown, also those cancelled later. */
    @Implements(NotificationManager.class)
    public static class Notifications extends ShadowNotificationManager {
        /**
         * A copy-on-write list lets notifications be added while the test reads the list, and the
         * list survives `cancel`, unlike the shadow's own record.
         */
        static final List<Notification> shown = new CopyOnWriteArrayList<Notification>();

        @Implementation
        protected void notify(int id, Notification notification) {
            // Recording happens before `super.notify`, so each call is kept even when a later call
            // with the same id replaces it.
            shown.add(notification);
            super.notify(id, notification);
        }
    }

    /** Opens the person centre tab of the home screen and taps its row with that label. */
    private void personRow(String label) throws Exception {
        // `爽粉` is the label of the person tab; its rows appear only after that tab is tapped.
        HomeIndexActivity home = start(HomeIndexActivity.class);
        clickText(home.getWindow().getDecorView(), "爽粉");
        // The wait relies on `shown`, which needs an exact and visible label, so a label that is
        // present but hidden is not clicked.
        idleUntil(label, () -> shown(home.getWindow().getDecorView(), label) != null);
        clickText(home.getWindow().getDecorView(), label);
    }

    /** The URL the screen's WebView was given (on the host setting, signed) and the page the server answers for it. */
    private String page(Activity screen, String path) throws Exception {
        // The first WebView found in the screen's tree is taken as the one under test.
        String url = shadowOf((WebView) find(screen.getWindow().getDecorView(), v -> v instanceof WebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + path));
        try (InputStream in = new URL(url).openStream(); Scanner body = new Scanner(in, "UTF-8")) {
            // The `\A` delimiter matches only at the start of the input, so `next()` returns the
            // whole body in one piece.
            return body.useDelimiter("\\A").next();
        }
    }

    private void assertDialed(String tel) {
        // This consumes the next started activity, so the dial intent has to be the next one the
        // app started.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getDataString());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String label) {
        View view = shown(root, label);
        assertNotNull("nothing shows " + label, view);
        // The label is often a plain TextView inside a clickable row, so the click goes to the
        // nearest ancestor that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shown(View root, String label) {
        // The match is exact (`contentEquals`), and `isShown` also requires every ancestor to be
        // visible.
        return find(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    private static View find(View view, Predicate<View> wanted) {
        // Children are searched depth-first only while `view` itself does not match, so a matching
        // parent wins over its children, and an earlier sibling's subtree wins over a later one.
        for (int i = 0; !wanted.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return wanted.test(view) ? view : null;
    }
}
