/*
 * Runs the app's start-up and then holds state shared across the whole process. onCreate wires
 * services in a fixed order: push notifications, feature flags read from an XML asset, properties,
 * the job manager, the profile-tune scheduler, event-bus registration, default settings and
 * analytics. Later, applyAppConfig turns the remote config into static lookup maps and instance
 * fields that other classes reach through static getters or getInstance(). A tapped push goes
 * through PushOpenedHandler into buildNavigationIntent. That method either starts a screen itself
 * or hands back an intent, direct or by way of the splash screen. Profile-tune charts take an
 * asynchronous detour that ends in onEventMainThread.
 */
package com.vallevel.rbt.baseline.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import com.birbit.android.jobqueue.JobManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.internal.LinkedTreeMap;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AutoDetectDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.CatalogSubLanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentPriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.MccMncDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NametuneLanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ShareAppDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannersConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository.TimeSlotRepositoryImpl;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTOs;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.SubscriberBehaviorDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkHolder;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionService;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.helper.MeetingContentHelper;
import com.vallevel.rbt.baseline.profile_tunes.jobs.ProfileTunesScheduler;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefKeys;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefs;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.AppJobProviderA;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.AppJobProviderB;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkManager;
import com.vallevel.rbt.baseline.ringbacks.RingbackGroup;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance per process, published through getInstance once onCreate runs. Only getJobManager,
 * getGoogleTracker and initFirebase are synchronized. Every other getter and setter reads and
 * writes fields with no locking, and the static fields are shared by every caller.
 */
public class BaselineApp extends Application {

    /**
     * Filled by applyAppConfig. When the config omits them or gives blank values, they fall back
     * to the share_text_sms string resource and to a store listing address built from the package
     * name.
     */
    public static String shareText;
    public static String shareLink;
    public static int notificationCount;
    /**
     * Gate flags read by checkSimAndNetwork. simRequired starts false and the four MCC/MNC flags
     * start true. applyAppConfig may change them, and because they are static their values carry
     * from one config to the next for the life of the process.
     */
    public static boolean isLoggedIn, simRequired = false, checkMcc = true, checkMnc = true, dualCheckMcc = true,
            dualCheckMnc = true, isTrackingEnabled, isSupportedDevice;
    /**
     * Default intervals between auto-detect runs, in milliseconds: 3*60*60*1000 = 10,800,000
     * (three hours), 1*60*60*1000 = 3,600,000 (one hour), 2*24*60*60*1000 = 172,800,000 (two
     * days), and one hour again for driving. Each product is computed in int arithmetic and stays
     * below Integer.MAX_VALUE before widening to long. storeAutoDetectProfiles replaces any of
     * them with a non-zero configured value.
     */
    public static long silentIntervalMillis = 3 * 60 * 60 * 1000;
    public static long lowBatteryIntervalMillis = 1 * 60 * 60 * 1000;
    public static long roamingIntervalMillis = 2 * 24 * 60 * 60 * 1000;
    public static long drivingIntervalMillis = 1 * 60 * 60 * 1000;
    public static String minAgeText = "15", maxAgeText = "2";
    /**
     * Fallback index for language entries that have no index of their own. defaultIndex below
     * turns it into the string "10000".
     */
    public static int maxChartItems = 10000;
    public static boolean isAutoDetectReady = false, isContentReady = false, isSyncPending = false;
    /** Set by the detail screen when the user's tones changed there (a tune set, or sign-up done). */
    public static boolean refreshUserTones = false;
    /** Set by the detail screen when it changed what My RBT shows. */
    public static boolean myRbtUpdated = false;
    /**
     * Lookup tables from the config, empty until applyAppConfig replaces each with a freshly
     * parsed map. The language maps are keyed by display name. Callers get the live map, and
     * applyAppConfig may set catalogLanguages, typeSubtypes or offerDetails to null.
     */
    public static LinkedTreeMap<String, LanguageDTO> languages = new LinkedTreeMap<>();
    public static LinkedTreeMap<String, NonSupportedUserTypeDTO> nonSupportedUserTypes = new LinkedTreeMap<>();
    public static LinkedTreeMap<String, NametuneLanguageDTO> nametuneLanguages = new LinkedTreeMap<>();
    public static LinkedTreeMap<String, CatalogSubLanguageDTO> catalogLanguages = new LinkedTreeMap<>();
    public static LinkedTreeMap<String, List<String>> typeSubtypes = new LinkedTreeMap<>();
    public static LinkedTreeMap<String, OfferDetailDto> offerDetails = new LinkedTreeMap<>();
    /**
     * Computed once during static initialization from maxChartItems, which is declared above it.
     * If this line moved above maxChartItems it would read 0. Later changes to maxChartItems do
     * not update it.
     */
    public static String defaultIndex = "" + maxChartItems;
    /**
     * Set true by buildNavigationIntent when it starts a profile-tune chart request, and false on
     * each of its other paths. It tells PushOpenedHandler not to start the intent it got back.
     */
    public static boolean skipStartActivity = false;
    /**
     * Assigned in onCreate after the push SDK and AppStartup have been initialized, so getInstance
     * returns null before that. isPreRbtSupported handles that null; isUdsSubscriber and
     * applyChartGroupLanguage need the instance to be set.
     */
    private static BaselineApp instance;
    private static AuthenticationToken authToken;
    private static DebugLogger logger = DebugLogger.forClass(BaselineApp.class);
    public boolean isOnboarded = false;
    public boolean isRegistered = false;
    public boolean isNoticeShown, isFirstRun, isDriveModeEnabled;
    public RingbackGroup sharedHelper;
    /**
     * Banner id to chart id lookup used by getBannerGroupChartId. applyAppConfig replaces it with
     * the config's raw banner-group map, cast without checking its value types.
     */
    public LinkedTreeMap<String, String> bannerGroups = new LinkedTreeMap<>();
    public ContentPriceDTO contentPrice = new ContentPriceDTO();
    /**
     * Points only at the most recently shown dialog. showProgress replaces it on every call, so
     * dismissProgress can close only that latest one.
     */
    ProgressDialog progressDialog;
    public String itemType, msisdn;
    public String deepLinkUrl;
    public boolean isOfflineMode = false;
    /**
     * Written true from the Timer's background thread once startDelayMillis has passed after
     * startTimer. Only stopTimer sets it back to false.
     */
    public boolean timerElapsed;
    private ProfileTunesScheduler profileTunesScheduler;
    /**
     * Created in initProperties and always left in full-track music mode with purchase type
     * PURCHASE.
     */
    private ContentModeConfig contentModeConfig;
    private UserDTO user;
    /**
     * Module name to a map of flag name to flag value, as read by loadAppFeatures. It stays null
     * if the asset could not be opened or parsed before the outer map was created.
     */
    private HashMap<String, HashMap<String, String>> appFeatures;
    /**
     * Context supplied through setContext, separate from the application's own base context. It is
     * null until setContext runs. showProgress, setDynamicStore, setAutoProfileTunes,
     * getAutoProfileTunes and storeAutoDetectProfiles all read it, and buildAutoDetectBatchRequest
     * reads it through getContext.
     */
    private Context context;
    private boolean autoDetectActive;
    private ContactLinkHolder contactLinker;
    /**
     * Cache of auto-detect tunes. Null means not loaded yet, so getAutoProfileTunes builds it;
     * setAutoProfileTunes overwrites it. An empty list counts as loaded and is not rebuilt.
     */
    private List<ProfileTunesAutoDetectItemDTO> autoDetectItems;
    private AppConfigProfileDTO appConfigProfile;
    private Subscription subscription;
    private UserRBTToneListDTO rbtToneList;
    private Tracker tracker;
    private FirebaseAnalytics firebaseAnalytics;
    private String chartId;
    private String userId = "";
    private List<RingbackDTO> ringbacks;
    private ViewPager contentPager, bannerPager;
    private Timer timer;
    private TimerTask timerTask;
    private List<ChartReferenceDTO> chartReferences;
    private NetworkTypeDTO networkType = null;
    private BannersConfigDTO banners = new BannersConfigDTO();
    private final LinkedList<WeakReference<BaseActivity>> activities = new LinkedList<>();
    /**
     * Size of the latest asset list passed to addAssets, not a running total.
     */
    private int assetCount = 0;
    private boolean pushLaunch = false, pendingRefresh = false;
    /**
     * Delay before timerElapsed flips, fixed at 2000 ms by the constructor.
     */
    private final long startDelayMillis;
    AppConfigDTO appConfig;
    DynamicStoreDTO dynamicStore;
    JobManager jobManager;

    /**
     * Returns the configured map of content types to their subtypes
     */
    public static LinkedTreeMap<String, List<String>> getTypeSubtypeMap() {
        return typeSubtypes;
    }

    /**
     * Returns the map of offerDetails like user_status, user_cos and message
     */
    public static LinkedTreeMap<String, OfferDetailDto> getOfferDetailMap() {
        return offerDetails;
    }


    public BaselineApp() {
        startDelayMillis = 2000;
    }

