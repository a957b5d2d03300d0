/*
 * Product inside an order. code can be set but has no getter, so it is only carried in the JSON
 * Gson writes.
 */
package com.mellerix.tccstore.task.LoadData;

public class Product {
	private String id = "";
	private String code = "";
	private String name = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
