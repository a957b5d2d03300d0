/*
 * Holds bonus and gold figures, year-labelled show and gold strings and one lottery count, each
 * reached only through its own getter and setter.
 */
package com.mellerix.tccstore.task.LoadData;

public class Bonus {
	/**
	 * Numbers default to zero and strings to empty, so an untouched Bonus reads as zero or empty
	 * rather than null.
	 */
	private int bonus;
	private String show2016 ="";
	private String show2017 = "";
	private String gold2016 = "";
	private String gold2017 = "";
	private int gold;
	private  int lottery2016;
	public int getBonus(){
		return bonus;
	}
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public int getGold(){
		return gold;
	}
	
	public void setGold(int gold) {
		this.gold = gold;
	}
	
	public String getShow2016(){
		return show2016;
	}
	
	public void setShow2016(String show2016) {
		this.show2016 = show2016;
	}
	
	public String getShow2017(){
		return show2017;
	}
	
	public void setShow2017(String show2017) {
		this.show2017 = show2017;
	}
	
	
	public String getGold2016(){
		return gold2016;
	}
	
	public void setGold2016(String gold2016) {
		this.gold2016 = gold2016;
	}
	
	public String getGold2017(){
		return gold2017;
	}
	
	public void setGold2017(String gold2017) {
		this.gold2017 = gold2017;
	}
	
	public int getLottery2016() {
		return lottery2016;
	}

	public void setLottery2016(int lottery2016) {
		this.lottery2016 = lottery2016;
	}
}
