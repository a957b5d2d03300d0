/*
 * Describes a delivery place by id, code and name, plus a province, city, district and town
 * address chain, linked to one sales area.
 */
package com.mellerix.tccstore.task.LoadData;

public class DeliverPlaces {
	/**
	 * Text fields start empty rather than null, so getters return empty strings until set.
	 */
	private String id = "";
	private String code = "";
	private String name = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private String town = "";
	/**
	 * Public and null by default; it can be assigned directly or through setSalesarea, and
	 * getSalesarea returns whichever value was stored last.
	 */
	public Salesarea salesarea = null;
	
	public void setID(String id) {
		this.id = id;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setProvince(String province) {
		this.province = province;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setDistrict(String district) {
		this.district = district;
	}
	
	public void setTown(String town) {
		this.town = town;
	}
	
	public void setSalesarea(Salesarea salesarea) {
		this.salesarea = salesarea;
	}
	
	public String getID() {
		return id;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
	
	public String getProvince() {
		return province;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getDistrict() {
		return district;
	}
	
	public String getTown() {
		return town;
	}
	
	public Salesarea getSalesarea() {
		return salesarea;
	}
}
