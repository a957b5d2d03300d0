/*
 * Persists a subclass's settings in a private SharedPreferences file named by the constructor
 * argument: load hands the preferences to loadPrefs, and save hands an editor to savePrefs and
 * then writes it.
 */
package com.mellerix.utilties.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.lang.ref.WeakReference;

public abstract class BaseConfig
{
	/**
	 * Held weakly so the config does not keep the context alive; once the context is collected,
	 * load and save return false.
	 */
	private WeakReference<Context> mWeakContext;
	private final String NAME;

	protected BaseConfig(Context context, String name)
	{
		mWeakContext = new WeakReference<Context>(context);
		NAME = name;
	}

	public boolean load()
	{
		SharedPreferences prefs = getPrefs();

		if (prefs == null)
			return false;

		loadPrefs(prefs);
		return true;
	}

	public boolean save()
	{
		SharedPreferences prefs = getPrefs();

		if (prefs == null)
			return false;

		Editor editor = prefs.edit();
		savePrefs(editor);
		// apply, available above Froyo, writes in the background, so true is returned before the
		// write finishes.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			editor.apply();
		else
			editor.commit();
		return true;
	}

	private SharedPreferences getPrefs()
	{
		Context context = mWeakContext == null ? null : mWeakContext.get();

		if (context == null)
			return null;

		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	protected abstract void loadPrefs(SharedPreferences prefs);
	protected abstract void savePrefs(Editor editor);
}
