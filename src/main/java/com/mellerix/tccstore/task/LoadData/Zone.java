package com.mellerix.tccstore.task.LoadData;

import java.util.List;

/**
 * Reply of plant/query2 for an area: its delivery places. The list is changed by callers.
 */
public class Zone {
	private List<DeliverPlaces> deliveryPlaces;

	public List<DeliverPlaces> getDeliveryPlaces() {
		return deliveryPlaces;
	}
}
