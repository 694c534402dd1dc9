/*
 * Robolectric tests that walk the device flows: binding a scanned device, buying a package from
 * balance or remaining time, the older pay screen, starting and stopping a device with its
 * countdown, remaining-time records, device orders with refund, and Wi-Fi module setup. Tests set
 * up cases by editing the server's JSON records through user(), device() and paidFor(), and later
 * read those records to check what the app sent. open() records each screen's controller so
 * closeScreens can destroy it, started() and next() follow the intents the app started, and find,
 * text, click and dialogOf locate visible views by class and label and the dialog belonging to a
 * screen.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.cool.activity.ApConfigActivity;
import com.seldevo.coolcustomer.cool.activity.DeviceOnOff3Activity;
import com.seldevo.coolcustomer.cool.activity.DeviceOnOffActivity;
import com.seldevo.coolcustomer.cool.activity.DeviceOrderSearchActivity;
import com.seldevo.coolcustomer.cool.activity.DevicePayActivity;
import com.seldevo.coolcustomer.cool.activity.SettingPasswordTypeActivity;
import com.seldevo.coolcustomer.cool.activity.SurplusTimeActivity;
import com.seldevo.coolcustomer.cool.activity.SurplusTimeRecordListActivity;
import com.seldevo.coolcustomer.cool.activity.UserDeviceActivity;
import com.seldevo.coolcustomer.cool.activity.UserDeviceActivity2;
import com.seldevo.coolcustomer.cool.activity.WebViewActivity;
import com.seldevo.coolcustomer.utils.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.State;

/** Devices: bind, buy paid time, control it, remaining time, device orders, the Wi-Fi module. */
public class DeviceJobsTest extends AppTestBase {
    /**
     * The number carried by the bind scan and written into paidFor's orders; the bind test shows
     * that it belongs to device record 1.
     */
    private static final String DEVICE = "A1B2C3D4E5F60708";
    /**
     * Controllers of screens opened through open, in opening order; closeScreens empties the list
     * so a later call does not destroy them a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Destroys the screens opened so far, as Android does after they finish: alive, they go on answering the event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy run in the order Android uses, so each screen's teardown
            // code runs.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void bindAndPayFromBalanceOpensTheControlScreen() throws Exception {
        loginSeedUser();
        // The stored pay password is the MD5 of the digits typePayPwd enters later.
        user().addProperty("payPwd", MD5Utils.MD5("123456"));
        UserDeviceActivity2 screen = open(UserDeviceActivity2.class, new Intent());
        idleUntil("no device", () -> screen.findViewById(R.id.relative_no_device).getVisibility() == View.VISIBLE
                && dialogOf(screen) == null); // the server answered (its answer would reset the package)
        screen.findViewById(R.id.btn_device_richscan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A result with a did parameter makes the screen show a single package, 脚机, with the
        // second package slot hidden.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://wx.example/?did=gh_0a1b2c3d4e5f"));
        idleUntil("one package", () -> screenText(screen).contains("脚机"));
        assertEquals(View.GONE, screen.findViewById(R.id.device_taocan2).getVisibility());
        // A device#<number> result binds device record 1 to user 1 and lists its three packages.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "device#" + DEVICE));
        idleUntil("bound", () -> screenText(screen).contains("按摩椅"));
        assertTrue(screenText(screen).contains("15.0元(30分钟)\n25.0元(60分钟)\n40.0元(120分钟)"));
        assertEquals(1, device(1).get("userId").getAsInt());

        // device_taocan2 is the second package, 25.0 for 60 minutes, which the pay sheet and the
        // stored order confirm below.
        screen.findViewById(R.id.device_taocan2).performClick();
        screen.findViewById(R.id.go_pay_btn).performClick();
        idleUntil("pay sheet", () -> dialogOf(screen) != null);
        assertTrue(text(dialogOf(screen)).contains("支付金额：25.0元"));
        click(dialogOf(screen), "余额支付");
        typePayPwd(screen, "123456");
        idleUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The balance left after paying 25.0 is 475.0, the same 500.0 that the remaining-time test
        // finds untouched, less the package price.
        assertEquals(475.0, user().get("userBalance").getAsDouble(), 0.001);
        JsonObject order = server.state().devicePays.get(0);
        // Status 2 is also what paidFor writes for a paid order, and payTime is the package's 60
        // minutes.
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(60, order.get("payTime").getAsInt());

        DeviceOnOff3Activity control = next(DeviceOnOff3Activity.class);
        idleUntil("countdown and notes", () -> screenText(control).contains("使用时间截止到")
                && screenText(control).contains("请在设备启动后入座\n使用中请勿离开设备\n如有问题请联系客服"));
        String time = ((TextView) control.findViewById(R.id.cv_device_time)).getText().toString();
        // The countdown starts from the bought 60 minutes, so a few seconds later it reads
        // 00时5x分xx秒, or 01时00分00秒 if no second has passed yet.
        assertTrue(time, time.matches("00时5\\d分\\d\\d秒|01时00分00秒"));
    }

    @Test
    public void payPasswordAndOnlineCheckGuardThePayment() throws Exception {
        loginSeedUser();
        // Device 2 bound to the user is expected to count as offline: paying brings a notice whose
        // confirm opens a help page.
        device(2).addProperty("userId", 1);
        UserDeviceActivity2 offline = open(UserDeviceActivity2.class, new Intent());
        goPay(offline, "余额支付");
        idleUntil("offline notice", () -> text(dialogOf(offline)).contains("设备未上线提示"));
        click(dialogOf(offline), "确定");
        assertEquals("http://www.help.example/sbjc/", started(WebViewActivity.class).getStringExtra("sanbu"));
        // Destroys the offline screen before another UserDeviceActivity2 opens, so only one such
        // screen reacts to the events that follow.
        closeScreens();

        // Rebinding moves the user from device 2 to device 1, so the next screen shows the online
        // device.
        device(2).remove("userId");
        device(1).addProperty("userId", 1);
        UserDeviceActivity2 screen = open(UserDeviceActivity2.class, new Intent());
        goPay(screen, "剩余时间支付");
        // no pay password yet: the user is sent to set one
        idleUntil("set password", () -> shadowOf(app).peekNextStartedActivity() != null);
        started(SettingPasswordTypeActivity.class);

        user().addProperty("payPwd", MD5Utils.MD5("123456"));
        goPay(screen, "剩余时间支付");
        typePayPwd(screen, "654321");
        idleUntil("refused", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused payment leaves the seeded 60 minutes untouched and the order at index 1
        // unpaid at status 0.
        assertEquals(60, user().get("surplusTime").getAsInt());
        assertEquals(0, server.state().devicePays.get(1).get("status").getAsInt());
    }

    @Test
    public void payByRemainingTimeThenPaidTimeGoesStraightToControl() throws Exception {
        loginSeedUser();
        user().addProperty("payPwd", MD5Utils.MD5("123456"));
        device(1).addProperty("userId", 1);
        UserDeviceActivity2 screen = open(UserDeviceActivity2.class, new Intent());
        goPay(screen, "剩余时间支付");
        typePayPwd(screen, "123456");
        idleUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first package's 30 minutes come off the seeded 60, leaving 30, while the balance
        // stays 500.0; payType 4 is what this route records.
        assertEquals(30, user().get("surplusTime").getAsInt());
        assertEquals(500.0, user().get("userBalance").getAsDouble(), 0.001);
        assertEquals(4, server.state().devicePays.get(0).get("payType").getAsInt());
        started(DeviceOnOff3Activity.class);
        closeScreens();

        // The bought time is still running, so the device screen finishes itself and goes straight
        // to the control screen for DEVICE.
        UserDeviceActivity2 again = open(UserDeviceActivity2.class, new Intent());
        idleUntil("straight to control", () -> again.isFinishing());
        assertEquals(DEVICE, started(DeviceOnOff3Activity.class).getStringExtra("deviceNo"));
    }

    @Test
    public void olderScreensPayThroughTheBillingStandInUnpaid() throws Exception {
        loginSeedUser();
        device(1).addProperty("userId", 1);
        UserDeviceActivity screen = open(UserDeviceActivity.class, new Intent());
        idleUntil("packages", () -> screenText(screen).contains("15.0元(30分钟)"));
        screen.findViewById(R.id.btn_device_confirm).performClick();
        DevicePayActivity pay = next(DevicePayActivity.class);
        pay.findViewById(R.id.rb_device_pay_alipay).performClick();
        pay.findViewById(R.id.btn_device_choose_pay).performClick();
        // No payment completes here, so the order stays at payType 0 and status 0, and the device
        // gets no endTime.
        idleUntil("unpaid", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.state().devicePays.get(0);
        assertEquals(0, order.get("payType").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertFalse(device(1).has("endTime"));
    }

    @Test
    public void startingUsesThePaidTimeAndTheCountdownEndsTheScreen() throws Exception {
        loginSeedUser();
        // Paid time of one minute from now, which the looper jump below runs past.
        JsonObject order = paidFor(60000);
        DeviceOnOff3Activity screen = open(DeviceOnOff3Activity.class,
                new Intent().putExtra("deviceNo", DEVICE).putExtra("deviceType", 1));
        idleUntil("countdown", () -> screenText(screen).contains("使用时间截止到"));
        screen.findViewById(R.id.relative_device_btn).performClick();
        idleUntil("started", () -> text(dialogOf(screen)).contains("设备已启动"));
        // Starting marks the paid order as used (status 1) and sets the device record's status to
        // 1.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(1, device(1).get("deviceStatus").getAsInt());

        // Moving the main looper on 61 seconds, one past the 60 paid, lets the countdown run out
        // and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.isFinishing());
        click(dialogOf(screen), "确定");
        // Setting endTime to now makes the paid time already over when start is pressed again.
        device(1).addProperty("endTime", System.currentTimeMillis());
        screen.findViewById(R.id.relative_device_btn).performClick();
        idleUntil("refused", () -> text(dialogOf(screen)).contains("使用时间已到，请先购买套餐"));
    }

    @Test
    public void switchStartsAndStopsTheDeviceAndShowsAnOfflineOne() throws Exception {
        loginSeedUser();
        paidFor(600000);
        DeviceOnOffActivity screen = open(DeviceOnOffActivity.class, new Intent().putExtra("deviceNo", DEVICE));
        screen.findViewById(R.id.relative_device_btn).performClick();
        // deviceStatus is absent until the first start request sets it, and get would return null
        // there, so has is checked first.
        idleUntil("started", () -> device(1).has("deviceStatus") && device(1).get("deviceStatus").getAsInt() == 1);
        screen.findViewById(R.id.relative_device_btn).performClick();
        idleUntil("stopped", () -> device(1).get("deviceStatus").getAsInt() == 2);

        // The did-style number from the bind test is expected to show as an offline device.
        DeviceOnOffActivity offline = open(DeviceOnOffActivity.class, new Intent().putExtra("deviceNo", "gh_0a1b2c3d4e5f"));
        idleUntil("offline", () -> screenText(offline).contains("设备未上线"));
    }

    @Test
    public void remainingTimeAndDeviceOrdersWithRefund() throws Exception {
        loginSeedUser();
        SurplusTimeActivity time = open(SurplusTimeActivity.class, new Intent());
        // The seeded user starts with 60 minutes, and the records list shows them as a +60 package
        // bonus.
        idleUntil("time", () -> screenText(time).contains("60分钟"));
        time.findViewById(R.id.btn_surplus_time_record).performClick();
        SurplusTimeRecordListActivity records = next(SurplusTimeRecordListActivity.class);
        idleUntil("records", () -> screenText(records).contains("充值套餐赠送"));
        assertTrue(screenText(records).contains("+60"));

        JsonObject refundable = paidFor(600000);
        JsonObject started = paidFor(600000);
        // Marking the second order started leaves the first as the only one that is paid but never
        // started, the case that shows a refund button.
        started.addProperty("status", 1);
        DeviceOrderSearchActivity orders = open(DeviceOrderSearchActivity.class, new Intent());
        // A paid order that was never started is listed as 使用异常:产品未启动, and a started one shows
        // 使用完成 under its number.
        idleUntil("orders", () -> screenText(orders).contains("使用异常:产品未启动"));
        assertTrue(screenText(orders).contains(started.get("orderNo").getAsString() + "\n使用完成"));
        // Clicks the first visible 退款 label, belonging to the never-started order, and then
        // confirms in the dialog.
        click(orders, "退款");
        click(dialogOf(orders), "确定");
        idleUntil("refund asked", () -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, refundable.get("isShouhou").getAsInt());
        idleUntil("refund shown", () -> screenText(orders).contains("退款中"));

        click(orders, "订购产品");
        assertEquals(1, started(CommodityDetailActivity.class).getIntExtra("shopInfo.shopId", 0));
    }

    @Test
    public void wifiConfigChecksItsFieldsThenReachesTheModuleLibrary() throws Exception {
        ApConfigActivity screen = open(ApConfigActivity.class, new Intent());
        String[] toasts = {"请输入SSID", "请输入Wifi密码", "请输入IP地址"};
        int[] fields = {R.id.et_accout, R.id.et_pwd, R.id.et_address};
        // Each click with the next field still empty shows that field's toast, and the field is
        // then filled so the following click gets one step further.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.btn_ap_config).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(fields[i])).setText("home-wifi");
        }
        // the search finds the module and the configuration reaches it: no "no module" notice
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer because the expected report is printed; finally
        // restores it even if the click throws, so later tests print normally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            screen.findViewById(R.id.btn_ap_config).performClick();
        } finally {
            System.setOut(out);
        }
        // All three fields hold home-wifi, so that is the SSID in the printed report.
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains(" configured: SSID home-wifi, mode 1"));
        // No dialog on the screen means no notice that the module was not found.
        assertNull(dialogOf(screen));
    }

    /** Chooses the first package's pay route in the pay sheet once the bound device has shown. */
    private void goPay(UserDeviceActivity2 screen, String route) throws Exception {
        // Waits until the bound device and its packages are shown, so the pay button has a package
        // to pay for.
        idleUntil("device", () -> screen.findViewById(R.id.relative_bingding_device).getVisibility() == View.VISIBLE
                && screenText(screen).contains("分钟"));
        screen.findViewById(R.id.go_pay_btn).performClick();
        idleUntil("pay sheet", () -> dialogOf(screen) != null);
        click(dialogOf(screen), route);
    }

