/*
 * Holds the app's settings as static fields that loadFromProperties fills by reflection from a
 * Properties object whose keys match field names. The rest of the app then reads them through
 * static getters. A field keeps its initializer when its key is absent or its text fails the type
 * check, so getters that depend on loaded values (enabled_modes, price_code, endpoints) need the
 * load to have run first. Enabled content modes are narrowed twice: by device model at the end of
 * the load, and later by server capabilities in updateWithCapabilities. The class also formats
 * prices in the configured currency, builds and caches a user-agent string, and assembles the
 * side-menu items from feature flags and user state.
 */
package com.vallevel.rbt.baseline.cds.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.account.MyPlanDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.application.BaselineApp.ContentModeConfig;
import com.vallevel.rbt.baseline.application.BaselineApp.ContentModeConfig.ContentMode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.ContentModeCapability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import retrofit.RestAdapter;

/**
 * Nearly every member is static; getInstance supplies the single object that the instance members,
 * such as getMenuOptions, the analytics forwarders and the AUTO_VERIFY fields, are reached
 * through.
 */
public class Configuration {

    /**
     * Created by getInstance on its first call and reused by every later call.
     */
    private static Configuration instance;

    /**
     * Model names compared against Build.MODEL, trimmed and ignoring case; on a match
     * loadFromProperties removes the ring-tone and ringback-tone modes from enabled_modes and
     * keeps the others.
     */
    private static final String[] FT_ONLY_DEVICES = new String[] { "V55", "PG41200", "SPH-P500", "SPH-P100",
            "SM-T217S", "V72C", "SM-T237P", "SM-T807P", };

    private static final String sTag = "Configuration";
    /**
     * Public so callers may replace it; getCatalogModes puts in its four default types only while
     * it is still null.
     */
    public static List<ContentItemType> catalogModes;

    /** Registration Debug switch */
    public static boolean Reg_Debug = false;

    /** Verbose logging switch */
    public static boolean VERBOSE = true;
    /**
     * Has no initializer, so it is false until a DEBUG property sets it; getRestLogLevel turns it
     * into full or no Retrofit logging.
     */
    public static boolean DEBUG;

    /** MENU Debug switch */
    public static boolean MENU_DEBUG = false;

    /** Notify badge switch */
    public static boolean NOTIFY_STATUS = false;

    public static boolean IS_Database = false;

    public static String scheduleType = "Default";
    public static int playRuleId = 1;
    public static int scheduleID = 1;

    /**
     * Final constants are fixed at compile time, unlike the plain static fields around them, which
     * the loader may overwrite.
     */
    public static final boolean DEBUG_ENABLE_FILES_3G = false;
    public static final boolean DEBUG_ENABLE_IN_WIFI = true;
    public static final boolean DEBUG_NO_NETWORK = false;
    public static boolean PUSH_BOOLEAN = false;

    /**
     * These default to empty strings rather than null, so they can be concatenated or compared
     * before any property replaces them.
     */
    public static String SERVER_NAME_CATALOG = "";
    public static String SERVER_NAME_NOTIFY = "";
    public static String SERVER_NAME_STORE = "";
    public static String SERVER_NAME_AD = "";

    /**
     * Marked Ignored so the reflection loop skips it; it is assigned only at the start of
     * loadFromProperties, and the instance analytics methods call through it.
     */
    @Ignored
    private static BaselineApp mApp;

    /**
     * Boxed Integer: the loader's Integer branch sets it through Integer.valueOf when the text
     * parses as an int, otherwise it stays null, and getStorefrontPort hands that null to callers.
     */
    private static Integer storefront_port = null;
    public static final long SEARCH_TEXT_CHANGE_DELAY = 600;

    private static boolean enable_streaming = false;
    public static final long READ_TIME_OUT = 100;
    public static final long CONNECT_TIME_OUT = 100;
    public static int max = 10;
    public static int BOOKMARK_REQUEST_PAGE_SIZE = 1000;
    public static int BOOKMARK_SCREEN_PAGINATION_PAGE_SIZE = 10;
    public static int max_profile_tune = 20;
    public static int offset_suggest = 10;
    public static int max_search = 10;
    public static int max_profile_chart_items = 50;
    public static int max_name_search = 20;
    public static int max_user_history = 10;
    /**
     * Has no initializer and is filled only by the Set branch of the loader from a comma-separated
     * list of ContentMode names. For example, "RING_TONES,FULL_TRACK_MUSIC" becomes an EnumSet of
     * those two; without that property it stays null.
     */
    private static EnumSet<ContentModeConfig.ContentMode> enabled_modes;

    private static int splash_timeout = 0;

    /**
     * If true then shows warning that says to show this message until account is
     * provisioned and/or till your request is processed !
     */
    private static boolean show_timeout_warning = true;

    /**
     * Set through the loader's long branch when Long.parseLong accepts the text; otherwise they
     * stay 0.
     */
    private static long ringback_default_rule_schedule;
    private static long ringback_after_hours_rule_schedule;

    /**
     * Set by the loader's enum branch through Enum.valueOf on the exact constant name, so
     * lower-case text such as "store" throws IllegalArgumentException and ends the load.
     */
    private static HomePageType home_page = HomePageType.AUTO;

    /**
     * 300 × 1000 = 300000; the L suffix makes the product a long.
     */
    public static final long MYRBT_REFRESH_TIME = (300L * 1000);
    private static int recent_download_list_size = 20;

    /*
     * This is the refresh rate of subscription information in hours
     */
    private static int subscription_refresh_rate = 24;

    /**
     * Both links end in "id=", so a caller must append the identifier to get a complete link.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    public static final String PLAY_STORE_MARKET_URL = "market://details?id=";
    public static final long APP_RELAUNCH_WAIT_TIME_MILLS = 3000;

    public static final int IMAGE_WIDTH = 720;
    public static final String ENCODING_ID = "34";
    /**
     * Built by concatenation with TESTING_STORE_ID and ENCODING_ID. All three are compile-time
     * constants, so the qualified forward reference is folded in as text and the value is complete
     * at class load. The {0} placeholder is left for a caller to fill.
     */
    public static final String TEST_PREVIEW_URL = "https://shop.store.example/store/v3/media/{0}/preview/?store_id="
            + Configuration.TESTING_STORE_ID + "&encoding_id=" + Configuration.ENCODING_ID;
    public static final String TESTING_STORE_ID = "138";
    public static final String TESTING_MEID = "358001042528840";

