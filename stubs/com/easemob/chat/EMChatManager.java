// Stands in for the EaseMob chat SDK's EMChatManager: an in-process chat server and client (accounts, login,
// conversations per peer, sending, delivery to the logged-in user's listeners). Callbacks run on the main looper.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    /** 错误码：用户名或密码错误 */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** 错误码：用户已存在 */
    public static final int USER_ALREADY_EXISTS = -1015;

    private static final EMChatManager instance = new EMChatManager();

    // the server side: password per account, and each account's conversations per peer
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    final List<EMEventListener> listeners = new ArrayList<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
        }
        accounts.put(username, password);
    }

    public synchronized void login(String username, String password, final EMCallBack callBack) {
        if (password != null && password.equals(accounts.get(username))) {
            currentUser = username;
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(INVALID_PASSWORD_USERNAME, "invalid username or password");
                }
            });
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** 当前用户与 username 的会话，没有时新建 */
    public synchronized EMConversation getConversation(String username) {
        return conversation(mine(), username);
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(mine());
    }

    public synchronized boolean deleteConversation(String username) {
        return mine().remove(username) != null;
    }

    /** 有未读消息的会话的对方用户名 */
    public synchronized List<String> getConversationsUnread() {
        List<String> names = new ArrayList<>();
        for (EMConversation conversation : mine().values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                names.add(conversation.getUserName());
            }
        }
        return names;
    }

    public void sendMessage(EMMessage message, final EMCallBack callBack) {
        synchronized (this) {
            mine();
        }
        deliverMessage(message);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * The server's delivery: the message is kept in its sender's conversation with the receiver, and a received,
     * unread copy in the receiver's conversation with the sender; when the receiver is the logged-in user, the
     * listeners get EventNewMessage. A test delivers a message to the logged-in user by calling this with a message
     * made by createTxtSendMessage(text, loggedInUser) and then setFrom(otherUser).
     */
    public void deliverMessage(EMMessage message) {
        final EMMessage received = message.receivedCopy();
        final List<EMEventListener> targets;
        synchronized (this) {
            conversation(store(message.from), message.to).addMessage(message);
            conversation(store(message.to), message.from).addMessage(received);
            if (!message.to.equals(currentUser)) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        post(new Runnable() {
            @Override
            public void run() {
                EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, received);
                for (EMEventListener listener : targets) {
                    listener.onEvent(event);
                }
            }
        });
    }

    private Map<String, EMConversation> mine() {
        if (currentUser == null) {
            throw new IllegalStateException("not logged in");
        }
        return store(currentUser);
    }

    private Map<String, EMConversation> store(String owner) {
        Map<String, EMConversation> store = conversations.get(owner);
        if (store == null) {
            store = new HashMap<>();
            conversations.put(owner, store);
        }
        return store;
    }

    private static EMConversation conversation(Map<String, EMConversation> store, String peer) {
        EMConversation conversation = store.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            store.put(peer, conversation);
        }
        return conversation;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
