/*
 * Runs the account screens end to end under Robolectric against the StubServer's account data,
 * typing into fields, clicking buttons and dialog entries, and waiting for toasts, finished
 * screens or server state. Server data is read and changed directly through the live JsonObjects
 * in server.state(), while the phone's IMEI, saved LitePal rows and shared preferences set the
 * scene for each case. Screens are built by this class's own start, kept in its own list and
 * destroyed after each test, so their EventBus subscriptions do not reach later tests. Waiting is
 * done by until, which advances the main looper's clock so delayed messages also run.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.HomeIndexActivity;
import com.seldevo.coolcustomer.activity.SplashActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.PrivacyBean;
import com.seldevo.coolcustomer.bean.index.StartInfoVo;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.cool.activity.*;
import com.seldevo.coolcustomer.utils.MD5Utils;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Account: start, login, QQ binding, registering, passwords, profile, privacy PIN, logout and forced logout. */
public class AccountJobsTest extends AppTestBase {
    /**
     * The seeded user's phone number, which is also its user name on the server.
     */
    private static final String PHONE = "13800000001";
    /**
     * This class's own list of started screens, separate from the base class's one.
     */
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    @Test
    public void startOffersNewVersionThenLogsSavedUserInAgain() throws Exception {
        savedUser();
        // Logs out of the chat service first so the wait below sees the login made by this start.
        EMChatManager.getInstance().logout();
        // Raising the server's version number makes the start screen show the update dialog, whose
        // text is checked next.
        server.state().version.addProperty("versionNo", 99);
        start(SplashActivity.class);
        until("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(dialog()).contains("发现新版本：v3.3.1"));
        // Cancelling the update lets the start go on to log the saved user in again.
        click(dialog(), "取消");
        until("chat login", () -> PHONE.equals(EMChatManager.getInstance().getCurrentUser()));
        follow(HomeIndexActivity.class);
        // The login sent the phone's IMEI, which the server stored as the login mark.
        assertEquals("860000000000001", user(PHONE).get("signLoginMark").getAsString());
        // The start image answer was saved locally with LitePal.
        assertEquals("files/start.png", DataSupport.findLast(StartInfoVo.class).getImgUrl());

        // no newer version; the password was changed elsewhere: the saved one is refused, the login screen opens
        server.state().version.addProperty("versionNo", 58);
        // The server compares against this MD5 hash, so the saved password no longer matches.
        user(PHONE).addProperty("userPwd", MD5Utils.MD5("654321"));
        imei(null); // a phone that gives no device id
        // Empties the started-activity queue so follow below sees only what this second start
        // opens.
        drainStarted();
        start(SplashActivity.class);
        // peek waits without taking the intent, leaving it for follow.
        until("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        follow(UserLoginActivity.class);
    }

    @Test
    public void logInOnBothLoginScreens() throws Exception {
        imei("860000000000001");
        HomeIndexActivity home = start(HomeIndexActivity.class);
        // A wrong password first: the screen stays open with the refusal toast.
        Activity login = logIn(UserPersonCenterLoginActivity.class, PHONE, "111111");
        toast("用户名或密码错误");
        type(login, R.id.et_user_login_pwd, "123456");
        click(login, R.id.btn_user_center_doLogin);
        // A successful login finishes the login screen.
        until("login", () -> login.isFinishing());
        // The home screen started before the login shows the nick of the user now logged in.
        assertEquals("测试用户", text(home.findViewById(R.id.tv_center_nick)));
        assertEquals(PHONE, DataSupport.findLast(UserInfoVo.class).getUserName());

        // An empty password is refused with the missing-password toast.
        Activity other = logIn(UserLoginActivity.class, PHONE, "");
        toast("请输入密码");
        type(other, R.id.et_user_login_pwd, "123456");
        click(other, R.id.btn_user_center_doLogin);
        until("home", () -> other.isFinishing());
        // This login screen opens the home screen once it finishes.
        follow(HomeIndexActivity.class);

        imei(null); // a phone that gives no device id
        // Logging in still works when the phone gives no device id.
        logInFromPersonCentre();
    }

    @Test
    public void qqSignInFailsButQqRegistrationBindsAndUnbinds() throws Exception {
        click(start(UserLoginActivity.class), R.id.tiv_user_oauth_qq);
        // The toast is already there after the click's idle, with no wait.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // Registration through QQ gets the QQ openid as an extra; the server binds it to the new
        // user.
        Activity auth = start(AuthRegisticActivity.class, new Intent().putExtra("openid", "qq-open-1"));
        askCode(auth, "13900000005");
        fill(auth, code("13900000005"), "abcdef");
        until("registered", () -> auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("qq-open-1", user("13900000005").get("openId_QQ").getAsString());

        Activity login = logIn(UserLoginActivity.class, "13900000005", "abcdef");
        until("login", () -> login.isFinishing());
        Activity binding = start(UserAuthActivity.class);
        // Waits for the binding list to load: QQ shows as bound, the wx button as not bound.
        until("list", () -> "取消绑定".equals(text(binding.findViewById(R.id.btn_auth_qq))));
        assertEquals("绑定", text(binding.findViewById(R.id.btn_auth_wx)));
        // Clicking the bound QQ button unbinds it; the server then drops the openid field.
        click(binding, R.id.btn_auth_qq);
        toast("解绑成功");
        until("list again", () -> "绑定".equals(text(binding.findViewById(R.id.btn_auth_qq))));
        assertFalse(user("13900000005").has("openId_QQ"));
    }

    @Test
    public void registerByPhoneThenLogIn() throws Exception {
        Activity form = start(UserRegisterActivity.class);
        askCode(form, PHONE);
        // A number already registered is refused when asking for a code.
        toast("该手机号已注册");
        askCode(form, "13900000006");
        toast("验证码已发送");
        type(form, R.id.et_user_register_nickname, "新用户");
        fill(form, "1", "abcdef");
        // Without both agreement boxes checked the form is refused.
        toast("同意用户协议才能注册");
        ((Checkable) form.findViewById(R.id.cb_user_register_protocol)).setChecked(true);
        ((Checkable) form.findViewById(R.id.acb_user_register_protocol)).setChecked(true);
        fill(form, "1", "abcdef");
        // A wrong code is refused; the code the server sent then passes.
        toast("验证码错误");
        fill(form, code("13900000006"), "abcdef");
        toast("注册成功");
        // The server stored the nickname typed into the form.
        assertEquals("新用户", user("13900000006").get("userNick").getAsString());
        Activity login = logIn(UserLoginActivity.class, "13900000006", "abcdef");
        until("login", () -> login.isFinishing());
    }

    @Test
    public void resetForgottenPasswordThenChangeIt() throws Exception {
        Activity reset = start(UserForgetPwdActivity.class);
        askCode(reset, "13900000009");
        // Asking for a reset code needs a registered number.
        toast("该手机号未注册");
        askCode(reset, PHONE);
        toast("验证码已发送");
        fill(reset, code(PHONE), "newpass1");
        toast("密码修改成功");
        // The old password no longer works after the reset.
        logIn(UserLoginActivity.class, PHONE, "123456");
        toast("用户名或密码错误");
        Activity login = logIn(UserLoginActivity.class, PHONE, "newpass1");
        until("login", () -> login.isFinishing());

        Activity change = start(UserModifyPwdActivity.class);
        click(change, R.id.btn_user_register_getIdCode);
        // The change screen asks for a code for the logged-in user's number, with no number typed.
        until("code", () -> code(PHONE) != null);
        fill(change, code(PHONE), "newpass2");
        toast("密码修改成功");
        // The server keeps the MD5 hash of the new password.
        assertEquals(MD5Utils.MD5("newpass2"), user(PHONE).get("userPwd").getAsString());
    }

    @Test
    public void editProfileWithNewAvatar() throws Exception {
        loginSeedUser();
        Activity edit = start(UserModifyInfoActivity.class);
        // A user with no age shows 0 in the age field.
        assertEquals("0", ((TextView) edit.findViewById(R.id.mPersonUpdateAgeEt)).getText().toString()); // no age yet
        // An empty age is refused on save.
        type(edit, R.id.mPersonUpdateAgeEt, "");
        click(edit, R.id.mPersonUpdateConfirmBtn);
        toast("年龄不能为空！");
        type(edit, R.id.mPersonUpdateAgeEt, "30");
        click(edit, R.id.modifyNickNameLayout);
        // Nickname and sex are set through dialogs shown by the edit screen.
        type(dialog(), R.id.et_modify_nick_name, "新昵称");
        click(dialog(), R.id.btn_modify_nick_name_confirm);
        click(edit, R.id.mLinearUpdatePersonSex);
        click(dialog(), "女");
        click(edit, R.id.mLinearPersonAvatar);
        click(dialog(), "选择相册");
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "photo.png"));
        // The album choice starts an activity for a result; answering it with the photo's URI
        // starts the crop, which must get that same URI.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The crop answers with an 8x8 bitmap in the "data" extra, which is uploaded as the new
        // avatar on save.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        click(edit, R.id.mPersonUpdateConfirmBtn);
        until("saved", () -> edit.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = user(PHONE);
        assertEquals("新昵称", DataSupport.findLast(UserInfoVo.class).getUserNick());
        assertEquals(30, user.get("userAge").getAsInt());
        // Picking the female entry is stored as sex 1.
        assertEquals(1, user.get("userSex").getAsInt());
        String avatar = user.get("userAvatar").getAsString();
        assertEquals(avatar, BaseApplication.user.getUserAvatar());
        // The uploaded image is held by the server under the avatar value without its first six
        // characters.
        assertTrue(server.state().served.get(avatar.substring(6)).length > 0);
    }

    @Test
    public void privacyPinIsSetCheckedAtStartAndRemoved() throws Exception {
        savedUser();
        // Sets the in-memory user back from the saved row, as after a login.
        BaseApplication.user = DataSupport.findLast(UserInfoVo.class);
        click(start(UserSettingCenterActivity.class), R.id.tb_privacy_pwd);
        Activity open = follow(UserPrivacyPwdOpenActivity.class);
        // A confirmation that differs from the first PIN is refused with a mismatch toast.
        pin(open, "1234", "4321");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        pin(open, "1234", "1234");
        // Matching PINs are saved in a LitePal PrivacyBean.
        assertEquals("1234", DataSupport.findLast(PrivacyBean.class).getPrivacyPwd());

        start(SplashActivity.class);
        // With a PIN saved, the start opens the PIN check screen next.
        until("pin check", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity check = follow(UserPrivacyPwdCheckActivity.class);
        pin(check, "0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        pin(check, "1234");
        // The right PIN finishes the check screen and opens home.
        until("home", () -> check.isFinishing());
        follow(HomeIndexActivity.class);

        pin(start(UserPrivacyPwdCloseActivity.class), "1234");
        assertEquals("隐私密码已取消", ShadowToast.getTextOfLatestToast());
        // Removing the PIN deletes its saved row.
        assertNull(DataSupport.findLast(PrivacyBean.class));

        PrivacyBean nobodys = new PrivacyBean(); // set while nobody was logged in: not this user's
        nobodys.setPrivacyPwd("1234");
        nobodys.save();
        // Destroys the screens now and clears the list so the @After run does not destroy them a
        // second time.
        destroyScreens(); // the first start screen hears no version answer any more
        shown.clear();
        start(SplashActivity.class);
        until("home", () -> shadowOf(app).peekNextStartedActivity() != null);
        // A PIN saved with no user logged in is skipped and the start goes straight home.
        follow(HomeIndexActivity.class);
    }

    @Test
    public void logOutAndForcedLogoutByPush() throws Exception {
        // this phone logs in from the person centre: the home screen sends its push token (ISLOGOUT)
        imei("860000000000001");
        HomeIndexActivity home = start(HomeIndexActivity.class);
        logInFromPersonCentre();
        // The token is posted after login; no push has gone out yet.
        until("push token posted", () -> user(PHONE).has("pushToken"));
        assertTrue(server.state().pushes.isEmpty());
        // the same account logs in on another phone: the server pushes to this one
        imei("860000000000002");
        // The second login from another IMEI makes the server record a push carrying the first
        // phone's token.
        logInFromPersonCentre();
        until("push", () -> !server.state().pushes.isEmpty());
        JsonObject push = server.state().pushes.get(0);
        assertEquals(user(PHONE).get("pushToken"), push.get("token"));
        // Drops the screens the logins opened so follow below sees the login screen opened by the
        // forced logout.
        drainStarted();
        // Makes the home screen the top of the running task before the push is delivered.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Delivers the pushed content as the push SDK's message broadcast, limited to this app's
        // package.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, push.get("content").getAsString()));
        until("dialog", () -> text(dialog()).contains("其他设备登录"));
        click(dialog(), "确定");
        // Confirming the dialog opens the login screen and clears the user in memory and in
        // LitePal.
        follow(UserPersonCenterLoginActivity.class);
        assertNull(BaseApplication.user);
        assertNull(DataSupport.findLast(UserInfoVo.class));

        logInFromPersonCentre();
        Activity settings = start(UserSettingCenterActivity.class);
        // The settings screen's logout asks for confirmation in a dialog.
        click(settings, R.id.mLinearSettingBack);
        click(dialog(), "确定");
        // The server clears login mark and push token on logout.
        until("login mark cleared", () -> !user(PHONE).has("signLoginMark") && !user(PHONE).has("pushToken"));
        assertNull(BaseApplication.user);
        assertNull(DataSupport.findLast(UserInfoVo.class));
        // The chat service is logged out too, and settings finishes with RESULT_OK.
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    // ---- helpers

    /** As the base's, but the screens are destroyed after the test (their EventBus subscriptions end). */
    @Override
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Unlike the base's start, sets no running task and never destroys finished screens on its
        // own; each screen lives until destroyScreens.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(app, cls));
        shown.add(controller);
        return controller.setup().get();
    }

    @Override
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Goes through this class's start, so the followed screen joins this class's list.
        return start(cls, intent);
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : shown) {
            controller.destroy();
        }
    }

    /** The seeded user saved on the phone by an earlier run (not the first one). */
    private void savedUser() {
        imei("860000000000001");
        // Saves the seeded user with LitePal, then clears the in-memory user so only the saved
        // copy remains.
        loginSeedUser();
        BaseApplication.user = null;
        // Sets isFirstIn to false in the "data" preferences, as an earlier run leaves it.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
    }

    /**
     * Returns without waiting; callers wait for a toast or for the screen to finish.
     */
    private Activity logIn(Class<? extends Activity> screen, String phone, String password) {
        Activity login = start(screen);
        type(login, R.id.et_user_login_username, phone);
        type(login, R.id.et_user_login_pwd, password);
        click(login, R.id.btn_user_center_doLogin);
        return login;
    }

    private void logInFromPersonCentre() throws Exception {
        Activity login = logIn(UserPersonCenterLoginActivity.class, PHONE, "123456");
        until("login", () -> login.isFinishing());
    }

    private void askCode(Activity form, String phone) {
        type(form, R.id.et_user_register_tel, phone);
        click(form, R.id.btn_user_register_getIdCode);
    }

    private void fill(Activity form, String code, String password) {
        type(form, R.id.et_user_register_idCode, code);
        type(form, R.id.et_user_register_pwd, password);
        click(form, R.id.btn_user_register_confirm);
    }

    /**
     * Each string is typed into the PIN view in turn, such as once for entry and once for
     * confirmation.
     */
    private void pin(Activity screen, String... pins) {
        for (String pin : pins) {
            type(screen, R.id.piv_privacy_pwd, pin);
        }
    }

    /**
     * getNextStartedActivity takes one intent per call, so the loop empties the queue.
     */
    private void drainStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened earlier
        }
    }

