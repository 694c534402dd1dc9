/*
 * Hosts a single chat screen. initView reads the peer's id, nick, avatar and chat type, saves them
 * to the chatUserInfo preferences, adds a ChatFragment and registers a profile provider on the
 * shared EaseUI instance. The provider then answers user lookups: the logged-in user's own name
 * gets their own data, and any other name gets the saved peer data. onNewIntent keeps one chat
 * screen by restarting when a different peer is asked for, and back presses go to the fragment.
 */
package com.seldevo.coolcustomer.chat.activity;

import android.content.Intent;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.chat.fragment.ChatFragment;
import com.seldevo.coolcustomer.utils.FragmentUtils;
import com.seldevo.coolcustomer.utils.SharedPreferencesUtils;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

public class UserChatActivity extends BaseActivity {
    /**
     * Bundle keys that callers, such as the conversation list, use to pass the peer's nick and
     * avatar.
     */
    public static final String CHAT_USER_NICK = "userNick";
    public static final String CHAT_USER_AVATAR = "userAvatar";
    private String toChatUserName;
    private ChatFragment chatFragment;
    private int chatType;
    private SharedPreferencesUtils preferencesUtils;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_chat);
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        // The peer's nick and avatar are saved before the provider is registered, because the
        // provider reads them back from these preferences and not from fields.
        preferencesUtils = new SharedPreferencesUtils(this, "chatUserInfo");
        toChatUserName = getString("userId", "");
        String toChatUserNick = getString(CHAT_USER_NICK, "");
        String toChatUserAvatar = getString(CHAT_USER_AVATAR, "");
        // Falls back to 1 when nothing is found under chat_type. The value 4 switches the provider
        // to the service nick.
        chatType = getInt("chat_type", 1);
        preferencesUtils.saveInt("chatType", chatType);
        preferencesUtils.saveString("toChatUserName", toChatUserName);
        preferencesUtils.saveString("toChatUserNick", toChatUserNick);
        preferencesUtils.saveString("toChatUserAvatar", toChatUserAvatar);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getBundle());
        // Registered on the shared EaseUI instance and not on the fragment, so lookups made
        // through EaseUI reach this activity's provider.
        EaseUI.getInstance().setUserProfileProvider(new MyEaseUserProfileProvider());

        FragmentUtils.addFragment(this, chatFragment, R.id.fl_user_chat_parent);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatFragment = null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A null or different userId makes equals false, so this screen closes and the new intent
        // starts a fresh one. Only the same peer reuses this instance.
        if (toChatUserName.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to the fragment's own back handling.
        chatFragment.onBackPressed();
    }

    class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {

        @Override
        public EaseUser getUser(String username) {
            EaseUser easeUser = new EaseUser(username);
            // Names must match exactly. The logged-in user gets their nick, and their avatar path
            // is prefixed with a fixed server base to make a full URL.
            if (username.equals(BaseApplication.user.getUserName())) {
                easeUser.setNick(BaseApplication.user.getUserNick());
                easeUser.setAvatar("http://203.0.113.10/" + BaseApplication.user.getUserAvatar());
            } else {
                // chat type 4 is the customer service chat
                if (chatType == 4) {
                    // No avatar is set for the service peer.
                    easeUser.setNick(getResourceString(R.string.nick_service));
                } else {
                    // Every name other than the user's own gets this same saved peer data.
                    easeUser.setNick(preferencesUtils.getString("toChatUserNick"));
                    easeUser.setAvatar(preferencesUtils.getString("toChatUserAvatar"));
                }

            }

            return easeUser;
        }
    }
}
