package com.mellerix.tccstore.task.LoadData;

public class Plant {
	private String id = "";
	private String name = "";
	/**
	 * Delivery methods the plant offers: "1", "2" or "3" (see ui_sell_Level01_Fragment deliveryMethodHandler).
	 */
	private String incoFlag = "";

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIncoFlag() {
		return incoFlag;
	}
}
