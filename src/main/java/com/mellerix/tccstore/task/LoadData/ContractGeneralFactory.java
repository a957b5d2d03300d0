/*
 * Holds a list of delivery places; the public field and both accessors share the same reference.
 */
package com.mellerix.tccstore.task.LoadData;

import java.util.List;

public class ContractGeneralFactory {
	public List<DeliverPlaces> deliverPlaces;

	public void setDeliverPlaces(List<DeliverPlaces> deliverPlaces){
		this.deliverPlaces = deliverPlaces;
	}
	
	public List<DeliverPlaces> getDeliverPlaces(){
		return deliverPlaces;
	}
}
