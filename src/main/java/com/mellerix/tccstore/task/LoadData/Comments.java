/*
 * One comment entry with rate, message and creation time, all as text.
 */
package com.mellerix.tccstore.task.LoadData;

public class Comments {
	/**
	 * Defaults to the string "0.0" rather than empty, so an unset rate still reads as a number.
	 */
	private String rate = "0.0";
	private String message = "";
	private String createtime = "";
	
	public void setRate(String rate) {
		this.rate = rate;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	 
	public String getRate() {
		return rate;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getCreatetime() {
		return createtime;
	}
}
