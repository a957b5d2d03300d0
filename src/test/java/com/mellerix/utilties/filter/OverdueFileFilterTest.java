/*
 * Checks OverdueFileFilter against a temporary file whose modified time is set eight days back:
 * the no-argument filter accepts it, while a nine-day span (DAY_OF_MONTH, 9) rejects it.
 */
package com.mellerix.utilties.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Calendar;

public class OverdueFileFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onlyFilesOlderThanTheSpanPass() throws Exception {
		File file = folder.newFile();
		// 8 * 24 * 3600 * 1000L is 691,200,000 ms, eight days.
		file.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		assertTrue(new OverdueFileFilter().accept(file));
		assertFalse(new OverdueFileFilter(Calendar.DAY_OF_MONTH, 9).accept(file));
	}
}
