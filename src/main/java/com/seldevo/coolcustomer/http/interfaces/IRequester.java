/*
 * Contract for sending POST requests for a RequestAction, optionally with body params and a class
 * to decode results into, plus cancelling requests, setting the timeout and downloading files.
 */
package com.seldevo.coolcustomer.http.interfaces;

import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public interface IRequester {
	void sendPostRequest(RequestAction action);

	<T> void sendPostRequest(RequestParams params, Class<T> cls,
			final RequestAction action);

	<T> void sendPostRequest(Class<T> cls, RequestAction action);

	void cancelAllRequests(boolean mayInterruptIfRunning);

	void setTimeOut(int value);
	void downloadFile(String url, FileAsyncHttpResponseHandler fileHandler);
}
