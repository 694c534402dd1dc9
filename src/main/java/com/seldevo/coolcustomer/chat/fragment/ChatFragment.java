/*
 * Registers itself as the chat screen's listener so that, before each outgoing message is sent, it
 * stamps the message with JSON descriptions of both participants. Registering in onCreate is what
 * makes onSetMessageAttributes run at all.
 */
package com.seldevo.coolcustomer.chat.fragment;

import android.os.Bundle;

import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天界面(UserChatActivity 使用),参数:userId 对方账号、chatType、userNick/userAvatar 对方资料。
 * Every sent message carries both users' profiles: "chat_from_user_info" ({fromUser, toUser}, read
 * by the conversation list and the push handler) and "fromUserInfo" (the sender, read by the
 * notifier).
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChatFragmentListener(this);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        EaseUser fromUser = new EaseUser(BaseApplication.user.getUserName());
        fromUser.setNick(BaseApplication.user.getUserNick());
        // The logged-in user's avatar is stored as a relative path, so it is prefixed with the
        // image host here, while the peer's avatar is taken from the fragment arguments as given.
        fromUser.setAvatar("http://203.0.113.10/" + BaseApplication.user.getUserAvatar());
        EaseUser toUser = new EaseUser(toChatUsername);
        toUser.setNick(fragmentArgs.getString(UserChatActivity.CHAT_USER_NICK));
        toUser.setAvatar(fragmentArgs.getString(UserChatActivity.CHAT_USER_AVATAR));

        // Gson turns this map into an object with fromUser and toUser keys, which is the shape
        // UserChatBean reads back.
        Map<String, EaseUser> chatUsers = new HashMap<>();
        chatUsers.put("fromUser", fromUser);
        chatUsers.put("toUser", toUser);
        Gson gson = new Gson();
        message.setAttribute("chat_from_user_info", gson.toJson(chatUsers));
        message.setAttribute("fromUserInfo", gson.toJson(fromUser));
    }
}
