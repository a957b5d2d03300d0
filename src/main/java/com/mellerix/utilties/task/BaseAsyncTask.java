package com.mellerix.utilties.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask that keeps the Context it was made with and the exception that its background
 * work stored, for onPostExecute to read.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private final Context mContext;
	private Exception mException;

	public BaseAsyncTask(Context context)
	{
		mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}

	public Exception getException()
	{
		return mException;
	}

	public void setException(Exception exception)
	{
		mException = exception;
	}
}
