/*
 * Sends one partner record, plus an optional picture, as a multipart POST to the "partner/save"
 * service and reports the reply to the UI handler. Callers set the partner and picture through the
 * setters before running the task. doInBackground waits a second and then calls doGetRequest,
 * which builds the body and posts it with the ticket and device id held in GlobalVar.
 * onPostExecute turns the reply into a message: exactly "400" means save failed, "401" means the
 * ticket expired, any other text means success, and null means Partner_FAILED.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.PartnerFormat;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;

public class TccPartnerEditTask extends BaseAsyncTask<Void, Void, String> {
	public GlobalVar mGlobal;//全局变量
	private String Type="";//操作类型
	private Uri url=null;//图片url
	private Context mContext;
	private PartnerFormat partner=null;//伙伴对象
	String service = "";
	public TccPartnerEditTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
		mContext=context;
	}

	@Override
	protected String doInBackground(Void... params) {
		String Result=null;
		try {
			// Fixed one-second pause on the worker thread before any network work.
			SystemClock.sleep(1000);
			Result=doGetRequest();
			
		} catch (Exception e) {
			// Result stays null, so onPostExecute shows the toast and also takes the null branch.
			setException(e);

		}

		return Result;
	}

	public String doGetRequest() throws RequestException, JSONException {
		MultipartEntity reqEntity = null;
		File file=null;
		String Result=null;		
		try {
			service = CenterWebservice.getInstance().getService("partner/save");	
			
			// A null boundary lets the library generate one; UTF-8 keeps non-ASCII text fields
			// intact.
			reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName("UTF-8"));
			// The "pic" part is added only when a Uri was set and its path names an existing file;
			// otherwise the request goes out with "info" alone.
			if (url!=null){
				 file=new File(url.getPath());
				 if (file.exists()){
					 FileBody body = new FileBody(file);		
					 reqEntity.addPart("pic", body);	
				 }				
			}
			Gson gson=new Gson();
			Charset  chars=  Charset.forName("UTF-8"); 
	        // The whole partner object goes out as JSON in the "info" field; if setPartner was
	        // never called, Gson writes the text "null".
	        reqEntity.addPart("info",new StringBody(gson.toJson(partner),chars));

			// The ticket and device id are read from GlobalVar when the request is sent, not when
			// the task is created.
			Result=AsyncHttpNet.HttpPosParner(service, reqEntity,mGlobal.TgtTicket, mGlobal.DeviceId);
			// matches() must match the whole string, so only a reply of exactly "400" or "401"
			// takes these branches.
			if (Result.matches("400")) 
		    {
				
			} 
		    else if(Result.matches("401")) 
		    {     	
		    	
		    }		    
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return Result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		int checkData=-1;
		Exception e = getException();
		// This branch does not return, so after an exception result is null and Partner_FAILED is
		// also sent.
		if (e != null) {
			Toast.makeText(getContext(), 
					getContext().getResources().getString(R.string.break_message_09),Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}
		Message msg;
		if (result!=null){
			// Reply text is first reduced to a code (0, 1 or -1) and the second switch picks the
			// message from that code.
			switch (result) {
				case "400": checkData=0;break;
				case "401": checkData=1;break;
				default:checkData=-1;break;				
			}
			
			switch (checkData) {
				case 0://保存失败
					msg = UIHandler.getInstance().obtainMessage(UICommand.PartnerInFO_SAVE_FAILED,result);
					msg.sendToTarget();
					break;
				case 1://用户TGT过期
					msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,result);
					msg.sendToTarget();
					break;
				// Any reply that is not exactly "400" or "401", such as a JSON body, counts as
				// success and is passed on as the message object.
				default://保存成功
					msg = UIHandler.getInstance().obtainMessage(UICommand.PartnerInFO_SAVE_SUCCESS,result);
					msg.sendToTarget();
					break;
			}		
		}
		else
		{	
			msg = UIHandler.getInstance().obtainMessage(UICommand.Partner_FAILED,result);
			msg.sendToTarget();
		}
		
	}
	
	public void setType(String Types)
	{
		Type=Types;
	}
	public void setPic(Uri urls)
	{
		url=urls;
	}
	public void setPartner(PartnerFormat Partners)
	{
		partner=Partners;
	}
}