    /* Banner Flipper rotation duration */
    public static final long BANNER_FLIPPER_ROTATION_DURATION = 4000;
    public static final int MOBILE_NUMBER_VALIDATION_LENGTH = 10;

    public static final int ProgressWheel_Indicator_Speed = 5;

    public static final int CONTACT_SYNC_LAUNCH_COUNT = 2;

    public static final int TAG_CHIPS_VISIBLE_COUNT = 15;

    public static final int SEARCH_TRENDING_SEARCH_ITEM_VISIBLE_COUNT = 3;

    public static final String PUSH_MSG = "messages";

    public static final boolean IS_REQUIRED_OTHER_FORMAT = true;

    public static final String LANGUAGE_FILTER_AL_OPTION_INDEX = "-999";

    /**
     * A boxed Double 0.0; download_fee's initializer unboxes it, so the fee starts at zero and
     * hasDownloadFee is false until a download_fee property is loaded.
     */
    public static final Double QUOTED_PRICE = 0.0;

    /**
     * Instance fields rather than static ones; they are read through the object that getInstance
     * returns.
     */
    public boolean AUTO_VERIFY = true;
    public boolean AUTO_VERIFY_PROGRESS = true;
    public String NOTIFY_TOKEN = "notification";
    // This flag will tell the app whether to enable Push notification or not
    public boolean ENABLE_PUSH = true;

    private static boolean enable_album = false;

    public static boolean enable_eula = false;
    public static final String RETAIL_PRICE_ID = "1";

    private static boolean enable_aoc = false;
    private static boolean remember_home_tab = false;
    private static boolean allow_unauthenticated_user = false;

    /**
     * Read through the loader's double branch, so "1.5" sets 1.5; getDownloadFee wraps the value
     * in a BigDecimal.
     */
    private static double download_fee = QUOTED_PRICE;
    /**
     * Marked Ignored; loadFromProperties fills it from the PackageManager with flags 0 before the
     * field loop runs.
     */
    @Ignored
    private static PackageInfo sPackageInfo;

    private static boolean always_upsell_subscriptions = false;
    /**
     * Has no initializer, so it is false unless a property sets it.
     */
    private static boolean upsell_subscriptions;
    private static boolean use_combined_subscription_list_activity = false;

    private static boolean enable_rental_mode = false;
    private static boolean enable_track_recommendation = false;
    private static boolean enable_album_recommendation = false;
    private static boolean enable_rbt_recommendation = false;
    private static boolean enable_ringtone_recommendation = false;

    private static boolean iconify_menu_separators = false;

    private static boolean enable_stephen_jemete_s_stupid_features = false;

    private static boolean enable_music_player = true;

    /*
     * *Auto Renew enabled
     */
    private static boolean rbt_auto_renew = true;

    private static boolean lang_changer = false;

    public static boolean enable_preview = false;
    private static boolean enable_background_download = true;
    private static boolean enable_help_menu = false;
    private static boolean offer_topup_on_insufficient_funds = false;
    private static boolean per_store_media_db = false;
    private static boolean enable_unsubscribe = false;

    public static boolean hide_title = true;

    private static int timeoutConnection = 10000;
    private static int timeoutSocket = 30000;

    private static boolean display_rbt_info_instead_of_price = false;
    private static boolean show_confirmation_dialogs_for_reversible_actions = false;

    private static int increase_home_spacing_by = 0;

    private static boolean enable_initial_popup = false;
    private static boolean enable_redownload = true;

    public static final String RING_BACK_PREFIX = "4:";

    private static boolean enable_send_feedback = false;
    private static String feedback_host;
    private static String send_feedback_email_address;

    private static String help_url;
    private static String about_us_url;
    private static boolean launch_language_settings_from_settings;

    private static String external_locker_url;

    private static boolean enable_access_wifi_settings = false;

    public static int FEEDBACK_MSISDN_LENGTH = 10;

    // Log IDs in log messages
    private static boolean log_ids = false;
    private static boolean log_http_requests = false;
    /**
     * Defaults to true, so bundles stay enabled unless a property sets content_bundle to something
     * other than "true".
     */
    private static boolean content_bundle = true;

    private static String countly_url;
    private static String application_key_countly;

    private static String google_analytics_tracking_id;
    private static String firebase_dynamic_link_domain;

    private static String appsflyer_analytics_id;
    private static String core_version;
    private static String version;
    /**
     * Cache for getUserAgent. A user_agent property supplies a fixed value, and the generated
     * string is then never built.
     */
    private static String user_agent;
    private static String end_point_store;
    /**
     * A default that stays in place unless a bookmark_end_point property overrides it.
     */
    private static String bookmark_end_point = "http://203.0.113.10:8082";
    private static String end_point_catalog;
    private static String contactLinkVersion;
    private static String response_type;
    private static String end_point_Ad_ID;
    private static String reco_engine;
    private static String reco_max;

    private static String catalog_base_path;
    private static String catalog_host;

    private static String storefront_base_path;
    private static String storefront_host;
    /**
     * Each override flag and its version string are stored and returned by separate getters;
     * nothing here checks one against the other.
     */
    private static boolean storefront_version_override_on;
    private static String storefront_version_override_string;

    private static String storefront_auth_token_base_path;
    private static String storefront_auth_token_host;
    private static boolean storefront_auth_token_override_on;
    private static String storefront_auth_token_version_override_string;

    /**
     * Public and also reachable through getStorefrontID and setStorefrontID; the loader's int
     * branch sets it from decimal text.
     */
    public static int store_id;

