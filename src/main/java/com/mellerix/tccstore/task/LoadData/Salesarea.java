package com.mellerix.tccstore.task.LoadData;

/**
 * Sales area of a delivery place; only passed on into the order.
 */
public class Salesarea {
	private String id = "";
	private String name = "";
}
