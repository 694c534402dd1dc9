/*
 * Robolectric tests that drive the app's user chat, customer-service chat, conversation list,
 * new-message notifications and push receiver, checking shown text, the chat SDK's stored
 * conversations, posted notifications and events on the default EventBus. Each chat test first
 * calls login, which logs the seeded user into the chat, deletes every stored conversation and
 * registers a Posted collector, and the @After method unregisters that collector. Incoming
 * messages come through receive, which delivers a message built as if another account sent it.
 * Outgoing ones go through send, which types into the first EditText of a screen and clicks its
 * first Button.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.HomeIndexActivity;
import com.seldevo.coolcustomer.bean.XGPushBean;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.seldevo.coolcustomer.chat.activity.UserConversationListActivity;
import com.seldevo.coolcustomer.chat.model.UserChatBean;
import com.seldevo.coolcustomer.cool.activity.UserServiceCenterActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Chat with a user and with customer service, the notification, the conversation list, push. */
public class ChatJobsTest extends AppTestBase {
    /**
     * The logged-in user's account: login uses it as both chat user name and password, and receive
     * addresses every incoming message to it.
     */
    private static final String ME = "13800000001";

    /** What the app posts on EventBus: push tokens, push messages, new-message events. */
    public static class Posted {
        /**
         * Kept in arrival order, so tests read events by position: index 0 is the first event
         * posted after registration.
         */
        public final List<Object> events = new ArrayList<>();

        /**
         * EventBus hands each posted object to the onEvent overload whose parameter type matches,
         * so these overloads record push tokens, push message beans and chat notifier events.
         */
        public void onEvent(String token) {
            events.add(token);
        }

        public void onEvent(XGPushBean bean) {
            events.add(bean);
        }

        public void onEvent(EMNotifierEvent event) {
            events.add(event);
        }
    }

    private final Posted posted = new Posted();