    /**
     * Marked Required, so loadFromProperties throws MissingConfigurationException when the
     * properties have no key with this exact name. A key that is present but empty still passes
     * and stores an empty string.
     */
    @Required
    private static String authentication_api;
    private static boolean push_notification_show_native_notification_opt_in = true;
    private static boolean push_notification_initial_opt_in = false;
    private static boolean push_notification_enable_native_notification = true;
    private static boolean splash_screen_version_override_on;
    private static String splash_screen_version_override_string;
    private static String splash_screen_host;
    private static String splash_screen_base_path;
    /**
     * Also Required. The loop throws on the first missing Required field it meets, so one load
     * reports one missing name even when several are absent.
     */
    @Required
    private static String push_notification_host;
    private static String push_notification_base_path;
    private static String push_notification_gcm_sender_id;
    private static boolean push_notification_enable_inbox = true;
    private static boolean push_notification_version_override_on;
    private static String push_notification_version_override_string;

    private static boolean push_notification_enable_gcm_unregister_button = false;

    private static String optional_extra_credential;

    // USe this to overwrite the default mdn
    private static String overwrite_mdn;
    private static String phone_esn;

    // In order to override the default URL of Network Utility
    private static String network_utility_host;

    private static String preview_url;

    public static String control_id;
    public static String demo_token;

    /**
     * This is the default price code to be used. as: USD, etc
     **/
    public static String price_code;

    public static final String app_config_filter_key = "filtered_by";
    public static final String app_config_filter_value = "tim_android";
    private static String batch_body_end_point;

    private static String manual_Profile_Tunes_Default_Language;
    private static String manual_Profile_Tunes_Default_Duration;
    private static String manual_Profile_Tunes_Default_Voice;
    /** The operator code (MCC and MNC) of the SIMs the service is offered on. */
    private static String supported_sim_operator;

    /**
     * These maps come from a value that starts with "C;": for example, "C;top=101;new=102" gives
     * {top=101, new=102}.
     */
    public static Map<String, String> chart_collections;
    public static Map<String, String> chart_collections_shortcuts;
    public static Map<String, String> language_collections;

    /**
     * getHomeChartCollection falls back to this value for any mode other than ringback or ring
     * tones.
     */
    public static String home_chart_collection;
    private static String music_genre_chart_collection;
    public static String home_banner_collection;
    private static String ringtone_home_chart_collection;
    private static String ringtone_home_banner_collection;
    private static String rbt_home_chart_collection;
    private static String rbt_home_banner_collection;
    private static String home_screen_banner_collection;
    private static String ringtone_genre_chart_collection;
    private static String ringback_genre_chart_collection;
    private static String home_page_chooser_chart_collection;

    public static String developer;
    public static String environment_name;

    public static boolean isLanguageSwitching() {
        return lang_changer;
    }

    public static boolean isAlbumEnabled() {
        return enable_album;
    }

    public static boolean isContentBundleEnabled() {
        return content_bundle;
    }

    public static boolean isRBTRecommendationEnabled() {
        return enable_rbt_recommendation;
    }

    public static boolean isRingtoneRecommendationEnabled() {
        return enable_ringtone_recommendation;
    }

    public static int getSplashTimeout() {
        return splash_timeout;
    }

    public static boolean isUnsubscribeEnabled() {
        return enable_unsubscribe;
    }

    public static boolean isRingBackAutoRenew() {
        return rbt_auto_renew;
    }

    /**
     * Fills the list lazily with ALBUM, TRACK, BUNDLE and PLAYLIST in that order. It returns the
     * shared mutable list itself, so a caller's changes show up in every later call.
     */
    public static List<ContentItemType> getCatalogModes() {
        if (catalogModes == null) {
            catalogModes = new ArrayList<ContentItemType>();
            catalogModes.add(ContentItemType.ALBUM);
            catalogModes.add(ContentItemType.TRACK);
            catalogModes.add(ContentItemType.BUNDLE);
            catalogModes.add(ContentItemType.PLAYLIST);
        }
        return catalogModes;

    }

    /**
     * Builds a fresh list on each call, with one ("mode", mode.toString()) option per catalog mode
     * in list order; the four defaults therefore yield four options.
     */
    public static List<QueryOptions> getCatalogQueryOptionsWithMode() {
        List<QueryOptions> catalogQueryOptions = new ArrayList<QueryOptions>();
        for (ContentItemType mode : getCatalogModes()) {
            QueryOptions queryOptionWithMode = new QueryOptions("mode", mode.toString());
            catalogQueryOptions.add(queryOptionWithMode);
        }
        return catalogQueryOptions;

    }

    public static boolean isAlbumRecommendationEnabled() {
        return enable_album_recommendation;
    }

    public static boolean isStreaming() {
        return enable_streaming;
    }

    /**
     * Private, so getInstance is the only source of instances.
     */
    private Configuration() {
    }

    public static boolean isAoCEnabled() {
        return enable_aoc;
    }

    public static boolean allowUnauthenticatedUser() {
        return allow_unauthenticated_user;
    }

    public static boolean areConfirmationDialogsForReversibleActionsRequired() {
        return show_confirmation_dialogs_for_reversible_actions;
    }

    /**
     * Uses the currency from price_code, so it throws the same exceptions getCurrency does while
     * that code is unset or invalid.
     */
    public static String formatPriceString(BigDecimal price) {
        return formatPriceString(price, Configuration.getCurrency());
    }

    /**
     * A null code logs a warning and falls back to the configured currency. An unknown code makes
     * Currency.getInstance throw IllegalArgumentException, which is passed on as declared.
     */
    public static String formatPriceString(BigDecimal price, String currencyCode) throws IllegalArgumentException {
        if (currencyCode == null) {
            Log.w(sTag, "Currency passed was null!");
            return formatPriceString(price, Configuration.getCurrency());
        } else {
            return formatPriceString(price, Currency.getInstance(currencyCode));
        }
    }

    /**
     * NumberFormat.getCurrencyInstance follows the default locale for symbol placement and
     * separators, while setCurrency picks the currency. For example, 1.5 with USD in an en_US
     * locale gives "$1.50".
     */
    public static String formatPriceString(BigDecimal price, Currency c) {
        String priceString;
        NumberFormat f = NumberFormat.getCurrencyInstance();
        f.setCurrency(c);
        // Any exception from format, such as IllegalArgumentException for a null price, yields a
        // placeholder string instead of propagating.
        try {
            priceString = f.format(price);
        } catch (Exception e) {
            priceString = "$X.XX";
        }
        return priceString;
    }

