/*
 * Manages profile ringback tunes: it turns stored tune durations into ISO-8601 duration strings
 * for play rules, builds and sends play-rule create and delete requests, schedules the alarms that
 * re-check auto-detected phone states, and runs the subscription prompt and progress dialog.
 * Durations move from milliseconds to day/hour/minute parts, then through "minute:hour:day"
 * strings, to "P{d}DT{h}H{m}M0S". The batch and default-rule requests read the play-rule type from
 * the instance, so it must be set first, either through setPlayRuleType or as a side effect of
 * getDurationForSong. Request URLs carry a credential token taken from the app-wide cache or, when
 * that is null, fetched synchronously and stored back into it.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNewSubscriptionTask;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectAlarmReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.LowBatteryReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.RoamingReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds per-screen state (play-rule type, request codes, selected song, receiver component, last
 * progress dialog) that callers set before the request methods read it; an instance is tied to the
 * Context it was built with.
 */
public class ProfileTunesManager {
    private static final DebugLogger logger = DebugLogger.forClass(ProfileTunesManager.class);
    /**
     * Context used for the data sources, string lookups, system services and request builders; the
     * progress dialog's tint colour is also resolved against it.
     */
    private Context context;
    /**
     * Set either by setPlayRuleType or by getDurationForSong (AUTO when the song has an
     * auto-detect tag, MANUAL otherwise); the batch, delete and default-rule requests all pass it
     * on.
     */
    private Constants.Play_Rule_Type playRuleType;
    /**
     * Intent extra carrying the song id as a string; scheduleProfileAlarm writes it for
     * AutoDetectAlarmReceiver.
     */
    public static String EXTRA_PROFILE_TUNE_ID = "profile_tune_id";
    /**
     * Intent extra carrying the boolean "insert" flag given to scheduleProfileAlarm.
     */
    public static String EXTRA_SELECTION_MODEL = "profile_selection_model";
    private Integer playRuleRequestId;
    private String selectedSongId;
    private AlarmManager alarmManager;
    private ComponentName receiverComponent;
    /**
     * Reference to the most recently created dialog; each showProgress call replaces it, and
     * dismissProgress only closes that latest one.
     */
    ProgressDialog progressDialog = null;
    /**
     * Written by getReceiverClass and the two-argument getSongIdForState, and read back through
     * getAlarmRequestCode.
     */
    private Integer alarmRequestCode;
    private ProfileTunesAutoDetectItemDTO autoDetectItem;
    private long lastRequestTime = 0;
    /**
     * Derived once in the constructor from the MainApp feature map.
     */
    boolean selectionModelEnabled = false;

    /**
     * Passed to the create-subscription task when the request is built, so it has to be set before
     * subscribeWithCatalogId is called if the result is wanted.
     */
    private BaseLineAPICallBack<Subscription> subscriptionCallback = null;

    /**
     * The app context must be the BaselineApp, and its feature map must contain a MainApp module
     * map with a SelectionModel string. A missing map or value throws NullPointerException here.
     */
    public ProfileTunesManager(Context context) {
        this.context = context;
        BaselineApp app = (BaselineApp) DeviceUtils.appContext;
        HashMap data = (HashMap) app.getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());

