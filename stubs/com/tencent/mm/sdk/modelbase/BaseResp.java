// Stands in for the WeChat SDK's BaseResp: the WeChat client's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
