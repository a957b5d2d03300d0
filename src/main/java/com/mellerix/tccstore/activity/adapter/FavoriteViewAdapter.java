package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.task.LoadData.ZoneFavoriters;

import java.util.List;

/**
 * 常用送貨地點與工廠清單：每列顯示 區/鄉鎮 與工廠，刪除鈕交給 customButtonListener
 */
public class FavoriteViewAdapter extends BaseAdapter {

	public interface customButtonListener {
		void onButtonClickListner(int position, String deliveryPlaces, String plant_id);
	}

	private final Context mContext;
	private final List<ZoneFavoriters> mList;
	private customButtonListener mListener;

	public FavoriteViewAdapter(Context context, List<ZoneFavoriters> list, String customerId, int screenWidth) {
		mContext = context;
		mList = list;
	}

	public void setCustomButtonListner(customButtonListener listener) {
		mListener = listener;
	}

	public void RemoveItem(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_favorite_item, parent, false);
		}
		final ZoneFavoriters zf = mList.get(position);
		((TextView) convertView.findViewById(R.id.order_fav_text)).setText(zf.getDeliveryPlaces().getDistrict() + "/"
				+ zf.getDeliveryPlaces().getTown() + "  " + zf.getPlant().getName());
		convertView.findViewById(R.id.order_fav_dele).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onButtonClickListner(position, zf.getDeliveryPlaces().getID(), zf.getPlant().getID());
			}
		});
		return convertView;
	}
}
