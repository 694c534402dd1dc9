/*
 * An activity that adds nothing of its own; all of its behavior is inherited from
 * WXCallbackActivity.
 */
package com.seldevo.coolcustomer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
