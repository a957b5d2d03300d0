/*
 * By default, success is ignored and onFailure returns its content, which is null when no response
 * arrived.
 */
package com.mellerix.tccstore.net.AsyncHttp;

/**
 * 非同步HTTP回應，於主執行緒呼叫；失敗時非2xx狀態以HttpResponseException傳入
 */
public class AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, String content) {
	}

	public String onFailure(Throwable error, String content) {
		return content;
	}
}
