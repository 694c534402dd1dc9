package com.seldevo.coolcustomer.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.seldevo.coolcustomer.live.Constants;
import com.seldevo.umeng.login.LoginCallBackListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

/**
 * 友盟社会化组件：QQ、微信授权登录和分享
 */
public class UmengUtils {

    // QQ互联的应用配置，由商户填写
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private Activity activity;
    private UMSocialService controller;
    private UMQQSsoHandler qqHandler;
    private UMWXHandler wxHandler;

    public UmengUtils(Activity activity) {
        this.activity = activity;
        controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        qqHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
        qqHandler.addToSocialSDK();
        wxHandler = new UMWXHandler(activity, Constants.APP_ID, WX_APP_SECRET);
        wxHandler.addToSocialSDK();
    }

    /**
     * 设置分享内容
     *
     * @param imageUrl 网络图片地址
     */
    public void setShareContent(String title, String imageUrl, String content, String targetUrl) {
        setShareContent(title, new UMImage(activity, imageUrl), content, targetUrl);
    }

    /**
     * 设置分享内容
     *
     * @param imageRes 本地图片资源
     */
    public void setShareContent(String title, int imageRes, String content, String targetUrl) {
        setShareContent(title, new UMImage(activity, imageRes), content, targetUrl);
    }

    private void setShareContent(String title, UMImage image, String content, String targetUrl) {
        controller.setShareContent(content);
        controller.setShareMedia(image);
        qqHandler.setTitle(title);
        qqHandler.setTargetUrl(targetUrl);
        wxHandler.setTitle(title);
        wxHandler.setTargetUrl(targetUrl);
    }

    /**
     * 打开分享面板，不含新浪、腾讯微博
     */
    public void doShareNotWeiBo() {
        controller.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        controller.openShare(activity, false);
    }

    public void loginForQQ(LoginCallBackListener<?> listener) {
        login(SHARE_MEDIA.QQ, listener);
    }

    public void loginForWeiXin(LoginCallBackListener<?> listener) {
        login(SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 先授权(回调onComplete(Bundle)，含openid)，成功后再取用户资料(回调onComplete(Map))
     */
    private void login(SHARE_MEDIA platform, final LoginCallBackListener<?> listener) {
        controller.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                listener.onComplete(value);
                controller.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == 200 && info != null) {
                            listener.onComplete(info);
                        } else {
                            Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