    private void imei(String imei) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    private String code(String phone) throws Exception {
        // Waits until the server has recorded a code for this number.
        until("sms code", () -> server.state().smsCodes.containsKey(phone));
        return server.state().smsCodes.get(phone);
    }

    /**
     * Returns the server's own object, so addProperty on it changes the server's data; null when
     * no user has that name.
     */
    private JsonObject user(String phone) {
        for (JsonObject user : server.state().users) {
            if (user.get("userName").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Runs the main looper, its clock going on (delayed messages), until the check holds. */
    private void until(String what, Check check) throws Exception {
        // Checks before each idle, so a condition already true returns at once; each round moves
        // the looper clock on by 100 ms so delayed messages fire, and the wait fails after 15 s.
        for (long end = System.currentTimeMillis() + 15000; !check.done(); Thread.sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void toast(String text) throws Exception {
        until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so a later wait for the same text needs a new toast.
        ShadowToast.reset();
    }

    private static View dialog() {
        // Idles first so a dialog posted by the last step is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(Object screen, int id, String text) {
        ((TextView) find(screen, id)).setText(text);
        // Idles so anything the change posted to the main looper runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Object screen, int id) {
        find(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Object screen, int id) {
        // Searches from an activity's decor view, or from the given view, such as a dialog's decor
        // view.
        return (screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen).findViewById(id);
    }

    /** The texts of a view and the views in it, one line each. */
    private static String text(View view) {
        // Depth-first, with the view's own text first; a line break goes before each child's text
        // once anything has been collected.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text.length() > 0 ? "\n" : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Clicks the shown view (in a dialog) with that text. */
    private static void click(View root, String label) {
        View view = withText(root, label);
        assertNotNull("nothing shows " + label, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String label) {
        // isShown requires the view and all its parents to be visible, so hidden views with the
        // same text are skipped; the first match in depth-first order wins.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
