/*
 * Checks with Robolectric that a BaseConfig subclass round-trips a value. Settings maps its one
 * field to the "account" key through loadPrefs and savePrefs. One instance saves the field, then a
 * fresh instance under the same "settings" name must load the same non-ASCII string.
 */
package com.mellerix.utilties.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseConfigTest {
	static class Settings extends BaseConfig {
		String account = "";

		Settings(Context context) {
			// Both instances in the test pass this same name, which is what lets the second one
			// read what the first saved.
			super(context, "settings");
		}

		@Override
		protected void loadPrefs(SharedPreferences prefs) {
			// The "" default keeps account non-null when the key was never saved.
			account = prefs.getString("account", "");
		}

		@Override
		protected void savePrefs(SharedPreferences.Editor editor) {
			editor.putString("account", account);
		}
	}

	@Test
	public void savedSettingsLoadIntoANewConfig() {
		Settings settings = new Settings(RuntimeEnvironment.getApplication());
		settings.account = "台泥01";
		assertTrue(settings.save());

		Settings loaded = new Settings(RuntimeEnvironment.getApplication());
		assertTrue(loaded.load());
		assertEquals("台泥01", loaded.account);
	}
}
