package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UserInfoRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

/**
 * Process-wide access to the userSettings key/value table of appStore.db: the auth token, the
 * MSISDN, the RBT status, the content language and the user's flags. Keys are unique: addRow
 * skips keys already present and updateSettings overwrites the row of its key.
 */
public class UserSettingsDataSource {

    private static final DebugLogger sLogger = DebugLogger.forClass(UserSettingsDataSource.class);

    public static UserSettingsDataSource dataSource = null;
    private static DatabaseManager dbManager;

    /**
     * Every key the app reads, seeded with its default by initAllDefaultSettings. An empty value
     * means "never saved" to the callers (for the notification switches it counts as enabled).
     */
    private static final String[][] DEFAULT_SETTINGS = {
            {"token", ""},
            {"MSISDN", ""},
            {"USER_ID", ""},
            {"PUSH_USER_ID", ""},
            {"RBT_STATUS", ""},
            {"RBT_STATUS_RAW", ""},
            {"IS_USER_SUBSCRIBED", "False"},
            {"SKIPPED_REG", "False"},
            {"ALREADY_EXPLORED", "False"},
            {"IS_VISITED_TOUR", "False"},
            {"IS_TIM", "False"},
            {"IS_OPERATED_SUPPORTED", ""},
            {"APP_CONTENT_LANGUAGE_SHORT_NAME", ""},
            {"APP CONTENT_LANGUAGE_DISPLAY_NAME", ""},
            {"APP_CONTENT_LANGUAGE_CHART_GROUP", ""},
            {"APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST", ""},
            {"ALL_NOTIFICATIONS", ""},
            {"AUTOPLAY_NOTIFICATIONS", ""},
            {"EOCN_NOTIFICATIONS", ""},
            {"DIGITAL_STAR_NOTIFICATIONS", ""},
            {"EOCN_DIGITAL_STAR_NOTIFICATIONS", ""},
            {"SILENT_PROFILE_NOTIFICATIONS", ""}
    };

