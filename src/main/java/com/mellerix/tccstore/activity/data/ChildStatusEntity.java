/*
 * Mutable record of one child row: completion time, cont, vehicle, plant, delivery and sales
 * names, method and a finished flag, each read and written through a plain getter and setter pair.
 */
package com.mellerix.tccstore.activity.data;

public class ChildStatusEntity {

	/**
	 * Every string field starts as an empty string rather than null, so a getter returns "" until
	 * its setter runs; a setter can still store null if it is passed one.
	 */
	private String completeTime = "";
	private String cont = "";	
	private String vehicle = "";
	private String PlantName = "";
	private String DeliveryName = "";
	private String salesName = "";
	private String method = "";
	/**
	 * Defaults to true, unlike a plain boolean field, so a new entity reads as finished until
	 * setIsfinished(false) is called.
	 */
	private boolean isfinished = true;

	public String getCompleteTime() {
		return completeTime;
	}
	public String getCont() {
		return cont;
	}
	
	public String  getVehicle(){
		return vehicle ;
	}
	public String  getPlantName(){
		return PlantName ;
	}
	public String  getDeliveryName(){
		return DeliveryName ;
	}
	public String  getSalesName(){
		return salesName ;
	}
	public String  getMethod(){
		return this.method ;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public void setCont(String _value) {
		this.cont = _value;
	}	
	public void setVehicle(String _value){
		this.vehicle = _value ;
	}
	public void setPlantName(String _value){
		this.PlantName = _value ;
	}
	public void setDeliveryName(String _value){
		this.DeliveryName =  _value ;
	}
	public void setSalesName(String _value){
		this.salesName =  _value ;
	}
	public void setMethod(String _value){
		this.method =  _value ;
	}


	public boolean isIsfinished() {
		return isfinished;
	}


	public void setIsfinished(boolean isfinished) {
		this.isfinished = isfinished;
	}
}