    private void typePayPwd(Activity screen, String pwd) throws Exception {
        // The password field belongs to a dialog that appears after a route is chosen, so the
        // method waits for an EditText in it. No button is clicked after typing, so the dialog
        // acts on the typed text alone.
        idleUntil("pay password", () -> find(decor(dialogOf(screen)), EditText.class, null) != null);
        ((EditText) find(decor(dialogOf(screen)), EditText.class, null)).setText(pwd);
    }

    /** Device 1 bound to the seed user, with a paid order whose time ends in millis. */
    private JsonObject paidFor(long millis) {
        JsonObject device = device(1);
        device.addProperty("userId", 1);
        device.addProperty("updateAt", System.currentTimeMillis());
        device.addProperty("usingTime", millis);
        // endTime is updateAt plus millis, so paidFor(60000) ends one minute after now.
        device.addProperty("endTime", device.get("updateAt").getAsLong() + millis);
        // A fresh id keeps devicepayId and the DV<id> order number unique among orders.
        int id = server.state().nextId();
        // Gson parses leniently here, accepting the unquoted keys and values; typeUrl needs quotes
        // because of its colon and slashes.
        JsonObject order = new com.google.gson.Gson().fromJson("{devicepayId:" + id + ",orderNo:DV" + id + ",deviceNo:"
                + DEVICE + ",userId:1,status:2,isShouhou:0,payMoney:15.0,typeUrl:'seldevo://shop/1'}", JsonObject.class);
        server.state().devicePays.add(order);
        return order;
    }

