package com.vallevel.rbt.baseline.io.sharedpref.show_widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Reads and writes the data of the caller widget (the special callers whose tune the widget
 * shows) in its own private preferences file, kept apart from the app's main "MyPrefs" file.
 * Objects are stored as Gson JSON, as in SharedPrefProvider.
 */
public class ShowWidgetSharedPrefProvider {

    public static ShowWidgetSharedPrefProvider INSTANCE;

    public static final String SHOW_WIDGET_PREFERENCES = "ShowWidgetPrefs";
    private final SharedPreferences sharedpreferences;

    public ShowWidgetSharedPrefProvider(Context context) {
        sharedpreferences = context.getSharedPreferences(SHOW_WIDGET_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the file; later contexts are ignored.
     */
    public static ShowWidgetSharedPrefProvider getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ShowWidgetSharedPrefProvider(context);
        }
        return INSTANCE;
    }

    /**
     * An empty or missing value yields null.
     */
    public <T> T getSharedObjectValue(String key, Class<T> tClass) {
        String json = sharedpreferences.getString(key, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, tClass);
    }

    /**
     * A null value is saved as an empty string and reads back as null. The write is applied
     * asynchronously.
     */
    public <T> boolean writeSharedObjectValue(String key, T value) {
        String json = value == null ? "" : new Gson().toJson(value);
        sharedpreferences.edit().putString(key, json).apply();
        return true;
    }
}
