/*
 * Tab container fragment that puts a first screen into its own fragment_mainLayout and passes back
 * presses to whatever child occupies that slot; subclasses choose the first screen by overriding
 * firstFragment.
 */
package com.mellerix.tccstore.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.OnBackPressListener;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.task.Parament.UICommand;

/**
 * 分頁的外框：在自己的fragment_mainLayout放入第一個畫面，返回鍵交給該畫面處理
 */
public class CarouselFragment extends RootFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.carousel_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first screen is added only when the slot is empty, so a child restored after
		// recreation is not replaced.
		if (getChildFragmentManager().findFragmentById(R.id.fragment_mainLayout) == null) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.fragment_mainLayout, firstFragment()).commit();
		}
	}

	// 第一個畫面
	protected Fragment firstFragment() {
		return new Home_Fragment();
	}

	// 分頁的無資料畫面
	protected static Fragment noData(int tabIndex) {
		ui_no_data_Fragment fragment = new ui_no_data_Fragment();
		// The tab index is passed as the "tabIndex" argument.
		Bundle args = new Bundle();
		args.putInt("tabIndex", tabIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean onBackPressed() {
		Fragment child = getChildFragmentManager().findFragmentById(R.id.fragment_mainLayout);
		// Returns false when the child does not implement OnBackPressListener, leaving the back
		// press to the activity.
		return child instanceof OnBackPressListener && ((OnBackPressListener) child).onBackPressed();
	}

	@Override
	public boolean handleMessage(UICommand cmd, Message msg) {
		// Handles no commands.
		return false;
	}
}
