// Stands in for the EaseMob chat SDK's EMChat: init binds the chat to a starting application.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /** A new application (process) starts: listeners left by an earlier one are dropped. */
    public void init(Context context) {
        EMChatManager manager = EMChatManager.getInstance();
        synchronized (manager) {
            manager.listeners.clear();
        }
    }
}
