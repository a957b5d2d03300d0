/*
 * Loads one level of area names (province, city or district) for a product from the partner/query
 * service and posts them as Area objects. Callers set the product, province, city and index first.
 * doInBackground waits one second and sends the request, and onPostExecute uses index to pick the
 * UI command. The request always passes null as the district. Exceptions from the request or from
 * JSON parsing are stored with setException and read back with getException.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralAreaPartnerTask extends BaseAsyncTask<Void, Void, List<Area>> {
    /**
     * index selects the success command: "0" posts General_Area_Prov, "1" posts General_Area_City
     * and "2" posts General_Area_Dist, while any other value posts nothing. The switch reads it in
     * onPostExecute, so it must be set before the task finishes.
     */
    private String index = null;
    private String Product = null;
    private String Province = null;
    private String City = null;
    String service = "";
    public GlobalVar mGlobal;

    public GeneralAreaPartnerTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected List<Area> doInBackground(Void... params) {
        List<Area> mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequestContractList();
        } catch (Exception ex) {
            setException(ex);
        }
        return mResult;
    }

    private List<Area> doGetRequestContractList() throws RequestException, JSONException {
        service = CenterWebservice.getInstance().getService("partner/query");
        List postData = Net_Parameters.getPartner(Product, Province, City, null);
        // HttpPosService2 returns the status in raw[0] and the body in raw[1].
        String[] raw = AsyncHttpNet.HttpPosService2(service, postData, mGlobal.TgtTicket, mGlobal.DeviceId);
        // The list starts out empty, so a non-200 reply returns an empty, non-null list after
        // posting DATAERR; onPostExecute then treats it as a result and posts the index's command
        // with no areas.
        List<Area> mList = new ArrayList<Area>();
        if (raw == null) {
            mList = null;
        }else{
        if (!raw[0].matches("200")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.DATAERR, raw[1]);
            msg.sendToTarget();
        } else {
            // The body is an object whose result field holds a JSON array of strings, which Gson
            // turns into the names list.
            JSONObject json=new JSONObject(raw[1]);
            String raws=json.getString("result");
         // 将json数据变为拟好的List对象
            Type listType = new TypeToken<List<String>>(){}.getType();  
            Gson gson = new Gson();  
            List<String> names = gson.fromJson(raws, listType);
        if (names.size()>0) {
            Area area = null;
            // A blank name is appended after the real ones, so every non-empty reply gains one
            // empty Area at the end: ["Hebei","Shanxi"] becomes three Areas, and the last has an
            // empty name.
            names.add("");
      	  for(  String  Name  :  names)  {
      		 area = new Area();
      		 area.setArea(Name);
      		mList.add(area);
	          }
        	}else{
            // An empty names array returns null, which onPostExecute reports as
            // General_Area_FAILED.
            mList=null;
           }
       }
    }

        return mList;
    }

    @Override
    protected void onPostExecute(List<Area> result) {
        super.onPostExecute(result);
        Exception ex = getException();
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        if (result != null) {
        	 switch (index) {
             case "0":
           	     UIHandler.getInstance().obtainMessage(UICommand.General_Area_Prov, result).sendToTarget();
             break;        

           case "1":
        	   UIHandler.getInstance().obtainMessage(UICommand.General_Area_City, result).sendToTarget();
             break;

           case "2":
        	   UIHandler.getInstance().obtainMessage(UICommand.General_Area_Dist, result).sendToTarget();
            break;

           default:
        	   break;
        	 }
        } else {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_Area_FAILED, result);
            msg.sendToTarget();
        }
    }
    public void setIndex(String mindex) {
        this.index = mindex;
    }
    public void setProduct(String txProduct) {
        this.Product = txProduct;
    }
    public void setProvince(String txProvince) {
        this.Province = txProvince;
    }
    public void setCity(String txCity) {
    		this.City = txCity;
    }
}
