package com.mellerix.tccstore.task.LoadData;

/**
 * A partner shop in a list (partner/query "partners", partner/mylist).
 */
public class Partners {
	private String id = "";
	private String name = "";
	private String address = "";
	private String imageUrl = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
