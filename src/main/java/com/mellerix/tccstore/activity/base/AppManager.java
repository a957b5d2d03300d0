/*
 * Process-wide singleton that keeps started activities in a stack so that all of them can be
 * finished at exit.
 */
package com.mellerix.tccstore.activity.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 應用程式Activity管理：保存已啟動的Activity，退出時逐一結束
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	// 加入Activity
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	// 結束所有Activity
	public void killAllActivity() {
		for (Activity activity : activityStack) {
			// Activities already finishing are skipped, and the stack is cleared afterward so
			// finished activities are no longer held.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	// 退出應用程式：結束呼叫者與所有Activity
	public void AppExit(Context context) {
		// The caller is finished even if it was never added.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		killAllActivity();
	}
}
