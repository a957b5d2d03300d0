/*
 * Clears the WebView cache, waits one second on a background thread and then loads the url with a
 * POST that has no body.
 */
package com.mellerix.tccstore.task.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class WebViewTask  extends AsyncTask<Void,Void,Boolean>{
	WebView webView;
	String url;
	String sessionCookie;
	Context context;
	CookieManager cookieManager;
	public WebViewTask(Context context,WebView webView,String url)
	{
		this.webView=webView;
		this.url=url;
		this.context=context;		
	}

	@Override
	protected Boolean doInBackground(Void... param) {
		SystemClock.sleep(1000);
		// onPostExecute ignores this value; it runs the same way whatever is returned.
		return false;
	}
	@Override
	protected void onPreExecute() {
		webView.clearCache(true);
		super.onPreExecute();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onPostExecute(Boolean result) {		
		// post() queues the load on the view's message queue, so it runs after any UI work already
		// waiting.
		webView.post(new Runnable(){
			@Override
				public void run()
				{
					webView.postUrl(url,null); 
				}
		});
    
	 	
	}
}
