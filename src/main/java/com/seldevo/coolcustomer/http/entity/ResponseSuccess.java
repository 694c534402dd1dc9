/*
 * Mutable success event filled through setters before it is posted. Receivers read the
 * RequestAction to see whose request it answers, plus the message and resultContent, which they
 * cast to the requested type (for example, a List of ShopCommentVo). The status code and headers
 * have setters only.
 */
package com.seldevo.coolcustomer.http.entity;

import org.apache.http.Header;

/**
 * 请求成功的结果，经 EventBus 发给界面
 */
public class ResponseSuccess {
	private int statusCode;	//返回结果状态码
	private String message;	//返回结果信息
	private Header[] headers;
	private RequestAction requestAction;	//对应的请求
	private Object resultContent;	//解析后的对象、对象列表或字符串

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

	public Object getResultContent() {
		return resultContent;
	}

	public void setResultContent(Object resultContent) {
		this.resultContent = resultContent;
	}
}