    /**
     * Each construction replaces the shared static dbManager, as in AppSettingsDataSource.
     */
    public UserSettingsDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
    }

    /**
     * Lazy singleton; the first caller's context opens the database.
     */
    public static UserSettingsDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new UserSettingsDataSource(context);
        }
        return dataSource;
    }

    /**
     * Seeds defaults only for keys that are missing, so calling this on every launch leaves
     * existing values untouched.
     */
    public static void initAllDefaultSettings(Context context) {
        UserSettingsDataSource dataSource = getInstance(context);
        sLogger.verbose("INITIALIZING THE DEFAULT USER SETTINGS ");
        for (String[] setting : DEFAULT_SETTINGS) {
            dataSource.addRow(new UserSettings(setting[0], setting[1]));
        }
    }

    /**
     * Deletes every stored user setting (token, number, status, language, flags) and seeds the
     * defaults again, so reads after a logout see an unregistered user.
     */
    public static void clearAllUserSetting(Context context) {
        UserSettingsDataSource dataSource = getInstance(context);
        int deleted = dataSource.getWritableDatabase().delete(DatabaseManager.TABLE_USER_SETTINGS, null, null);
        sLogger.verbose("Cleared user settings, rows deleted " + deleted);
        initAllDefaultSettings(context);
    }

    /**
     * Insert-if-absent: an existing key keeps its stored value; use updateSettings to overwrite.
     */
    public void addRow(UserSettings settings) {
        if (settings == null || settings.getKey() == null) {
            return;
        }
        if (!checkIfKeyExist(settings.getKey())) {
            ContentValues values = new ContentValues();
            values.put(DatabaseManager.USER_SETTINGS_COLUMN_KEY, settings.getKey());
            values.put(DatabaseManager.USER_SETTINGS_COLUMN_VALUE, valueOrEmpty(settings.getValue()));
            long insertResult = getWritableDatabase().insert(DatabaseManager.TABLE_USER_SETTINGS, null, values);
            if (insertResult > 0) {
                sLogger.verbose("Insert userSettings Key: " + settings.getKey() + " Value: " + settings.getValue());
            } else {
                sLogger.error("Error in Insert userSettings Key: " + settings.getKey());
            }
        }
    }

    public boolean checkIfKeyExist(String key) {
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + DatabaseManager.TABLE_USER_SETTINGS
                + " where " + DatabaseManager.USER_SETTINGS_COLUMN_KEY + " = ?", new String[]{key});
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Never returns null: a key that has no row gives a setting with that key and an empty value.
     */
    public UserSettings getUserSettings(String key) {
        UserSettings setting = new UserSettings(key, "");
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(DatabaseManager.TABLE_USER_SETTINGS,
                    new String[]{DatabaseManager.USER_SETTINGS_COLUMN_KEY, DatabaseManager.USER_SETTINGS_COLUMN_VALUE},
                    DatabaseManager.USER_SETTINGS_COLUMN_KEY + " = ?", new String[]{key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                setting = new UserSettings(cursor.getString(0), valueOrEmpty(cursor.getString(1)));
            }
        } catch (Exception e) {
            sLogger.error("Reading userSettings Key: " + key + " failed " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return setting;
    }

    /**
     * Overwrites the value of the setting's key, inserting the row when it is not there yet.
     * ACTIVATIONPENDING, GRACE and ACTIVATION_CALLBACK_PENDING are stored as ACTIVE under
     * RBT_STATUS (the raw status has its own key, RBT_STATUS_RAW). The OneSignal language and user
     * type tags follow the stored values.
     */
    public int updateSettings(UserSettings settings) {
        if (settings == null || settings.getKey() == null) {
            return 0;
        }
        String actualValue = valueOrEmpty(settings.getValue());
        if (settings.getKey().equalsIgnoreCase("RBT_STATUS")
                && (actualValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || actualValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())
                || actualValue.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString())
                || actualValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING.toString()))) {
            actualValue = Constants.RbtStatus.ACTIVE.toString();
        }
        ContentValues row = new ContentValues();
        row.put(DatabaseManager.USER_SETTINGS_COLUMN_KEY, settings.getKey());
        row.put(DatabaseManager.USER_SETTINGS_COLUMN_VALUE, actualValue);
        SQLiteDatabase database = getWritableDatabase();
        int rowsUpdated = database.update(DatabaseManager.TABLE_USER_SETTINGS, row,
                DatabaseManager.USER_SETTINGS_COLUMN_KEY + " = ?", new String[]{settings.getKey()});
        if (rowsUpdated == 0 && database.insert(DatabaseManager.TABLE_USER_SETTINGS, null, row) > 0) {
            rowsUpdated = 1;
        }
        try {
            if (settings.getKey().equalsIgnoreCase("APP CONTENT_LANGUAGE_DISPLAY_NAME")) {
                NotificationPayload.setOneSignalContentLanguageTag(DeviceUtils.appContext, settings.getValue());
            } else if (settings.getKey().equalsIgnoreCase("IS_USER_SUBSCRIBED")) {
                NotificationPayload.setOneSignalUserTypeTag(DeviceUtils.appContext);
            }
        } catch (Exception e) {
            sLogger.error("OneSignal tag update failed " + e);
        }
        sLogger.verbose("Updating userSettings Key: " + settings.getKey() + " Value: " + actualValue
                + " Rows Updated " + rowsUpdated);
        return rowsUpdated;
    }

    /**
     * True when the flag stored under the key is "true" in any case (IS_USER_SUBSCRIBED,
     * IS_VISITED_TOUR...).
     */
    public boolean isUserSubscribed(String key) {
        return "TRUE".equalsIgnoreCase(getUserSettings(key).getValue());
    }

    /**
     * True when the flag stored under the key (SKIPPED_REG, ALREADY_EXPLORED) is "true" in any
     * case.
     */
    public boolean isRegistrationSkipped(String key) {
        return "TRUE".equalsIgnoreCase(getUserSettings(key).getValue());
    }

    /**
     * Registered (signed in by OTP or token) user: IS_USER_SUBSCRIBED is true and a number is
     * stored.
     */
    public boolean checkIfSubscribed(Context context) {
        return isUserSubscribed("IS_USER_SUBSCRIBED")
                && !getUserSettings("MSISDN").getValue().trim().isEmpty();
    }

    /**
     * Same as checkIfSubscribed: the user has signed in with a number.
     */
    public boolean isUserRegistered() {
        return checkIfSubscribed(DeviceUtils.appContext);
    }

    /**
     * The My Account option is for registered users whose subscriber type (prepaid, postpaid...)
     * is among the supported types of the app config; with no supported types given, every
     * registered user qualifies.
     */
    public boolean isUserEligibleForMyAccountOption(List<String> supportedUserTypes) {
        if (!isUserRegistered()) {
            return false;
        }
        if (supportedUserTypes == null || supportedUserTypes.isEmpty()) {
            return true;
        }
        Subscription subscription = BaselineApp.getInstance() == null ? null : BaselineApp.getInstance().getSubscription();
        String userType = subscription == null ? null : subscription.getSubscriber_type();
        if (userType == null) {
            return false;
        }
        for (String supported : supportedUserTypes) {
            if (supported != null && supported.trim().equalsIgnoreCase(userType.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's number belongs to the supported operator (IS_TIM).
     */
    public boolean isUserOperatorSupported() {
        return "TRUE".equalsIgnoreCase(getUserSettings("IS_TIM").getValue());
    }

    /**
     * The user has an active RBT service (ACTIVE or ACTIVATIONPENDING).
     */
    public boolean isUserActiveUser() {
        String status = getUserSettings("RBT_STATUS").getValue();
        return status.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || status.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString());
    }

    /**
     * Blocking: fetches a token for the number, then the user record, and stores the user id. The
     * calling thread waits for both requests. True when the user was loaded.
     */
    public boolean getUserInfoRequest(String msisdn, Context context) {
        if (msisdn == null || msisdn.isEmpty()) {
            return false;
        }
        AuthenticationTokenRequestSync authRequest = (AuthenticationTokenRequestSync) AuthenticationTokenRequestSync.newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(context);
        AuthenticationToken authToken = authRequest.executeSync();
        if (authToken == null || authToken.getToken() == null) {
            return false;
        }
        return getUserInfoRequestSplash(authToken.getToken(), context);
    }

    /**
     * Blocking: loads the user record with the given token and stores its id under USER_ID. True
     * when the store returned a user.
     */
    public boolean getUserInfoRequestSplash(String token, Context context) {
        UserInfoRequest userRequest = new UserInfoRequest(context,
                Integer.toString(Configuration.getStorefrontID()), token);
        UserDTO user = userRequest.executeSync();
        if (user == null || user.getErrorResponse() != null || user.getID() == null) {
            return false;
        }
        updateSettings(new UserSettings("USER_ID", user.getID()));
        return true;
    }

    public void close() {
        dbManager.close();
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