    /**
     * The default bus is shared by all tests, and both login and the push test register the
     * collector, so leaving it registered would keep filling a finished test's list.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(posted);
    }

    /** The seeded user logged in, also to the chat (as the login screens do: account = password = user name). */
    private void login() throws Exception {
        loginSeedUser();
        // Account creation fails when the account already exists, and that failure is swallowed so
        // the login below still runs.
        try {
            EMChatManager.getInstance().createAccountOnServer(ME, ME);
        } catch (Exception alreadyThere) {
        }
        // Success, error and progress are all ignored, so the login result itself is never
        // asserted on.
        EMChatManager.getInstance().login(ME, ME, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Deleting every stored conversation makes message and unread counts start from zero, so a
        // check such as getMsgCount() == 2 counts only this test's messages.
        for (String peer : EMChatManager.getInstance().getAllConversations().keySet()) {
            EMChatManager.getInstance().deleteConversation(peer);
        }
        // Registered last, so nothing posted during the setup above is collected and events start
        // with what the test triggers.
        EventBus.getDefault().register(posted);
    }

    /** Another user writes to the logged-in user; info false leaves out the users' profiles. */
    private void receive(String from, String nick, String text, boolean info) throws Exception {
        // Created as an outgoing text to ME, then given another sender through setFrom, so
        // delivering it looks like an incoming message from that account.
        EMMessage m = EMMessage.createTxtSendMessage(text, ME);
        m.setFrom(from);
        if (info) {
            // Hand-built JSON with fromUser and toUser, each holding username and nick; with info
            // false it is left out, and the tests then expect the bare account instead of a nick.
            m.setAttribute("chat_from_user_info", "{\"fromUser\":{\"username\":\"" + from + "\",\"nick\":\"" + nick
                    + "\"},\"toUser\":{\"username\":\"" + ME + "\",\"nick\":\"测试用户\"}}");
        }
        EMChatManager.getInstance().deliverMessage(m);
        // The short idle lets the app's listeners handle the delivery before the caller asserts.
        idleFor(100);
    }

    /**
     * Depth-first pre-order search that checks the view itself before its children and returns
     * null when nothing matches. send depends on this order, taking the first EditText and the
     * first Button in the tree as the message field and the send button.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void send(Activity chat, String text) throws Exception {
        View root = chat.getWindow().getDecorView();
        first(root, EditText.class).setText(text);
        first(root, Button.class).performClick();
        idleFor(100);
    }

    /**
     * Tests read index 0 after several messages and expect the newest content there.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void chatWithUserKeepsAndShowsMessagesBothWays() throws Exception {
        login();
        // The partner's id and nick come in as extras; the nick is what the screen shows before an
        // incoming message.
        UserChatActivity chat = start(UserChatActivity.class, new Intent().putExtra("userId", "u_wang")
                .putExtra("chatType", 1).putExtra("userNick", "小王").putExtra("userAvatar", "files/start.png"));
        send(chat, "你好");
        receive("u_wang", "小王", "在的", true);

        String shown = screenText(chat);
        assertTrue(shown, shown.contains("测试用户：你好"));
        assertTrue(shown, shown.contains("小王：在的"));
        EMConversation conversation = EMChatManager.getInstance().getConversation("u_wang");
        assertEquals(2, conversation.getMsgCount());
        assertEquals("read while open", 0, conversation.getUnreadMsgCount());
        // Index 0 is the message sent from the screen, so the profile attribute the screen
        // attached has the logged-in nick as fromUser and the partner as toUser.
        UserChatBean users = new Gson().fromJson(conversation.getAllMessages().get(0)
                .getStringAttribute("chat_from_user_info"), UserChatBean.class);
        assertEquals("测试用户", users.getFromUser().getNick());
        assertEquals("小王", users.getToUser().getNick());
        // The chat is in the foreground, so the incoming message counts as read and no
        // notification is posted.
        assertTrue("no notification while the chat is shown", notifications().isEmpty());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void onlineServiceOpensTheCustomerServiceChat() throws Exception {
        login();
        UserServiceCenterActivity center = start(UserServiceCenterActivity.class);
        center.findViewById(R.id.mLinearServiceOnline).performClick();
        UserChatActivity chat = follow(UserChatActivity.class);
        send(chat, "订单没到");
        // The sender is the account from the customer_service_id resource with nick x; the test
        // expects 客服 on screen and both messages stored in the conversation looked up as kefu.
        receive(app.getString(R.string.customer_service_id), "x", "马上查", true);

        String shown = screenText(chat);
        assertTrue(shown, shown.contains("测试用户：订单没到"));
        assertTrue(shown, shown.contains("客服：马上查"));
        assertEquals(2, EMChatManager.getInstance().getConversation("kefu").getMsgCount());

        chat.onBackPressed(); // the chat's profile provider outlives it
        receive("u_jia", "阿甲", "第一条", true);
        receive("u_yi", "阿乙", "第二条", true);
        // The list opened after the chat was left shows the newest message, 第二条, so messages
        // delivered after the chat closed are still stored and listed.
        assertTrue(screenText(start(UserConversationListActivity.class)).contains("第二条"));
    }

    @Test
    public void newMessageNotifiesOpensChatForOneSenderAndListForSeveral() throws Exception {
        login();
        receive("u_li", "小李", "在吗", true);
        // With one unread sender, the ticker shows nick and text, and the tap opens that sender's
        // chat with the id and nick taken from the profile attribute.
        Notification n = notifications().get(0);
        assertEquals("小李：在吗", n.tickerText.toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UserChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u_li", open.getStringExtra("userId"));
        assertEquals("小李", open.getStringExtra("userNick"));
        // Nothing earlier was collected, because login registered after its setup, so the first
        // event on the bus is the new-message event.
        assertTrue(posted.events.get(0) instanceof EMNotifierEvent);

        receive("u_zhao", "小赵", "hi", true);
        // Once a second sender has unread messages, the same notification's tap opens the
        // conversation list instead.
        Intent several = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(UserConversationListActivity.class.getName(), several.getComponent().getClassName());

        // without the users' profiles: the sender's account is shown, the tap opens the app
        receive("u_qian", null, "喂", false);
        n = notifications().get(0);
        assertEquals("u_qian：喂", n.tickerText.toString());
        // Without a profile there is no nick for a chat intent, and the tap is expected to be a
        // plain ACTION_MAIN launch.
        assertEquals(Intent.ACTION_MAIN, shadowOf(n.contentIntent).getSavedIntent().getAction());

        // the tap on the first one: the chat shows the message, read; a screen coming up clears the notification
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class, open).setup().get();
        // Building the chat from the saved intent stands for tapping the first notification; the
        // screen coming up marks u_li read and removes every notification.
        assertTrue(screenText(chat).contains("小李：在吗"));
        assertEquals(0, EMChatManager.getInstance().getConversation("u_li").getUnreadMsgCount());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void conversationListShowsOpensAndDeletes() throws Exception {
        login();
        receive("u_jia", "阿甲", "第一条", true);
        receive("u_yi", null, "第二条", false);
        UserConversationListActivity list = start(UserConversationListActivity.class);
        String shown = screenText(list);
        // Each row shows the peer's account rather than the nick, with the message count in
        // brackets and the last message on the next line.
        assertTrue(shown, shown.contains("u_jia (1)\n第一条"));
        // u_yi's message arrived after u_jia's, and the later conversation is listed first.
        assertTrue(shown, shown.indexOf("第二条") < shown.indexOf("第一条"));
        receive("u_jia", "阿甲", "第三条", true);
        assertTrue(screenText(list).contains("u_jia (2)\n第三条"));

        ListView rows = first(list.getWindow().getDecorView(), ListView.class);
        // Row 0 is u_jia here because its third message is now the newest.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("u_jia", open.getStringExtra("userId"));
        assertEquals("阿甲", open.getStringExtra("userNick"));
        // a conversation without profiles still opens, by account only
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        open = shadowOf(app).getNextStartedActivity();
        assertEquals("u_yi", open.getStringExtra("userId"));
        assertFalse(open.hasExtra("userNick"));

        // Long-pressing row 1, u_yi, opens a confirmation dialog.
        rows.getChildAt(1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Buttons are reached through the parent of the dialog's first Button, and the confirm
        // button 确定 is expected at child index 2 of that bar.
        ViewGroup buttons = (ViewGroup) first(dialog.getWindow().getDecorView(), Button.class).getParent();
        assertEquals("确定", ((Button) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(2).performClick();
        idleFor(100);
        // Confirming deletes the conversation from the chat SDK's store as well as its row.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("u_yi"));
        assertFalse(screenText(list).contains("第二条"));
    }

    @Test
    public void chatScreenStaysOneForItsPartner() throws Exception {
        login();
        ActivityController<UserChatActivity> chat = Robolectric.buildActivity(UserChatActivity.class,
                new Intent(app, UserChatActivity.class).putExtra("userId", "u_sun")).setup();
        // A new intent for the same partner keeps the screen; one for another partner finishes it
        // and starts a chat screen for that partner.
        chat.newIntent(new Intent(app, UserChatActivity.class).putExtra("userId", "u_sun"));
        assertFalse(chat.get().isFinishing());
        chat.newIntent(new Intent(app, UserChatActivity.class).putExtra("userId", "u_zhou"));
        assertTrue(chat.get().isFinishing());
        assertEquals("u_zhou", shadowOf(app).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void pushRegistersPostsTokenAndMessagesAndReportsResults() throws Exception {
        loginSeedUser();
        // Registered by hand because this test logs in to the app only, without the chat login
        // that login() adds.
        EventBus.getDefault().register(posted);
        start(HomeIndexActivity.class);
        // Starting the home screen sets off push registration, and the first collected event is
        // expected to be the token string.
        idleUntil("token posted", () -> !posted.events.isEmpty());
        String token = (String) posted.events.get(0);
        assertFalse(token.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("coolcustomer").toString().contains("注册成功，设备token为：" + token));

        // Aimed at the app's own package with the push message action, the broadcast is expected
        // to reach the bus as an XGPushBean carrying the same content.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "您的账号在别处登录"));
        idleUntil("push posted", () -> posted.events.size() > 1);
        assertEquals("您的账号在别处登录", ((XGPushBean) posted.events.get(1)).getContent());

        // Each content is 活动 plus its type value, and the logs expected below end in 活动5 for shown
        // and 活动6 for clicked.
        for (int type : new int[]{XGPushBaseReceiver.TYPE_SHOWED, XGPushBaseReceiver.TYPE_CLICKED}) {
            app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                    .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "活动" + type));
        }
        idleFor(100);
        String log = ShadowLog.getLogsForTag("coolcustomer").toString();
        assertTrue(log, log.contains("onNotifactionShowedResult：活动5"));
        assertTrue(log, log.contains("onNotifactionClickedResult：活动6"));
    }
}
