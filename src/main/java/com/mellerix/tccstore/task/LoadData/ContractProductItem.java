/*
 * Describes one contract product line: id, code, name, unit price and method as text, plus a
 * position number, a plant and a sales area.
 */
package com.mellerix.tccstore.task.LoadData;

public class ContractProductItem {
	private String id = "";
	private String code = "";
	private String name = "";
	private String unitprice = "";
	private String method = "";
	/**
	 * Unlike the other strings, these three start as null, so callers must check them before use
	 * when no setter has run.
	 */
	private String posnr = null;
        private Plant plant = null;
        private Salesarea salsearae = null;
	
	public void setID(String id) {
		this.id = id;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setPosnr(String posnr) {
		this.posnr = posnr;
	}
	
	public void setPlant(Plant plant) {
		this.plant = plant;
	}
	
	/**
	 * Stores the sales area in the field salsearae; getSalesare reads it back.
	 */
	public void setSalesare(Salesarea salsearae) {
		this.salsearae = salsearae;
	}
	
	public String getID() {
		return id;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
	
	public String getUnitprice() {
		return unitprice;
	}
	
	public String getMethod() {
		return method;
	}
	
	public String getPosnr() {
		return posnr;
	}
	
	public Plant getPlant() {
		return plant;
	}
        
        public Salesarea getSalesare() {
		return salsearae;
	}
}
