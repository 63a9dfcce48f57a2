package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.BlockNonNetworkAndWifi;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static device helpers: network and SIM state, screen metrics, MSISDN rules, image URLs and a
 * few app-wide flags.
 */
public class DeviceUtils {

    /** The application context; BaselineApp sets it in onCreate. */
    public static Context appContext;

    /** The application (a BaselineApp) as seen by the screens that read these two names. */
    public static Context context;
    public static Context applicationContext;

    /** Set once a connectivity check has been made for the detail screens. */
    public static boolean connectionChecked = false;

    /** Purchase-flow markers reset by the single content presenter. */
    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;

    /** Set when a cart checkout completed. */
    public static boolean isCartCheckoutDone = false;

    /** Set while a subscription is being bought through the cart. */
    public static boolean isSubscriptionFlow = false;

    private static final int DEFAULT_MSISDN_LENGTH = 10;

    /** Query parameters a catalog image URL may carry its width in. */
    private static final Pattern WIDTH_PARAM = Pattern.compile("([?&](?:imageWidth|image_width|width|w)=)(\\d+)");

    static {
        // This class is first loaded in BaselineApp.onCreate, after the instance is known.
        BaselineApp app = BaselineApp.getInstance();
        if (app != null) {
            appContext = app.getApplicationContext();
            context = app;
            applicationContext = app;
        }
    }

    private DeviceUtils() {
    }

    private static Context anyContext() {
        if (appContext != null) {
            return appContext;
        }
        return BaselineApp.getInstance();
    }

