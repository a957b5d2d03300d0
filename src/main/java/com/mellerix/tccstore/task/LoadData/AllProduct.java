/*
 * Holds a product listing: an active flag and an average rate, both kept as text, and a list of
 * goods.
 */
package com.mellerix.tccstore.task.LoadData;

import java.util.List;

public class AllProduct {
	private String active = "";
	private String averageRate = "";
	/**
	 * Null until setGoodsList is called; the getter returns the stored list reference itself.
	 */
	private List<GProduct> goodsList;
	
	public void setActive(String active) {
		this.active = active;
	}
	
	public void setAverageRate(String averageRate) {
		this.averageRate = averageRate;
	}
	
	public void setGoodsList(List<GProduct> goodsList) {
		this.goodsList = goodsList;
	}
	
	public String getActive() {
		return active;
	}
	
	public String getAverageRate() {
		return averageRate;
	}
	
	public List<GProduct> getGoodsList(){
		return goodsList;
	}
}
