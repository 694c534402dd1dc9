// Stands in for the EaseMob chat SDK's EMEventListener: told of chat events (on the main looper).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
