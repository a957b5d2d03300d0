package com.mellerix.tccstore.task.LoadData;

import java.util.List;

/**
 * One partner shop in full (partner/view/{id}).
 */
public class PartnerList {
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

	/**
	 * Returns district; the caller reads it under this name.
	 */
	public String setDistrict() {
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
}
