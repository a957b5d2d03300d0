package com.mellerix.tccstore.task.LoadData;

/**
 * One favourite (an element of "deliveryPreferences"): a single delivery place with its plant.
 */
public class ZoneFavoriters {
	private DeliverPlaces deliveryPlaces = null;
	private Plant plant = null;

	public DeliverPlaces getDeliveryPlaces() {
		return deliveryPlaces;
	}

	public Plant getPlant() {
		return plant;
	}
}
