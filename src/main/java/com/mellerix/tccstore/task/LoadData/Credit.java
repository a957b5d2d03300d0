/*
 * Holds a credit record: a float amount plus company code, currency, company name, datum, uzeit
 * and notice strings.
 */
package com.mellerix.tccstore.task.LoadData;

public class Credit {
	/**
	 * Amount starts at zero and the strings at empty, so an unfilled record reads as zero with
	 * blank text.
	 */
	private float amount = 0;
	private String compCode = "";
	private String currency = "";
	private String compName = "";
	private String datum = "";
	private String uzeit = "";
	private String notice = "";
	
	public float getAmount() {
		return amount;
	}
	
	public String getCompCode() {
		return compCode;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public String getCompName() {
		return compName;
	}
	
	public String getDatum() {
		return datum;
	}
	
	public String getUzeit() {
		return uzeit;
	}
	
	public String getNotice() {
		return notice;
	}
	
	/**
	 * Each setter stores its argument unchanged; no currency handling or rounding is applied to
	 * the amount.
	 */
	public void setAmount(float Amount) {
		this.amount = Amount;
	}
	
	public void setCompCode(String CompCode) {
		this.compCode = CompCode;
	}
	
	public void setCurrency(String Currency) {
		this.currency = Currency;
	}
	
	public void setCompName(String CompName) {
		this.compName = CompName;
	}
	
	public void setDatum(String Datum) {
		this.datum = Datum;
	}
	
	public void setUzeit(String Uzeit) {
		this.uzeit = Uzeit;
	}
	
	public void setNotice(String Notice) {
		this.notice = Notice;
	}
}
