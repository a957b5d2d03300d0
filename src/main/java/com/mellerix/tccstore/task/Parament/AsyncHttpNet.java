/*
 * Static helpers that send HTTP requests to the store's services and turn each reply into strings.
 * AsyncPos, PosLogOut and AsyncGet go through AsyncHttpClient and block on a CountDownLatch until
 * a response callback fires. The rest build an Apache HttpPost or HttpGet, apply the two shared
 * timeouts, usually add TGT and Client-Key headers, and execute on a fresh DefaultHttpClient. Each
 * method then maps the status code to its own return shape: a body, a status string, a {status,
 * body} pair, "ERROR", or null. The two static timeouts are the only state they share.
 */
package com.mellerix.tccstore.task.Parament;

import com.google.gson.Gson;
import com.mellerix.tccstore.net.AsyncHttp.AsyncHttpClient;
import com.mellerix.tccstore.net.AsyncHttp.AsyncHttpResponseHandler;
import com.mellerix.tccstore.net.AsyncHttp.RequestParams;
import com.mellerix.tccstore.task.LoadData.Order;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AsyncHttpNet {
	
	/**
	 * Timeouts in milliseconds: 30000 to open the connection and 40000 of socket inactivity while
	 * reading. Each Apache-based method copies them into its own request's params. The fields are
	 * static and not final, so a change applies to every later request.
	 */
	static int timeoutConnection = 30000;
    static int timeoutSocket = 40000;
    
    /**   
     * <p />Description 异步 request post
     *      @param  service url
     *      @param  params 参数
     *		@param 	tgt 令牌
     *		@param 	ClientKey 设备识别码
     */
	public static String AsyncPos(String service, RequestParams params, String tgt, String ClientKey) {
        // The handler gets the reply on the main thread, so this waits for it and is called from
        // background work, as the tasks call the methods here.
        final String[] jsonString = {""};
        // The latch is counted down once by whichever callback runs. The await below has no
        // timeout, so the calling thread stays blocked until a callback runs or the thread is
        // interrupted.
        final CountDownLatch replied = new CountDownLatch(1);
        try{
	    	AsyncHttpClient clients = new AsyncHttpClient();
	    	// These headers are named "tgt" and "Client-Key" and are added even when the values
	    	// are empty, unlike the TGT check in the synchronous methods.
	    	clients.addHeader("tgt", tgt);
	    	clients.addHeader("Client-Key", ClientKey);
	    	clients.post(service, params, 
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int Status, String response){
						// On success the raw body is returned unchanged, whatever its status code.
						jsonString[0] = response;
						replied.countDown();
					}
					
					@Override
					public String onFailure(Throwable error, String content) {
						// 获取状态码: a failure leaves the status code as text, e.g. a 404 leaves "404",
						// and a network error, which has none, leaves "ERROR". The error body is not stored.
						jsonString[0] = error instanceof HttpResponseException
								? String.valueOf(((HttpResponseException) error).getStatusCode()) : "ERROR";
						replied.countDown();
						return content;
					}
				}
				);
	    	// Interruption while waiting throws InterruptedException into the catch below, and the
	    	// method returns whatever jsonString[0] holds at that point.
	    	replied.await();
        }catch(Exception e){
                e.printStackTrace();
        }
        
        // Returns this call's own reply, or "" when the request could not be sent.
        return jsonString[0];
    }
	
	/**   
     * <p />Description 异步 request logout 
     *      @param  service url
     */
	public static String PosLogOut(String service) {
        // Waits for this call's own reply, as AsyncPos does.
        final String[] jsonString = {""};
        final CountDownLatch replied = new CountDownLatch(1);
        try{
	    	AsyncHttpClient clients = new AsyncHttpClient();
	    	// The logout post carries no parameters and no tgt or Client-Key header.
	    	clients.post(service, null, 
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int Status, String response){
						jsonString[0] = response;
						replied.countDown();
					}
					
					@Override
					public String onFailure(Throwable error, String content) {
						// 获取状态码 ("ERROR" for a network error):
						jsonString[0] = error instanceof HttpResponseException
								? String.valueOf(((HttpResponseException) error).getStatusCode()) : "ERROR";
						replied.countDown();
						return content;
					}
				}
				);
	    	replied.await();
        }catch(Exception e){
                e.printStackTrace();
        }
        
        // Same return as AsyncPos.
        return jsonString[0];
    }
	
	/**   
     * <p />Description 异步 request get
     *      @param  service url
     *      @param  params 参数
     */
	public static String AsyncGet(String service, RequestParams params) {
        // Waits for this call's own reply, as AsyncPos does.
        final String[] jsonString = {""};
        final CountDownLatch replied = new CountDownLatch(1);
        try{
        	AsyncHttpClient clients = new AsyncHttpClient();
        	// The params are passed to AsyncHttpClient's get, which sends them with the request,
        	// rather than being appended to the URL by this code.
        	clients.get(service, params, 
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int Status, String response){
						jsonString[0] = response;
						replied.countDown();
					}
					
					@Override
					public String onFailure(Throwable error, String content) {
						// 获取状态码 ("ERROR" for a network error):
						jsonString[0] = error instanceof HttpResponseException
								? String.valueOf(((HttpResponseException) error).getStatusCode()) : "ERROR";
						replied.countDown();
						return content;
					}
				}
				);
        	replied.await();
        }catch(Exception e){
                e.printStackTrace();
        }
        
        return jsonString[0];
    }
	
	/**   
     * <p />Description  多组参数
     *      @param  service url
     *      @param  params 参数
     */
	public static String[] HttpPos(String service, List params) {
        // Result pair: [0] is the status as text and [1] is the body. 200 and 201 both report
        // "200". Any exception gives {"9999", message}, the message null when it has none. No TGT
        // or Client-Key header is sent.
        HttpResponse httpResponse;
        String[] Returns;
        try{
        	Returns = new String[2];
        	HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);

	        // The list is sent as a UTF-8 form body. For example, pairs a=1 and b="x y" become
	        // "a=1&b=x+y".
	        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	        Pos.setEntity(entity);

	        // Each call creates its own DefaultHttpClient, so connections are not shared between
	        // calls.
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        // Both branches read the body as UTF-8, so a {status, body} pair is returned for every
	        // status code and only an exception gives "9999".
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	Returns[0] = "200";
	        	Returns[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
			default:
				Returns[0] = String.valueOf(httpResponse.getStatusLine().getStatusCode());
				Returns[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				break;
		}
        }catch(Exception e){
			e.printStackTrace();
			Returns = new String[]{"9999",e.getMessage()};
		}
        
        return Returns;
    }
	
	/**   
     * <p />Description  POST Service Data
     *      @param  service url
     *      @param  params 参数
     */
	public static String HttpPosService(String service, List params, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        String Returns = null;
        try{
	
			HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	        
	        // With null params the POST goes out with no body at all.
	        if (params != null) {
	        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	        	Pos.setEntity(entity);
	        }
	
	        // The TGT header is skipped only for an empty string. A null tgt passes this check.
	        if (!"".equals(tgt)) {
	        	Pos.addHeader("TGT", tgt);
	        }
	        Pos.addHeader("Client-Key", ClientKey);
	
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        // All three branches return the body text, so the caller gets the server's body for
	        // 401 and other failures too and cannot tell them from success by the return value.
	        // Only an exception gives "ERROR".
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        	// 成功
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	// 将返回参数转化为String
	        	Returns = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	Returns = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	        	break;
	        	// 其他原因
	        default:
	        	Returns = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
			Returns = "ERROR";
		}
   	 
    	return Returns;
    }
	
	/**   
     * <p />Description  POST Service Data
     *      @param  service url
     *      @param  params 参数
     */
	public static String[] HttpPosService2(String service, List params, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        String[] Returns;
        try{
        	Returns = new String[2];
			HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	        
	        if (params != null) {
	        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	        	Pos.setEntity(entity);
	        }
	
	        if (!"".equals(tgt)) {
	        	Pos.addHeader("TGT", tgt);
	        }
	        Pos.addHeader("Client-Key", ClientKey);
	
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        // Same request as HttpPosService, but the result is a {status, body} pair. For
	        // example, a 403 gives {"403", body}, while 200 and 201 both give "200". An exception
	        // gives {"9999", message}.
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        	// 成功
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	Returns[0] = "200";
	        	Returns[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
	        default:
	        	 // 返回状态码
	        	Returns[0] = String.valueOf(httpResponse.getStatusLine().getStatusCode());
	        	Returns[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	        	break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
			Returns = new String[]{"9999",e.getMessage()};
		}
   	 
    	return Returns;
    }
	
	/**   
     * <p />Description POST Service Return Code
     *      @param  service url
     *      @param  params 参数
     */
	public static String HttpPosServiceCode(String service, List params, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        String ReturnCode = null;
        try{
	
			HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	        
	        if (params != null) {
	        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	        	Pos.setEntity(entity);
	        }
	
	        if (!"".equals(tgt)) {
	        	Pos.addHeader("TGT", tgt);
	        }
	        Pos.addHeader("Client-Key", ClientKey);
	
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        	// 成功
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	// The body is read to the end and then dropped, so only the code is returned. For
	        	// example, a 403 reply yields "403", and an exception yields "ERROR".
	        	EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	        	 // 返回状态码
	        	ReturnCode = "200";
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	 // 返回状态码
	        	ReturnCode = "401";
	        	break;
	        	// 其他原因
	        default:
	        	 // 返回状态码
	        	ReturnCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
	            break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
			ReturnCode = "ERROR";
		}
   	 
    	return ReturnCode;
    }
	
	/**   
     * <p />Description Partner multipart post data
     *      @param  service url
     *      @param  params 参数
     *      @param  tgt 令牌
     */
	public static String HttpPosParner(String service, MultipartEntity params, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        String Returns = null;
        try{
	         
			HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	        
	        if (params != null) {
	        	// The caller's multipart entity is sent as it is. A null entity sends a POST with
	        	// no body.
	        	Pos.setEntity(params);
	        }
	
	        if (!"".equals(tgt)) {
	        	Pos.addHeader("TGT", tgt);
	        }
	        Pos.addHeader("Client-Key", ClientKey);
	
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        // Only 200/201 return the body. 400 and 401 return their codes as text. Any other
	        // status, and any exception (the catch sets nothing), leave the result null, so null
	        // covers both cases.
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        	 // 成功
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	Returns = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	        	break;
	            // 请求错误
	        case HttpStatus.SC_BAD_REQUEST:
	        	Returns = "400";
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	Returns = "401";
	        	break;
	        	// 其他原因
	        default:
	            break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
		}
   	 
    	return Returns;
    }
	
	/**   
     * <p />Description Partner Upload Picture and content
     *      @param  service url
     *      @param  file 图片
     *      @param  StrGson 内容
     *      @param  tgt 令牌
     */
	public static String HttpPosParnerUpload(String service, File file, String StrGson, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        String Returns = null;
        try{
	
			HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	        
	        // The multipart body uses browser-compatible mode and a UTF-8 charset. With a null
	        // boundary, the library generates one.
	        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName(HTTP.UTF_8));
	        if (file != null) {
	        	// The file is always labelled image/jpeg, whatever its actual type. A null file
	        	// sends only the content part.
	        	FileBody body = new FileBody(file, "image/jpeg");
		        multipartEntity.addPart("pic", body);
	        }
	        // 将json格式拼接成参数
	        multipartEntity.addPart("content", new StringBody(StrGson, Charset.forName(HTTP.UTF_8)));
        
		    Pos.setEntity(multipartEntity);
	
	        if (!"".equals(tgt)) {
	        	Pos.addHeader("TGT", tgt);
	        }
	        Pos.addHeader("Client-Key", ClientKey);
	
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        // Here a status other than 200, 201 or 401 returns null, while an exception returns
	        // "ERROR".
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        	// 成功
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	Returns = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	Returns = "401";
	        	break;
	        	// 其他原因
	        default:
	            break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
			Returns = "ERROR";
		}
   	 
    	return Returns;
    }
	
	/**   
     * <p />Description POST Order
     *      @param  service url
     *      @param  mOrder Order Parament
     */
	public static String HttpPosOrder(String service, Order mOrder, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        String ReturnCode = null;
        try{
	
			HttpPost Pos = new HttpPost(service);
	
	        HttpParams param = Pos.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	        
	        // 构造最简单的字符串数据  
	        if (mOrder != null) {
	        	// The Order is serialized with Gson and sent as an application/json body in UTF-8.
	        	// A null order sends a POST with no body.
	        	Gson mGson = new Gson();
	        	String Json = mGson.toJson(mOrder);
		        StringEntity Entity = new StringEntity(Json, HTTP.UTF_8);
		        Entity.setContentType("application/json");
		        Pos.setEntity(Entity);
	        }
	
	        if (!"".equals(tgt)) {
	        	Pos.addHeader("TGT", tgt);
	        }
	        Pos.addHeader("Client-Key", ClientKey);
	
	        httpResponse = new DefaultHttpClient().execute(Pos);
	       
	        // The mapping is the same as in HttpPosServiceCode: "200" for 200/201 with the body
	        // discarded, "401", any other status as text, and "ERROR" on exception.
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        	// 成功
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	        	 // 返回状态码
	        	ReturnCode = "200";
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	 // 返回状态码
	        	ReturnCode = "401";
	        	break;
	        	// 其他原因
	        default:
	        	 // 返回状态码
	        	ReturnCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
	            break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
			ReturnCode = "ERROR";
		}
   	 
    	return ReturnCode;
    }
	
	/**   
     * <p />Description  基本的Get请求 
     *      @param  service url
     *      @param  params 参数
     	    <br />参数拼接到URL后面
     */
	public static String HttpGet(String service, List params) {
		String RetRes = null;
		try {
			// 如果需要，需要拼接字符串
			String paramsString = URLEncodedUtils.format(params, "UTF-8");
			HttpGet Get = new HttpGet(service + "?" + paramsString);
			HttpParams param = Get.getParams();
			HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
			HttpConnectionParams.setSoTimeout(param, timeoutSocket);
	
			// This plain GET sends no TGT or Client-Key header.
			HttpResponse httpResponse = new DefaultHttpClient().execute(Get);
	
	        // Only 200/201 return the body, and 401 returns "401". Any other status returns null,
	        // and an exception returns "ERROR".
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	// 获取值
	        	RetRes = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	RetRes = "401";
	        	break;
			default:
				RetRes = null;
				break;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			RetRes = "ERROR";
		}
		
		return RetRes;
	}
	
	/**   
     * <p />Description Get Service Data
     *       @param  service url
     *       @param  params 参数
     *       @param  tgt 令牌/被授值
     */
	public static String HttpGetService(String service, List params, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        HttpGet Get;
        String RetRes = null;
        try{
        // Null params leave the URL untouched, instead of appending "?" as HttpGet does.
        if (params != null) {
        	String paramsString = URLEncodedUtils.format(params, "UTF-8");
			Get = new HttpGet(service + "?" + paramsString);
        } else {
        	Get = new HttpGet(service);
        }
        
        if (!"".equals(tgt)) {
        	Get.addHeader("TGT", tgt);
        }
        Get.addHeader("Client-Key", ClientKey);

        HttpParams param = Get.getParams();
        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
        HttpConnectionParams.setSoTimeout(param, timeoutSocket);

        httpResponse = new DefaultHttpClient().execute(Get);

        // The mapping matches HttpGet: body for 200/201, "401", null for other statuses, and
        // "ERROR" for exceptions.
        switch ( httpResponse.getStatusLine().getStatusCode()) {
        case HttpStatus.SC_OK:
        case HttpStatus.SC_CREATED:
        	 // 获取值
        	RetRes = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            break;
            // 没有权限 
        case HttpStatus.SC_UNAUTHORIZED:
        	// 返回异常状态码
        	RetRes = "401";
        	break;
		default:
			RetRes = null;
			break;
        }
        
        } catch(Exception e){
			e.printStackTrace();
			RetRes = "ERROR";
		}
        
        return RetRes;
    }
	
	/**   
     * <p />Description Get Service Data
     *       @param  service url
     *       @param  params 参数
     *       @param  tgt 令牌/被授值
     */
	public static String[] HttpGetService2(String service, List params, String tgt, String ClientKey) {
        HttpResponse httpResponse;
        HttpGet Get;
        String[] Response;
        try{
        	Response = new String[2];
	        if (params != null) {
	        	String paramsString = URLEncodedUtils.format(params, "UTF-8");
				Get = new HttpGet(service + "?" + paramsString);
	        } else {
	        	Get = new HttpGet(service);
	        }
	        
	        if (!"".equals(tgt)) {
	        	Get.addHeader("TGT", tgt);
	        }
	        Get.addHeader("Client-Key", ClientKey);

	        HttpParams param = Get.getParams();
	        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(param, timeoutSocket);

	        httpResponse = new DefaultHttpClient().execute(Get);

	        // Every status fills both slots with the code as text and the body. Only 200 and 201
	        // are folded into "200".
	        switch ( httpResponse.getStatusLine().getStatusCode()) {
	        case HttpStatus.SC_OK:
	        case HttpStatus.SC_CREATED:
	        	 // 获取值
	        	Response[0] = "200";
	        	// 获取返回值信息
	        	Response[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	            break;
	            // 没有权限 
	        case HttpStatus.SC_UNAUTHORIZED:
	        	Response[0] = String.valueOf(httpResponse.getStatusLine().getStatusCode());
	        	Response[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	        	break;
	        	// 其他请求状态异常
			default:
				Response[0] = String.valueOf(httpResponse.getStatusLine().getStatusCode());
	        	Response[1] = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				break;
	        }
        
        } catch(Exception e){
			e.printStackTrace();
			// 异常状态码设置为 99999
			Response = new String[]{"99999", e.getMessage()};
		}
        
        return Response;
    }
	
	/**   
     * <p />Description 基本的Get请求，返回服务调用码
     *       @param  service url
     *       @param  params 参数
     *       @param  tgt 令牌/被授值
     */
	public static String HttpGetServiceCode(String service, List params, String tgt, String ClientKey) {
        HttpResponse httpResponse = null;
        HttpGet Get;
        String ReturnCode = null;
        try{
        if (params != null) {
        	String paramsString = URLEncodedUtils.format(params, "UTF-8");
			Get = new HttpGet(service + "?" + paramsString);
        } else {
        	Get = new HttpGet(service);
        }
        
        if (!"".equals(tgt)) {
        	Get.addHeader("TGT", tgt);
        }
        Get.addHeader("Client-Key", ClientKey);

        HttpParams param = Get.getParams();
        HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
        HttpConnectionParams.setSoTimeout(param, timeoutSocket);

        httpResponse = new DefaultHttpClient().execute(Get);

        // The body is read and dropped on success, and only the status string is returned. For
        // example, a 404 gives "404".
        switch ( httpResponse.getStatusLine().getStatusCode()) {
        case HttpStatus.SC_OK:
        case HttpStatus.SC_CREATED:
        	 // 获取值
        	EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			ReturnCode = "200";
            break;
            // 没有权限 
        case HttpStatus.SC_UNAUTHORIZED:
        	// 返回异常状态码
        	ReturnCode = "401";
        	break;
		default:
			// 其他请求状态异常
			ReturnCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
			break;
        }
        
        } catch(Exception e){
			e.printStackTrace();
			ReturnCode = "ERROR";
		}
        
        return ReturnCode;
    }

	/**   
     * <p />Description 基本的Remove请求，返回服务调用码
     *       @param  service url
     *       @param  params 参数
     *       @param  tgt 令牌/被授值
     */
	public static String HttpRemoveService(String service, List params, String tgt, String ClientKey) {
           HttpResponse httpResponse = null;
           HttpGet Get;
           String ReturnCode = null;
           try{
           if (params != null) {
           	String paramsString = URLEncodedUtils.format(params, "UTF-8");
   			Get = new HttpGet(service + "?" + paramsString);
           } else {
           	Get = new HttpGet(service);
           }
           
           if (!"".equals(tgt)) {
           	Get.addHeader("TGT", tgt);
           }
           Get.addHeader("Client-Key", ClientKey);

           HttpParams param = Get.getParams();
           HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
           HttpConnectionParams.setSoTimeout(param, timeoutSocket);

           // The removal is sent as a GET with the same query and header handling as
           // HttpGetServiceCode. It returns the same codes: "200", "401", another status as text,
           // or "ERROR".
           httpResponse = new DefaultHttpClient().execute(Get);

           switch ( httpResponse.getStatusLine().getStatusCode()) {
           case HttpStatus.SC_OK:
           case HttpStatus.SC_CREATED:
           	 // 获取值
           	EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
   			ReturnCode = "200";
               break;
               // 没有权限 
           case HttpStatus.SC_UNAUTHORIZED:
           	// 返回异常状态码
           	ReturnCode = "401";
           	break;
   		default:
   			// 其他请求状态异常
   			ReturnCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
   			break;
           }
        
           } catch (Exception e) {
        	   e.printStackTrace();
			   ReturnCode = "ERROR";
           }
        
           return ReturnCode;
	}
}
