/*
 * Sends signed POST requests through one shared AsyncHttpClient and reports each outcome as events
 * on the default EventBus instead of through callbacks. Callers get the singleton with
 * getInstance, which also records the Context used for connectivity checks. They then call
 * sendPostRequest with a RequestAction whose parameters and URL build the request. The JSON body's
 * statusCode decides between a ResponseSuccess, whose content Gson decodes into the caller's
 * class, and a ResponseFailure; a ResponseComplete follows either, except when the device is
 * already offline before sending. downloadFile reuses the same client for file transfers.
 */
package com.seldevo.coolcustomer.http;

import android.content.Context;

import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.http.interfaces.IRequester;
import com.seldevo.coolcustomer.utils.NetWorkConnectionUtil;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requester implements IRequester {
	
	/**服务器返回数据的字段**/
	public static final String TAG_STATUS_CODE = "statusCode";	//返回结果状态码
	public static final String TAG_MESSAGE = "message";	//返回结果信息
	public static final String TAG_OBJECT = "object";	//返回单个对象
	public static final String TAG_OBJECTS = "objects";	//返回对象列表
	public static final String TAG_MSG = "msg";	
	public static final String TAG_CODE = "code";	//返回状态码

	/**
	 * Static and overwritten by every getInstance call, so the latest caller's Context is the one
	 * used for connectivity checks and for posting requests.
	 */
	private static Context mContext;
	private AsyncHttpClient httpClient;
	private EventBus eventBus;
	private Gson gson;
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile IRequester requester = null;
	/**
	 * Thirty seconds in milliseconds, applied in the constructor; setTimeOut can replace it later.
	 */
	public final static int VALUE_DEFAULT_TIME_OUT = 30 * 1000;

	private Requester() {
		httpClient = new AsyncHttpClient();
		httpClient.setTimeout(VALUE_DEFAULT_TIME_OUT);
		this.eventBus = EventBus.getDefault();
		gson = new Gson();
	}

	public static IRequester getInstance(Context context) {
		mContext = context;
		if (requester == null) {
			synchronized (Requester.class) {
				if (requester == null) {
					requester = new Requester();
				}
			}
		}
		return requester;
	}

	/**
	 * Maps a parsed body into a ResponseSuccess; statusCode and message are required, and a
	 * missing one makes this return null. With t null, no content is set. An "object" field
	 * becomes the raw string when t is String and a Gson-decoded t otherwise. An "objects" array
	 * becomes a List holding one decoded t per element. With neither field, the content is a fixed
	 * text message. Any JSON or Gson parse error also yields null.
	 */
	private ResponseSuccess createResponseSuccess(JSONObject response,
			Class<?> t, Header[] headers, RequestAction requestAction) {
		ResponseSuccess responseSuccess = null;
		try {
			responseSuccess = new ResponseSuccess();
			responseSuccess.setStatusCode(response.getInt(TAG_STATUS_CODE));
			responseSuccess.setMessage(response.getString(TAG_MESSAGE));
			responseSuccess.setHeaders(headers);
			responseSuccess.setRequestAction(requestAction);
			if (t == null) {
				return responseSuccess;
			}
			if (response.has(TAG_OBJECT)) {
				if (t == String.class) {
					responseSuccess.setResultContent(response
							.getString(TAG_OBJECT));
				} else {
					responseSuccess.setResultContent(gson.fromJson(
							response.getString(TAG_OBJECT), t));
				}
			} else if (response.has(TAG_OBJECTS)) {
				JSONArray jsonArray = response.getJSONArray(TAG_OBJECTS);
				int length = jsonArray.length();
				List<Object> list = new ArrayList<Object>();
				for (int index = 0; index < length; index++) {
					list.add(gson.fromJson(jsonArray.getString(index), t));
				}
				responseSuccess.setResultContent(list);
			} else {
				responseSuccess.setResultContent("服务器未返回数据");
			}
		} catch (JSONException | JsonParseException e) {
			e.printStackTrace();
			return null;
		}
		return responseSuccess;
	}

	/**
	 * Turns the null that createResponseSuccess returns on a parse error into a JSONException, so
	 * the catch block in onSuccess posts a failure instead of posting null.
	 */
	private ResponseSuccess checkSuccess(ResponseSuccess responseSuccess)
			throws JSONException {
		if (responseSuccess == null) {
			throw new JSONException("invalid response content");
		}
		return responseSuccess;
	}

	private ResponseFailure createResponseFailure(int statusCode,
			Header[] headers, String message, RequestAction requestAction) {
		ResponseFailure responseFailure = new ResponseFailure();
		responseFailure.setStatusCode(statusCode);
		responseFailure.setHeaders(headers);
		responseFailure.setMessage(message);
		responseFailure.setRequestAction(requestAction);
		return responseFailure;
	}

	@Override
	public <T> void sendPostRequest(Class<T> cls, final RequestAction action) {
		sendPostRequest(null, cls, action);
	}

	@Override
	public <T> void sendPostRequest(RequestParams params,
			final Class<T> cls, final RequestAction action) {
		// When offline, only a failure with status 0 is posted, with no ResponseComplete, because
		// nothing is sent.
		if (!NetWorkConnectionUtil.isNetworkConnected(mContext)) {
			ResponseFailure responseFailure = createResponseFailure(0, null,
					"网络连接异常，请检查您的网络设置", action);
			eventBus.post(responseFailure);
			return;
		}

		Map<String, Object> parameters = action.parameter.getParameters();
		// The timestamp is added to the map before the signed string is built, so it is included
		// in that string.
		parameters.put("timestamp", System.currentTimeMillis());
		Collection<String> keySet = parameters.keySet();
		List<String> list = new ArrayList<String>(keySet);

		String paramStr = SignUtils.createEncryptionParam(parameters);
		// Each value other than timestamp and key is URL-encoded in place inside the signed string
		// by text replacement.
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i);
			if (!"timestamp".equals(key) && !"key".equals(key))
				paramStr = paramStr.replace(parameters.get(key).toString(),
						URLEncoder.encode(parameters.get(key).toString()));
		}
		String requestUrl = action.parameter.getRequestUrl() + paramStr;
		// Version checks go to a fixed update address and send no body params, ignoring the
		// action's own URL and query string.
		if(action == RequestAction.GET_VERSION_INFO){//检测版本的地址参数不一样
			requestUrl = "http://update-server.example/version/getVersionInfo";
			params = null;
		}
		httpClient.post(mContext, HostSetting.apply(requestUrl),params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						try {
							String backString = new String(bytes,"UTF-8");

							JSONObject response = new JSONObject(backString);
							// The HTTP status is replaced by the body's statusCode; if that field
							// is missing, getInt throws first and the catch block reports the HTTP
							// status instead.
							statusCode = response.getInt(TAG_STATUS_CODE);

							// Body statusCode 200 and 0 are both success: a body with statusCode
							// 0, message ok and an object posts a ResponseSuccess, while 300 posts
							// a ResponseFailure carrying the body's message.
							if (statusCode == StatusCode.REQUEST_SUCCESS) {
								eventBus.post(checkSuccess(createResponseSuccess(response,
										cls, headers, action)));
							} else if(statusCode == StatusCode.REQUEST_SUCCESS_NEW){
								eventBus.post(checkSuccess(createResponseSuccess(response,
										cls, headers, action)));
							}else {
								eventBus.post(createResponseFailure(statusCode,
										headers, response.getString(TAG_MESSAGE), action));
							}
							eventBus.post(new ResponseComplete(statusCode,
									headers, response.getString(TAG_MESSAGE), action));
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
							eventBus.post(createResponseFailure(statusCode,
									headers, "服务器异常,请稍后再试", action));
							eventBus.post(new ResponseComplete(statusCode,
									headers, "服务器异常,请稍后再试", action));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						throwable.printStackTrace();
						String message;
						// Status 0 means no HTTP response arrived, so connectivity is checked
						// again to tell a lost network apart from an unreachable server.
						if (statusCode == 0) {
							if (!NetWorkConnectionUtil.isNetworkConnected(mContext)) {
								message = "网络连接异常,请稍后再试";
							} else {
								message = "连接服务器失败,请稍后再试";
							}
						} else {
							message = "服务器异常,请稍后再试";
						}
						eventBus.post(createResponseFailure(statusCode, headers,
								message, action));
						eventBus.post(new ResponseComplete(statusCode, headers,
								message, action));
					}
				});
	}

	@Override
	public void sendPostRequest(RequestAction action) {
		sendPostRequest(null, action);
	}

	@Override
	public void cancelAllRequests(boolean mayInterruptIfRunning) {
		if (httpClient != null) {
			httpClient.cancelAllRequests(mayInterruptIfRunning);
		}

	}

	@Override
	public void setTimeOut(int value) {
		if (httpClient != null) {
			httpClient.setTimeout(value);
		}

	}

	@Override
	public void downloadFile(String url, FileAsyncHttpResponseHandler fileHandler) {
		// Pool-thread mode runs the handler's callbacks on the client's worker thread, so any UI
		// work inside them has to be posted to the main thread.
		fileHandler.setUsePoolThread(true);
		httpClient.post(HostSetting.apply(url), fileHandler);
	}

}