        // The comparison ignores case, so "true", "True" and "TRUE" all enable the selection
        // model; any other text disables it.
        selectionModelEnabled = ((String) data.get(AppConfigConstants.MainApp.SelectionModel.toString()))
                .equalsIgnoreCase("TRUE");
    }

    /**
     * Builds one DELETE item for a batch request that removes a caller's play rule, identified by
     * the contact's play-rule id in the URL path. It has no body and no headers.
     */
    private BatchItemRequestDTO buildDeleteBatchItem(ContactDetailsDTO contactDetailsDTO,
            int id) {
        Uri.Builder builder = Uri.parse(ServerUrls.getBaseUrl()).buildUpon();

        // The URL is base/store/version/ringback/subs/playrules/{playRuleId} with store_id and
        // cred.token query parameters. When the app-wide token is null, it is fetched over the
        // network on the calling thread and then cached.
        Uri uri =
                builder.appendPath(Configuration.SERVER_NAME_STORE).appendPath(Configuration.getVersion())
                        .appendPath("ringback").appendPath("subs").appendPath("playrules").appendPath(contactDetailsDTO.getPlayRuleId())
                        .appendQueryParameter(
                                "store_id",
                                String.valueOf(Configuration.getStorefrontID()))
                        .appendQueryParameter(
                                "cred.token",
                                BaselineApp.getAuthToken() == null
                                        ? fetchAuthenticationToken().getToken()
                                        : BaselineApp.getAuthToken().getToken()).build();

        // The id is the caller-chosen batch sequence number that ties this item to its response
        // within the batch.
        BatchItemRequestDTO requestDTO = new BatchItemRequestDTO();
        requestDTO.id = id;
        requestDTO.method = "DELETE";
        requestDTO.url = uri.toString();
        return requestDTO;
    }

    /**
     * Builds one POST item that creates a play rule. It uses the same URL as the delete item but
     * without a rule id, and the PlayRule is serialised to JSON by Gson as the body.
     */
    private BatchItemRequestDTO buildPlayRuleBatchItem(PlayRule playRule, int id) {
        UserSettingsDataSource settingsDataSource =
                new UserSettingsDataSource(DeviceUtils.appContext);

        Uri.Builder builder = Uri.parse(ServerUrls.getBaseUrl()).buildUpon();

        Uri uri =
                builder.appendPath(Configuration.SERVER_NAME_STORE).appendPath(Configuration.getVersion())
                        .appendPath("ringback").appendPath("subs").appendPath("playrules")
                        .appendQueryParameter(
                                "store_id",
                                String.valueOf(Configuration.getStorefrontID()))
                        .appendQueryParameter(
                                "cred.token",
                                BaselineApp.getAuthToken() == null
                                        ? fetchAuthenticationToken().getToken()
                                        : BaselineApp.getAuthToken().getToken()).build();

        // only the path is logged so the credential token stays out of the log
        logger.error("uri  : " + uri.getPath());
        BatchItemRequestDTO requestDTO = new BatchItemRequestDTO();


        // Headers are sent as a list of name/value maps rather than a plain map, one map per
        // header.
        List<Map<String, String>> headers = new ArrayList<>();

        Map<String, String> contentTypeHeader = new HashMap<>();
        contentTypeHeader.put("name", "Content-Type");
        contentTypeHeader.put("value", "application/json");
        headers.add(contentTypeHeader);

        requestDTO.id = id;
        requestDTO.url = uri.toString();
        requestDTO.method = "POST";
        requestDTO.body = new Gson().toJson(playRule);
        requestDTO.headers = headers;
        return requestDTO;
    }

    /**
     * Assembles a ringback-profile play rule for one song and calling party. The schedule is a
     * PLAYRANGE with the configured schedule type and id, and its play duration is the ISO string
     * built elsewhere (for example "P0DT3H0M0S"). Integer.valueOf throws NumberFormatException if
     * songId is not numeric.
     */
    private PlayRule createPlayRule(String songId, CallingParty callingParty, String playDuration) {
        Schedule schedule =
                new Schedule(Schedule.ScheduleType.PLAYRANGE,
                        Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(playDuration);
        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(Integer.valueOf(songId));
        // The rule id comes from configuration and is converted to a string, not taken from the
        // song.
        String playRuleId = Configuration.playRuleId + "";
        ProfileSubType profileSubType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
        List<String> priorities = new ArrayList<String>();
        priorities.add(String.valueOf(callingParty.getType()));

        PlayRule playRule = new PlayRule(playRuleId, schedule);

        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setSubtype(profileSubType);
        playRule.setReverse(false);
        return playRule;
    }

    /**
     * Splits a count of hours into whole days and leftover hours and returns them as
     * "minute:hour:day" with minute always 0. For example, 27 hours gives days 1 and hours 3, so
     * the result is "0:3:1". Zero or negative input gives "0:0:0".
     */
    public static String formatHoursDuration(long timeHours) {
        long hours, days;
        days = timeHours / 24;
        hours = timeHours % 24;
        String format = "0:0:0";
        String logFormat = "0:0:0";
        if (timeHours > 0) {
            // The logged form is day:hour:minute, the reverse of the returned order.
            logFormat = days + ":" + (hours) + ":" + 0;
            // minute:hour:day order, as read by buildProfileDuration
            format = "0:" + (hours) + ":" + days;
        }
        logger.verbose("time:" + timeHours + " format::" + logFormat);
        return format;
    }

    /**
     * Renders a duration for display. When two or three units are non-zero, it uses compact
     * letters: days 2, hours 5, minutes 0 gives "2D 5H". When exactly one unit is non-zero, it
     * uses the localized hint strings, and a value of 1 takes the singular string with no space
     * added, while other values take the plural string after a space. When all are zero or
     * negative, it returns "".
     */
    public static String formatLocalizedDuration(long days, long hours, long minutes) {
        String dayString, hourString, minuteString, result;
        Context context = BaselineApp.getInstance();
        String minutes_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
        String minute_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);

        String hours_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
        String hour_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);

        String days_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
        String day_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_day);

        // The branches are ordered from most units to fewest, so each two-unit case is reached
        // only when the third unit is not positive.
        if (days > 0 && hours > 0 && minutes > 0) {
            dayString = days + "D ";
            hourString = hours + "H ";
            minuteString = minutes + "M";
            result = dayString + hourString + minuteString;
        } else if (days > 0 && hours > 0) {
            dayString = days + "D ";
            hourString = hours + "H";
            result = dayString + hourString;
        } else if (days > 0 && minutes > 0) {
            dayString = days + "D ";
            minuteString = minutes + "M";
            result = dayString + minuteString;
        } else if (hours > 0 && minutes > 0) {
            hourString = hours + "H ";
            minuteString = minutes + "M";
            result = hourString + minuteString;
        } else if (hours > 0) {
            if (hours == 1)
                result = hours + hour_text;
            else
                result = hours + " " + hours_text;
        } else if (minutes > 0) {
            if (minutes == 1)
                result = minutes + minute_text;
            else
                result = minutes + " " + minutes_text;
        } else if (days > 0) {
            if (days == 1)
                result = days + day_text;
            else
                result = days + " " + days_text;
        } else {
            // Covers all-zero input and also negative values, since every test above uses > 0.
            result = "";
        }

        return result;
    }

    /**
     * @param parts
     *            day, hour min
     * @return time in ISO format
     */
    public static String toIsoDuration(long[] parts) {
        // For example, parts {2, 5, 10} gives "P2DT5H10M0S". The array needs at least three
        // elements, in day, hour, minute order.
        return "P" + parts[0] + "DT" + parts[1] + "H" + parts[2] + "M0S";
    }

    /**
     * Wraps the catalog id in a subscription body with note "Ringback" and the given network type
     * (null when reached through subscribeWithCatalogId), then starts the task. Its outcome goes
     * only to the callback stored in subscriptionCallback.
     */
    private void createSubscriptionRequest(String catelogId, String profiletune) {
        SubscriptionInfo2 subscriptionInfo2 = new SubscriptionInfo2("" + catelogId);
        subscriptionInfo2.setNote("Ringback");
        NetworkInfo2 networkInfo2 = new NetworkInfo2();
        networkInfo2.setNetworkType(profiletune);
        subscriptionInfo2.setBillingInfo(networkInfo2);
        SubscriptionSelectionRequest subScriptionRequest = new SubscriptionSelectionRequest();
        subScriptionRequest.setSubscription(subscriptionInfo2);
        CreateNewSubscriptionTask.CreateNewSubscriptionTaskBuilder builder =
                CreateNewSubscriptionTask.newRequest();
        CreateNewSubscriptionTask createNewSubscriptionTask = builder
                .storeId("" + Configuration.getStorefrontID())
                .subscriptionId("" + catelogId)
                .body(subscriptionInfo2)
                .callback(getSubscriptionCallback()).build(context);
        createNewSubscriptionTask.execute();
    }

    /**
     * Parses each string into a long in place, keeping the order of the input. An empty array
     * gives an empty array, and any non-numeric element throws NumberFormatException.
     */
    public static long[] parseDurationParts(String[] values) {
        long[] parts = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            parts[i] = Long.parseLong(values[i]);
        }
        return parts;
    }

    /**
     * Reads parts as day, hour, minute; for example, {1, 2, 3} gives 93,780,000 ms. An array
     * shorter than three elements throws ArrayIndexOutOfBoundsException.
     */
    public static long getProfileDurationMillis(long[] parts) {
        long profileDurationMillis = toMillis(parts[0], parts[1], parts[2]);
        logger.verbose("profileDuration:::" + profileDurationMillis);
        return profileDurationMillis;
    }

    /**
     * Returns a "minute:hour:day" string for a count of minutes, with minute = m % 60 and hour =
     * (m / 60) % 24. For example, 90 gives "30:1:0" and 1500 gives "0:1:1" (25 hours wraps to hour
     * 1 with day part 1). Zero or negative input gives "0:0:0".
     */
    public static String formatMinutesDuration(long timeInMinutes) {
        long hours, days;
        String format = "0:0:0";
        String logFormat = "0:0:0";
        if (timeInMinutes > 0) {
            // Despite its name, this holds whole days (m / 1440), and it becomes the day part
            // whenever it is not a multiple of 24. For any m under 1440, it is 0 and the first
            // branch runs with day part 0.
            hours = timeInMinutes / 24 / 60;
            days = timeInMinutes / 24 / 60 / 24;
            if (hours % 24 == 0) {
                logFormat = days + ":" + (timeInMinutes / 60 % 24) + ":" + timeInMinutes % 60;
                format =
                        (timeInMinutes % 60) + ":" + (timeInMinutes / 60 % 24) + ":" + days;
            } else {
                logFormat = hours + ":" + (timeInMinutes / 60 % 24) + ":" + (timeInMinutes % 60);
                format =
                        (timeInMinutes % 60) + ":" + (timeInMinutes / 60 % 24) + ":" + hours;
            }
        }
        logger.verbose("time:" + timeInMinutes + " format::" + logFormat);
        return format;
    }

    /**
     * Same branching as formatLocalizedDuration, but every unit uses the localized plural or
     * singular string, appended directly after the number with no added space, and multi-unit
     * parts are joined by single spaces.
     */
    public static String formatDurationText(long days, long hours, long minutes) {
        String dayString, hourString, minuteString, result;
        Context context = BaselineApp.getInstance();
        String minutes_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
        String minute_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);

        String hours_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
        String hour_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);

        String days_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
        String day_text =
                context.getResources().getString(R.string.profile_tunes_edit_text_hint_day);

        if (days > 0 && hours > 0 && minutes > 0) {
            dayString = days + days_text + " ";
            hourString = hours + hours_text + " ";
            minuteString = minutes + minutes_text;
            result = dayString + hourString + minuteString;
        } else if (days > 0 && hours > 0) {
            dayString = days + days_text + " ";
            hourString = hours + hours_text;
            result = dayString + hourString;
        } else if (days > 0 && minutes > 0) {
            dayString = days + days_text + " ";
            minuteString = minutes + minutes_text;
            result = dayString + minuteString;
        } else if (hours > 0 && minutes > 0) {
            hourString = hours + hours_text + " ";
            minuteString = minutes + minutes_text;
            result = hourString + minuteString;
        } else if (hours > 0) {
            // The singular string is used only for exactly 1. The multi-unit branches above always
            // use the plural strings, even for a value of 1.
            if (hours == 1)
                result = hours + hour_text;
            else
                result = hours + hours_text;
        } else if (minutes > 0) {
            if (minutes == 1)
                result = minutes + minute_text;
            else
                result = minutes + minutes_text;
        } else if (days > 0) {
            if (days == 1)
                result = days + day_text;
            else
                result = days + days_text;
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Sums the three units through TimeUnit, for example (1, 2, 3) gives 86,400,000 + 7,200,000 +
     * 180,000 = 93,780,000. The arithmetic is in long, so large day counts do not overflow int.
     */
    public static long toMillis(long days, long hours, long minutes) {

        return TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(hours)
                + TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * Splits milliseconds into days, hours mod 24 and minutes mod 60, dropping the seconds, and
     * renders them with formatLocalizedDuration. For example, 5,400,000 ms gives hours 1 and
     * minutes 30, so the result is "1H 30M".
     */
    public static String formatDurationFromMillis(long milliseconds) {

        // Convert milliseconds to various time units
        long seconds = (milliseconds / 1000) % 60;
        long minutes = (milliseconds / (1000 * 60)) % 60;
        long hours = (milliseconds / (1000 * 60 * 60)) % 24;
        // Days are not reduced modulo anything, so 90,000,000 ms gives days 1 and hours 1.
        long days = (milliseconds / (1000 * 60 * 60 * 24));

        // d:h:m:s
        String durationFormatted = "" + days + ":" + hours + ":" + minutes + ":" + seconds;
        return formatLocalizedDuration(days, hours, minutes);
    }

    /**
     * Returns "day:hour:minute" numbers without localization. For example, 93,780,000 ms gives
     * seconds 93,780, minutes 1,563, hours 26 and days 1, so the result is "1:2:3".
     */
    public static String formatMillisAsDaysHours(long milliseconds) {

        // Convert milliseconds to various time units
        long seconds = (milliseconds / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        return days + ":" + (hours % 24) + ":" + (minutes % 60);

    }

    public Constants.Play_Rule_Type getPlayRuleType() {
        return playRuleType;
    }

    /**
     * Static variant that reads the subscription state through the singleton settings source for
     * the application context, independent of this instance's context.
     */
    public static boolean isUserSubscribed2() {
        UserSettingsDataSource userSettingsDataSource =
                UserSettingsDataSource.getInstance(DeviceUtils.appContext);
        return userSettingsDataSource.checkIfSubscribed(DeviceUtils.appContext);
    }

    /**
     * Synchronously requests a token for the MSISDN stored in user settings and caches it in
     * BaselineApp, so later URL builders reuse it instead of fetching again. It runs on the
     * calling thread.
     */
    private AuthenticationToken fetchAuthenticationToken() {

        UserSettingsDataSource settingsDataSource = UserSettingsDataSource.getInstance(context);
        UserSettings settings = settingsDataSource.getUserSettings("MSISDN");
        String MSISDN = settings.getValue();

        AuthenticationTokenRequestSync authenticationTokenRequest = AuthenticationTokenRequestSync
                .newRequest()
                .msisdn(MSISDN)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(DeviceUtils.appContext);

        AuthenticationToken authenticationToken =
                authenticationTokenRequest.executeSync();
        BaselineApp.setAuthToken(authenticationToken);
        return authenticationToken;
    }

    /**
     * Stores the request code, then maps a profile state to its broadcast receiver. MEETING shares
     * the silent-profile receiver, and any state without a case returns null.
     */
    public Class<?> getReceiverClass(Constants.PROFILE_TUNES state, int requestCode) {
        Class<?> ReceiverClass = null;
        setAlarmRequestCode(requestCode);
        switch (state) {
            case LOW_BATTERY:
                ReceiverClass = LowBatteryReceiver.class;
                break;
            case SILENT:
                ReceiverClass = SilentProfileReceiver.class;
                break;
            case ROAMING:
                ReceiverClass = RoamingReceiver.class;
                break;
            case MEETING:
                ReceiverClass = SilentProfileReceiver.class;
                break;
        }
        return ReceiverClass;
    }

    /**
     * Maps a numeric phone-state value to its localized label and looks up the auto profile tune
     * song stored under that label. A value matching none of SILENT, LOW_BATTERY or ROAMING passes
     * a null label to the lookup.
     */
    public String getSongIdForState(int state) {
        String stateStringValue = null;
        if (state == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            stateStringValue = context.getString(R.string.silent);
        } else if (state == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            stateStringValue = context.getString(R.string.low_battery);
        } else if (state == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            stateStringValue = context.getString(R.string.roaming);
        }
        return AutoProfileTuneDataSource.getInstance(context).getSongId(stateStringValue);
    }

    /**
     * Keeps the request code, as getReceiverClass does, then looks up the song stored under the
     * state's label.
     */
    public String getSongIdForState(Constants.PROFILE_TUNES state, int requestCode) {
        setAlarmRequestCode(requestCode);
        return AutoProfileTuneDataSource.getInstance(context).getSongId(getStateLabel(state));
    }

    /**
     * Returns the localized label used as the key in the auto profile tune table. MANUAL, MEETING
     * and any other state without a case give null.
     */
    public String getStateLabel(Constants.PROFILE_TUNES state) {
        String stateLabel = null;

        setAlarmRequestCode(alarmRequestCode);

        switch (state) {
            case LOW_BATTERY:
                stateLabel = context.getString(R.string.low_battery);
                break;

            case SILENT:
                stateLabel = context.getString(R.string.silent);
                break;

            case ROAMING:
                stateLabel = context.getString(R.string.roaming);
                break;
        }
        return stateLabel;
    }

    /**
     * Creates a new indeterminate, spinner-style dialog each time and stores it in progressDialog.
     * The cancel flag controls back-button cancelling, and touching outside never cancels it.
     */
    public void showProgress(Context context, boolean cancel) {
        progressDialog = new ProgressDialog(context, R.style.ProgressSearch);
        if (cancel)
            progressDialog.setCancelable(true);
        else
            progressDialog.setCancelable(false);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        if (!progressDialog.isShowing()) {
            progressDialog.show();

            // The platform progress bar is found by its framework id so its spinner can be tinted
            // with the app's progress colour. The colour is resolved against the manager's
            // context, not the dialog's.
            int resourceID =
                    progressDialog.getContext().getResources()
                            .getIdentifier("android:id/progress", null, null);
            ProgressBar progressBar =
                    (ProgressBar) progressDialog.findViewById(resourceID);

            progressBar
                    .getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(this.context, R.color.progressbar_color),
                            PorterDuff.Mode.MULTIPLY);
        }

    }

    public void setAutoDetectItem(
            ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO) {
        this.autoDetectItem = profileTunesAutoDetectItemDTO;
    }

    /**
     * Sends one batch that creates a caller-specific play rule for every contact stored against
     * the song, all with the song's stored duration. The duration string is in milliseconds and is
     * parsed and converted to an ISO duration first; a non-numeric value throws
     * NumberFormatException. The batch is sent even when the contact list is empty.
     */
    public void applyProfileToContacts(ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO) {

        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();
        List<ContactDetailsDTO> contactProfileTuneList =
                ContactProfileTuneDataSource.getInstance(context).getAllCallerDetails(
                        profileTunesMyRbtItemDTO.getSongId());
        List<String> callerIds = new ArrayList<>();
        List<String> callerNames = new ArrayList<>();
        long durationInMilliSeconds =
                Long.parseLong(profileTunesMyRbtItemDTO.getDuration());

        String profileDuration = formatProfileDurationFromMillis(durationInMilliSeconds);
        logger.error("Duration " + profileDuration);
        UserSettingsDataSource userSettingsDataSource =
                UserSettingsDataSource.getInstance(DeviceUtils.appContext);

        String MSISDN = userSettingsDataSource.getUserSettings("MSISDN").getValue();

        // Batch ids start at 1 and rise with each contact, matching the numbering used by
        // deleteSpecialCallers.
        int batchId = 1;

        for (int i = 0; i < contactProfileTuneList.size(); i++, batchId++) {

            // The calling-party id is the caller number parsed as a long, so a number that does
            // not parse, such as one containing spaces, throws NumberFormatException.
            CallingParty callingParty =
                    new CallingParty(Long.parseLong(contactProfileTuneList.get(i)
                            .getCallerNumber()),
                            contactProfileTuneList.get(i).getUsename(), contactProfileTuneList
                            .get(i).getCallerNumber(),
                            null);
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
            PlayRule playRule =
                    createPlayRule(profileTunesMyRbtItemDTO.getSongId(), callingParty,
                            profileDuration);
            batchRequestListDTO.batchItems.add(buildPlayRuleBatchItem(playRule, batchId));
            // callerIds and callerNames are filled in the same order as the batch items, so index
            // i in each refers to the same contact.
            callerIds.add(contactProfileTuneList.get(i).getCallerNumber());
            callerNames.add(contactProfileTuneList.get(i).getUsename());
        }
        SplCallerBatchRequest.SplCallerBatchRequestBuilder builder =
                SplCallerBatchRequest.newRequest();
        SplCallerBatchRequest splCallerBatchRequest =
                builder.requestBody(batchRequestListDTO,
                        CallingParty.CallingPartyType.CALLER, callerIds, callerNames)
                        .playRuleType(getPlayRuleType()).build(context);
        splCallerBatchRequest.execute();
    }

    public void setPlayRuleType(Constants.Play_Rule_Type playRuleType) {
        this.playRuleType = playRuleType;
    }

    public void setSubscriptionCallback(BaseLineAPICallBack<Subscription> callBackRequest) {
        this.subscriptionCallback = callBackRequest;
    }

    /**
     * Builds the component from this manager's context; the class is typically one returned by
     * getReceiverClass.
     */
    public void setReceiverComponent(Class<?> receiverClass) {
        receiverComponent = new ComponentName(context, receiverClass);

    }

    public void setPlayRuleRequestId(Integer playRuleRequestId) {
        this.playRuleRequestId = playRuleRequestId;
    }

    public void setSelectedSongId(String selectedSongId) {
        this.selectedSongId = selectedSongId;
    }

    /**
     * Finds the play-rule id to delete from local storage. For AUTO, it is the reference id of
     * whichever auto tune is currently set, or null if none is. For MANUAL, it is the reference id
     * stored for the song. Any other type sends a null id.
     */
    public void deleteDefaultPlayRule(String songId, Constants.Play_Rule_Type playRuleType) {
        String playRuleId = null;
        if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            ProfileTunesAutoDetectItemDTO allAutoTunes =
                    AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
            if (allAutoTunes != null) {
                playRuleId = allAutoTunes.getRef_id();
            }
        } else if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            playRuleId =
                    ManualProfileTuneDataSource.getInstance(context).getReferenceId(songId);
        }

        DeleteDefaultPlayRuleRequest request =
                DeleteDefaultPlayRuleRequest.newRequest()
                        .playruleId(playRuleId)
                        .isCallerDeleteReq(false)
                        .songId(songId)
                        .type(playRuleType)
                        .build(context);
        request.execute();
    }

    /**
     * Unlike deleteDefaultPlayRule, this takes the play-rule id directly and passes the instance's
     * playRuleType field, not a parameter.
     */
    public void deletePlayRuleWithCallback(String songId, String playRuleId, BaseLineAPICallBack callback) {
        DeleteDefaultPlayRuleRequest request =
                DeleteDefaultPlayRuleRequest.newRequest()
                        .playruleId(playRuleId)
                        .isCallerDeleteReq(false).callback(callback)
                        .songId(songId)
                        .type(playRuleType)
                        .build(context);
        request.execute();

        // The static flag is set as soon as execute() returns, not when the delete request
        // completes.
        com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob.deleteDisabled = true;
    }

    /**
     * Schedules the re-check alarm for an auto-detected profile tune. The song id, parsed as an
     * int, is the PendingIntent request code, so each song has its own alarm, and scheduling again
     * replaces the extras through FLAG_UPDATE_CURRENT. Tags other than LOW_BATTERY, ROAMING and
     * SILENT schedule nothing.
     */
    public void scheduleProfileAlarm(String songId, boolean insert) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Constants.PROFILE_TUNES tag =
                AutoProfileTuneDataSource.getInstance(context).getAutoProfileTuneTag(songId);

        Intent intent = new Intent(context, AutoDetectAlarmReceiver.class);
        intent.putExtra(EXTRA_PROFILE_TUNE_ID, songId);
        intent.putExtra(EXTRA_SELECTION_MODEL, insert);

        // Integer.parseInt throws NumberFormatException for a non-numeric or out-of-int-range song
        // id; cancelProfileAlarm derives the same code, so both must agree.
        int uniqueID = Integer.parseInt(songId);
        PendingIntent alarmPendingIntent =
                PendingIntent.getBroadcast(context, uniqueID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // Use inexact repeating which is easier on battery (system can phase
        // events
        // and not wake at exact times)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android M, the alarms repeat. LOW_BATTERY repeats every hour, ROAMING every
            // 72 hours and SILENT every 3 hours, each first firing one interval from now. The
            // largest interval, 259,200,000 ms, still fits in an int.
            if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
                // 60*60
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (1000 * 60 * 60),
                        1000 * 60 * 60,
                        alarmPendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
                // 60 * 60 * 72
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (1000 * 60 * 60 * 72),
                        1000 * 60 * 60 * 72,
                        alarmPendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.SILENT) {
                // 60 * 60 * 3
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (1000 * 60 * 60 * 3),
                        1000 * 60 * 60 * 3,
                        alarmPendingIntent);
            }
        } else {
            // From Android M, a single exact alarm is set that also fires in Doze. LOW_BATTERY
            // fires after 1 hour, ROAMING after 48 hours and SILENT after 3 hours, and it does not
            // repeat unless scheduled again.
            if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
                // 60*60
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (1000 * 60 * 60), alarmPendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
                // 60 * 60 * 48
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (1000 * 60 * 60 * 48), alarmPendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.SILENT) {
                // 60 * 60 * 3
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (1000 * 60 * 60 * 3), alarmPendingIntent);
            }
        }
    }


    /**
     * Starts the pricing flow for a push message. A subscribed user without a stored USER_ID first
     * has their info fetched by MSISDN. If that fetch fails, a "can't reach server" message is
     * shown and pricing is not requested.
     */
    public void showSubscriptionDialog(String pushText, boolean showPlay, boolean showSuccess) {
        boolean isSubscribed =
                UserSettingsDataSource.getInstance(context).isUserSubscribed(
                        "IS_USER_SUBSCRIBED");

        String userId =
                UserSettingsDataSource.getInstance(context).getUserSettings("USER_ID")
                        .getValue();

        // Both conditions are needed. An unsubscribed user goes straight to pricing, even with an
        // empty user id.
        if (isSubscribed && userId.isEmpty()) {
            // the user id is missing locally, so fetch the user info first
            String MSISDN =
                    UserSettingsDataSource.getInstance(context).getUserSettings("MSISDN")
                            .getValue();
            if (UserSettingsDataSource.getInstance(context).getUserInfoRequest(MSISDN,
                    context)) {
                // Read again because the successful user-info request is what fills in USER_ID.
                userId =
                        UserSettingsDataSource.getInstance(context)
                                .getUserSettings("USER_ID").getValue();
                new PricingInfoFetcher(true, context, showPlay, showSuccess)
                        .fetchPriceDetails(pushText, userId);
            } else {
                UiUtils.showMessage(context,
                        context.getResources().getString(R.string.cant_reach_server), false);
            }
        } else {
            new PricingInfoFetcher(true, context, showPlay, showSuccess)
                    .fetchPriceDetails(pushText, userId);
        }

    }

    /**
     * Sends one batch with a DELETE item for each selected contact, using each contact's play-rule
     * id. The ids start at 1 because of the pre-increment. Numbers and names are collected in item
     * order alongside the song id so the request can update local data.
     */
    public void deleteSpecialCallers(List<ContactDetailsDTO> selectedItems, String songId) {

        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();
        List<String> callerNumbers = new ArrayList<>();
        List<String> callerNames = new ArrayList<>();

        int batchId = 0;
        for (ContactDetailsDTO item : selectedItems) {


            batchRequestListDTO.batchItems.add(buildDeleteBatchItem(item, ++batchId));
            callerNames.add(item.getUsename());
            callerNumbers.add(item.getCallerNumber());
        }
        DeleteSplCallerBatchRequest deleteSplCallerBatchRequest =
                DeleteSplCallerBatchRequest.newRequest()
                        .requestBody(batchRequestListDTO, callerNumbers, callerNames, songId)
                        .playRuleType(getPlayRuleType()).build(context);
        deleteSplCallerBatchRequest.execute();
    }

    /**
     * Maps a numeric phone-state value to the matching profile enum in the same way
     * getSongIdForState maps it to a label. Unmatched values return null.
     */
    public Constants.PROFILE_TUNES getProfileTuneFromState(int state) {
        Constants.PROFILE_TUNES stateLabel = null;
        if (state == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            stateLabel = Constants.PROFILE_TUNES.SILENT;
        } else if (state == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            stateLabel = Constants.PROFILE_TUNES.LOW_BATTERY;
        } else if (state == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            stateLabel = Constants.PROFILE_TUNES.ROAMING;
        }
        return stateLabel;
    }

    public Integer getPlayRuleRequestId() {
        return playRuleRequestId;
    }

    public void setAlarmRequestCode(Integer alarmRequestCode) {
        this.alarmRequestCode = alarmRequestCode;
    }

    /**
     * Sets the song as the default (all-callers) profile rule for the stored MSISDN, using a
     * DEFAULT calling party with id 0.
     */
    public void setDefaultPlayRule(String songId) {

        UserSettingsDataSource settingsDataSource =
                UserSettingsDataSource.getInstance(DeviceUtils.appContext);

        UserSettings settings = settingsDataSource.getUserSettings("MSISDN");
        CallingParty callingParty = new CallingParty();
        callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        callingParty.setId(0L);
        String MSISDN = settings.getValue();


        SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder =
                new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();
        // getDurationForSong runs here, as an argument, before the playRuleType line below, and it
        // sets the play-rule type as a side effect. Moving the playRuleType call above this line
        // would pass a stale or null type.
        builder.setPlayRule(createPlayRule(songId,
                callingParty, getDurationForSong(songId)));
        builder.setMSISDN(MSISDN);
        builder.setReverse(false);
        builder.playRuleType(getPlayRuleType());
        builder.setCallerType(callingParty.getType());
        SetDefaultPlayRuleRequest defaultPlayRuleRequest = builder.build(BaselineApp.getInstance()
                .getContext());
        defaultPlayRuleRequest.execute();
    }

    public Integer getAlarmRequestCode() {
        return alarmRequestCode;
    }

    /**
     * Picks the play duration for a song and sets the play-rule type as a side effect. A song with
     * an auto-detect tag gets AUTO and a fixed duration, while an untagged song gets MANUAL and
     * its stored duration. LOW_BATTERY gives "P0DT3H0M0S", SILENT "P1DT0H0M0S" and ROAMING
     * "P3DT0H0M0S". A tag without a case, such as MEETING, returns null.
     */
    public String getDurationForSong(String songId) {

        Constants.PROFILE_TUNES tag =
                AutoProfileTuneDataSource.getInstance(context).getAutoProfileTuneTag(songId);
        if (tag == null) {
            tag = Constants.PROFILE_TUNES.MANUAL;
            setPlayRuleType(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
        } else {
            setPlayRuleType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
        }

        String duration = null;

        switch (tag) {
            case LOW_BATTERY:
                duration = buildProfileDuration(0, 3, 0);
                break;
            case SILENT:
                duration = buildProfileDuration(1, 0, 0);
                break;
            case ROAMING:
                duration = buildProfileDuration(3, 0, 0);
                break;
            case MANUAL:
                // The list is fetched only so its size can be logged.
                List list =
                        ManualProfileTuneDataSource.getInstance(context).getAllManualProfileTunes();
                logger.error("size " + list.size());
                // The stored manual duration is in milliseconds; for example, 5,400,000 gives
                // "P0DT1H30M0S".
                duration =
                        formatProfileDurationFromMillis(ManualProfileTuneDataSource
                                .getInstance(context).getManualProfileTuneDuration(songId));
                break;
        }
        return duration;
    }

    public ComponentName getReceiverComponent() {
        return receiverComponent;
    }

    /**
     * Combines days, hours and minutes into "P{d}DT{h}H{m}M0S". Hours and minutes are each
     * normalized through their formatters, and any whole days they contain are added to the day
     * count. For example, (0, 27, 90): "0:3:1" and "30:1:0" give day 0+1+0 = 1, hour 3+1 = 4 and
     * minute 0+30 = 30, so the result is "P1DT4H30M0S".
     */
    public String buildProfileDuration(long day, long hour, long minute) {
        String hourduration = formatHoursDuration(hour);
        String mindure = formatMinutesDuration(minute);

        String[] splittedValue = hourduration.split(":");
        String[] splittedMinuteValue = mindure.split(":");

        long[] parsedHourDuration = parseDurationParts(splittedValue);
        long[] parsedMinuteDuration = parseDurationParts(splittedMinuteValue);

        // parsed parts are in minute:hour:day order
        day += parsedHourDuration[2] + parsedMinuteDuration[2];
        // The two hour parts are added but not carried into days, so the hour field can exceed 23
        // when both inputs contribute hours.
        hour = parsedHourDuration[1] + parsedMinuteDuration[1];
        minute = parsedHourDuration[0] + parsedMinuteDuration[0];

        String profileDuration = day + "DT" + hour + "H" + minute + "M";
        logger.verbose("profileDuration:::" + profileDuration);

        return "P" + profileDuration + "0S";
    }

    /**
     * Rebuilds the same PendingIntent that scheduleProfileAlarm used (same receiver and the same
     * song-id request code) so AlarmManager can match and cancel it. Extras do not take part in
     * PendingIntent matching, so they are left off.
     */
    public void cancelProfileAlarm(String songId) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AutoDetectAlarmReceiver.class);
        int uniqueID = Integer.parseInt(songId);
        PendingIntent alarmPendingIntent =
                PendingIntent.getBroadcast(context, uniqueID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmPendingIntent);
    }

    public ProfileTunesAutoDetectItemDTO getAutoDetectItem() {
        return autoDetectItem;
    }

    /**
     * Splits milliseconds into days, hours mod 24 and minutes mod 60, dropping the seconds, and
     * passes them to buildProfileDuration. For example, 90,000,000 ms gives days 1, hours 1 and
     * minutes 0, so the result is "P1DT1H0M0S".
     */
    public String formatProfileDurationFromMillis(long milliseconds) {

        // Convert milliseconds to various time units
        long seconds = (milliseconds / 1000) % 60;
        long minutes = (milliseconds / (1000 * 60)) % 60;
        long hours = (milliseconds / (1000 * 60 * 60)) % 24;
        long days = (milliseconds / (1000 * 60 * 60 * 24));

        // d:h:m:s
        String durationFormatted = "" + days + ":" + hours + ":" + minutes + ":" + seconds;
        return buildProfileDuration(days, hours, minutes);
    }

    /**
     * Scans the app's cached user tone list for entries whose numeric song id, as a string, equals
     * songId. The last matching entry with a profile item supplies the duration.
     */
    public String getProfileDuration(String songId) {

        String profileDuration = "";
        List<UserRBTToneDTO> list =
                ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList()
                        .getUserRBTToneList();
        for (UserRBTToneDTO dto : list) {
            if (Long.toString(dto.getSongId()).contentEquals(songId)) {
                ProfileTunesMyRbtItemDTO myRbtItemDTO =
                        dto.getProfileTunesMyRbtItemDTO();
                if (myRbtItemDTO != null)
                    profileDuration = myRbtItemDTO.getDuration();
            }
        }
        // The manual-table fallback is used only when a matching entry's duration is null. When no
        // entry matches, the initial "" is returned instead.
        return profileDuration == null ? String
                .valueOf(ManualProfileTuneDataSource.getInstance(context)
                        .getManualProfileTuneDuration(songId))
                : profileDuration;
    }

    public BaseLineAPICallBack<Subscription> getSubscriptionCallback() {
        return subscriptionCallback;
    }

    /**
     * Same lookup as getProfileDuration, but it returns the item's millisecond duration text. It
     * uses the same fallback: the stored manual duration when that value is null, and "" when
     * nothing matches.
     */
    public String getProfileDurationInMillisText(String songId) {

        String profileDuration = "";
        List<UserRBTToneDTO> list =
                ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList()
                        .getUserRBTToneList();
        for (UserRBTToneDTO dto : list) {
            if (Long.toString(dto.getSongId()).contentEquals(songId)) {
                ProfileTunesMyRbtItemDTO myRbtItemDTO =
                        dto.getProfileTunesMyRbtItemDTO();
                if (myRbtItemDTO != null)
                    profileDuration = myRbtItemDTO.getDurationInMilliSecs();
            }
        }
        return profileDuration == null ? String
                .valueOf(ManualProfileTuneDataSource.getInstance(context)
                        .getManualProfileTuneDuration(songId))
                : profileDuration;
    }

    public String getSelectedSongId() {
        return selectedSongId;
    }

    /**
     * Shows the subscribe prompt for profile tunes on the tab fragment's activity. When the
     * all-caller feature is enabled, the special-caller title and message are used. Otherwise the
     * generic title is used, with the new-user price description as the message when available, or
     * an empty message.
     */
    public void showSubscriptionPrompt(String songId) {
        SubscriptionInfoDTO subscriptionInfoDTO =
                BaselineApp.getInstance().getAppConfig()
                        .getSubscriptionInfoDTO();
        NewUser newUser = null;
        if (subscriptionInfoDTO != null) {
            // This assumes a non-null subscription info always carries a profile-tune entry.
            newUser = subscriptionInfoDTO.getProfiletune().getNewUser();
        }

        String subscribe_profile_title = "";
        String subscribe_profile_message = "";

        AppFeatureFlags flags = new AppFeatureFlags();

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            subscribe_profile_title = context.getString(R.string.specailcaller_feature_subscription_title);
        } else {
            subscribe_profile_title = context.getString(R.string.subscription_title);
        }

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            subscribe_profile_message = context.getString(R.string.specailcaller_feature_subscription_message);
        } else if (newUser != null && newUser.getNewUserPrice() != null) {
            subscribe_profile_message = newUser.getNewUserPrice().getDescription();
        }

        // When there is no subscription info, defaultUser is null and the positive button only
        // closes the dialog.
        final NewUser defaultUser = newUser;
        DialogInterface.OnClickListener subscriptionPromptClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive shows a non-cancellable progress dialog and starts the
                        // subscription for the new-user catalog id. Negative closes any progress
                        // dialog and posts SUCCESS on both result event types so listeners of
                        // either type carry on. The prompt is dismissed in both cases.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                logger.error("btn +");
                                if (defaultUser != null) {
                                    showProgress(context, false);
                                    subscribeWithCatalogId(defaultUser.getCatalogSubscriptionId());
                                }
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dismissProgress();
                                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                                logger.error("btn -");
                                dialog.dismiss();
                                break;
                        }
                    }
                };

        UiUtils.showDialogWithTerms(TabMyRBTFragment.activity,
                subscriptionPromptClickListener, subscribe_profile_title,
                subscribe_profile_message, null, context.getString(R.string.subscription_subscribe_button),
                context.getString(R.string.subscription_cancle_button), null);
    }

    /**
     * Does nothing when no dialog was created or the latest one is already closed.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Subscribes with no network type; the result is reported through the callback set by
     * setSubscriptionCallback.
     */
    public void subscribeWithCatalogId(String catalogId) {
        createSubscriptionRequest(catalogId, null);
    }

    /**
     * Always stores RBT_STATUS as ACTIVE. When a catalog id is given, it also installs an ACTIVE
     * Subscription with that id on the app; Integer.parseInt throws NumberFormatException for
     * non-numeric ids.
     */
    public void activateRbtStatus(String catalogId) {

        UserSettings rbtStatusSettings = new UserSettings("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString());
        UserSettingsDataSource settingsDataSource = UserSettingsDataSource.getInstance(context);
        settingsDataSource.updateSettings(rbtStatusSettings);
        if (catalogId != null) {

            Subscription sub = new Subscription();
            sub.setCatalogSubscriptionID(Integer.parseInt(catalogId));
            sub.setStatus(Constants.RbtStatus.ACTIVE.toString());
            BaselineApp.getInstance().setSubscription(sub);
        }
    }

    /**
     * Reports inactive for any stored status other than ACTIVE or ACTIVATIONPENDING, compared
     * without case, so "active" counts as active. The RBT_STATUS setting must exist, because its
     * value is read without a null check.
     */
    public boolean isRbtInactive() {

        UserSettings rbtStatusSettings = null;
        UserSettingsDataSource settingsDataSource = UserSettingsDataSource.getInstance(context);
        rbtStatusSettings = settingsDataSource.getUserSettings("RBT_STATUS");
        String rbtStatus = rbtStatusSettings.getValue();
        if (!rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                && !rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the PricingRequestAPI flag from the RingBackTone feature map.
     */
    public boolean isPricingRequestEnabled() {
        String result =
                (String) ((HashMap) ((BaselineApp) DeviceUtils.appContext).getAppFeatures()
                        .get(AppConfigConstants.Modules.RingBackTone.toString()))
                        .get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString());

        // contentEquals is case-sensitive, so only the exact text "true" enables it, and "TRUE"
        // does not. This differs from the case-insensitive SelectionModel check in the
        // constructor.
        return result.contentEquals("true");
    }
}
