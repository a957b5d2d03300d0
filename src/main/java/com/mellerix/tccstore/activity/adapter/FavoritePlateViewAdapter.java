/*
 * Favorite list of license plate strings; each row shows the plate itself, and a delete tap is
 * forwarded to an optional PlateButtonListener.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;

import java.util.List;

/**
 * 常用車牌清單：每列顯示車牌，刪除鈕交給 PlateButtonListener（可不設定）
 */
public class FavoritePlateViewAdapter extends FavoriteListAdapter<String> {

	public interface PlateButtonListener {
		void onPlateButtonClickListner(int position, String plate);
	}

	private PlateButtonListener mListener;

	public FavoritePlateViewAdapter(Context context, List<String> plates, int screenWidth) {
		super(context, plates);
	}

	public void setPlateButtonListner(PlateButtonListener listener) {
		mListener = listener;
	}

	@Override
	protected String text(String plate) {
		return plate;
	}

	@Override
	protected void onDelete(int position, String plate) {
		// With no listener set, delete taps are ignored; the row stays until RemoveItem is called.
		if (mListener != null)
			mListener.onPlateButtonClickListner(position, plate);
	}
}
