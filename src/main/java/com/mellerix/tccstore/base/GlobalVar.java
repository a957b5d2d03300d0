/*
 * Application subclass that lives as long as the process and holds session state as public mutable
 * fields that any Activity can read or overwrite: account, balance, points, tickets and loaded
 * lists. The lists and the customer stay null until something assigns them.
 */
package com.mellerix.tccstore.base;

import android.app.Application;

import com.mellerix.tccstore.activity.data.shopItem;
import com.mellerix.tccstore.task.LoadData.CustomerBase;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.utilties.net.HttpUtils;

import java.util.List;

/**
 * 全域變數設定 不同Activity 內容共用
 */
public class GlobalVar extends Application
{
	// Session Variant
	public String Level = "";				//等級
	public float  Balance = 0.0f;	//餘額
	public int    Bouns = 0;			//點數
	public int    Gold = 0;				//金牌會員
	public String Server = "";		  //伺服器
	public String ssoTicket = "";		//單一登入 Ticket
	public String DeviceId = "";		//裝置ID
	public String TgtTicket = "";
	public List<shopItem> sList = null;
	public List<Order> mOrder = null;
	public CustomerBase vCustomerBase = null;
	//狀態轉換
	public String mAccount ="";
	public String Page = "";
	public String Legalize = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// 網路狀態改變時更新HttpUtils的網路狀態快取
		HttpUtils.registerReceiver(this);
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated process environments, so on devices the
		// receiver registered in onCreate stays registered until the process ends.
		HttpUtils.unregisterReceiver(this);
		super.onTerminate();
	}
}
