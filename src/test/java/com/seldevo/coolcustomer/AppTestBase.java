package com.seldevo.coolcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.http.HostSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import server.StubServer;

/** Runs the app's screens under Robolectric against the stand-in server on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    public interface Check {
        boolean done() throws Exception;
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HostSetting.PROPERTY, "127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // screens left alive would go on answering events on the (static) EventBus in later tests
        for (ActivityController<?> controller : shown) {
            controller.destroy();
        }
        BaseApplication.user = null;
        server.stop();
        System.clearProperty(HostSetting.PROPERTY);
    }

    /** The state after the seeded user (13800000001 / 123456) logged in: BaseApplication.user, kept with LitePal. */
    protected UserInfoVo loginSeedUser() {
        UserInfoVo user = new Gson().fromJson(server.state().users.get(0), UserInfoVo.class);
        user.save();
        BaseApplication.user = user;
        return user;
    }

    /** Lets the main looper run (answers arrive on it) until the check holds; fails after 30 s. */
    protected void idleUntil(String what, Check check) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            destroyFinished();
            synchronized (server.state()) { // the server changes its state only while holding it
                if (check.done()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run for a while, including delayed messages due in that time. */
    protected void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            destroyFinished();
            Thread.sleep(20);
        }
    }

    /** Creates and shows the screen, which becomes the top of the task; it is destroyed once finished or after the test. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        destroyFinished();
        intent.setClass(app, cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        shown.add(controller);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return controller.setup().get();
    }

    /** Destroys the screens that called finish(), as Android does. */
    private void destroyFinished() {
        for (Iterator<ActivityController<?>> it = shown.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The next activity the app started (from any screen), which must be of the given class, created and shown. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Every text shown on the screen (visible TextViews, buttons and edits), one line each. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
