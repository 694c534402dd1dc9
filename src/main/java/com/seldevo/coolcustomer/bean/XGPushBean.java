/*
 * Plain holder for one message text, which the sender of the event sets and the receiver reads.
 */
package com.seldevo.coolcustomer.bean;

/**
 * 收到的推送消息，经 EventBus 发给当前界面弹框显示
 */
public class XGPushBean {
    //消息内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
