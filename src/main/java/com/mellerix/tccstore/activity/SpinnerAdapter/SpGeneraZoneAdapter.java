/*
 * Spinner adapter listing the delivery places of the first Zone, each row showing its town.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.DeliverPlaces;
import com.mellerix.tccstore.task.LoadData.Zone;

import java.util.List;

/**
 * 送貨地點選單：列為第一個 Zone 的送貨地點，顯示鄉鎮
 */
public class SpGeneraZoneAdapter extends SpTextAdapter<DeliverPlaces> {

	public SpGeneraZoneAdapter(Context context, int resource, List<Zone> zones) {
		// Only zones.get(0) is used, so an empty list throws.
		super(context, resource, zones.get(0).getDeliveryPlaces());
	}

	@Override
	protected String text(DeliverPlaces item) {
		return item.getTown();
	}
}
