/*
 * Base application that starts the EaseUI chat layer and routes each notification detail to
 * overridable methods. onCreate initialises EaseUI and installs a notification provider whose
 * callbacks delegate to getTitle, getDisplayedText, getLatestText, getSmallIcon and
 * getLaunchIntent. It then registers itself for chat events. onEvent passes new messages to the
 * notifier only while EaseUI reports no foreground activities, so screens that push themselves
 * onto EaseUI handle alerts themselves.
 */
package com.seldevo.chatlibrary.application;

import android.content.Intent;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;

import org.litepal.LitePalApplication;

/**
 * application基类，实现了环信的消息通知初始化
 */

public abstract class AFChatApplication extends LitePalApplication implements EMEventListener {

    public EaseUI easeUI;

    public EaseNotifier notifier;

    @Override
    public void onCreate() {
        super.onCreate();

        easeUI = EaseUI.getInstance();

        //初始化环信easeui
        easeUI.init(this);

        notifier = easeUI.getNotifier();

        //自定义消息通知
        notifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            // Holds the fromUsersNum from the most recent getLatestText call, which
            // getLaunchIntent reuses; it is 0 until getLatestText has been called.
            private int fromUsersNum;

            @Override
            public String getDisplayedText(EMMessage message) {
                return AFChatApplication.this.getDisplayedText(message);
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                this.fromUsersNum = fromUsersNum;
                return AFChatApplication.this.getLatestText(message,fromUsersNum,messageNum);
            }

            @Override
            public String getTitle(EMMessage message) {
                return AFChatApplication.this.getTitle(message);
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return AFChatApplication.this.getSmallIcon(message);
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                return AFChatApplication.this.getLaunchIntent(message,fromUsersNum);
            }
        });

        //注册环信消息监听
        EMChatManager.getInstance().registerEventListener(this);
    }

    protected String getTitle(EMMessage message) {
        return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
    }

    /**
     * Receives the sender count remembered by the provider, so a subclass can build a different
     * intent for one sender than for several.
     */
    protected abstract Intent getLaunchIntent(EMMessage message,int fromUsersNum);

    protected abstract int getSmallIcon(EMMessage message);

    /**
     * The default returns null; subclasses override it to supply a summary line.
     */
    protected  String getLatestText(EMMessage message, int fromUsersNum, int messageNum){
        return null;
    }

    /**
     * Builds "nick：text", taking the nick from the JSON fromUserInfo attribute and the text from
     * between the first and last double quote of the body's string form; a body string txt:"hi"
     * from nick Ann gives Ann：hi.
     */
    protected String getDisplayedText(EMMessage message) {
        // 设置状态栏的消息提示
        String ticker="";
        String fromUser = "";
        try {
            String json  = message.getStringAttribute("fromUserInfo");
            EaseUser user = new Gson().fromJson(json,EaseUser.class);
            fromUser = user.getNick();
            ticker = message.getBody().toString();
            ticker = ticker.substring(ticker.indexOf("\"")+1, ticker.lastIndexOf("\""));
            ticker = fromUser+"："+ticker;
        } catch (EaseMobException e) {
            e.printStackTrace();
            // When reading the attribute throws, the sender id replaces the nick and the same
            // quote extraction is applied.
            fromUser = message.getFrom();
            ticker = message.getBody().toString();
            ticker = ticker.substring(ticker.indexOf("\"")+1, ticker.lastIndexOf("\""));
            ticker = fromUser+"："+ticker;
        }
        return ticker;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        EMMessage message = (EMMessage) event.getData();

        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
                    //启动消息通知栏
                    // 应用在后台，不需要刷新UI,通知栏提示新消息
                    if(!easeUI.hasForegroundActivies()){
                        // Only in the background; in the foreground a screen that pushes its
                        // activity onto EaseUI, such as AFConversationListFragment, plays the tone
                        // itself.
                        notifier.onNewMsg(message);
                    }
                break;
            default:
                break;
        }
    }
}
