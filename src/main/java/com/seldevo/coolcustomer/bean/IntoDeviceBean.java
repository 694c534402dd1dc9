/*
 * Event payload carrying one remaining-time value, which the sender sets and the receiver reads
 * through getTime.
 */
package com.seldevo.coolcustomer.bean;

/**
 * 启动设备后经 EventBus 通知首页的剩余使用时长
 */
public class IntoDeviceBean {
    //剩余时长（毫秒）
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
