package com.net.rest.util;

import android.content.Context;

/**
 * Keeps cookies by key in the SharedPreferences file of the given name.
 */
public class CookieStore {

	public static void save(Context context, String spName, String key, String cookies) {
		// apply returns before the disk write, but a load in the same process already sees the new
		// value. MODE_PRIVATE keeps the file to this app.
		context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
				.putString(key, cookies).apply();
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static String load(Context context, String spName, String key) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
				.getString(key, null);
	}
}
