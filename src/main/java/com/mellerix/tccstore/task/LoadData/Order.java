/*
 * The fields are filled one setter at a time while an order is built. Each JSON key is the field's
 * name, not the accessor's, which is why the test's order JSON uses customer and delivery.
 */
package com.mellerix.tccstore.task.LoadData;

import java.math.BigDecimal;

/**
 * One order line; Gson writes it as the order/create body (AsyncHttpNet.HttpPosOrder). Object
 * fields use the names of InfoOrder, so the body and the order list read alike; nulls are left out.
 */
public class Order {
	/**
	 * Written under the key customer, although the accessors say Customers.
	 */
	private Customer customer = null;
	private Contract contract = null;
	/**
	 * Written under the key delivery; its accessors are named DeliveryPlace.
	 */
	private DeliverPlaces delivery = null;
	private Product product = null;
	private Sales sales = null;
	/**
	 * Has a setter but no getter, so it reaches the gateway only through the JSON.
	 */
	private Salesarea salesarea = null;
	private Plant plant = null;
	/**
	 * BigDecimal keeps a quantity such as 12.5 exact in the body.
	 */
	private BigDecimal quantity = null;
	private String vehicle = null;
	/**
	 * yyyyMMdd
	 */
	private String deliveryDate = null;
	/**
	 * EXW / FCA
	 */
	private String method = null;
	/**
	 * Like salesarea, this has a setter but no getter and travels only in the JSON.
	 */
	private String posnr = null;

	public void setCustomers(Customer customer) {
		this.customer = customer;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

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

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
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

	public void setPosnr(String posnr) {
		this.posnr = posnr;
	}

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

	public Plant getPlant() {
		return plant;
	}

	public BigDecimal getQuantity() {
		return quantity;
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
}
