/*
 * Parcelable bundle of selection state (level, pick date, factory, flow, item, area, line,
 * reactor, Tagcd, tab index), plus a Sell_Service value and a handle id. It is carried between
 * screens and rebuilt through CREATOR. A parcel has no field names, so writeToParcel and
 * createFromParcel must keep the same field order. SyncTime, requestService and completeHandleId
 * are not parceled, so a pack rebuilt from a parcel holds their defaults.
 */
package com.mellerix.tccstore.activity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.tccstore.base.HandleID;
import com.mellerix.tccstore.net.Sell_Service;

import java.util.Calendar;

public class ProductDataPack implements Cloneable,Parcelable {
	/**
	 * Android finds this static field by name when it rebuilds the pack from a parcel.
	 */
	public static Parcelable.Creator<ProductDataPack> CREATOR = new Parcelable.Creator<ProductDataPack>(){

		@Override
		public ProductDataPack createFromParcel(Parcel source) {
			ProductDataPack pack = new ProductDataPack();
			pack.level = source.readInt();
			// pickDate travels as a serialized Calendar; this read must stay second to match
			// writeToParcel.
			pack.pickDate = (Calendar)source.readSerializable();
			pack.factoryCode = source.readInt();
			pack.factoryName = source.readString();
			pack.flowCode = source.readInt();
			pack.flowName = source.readString();

			pack.itemCode = source.readString();
			pack.itemName = source.readString();
			// AreaCode is read before AreaName because writeToParcel writes them in that order.
			pack.AreaCode = source.readString();
			pack.AreaName = source.readString();
			pack.Line = source.readString();
			pack.Reactor = source.readString();
			pack.Tagcd = source.readString();
			pack.tabIndex = source.readInt();
			// writeToParcel ends with pickDate once more; it is read past so later values stay in place.
			source.readValue(Calendar.class.getClassLoader());
			return pack;
		}

		@Override
		public ProductDataPack[] newArray(int size) {
			return new ProductDataPack[size];
		}
	};
	/**
	 * These defaults are what a fresh pack from initDataPack starts with, and what the fields a
	 * parcel does not carry fall back to.
	 */
	private int level = 0;
	private Calendar pickDate = Calendar.getInstance();
	private int factoryCode = 0;
	private String factoryName = "";
	private int flowCode = 0;
	private String flowName = "";
	private String itemCode = "";
	private String itemName = "";
	private String AreaName = "";
	private String AreaCode = "";
	private String Line = "";
	private String Reactor="";
	private String Tagcd=""; 
	private String SyncTime="";//同步时间
	private int tabIndex = 0;
	
	private Sell_Service requestService = Sell_Service.Level_01;
	private int completeHandleId= HandleID.PRODUCTION_UPDATE_LIST;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Calendar getPickDate() {
		return pickDate;
	}

	public void setPickDate(Calendar pickDate) {
		this.pickDate = pickDate;
	}

	public int getFactoryCode() {
		return factoryCode;
	}

	public void setFactoryCode(int factoryCode) {
		this.factoryCode = factoryCode;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public int getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(int flowCode) {
		this.flowCode = flowCode;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * getArea and setArea work on AreaName, not AreaCode.
	 */
	public String getArea() {
		return AreaName;
	}

	public void setArea(String mArea) {
		this.AreaName = mArea;
	}
	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String AreaNo) {
		this.AreaCode = AreaNo;
	}
	public String getLine() {
		return Line;
	}

	public void setLine(String mLine) {
		this.Line = mLine;
	}
	public String getReactor() {
		return Reactor;
	}

	public void setReactor(String mReactor) {
		this.Reactor = mReactor;
	}
	public String getTagcd() {
		return Tagcd;
	}

	public void setTagcd(String mTagcd) {
		this.Tagcd = mTagcd;
	}
	public String getSync() {
		return SyncTime;
	}

	public void setSync(String mSync) {
		this.SyncTime = mSync;
	}	
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int index) {
		this.tabIndex = index;
	}
	
	public Sell_Service getRequestService() {
		return requestService;
	}

	public void setRequestService(Sell_Service requestService) {
		this.requestService = requestService;
	}

	public int getCompleteHandleId() {
		return completeHandleId;
	}

	public void setCompleteHandleId(int completeHandleId) {
		this.completeHandleId = completeHandleId;
	}
	
	/**
	 * Only sets the tab index, the same as setTabIndex.
	 */
	public void updateTab(int index) {
		this.setTabIndex(index);
	}
	
	@Override
	public ProductDataPack clone() {
		ProductDataPack clone = null;
		try {
			clone = (ProductDataPack) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return clone;
		}
		
		return clone;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here is the order CREATOR reads. Swapping two entries, or adding one
		// on only one side, shifts every later value.
		dest.writeInt(level);
		dest.writeSerializable(pickDate);
		dest.writeInt(factoryCode);
		
		dest.writeString(factoryName);
		dest.writeInt(flowCode);
		dest.writeString(flowName);
		
		dest.writeString(itemCode);
		dest.writeString(itemName);
		dest.writeString(AreaCode);
		dest.writeString(AreaName);
		dest.writeString(Line);
		dest.writeString(Reactor);
		dest.writeString(Tagcd);
		dest.writeInt(tabIndex);
		// createFromParcel reads this trailing value past. Any new field must be written before this
		// line and read at the matching position.
		dest.writeValue(pickDate);
	}
	

}
