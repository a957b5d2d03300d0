/*
 * Chooses the transition an activity plays, based on its current state. Show plays the slide-left
 * pair and Back plays the slide-right pair; after either, the state becomes the back status given
 * to the constructor. With the one-argument constructor that is None: init(true) makes the first
 * animate slide left, and later calls do nothing until notifyBack. The activity is held weakly, so
 * this object never keeps it alive. overridePendingTransition only takes effect right after
 * startActivity or finish.
 */
package com.mellerix.utilties.anim;

import android.app.Activity;

import com.mellerix.tcci_utilities.R;

import java.lang.ref.WeakReference;

public class PageSlideAnimator {
	private final WeakReference<Activity> mWeakActivity;
	private SlideAnimStatus mStatus = SlideAnimStatus.Back;
	private final SlideAnimStatus mBackStatus;
	
	public PageSlideAnimator(Activity activity) {
		mWeakActivity = new WeakReference<Activity>(activity);
		mBackStatus = SlideAnimStatus.None;
	}
	
	public PageSlideAnimator(Activity activity, SlideAnimStatus backStatus) {
		mWeakActivity = new WeakReference<Activity>(activity);
		mBackStatus = backStatus;
	}
	
	public void init(boolean bFirst) {
		if(bFirst) {
			mStatus = SlideAnimStatus.Show;
		}
		else {
			mStatus = SlideAnimStatus.Back;
		}
	}
	
	public void notifyBack() {
		mStatus = SlideAnimStatus.Back;
	}
	
	public void animate() {
		Activity activity = mWeakActivity.get();
		if(activity != null)
		{
			switch (mStatus)
			{
			case Show:
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);	
				mStatus = mBackStatus;
				break;
			case Back:
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);	
				mStatus = mBackStatus;
				break;
			default:
				break;
			}						
		}
	}
}
