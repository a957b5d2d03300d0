/*
 * Mutable line item that carries a name, code, car plate, business and quantity, each read and
 * written through a paired getter and setter.
 */
package com.mellerix.tccstore.activity.data;

public class shopItem {

	private String mItemName ;
	private String mItemCode ;	
	private String mCarPlate ;
	private String mBusiness ;
	/**
	 * Boxed Double, so the quantity is null until setQty runs, and unboxing an unset value into a
	 * double throws NullPointerException.
	 */
	private Double mQty ;

	public void setItemName(String ItemName){
		this.mItemName = ItemName ;
	}
	public String getItemName(){
		return mItemName ;
	}
	public void setItemCode(String _value){
		this.mItemCode = _value ;
	}
	public String getItemCode(){
		return mItemCode ;
	}
	public void setCarPlate(String _value){
		this.mCarPlate = _value ;
	}
	public String getCarPlate(){
		return mCarPlate ;
	}
	public void setBusiness(String _value){
		this.mBusiness = _value ;
	}
	public String getBusiness(){
		return mBusiness ;
	}
	public void setQty(Double _value){
		this.mQty = _value ;
	}
	public Double getQty(){
		return mQty ;
	}
}
