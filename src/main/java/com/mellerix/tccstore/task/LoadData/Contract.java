package com.mellerix.tccstore.task.LoadData;

/**
 * A contract of the customer. ContractListTask appends a blank one as the spinner placeholder.
 */
public class Contract {
	private String id = "";
	private String name = "";

	public String getId() {
		return id;
	}

	/**
	 * Returns name; callers use this spelling.
	 */
	public String getNme() {
		return name;
	}
}