    public static Currency getCurrency() {
        return Currency.getInstance(price_code);
    }

    public static String getCountlyAppKey() {
        return application_key_countly;
    }

    public static String getCountlyUrl() {
        return countly_url;
    }

    public static String getGCMSenderId() {
        return push_notification_gcm_sender_id;
    }

    public static int getIncreaseHomeSpacingBy() {
        return increase_home_spacing_by;
    }

    /**
     * Cuts the default locale's language at the first dash, if there is one: "pt" stays "pt", and
     * "zh-Hans" would become "zh".
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        int dashIndex = language.indexOf('-');
        return dashIndex != -1 ? language.substring(0, dashIndex) : language;
    }

    public static String getRBTHomeBannerCollection() {
        return rbt_home_banner_collection;
    }

    public static String getRBTHomeChartCollection() {
        return rbt_home_chart_collection;
    }

    /**
     * Returns true no matter what was configured.
     */
    public static boolean isAuthenticationRequiredAtStartup() {
        return true;
    }

    /**
     * Demo mode is on whenever demo_token is non-null, which includes a demo_token property with
     * an empty value.
     */
    public static boolean isDemoMode() {
        return demo_token != null;
    }

    public static boolean isDisplayInfoInsteadOfPriceForRBT() {
        return display_rbt_info_instead_of_price;
    }

    public static boolean isEnableInitialPopup() {
        return enable_initial_popup;
    }

    public static boolean isRedownloadEnabled() {
        return enable_redownload;
    }

    public static boolean isRememberSelectedChartCollection() {
        return remember_home_tab;
    }

    /**
     * Stores the app and reads its PackageInfo, then walks this class's declared fields. For each
     * field not marked Ignored whose name is a key in p, it converts the text by the field's type
     * and assigns it with a null target, as for static fields. Keys that are absent leave the
     * initializer in place unless the field is Required. Text that fails isNumeric, isLong or
     * isDouble is skipped without error. A NameNotFoundException is thrown by getPackageInfo
     * before any field is touched.
     */
    public static void loadFromProperties(BaselineApp app, Properties p) throws IllegalArgumentException,
            IllegalAccessException, MissingConfigurationException, PackageManager.NameNotFoundException {

        Log.d(sTag, "Loading configuration from properties.");
        mApp = app;
        sPackageInfo = app.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);

        // Each static field not marked @Ignored is set from the property with the same name
        for (Field f : Configuration.class.getDeclaredFields()) {
            if (f.getAnnotation(Ignored.class) != null) {
                continue;
            }

            // containsKey and get are Hashtable methods, so only entries stored in p itself count;
            // defaults chained behind a Properties object are not consulted.
            if (p.containsKey(f.getName())) {
                String value = p.get(f.getName()).toString();
                // Boxed Integer fields, such as storefront_port, go through Integer.valueOf here.
                if (f.getType().equals(Integer.class)) {
                    if (isNumeric(value)) {
                        f.set(null, Integer.valueOf(value));
                    }
                } else if (f.getType().equals(int.class) || f.getType().equals(Integer.class)) {
                    if (isNumeric(value)) {
                        f.setInt(null, Integer.parseInt(value));
                    }
                } else if (f.getType().equals(long.class)) {
                    if (isLong(value)) {
                        f.setLong(null, Long.parseLong(value));
                    }
                } else if (f.getType().equals(boolean.class)) {
                    if (isBoolean(value)) {
                        f.setBoolean(null, Boolean.parseBoolean(value));
                    }
                } else if (f.getType().equals(double.class)) {
                    if (isDouble(value)) {
                        f.setDouble(null, Double.parseDouble(value));
                    }
                } else if (f.getType().equals(BigDecimal.class)) {
                    f.set(null, new BigDecimal(value));
                } else if (Set.class.isAssignableFrom(f.getType())) {
                    // Any exception from building this log message is swallowed, so it cannot stop
                    // the load.
                    try {
                        Log.d(sTag, f.getName() + " is set: " + f.getGenericType().toString());
                    } catch (Exception e) {
                    }
                    ParameterizedType type = (ParameterizedType) f.getGenericType();

                    Type[] types = type.getActualTypeArguments();

                    if (types.length == 1) {

                        Class<?> enumclass = (Class<?>) types[0];
                        if (enumclass.isEnum()) {
                            handleEnumSet(f, value, enumclass);
                        }
                    }
                } else if (f.getType().isEnum()) {
                    handleEnum(f, value);
                } else if (value.startsWith("C;")) {
                    // "C;key=value;key=value" is read as a map
                    String[] options = value.substring(2).split(";");
                    Map<String, String> map = new HashMap<String, String>();
                    for (String option : options) {
                        // Only the first two pieces of each pair are used, so "a=b=c" stores a→b.
                        // A piece with no "=" is dropped, and a repeated key keeps its last value.
                        String[] kvPair = option.split("=");
                        if (kvPair.length >= 2) {
                            map.put(kvPair[0], kvPair[1]);
                        }
                    }
                    // A new map replaces the field's previous value on each load.
                    f.set(null, map);
                } else {
                    // Any other field type, String in particular, receives the raw text.
                    f.set(null, value);
                }
            } else if (f.getAnnotation(Required.class) != null) {
                throw new MissingConfigurationException("Required configuration property '" + f.getName()
                        + "' is missing.");
            }
        }

