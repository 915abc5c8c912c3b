/*
 * Wraps one private SharedPreferences file with typed put, get and remove calls keyed by strings
 * the caller supplies. Each write opens its own editor and finishes with apply, so later reads see
 * the change at once while the disk write runs in the background. Separate calls are never grouped
 * into one transaction.
 */
package com.telretix.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store for the signed-in user (name, avatar, access token, login flag, user id)
 * and the chosen preference categories. Backed by one private SharedPreferences file.
 */
public class TelreTixPreferences {

    private static final String PREFERENCE_FILE = "telretix_preferences";

    private final SharedPreferences sharedPreferences;

    public TelreTixPreferences(Context context) {
        // Uses the application context so the instance holds no activity reference, and every
        // instance opens the same file because the name is a constant.
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public void addOrUpdateString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key was never stored or has been removed.
        return sharedPreferences.getString(key, null);
    }

    public void addOrUpdateInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void addOrUpdateBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A key that is absent reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public void clearParticular(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public void clearAllPrefs() {
        // Removes every key in the file, not only the signed-in user's fields.
        sharedPreferences.edit().clear().apply();
    }
}
