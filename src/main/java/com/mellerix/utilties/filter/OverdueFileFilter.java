/*
 * Accepts files whose last-modified time plus a calendar offset lies before now, by default seven
 * days.
 */
package com.mellerix.utilties.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;

public class OverdueFileFilter implements FileFilter
{
	private final int mOverdueField;
	private final int mOverdueValue;

	public OverdueFileFilter()
	{
		mOverdueField = Calendar.DAY_OF_MONTH;
		mOverdueValue = 7;
	}

	public OverdueFileFilter(int overdueField, int overdueValue)
	{
		mOverdueField = overdueField;
		mOverdueValue = overdueValue;
	}

	@Override
	public boolean accept(File file)
	{
		Calendar rightNow = Calendar.getInstance();
		Calendar lastModified = Calendar.getInstance();

		lastModified.setTimeInMillis(file.lastModified());
		// For example, a file modified on the 1st at noon gets the 8th at noon with the default
		// offset, and is accepted only after that moment.
		lastModified.add(mOverdueField, mOverdueValue);

		return rightNow.compareTo(lastModified) > 0;
	}
}
