/*
 * String constants for the payment merchant configuration: an app id, a merchant id and an API
 * key.
 */
package com.seldevo.coolcustomer.live;

public class Constants {
	
	//微信商户配置
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	
}
