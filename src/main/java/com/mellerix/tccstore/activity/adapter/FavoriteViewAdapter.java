/*
 * Favorite list of delivery place and plant pairs; rows show district/town followed by the plant
 * name, and delete taps report both ids to an optional listener.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.ZoneFavoriters;

import java.util.List;

/**
 * 常用送貨地點與工廠清單：每列顯示 區/鄉鎮 與工廠，刪除鈕交給 customButtonListener
 */
public class FavoriteViewAdapter extends FavoriteListAdapter<ZoneFavoriters> {

	public interface customButtonListener {
		void onButtonClickListner(int position, String deliveryPlaces, String plant_id);
	}

	private customButtonListener mListener;

	public FavoriteViewAdapter(Context context, List<ZoneFavoriters> list, String customerId, int screenWidth) {
		super(context, list);
	}

	public void setCustomButtonListner(customButtonListener listener) {
		mListener = listener;
	}

	@Override
	protected String text(ZoneFavoriters zf) {
		// For district A, town B and plant P the row reads "A/B  P", with two spaces before the
		// plant.
		return zf.getDeliveryPlaces().getDistrict() + "/" + zf.getDeliveryPlaces().getTown() + "  " + zf.getPlant().getName();
	}

	@Override
	protected void onDelete(int position, ZoneFavoriters zf) {
		// Ignored when no listener is set.
		if (mListener != null)
			mListener.onButtonClickListner(position, zf.getDeliveryPlaces().getID(), zf.getPlant().getID());
	}
}
