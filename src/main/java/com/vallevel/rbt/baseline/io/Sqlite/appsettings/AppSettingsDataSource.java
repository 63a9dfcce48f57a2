/*
 * Stores string key/value settings in the "appSettings" SQLite table, reached through the shared
 * DatabaseManager. A lazily created singleton wraps the manager, and initAllDefaultSettings seeds
 * the launch keys through addRow. addRow inserts a key only when checkIfAppSettingKeyExist does
 * not find it, so seeding again leaves stored values untouched. getAppSettingsValue reads one row
 * by key, and updateSettings rewrites the value of an existing key, folding several RBT_STATUS
 * values into ACTIVE and pushing some keys to notification tags.
 */
package com.vallevel.rbt.baseline.io.Sqlite.appsettings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class AppSettingsDataSource {

    // Database fields
    public static AppSettingsDataSource dataSource = null;
    private static final DebugLogger sLogger = DebugLogger.forClass(AppSettingsDataSource.class);
    /**
     * Static and reassigned by every constructor call; because getInstance constructs only once,
     * it normally keeps the manager built from the first context.
     */
    private static DatabaseManager dbManager;
    private String[] allColumns = {AppSettingsConstant.APP_SETTINGS_COLUMN_ID,
            AppSettingsConstant.APP_SETTINGS_COLUMN_KEY, AppSettingsConstant.APP_SETTINGS_COLUMN_VALUE};

    public AppSettingsDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
    }

    /**
     * The context is used only on the first call; later calls return the same object whatever
     * context they pass.
     */
    public static AppSettingsDataSource getInstance(Context mContext) {
        if (dataSource == null) {
            dataSource = new AppSettingsDataSource(mContext);
        }
        return dataSource;
    }

    public static void initAllDefaultSettings(Context context) {
        AppSettingsDataSource dataSource = getInstance(context);
        sLogger.verbose("INITIALIZING THE DEFAULT APP SETTINGS ");
        // Seeds the current time in milliseconds as a string; addRow skips existing keys, so this
        // only takes effect when the key is not yet stored.
        dataSource.addRow(new AppSettings(AppSettingsConstant.APP_LAUNCH_LAST_OPENED_TIME,
                String.valueOf(System.currentTimeMillis())));
        dataSource.addRow(new AppSettings(AppSettingsConstant.APP_LAUNCH_SONG_DIALOG_SHOWN, ""));
        dataSource.addRow(new AppSettings(AppSettingsConstant.APP_LAUNCH_COUNT_LAST_OPEN, "0"));
    }

    public void addRow(AppSettings settings) {

        SQLiteDatabase mDB = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(AppSettingsConstant.APP_SETTINGS_COLUMN_KEY, settings.getKey());
        values.put(AppSettingsConstant.APP_SETTINGS_COLUMN_VALUE, settings.getValue());
        // The existence check is a separate query run before the insert, so an existing key keeps
        // its old value and is only logged; addRow never overwrites.
        if (!checkIfAppSettingKeyExist("appSettings", AppSettingsConstant.APP_SETTINGS_COLUMN_KEY, settings.getKey())) {
            long insertResult = mDB.insert("appSettings", null, values);
            // insert returns the new row id or -1 on failure, and only a positive id is logged as
            // success.
            if (insertResult > 0) {
                sLogger.verbose("Insert appSettings Key: " + settings.getKey() + " Value: " + settings.getValue());
            } else {
                sLogger.error("Error in Insert appSettings Key: " + settings.getKey() + " Value: " + settings.getValue());
            }
        } else {
            sLogger.verbose("Already Inserted appSettings Key: " + settings.getKey() + " Value: " + settings.getValue());
        }
    }

    /**
     * Table and column names are concatenated into the SQL, while the value is bound as a
     * parameter. The method returns false only when a non-null cursor has zero rows; if rawQuery
     * gives null, it returns true.
     */
    public boolean checkIfAppSettingKeyExist(String tableName, String columnName, String columnValue) {
        String Query = "Select * from " + tableName + " where " + columnName + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(columnValue)});
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        if (cursor != null)
            cursor.close();
        return true;
    }

    public void close() {
        dbManager.close();
    }

    /**
     * Returns an AppSettings built by the no-argument constructor when the key has no row, when
     * the database or cursor is closed, or when an exception is caught, so the result is never
     * null.
     */
    public AppSettings getAppSettingsValue(String rbtKey) {
        AppSettings setting = new AppSettings();
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select * from appSettings where key = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rbtKey)});
        try {
            if (db.isOpen()) {
                if (!cursor.isClosed() && cursor != null) {
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Reads by position: index 1 and index 2 are the second and third columns
                        // returned by select *.
                        String Key = cursor.getString(1);
                        String ActualValue = cursor.getString(2);
                        sLogger.verbose(" Reading appSettings Key: " + Key + " Value: " + ActualValue);
                        setting = new AppSettings(Key, ActualValue);
                    }
                    if (cursor != null)
                        cursor.close();
                } else {
                    if (cursor != null)
                        cursor.close();
                }
            } else {
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return setting;
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    public int updateSettings(AppSettings settings) {
        SQLiteDatabase mDataBase = getWritableDatabase();
        String actualValue = settings.getValue();
        // For the key RBT_STATUS (any case), the values ACTIVE, ACTIVATIONPENDING, GRACE and
        // ACTIVATION_CALLBACK_PENDING are all stored as ACTIVE's string. For example, "grace" is
        // saved as ACTIVE.
        if (settings.getKey().equalsIgnoreCase("RBT_STATUS") && (actualValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || actualValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()) || actualValue.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString()) || actualValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING.toString()))) {
            actualValue = Constants.RbtStatus.ACTIVE.toString();
        }
        ContentValues row = new ContentValues();
        row.put(AppSettingsConstant.APP_SETTINGS_COLUMN_KEY, settings.getKey());
        row.put(AppSettingsConstant.APP_SETTINGS_COLUMN_VALUE, actualValue);
        int rowsUpdated = 0;
        // update only changes rows that already exist. A key never added gives 0 rows and is not
        // inserted.
        rowsUpdated = mDataBase.update("appSettings", row, AppSettingsConstant.APP_SETTINGS_COLUMN_KEY + " = ?", new String[]{settings.getKey()});
        // The tag calls run whatever rowsUpdated is, and the language tag gets the value as passed
        // in, not actualValue.
        if (settings.getKey() != null && settings.getKey().equalsIgnoreCase("APP CONTENT_LANGUAGE_DISPLAY_NAME")) {
            NotificationPayload.setOneSignalContentLanguageTag(DeviceUtils.appContext, settings.getValue());
        } else if (settings.getKey() != null && settings.getKey().equalsIgnoreCase("IS_USER_SUBSCRIBED")) {
            NotificationPayload.setOneSignalUserTypeTag(DeviceUtils.appContext);
        }
        sLogger.verbose("Updating appSettings Key: " + settings.getKey() + " Value: " + settings.getValue());
        sLogger.verbose("Rows Updated " + rowsUpdated);
        return rowsUpdated;
    }

    /**
     * Because addRow skips keys that are present, this only adds the dialog-shown and launch-count
     * rows where they are absent; it does not reset existing values.
     */
    public void updateUserSettingForChangeOfNumber() {
        AppSettingsDataSource dataSource = getInstance(DeviceUtils.appContext);
        dataSource.addRow(new AppSettings(AppSettingsConstant.APP_LAUNCH_SONG_DIALOG_SHOWN, ""));
        dataSource.addRow(new AppSettings(AppSettingsConstant.APP_LAUNCH_COUNT_LAST_OPEN, "0"));
    }
}
