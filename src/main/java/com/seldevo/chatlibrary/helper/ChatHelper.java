/*
 * Lazily created singleton that wraps the chat manager for account creation and login.
 */
package com.seldevo.chatlibrary.helper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 聊天辅助类
 */

public class ChatHelper {

    private final EMChatManager chatManager;

    /**
     * Marked volatile so that the double-checked locking in getInstance only sees a fully built
     * instance.
     */
    private volatile static ChatHelper mChatHelper = null;

    private ChatHelper() {
        chatManager = EMChatManager.getInstance();
    }


    public static ChatHelper getInstance() {
        if (mChatHelper == null) {
            synchronized (ChatHelper.class) {
                if (mChatHelper == null) {
                    mChatHelper = new ChatHelper();
                }
            }
        }
        return mChatHelper;
    }

    /**
     * 注册聊天用户
     * @return 账号已建好或已存在(-1015)时为true
     */
    public boolean registerChatUser(String userName,String pwd){
        try {
            // Runs on the calling thread; an EaseMobException whose code is not -1015 makes the
            // method return false.
            chatManager.createAccountOnServer(userName, pwd);
            return true;
        } catch (EaseMobException e) {
            e.printStackTrace();
            if(e.getErrorCode()== -1015){
                return true;
            }
        }
        return false;
    }

    /**
     * 登录环信聊天
     */
    public void loginChatUser(String userName,String pwd,EMCallBack callBack){
        // Asynchronous: the outcome arrives through callBack, not through a return value.
        chatManager.login(userName,pwd,callBack);
    }
}
