// Stands in for Tencent XG push's XGPushClickedResult: a clicked notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String content;

    XGPushClickedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
