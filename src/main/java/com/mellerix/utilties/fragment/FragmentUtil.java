/*
 * Swaps fragments into a container and shows dialogs through the support FragmentManager, with
 * each change in its own transaction.
 */
package com.mellerix.utilties.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil
{
	public static void navigate(FragmentActivity activity, final int containerViewId, Class<? extends Fragment> clazz, Bundle args)
	{
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment currentFragment = manager.findFragmentById(containerViewId);

		// Compares class names, so if the container already holds this fragment class nothing
		// happens and the new args are ignored.
		if (currentFragment == null
			|| !currentFragment.getClass().getName().equals(clazz.getName()))
		{
			Fragment fragment = Fragment.instantiate(activity, clazz.getName(), args);

			navigate(manager, containerViewId, fragment);
		}

		return;
	}

	public static void navigate(FragmentManager manager, final int containerViewId, Fragment fragment)
	{
		FragmentTransaction transaction = manager.beginTransaction();

		transaction.replace(containerViewId, fragment);
		// commit schedules the replace rather than running it at once.
		transaction.commit();
	}

	public static void showDialog(FragmentManager manager, String tag, DialogFragment dialogFragment)
	{
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment prev = manager.findFragmentByTag(tag);
		// Removing the previous dialog with the same tag in the transaction that show commits
		// keeps only one such dialog on screen.
		if (prev != null)
			transaction.remove(prev);
		dialogFragment.show(transaction, tag);
		return;
	}
}
