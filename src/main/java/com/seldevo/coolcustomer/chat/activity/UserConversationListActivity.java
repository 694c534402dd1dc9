/*
 * Shows the list of chat conversations and wires two gestures: a tap opens UserChatActivity for
 * that peer, and a long press offers to delete the conversation. On a tap, the peer's nick and
 * avatar come from a JSON attribute on the conversation's last message. If that lookup fails, the
 * chat still opens with only the peer id and type.
 */
package com.seldevo.coolcustomer.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.chat.fragment.ConversationListFragment;
import com.seldevo.coolcustomer.chat.model.UserChatBean;
import com.seldevo.coolcustomer.utils.FragmentUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;

public class UserConversationListActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_conversation_list);
    }

    @Override
    protected void initView() {
        // Declared final so the long-click listener can call refresh on it after a deletion.
        final ConversationListFragment conversationListFragment = new ConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", conversation.getUserName());
                    bundle.putInt("chatType", 1);
                    // The last message carries both sides' profiles as JSON under
                    // chat_from_user_info, and Gson maps it to UserChatBean. A null string parses
                    // to null, which then fails with a NullPointerException and ends up in the
                    // catch below.
                    String userInfoStr = conversation.getLastMessage().getStringAttribute("chat_from_user_info");
                    UserChatBean chatBean = new Gson().fromJson(userInfoStr, UserChatBean.class);
                    EaseUser otherUser;
                    // The side whose username equals the conversation's username is the peer. For
                    // example, a conversation with u2 and a toUser of u2 picks toUser; any other
                    // case takes fromUser.
                    if (conversation.getUserName().equals(chatBean.getToUser().getUsername())) {
                        otherUser = chatBean.getToUser();
                    } else {
                        otherUser = chatBean.getFromUser();
                    }
                    bundle.putString(UserChatActivity.CHAT_USER_NICK, otherUser.getNick());
                    bundle.putString(UserChatActivity.CHAT_USER_AVATAR, otherUser.getAvatar());

                    startActivity(UserChatActivity.class, bundle);
                }catch (NullPointerException | EaseMobException e){
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", conversation.getUserName());
                    bundle.putInt("chatType", 1);
                    startActivity(UserChatActivity.class, bundle);
                }
            }
        });

        conversationListFragment.setConversationListItemLongClickListener(new EaseConversationListFragment.EaseConversationListItemLongClickListener() {
            @Override
            public void onListItemLongClicked(EMConversation conversation) {
                // The dialog's title reads "Action" and its message "Delete conversation". The
                // listener passed in deletes the conversation by peer name and refreshes the list
                // so the row disappears.
                showAlertDialog("操作", "删除会话", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EMChatManager.getInstance().deleteConversation(conversation.getUserName());
                        conversationListFragment.refresh();
                    }
                });
            }
        });

        FragmentUtils.addFragment(this, conversationListFragment, R.id.fl_conversation_list_parent);
    }

    @Override
    protected void initData() {

    }
}