        // Runs after the field loop, so the device restriction applies on top of whatever
        // enabled_modes the properties gave; FULL_TRACK_MUSIC is kept.
        if (isFTOnlyDevice()) {
            enabled_modes.remove(ContentMode.RING_TONES);
            enabled_modes.remove(ContentMode.RINGBACK_TONES);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected static void handleEnumSet(Field f, String value, Class<?> clazz) throws IllegalAccessException {
        EnumSet enumset = EnumSet.noneOf((Class) clazz);
        for (String enumvalue : value.split(",")) {
            enumset.add(handleEnum(clazz, enumvalue));
        }

        Log.d(sTag, f.getName() + " is enum set, set to: " + enumset.toString());

        f.set(null, enumset);
    }

    /**
     * Resolves one constant for an enum-typed field, logs it, and stores it statically.
     */
    private static void handleEnum(Field f, String value) throws IllegalAccessException {
        Enum e = handleEnum(f.getType(), value);
        Log.d(sTag, f.getName() + " is enum, set to: " + e.name());
        f.set(null, e);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected static Enum handleEnum(Class<?> type, String value) {
        Enum[] enumConstants = (Enum[]) type.getEnumConstants();
        Enum firstConstant = enumConstants[0];

        return Enum.valueOf((Class) type, value);
    }

    /**
     * Trims Build.MODEL and compares it with each listed model; NoSuchFieldError is caught so that
     * a runtime lacking that field reports false.
     */
    private static boolean isFTOnlyDevice() {
        try {
            String myModel = Build.MODEL.trim();
            for (String deviceModel : FT_ONLY_DEVICES) {
                if (deviceModel.equalsIgnoreCase(myModel)) {
                    return true;
                }
            }
        } catch (NoSuchFieldError e) {
            return false;
        }
        return false;
    }

    /**
     * parseInt accepts an optional sign, so "-5" gives true; "2147483648" overflows and null
     * throws NumberFormatException, and both give false.
     */
    public static boolean isNumeric(String str) {
        try {
            int i = Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same test with Long.parseLong, so "2147483648" passes here although isNumeric rejects it.
     */
    public static boolean isLong(String str) {
        try {
            long l = Long.parseLong(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBoolean(String str) {
        try {
            Boolean b = Boolean.parseBoolean(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Double.parseDouble also accepts "NaN", "1e3" and surrounding whitespace; null throws
     * NullPointerException, which is caught and gives false.
     */
    public static boolean isDouble(String str) {
        try {
            double d = Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double, so 0.5 stays 0.5 while
     * 0.1 gains a long tail of digits.
     */
    public static BigDecimal getDownloadFee() {
        return new BigDecimal(download_fee);
    }

    /**
     * compareTo ignores scale, so 0.00 counts as no fee; the default of 0.0 gives false.
     */
    public static boolean hasDownloadFee() {
        return getDownloadFee().compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Reads enabled_modes directly, so it depends on the modes property having been loaded.
     */
    public static boolean isEnabledMode(ContentMode mode) {
        return enabled_modes.contains(mode);
    }

    /**
     * Null stays null; otherwise the result is an unmodifiable view, which still shows later
     * changes such as those from updateWithCapabilities.
     */
    public static Set<ContentMode> getEnabledModes() {
        return (enabled_modes == null) ? null : Collections.unmodifiableSet(enabled_modes);
    }

    public static boolean upsellSubscriptions() {
        return upsell_subscriptions;
    }

    public static boolean alwaysUpsellSubscriptions() {
        return always_upsell_subscriptions;
    }

    /**
     * Restricts the enabled modes to those reported in the MODES capability.
     * 
     * @param capabilities
     */
    public static void updateWithCapabilities(Capability[] capabilities) {
        for (Capability cap : capabilities) {
            if (cap.getCapability() == Capability.CapabilityType.MODES) {
                if (cap instanceof ContentModeCapability) {
                    ContentModeCapability modeCap = (ContentModeCapability) cap;
                    EnumSet<ContentMode> caps = EnumSet.noneOf(ContentModeConfig.ContentMode.class);
                    for (ContentModeCapability.ContentCategory category : modeCap.getContentCategories()) {
                        switch (category) {
                        case RING_TONE:
                            caps.add(ContentMode.RING_TONES);
                            break;
                        case RINGBACK_TONE:
                            caps.add(ContentMode.RINGBACK_TONES);
                            break;
                        case TRACK:
                            caps.add(ContentMode.FULL_TRACK_MUSIC);
                            break;
                        // Unmapped categories are logged and ignored; a capability that lists only
                        // unmapped categories therefore empties enabled_modes.
                        default:
                            Log.w(sTag, "Unsupportred mode: " + category.name());
                            break;
                        }
                    }
                    // Changes the shared set in place, so views from getEnabledModes see the
                    // result.
                    enabled_modes.retainAll(caps);
                }
            }
        }
    }

    public static String getEndPointCatalog() {
        return end_point_catalog;
    }

    public static void setEndPointCatalog(String endPointCatalog) {
        end_point_catalog = endPointCatalog;
    }

    public static String getEndPointStore() {
        return end_point_store;
    }

    public static String getBookmarkEndPoint() {
        return bookmark_end_point;
    }

    public static void setEndPointStore(String endPointStore) {
        end_point_store = endPointStore;
    }

    public static String getAuthenticationAPI() {
        return authentication_api;
    }

    public static void setAuthenticationAPI(String authenticationApi) {
        authentication_api = authenticationApi;
    }

    public static boolean showNativeNotificationOptIn() {
        return push_notification_show_native_notification_opt_in;
    }

    public static boolean nativeNotificationInitialOptIn() {
        return push_notification_initial_opt_in;
    }

    public static String getEnd_point_Ad_ID() {
        return end_point_Ad_ID;
    }

    public static void setEnd_point_Ad_ID(String endPointAdId) {
        end_point_Ad_ID = endPointAdId;
    }

    public static String getRecoEngine() {
        return reco_engine;
    }

    public static String getRecoMax() {
        return reco_max;
    }

    public static String getCoreVersion() {
        return core_version;
    }

    public static void setCoreVersion(String coreVersion) {
        core_version = coreVersion;
    }

    /**
     * @return version
     */
    public static String getVersion() {
        return version;
    }

    public static void setVersion(String newVersion) {
        version = newVersion;
    }

    /**
     * @return {@link Configuration#response_type}
     */
    public static String getResponseType() {
        return response_type;
    }

    public static void setResponseType(String responseType) {
        response_type = responseType;
    }

    /**
     * @return {@link Configuration#contactLinkVersion}
     */
    public static String getContactLinkVersion() {
        return contactLinkVersion;
    }

    public static void setContactLinkVersion(String linkVersion) {
        contactLinkVersion = linkVersion;
    }

    public static String getBatch_body_end_point() {
        return batch_body_end_point;
    }

    public static void setBatch_body_end_point(String batchBodyEndPoint) {
        batch_body_end_point = batchBodyEndPoint;
    }

    /**
     * Creates the object lazily on the first call.
     */
    public static Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }

        return instance;
    }

    public static String getPush_notification_host() {
        return push_notification_host;
    }

    public static void setPush_notification_host(String pushNotificationHost) {
        push_notification_host = pushNotificationHost;
    }

    /**
     * A checked exception that loadFromProperties throws when a Required field's key is missing;
     * the message names that field.
     */
    public static class MissingConfigurationException extends Exception {
        private static final long serialVersionUID = 1L;

        public MissingConfigurationException() {
        }

        public MissingConfigurationException(String message) {
            super(message);
        }

        public MissingConfigurationException(String message, Throwable inner) {
            super(message, inner);
        }

        public MissingConfigurationException(Throwable inner) {
            super(inner);
        }
    }

    /**
     * Runtime retention lets getAnnotation find this during the reflection loop; no code here
     * reads info.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Ignored {
        String info() default "";
    }

    /**
     * Also kept at runtime for the loader's missing-key check; no code here reads info.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Required {
        String info() default "";
    }

    public static String getManual_Profile_Tunes_Default_Language() {
        return manual_Profile_Tunes_Default_Language;
    }

    public static void setManual_Profile_Tunes_Default_Language(String defaultLanguage) {
        manual_Profile_Tunes_Default_Language = defaultLanguage;
    }

    public static String getManual_Profile_Tunes_Default_Duration() {
        return manual_Profile_Tunes_Default_Duration;
    }

    public static void setManual_Profile_Tunes_Default_Duration(String defaultDuration) {
        manual_Profile_Tunes_Default_Duration = defaultDuration;
    }

    public static String getManual_Profile_Tunes_Default_Voice() {
        return manual_Profile_Tunes_Default_Voice;
    }

    public static void setManual_Profile_Tunes_Default_Voice(String defaultVoice) {
        manual_Profile_Tunes_Default_Voice = defaultVoice;
    }

    public static String getSupportedSimOperator() {
        return supported_sim_operator;
    }

    /**
     * Forwards to mApp, which is assigned only in loadFromProperties, so a load must have run
     * first.
     */
    public void doSendGAForEvent(String category, String action, String label, String value) {
        mApp.sendAnalyticsEvent(category, action, label, value);
    }

    public void doSendGAForScreen(String screenName) {
        mApp.trackScreen(screenName);
    }

    /**
     * Builds a new list in a fixed order on each call. Home, MyRBT, Share, Notification settings,
     * Help & feedback and About always appear; the other items depend on feature flags, the app
     * config and the user's registration state.
     */
    public List<SettingsItem> getMenuOptions(Context context, UserDTO user) {
        // Stays null when there is no app config, no plan, or an empty user-type string, and is
        // passed to the eligibility check that way.
        List<String> supportedUserTypes = null;
        List<SettingsItem> menuItems = new ArrayList<SettingsItem>();
        AppFeatureFlags featureFlags = new AppFeatureFlags();
        menuItems.add(new SettingsItem(context.getString(R.string.home), SettingsItem.ItemType.HOME,
                R.drawable.ic_home_normal));
        MyPlanDTO myPlanDTO;
        if (BaselineApp.getInstance().getAppConfig() != null) {
            myPlanDTO = BaselineApp.getInstance().getAppConfig().getMyPlanDTO();
        } else {
            myPlanDTO = null;
        }
        if (myPlanDTO != null) {
            String supportedUserType = myPlanDTO.getSupportedUserType();
            if (supportedUserType != null && !supportedUserType.isEmpty()) {
                // Split on commas without trimming, so "prepaid,postpaid" gives [prepaid,
                // postpaid] as a fixed-size list.
                supportedUserTypes = Arrays.asList(supportedUserType.split(","));
            }
        }
        if (featureFlags.isMyAccountFeatureEnabled() && UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .isUserEligibleForMyAccountOption(supportedUserTypes)) {
            menuItems.add(new SettingsItem(context.getString(R.string.your_account_slide_menu),
                    SettingsItem.ItemType.YOUR_ACCOUNT, R.drawable.ic_my_account));
        }
        menuItems.add(new SettingsItem(context.getString(R.string.myrbt), SettingsItem.ItemType.MYRBT,
                R.drawable.ic_myrbt_menu_tune));
        if (featureFlags.isAddToCartFeatureEnabled()) {
            menuItems.add(new SettingsItem(context.getString(R.string.view_catalogue_slide_menu),
                    SettingsItem.ItemType.VIEW_CATALOGUE, R.drawable.ic_add_cat_dialogue_nrml));
        }
        menuItems.add(new SettingsItem(context.getString(R.string.share_the_app), SettingsItem.ItemType.SHARE_THE_APP,
                R.drawable.ic_share));
        // True only when the app config and contest exist and shouldShowWinnerList returns true;
        // the ternary calls shouldShowWinnerList again for its value.
        boolean showWinnerList = BaselineApp.getInstance().getAppConfig() != null
                && BaselineApp.getInstance().getAppConfig().getContestDTO() != null
                && BaselineApp.getInstance().getAppConfig().getContestDTO().shouldShowWinnerList()
                ? BaselineApp.getInstance().getAppConfig().getContestDTO().shouldShowWinnerList() : false;
        if (AppFeatureFlags.isContestSupported() && showWinnerList) {
            menuItems.add(new SettingsItem(context.getString(R.string.contest_winner_list_side_menu),
                    SettingsItem.ItemType.CONTEST_WINNER_LIST, R.drawable.ic_winner_brd));
        }
        menuItems.add(new SettingsItem(context.getString(R.string.notification_settings),
                SettingsItem.ItemType.NOTIFICATION_SETTINGS, R.drawable.ic_setting));
        if (featureFlags.isAzanFeatureEnabled()) {
            menuItems.add(new SettingsItem(context.getString(R.string.azan), SettingsItem.ItemType.AZAN,
                    R.drawable.ic_azan_normal));
        }
        if (featureFlags.isShuffleSupported() && featureFlags.isShuffleNeededInDrawerMenu()) {
            menuItems.add(new SettingsItem(context.getString(R.string.shuffle), SettingsItem.ItemType.SHUFFLE,
                    R.drawable.ic_shuffle));
        }
        if (featureFlags.isBookmarkFeatureEnabled()) {
            menuItems.add(new SettingsItem(context.getString(R.string.bookmark_side_menu),
                    SettingsItem.ItemType.BOOKMARK, R.drawable.ic_side_menu_bookmark));
        }
        menuItems.add(new SettingsItem(context.getString(R.string.help_feedback),
                SettingsItem.ItemType.HELP_AND_FEEDBACK, R.drawable.ic_help));
        if (featureFlags.isNumberChangeFeatureEnabled()
                && UserSettingsDataSource.getInstance(DeviceUtils.appContext).isUserRegistered()) {
            menuItems.add(new SettingsItem(context.getString(R.string.change_number_side_menu),
                    SettingsItem.ItemType.CHANGE_NUMBER, R.drawable.ic_chng_no_normal));
        }
        if (AppFeatureFlags.isDisplayTermsAndConditionInDrawerMenuEnabled()) {
            menuItems.add(new SettingsItem(context.getString(R.string.tnc_menu), SettingsItem.ItemType.TNC,
                    R.drawable.ic_t_c));
        }
        menuItems.add(new SettingsItem(context.getString(R.string.about_us), SettingsItem.ItemType.ABOUT_ONMOBILE,
                R.drawable.ic_about));
        if (AppFeatureFlags.isDummySubscriptionDrawerItemEnabled()
                && UserSettingsDataSource.getInstance(DeviceUtils.appContext).isUserRegistered()) {
            menuItems.add(new SettingsItem(context.getString(R.string.dummy_subscribe_text),
                    SettingsItem.ItemType.DUMMY_SUBSCRIBE, R.drawable.ic_about));
        }
        // The item requires all three: the feature flag, pre-RBT not already disabled on the
        // device, and app-level support.
        if (AppFeatureFlags.isPreRbtEnableDisableSupported() && !DeviceUtils.isPreRbtDisabled() && BaselineApp.isPreRbtSupported()) {
            menuItems.add(new SettingsItem(context.getString(R.string.disable_prerbt),
                    SettingsItem.ItemType.DISABLE_PRE_RBT, R.drawable.ic_about));
        }
        return menuItems;
    }

    public boolean useCombinedSubscriptionListActivity() {
        return use_combined_subscription_list_activity;
    }

    public static String getStorefrontBasePath() {
        return storefront_base_path;
    }

    public static String getStorefrontHost() {
        return storefront_host;
    }

    public static String getStorefrontVersion() {
        return storefront_version_override_string;
    }

    public static String getStorefrontAuthTokenBasePath() {
        return storefront_auth_token_base_path;
    }

    public static String getStorefrontAuthTokenHost() {
        return storefront_auth_token_host;
    }

    public static String getStorefrontAuthTokenVersion() {
        return storefront_auth_token_version_override_string;
    }

    public static String getSplashScreenBasePath() {
        return splash_screen_base_path;
    }

    public static String getSplashScreenHost() {
        return splash_screen_host;
    }

    public static String getSplashScreenVersion() {
        return splash_screen_version_override_string;
    }

    public static boolean isStorefrontOverrideVersionOn() {
        return storefront_version_override_on;
    }

    public static boolean isStorefrontOverrideAuthTokenOn() {
        return storefront_auth_token_override_on;
    }

    public static boolean isSplashScreenOverrideVersionOn() {
        return splash_screen_version_override_on;
    }

    /**
     * Builds the string once and caches it in user_agent; every call logs it. For example, an app
     * name X, core version 2.1, Android 9 and locale en_US give "X/2.1 (Android 9; en_us;
     * MODEL/DISPLAY)". A null core version prints as the word null.
     */
    public static String getUserAgent() {
        if (user_agent == null) {
            String appName = BaselineApp.getInstance().getString(R.string.app_name);
            Locale locale = Locale.getDefault();
            String userAgent = String.format(appName + "/%s (Android %s; %s; %s/%s)", getCoreVersion(),
                    Build.VERSION.RELEASE, locale.toString().toLowerCase(locale), Build.MODEL, Build.DISPLAY

            );
            Log.d(sTag, String.format("Test User-Agent: '%s'", userAgent));
            user_agent = userAgent;
        }
        Log.d(sTag, String.format("User-Agent: '%s'", user_agent));
        return user_agent;
    }

    /**
     * Null unless a storefront_port property held a valid int.
     */
    public static Integer getStorefrontPort() {
        return storefront_port;
    }

    /**
     * @return {@link String} NETWORK_UTILITY_HOST
     */
    public static String getNetworkUtilityHost() {
        return network_utility_host;
    }

    public static void setNetworkUtilityHost(String networkUtilityHost) {
        network_utility_host = networkUtilityHost;
    }

    private boolean getUserStatus() {
        return true;
    }

    public static int getStorefrontID() {
        return store_id;
    }

    public static void setStorefrontID(int storeId) {
        store_id = storeId;
    }

    public static String getExternalLockerURL() {
        return external_locker_url;
    }

    /**
     * Values that home_page can take; the loader matches the property text to these names exactly.
     */
    public enum HomePageType {
        AUTO,
        WELCOME,
        STORE,
        BUTTONS,
        STACK_OF_BANNERS
    }

    public static String getFeedbackEmailAddress() {
        return send_feedback_email_address;
    }

    public static String getFeedback_host() {
        return feedback_host;
    }

    public static void setFeedback_host(String feedbackHost) {
        feedback_host = feedbackHost;
    }

    public static boolean isAccessWifiSettingsEnabled() {
        return enable_access_wifi_settings;
    }

    public static String getOverwriteMDN() {
        return overwrite_mdn;
    }

    public static String getPhoneESN() {
        return phone_esn;
    }

    public static String getOptionalExtraCredential() {
        return optional_extra_credential;
    }

    public static void setOptional_extra_credential(String extraCredential) {
        optional_extra_credential = extraCredential;
    }

    public static boolean isIconifyMenuSeparators() {
        return iconify_menu_separators;
    }

    public static boolean isShowTimeoutWarning() {
        return show_timeout_warning;
    }

    public static boolean areStephenJemetesStupidFeaturesEnabled() {
        return enable_stephen_jemete_s_stupid_features;
    }

    public static boolean isMusicPlayerEnabled() {
        return enable_music_player;
    }

    public static long getRingBackDefaultRuleSchedule() {
        return ringback_default_rule_schedule;
    }

    public static long getRingBackAfterHoursSchedule() {
        return ringback_after_hours_rule_schedule;
    }

    public static String getFirebase_dynamic_link_domain() {
        return firebase_dynamic_link_domain;
    }

    /**
     * Maps each of the three content modes to its genre chart collection; any other mode gets
     * null.
     */
    public static String getGenreChartGroup(ContentMode mode) {
        String retString;
        switch (mode) {
        case RINGBACK_TONES:
            retString = ringback_genre_chart_collection;
            break;
        case RING_TONES:
            retString = ringtone_genre_chart_collection;
            break;
        case FULL_TRACK_MUSIC:
            retString = music_genre_chart_collection;
            break;
        default:
            retString = null;
        }
        return retString;
    }

    /**
     * Unwraps the config to its ContentMode and uses the same mapping.
     */
    public static String getGenreChartGroup(ContentModeConfig mode) {
        return getGenreChartGroup(mode.getContentMode());
    }

    /**
     * Unlike getGenreChartGroup, any mode other than ringback or ring tones, full-track music
     * included, falls back to home_banner_collection instead of null.
     */
    public static String getHomeBannerCollection(ContentMode mode) {
        String retString;
        switch (mode) {
        case RINGBACK_TONES:
            retString = rbt_home_banner_collection;
            break;
        case RING_TONES:
            retString = ringtone_home_banner_collection;
            break;
        default:
            retString = home_banner_collection;
        }
        return retString;
    }

    public static String getHomeBannerCollection(ContentModeConfig mode) {
        return getHomeBannerCollection(mode.getContentMode());
    }

    public static boolean isRentalModeEnabled() {
        return enable_rental_mode;
    }

    public static boolean isTrackRecommendationEnabled() {
        return enable_track_recommendation;
    }

    /**
     * Takes only the config form; ringback and ring tones have their own collections, and every
     * other mode uses home_chart_collection.
     */
    public static String getHomeChartCollection(ContentModeConfig mode) {
        String retString;
        switch (mode.getContentMode()) {
        case RINGBACK_TONES:
            retString = rbt_home_chart_collection;
            break;
        case RING_TONES:
            retString = ringtone_home_chart_collection;
            break;
        default:
            retString = home_chart_collection;
        }
        return retString;
    }

    public static String getHomePageChooserChartCollection() {
        return home_page_chooser_chart_collection;
    }

    public static String getHomeScreenBannerCollection() {
        return home_screen_banner_collection;
    }

    public static String getGoogleAnalyticsTrackingId() {
        return google_analytics_tracking_id;
    }

    public static void setGoogleAnalyticsTrackingId(String trackingId) {
        google_analytics_tracking_id = trackingId;
    }

    public static String getAppsflyerAnalyticsId() {
        return appsflyer_analytics_id;
    }

    public static void setAppsflyerAnalyticsId(String analyticsId) {
        appsflyer_analytics_id = analyticsId;
    }

    public static void setEnableInitialPopup(boolean enableInitialPopup) {
        enable_initial_popup = enableInitialPopup;
    }

    public static void setIncreaseHomeSpacingBy(int spacing) {
        increase_home_spacing_by = spacing;
    }

    /**
     * Rental mode turns background download on even when enable_background_download is false.
     */
    public static boolean isBackgroundDownloadEnabled() {
        return enable_rental_mode || enable_background_download;
    }

    public static boolean isSendFeedbackEnabled() {
        return enable_send_feedback;
    }

    /**
     * Needs both the flag and a non-null help_url, so enabling the flag without a URL keeps the
     * menu hidden.
     */
    public static boolean isHelpMenuEnabled() {
        return enable_help_menu && help_url != null;
    }

    public static String getHelpURL() {
        return help_url;
    }

    public static String getAboutUsURL() {
        return about_us_url;
    }

    public static boolean isLaunchLanguageSettingsFromSettings() {
        return launch_language_settings_from_settings;
    }

    public static boolean logIds() {
        return log_ids;

    }

    public static boolean logHttpRequests() {
        return log_http_requests;
    }

    public static int getSubscriptionRefreshRate() {
        return subscription_refresh_rate;
    }

    public static int getRecentDownloadListSize() {
        return recent_download_list_size;
    }

    public static boolean isPerStoreMediaDatabase() {
        return per_store_media_db;
    }

    public static boolean offerTopupOnInsufficientFunds() {
        return offer_topup_on_insufficient_funds;
    }

    /**
     * FULL logs whole requests and responses through Retrofit; NONE logs nothing.
     */
    public static RestAdapter.LogLevel getRestLogLevel() {
        return DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
    }

    public static String getPreviewUrl() {
        return preview_url;
    }

    public static void setPreviewUrl(String url) {
        preview_url = url;
    }

    /**
     * Joins the three search limits with "|"; the defaults 8, 2 and 2 give "8|2|2". The values are
     * read on each call, so loaded properties change the result.
     */
    public static String getResultSetSizeForSearchAPI() {

        StringBuilder sb = new StringBuilder();
        sb.append(SEARCH_SONG_ITEM_LIMIT);
        sb.append("|");
        sb.append(SEARCH_ARTIST_ITEM_LIMIT);
        sb.append("|");
        sb.append(SEARCH_ALBUM_ITEM_LIMIT);
        return sb.toString();

    }

    /**
     * These are non-final static ints, so matching properties can override them through the
     * loader's int branch.
     */
    public static int SEARCH_SONG_LIST_UI_ITEM_LIMIT = 3;

    public static int SEARCH_SONG_LIST_UI_ITEM_LIMIT_WHEN_ANY_ONE_CATEGORY_MISSING = 5;
    // used in request type
    public static int SEARCH_SONG_ITEM_LIMIT = 8;
    public static int SEARCH_ARTIST_ITEM_LIMIT = 2;
    public static int SEARCH_ALBUM_ITEM_LIMIT = 2;

    /**
     * Holds a single tag type, "PLAYLIST".
     */
    public static final String[] supportedTagTypes = { "PLAYLIST" };
}
