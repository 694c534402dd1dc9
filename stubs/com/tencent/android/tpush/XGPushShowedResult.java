// Stands in for Tencent XG push's XGPushShowedResult: a shown notification.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String content;

    XGPushShowedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
