/*
 * Reads and writes single values in the app-wide preferences object held by MyApp; the readers
 * fall back to an empty string, 0 or false when a key is absent.
 */
package com.mimezo.user.sharedpreferences;

import android.content.SharedPreferences.Editor;

import com.mimezo.user.utility.MyApp;

public class SPManager {

	/**
	 * The returned boolean is the result of the final commit() call.
	 */
	public static boolean putStringValueSP(String key, String s) {
		Editor ed = MyApp.preference.edit();
		ed.putString(key, s);
		ed.apply();
		return ed.commit();
	}

	public static String getStringValueFromSP(String key) {
		return MyApp.preference.getString(key, "");
	}

	public static boolean putIntValueSP(String key, int s) {
		Editor ed = MyApp.preference.edit();
		ed.putInt(key, s);
		ed.apply();
		return ed.commit();
	}

	public static int getIntValueFromSP(String key) {
		return MyApp.preference.getInt(key, 0);
	}

	public static boolean putBooleanValueSP(String key, boolean b) {
		Editor ed = MyApp.preference.edit();
		ed.putBoolean(key, b);
		ed.apply();
		return ed.commit();
	}

	public static boolean getBooleanValueFromSP(String key) {
		return MyApp.preference.getBoolean(key, false);
	}

	/**
	 * Removes every key in this preferences object, not only the ones written through these
	 * helpers.
	 */
	public static boolean clearSharedPreferences() {
		Editor ed = MyApp.preference.edit();
		ed.clear();
		ed.apply();
		return ed.commit();
	}

}
