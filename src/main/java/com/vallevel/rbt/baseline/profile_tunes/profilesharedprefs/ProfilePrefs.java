/*
 * Wraps a private SharedPreferences file, storing objects as Gson JSON strings and booleans as
 * longs of 1 or 0. getInstance builds one shared instance from the first context it gets; writes
 * go through apply, so they are queued asynchronously, and each put method returns true either
 * way.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ProfilePrefs {
    public static ProfilePrefs instance;
    SharedPreferences prefs;

    public ProfilePrefs(Context context) {
        prefs = context.getSharedPreferences("AutoProfilePrefs", Context.MODE_PRIVATE);
    }

    public static ProfilePrefs getInstance(Context context) {
        // Later calls ignore their context and return the instance built on the first call.
        if (instance == null) {
            instance = new ProfilePrefs(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public <T> T getObject(String key, Class<T> dtoClass) {
        String jsonValue = prefs.getString(key, "");
        // A missing key reads as an empty string, so an absent object returns null without
        // reaching Gson.
        if (!jsonValue.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(jsonValue, dtoClass);
        }
        return null;
    }

    public <T> boolean putObject(String key, T object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, json);
        editor.apply();
        return true;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Booleans are kept as longs, so this only reads values written by putBoolean: true is
        // stored as 1 and reads back true, and a missing key returns the default by way of 1 or 0.
        return (prefs.getLong(key, defValue ? 1 : 0) == 1);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
        return true;
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value ? 1 : 0);
        editor.apply();
        return true;
    }
}
