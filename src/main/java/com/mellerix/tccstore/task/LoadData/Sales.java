package com.mellerix.tccstore.task.LoadData;

/**
 * A salesman of the customer (sales/customer/{id}). A blank one is the spinner placeholder.
 */
public class Sales {
	private String id = "";
	private String name = "";

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}
}
