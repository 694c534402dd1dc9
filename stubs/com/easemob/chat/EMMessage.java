// Stands in for the EaseMob chat SDK's EMMessage: a text message between two accounts with string attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    String from;
    String to;
    long msgTime;
    boolean unread;
    MessageBody body;
    Map<String, String> attributes = new HashMap<>();

    EMMessage() {
        msgTime = System.currentTimeMillis();
    }

    /** 由当前登录的用户发给 username 的文字消息 */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.addBody(new TextMessageBody(content));
        message.setReceipt(username);
        return message;
    }

    /** The copy the receiver keeps: same sender, time, body and attributes, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage();
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.body = body;
        copy.attributes = new HashMap<>(attributes);
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException(-1, "attribute " + key + " not found");
        }
        return value;
    }
}
