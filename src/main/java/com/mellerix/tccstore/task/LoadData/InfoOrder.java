/*
 * Carries one order's detail in two forms at once: flat code and name strings for plant, sales
 * area, delivery, sales and contract, and nested objects for delivery place, customer, contract,
 * product, sales, sales area and plant. The two forms are set through separate setters and nothing
 * links them, so a caller that fills one form must fill or read the other itself. Alongside these
 * sit the id, quantity, vehicle, delivery date, method, status, bonus, position number and
 * creation time.
 */
package com.mellerix.tccstore.task.LoadData;

import java.math.BigDecimal;

public class InfoOrder {
	/**
	 * Scalar order fields id, quantity, vehicle, deliveryDate, method and status start as null,
	 * and bonus at zero.
	 */
	private String id = null;
	private BigDecimal quantity = null;
	private String vehicle = null;
	private String deliveryDate = null;
	private String method = null;
	private String status = null;
	private int bonus = 0;
	/**
	 * Flat code and name strings start empty rather than null until their setters run.
	 */
	private String plantCode = "";
	private String plantName = "";
	private String salesareaCode = "";
	private String salesareaName = "";
	private String deliveryCode = "";
	private String deliveryName = "";
	private String salesCode = "";
	private String salesName = "";
	private String contractCode = "";
	private String contractName = "";
	private String posnr = "";
	/**
	 * The nested objects and createtime start as null, so each getter's result needs a null check
	 * before it is dereferenced.
	 */
	private DeliverPlaces delivery = null;
	private Customer customer = null;
	private Contract contract = null;
	private Product product = null;
	private Sales sales = null;
	private Salesarea salesarea = null;
        private Plant plant = null;
	private String createtime = null;
	
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public void setPosnr(String posnr) {
		this.posnr = posnr;
	}
	
	/**
	 * These setters and their getters use a lower-case letter after set or get, unlike the rest;
	 * callers must match the names exactly.
	 */
	public void setplantCode(String plantCode) {
		this.plantCode = plantCode;
	}
	
	public void setplantName(String plantName) {
		this.plantName = plantName;
	}
	
	public void setsalesareaCode(String salesareaCode) {
		this.salesareaCode = salesareaCode;
	}
	
	public void setsalesareaName(String salesareaName) {
		this.salesareaName = salesareaName;
	}
	
	public void setdeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}
	
	public void setdeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
	
	public void setsalesCode(String salesCode) {
		this.salesCode = salesCode;
	}
	
	public void setsalesName(String salesName) {
		this.salesName = salesName;
	}
	
	public void setcontractCode(String contractCode) {
		this.contractCode = contractCode;
	}
	
	public void setcontractName(String contractName) {
		this.contractName = contractName;
	}
	
	/**
	 * Named in the plural but stores a single Customer; getCustomers returns it.
	 */
	public void setCustomers(Customer customer) {
		this.customer = customer;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	/**
	 * Stores into the field delivery; getDeliveryPlace reads it back.
	 */
	public void setDeliveryPlace(DeliverPlaces delivery) {
		this.delivery = delivery;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setSales(Sales sales) {
		this.sales = sales;
	}

	public void setSalesarea(Salesarea salesarea) {
		this.salesarea = salesarea;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
	public String getId() {
		return id;
	}
	
	/**
	 * May be null; the quantity is a BigDecimal returned without scaling.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}
	
	public String getVehicle() {
		return vehicle;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getCreatetime() {
		return createtime;
	}
	
	public String getDeliveryDate() {
		return deliveryDate;
	}
	 
	public String getMethod() {
		return method;
	}
	
	public int getBonus() {
		return bonus;
	}
	
	/**
	 * Returns the single Customer set by setCustomers, or null.
	 */
	public Customer getCustomers() {
		return customer;
	}

	public Contract getContract() {
		return contract;
	}

	public DeliverPlaces getDeliveryPlace() {
		return delivery;
	}

	public Product getProduct() {
		return product;
	}

	public Sales getSales() {
		return sales;
	}

	public Salesarea getSalesarea() {
		return salesarea;
	}

	public Plant getPlant() {
		return plant;
	}
	public String getplantCode() {
		return plantCode;
	}
	
	public String getplantName() {
		return plantName;
	}
	
	public String getsalesareaCode() {
		return salesareaCode;
	}
	
	public String getsalesareaName() {
		return salesareaName;
	}
	
	public String getdeliveryCode() {
		return deliveryCode;
	}
	
	public String getdeliveryName() {
		return deliveryName;
	}
	
	public String getsalesCode() {
		return salesCode;
	}
	
	public String getsalesName() {
		return salesName;
	}
	
	public String getcontractCode() {
		return contractCode;
	}
	
	public String getcontractName() {
		return contractName;
	}
	
	/**
	 * Returns an empty string, not null, when setPosnr has not been called.
	 */
	public String getPosnr() {
		return posnr;
	}
}
