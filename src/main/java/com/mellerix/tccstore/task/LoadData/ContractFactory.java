/*
 * Holds a list of plants, null until setplants is called.
 */
package com.mellerix.tccstore.task.LoadData;

import java.util.List;

public class ContractFactory {
	public List<Plant> plants;

	public void setplants(List<Plant> plants){
		this.plants = plants;
	}
	
	public List<Plant> getplants(){
		return plants;
	}
}
