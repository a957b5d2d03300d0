package com.mellerix.tccstore.task.LoadData;

/**
 * A customer of the signed-in account (CustomerBase.customers); id goes into the request paths.
 */
public class Customer {
	private String id = "";
	private String code = "";
	private String name = "";

	public String getID() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
