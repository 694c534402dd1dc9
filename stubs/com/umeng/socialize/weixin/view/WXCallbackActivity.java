// Stands in for Umeng social's WXCallbackActivity: the screen WeChat opens with its answer; there is no WeChat
// client here, so it hands nothing on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
