package com.seldevo.umeng.login;

import android.os.Bundle;

import java.util.Map;

/**
 * 第三方(QQ、微信)登录的回调
 *
 * @param <T> 登录界面保存第三方用户信息的类型
 */
public interface LoginCallBackListener<T> {

    /**
     * 授权成功，bundle中有openid
     */
    void onComplete(Bundle bundle);

    /**
     * 取到第三方的用户资料(昵称、头像、性别等)
     */
    void onComplete(Map<String, Object> info);

    /**
     * 界面中已保存的第三方用户信息
     */
    T getUser();
}
