/*
 * Wraps the private "MyPrefs" SharedPreferences file in a lazily created singleton with typed
 * getters and writers. Booleans are written as longs 1 or 0 and read back by getSharedBoolean,
 * while objects and lists are stored as Gson JSON strings, with an empty string meaning none.
 * Writers use apply, so the change is visible in memory at once and written to disk later, and
 * each writer returns true without waiting.
 */
package com.vallevel.rbt.baseline.io.sharedpref.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for reading and writing the shared pref data
 */

public class SharedPrefProvider {

    public static SharedPrefProvider INSTANCE;

    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    public SharedPrefProvider(Context context) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static SharedPrefProvider getInstance(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new SharedPrefProvider(context);

        }
        return INSTANCE;
    }


    public long getSharedLong(String key, long RETURN_VALUE_DEFAULT) {
        return sharedpreferences.getLong(key, RETURN_VALUE_DEFAULT);
    }


    public boolean getSharedBoolean(String key, boolean RETURN_VALUE_DEFAULT) {
        // Expects the key to hold a long, as written by writeSharedBooleanValue. Only exactly 1
        // reads as true, so a stored 2 reads as false. A key stored with putInt makes
        // SharedPreferences throw ClassCastException here.
        long value = sharedpreferences.getLong(key, RETURN_VALUE_DEFAULT ? 1 : 0L);

        return (value == 1L);
    }


    /**
     * Reads an int-based flag with 1 meaning true. None of the boolean writers here store ints, so
     * this matches values written through writeSharedIntValue.
     */
    public boolean getSharedBooleanInt(String key, boolean RETURN_VALUE_DEFAULT) {
        int value = sharedpreferences.getInt(key, RETURN_VALUE_DEFAULT ? 1 : 0);

        return (value == 1);
    }


    public String getSharedString(String key, String RETURN_VALUE_DEFAULT) {

        return sharedpreferences.getString(key, RETURN_VALUE_DEFAULT);
    }


    public int getSharedInt(String key, int RETURN_VALUE_DEFAULT) {

        return sharedpreferences.getInt(key, RETURN_VALUE_DEFAULT);
    }


    public <T> T getSharedObjectValue(String key, Class<T> tClass) {

        String json = sharedpreferences.getString(key, "");

        // An empty string means the key is absent or was cleared by writeSharedObjectValue(null);
        // both cases return null.
        if (json.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        T retObj = gson.fromJson(json, tClass);

        return retObj;
    }


    public boolean writeSharedLongValue(String key, long value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key, value);
        editor.apply();

        return true;
    }


    public boolean writeSharedBooleanValue(String key, boolean value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        long storedValue = value ? 1 : 0;
        editor.putLong(key, storedValue);
        editor.apply();

        return true;
    }


    public boolean writeSharedStringValue(String key, String value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();

        return true;
    }


    public boolean writeSharedIntValue(String key, int value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();

        return true;
    }


    public <T> boolean writeSharedObjectValue(String key, T value) {

        // A null value writes an empty string rather than removing the key, and
        // getSharedObjectValue reads that back as null.
        if (value != null) {
            Gson gson = new Gson();
            String json = gson.toJson(value);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(key, json);
            editor.apply();

        } else {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(key, "");
            editor.apply();
        }

        return true;

    }


    public <T> void writeSharedList(String key, List<T> objectList) {

        Gson gson = new Gson();
        String json = gson.toJson(objectList);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, json);
        editor.apply();
    }


    public <T> List<T> getSharedMeetingList(String key) {

        String json = sharedpreferences.getString(key, "");

        if (json.isEmpty()) {
            return null;
        }

        // The JSON is always parsed as ArrayList<MeetingModel>, whatever T is, so the returned
        // list is an unchecked cast that only fits when T is MeetingModel.
        Type meetingListType = new TypeToken<ArrayList<MeetingModel>>() {
        }.getType();

        Gson gson = new Gson();
        List<T> retObj = gson.fromJson(json, meetingListType);

        return retObj;
    }


    public void getSharedListValue(String key, Class<MeetingModel> tClass) {
    }
}
