/*
 * Provides the same put, get and clear helpers, but against MyApp.preferenceFilter rather than
 * MyApp.preference; a missing key reads as an empty string, 0 or false.
 */
package com.mimezo.user.sharedpreferences;

import android.content.SharedPreferences.Editor;

import com.mimezo.user.utility.MyApp;

public class SPManagerFilter {

	public static boolean putStringValueSP(String key, String s) {
		Editor ed = MyApp.preferenceFilter.edit();
		ed.putString(key, s);
		ed.apply();
		return ed.commit();
	}

	public static String getStringValueFromSP(String key) {
		return MyApp.preferenceFilter.getString(key, "");
	}

	public static boolean putIntValueSP(String key, int s) {
		Editor ed = MyApp.preferenceFilter.edit();
		ed.putInt(key, s);
		ed.apply();
		return ed.commit();
	}

	public static int getIntValueFromSP(String key) {
		return MyApp.preferenceFilter.getInt(key, 0);
	}

	public static boolean putBooleanValueSP(String key, boolean b) {
		Editor ed = MyApp.preferenceFilter.edit();
		ed.putBoolean(key, b);
		ed.apply();
		return ed.commit();
	}

	public static boolean getBooleanValueFromSP(String key) {
		return MyApp.preferenceFilter.getBoolean(key, false);
	}

	/**
	 * Clears every key of preferenceFilter; the boolean is the result of the last commit() call.
	 */
	public static boolean clearSharedPreferences() {
		Editor ed = MyApp.preferenceFilter.edit();
		ed.clear();
		ed.apply();
		return ed.commit();
	}

}
