/*
 * Records one past order as flat values: product, price, quantity, amount, vehicle, delivery date
 * and method, the contract, plant, sales area, delivery and sales codes and names, a bonus, a
 * status, an order number and a creation time. Each value is set and read through its own plain
 * accessor. Nothing is computed or checked, so the amount is stored as given and is not derived
 * from unit price and quantity.
 */
package com.mellerix.tccstore.task.LoadData;

import java.math.BigDecimal;

public class HistoryOrder {
	/**
	 * Code fields start as null while their matching name fields start empty, so a missing code
	 * reads as null but a missing name reads as an empty string.
	 */
	private String productCode = null;
	private String productName = "";
	private float unitPrice = 0;
	/**
	 * Kept as a BigDecimal while unitPrice and amount are floats; it stays null until setQuantity
	 * runs, so arithmetic on it needs a null check.
	 */
	private BigDecimal quantity = null;
	private float amount = 0;
	/**
	 * vehicle, deliveryDate, status, sapOrdernum and createtime also start as null, whereas method
	 * starts empty.
	 */
	private String vehicle = null;
	private String deliveryDate = null;
	private String method = "";
	private String contractCode = null;
	private String plantCode = null;
	private String plantName = "";
	private String salesareaCode = null;
	private String salesareaName = "";
	private String deliveryCode = null;
	private String deliveryName = "";
	private String salesCode = null;
	private String salesName = "";
	/**
	 * Zero until setBonus is called.
	 */
	private int bonus = 0;
	private String status = null;
	private String sapOrdernum = null;
	private String createtime = null;
	
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	/**
	 * Stores the given reference; BigDecimal is immutable, so the caller cannot change the stored
	 * value through it.
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	public void setAmount(float amount) {
		this.amount = amount;
	}
	
	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}
	
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}
	
	public void setPlantCode(String plantCode) {
		this.plantCode = plantCode;
	}
	
	public void setPlantName(String plantName) {
		this.plantName = plantName;
	}
	
	public void setSalesareaCode(String salesareaCode) {
		this.salesareaCode = salesareaCode;
	}
	
	public void setSalesareaName(String salesareaName) {
		this.salesareaName = salesareaName;
	}
	
	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}
	
	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
	
	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}
	
	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setSapOrdernum(String sapOrdernum) {
		this.sapOrdernum = sapOrdernum;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	 
	/**
	 * Getters return fields unchanged; productCode and the other null-initialised fields may
	 * return null.
	 */
	public String getProductCode() {
		return productCode;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public float getUnitPrice() {
		return unitPrice;
	}
	
	public BigDecimal getQuantity() {
		return quantity;
	}
	
	public float getAmount() {
		return amount;
	}
	
	public String getVehicle() {
		return vehicle;
	}
	
	public String getDeliveryDate() {
		return deliveryDate;
	}
	
	public String getMethod() {
		return method;
	}
	
	public String getContractCode() {
		return contractCode;
	}
	
	public String getPlantCode() {
		return plantCode;
	}
	
	public String getPlantName() {
		return plantName;
	}
	
	public String getSalesareaCode() {
		return salesareaCode;
	}
	
	public String getSalesareaName() {
		return salesareaName;
	}
	
	public String getDeliveryCode() {
		return deliveryCode;
	}
	
	public String getDeliveryName() {
		return deliveryName;
	}
	
	public String getSalesCode() {
		return salesCode;
	}
	
	public String getSalesName() {
		return salesName;
	}
	
	public int getBonus() {
		return bonus;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getSapOrdernum() {
		return sapOrdernum;
	}
	
	public String getCreatetime() {
		return createtime;
	}
}
