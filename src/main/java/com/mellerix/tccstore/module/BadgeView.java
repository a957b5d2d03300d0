/*
 * Wraps a target view in a FrameLayout that takes the target's old slot, then layers this text on
 * top at one of five places. The badge starts gone and becomes visible on show().
 */
package com.mellerix.tccstore.module;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 標記數字：把目標View包進FrameLayout，顯示在其角落，show()前隱藏
 */
public class BadgeView extends TextView {

	// 位置：1左上 2右上 3左下 4右下 5置中
	private static final int[] GRAVITY = {Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
			Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER};

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		// The frame takes the target's index and layout params, so the parent places it exactly
		// where the target was. The target must already be inside a ViewGroup.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The badge starts at GRAVITY[1], the top right corner.
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY[1]));
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// position counts from 1: 4 gives GRAVITY[3], right and bottom. Values outside 1 to 5
		// throw ArrayIndexOutOfBoundsException.
		params.gravity = GRAVITY[position - 1];
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
