package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;

import java.util.List;

/**
 * 常用車牌清單：每列顯示車牌，刪除鈕交給 PlateButtonListener（可不設定）
 */
public class FavoritePlateViewAdapter extends BaseAdapter {

	public interface PlateButtonListener {
		void onPlateButtonClickListner(int position, String plate);
	}

	private final Context mContext;
	private final List<String> mList;
	private PlateButtonListener mListener;

	public FavoritePlateViewAdapter(Context context, List<String> plates, int screenWidth) {
		mContext = context;
		mList = plates;
	}

	public void setPlateButtonListner(PlateButtonListener listener) {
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
		((TextView) convertView.findViewById(R.id.order_fav_text)).setText(mList.get(position));
		convertView.findViewById(R.id.order_fav_dele).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onPlateButtonClickListner(position, mList.get(position));
			}
		});
		return convertView;
	}
}
