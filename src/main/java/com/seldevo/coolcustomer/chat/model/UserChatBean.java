/*
 * Target type for parsing the chat_from_user_info JSON, exposing the sender and receiver read from
 * its fromUser and toUser keys.
 */
package com.seldevo.coolcustomer.chat.model;

import com.easemob.easeui.domain.EaseUser;

/**
 * 聊天消息的扩展属性"chat_from_user_info"(json)：发送方和接收方的用户信息(昵称、头像)
 */
public class UserChatBean extends EaseUser {

    private EaseUser fromUser;
    private EaseUser toUser;

    public EaseUser getFromUser() {
        return fromUser;
    }

    public EaseUser getToUser() {
        return toUser;
    }
}
