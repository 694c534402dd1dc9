/*
 * Mutable failure event filled through setters before it is posted. Receivers read the status
 * code, message and RequestAction; headers can only be set. CommodityCommentFragment treats code
 * 201 as "no further page".
 */
package com.seldevo.coolcustomer.http.entity;

import org.apache.http.Header;

/**
 * 请求失败的结果（网络异常时状态码为 0），经 EventBus 发给界面
 */
public class ResponseFailure {
	private int statusCode;	//返回结果状态码
	private String message;	//给用户看的失败信息
	private Header[] headers;
	private RequestAction requestAction;	//对应的请求

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	public RequestAction getRequestAction() {
		return requestAction;
	}

	public void setRequestAction(RequestAction requestAction) {
		this.requestAction = requestAction;
	}
}
