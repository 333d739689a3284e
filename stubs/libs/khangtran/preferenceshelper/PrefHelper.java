package khangtran.preferenceshelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the PreferencesHelper library (not served by any registry here): static access to
 * one SharedPreferences file, with just the calls the app makes.
 */
public class PrefHelper {
    private static SharedPreferences preferences;

    public static void initHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences_helper", Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key was never set. */
    public static String getStringVal(String key) {
        return preferences.getString(key, null);
    }

    public static String getStringVal(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setVal(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
