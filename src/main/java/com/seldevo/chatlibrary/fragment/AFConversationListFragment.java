/*
 * Conversation list screen that, while resumed, records its activity as foreground in EaseUI and
 * listens for chat events. On each new message it refreshes the list and plays the notifier's tone
 * or vibration.
 */
package com.seldevo.chatlibrary.fragment;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.ui.EaseConversationListFragment;

public class AFConversationListFragment extends EaseConversationListFragment implements EMEventListener {

    @Override
    public void onResume() {
        super.onResume();
        //记录打开的activity
        EaseUI.getInstance().pushActivity(getActivity());
        //监听消息通知
        EMChatManager.getInstance().registerEventListener(this);
    }

    @Override
    public void onPause() {
        // Mirrors onResume; once the activity is popped and no other is recorded, the
        // application's listener posts status-bar notifications again.
        super.onPause();
        //取消监听消息通知
        EMChatManager.getInstance().unregisterEventListener(this);
        //移除记录的activity
        EaseUI.getInstance().popActivity(getActivity());
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        EMMessage message = (EMMessage) event.getData();

        switch (event.getEvent()) {
            case EventNewMessage:
                refresh();
                //应用在前台，通知栏不提示，但播放声音或振动提示新消息
                EaseUI easeUI = EaseUI.getInstance();
                easeUI.getNotifier().viberateAndPlayTone(message);
                break;
            default:
                break;
        }
    }

}
