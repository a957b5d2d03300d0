/*
 * Holds one partner shop as Gson reads it: string fields default to "" and both lists to null when
 * the reply leaves them out. The setters cover only the fields the partner form edits, so id,
 * averageRate, imageUrl and comments keep their values as read.
 */
package com.mellerix.tccstore.task.LoadData;

import java.util.List;

/**
 * One partner shop in full (partner/view/{id}).
 */
public class PartnerList {
	/**
	 * No setter: only JSON sets it, so an object made with new keeps "".
	 */
	private String id = "";
	private String name = "";
	private String contact = "";
	private String phone = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private String town = "";
	private String address = "";
	/**
	 * Numeric text, read with Float.parseFloat.
	 */
	private String averageRate = "";
	private String imageUrl = "";
	/**
	 * Null when absent. ui_partner_two_Fragment checks for null before matching rows by name, and
	 * on save replaces the list with the checked products.
	 */
	private List<GProduct> goodsList;
	private List<Comments> comments;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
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

	public String getAddress() {
		return address;
	}

	public String getAverageRate() {
		return averageRate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<GProduct> getGoodsList() {
		return goodsList;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGoodsList(List<GProduct> goodsList) {
		this.goodsList = goodsList;
	}
}
