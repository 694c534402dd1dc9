package com.seldevo.coolcustomer.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

/*
 * This class is meant to abstract out all the SDK 16 specific API calls
 */
@TargetApi(16)
public class SDK16 {
    /**
     * View.postOnAnimation exists only from API 16, so callers must check the SDK version before
     * calling this.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
