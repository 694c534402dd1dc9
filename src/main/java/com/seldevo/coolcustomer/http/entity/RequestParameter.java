/*
 * Mutable holder for one request's URL and parameter map. setParameters replaces the whole map,
 * and getParameters returns the live map itself, not a copy.
 */
package com.seldevo.coolcustomer.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个请求的地址与参数，RequestAction 的每个枚举值各持有一个
 */
public class RequestParameter {
	private String requestUrl;	//请求地址
	private Map<String, Object> parameters = new HashMap<String, Object>();	//请求参数，Requester 会往里加 timestamp

	public RequestParameter(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}
}