    // ---------------------------------------------------------------- strings

    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Splits "a=1&b=2" into an ordered map; returns null for a null or blank string. Pairs without
     * "=" get an empty value.
     */
    public static Map<String, String> parseQueryParams(String params) {
        if (isNullOrBlank(params)) {
            return null;
        }
        String query = params.trim();
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                map.put(Uri.decode(key), Uri.decode(value));
            }
        }
        return map;
    }

    /**
     * Extra query parameters added to the purchased songs request; none are configured.
     */
    public static String getAdditionalRequestParameter() {
        return null;
    }

    // ---------------------------------------------------------------- images and screen

    /**
     * Returns the URL asking for an image of the given width: the value of its width query
     * parameter is replaced, or imageWidth is appended when the URL has none.
     */
    public static String replaceWidthParam(Context context, String url, int width) {
        if (isNullOrBlank(url) || width <= 0) {
            return url;
        }
        Matcher matcher = WIDTH_PARAM.matcher(url);
        if (matcher.find()) {
            return matcher.replaceAll("$1" + width);
        }
        return url + (url.contains("?") ? "&" : "?") + "imageWidth=" + width;
    }

    public static String getImageUrl(Context context, String url, int width) {
        return replaceWidthParam(context, url, width);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels / metrics.density;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        Context ctx = context != null ? context : anyContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(ctx.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    /**
     * Height above the content of the detail screens: the status bar plus the action bar.
     */
    public static int getHeaderOffset(Context context) {
        int offset = 0;
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            offset += context.getResources().getDimensionPixelSize(statusBarId);
        }
        android.util.TypedValue tv = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            offset += android.util.TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        }
        return offset;
    }

    /**
     * Sizes a list view to show all its rows (for a list inside a scroll view).
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Colours the status bar for the kind of screen (API 21 and up).
     */
    public static void setStatusBarColor(Activity activity, Constants.ActivityType type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || activity == null) {
            return;
        }
        int colorRes;
        switch (type) {
            case SPLASH:
            case REGISTRATION:
            case TUTORIAL:
                colorRes = R.color.black;
                break;
            default:
                colorRes = R.color.colorPrimaryDark;
                break;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void openHomeActivity(Activity activity, boolean finish) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    // ---------------------------------------------------------------- network

    private static NetworkInfo getActiveNetwork(Context context) {
        Context ctx = context != null ? context : anyContext();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasActiveConnection(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE", another connection's type name, or "NONE" when offline.
     */
    public static String getNetworkConnectionType() {
        NetworkInfo info = getActiveNetwork(null);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName();
    }

    // ---------------------------------------------------------------- device checks

    /**
     * INTERNET: a connection is up. PHONE_TYPE: the device has a telephony radio. SIM_DETECT: a
     * SIM is present and ready.
     */
    public static boolean performCheck(Constants.CHECK_TYPE type) {
        Context ctx = anyContext();
        switch (type) {
            case INTERNET:
                return hasActiveConnection(ctx);
            case PHONE_TYPE: {
                TelephonyManager tm = getTelephony(ctx);
                return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
            }
            case SIM_DETECT: {
                TelephonyManager tm = getTelephony(ctx);
                return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            }
            default:
                return false;
        }
    }

    /** Kept for the splash flow, which checks the stored subscription without a SIM check. */
    public static boolean alwaysTrue(Context context) {
        return true;
    }

    private static TelephonyManager getTelephony(Context context) {
        Context ctx = context != null ? context : anyContext();
        return ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** True when the device has two or more SIM slots. */
    public static boolean isDualSim(Context context) {
        TelephonyManager tm = getTelephony(context);
        if (tm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return tm.getPhoneCount() > 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = SubscriptionManager.from(context);
            return sm.getActiveSubscriptionInfoCountMax() > 1;
        }
        return false;
    }

    /** True when more than one SIM is active now (needs READ_PHONE_STATE; false without it). */
    public static boolean isMultiSim(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        try {
            SubscriptionManager sm = SubscriptionManager.from(context);
            return sm.getActiveSubscriptionInfoCount() > 1;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The SIM's mobile country code is one of the operator's. */
    public static boolean isMccSupported(Context context) {
        TelephonyManager tm = getTelephony(context);
        String simOperator = tm == null ? null : tm.getSimOperator();
        if (simOperator == null || simOperator.length() < 3) {
            return false;
        }
        String supported = Configuration.getSupportedSimOperator();
        return supported != null && supported.startsWith(simOperator.substring(0, 3));
    }

    /** The SIM belongs to the operator: its operator code (MCC and MNC) is the supported one. */
    public static boolean isMncSupported(Context context) {
        TelephonyManager tm = getTelephony(context);
        if (tm == null) {
            return false;
        }
        String simOperator = tm.getSimOperator();
        return simOperator != null && simOperator.length() > 3
                && simOperator.equals(Configuration.getSupportedSimOperator());
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJobPending(Context context, int jobId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return false;
        }
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == jobId) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- MSISDN and store

    private static String getRegistrationFeature(AppConfigConstants.Registration key) {
        BaselineApp app = BaselineApp.getInstance();
        if (app == null || app.getAppFeatures() == null) {
            return null;
        }
        HashMap<String, String> registration = app.getAppFeatures().get(AppConfigConstants.Modules.Registration.toString());
        return registration == null ? null : registration.get(key.toString());
    }

    private static int parseIntOr(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int getMaxMsisdnLength(Context context) {
        return parseIntOr(getRegistrationFeature(AppConfigConstants.Registration.Max_Msisdn_Length_Dynamic_Store_Id),
                DEFAULT_MSISDN_LENGTH);
    }

    public static int getMinMsisdnLength(Context context) {
        return parseIntOr(getRegistrationFeature(AppConfigConstants.Registration.Min_Msisdn_Length_Dynamic_Store_Id),
                DEFAULT_MSISDN_LENGTH);
    }

    /**
     * The MSISDN length of the user's store when the dynamic store gave one, otherwise the
     * maximum length.
     */
    public static int getRegistrationMsisdnLength(Context context) {
        BaselineApp app = BaselineApp.getInstance();
        DynamicStoreDTO store = app == null ? null : app.getDynamicStore();
        if (store != null) {
            int length = parseIntOr(store.getMSISDN_LENGTH(), -1);
            if (length > 0) {
                return length;
            }
        }
        return getMaxMsisdnLength(context);
    }

    /** Digits only (an optional leading +), between the minimum and maximum MSISDN length. */
    public static boolean isValidPhoneNumber(Context context, String number) {
        if (isNullOrBlank(number)) {
            return false;
        }
        String digits = number.trim();
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        if (!digits.matches("\\d+")) {
            return false;
        }
        return digits.length() >= getMinMsisdnLength(context) && digits.length() <= getMaxMsisdnLength(context);
    }

    /** The dynamic store option of the app features config is on. */
    public static boolean isDynamicStoreIdRequired(Context context) {
        return "true".equalsIgnoreCase(getRegistrationFeature(AppConfigConstants.Registration.DynamicStoreOption));
    }

    /** A store id saved from an earlier dynamic store answer, or "" when there is none. */
    public static String getDynamicStoreIdAlreadyExist(Context context) {
        String value = UserSettingsDataSource.getInstance(context)
                .getUserSettings("APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST").getValue();
        return value == null ? "" : value.trim();
    }

    public static boolean isDynamicStoreIdExisting(Context context) {
        String storeId = getDynamicStoreIdAlreadyExist(context);
        return !storeId.isEmpty() && storeId.matches("\\d+");
    }

    // ---------------------------------------------------------------- subscription and config

    private static String getPreRbtPrompt() {
        BaselineApp app = BaselineApp.getInstance();
        Subscription subscription = app == null ? null : app.getSubscription();
        if (subscription == null || subscription.getExtraInfo() == null) {
            return null;
        }
        return subscription.getExtraInfo().getPreRbtPrompt();
    }

    /** The subscription's PROMPT extra says the pre-RBT prompt is off. */
    public static boolean isPreRbtPromptDisabled() {
        String prompt = getPreRbtPrompt();
        return prompt != null && (prompt.equalsIgnoreCase("false") || prompt.equalsIgnoreCase("n")
                || prompt.equalsIgnoreCase("no") || prompt.equalsIgnoreCase("disabled"));
    }

    /** Pre-RBT is off for the user (same PROMPT extra of the subscription). */
    public static boolean isPreRbtDisabled() {
        return isPreRbtPromptDisabled();
    }

    private static BlockNonNetworkAndWifi getBlockNonNetworkAndWifi() {
        BaselineApp app = BaselineApp.getInstance();
        AppConfigDTO config = app == null ? null : app.getAppConfig();
        if (config == null || config.getAppDTO() == null || config.getAppDTO().getConsentGateWayDTO() == null) {
            return null;
        }
        return config.getAppDTO().getConsentGateWayDTO().getBlockNonNetworkAndWifi();
    }

    /** Consent gateway purchases are possible off the operator's network (on Wi-Fi). */
    public static boolean isCgSupported() {
        BaselineApp app = BaselineApp.getInstance();
        return app != null && new AppFeatureFlags().isNonNetworkCgSupported();
    }

    /** The app config's message for purchases blocked on Wi-Fi, or null when there is none. */
    public static String getWifiNotSupportedMessage() {
        BlockNonNetworkAndWifi block = getBlockNonNetworkAndWifi();
        if (block == null) {
            return null;
        }
        String message = block.getMessageInfo();
        return isNullOrBlank(message) ? block.getBlockResponseMessage() : message;
    }

    /*
     * Messages for users on a non-opt network. The app config carries none of them (its "wifi"
     * section is empty), so each is null and the callers keep their own text.
     */
    public static String getNonOptCongratsMessage() {
        return null;
    }

    public static String getNonOptActiveMessage() {
        return null;
    }

    public static String getNewUserMessage2() {
        return null;
    }

    public static String getAllUsersExceptNewUserMessage2() {
        return null;
    }

    // ---------------------------------------------------------------- content

    /** Store asset type of a catalog item: stations and ringback playlists, everything else a song. */
    public static Asset.AssetType toAssetType(RingbackDTO ringback) {
        ContentItemType type = ringback == null ? null : ringback.getType();
        if (type == ContentItemType.RINGBACK_STATION) {
            return Asset.AssetType.RBTSTATION;
        }
        if (type == ContentItemType.RINGBACK_PLAYLIST) {
            return Asset.AssetType.SHUFFLELIST;
        }
        return Asset.AssetType.SONG;
    }
}
