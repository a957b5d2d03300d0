package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.CustomerBase;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

/**
 * Fetches the member profile with the ticket given to setCastgc. Once the profile comes back,
 * stores the ticket, the profile and account "weibo" in GlobalVar.
 */
public class WeiBoLoginTask extends BaseAsyncTask<Void, Void, CustomerBase>
{
	private String Castgc="";
	String service = "";
	public GlobalVar mGlobal;
	
	public WeiBoLoginTask(Context context)
	{
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();	
						
	}
	
	@Override
	protected CustomerBase doInBackground(Void... params)
	{
		CustomerBase mCustomerBase=null;
		  try 
		  {	
			  mCustomerBase=doGetRequestMember(Castgc);	
			  // These globals are written only when the member came back; a null response, "400"
			  // or "401" leaves them as they were.
			  if (mCustomerBase!=null)
			  {
				  mGlobal.TgtTicket=Castgc;
				  mGlobal.vCustomerBase=mCustomerBase;
				  mGlobal.mAccount="weibo";
			  }
		  }	  	
		  catch (Exception e) {	  	
		  		setException(e);
		  }
		return mCustomerBase;
	}
	
	
	private CustomerBase doGetRequestMember(String Ticket) throws RequestException
	{
		
		CustomerBase mCustomerBase=null;
		service = CenterWebservice.getInstance().getService("member");		
		String Result=AsyncHttpNet.HttpGetService(service,null,Ticket,mGlobal.DeviceId);			
		if (Result!=null)
		{
			if (Result.matches("401"))
			{
			}
			else if(Result.matches("400"))
			{
			}
			else
			{	
				mCustomerBase=JsonUtil.parse(CustomerBase.class, Result);
			}
		}	
				
		return mCustomerBase;
	}
		

	@Override
	protected void onPostExecute(CustomerBase result)
	{
		super.onPostExecute(result);			
		Exception e = getException();	
		if(e != null)
		{
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
				msg.sendToTarget();	
		}
		Message msg;
		// Success is judged by the member that came back, so WEIBO_LOGIN_SUCCESS never carries a
		// null result.
		if (result!=null)
		{
			msg = UIHandler.getInstance().obtainMessage(UICommand.WEIBO_LOGIN_SUCCESS,result);
			msg.sendToTarget();
		
			
		}		
		else
		{
			msg = UIHandler.getInstance().obtainMessage(UICommand.DATAERR,getContext().getResources().getString(R.string.break_message_02));
			msg.sendToTarget();
		}
		
		
			

	}	
	
	/**
	 * Must be called before execute, since doInBackground reads the value.
	 */
	public void setCastgc(String value)
	{
		Castgc = value;
	}
}
