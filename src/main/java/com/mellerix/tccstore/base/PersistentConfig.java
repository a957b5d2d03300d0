/*
 * Reads and writes saved login fields in the private SharedPreferences file named by RecordKEY.
 * The getters return an empty string when a key is absent.
 */
package com.mellerix.tccstore.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PersistentConfig {
	public PersistentConfig(Context context) {
		settings = context.getSharedPreferences(RecordKEY, Context.MODE_PRIVATE);
	}

	public static final String RecordKEY = "SetRecord";
	private SharedPreferences settings;
	
	public String getCookieAcc() {
		settings.edit();
		return settings.getString("acc", "");
	}
	
	public String getCookiePaw() {
		settings.edit();
		return settings.getString("psw", "");
	}
	
	public String getCookieRmb() {
		settings.edit();
		Log.e("getCookieString",settings.getString("rmb", ""));
		return settings.getString("rmb", "");
	}

	/**
	 * The psw argument is never written, and any stored psw key is removed, so getCookiePaw
	 * returns an empty string after this call; commit writes synchronously.
	 */
	public void setCookie(String acc,String psw,String rmb) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("acc", acc);
		editor.remove("psw");
		editor.putString("rmb", rmb);
        editor.commit();
    }
	
}
