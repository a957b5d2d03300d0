package com.mellerix.tccstore.task.LoadData;

import java.util.List;

/**
 * Reply of plant/query2 for a delivery place: the place(s) and the plants that serve it.
 */
public class ZoneQty {
	private List<DeliverPlaces> deliveryPlaces;
	private List<Plant> plants;

	public List<DeliverPlaces> getDeliveryPlaces() {
		return deliveryPlaces;
	}

	public List<Plant> getPlants() {
		return plants;
	}
}
