/*
 * Process-wide wrapper around one private SharedPreferences file, obtained from the application
 * instance. getInstance lazily creates the singleton and recreates the preferences if the static
 * reference is null. Writes use apply, which updates the in-memory values at once and persists
 * them asynchronously, so a get right after a put sees the new value.
 */
package com.evrovan.dictionary.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.evrovan.dictionary.MainApplication;

public class PreferenceHelper {

    private static PreferenceHelper instance = null;
    private static SharedPreferences preferences = null;

    private PreferenceHelper() {
        // Assigns the shared static field, so every instance and getInstance call use the same
        // preferences object.
        preferences = createPreferences();
    }

    public synchronized static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        if (preferences == null) {
            preferences = createPreferences();
        }
        return instance;
    }

    private static SharedPreferences createPreferences() {
        return MainApplication.getInstance().getSharedPreferences("sogou_translate",
                Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and applies just one key.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Returns a boxed Long built from the primitive value.
     */
    public Long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }


    @NonNull
    public String getLatestFragmentClassName() {
        // Returns "" when no class name has been stored.
        return getString("key_latest_fragment_class_name", "");
    }

    public void setLatestFragmentClassName(String className) {
        putString("key_latest_fragment_class_name", className);
    }
}
