/*
 * Immutable end-of-request event holding the status code, headers, message and RequestAction. Only
 * the status code and the action have getters; receivers use the action to match the event to
 * their own request.
 */
package com.seldevo.coolcustomer.http.entity;

import org.apache.http.Header;

/**
 * 请求结束（无论成败），在成功或失败的结果之后发出
 */
public class ResponseComplete {
	private final int statusCode;
	private final Header[] headers;
	private final String message;
	private final RequestAction requestAction;

	public ResponseComplete(int statusCode, Header[] headers, String message, RequestAction requestAction) {
		this.statusCode = statusCode;
		this.headers = headers;
		this.message = message;
		this.requestAction = requestAction;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public RequestAction getRequestAction() {
		return requestAction;
	}
}
