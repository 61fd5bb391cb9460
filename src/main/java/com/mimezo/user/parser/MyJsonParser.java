/*
 * Static helpers that reparse the JSON text on each call and absorb parse errors instead of
 * throwing.
 */
package com.mimezo.user.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonParser {

	public static boolean isSuccess(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// True only when the success key exists and its value prints as 1, so both the number
			// 1 and the string "1" pass.
			return jo.has("success")
					&& jo.get("success").toString().contentEquals("1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String[] getJsonArray(String json, String key) {
		String[] str = null;
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray a = jo.getJSONArray(key);
			str = new String[a.length()];
			for (int i = 0; i < a.length(); i++) {
				str[i] = a.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays null if the text is not JSON, or if the key is missing or not an array.
		return str;
	}

	public static String getString(String json, String key) {
		String str = "";
		try {
			JSONObject jo = new JSONObject(json);
			str = jo.getString(key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}
}
