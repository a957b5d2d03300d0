/*
 * List adapter that shows each campaign's subject in a checkable row, checked when the campaign is
 * marked visited.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.mellerix.tccstore.task.LoadData.Campaign;

import java.util.ArrayList;

/**
 * 活動清單：每列顯示活動主題，看過的活動打勾
 */
public class CampaignListAdapter extends ArrayAdapter<Campaign> {

	public CampaignListAdapter(Context context, ArrayList<Campaign> items) {
		super(context, android.R.layout.simple_list_item_checked, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of simple_list_item_checked is a CheckedTextView, so the cast holds; text and
		// check state are both reset on each bind because rows are recycled.
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getSubject());
		view.setChecked(getItem(position).isVisited());
		return view;
	}
}