    private JsonObject user() {
        // User record 1 is the seed user, and the same id is written as userId on bound devices
        // and orders.
        return server.state().user(1);
    }

    private JsonObject device(int id) {
        return State.find(server.state().devices, "deviceId", id);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume so it is ready for clicks, and
        // setClass changes the caller's intent in place.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T next(Class<T> cls) {
        // Opens the screen the app just started, with the intent the app used, after checking its
        // class.
        return open(cls, started(cls));
    }

    /** The next screen the app started, which must be of that class. */
    private Intent started(Class<?> cls) {
        // Taking the intent removes it from the queue, so each started screen is checked once;
        // with none started the intent is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog showing on top of that screen, or null. */
    private static Dialog dialogOf(Activity screen) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog back, unwrapping each dialog's context through
        // its ContextWrapper bases until it reaches the screen or stops at a non-wrapper, so
        // dialogs built on a wrapped activity context still count; only one still showing is
        // returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context != screen && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static View decor(Object screen) {
        // Null stays null, so find returns null for a missing dialog instead of throwing; anything
        // else must be a Dialog or an Activity.
        return screen == null ? null : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView();
    }

    private static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Passing a StringBuilder as the label makes find append every visible TextView's text,
        // one per line, in tree order; for a null dialog the result is empty.
        find(decor(dialog), TextView.class, text);
        return text.toString();
    }

    private static void click(Object screen, String label) {
        // Clicks the first visible TextView whose text equals the label exactly, Buttons included;
        // with no match find returns null and the click throws.
        find(decor(screen), TextView.class, label).performClick();
    }

    /** The first shown view of that class with that label (any, when null); a StringBuilder gathers all texts. */
    private static View find(View view, Class<?> cls, Object label) {
        // An invisible or gone view hides its whole subtree, so hidden labels are neither read nor
        // clicked.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // In gathering mode a match is never returned, so the walk goes on into the children and
        // collects every text.
        if (cls.isInstance(view) && label instanceof StringBuilder) {
            ((StringBuilder) label).append(((TextView) view).getText()).append('\n');
        } else if (cls.isInstance(view) && (label == null || label.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), cls, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
