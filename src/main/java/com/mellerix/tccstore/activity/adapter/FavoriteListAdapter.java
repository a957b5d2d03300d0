/*
 * Base adapter for favorite lists: each order_favorite_item row shows text() of its item and has a
 * delete button that calls the subclass's onDelete. The row is removed only through RemoveItem,
 * which edits the list passed in and then refreshes the view.
 */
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
 * 常用項目清單：每列一段文字與刪除鈕
 */
public abstract class FavoriteListAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final List<T> mList;

	public FavoriteListAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	protected abstract String text(T item);

	protected abstract void onDelete(int position, T item);

	/**
	 * This removes from the caller's own list, so the change shows there too, and then redraws the
	 * rows.
	 */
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
		final T item = mList.get(position);
		((TextView) convertView.findViewById(R.id.order_fav_text)).setText(text(item));
		// The listener is replaced on every bind so that a recycled row reports its current
		// position and item.
		convertView.findViewById(R.id.order_fav_dele).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelete(position, item);
			}
		});
		return convertView;
	}
}