    public DynamicStoreDTO getDynamicStore() {
        return dynamicStore;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls build exactly one manager. onCreate
     * calls this so the manager is built during start-up.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            initJobManager();
        }
        return jobManager;
    }

    /**
     * Each call makes a new Timer and task and overwrites the previous references, so stopTimer
     * can cancel only the latest pair. This method does not clear timerElapsed; only stopTimer
     * does.
     */
    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerElapsed = true;
            }
        };
        // One-shot: the task runs once after startDelayMillis (2000 ms) and does not repeat.
        timer.schedule(timerTask, startDelayMillis);
    }

    /**
     * Both references are null-checked, so calling this before startTimer only clears the flag. If
     * the task is cancelled before it fires, timerElapsed stays false.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }

        timerElapsed = false;
    }

    public List<ChartReferenceDTO> getChartReferences() {
        return chartReferences;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications built elsewhere must name this same channel id to use the channel on
            // API 26 and above.
            NotificationChannel channel = new NotificationChannel("Baseline_Notif_Channel", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Initializes OneSignal PushNotification service and registers receiver
     * methods for push notification events
     */
    private void initOneSignal() {

        // Called first in onCreate, before instance is set. Pushes that arrive while the app is in
        // focus are shown as system notifications, and taps are routed to PushOpenedHandler.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new PushOpenedHandler())
                .init();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {

                // Each time the SDK reports ids, the player id is saved in shared preferences
                // under onesignal_player_id. The callback's userId parameter shadows the field of
                // the same name, which this callback does not change.
                SharedPrefProvider.getInstance(BaselineApp.this).writeSharedStringValue("onesignal_player_id", userId);

            }
        });

    }

    /**
     * Updates the app upgrade check status in local storage
     *
     * @return True if the app is upgraded or a contact sync is pending and this
     * is the second launch, else false
     */
    public boolean isAppUpgradedOrSyncNeeded() {
        // This call writes before the preferences are read. On the call that first sees a new
        // version it resets app_launch_count to 1 and sets the sync flag, so that call returns
        // false. The result is true only when the stored count is exactly 2. Example: version 21
        // already stored, sync flag still true and count 2 gives true; count 3 gives false.
        boolean isAppUpgraded = checkAndUpdateVersion();

        SharedPrefProvider sharedPrefProvider = SharedPrefProvider.getInstance(this);
        boolean isContactSyncRequiredForAppUpgrade = sharedPrefProvider.getSharedBoolean("contact_sync_required_for_app_upgrade", false);
        long appLaunchCount = sharedPrefProvider.getSharedLong("app_launch_count", 0L);
        Log.d("BaselineApp", "isAppUpgraded: " + isAppUpgraded + " isContactSyncRequiredForAppUpgrade: " + isContactSyncRequiredForAppUpgrade + " appLaunchCount: " + appLaunchCount);
        return (isAppUpgraded || isContactSyncRequiredForAppUpgrade) && appLaunchCount == 2L;
    }

    /**
     * Compares saved VERSION_CODE of local with the current build version
     *
     * @return True if app is upgraded else false
     */
    public boolean checkAndUpdateVersion() {
        // The build version is fixed here at 21. A missing stored value reads as 0, so a fresh
        // install also counts as new. Because the method writes, only the first call after an
        // upgrade returns true; later calls find 21 stored and return false.
        boolean isNewVersion;
        int storedVersionCode = SharedPrefProvider.getInstance(this).getSharedInt("VERSION_CODE", 0);
        Log.d("BaselineApp", "storedVersionCode: " + storedVersionCode + " buildVesrion: 21");
        if (storedVersionCode != 21) {
            isNewVersion = true;
            SharedPrefProvider.getInstance(BaselineApp.this).writeSharedLongValue("app_launch_count", 1L);
            SharedPrefProvider.getInstance(this).writeSharedIntValue("VERSION_CODE", 21);
            SharedPrefProvider.getInstance(BaselineApp.this).writeSharedBooleanValue("contact_sync_required_for_app_upgrade", true);
        } else
            isNewVersion = false;
        return isNewVersion;
    }

    public static void setAuthToken(AuthenticationToken token) {
        authToken = token;
    }

    private boolean hasBlacklistedSubscription() {
        Subscription subscription = getSubscription();
        // Only the first behavior entry counts. It must be enabled and its type must equal the
        // total-blacklisted account type, ignoring case. The casts are there because the list is
        // untyped.
        return (subscription != null
                && subscription.getSubscriberBehaviorDTOList() != null
                && subscription.getSubscriberBehaviorDTOList().size() > 0
                && ((SubscriberBehaviorDTO) subscription.getSubscriberBehaviorDTOList().get(0)).isIs_enabled()
                && ((SubscriberBehaviorDTO) subscription.getSubscriberBehaviorDTOList().get(0)).getType().equalsIgnoreCase(Constants.ACCOUNT_TYPE.TOTAL_BLACKLISTED.toString()));
    }

    /**
     * Loads the feature flags of each module from the AppFeatures_Config.xml
     * asset
     */
    private void loadAppFeatures() {
        // Loading application config features
        AssetManager assetManager = getBaseContext().getAssets();
        InputStream ims;
        try {
            // The asset should hold module elements, each with a name attribute and child elements
            // that carry name and value attributes. Example: a module named M with a child
            // name="F" value="true" gives appFeatures.get("M").get("F") equal to "true".
            ims = assetManager.open("AppFeatures_Config.xml");
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder;
            builder = builderFactory.newDocumentBuilder();
            Document doc = builder.parse(ims);
            doc.getDocumentElement().normalize();
            System.out.println("Root element :"
                    + doc.getDocumentElement().getNodeName());
            NodeList allModules = doc.getElementsByTagName("module");
            appFeatures = new HashMap<>();
            for (int moduleIndex = 0; moduleIndex < allModules.getLength(); moduleIndex++) {
                DebugLogger.forClass(BaselineApp.class).logDebug(moduleIndex + "-");
                Node nNode = allModules.item(moduleIndex);
                // getElementsByTagName yields only elements. The child lists also hold whitespace
                // text nodes, which the inner type check skips.
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    NodeList flags = eElement.getChildNodes();
                    HashMap<String, String> flagsHashMap = new HashMap<>();
                    for (int flagNode = 0; flagNode < flags.getLength(); flagNode++) {
                        Node flag = flags.item(flagNode);
                        DebugLogger.forClass(BaselineApp.class).logDebug("" + flagNode);
                        if (flag.getNodeType() == Node.ELEMENT_NODE) {
                            Element flgElemnt = (Element) flag;
                            // Under the DOM API a missing attribute reads as an empty string. A
                            // flag name that appears twice in one module keeps its last value.
                            flagsHashMap.put(flgElemnt.getAttribute("name"), flgElemnt.getAttribute("value"));
                        }
                    }
                    // A module name that appears twice replaces the earlier module's flags
                    // entirely.
                    appFeatures.put(eElement.getAttribute("name"), flagsHashMap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public HashMap<String, HashMap<String, String>> getAppFeatures() {
        return appFeatures;
    }

    public static LinkedTreeMap<String, NonSupportedUserTypeDTO> parseNonSupportedUserTypes(Object cosMapObject) {
        // Expects the raw Gson map to hold a nonsupported_usertype object keyed by
        // class-of-service id. Each entry must have a message, because its toString is called
        // directly. class_of_service may be absent, and then it becomes null.
        LinkedTreeMap<String, Object> cosMap = (LinkedTreeMap<String, Object>) cosMapObject;
        LinkedTreeMap<String, Object> cosIdMap = (LinkedTreeMap<String, Object>) cosMap.get("nonsupported_usertype");
        LinkedTreeMap<String, NonSupportedUserTypeDTO> cosInfoMap = new LinkedTreeMap<>();
        for (String cosId : cosIdMap.keySet()) {
            LinkedTreeMap<String, Object> cosObject = (LinkedTreeMap<String, Object>) cosIdMap.get(cosId);
            Object message = cosObject.get("message");
            Object classOfService = cosObject.get("class_of_service");

            NonSupportedUserTypeDTO cosInfo = new NonSupportedUserTypeDTO();
            cosInfo.setMessage(message.toString());
            cosInfo.setClassOfService(classOfService != null ? classOfService.toString() : null);

            cosInfoMap.put(cosId, cosInfo);
        }
        return cosInfoMap;
    }

    /**
     * Two static registries are built once in the static block. TYPE_MODES maps each content item
     * type to its mode, and MODE_TYPES maps a mode to its types in insertion order. An instance
     * holds only the chosen mode and purchase type.
     */
    public static class ContentModeConfig implements Cloneable {

        public enum PurchaseType {
            PURCHASE,
            SUBSCRIPTION,
            COMBINED
        }

        /**
         * GAMES has no registered types, so setContentMode rejects it.
         */
        public enum ContentMode {
            FULL_TRACK_MUSIC,
            RING_TONES,
            RINGBACK_TONES,
            GAMES
        }

        private static Map<ContentItemType, ContentMode> TYPE_MODES = new EnumMap<>(
                ContentItemType.class
        );

        private static Map<ContentMode, LinkedHashSet<ContentItemType>> MODE_TYPES = new EnumMap<>(ContentMode.class);

        private static LinkedHashSet<ContentItemType> toTypeSet(ContentItemType... types) {
            LinkedHashSet<ContentItemType> tpSet = new LinkedHashSet<>();
            tpSet.addAll(Arrays.asList(types));

            return tpSet;
        }

        /**
         * Overwrites any earlier registration of the same mode. A type listed under two modes
         * keeps whichever mode was registered last in TYPE_MODES.
         */
        private static void registerMode(ContentMode mode, ContentItemType... types) {
            if (types.length == 0) {
                throw new IllegalArgumentException(
                        "Each mode must have at least one type associated. " + mode.name()
                );
            }

            MODE_TYPES.put(mode, toTypeSet(types));
            for (ContentItemType tp : types) {
                TYPE_MODES.put(tp, mode);
            }
        }

        static {
            // After this block FULL_TRACK_MUSIC holds TRACK then ALBUM, RING_TONES holds
            // RING_TONE, and RINGBACK_TONES holds RINGBACK_TONE.
            registerMode(ContentMode.FULL_TRACK_MUSIC, ContentItemType.TRACK, ContentItemType.ALBUM);
            registerMode(ContentMode.RING_TONES, ContentItemType.RING_TONE);
            registerMode(ContentMode.RINGBACK_TONES, ContentItemType.RINGBACK_TONE);
        }

        private ContentMode contentMode;

        private PurchaseType purchaseType;

        public ContentMode getContentMode() {
            return contentMode;
        }

        /**
         * Only modes registered in the static block are accepted. For example, RING_TONES passes,
         * while GAMES and null throw IllegalArgumentException.
         */
        public void setContentMode(ContentMode contentMode) {
            if (contentMode == null) {
                throw new IllegalArgumentException("Content mode cannot be set to null.");
            }

            if (!MODE_TYPES.containsKey(contentMode)) {
                throw new IllegalArgumentException("Content mode not supported. " + contentMode.name());
            }

            this.contentMode = contentMode;
        }

        protected void setPurchaseType(PurchaseType purchaseType) {
            this.purchaseType = purchaseType;
        }

        /**
         * Shallow copy through Object.clone. Both fields are enums, so the copy shares nothing
         * mutable. The class implements Cloneable, so Object.clone does not throw and the branch
         * that returns null does not run.
         */
        @Override
        public Object clone() {
            Object clone = null;
            try {
                clone = super.clone();
            } catch (CloneNotSupportedException e) {
                logger.warn("clone failed.", e);
            }

            return clone;
        }
    }

    /**
     * Loads application specific configuration parameters from the
     * application.properties file
     */
    private void initProperties() throws IllegalStateException {
        Properties p = new Properties();
        InputStream iStream;
        try {
            // If the properties asset is absent or unreadable, start-up stops: the IOException is
            // rethrown as IllegalStateException out of onCreate.
            iStream = this.getAssets().open("application.properties");
            p.load(iStream);
        } catch (IOException e) {
            logger.errorWithCause("Could not access application properties.", e);
            throw new IllegalStateException("Could not access application properties.", e);

        }
        try {
            // Any exception from loading the properties into Configuration is dropped, so start-up
            // continues with whatever Configuration already holds.
            Configuration.loadFromProperties(this, p);
        } catch (Exception e) {
        }


        // Whatever the properties say, the mode is then forced to FULL_TRACK_MUSIC with PURCHASE.
        if (null == contentModeConfig) {
            contentModeConfig = new ContentModeConfig();
        }
        contentModeConfig.setContentMode(ContentModeConfig.ContentMode.FULL_TRACK_MUSIC);
        contentModeConfig.setPurchaseType(ContentModeConfig.PurchaseType.PURCHASE);
    }

    /**
     * Builds the job manager with logging that only forwards to logcat, numeric limits of 1, 3 and
     * 3, and a duration of 12 * 3600 = 43,200, which is twelve hours if counted in seconds. On API
     * 21+ it schedules through the platform job service; below that it falls back to the GCM
     * service only when the Play services check returns SUCCESS, otherwise no scheduler is attached.
     */
    private void initJobManager() {
        com.birbit.android.jobqueue.config.Configuration.Builder builder = new com.birbit.android.jobqueue.config.Configuration.Builder(this)
                .customLogger(new com.birbit.android.jobqueue.log.CustomLogger() {
                    @Override
                    public void d(String text, Object... args) {
                        // String.format fills the library's arguments into its message. Verbose
                        // messages are dropped by the empty v method, while isDebugEnabled
                        // returning true lets debug messages reach d.
                        Log.d("JOBS", String.format(text, args));
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e("JOBS", String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... format) {

                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e("JOBS", String.format(text, args), t);
                    }

                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(12 * 3600);

        // API 21 and above schedule through the platform job scheduler service with
        // AppJobProviderB. Older devices use the GCM-based service with AppJobProviderA, and only
        // when Play services are available.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.scheduler(com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService.createSchedulerFor(this, AppJobProviderB.class), true);
        } else if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            builder.scheduler(com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService.createSchedulerFor(this, AppJobProviderA.class), true);
        }
        jobManager = new JobManager(builder.build());
    }

    public static LinkedTreeMap<String, LanguageDTO> parseLanguages(Object languageMapObject) {
        // Each key is a display name. Its value must contain language_code and
        // language_chartgroup, because both have toString called without a check. The five
        // optional chart ids and mappings default to an empty string.
        LinkedTreeMap<String, Object> langMap = (LinkedTreeMap<String, Object>) languageMapObject;
        LinkedTreeMap<String, LanguageDTO> languageMap = new LinkedTreeMap<>();
        for (String languageDisplayName : langMap.keySet()) {
            LinkedTreeMap<String, Object> langObject = (LinkedTreeMap<String, Object>) langMap.get(languageDisplayName);
            Object languageCode = langObject.get("language_code");
            Object languageChartGroup = langObject.get("language_chartgroup");
            Object index = langObject.get("index");
            Object singleChartId = langObject.get("language_musicshuffle_chartid");
            Object azanChartId = langObject.get("language_eocn_chartId");
            Object languageUserCircleMapping = langObject.get("user_circle_mapping");
            Object languageUserLanguageMapping = langObject.get("user_language_mapping");
            Object digitalStarCopyChartId = langObject.get("language_digitalstarcopy_chartId");

            singleChartId = singleChartId == null ? "" : singleChartId;
            azanChartId = azanChartId == null ? "" : azanChartId;
            languageUserCircleMapping = languageUserCircleMapping == null ? "" : languageUserCircleMapping;
            languageUserLanguageMapping = languageUserLanguageMapping == null ? "" : languageUserLanguageMapping;
            digitalStarCopyChartId = digitalStarCopyChartId == null ? "" : digitalStarCopyChartId;
            // A missing index falls back to defaultIndex. Either way the value is then normalized:
            // for example, the string "  2   " becomes "2", and a missing index becomes "10000".
            String defIndex = defaultIndex;
            if (index != null) {
                defIndex = index.toString();
            }
            defIndex = normalizeSpaces(defIndex);
            languageMap.put(languageDisplayName, new LanguageDTO(defIndex, languageCode.toString(),
                    languageChartGroup.toString(), languageDisplayName, singleChartId.toString(), azanChartId.toString(),
                    languageUserCircleMapping.toString(), languageUserLanguageMapping.toString(), digitalStarCopyChartId.toString()));
        }
        // Logging pass only; it does not change the result.
        for (String name : languageMap.keySet()) {
            LanguageDTO value = languageMap.get(name);
            Log.e("lang Key @" + name, "lang Value @" + value.getLanguageChartGroup());
        }
        return languageMap;
    }

    public static LinkedTreeMap<String, NametuneLanguageDTO> parseNametuneLanguages(Object languageMapObject) {
        // Same input shape as parseLanguages, but only the code, read from the key spelled as
        // here, and the index are used. The code must be present, and unlike parseLanguages the
        // index is not space-normalized.
        LinkedTreeMap<String, Object> langMap = (LinkedTreeMap<String, Object>) languageMapObject;
        LinkedTreeMap<String, NametuneLanguageDTO> languageMap = new LinkedTreeMap<>();
        for (String languageDisplayName : langMap.keySet()) {
            LinkedTreeMap<String, Object> langObject = (LinkedTreeMap<String, Object>) langMap.get(languageDisplayName);
            Object languageCode = langObject.get("langauge_code");
            Object index = langObject.get("index");
            String defIndex = defaultIndex;
            if (index != null) {
                defIndex = index.toString();
            }
            NametuneLanguageDTO languageDTO = new NametuneLanguageDTO(languageCode.toString());
            languageDTO.setDisplayName(languageDisplayName);
            languageDTO.setIndex(defIndex);
            languageMap.put(languageDisplayName, languageDTO);
        }
        for (String name : languageMap.keySet()) {
            NametuneLanguageDTO value = languageMap.get(name);
            Log.e("lang Key @" + name, "lang Value @" + value.getLanguageCode());
        }
        return languageMap;
    }

    public static LinkedTreeMap<String, CatalogSubLanguageDTO> parseCatalogLanguages(Object languageObject) {
        // Each display name maps to an object whose iso_code must be present.
        // getLanguageKeyFromIso and getIsoFromLanguageKey search the resulting map.
        LinkedTreeMap<String, Object> langMap = (LinkedTreeMap<String, Object>) languageObject;
        LinkedTreeMap<String, CatalogSubLanguageDTO> languageMap = new LinkedTreeMap<>();
        for (String languageDisplayName : langMap.keySet()) {
            LinkedTreeMap<String, Object> langObject = (LinkedTreeMap<String, Object>) langMap.get(languageDisplayName);
            Object isoCode = langObject.get("iso_code");

            CatalogSubLanguageDTO languageDTO = new CatalogSubLanguageDTO(isoCode.toString());
            languageMap.put(languageDisplayName, languageDTO);
        }
        for (String name : languageMap.keySet()) {
            CatalogSubLanguageDTO value = languageMap.get(name);
            Log.e("lang Key @" + name, "lang Value @" + value.getmIsoCode());
        }
        return languageMap;
    }

    public static LinkedTreeMap<String, List<String>> parseTypeSubtypes(Object typeSubtypeMap) {
        // Each value must be a comma-separated String, and it is split without trimming. So "a,b,
        // c" gives [a, b, " c"], with a leading space on the last item. The lists come from
        // Arrays.asList and are fixed-size, so adding to them throws.
        LinkedTreeMap<String, Object> subtypesByType = (LinkedTreeMap<String, Object>) typeSubtypeMap;
        LinkedTreeMap<String, List<String>> catalogTypeSubTypeMap = new LinkedTreeMap<>();

        for (String key : subtypesByType.keySet()) {
            String strSubtypes = (String) subtypesByType.get(key);
            List<String> subTypeList = Arrays.asList(strSubtypes.split(","));
            catalogTypeSubTypeMap.put(key, subTypeList);

        }
        return catalogTypeSubTypeMap;
    }

    private LinkedTreeMap<String, OfferDetailDto> parseOfferDetails(Object offerDetailsMap) {
        // Null entries are skipped. message, user_status and user_cos are cast to String, and each
        // may be null in the resulting OfferDetailDto.
        LinkedTreeMap<String, Object> offerMap = (LinkedTreeMap<String, Object>) offerDetailsMap;
        LinkedTreeMap<String, OfferDetailDto> offerDetails = new LinkedTreeMap<>();
        for (String offerType : offerMap.keySet()) {
            LinkedTreeMap<String, Object> offerObject = (LinkedTreeMap<String, Object>) offerMap.get(offerType);
            if (offerObject != null) {
                String message = (String) offerObject.get("message");
                String userStatus = (String) offerObject.get("user_status");
                String userCos = (String) offerObject.get("user_cos");

                OfferDetailDto offerDetail = new OfferDetailDto(message, userStatus, userCos);
                offerDetails.put(offerType, offerDetail);
            }
        }
        return offerDetails;
    }

    public static BaselineApp getInstance() {
        return instance;
    }

    public static AuthenticationToken getAuthToken() {
        return authToken;
    }

    /**
     * Normalizes the given string by removing extra spaces
     *
     * @param str The string to be normalized
     * @return The normalized string
     */
    public static String normalizeSpaces(String str) {
        // Only space characters are collapsed. For example, " a   b " becomes "a b", tabs are left
        // as they are, and a null argument throws.
        return str.trim().replaceAll(" +", " ");
    }

    public static LinkedTreeMap<String, LanguageDTO> getLanguages() {
        return languages;
    }

    public static LinkedTreeMap<String, NonSupportedUserTypeDTO> getNonSupportedUserTypes() {
        return nonSupportedUserTypes;
    }

    public static LinkedTreeMap<String, NametuneLanguageDTO> getNametuneLanguages() {
        return nametuneLanguages;
    }

    public static boolean isRbtActive() {
        // Reads the stored RBT_STATUS setting through DeviceUtils.appContext, which onCreate sets.
        // Active, activation-pending and suspended all count as active, compared ignoring case.
        UserSettings settings = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS");
        String status = settings.getValue();
        return (status.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || status.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()) || status.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString()));
    }

    /** Pre-RBT applies to the user: the cached subscription carries a pre-RBT prompt value. */
    public static boolean isPreRbtSupported() {
        // Before onCreate has set the instance, this answers false instead of failing.
        Subscription subscription = getInstance() == null ? null : getInstance().getSubscription();
        return subscription != null && subscription.getExtraInfo() != null
                && subscription.getExtraInfo().getPreRbtPrompt() != null;
    }

    public BatchRequestListDTO buildAutoDetectBatchRequest() {
        // Request ids run 1, 2, 3 and so on, in the order the data source returns the stored
        // tunes.
        Context ctx = getContext();
        List<ProfileTunesAutoDetectItemDTO> storedTunes = new ArrayList<>();
        AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(ctx);

        storedTunes = autoProfileTuneDataSource.getAllAutoDetect();

        int auto_id = 1;
        BatchItemRequestDTO batchItemRequestDTO;
        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();

        for (int i = 0; i < storedTunes.size(); i++) {
            batchItemRequestDTO = buildBatchItem(storedTunes.get(i).getSong_id(), auto_id);
            batchRequestListDTO.batchItems.add(batchItemRequestDTO);
            auto_id += 1;
        }

        String songId = MeetingContentHelper.getMeetingSongId();

        // The meeting tune is added with the fixed id 4 only when exactly three items were stored
        // and the meeting song id is non-empty. So three stored tunes give ids 1 to 3 plus the
        // meeting tune at 4, while four stored tunes get no extra item.
        if (batchRequestListDTO.batchItems.size() == 3 && songId != null && !songId.equals("")) {
            Log.d("AutoProfileTunes", "getAutoProfileTunesTrackDetails : meeting add explicity");
            batchItemRequestDTO = buildBatchItem(songId, 4);
            batchRequestListDTO.batchItems.add(batchItemRequestDTO);
        } else {
            Log.d("AutoProfileTunes", "getAutoProfileTunesTrackDetails : meeting already ");
        }
        return batchRequestListDTO;
    }

    private BatchItemRequestDTO buildBatchItem(String songId, int auto_id) {
        BatchItemRequestDTO batchItemRequestDTO;
        // Builds base/catalog-server/version/response-type/storefront-id/content/ringback/songId,
        // adding the mode query parameter once each for ALBUM, TRACK, BUNDLE and PLAYLIST.
        // appendPath encodes the song id as a single path segment.
        String manualChartUrl =
                Uri
                        .parse(ServerUrls.getBaseUrl())
                        .buildUpon()
                        .appendPath(Configuration.SERVER_NAME_CATALOG)
                        .appendPath(Configuration.getVersion())
                        .appendPath(Configuration.getResponseType())
                        .appendPath(Configuration.getStorefrontID() + "")
                        .appendPath("content")
                        .appendPath("ringback")
                        .appendPath(songId)
                        .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
                        .appendQueryParameter("mode", ContentItemType.TRACK.toString())
                        .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
                        .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString())
                        .build().toString();
        batchItemRequestDTO = new BatchItemRequestDTO();
        batchItemRequestDTO.id = auto_id;
        batchItemRequestDTO.url = manualChartUrl;
        batchItemRequestDTO.method = "GET";
        return batchItemRequestDTO;
    }

    public List<ProfileTunesAutoDetectItemDTO> getAutoProfileTunes() {
        // Built once per cache. Database tunes are kept only when the stored preference copy has
        // an entry with the same song id, and they take that entry's image, preview and title
        // fields. Both the preference object and profileTunesScheduler must exist, since neither
        // is null-checked.
        if (autoDetectItems == null) {

            autoDetectItems = new ArrayList<>();
            ProfileTunesAutoDetectItemDTOs items = ProfilePrefs.getInstance(getInstance()).getObject(ProfilePrefKeys.autoProfileList, ProfileTunesAutoDetectItemDTOs.class);
            profileTunesScheduler.applyDefaults(DeviceUtils.appContext);
            AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(context);
            List<ProfileTunesAutoDetectItemDTO> storedTunes = autoProfileTuneDataSource.getAllAutoDetect();
            for (int i = 0; i < storedTunes.size(); i++) {
                ProfileTunesAutoDetectItemDTO storedTune = storedTunes.get(i);
                ProfileTunesAutoDetectItemDTO preferenceTune = items.getProfileAutoTuneItem(storedTunes.get(i).getSong_id());
                if (preferenceTune != null) {
                    storedTune.setImg_url(preferenceTune.getImg_url());
                    storedTune.setPreviewUrl(preferenceTune.getPreviewUrl());
                    storedTune.setPreviewStreamUrl(preferenceTune.getPreviewStreamUrl());
                    storedTune.setAutoDetectTitle(preferenceTune.getAutoDetectTitle());
                    storedTune.setAutoDetectSubTitle(preferenceTune.getAutoDetectSubTitle());
                    // The meeting tune is left out unless the meeting profile feature is on. Any
                    // other tune is added whenever a preference entry exists for it.
                    if (AppFeatureFlags.isMeetingProfileFeatureEnabled() || !storedTune.getSong_id().contentEquals(MeetingContentHelper.getMeetingSongId()))
                        autoDetectItems.add(storedTune);
                }
                // Runs once per stored row and reads every row from the database again each time.
                logger.error(" check the values of autodetect " +
                        AutoProfileTuneDataSource.getInstance(context).getAllAutoDetect());
            }
        }
        return autoDetectItems;
    }

    public AppConfigProfileDTO getAppConfigProfile() {
        return appConfigProfile;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * @return the appConfig
     */
    public AppConfigDTO getAppConfig() {
        return appConfig;
    }

    /**
     * Helper method to get Google Analytics Tracker
     */
    synchronized public Tracker getGoogleTracker() {
        // Created only once, with log level 0 and the settings from the global_tracker XML
        // resource.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            tracker = analytics.newTracker(R.xml.global_tracker);
            logger.error("google track id" + " " + tracker.get("&cid"));
        }
        // Runs on every call, so callers of this getter can rely on firebaseAnalytics afterwards.
        // sendAnalyticsEvent and trackScreen depend on this.
        initFirebase();
        return tracker;
    }

    synchronized public void initFirebase() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    public String getMsisdn() {
        return msisdn;
    }

    public boolean isOfflineMode() {
        return isOfflineMode;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    /**
     * Returns the shared helper, creating it on first use
     *
     * @return helperobject
     */
    public RingbackGroup getSharedHelper() {
        // Created on first use. onCreate also assigns a fresh helper.
        if (sharedHelper == null)
            sharedHelper = new RingbackGroup();
        return sharedHelper;
    }

    public NetworkTypeDTO getNetworkType() {
        return networkType;
    }

    /**
     * Qualifies when the account type is corporate or the first subscriber behavior is an enabled
     * total blacklist.
     */
    public boolean isCorporateOrBlacklisted() {
        Subscription subscription = getSubscription();
        return (isCorporateAccount() || hasBlacklistedSubscription());
    }

    /**
     * Needs a cached subscription with a non-null account type equal to the corporate type,
     * ignoring case.
     */
    public boolean isCorporateAccount() {
        Subscription subscription = getSubscription();
        return (subscription != null && subscription.getAccountType() != null && subscription.getAccountType().equalsIgnoreCase(Constants.ACCOUNT_TYPE.CORPORATE.toString()));
    }

    /**
     * Builds an new intent object with the given class object and sets its
     * attributes based on the given content id
     *
     * @param context The context in which the intent needs to be fired
     * @param cls     The activity class object for which the intent needs to be
     *                created
     * @param contId  The content id of the content that needs to be passed
     * @return The newly built Intent object, or null when the screen was
     * started directly
     */
    public Intent buildNavigationIntent(Context context, Class cls, String contId) {
        // BaseActivity.isVisible chooses between two routes. With a screen visible, most targets
        // get a direct intent with isFromBanner and the clear-top and new-task flags. With none
        // visible, the intent targets SplashActivity and carries a from_push bundle naming the
        // real screen and its id.
        Intent mainActivity;
        Log.e("Navigating to ----> ", " : " + cls.getName());
        if (BaseActivity.isVisible) {
            skipStartActivity = false;
            mainActivity = new Intent(context, cls);
            if (cls.equals(ChartViewActivity.class)) {
                mainActivity.putExtra("ChartID", contId);
            } else if (cls.equals(MusicSingleActivity.class)) {
                // This target and the azan one start their screen here and return null, so the
                // caller has nothing to start.
                SingleContentFragmentContainerActivity.startWithTrackId(DeviceUtils.appContext, contId);
                return null;
            } else if (cls.equals(ProfileTuneSingleActivity.class)) {
                // Profile-tune charts are fetched first. skipStartActivity makes PushOpenedHandler
                // skip the intent returned below, and onEventMainThread opens the screen when the
                // request answers. The progress dialog uses getContext, so setContext must already
                // have run.
                skipStartActivity = true;
                int imageWidth = DeviceUtils.getScreenWidth(getInstance()) / 2;
                showProgress(getInstance().getContext(), false);
                GetManualProfileChartRequest request = GetManualProfileChartRequest.newRequest().offset(0).max(Configuration.max_profile_chart_items).imageWidth(imageWidth).fromNotification(true).groupName(contId).build(DeviceUtils.appContext);
                request.execute();
            } else if (cls.equals(SingleContentFragmentContainerActivity.class)) {
                SingleContentFragmentContainerActivity.startAzanWithItemType(DeviceUtils.appContext, contId, getItemType());
                return null;
            } else if (cls.equals(ChartDetailActivity.class)) {
                RingbackDTO ringbackDTO = new RingbackDTO();
                ringbackDTO.setID(contId);
                // Uses the application as the context, not the argument, and replaces the intent
                // built above with one carrying a RingbackDTO that holds only the content id.
                mainActivity = new Intent(this, ChartDetailActivity.class);
                mainActivity.putExtra("chart", ringbackDTO);
                mainActivity.putExtra("is_from_deep_link", true);
                mainActivity.putExtra("TrackId", contId);
                mainActivity.putExtra("push_received", true);
            }
            mainActivity.putExtra("isFromBanner", true);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            skipStartActivity = false;
            mainActivity = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            if(cls.equals(ChartViewActivity.class)) {
                bundle.putString("ChartID", contId);
                bundle.putString("classname", ChartViewActivity.class.getName());
            }
            else if(cls.equals(MusicSingleActivity.class)) { 
                bundle.putString("TrackId", contId);
                bundle.putString("classname", MusicSingleActivity.class.getName());
            }
            else if(cls.equals(ProfileTuneSingleActivity.class)) {
                bundle.putString("profileChartId", contId);
                bundle.putString("classname", ProfileTuneSingleActivity.class.getName());
            }
            else if(cls.equals(SingleContentFragmentContainerActivity.class)) {
                bundle.putString("TrackId", contId);
                bundle.putString("classname", SingleContentFragmentContainerActivity.class.getName());
                // The item type comes from itemType, which PushOpenedHandler sets just before this
                // call for azan content.
                bundle.putString("item_type", getItemType());
            }
            else if(cls.equals(ChartDetailActivity.class)) {
                bundle.putString("TrackId", contId);
                bundle.putString("classname", ChartDetailActivity.class.getName());
            }
            else
                bundle.putString("classname", HomeActivity.class.getName());
            bundle.putBoolean("isFromBanner", true);
            mainActivity.putExtra("from_push", bundle);
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return mainActivity;
    }

    public ContactLinkHolder getContactLinker() {
        return contactLinker;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog that a touch outside never cancels; isCancel controls only
     * whether it can be cancelled at all. The tint reads this.context, not the argument, so
     * setContext must already have run.
     */
    public void showProgress(Context context, boolean isCancel) {
        progressDialog = new ProgressDialog(context, R.style.ProgressSearch);
        if (isCancel) {
            progressDialog.setCancelable(true);
        } else {
            progressDialog.setCancelable(false);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        // A freshly built dialog is not showing yet, so this branch runs on every call.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // The platform progress bar id is looked up by name, because the dialog's layout comes
            // from the platform and not from the app's own resources.
            int progressBarId = this.progressDialog.getContext().getResources()
                    .getIdentifier("android:id/progress", null, null);
            ProgressBar progressBar = (ProgressBar) this.progressDialog.findViewById(progressBarId);

            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(this.context,
                            R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setBannerPager(ViewPager bannerPager) {
        this.bannerPager = bannerPager;
    }

    /**
     * Copies the remote config into static and instance state. getBannerGroupDTO,
     * getOldSubscriptionDto, getAppDTO, getNametuneDTO and getCatalogLanguageDTO are dereferenced
     * without null checks, so the config must contain them. The MCC/MNC check flags are only ever
     * cleared when the config says "false"; a later config saying "true" does not set them back,
     * and only a missing MCC/MNC object restores all of them to true. The SIM-required flag is
     * also set when the config says "true".
     */
    public void applyAppConfig(AppConfigDTO appConfig) {
        // The whole config is stored first, so getAppConfig and applyChartGroupLanguage can see it
        // even if a later step throws.
        this.appConfig = appConfig;

        // Kept as a raw object here and cast to the banner lookup map further down.
        Object banners = appConfig.getBannerGroupDTO().getChartidBannerGroup();
        contentPrice = appConfig.getContentPriceDTO();

        Object languages = appConfig.getContentLanguage();
        this.banners = appConfig.getBanners();

        Object nonSupportedUserConfiguration = appConfig.getNonSupportedUserConfiguration();
        this.appConfigProfile = appConfig.getAppConfigProfileDto();
        appConfig.getOldSubscriptionDto().getOldSubsPackagesList();
        String chartGroupId = appConfig.getAppDTO().getChartGroupId();
        MccMncDTO mccmncobj = appConfig.getAppDTO().getCheckMCCMNC();
        ShareAppDTO shareObj = appConfig.getAppDTO().getShareApp();
        String appPkgName = getPackageName();
        // Missing or blank share text or link fall back to the share_text_sms string and to a
        // store address built from the package name. The text fallback needs getContext to be set.
        if (shareObj != null) {
            this.shareText = shareObj.getmShareText();
            if (shareText == null || shareText.trim().length() == 0) {
                this.shareText = getContext().getString(R.string.share_text_sms);
            }
            this.shareLink = shareObj.getmShareLink();
            if (shareLink == null || shareLink.trim().length() == 0) {
                this.shareLink = "https://play.google.com/store/apps/details?id=" + appPkgName;
            }


        } else {
            this.shareText = getContext().getString(R.string.share_text_sms);
            this.shareLink = "https://play.google.com/store/apps/details?id=" + appPkgName;
        }
        if (mccmncobj != null) {
            // Each value is trimmed and compared ignoring case, so " FALSE " clears checkMcc, and
            // any other value leaves the flag unchanged. Each of these getters must return a
            // non-null string here.
            if (mccmncobj.getCheckMCC().trim().equalsIgnoreCase("false")) {
                checkMcc = false;
            }
            if (mccmncobj.getCheckMNC().trim().equalsIgnoreCase("false")) {
                checkMnc = false;
            }
            if (mccmncobj.getDualCheckMCC().trim().equalsIgnoreCase("false")) {
                dualCheckMcc = false;
            }
            if (mccmncobj.getDualCheckMNC().trim().equalsIgnoreCase("false")) {
                dualCheckMnc = false;
            }
            // simRequired is the only flag that can be set either way; any value other than true
            // or false keeps its previous setting.
            if (mccmncobj.getSimRequired().trim().equalsIgnoreCase("false")) {
                simRequired = false;
            } else if (mccmncobj.getSimRequired().trim().equalsIgnoreCase("true")) {
                simRequired = true;
            }
        } else {
            simRequired = true;
            checkMcc = true;
            checkMnc = true;
            dualCheckMcc = true;
            dualCheckMnc = true;
        }

        // Both results go into the static fields. The config must contain the unsupported-user
        // section with its nonsupported_usertype object.
        BaselineApp.languages = parseLanguages(languages);

        nonSupportedUserTypes = parseNonSupportedUserTypes(nonSupportedUserConfiguration);


        Object catalogLanguages = appConfig.getCatalogLanguageDTO().getCatalog_language();
        // If there are no catalog languages, the map is set to null, and the ISO lookups then
        // return their input unchanged.
        if (catalogLanguages != null) {
            this.catalogLanguages = parseCatalogLanguages(catalogLanguages);
        } else {
            this.catalogLanguages = null;
        }

        // typeSubtypes changes only when both the uds and considertypes sections exist. If either
        // is absent, the previous map is kept, possibly one from an earlier config.
        if (appConfig.getUds() != null) {
            if (appConfig.getUds().getConsidertypes() != null) {
                Object typeSubtypeMap = appConfig.getUds().getConsidertypes().getTypeSubtype();
                if (typeSubtypeMap != null) {
                    this.typeSubtypes = parseTypeSubtypes(typeSubtypeMap);
                } else {
                    this.typeSubtypes = null;
                }
            }
        }

        // Offers follow the same rule: without the promotion, first-launch and offers sections,
        // offerDetails and so hasComboOffer keep their previous state.
        if (appConfig.getPromotionMessage() != null) {
            if (appConfig.getPromotionMessage().getOnAppFirstLaunch() != null) {
                if (appConfig.getPromotionMessage().getOnAppFirstLaunch().getOffers() != null) {
                    Object offerDetails = appConfig.getPromotionMessage().getOnAppFirstLaunch().getOffers();
                    if (offerDetails != null) {
                        this.offerDetails = parseOfferDetails(offerDetails);
                    } else {
                        this.offerDetails = null;
                    }
                }
            }
        }

        // Replaces the banner lookup with the raw map read at the start.
        this.bannerGroups = (LinkedTreeMap<String, String>) banners;

        this.contentPrice = appConfig.getContentPriceDTO();
        // The nametune section must be present, since its language object is read without a check.
        Object nametuneLanguages = appConfig.getNametuneDTO().getLanguage();
        this.nametuneLanguages = parseNametuneLanguages(nametuneLanguages);

        // Time-slot sync runs only when the widget section carries its copy config.
        if(appConfig.getWidget() != null && appConfig.getWidget().getDigitalStarCopyConfigDTO() != null) {
            TimeSlotRepositoryImpl timeSlotRepository = new TimeSlotRepositoryImpl(BaselineApp.this);
            timeSlotRepository.syncTimeSlots(appConfig.getWidget().getDigitalStarCopyConfigDTO());
        } 

        String chartGrId = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public void setNetworkType(NetworkTypeDTO networkType) {
        this.networkType = networkType;
    }

    public void setDynamicStore(DynamicStoreDTO store) {
        // A present store id is saved in user settings and then parsed as the storefront id. A
        // non-numeric id throws NumberFormatException after the setting has already been written.
        // Needs context set and a non-null store.
        this.dynamicStore = store;
        if (dynamicStore.getStoreId() != null) {
            UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST", dynamicStore.getStoreId()));
            Configuration.setStorefrontID(Integer.parseInt(dynamicStore.getStoreId()));
        }
    }

    public void addAssets(final AssetList assetList) {
        // rbtToneList must exist, which initUserRbtToneList ensures in onCreate. Assets are added
        // in list order, and a null asset list leaves both the tone list and assetCount unchanged.
        if (assetList.getAssets() != null) {
            this.assetCount = assetList.getAssets().size();
            for (final Asset asset : assetList.getAssets()) {
                rbtToneList.addSong(asset);
            }
        }
    }

    public void applyPlayRules(PlayRuleList playRuleList) {
        // Merges play rules into the same tone list that addAssets fills.
        rbtToneList.mergePlayRuleData(playRuleList);
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setUser(final UserDTO user) {
        this.user = user;
    }

    public void setContactLinker(ContactLinkHolder contactLinker) {
        this.contactLinker = contactLinker;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void updateContentLanguage(String shortName, String displayName, String languageChartGroup) {
        // Nothing is written unless shortName and displayName are both non-null. The chart group
        // is stored first. Short and display names are stored only when content-language selection
        // is enabled; otherwise both are cleared to empty strings. The display-name key contains a
        // space, and readers must use it exactly.
        if (shortName != null) {
            if (displayName != null) {
                //Update Language_Chart_Group
                UserSettings langChartGr = new UserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP", languageChartGroup);
                UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(langChartGr);

                AppFeatureFlags flags = new AppFeatureFlags();
                if (AppFeatureFlags.isContentLanguageSelectionEnabled()) {
                    //Update Language_Short_Name
                    UserSettings langShortName = new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", shortName);
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(langShortName);

                    //Update Language_Display_Name
                    UserSettings langDispName = new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME", displayName);
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(langDispName);
                } else {
                    //Update Language_Short_Name
                    UserSettings langShortName = new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", "");
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(langShortName);

                    //Update Language_Display_Name
                    UserSettings langDispName = new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME", "");
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(langDispName);
                }
            }
        }
    }

    public void sendAnalyticsEvent(String label, String category, String action, String event) {
        // Sends one event to Google Analytics and the same values to Firebase as select_content.
        // The dispatch period is set to 0 on each call, and getGoogleTracker makes sure
        // firebaseAnalytics exists before the last line uses it.
        tracker = getGoogleTracker();
        tracker.enableAdvertisingIdCollection(true);
        tracker.setAppName(getApplicationContext().getResources().getString(R.string.app_name));
        tracker.setScreenName(label);
        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(0);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                .setAction(action)
                .setLabel(event).build());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
        params.putString("Category", category);
        params.putString("Action", action);
        params.putString("Label", event);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public void setRingbacks(List<RingbackDTO> ringbacks) {
        this.ringbacks = ringbacks;
    }

    public void setAutoDetectActive(boolean value) {
        autoDetectActive = value;
    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can load
     * during start-up.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public Context getContext() {
        return context;
    }

    public void setContentPager(ViewPager contentPager) {
        this.contentPager = contentPager;
    }

    public void applyDefaultLanguage(Subscription subscription) {
        // Tries priority slots 1, 2 and 3 in order, and the first slot that matches ends the
        // search. Mappings are comma-separated, with spaces removed only on the mapping side: a
        // mapping "North, South" matches the circle "south". A ChartDefaultLanguage slot ends the
        // search at the first language checked, applying the chart-group language. With no
        // languages loaded nothing happens, and subscription must be non-null.
        for (int count = 1; count <= 3; count++) {
            Constants.DefaultLanguageSettingsPriorityValue defaultLangPriorityValue = AppFeatureFlags.getDefaultLanguagePriority(count);
            for (LanguageDTO languageDTO : BaselineApp.getLanguages().values()) {
                if (defaultLangPriorityValue == Constants.DefaultLanguageSettingsPriorityValue.UserCircleLanguage) {
                    String[] circles = languageDTO.getUserCircleMapping().split(",");
                    for (String circle : circles) {
                        if (circle.replace(" ", "").equalsIgnoreCase(subscription.getCircle())) {
                            updateContentLanguage(languageDTO.getLanguageCode(), languageDTO.getLanguageDisplayName(), languageDTO.getLanguageChartGroup());
                            return;
                        }
                    }
                }

                if (defaultLangPriorityValue == Constants.DefaultLanguageSettingsPriorityValue.UserLanguage) {
                    String[] languages = languageDTO.getUserLanguageMapping().split(",");

                    for (String lang : languages) {
                        if (lang.replace(" ", "").equalsIgnoreCase(subscription.getLanguage())) {
                            updateContentLanguage(languageDTO.getLanguageCode(), languageDTO.getLanguageDisplayName(), languageDTO.getLanguageChartGroup());
                            return;
                        }
                    }
                }
                if (defaultLangPriorityValue == Constants.DefaultLanguageSettingsPriorityValue.ChartDefaultLanguage) {
                    applyChartGroupLanguage();
                    return;
                }
            }
        }

    }


    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setAutoProfileTunes(List<RingbackDTO> autoProfileTunesList) {
        // Rebuilds the cache, the stored preference copy and the database rows from the given
        // list. isAutoProfileTuneUpdated is overwritten on every pass, so the refresh event
        // reports only the last database write, and an empty list posts FAILURE.
        boolean isAutoProfileTuneUpdated = false;
        autoDetectItems = new ArrayList<>();
        ProfileTunesAutoDetectItemDTOs items = new ProfileTunesAutoDetectItemDTOs();
        for (int i = 0; i < autoProfileTunesList.size(); i++) {

            Log.d("BaselineApp", "setAutoProfileTunesList: " + autoProfileTunesList.get(i).getTrackName());

            RingbackDTO aapDto = autoProfileTunesList.get(i);
            ProfileTunesAutoDetectItemDTO autoProfileTunesDTO = new ProfileTunesAutoDetectItemDTO();
            autoProfileTunesDTO.setSong_id(aapDto.getID());
            autoProfileTunesDTO.setImg_url(aapDto.getImageURL());
            autoProfileTunesDTO.setLanguage(aapDto.getLanguage());
            autoProfileTunesDTO.setVoice(aapDto.getPrimaryArtistName());
            autoProfileTunesDTO.setAutoDetectTitle(aapDto.getTrackName());
            autoProfileTunesDTO.setPreviewUrl(aapDto.getPreviewURL());
            autoProfileTunesDTO.setSubType(aapDto.getSubType());
            autoProfileTunesDTO.setImg_url(aapDto.getImageURL());
            autoProfileTunesDTO.setSongDetails(aapDto);
            autoProfileTunesDTO.setPreviewStreamUrl(aapDto.getPreviewStreamURL());
            isAutoProfileTuneUpdated = AutoProfileTuneDataSource.getInstance(context).updateAutoDetectProfileTune(autoProfileTunesDTO);
            // The meeting tune is still saved to the database and preferences, but it is left out
            // of the in-memory list unless the meeting feature is on.
            if (AppFeatureFlags.isMeetingProfileFeatureEnabled() || !autoProfileTunesDTO.getSong_id().contentEquals(MeetingContentHelper.getMeetingSongId())) {
                autoDetectItems.add(autoProfileTunesDTO);
            }
            items.setProfileTunesAutoDetectItemList(autoProfileTunesDTO);
        }
        // profileTunesScheduler and context must be set, which onCreate and setContext provide.
        ProfilePrefs.getInstance(getInstance()).putObject(ProfilePrefKeys.autoProfileList, items);
        profileTunesScheduler.applyDefaults(context);
        BaseActivity.handleCallFeatureServiceOnStartOfApp();
        logger.error("how many times called ");
        if (isAutoProfileTuneUpdated) {
            EventBus.getDefault().post(new MyRBTRefreshEvent(Constants.Result.SUCCESS));
        } else {
            EventBus.getDefault().post(new MyRBTRefreshEvent(Constants.Result.FAILURE));
        }
    }

    /**
     * Routes a tapped push. With no additional data, it opens the launch URL or the splash screen.
     * Otherwise the Extra JSON string supplies action, content_type, content_id and title. If
     * Extra is missing or cannot be parsed, the splash opens with a cleared task.
     */
    private class PushOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult openResult) {
            JSONObject data = openResult.notification.payload.additionalData;
            String launchUrl = openResult.notification.payload.launchURL;

            if (data != null) {
                // optString returns an empty string, not null, for a missing key, so the emptiness
                // checks decide each branch.
                String dataString = data.optString("Extra");
                if (dataString != null && !dataString.isEmpty()) {
                    JSONObject jsonData = null;
                    try {
                        jsonData = new JSONObject(dataString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonData != null) {
                        Intent intent;

                        String actionInfo = jsonData.optString("action");
                        String contentType = jsonData.optString("content_type");
                        String contentId = jsonData.optString("content_id");
                        String contentName = jsonData.optString("title");

                        if (actionInfo != null && !actionInfo.isEmpty()) {
                            if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_CONTENT.toString())) {
                                // Content with both a type and an id picks a screen by type,
                                // sending an analytics event first. If either is empty,
                                // HomeActivity is the target.
                                if (contentType != null && !contentType.isEmpty() && contentId != null && !contentId.isEmpty()) {
                                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                            getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                            actionInfo, contentType + " " + contentName);
                                    if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.CHART.toString())) {
                                        intent = buildNavigationIntent(getBaseContext(), ChartViewActivity.class, contentId);
                                    } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.RINGBACK_TONE.toString())) {
                                        intent = buildNavigationIntent(getBaseContext(), MusicSingleActivity.class, contentId);
                                    } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.PROFILE_TUNE_CHART.toString())) {
                                        intent = buildNavigationIntent(getBaseContext(), ProfileTuneSingleActivity.class, contentId);
                                    } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.AZAN.toString())) {
                                        // itemType must be set before buildNavigationIntent, which
                                        // reads it for this screen.
                                        setItemType(ContentItemType.RINGBACK_TONE.toString());
                                        intent = buildNavigationIntent(getBaseContext(), SingleContentFragmentContainerActivity.class, contentId);
                                    } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.AZAN_SHUFFLE.toString())) {
                                        setItemType(ContentItemType.RINGBACK_STATION.toString());
                                        intent = buildNavigationIntent(getBaseContext(), SingleContentFragmentContainerActivity.class, contentId);
                                    } else if (contentType.equalsIgnoreCase(NotificationPayload.NotificationContentType.SHUFFLE.toString())) {
                                        intent = buildNavigationIntent(getBaseContext(), ChartDetailActivity.class, contentId);
                                    } else {
                                        intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                    }


                                } else {
                                    intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                }
                            } else if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_MYTUNE.toString())) {
                                // Every tab action targets HomeActivity. buildNavigationIntent
                                // never returns null for it, so the action and the tab_position
                                // extra are always set on a real intent.
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                intent.setAction("onesignal_notification");
                                intent.putExtra("tab_position", TabSettings.getMyTunesTab());
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            } else if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_MUSIC.toString())) {
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                intent.setAction("onesignal_notification");
                                intent.putExtra("tab_position", TabSettings.getMusicTab());
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            } else if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_PROFILE.toString())) {
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                intent.setAction("onesignal_notification");
                                intent.putExtra("tab_position", TabSettings.getProfileTab());
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            } else if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_NAMETUNE.toString())) {
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                intent.setAction("onesignal_notification");
                                intent.putExtra("tab_position", TabSettings.getNameTuneTab());
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            } else if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_AZAN.toString())) {
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                intent.setAction("onesignal_notification");
                                intent.putExtra("tab_position", TabSettings.getAzanTab());
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            } else if (actionInfo.equalsIgnoreCase(NotificationPayload.NotificationAction.GO_TO_SHUFFLE.toString())) {
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                intent.setAction("onesignal_notification");
                                intent.putExtra("tab_position", TabSettings.getShuffleTab());
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            } else {
                                intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                                        getResources().getString(R.string.one_signal_cataegory_notification_clicked),
                                        actionInfo, actionInfo);
                            }
                        } else {
                            intent = buildNavigationIntent(getBaseContext(), HomeActivity.class, contentId);
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_app_usage_notification_screen),
                                    getResources().getString(R.string.one_signal_cataegory_app_usage_notification),
                                    getResources().getString(R.string.one_signal_action_app_usage_notification_click),
                                    getResources().getString(R.string.one_signal_action_app_usage_notification_click));
                        }

                        // Nothing starts when buildNavigationIntent has already started the screen
                        // and returned null, or has left a profile-tune chart request to finish.
                        if (!skipStartActivity && intent != null) {
                            startActivity(intent);
                        }

                    } else {
                        Log.e("Notification Opened", "Addition data json string is empty or null ");
                        Intent intent = new Intent(getBaseContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else {
                    Log.e("Notification Opened", "Addition data is null ");
                    Intent intent = new Intent(getBaseContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                // With no additional data, a non-empty launch URL opens through ACTION_VIEW in a
                // new task.
                if (launchUrl != null && !launchUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                Log.e("Notification Opened", "Addition data is null ");
            }
        }
    }

    public void setPushLaunch(boolean value) {
        pushLaunch = value;
    }

    public boolean checkSimAndNetwork(Context context) {
        // Both results start true, so with simRequired false the answer is true. If a SIM is
        // required but not detected, a NO_SIM FailureEvent is posted and the answer is false.
        // Otherwise each enabled check runs, and on a dual-SIM device a disabled dual flag counts
        // as a pass. Example: dual SIM, dualCheckMcc false, checkMnc and dualCheckMnc true gives
        // an MCC result of true and takes the MNC result from isMncSupported.
        boolean mccCheckResult = true;
        boolean mncCheckResult = true;
        if (simRequired) {
            if (DeviceUtils.performCheck(Constants.CHECK_TYPE.SIM_DETECT)) {
                if (checkMcc) {
                    if (DeviceUtils.isDualSim(context)) {
                        if (dualCheckMcc) {
                            mccCheckResult = DeviceUtils.isMccSupported(context);
                        } else {
                            mccCheckResult = true;
                        }
                    } else {
                        mccCheckResult = DeviceUtils.isMccSupported(context);
                    }
                }
                if (checkMnc) {
                    if (DeviceUtils.isDualSim(context)) {
                        if (dualCheckMnc) {
                            mncCheckResult = DeviceUtils.isMncSupported(context);
                        } else {
                            mncCheckResult = true;
                        }
                    } else {
                        mncCheckResult = DeviceUtils.isMncSupported(context);
                    }

                }
            } else {
                FailureEvent failureEvent = new FailureEvent(
                        Constants.Result.FAILURE, ErrorCode.NO_SIM);
                EventBus.getDefault().post(failureEvent);
                mccCheckResult = false;
                mncCheckResult = false;
            }
        } else {
            mccCheckResult = true;
            mncCheckResult = true;
        }
        return mccCheckResult && mncCheckResult;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setChartId(String chartid) {
        this.chartId = chartid;
    }

    public void setChartReferences(List<ChartReferenceDTO> chartReferences) {
        this.chartReferences = chartReferences;
    }

    public void setPendingRefresh(boolean value) {
        pendingRefresh = value;
    }

    /**
     * Returns the chart id configured for the given banner id. Returns
     * null if the banner id is not found
     *
     * @param bannerId: The banner id for which the chart id needs to be returned
     * @return String: The chart id configured for the given banner id
     */
    public String getBannerGroupChartId(String bannerId) {
        // Gives null for a banner id that has no configured chart.
        return bannerGroups.get(bannerId);
    }

    public void setOfflineMode(boolean offlineMode) {
        isOfflineMode = offlineMode;
    }

    public boolean isAutoDetectActive() {
        return autoDetectActive;
    }

    public UserRBTToneListDTO getUserRbtToneList() {
        return rbtToneList;
    }

    /**
     * Sends a screen view to Google Analytics, then sets Firebase's current screen.
     * getGoogleTracker makes sure firebaseAnalytics exists first.
     */
    public void trackScreen(String screenName) {
        tracker = getGoogleTracker();
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        logger.error("google track id" + " " + tracker.get("&cid"));
        firebaseAnalytics.setCurrentScreen(null, screenName, null);
    }

    public BannersConfigDTO getBanners() {
        return banners;
    }

    /**
     * Retrieves the autodetect with the given song id if it exists
     *
     * @return The Autodetect object with the given song id or null if not found
     */
    public ProfileTunesAutoDetectItemDTO findAutoProfileTune(String songId) {
        // Linear search of the cached list only; it does not load the cache. So it returns null
        // until getAutoProfileTunes or setAutoProfileTunes has filled the list, and also for a
        // null song id.
        ProfileTunesAutoDetectItemDTO autoDetectItemDTO = null;
        if (autoDetectItems != null) {
            for (ProfileTunesAutoDetectItemDTO autoDetectItem : autoDetectItems) {
                if (autoDetectItem != null && songId != null && autoDetectItem.getSong_id().contentEquals(songId)) {
                    autoDetectItemDTO = autoDetectItem;
                    break;
                }
            }
        }
        return autoDetectItemDTO;
    }

    /**
     * Retrieves the language display name for the given iso value from the configured languages
     *
     * @return The Language Display name for the given iso value or the given iso value if language is not found
     */
    public String getLanguageKeyFromIso(String iso) {
        // Scans every entry without stopping, so if two display names share an ISO code the later
        // one in map order wins. With no match, or no catalog map, the input comes back unchanged.
        String isoKey = null;
        if (iso != null && catalogLanguages != null) {
            for (Map.Entry<String, CatalogSubLanguageDTO> entry : catalogLanguages.entrySet()) {
                String isoValue = entry.getValue().getmIsoCode();
                if (iso.equals(isoValue)) {
                    isoKey = entry.getKey();
                    logger.verbose(isoKey + " => " + isoValue);
                }
            }
        } else {
            isoKey = null;
        }

        if(isoKey != null)
            return isoKey;
        return iso;
    }

    /**
     * Retrieves the language ISO value for the given language from the configured languages
     *
     * @return The Language ISO code for the given language or the given language if it is not found
     */
    public String getIsoFromLanguageKey(String language) {
        // Keys are unique, so at most one entry matches. An unknown name or an absent catalog map
        // returns the input unchanged.
        String isoValue = null;
        if (language != null && catalogLanguages != null) {
            for (Map.Entry<String, CatalogSubLanguageDTO> entry : catalogLanguages.entrySet()) {
                String languageKey = entry.getKey();
                if (language.equals(languageKey)) {
                    isoValue = entry.getValue().getmIsoCode();
                    logger.verbose(isoValue + " => " + languageKey);
                }
            }
        } else {
            isoValue = null;
        }

        if(isoValue != null)
            return isoValue;
        return language;
    }

    public String getAppUserId() {
        return userId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getChartId() {
        return chartId;
    }

    public void setDeepLinkUrl(String url) {
        deepLinkUrl = url;
    }

    // ---- deep link into a single tune screen: kept until the screen has read them ----
    private String deepLinkItemType;
    private String deepLinkTrackId;
    private String deepLinkSubType;
    private boolean fromDeepLink;
    private boolean singleContentScreenVisible;

    public String getDeepLinkItemType() {
        return deepLinkItemType;
    }

    public void setDeepLinkItemType(String itemType) {
        deepLinkItemType = itemType;
    }

    public String getDeepLinkTrackId() {
        return deepLinkTrackId;
    }

    public void setDeepLinkTrackId(String trackId) {
        deepLinkTrackId = trackId;
    }

    public String getDeepLinkSubType() {
        return deepLinkSubType;
    }

    public void setDeepLinkSubType(String subType) {
        deepLinkSubType = subType;
    }

    public boolean isFromDeepLink() {
        return fromDeepLink;
    }

    public void setFromDeepLink(boolean fromDeepLink) {
        this.fromDeepLink = fromDeepLink;
    }

    public void setSingleContentScreenVisible(boolean visible) {
        singleContentScreenVisible = visible;
    }

    /** The user's tones, as the detail screens call it. */
    public UserRBTToneListDTO getUserToneManager() {
        return getUserRbtToneList();
    }

    /** A user with an active subscription, to whom the user defined shuffle option applies. */
    public static boolean isUdsSubscriber() {
        // Needs onCreate to have set the instance. Only ACTIVE counts here, unlike isRbtActive,
        // which also accepts activation-pending and suspended.
        Subscription subscription = getInstance().getSubscription();
        return subscription != null && Constants.RbtStatus.ACTIVE.toString().equalsIgnoreCase(subscription.getStatus());
    }

    /** True when the app config carries an offer (shown along with the subscription). */
    public boolean hasComboOffer() {
        // Reads the static offerDetails map, so the answer reflects the last config that carried
        // offers.
        return offerDetails != null && !offerDetails.isEmpty();
    }

    public boolean isPushLaunch() {
        return pushLaunch;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * Needs a stored network type equal to the non-opt constant, ignoring case, and the matching
     * feature flag enabled.
     */
    public boolean isNonOptNetwork() {
        return networkType != null && networkType.getNetworkType() != null &&
                networkType.getNetworkType().equalsIgnoreCase(
                        NetworkTypeDTO.NON_OPT_NETWORK) && AppFeatureFlags.isSubscriptionConfirmationForNonOptNetworkEnabled();
    }

    /**
     * Initializes the UserRbtToneList variable
     */
    public void initUserRbtToneList() {
        // Resets the tone list and clears bookmarks together. addAssets and applyPlayRules write
        // into the list made here.
        rbtToneList = new UserRBTToneListDTO();
        BookmarkManager.getInstance().clear();
    }

    /**
     * The start-up order matters. Feature flags load before the debug and OTP flags are read from
     * them, properties load before the content mode is set, the scheduler is created before any
     * auto-profile call, and the event bus is registered before a profile-tune chart request can
     * answer.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initOneSignal();
        AppStartup.init(this);
        instance = this;
        loadAppFeatures();
        initProperties();
        getJobManager();
        // profileTunesScheduler must exist before getAutoProfileTunes or setAutoProfileTunes run,
        // since both call applyDefaults on it without a null check.
        profileTunesScheduler = new ProfileTunesScheduler();
        // Registration lets onEventMainThread receive ManualProfileChartEvent.
        EventBus.getDefault().register(this);
        try {
            // Logs the first app signature. Any failure, including an empty signature list, is
            // printed and ignored.
            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(BaselineApp.this);
            Log.d("AppSignature", "" + appSignatureHelper.getAppSignatures().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each flag is true only for the exact lowercase string true. Both modules and both flags
        // must be present in the features asset.
        Configuration.DEBUG = appFeatures.get(AppConfigConstants.Modules.MainApp.toString())
                .get(AppConfigConstants.MainApp.Debug.toString()).contentEquals("true");
        Configuration.Reg_Debug = appFeatures.get(AppConfigConstants.Modules.Registration.toString())
                .get(AppConfigConstants.Registration.SkipOtpValidation.toString()).contentEquals("true");
        // DeviceUtils' static contexts are set only here, after the job manager and properties.
        // Code that reads DeviceUtils.appContext, such as isRbtActive and getAutoProfileTunes,
        // needs onCreate to have reached this point.
        DeviceUtils.appContext = getApplicationContext();
        DeviceUtils.context = DeviceUtils.applicationContext = this;
        initUserRbtToneList();
        // Default settings are written after the tone list exists and before analytics start.
        UserSettingsDataSource.initAllDefaultSettings(getApplicationContext());
        AppSettingsDataSource.initAllDefaultSettings(getApplicationContext());
        AnalyticsManager.getInstance().initializeAppsFlyer(BaselineApp.this);

        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());
        ringbacks = new ArrayList<>();
        sharedHelper = new RingbackGroup();

        createNotificationChannel();
    }

    /**
     * Delivered on the main thread. Each event closes the progress dialog, but only events flagged
     * as coming from a notification go further.
     */
    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent event) {
        dismissProgress();
        if (event.isFromNotification()) {
            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                ChartDTO chartDTO = event.getDto();
                logger.error("chart id event");
                if (chartDTO != null) {
                    List<RingbackDTO> items = chartDTO.getItems();
                    // The screen receives the tunes grouped by primary artist, plus the first
                    // playable one. A successful event with no chart starts nothing.
                    final ProfileTuneHelper helper = ProfileTuneHelper
                            .getInstance();
                    HashMap<String, List<RingbackDTO>> allGroupedProfileTunes = helper
                            .groupByPrimaryArtist(items);
                    RingbackDTO trackDetails = helper
                            .findFirstPlayableRingback(items);
                    Intent intent = new Intent(getInstance(), ProfileTuneSingleActivity.class);
                    intent.putExtra("trackDetails", trackDetails);
                    intent.putExtra("allprofiletunes", allGroupedProfileTunes);
                    intent.putExtra("push_received", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else {
                // A failure shows the mapped error message as a snackbar.
                dismissProgress();
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }

        }
    }

    public ContentPriceDTO getContentPrice() {
        return contentPrice;
    }

    /**
     * Sets the content language matching the configured chart group id
     */
    public void applyChartGroupLanguage() {
        // Uses the config's chart group id, so applyAppConfig must have run. Each language whose
        // trimmed chart group matches, ignoring case, overwrites the previous match, so the last
        // one wins. With no match, name stays null and updateContentLanguage writes nothing.
        String chartId = getInstance().getAppConfig().getAppDTO().getChartGroupId();
        if (chartId != null && !chartId.isEmpty()) {
            String name = null;
            String languageName = null;
            for (LanguageDTO language : getLanguages().values()) {
                String lang = language.getLanguageChartGroup();
                if (lang.trim().equalsIgnoreCase(chartId)) {
                    name = language.getLanguageCode();
                    languageName = language.getLanguageDisplayName();
                }
            }
            updateContentLanguage(name, languageName, chartId);
        }
    }

    /**
     * Reads the auto-detect section of the profile config, updates the static intervals and writes
     * the enabled profiles to the database. Any exception, including an absent profile config or
     * silent entry, makes it return false.
     */
    public boolean storeAutoDetectProfiles() {
        boolean isAutoDetectStored = false;

        try {
            AutoDetectDTO autoDetectDTO = appConfigProfile.getAutoDetectDTO();

            AutoDetectProfileIdDTO silentModeAutoDetect = autoDetectDTO.getSilent();
            AutoDetectProfileIdDTO lowBatteryAutoDetect = autoDetectDTO.getLowBattery();
            AutoDetectProfileIdDTO roamingAutoDetect = autoDetectDTO.getRoaming();
            AutoDetectProfileIdDTO meetingAutoDetect = autoDetectDTO.getMeeting();
            AutoDetectProfileIdDTO drivingModeAutoDetect = autoDetectDTO.getDriving();

            // A zero interval keeps the current value. For example, a silent interval of 5,400,000
            // replaces the three-hour default, while 0 keeps it. The silent entry must be present.
            if (silentModeAutoDetect.getIntervalInMillies() != 0)
                silentIntervalMillis = silentModeAutoDetect.getIntervalInMillies();

            if (null != lowBatteryAutoDetect && lowBatteryAutoDetect.getIntervalInMillies() != 0)
                lowBatteryIntervalMillis = lowBatteryAutoDetect.getIntervalInMillies();

            if (null != roamingAutoDetect && roamingAutoDetect.getIntervalInMillies() != 0)
                roamingIntervalMillis = roamingAutoDetect.getIntervalInMillies();

            if (null != drivingModeAutoDetect && drivingModeAutoDetect.getIntervalInMillies() != 0)
                drivingIntervalMillis = drivingModeAutoDetect.getIntervalInMillies();

            ProfileTunesAutoDetectItemDTOs items = ProfilePrefs.getInstance(getInstance()).getObject(ProfilePrefKeys.autoProfileList,
                    ProfileTunesAutoDetectItemDTOs.class);

            if (items != null && items.getProfileTunesAutoDetectItemList() != null && items.getProfileTunesAutoDetectItemList().size() <= 3) {
            }

            Log.d("MeetingIssueTag", "storeAutoDetectProfileTune: ");

            // LinkedHashMap keeps insertion order: silent, low battery and roaming, then meeting
            // and driving when enabled. The keys come from string resources.
            HashMap<String, AutoDetectProfileIdDTO> autoDetectMap = new LinkedHashMap<>();
            autoDetectMap.put(context.getString(R.string.silent), silentModeAutoDetect);
            autoDetectMap.put(context.getString(R.string.low_battery), lowBatteryAutoDetect);
            autoDetectMap.put(context.getString(R.string.roaming), roamingAutoDetect);

            if (AppFeatureFlags.isMeetingProfileFeatureEnabled()) {
                autoDetectMap.put(context.getString(R.string.meeting), meetingAutoDetect);
            }

            // With driving detection off or not configured, a running detection service, or a
            // pending job with id 10001, is stopped and the driving row is deleted.
            if (AppFeatureFlags.isDrivingDetectionFeatureEnabled() && null != drivingModeAutoDetect) {
                autoDetectMap.put(context.getString(R.string.driving), drivingModeAutoDetect);
            } else {
                //Stop driving detection service or job if it is running
                if (DeviceUtils.isServiceRunning(this, DriveDetectionService.class) || DeviceUtils.isJobPending(this, 10001)) {
                    DriveDetectionJobService.stopService(this);
                }
                AutoProfileTuneDataSource.getInstance(context).deleteAutoDetectProfileTune(context.getString(R.string.driving));
            }

            isAutoDetectStored = AutoProfileTuneDataSource.getInstance(context).insertOrUpdateAutoDetect(autoDetectMap);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return isAutoDetectStored;
    }
}
