/*
 * Lists fixed customer service phone numbers and dials the one tapped. initView turns each title
 * and number pair of mTccPhone into a map keyed title and num, SimpleAdapter binds those keys to
 * the row's two text views, and a row tap passes the trimmed number to openPhone. handleMessage
 * returns false for every command.
 */
package com.mellerix.tccstore.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.Parament.UICommand;

import java.util.ArrayList;
import java.util.HashMap;

// 電話清單
public class ui_tcc_message_phonelist_Fragment extends RootFragment
{
	private ListView mView;
	private SimpleAdapter adapter; // 此table控制
	ArrayList<HashMap<String, String>> mPhoneList = new ArrayList<HashMap<String, String>>();
	/**
	 * Each row holds the title at index 0 and the number at index 1, the only two entries initView
	 * reads.
	 */
	private static final String[][] mTccPhone = {
			{ "範例公司英德廠客服電話", "+86 555 0100001" },
			{ "範例公司貴港廠客服電話", "+86 555 0100002" } };

	 @Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	            Bundle savedInstanceState) {    
	    	View view = inflater.inflate(R.layout.ui_tcc_message_phonelist_layout, container, false);
	        initView(view);  
	        return view;
	    }  
	    
	    @Override  
	    public void onDestroy() {  
	        super.onDestroy();  
	        mView = null;
	    }
	    
	public void initView(View v)
	{
		mView = (ListView) v.findViewById(R.id.lv_phone);
		// mPhoneList is a field that outlives the view, so clearing it before refilling stops the
		// rows from doubling when the view is created again for the same fragment instance.
		mPhoneList.clear();
			for (int i = 0; i < mTccPhone.length; i++)
			{
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", mTccPhone[i][0]);
				item.put("num", mTccPhone[i][1]);
				mPhoneList.add(item);
			}
		adapter = new SimpleAdapter(getActivity(), mPhoneList,
				R.layout.ui_tcc_message_phonelist_row, new String[]
				{ "title", "num" }, new int[]
				{ R.id.phoneTitle, R.id.phoneNum });
		mView.setAdapter(adapter);
		mView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// position indexes mPhoneList directly, because the adapter shows that same list
				// in the same order.
				openPhone(mPhoneList.get(position).get("num").trim());
			}
		});
	}

	@Override
	public boolean handleMessage(UICommand command, Message msg)
	{
		return false;
	}
}
