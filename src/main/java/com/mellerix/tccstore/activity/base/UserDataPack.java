/*
 * Parcelable holder for account values, the strings Accouts, Purview, Approve, Balance, Bonus and
 * Gold, together with a level and a pick date, carried between screens. As in ProductDataPack,
 * writeToParcel and createFromParcel must list the fields in the same order. flowCode,
 * requestService and completeHandleId are not parceled and come back at their defaults.
 */
package com.mellerix.tccstore.activity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.tccstore.base.HandleID;
import com.mellerix.tccstore.net.Base_Service;

import java.util.Calendar;

public class UserDataPack implements Cloneable,Parcelable {
	/**
	 * Reads in the same order writeToParcel writes: level, pickDate, then the six strings.
	 */
	public static Parcelable.Creator<UserDataPack> CREATOR = new Parcelable.Creator<UserDataPack>(){

		@Override
		public UserDataPack createFromParcel(Parcel source) {
			UserDataPack pack = new UserDataPack();
			pack.level = source.readInt();
			pack.pickDate = (Calendar)source.readSerializable();
			pack.Accouts = source.readString();
			pack.Purview = source.readString();
			pack.Approve = source.readString();
			pack.Balance = source.readString();
			pack.Bonus = source.readString();
			pack.Gold = source.readString();
			// writeToParcel ends with pickDate once more; it is read past so later values stay in place.
			source.readValue(Calendar.class.getClassLoader());
	
			return pack;
		}

		@Override
		public UserDataPack[] newArray(int size) {
			return new UserDataPack[size];
		}
	};
	private int level = 0;
	private Calendar pickDate = Calendar.getInstance();
	private int flowCode = 0;
	private String Accouts="";//账号
	private String Purview = "";//权限
	private String Approve = "";//认证
	private String Balance = "";//余额
	private String Bonus="";//宇宙点
	private String Gold="";//宇宙币
	
	private Base_Service requestService = Base_Service.BaseSet_01;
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
	
	public Base_Service getRequestService() {
		return requestService;
	}

	public void setRequestService(Base_Service requestService) {
		this.requestService = requestService;
	}

	public int getCompleteHandleId() {
		return completeHandleId;
	}

	public void setCompleteHandleId(int completeHandleId) {
		this.completeHandleId = completeHandleId;
	}
	
	@Override
	public UserDataPack clone() {
		UserDataPack clone = null;
		try {
			clone = (UserDataPack) super.clone();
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
		// Writes eight values in the order CREATOR reads them; flowCode is not among them.
		dest.writeInt(level);
		dest.writeSerializable(pickDate);
	
		dest.writeString(Accouts);
		dest.writeString(Purview);
		dest.writeString(Approve);
		dest.writeString(Balance);
		dest.writeString(Bonus);
		dest.writeString(Gold);
		// createFromParcel reads this trailing value past. New fields must be written before it and
		// read at the same position.
		dest.writeValue(pickDate);
	}
	

}
