package com.seldevo.coolcustomer.chat.fragment;

import com.seldevo.chatlibrary.fragment.AFConversationListFragment;

/**
 * 会话列表,即 chatlibrary 的 AFConversationListFragment(收到新消息时刷新)
 */
public class ConversationListFragment extends AFConversationListFragment {
}
