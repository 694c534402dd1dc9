/*
 * Numeric statusCode values found in server response bodies; Requester treats both 200 and 0 as
 * success.
 */
package com.seldevo.coolcustomer.http;

/**
 * 服务器返回数据的状态码
 */
public class StatusCode {
	public final static int REQUEST_SUCCESS = 200;//请求成功
	public final static int REQUEST_SUCCESS_NEW = 0;//新的接口请求成功
	public final static int NOT_MORE_DATA = 201;//请求成功但没有更多数据
	public final static int SERVER_BUSY = 300;//服务器繁忙
}
