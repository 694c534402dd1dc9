/*
 * Receives push-service callbacks and forwards two of them to the default EventBus: a text
 * message's content wrapped in an XGPushBean, and the registration token. The other callbacks only
 * write a debug log.
 */
package com.seldevo.coolcustomer.service;

import android.content.Context;

import com.seldevo.coolcustomer.bean.XGPushBean;
import com.seldevo.coolcustomer.utils.LogUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

/**
 * 腾讯信鸽推送的接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage xt) {
		LogUtils.d("收到推送通知的消息：" + xt.getContent());

		// Subscribers receive the pushed text as the content of an XGPushBean.
		XGPushBean xGPushBean = new XGPushBean();
		xGPushBean.setContent(xt.getContent());
		EventBus.getDefault().post(xGPushBean);

	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult xr) {
		LogUtils.d("onRegisterResult：" + xr.getToken());

		// The token is posted as a plain String event, so any subscriber that takes a String
		// receives it.
		EventBus.getDefault().post(xr.getToken());
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
		LogUtils.d("onUnregisterResult");

	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		LogUtils.d("onSetTagResult：" + arg2);

	}

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
		LogUtils.d("onDeleteTagResult：" + arg2);

	}

	@Override
	public void onNotifactionShowedResult(Context arg0, XGPushShowedResult xr) {
		LogUtils.d("onNotifactionShowedResult：" + xr.getContent());
	}

	@Override
	public void onNotifactionClickedResult(Context arg0, XGPushClickedResult xr) {
		LogUtils.d("onNotifactionClickedResult：" + xr.getContent());
	}

}
