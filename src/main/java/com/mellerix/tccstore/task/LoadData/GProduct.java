package com.mellerix.tccstore.task.LoadData;

/**
 * A product a partner shop offers (goodsList).
 */
public class GProduct {
	private String name = "";

	public String getName() {
		return name;
	}
}
