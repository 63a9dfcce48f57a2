/*
 * Drives the launch screen: it reads what started the app, checks permissions, loads remote
 * configuration and then picks the first real screen. onCreate binds views, reads the push,
 * incoming-call and digital-star extras, then starts the permission check. Once permissions are
 * granted, startNetworkTask registers on EventBus and sends a store id or app config request. Each
 * response returns as an EventBus event on the main thread and either sends the next request or
 * chooses a landing page. Every landing goes through scheduleLanding, which posts a runnable on
 * the shared handler. The shared failureEvent field stops any delayed landing once a FailureEvent
 * has arrived.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartData;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCacheData;
import com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh.ECNTrackRefreshScheduler;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AppConfigRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDynamicStoreIdRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderJob;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncRequestReceiver;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.support.PermissionCallback;
import com.vallevel.rbt.baseline.unsubscription.UnsubscribeDataHelper;
import com.vallevel.rbt.baseline.utils.AdIdSyncManager;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseScreenActivity {

    /**
     * Set to true in onCreate and never reset in this class, so once any splash instance has been
     * created in the process it stays true.
     */
    public static boolean launched = false;

    /**
     * Assigned only when advertisement id sync is supported, so it stays null otherwise.
     */
    AdIdSyncManager helper;

    /**
     * The bound fields are package-private so the generated binder can assign them.
     * ButterKnife.bind in onCreate fills them, and nothing should touch them before that call.
     */
    @Bind(R.id.loadingView)
    ImageView LoadingView;

    @Bind(R.id.splash_text)
    TextView mSplashText;

    @Bind(R.id.registration_help_text1)
    TextView registration_help_text1;

    @Bind(R.id.registration_help_text2)
    TextView registration_help_text2;

    @Bind(R.id.registration_help_layout)
    LinearLayout helpWholeLayout;

    /**
     * Always true, so every FailureEvent received here goes on to ErrorHandler's dialog.
     */
    private final boolean splashEnabled = true;

    /**
     * Obtained from LoadingView's drawable on the first onResume, then started in onResume and
     * stopped in onPause.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Points to this activity from onCreate onward. Runnables and settings lookups use it as their
     * context, so it is null if any of them runs before onCreate.
     */
    private SplashActivity splashActivity;

    private static final DebugLogger LOG = DebugLogger.forClass(SplashActivity.class);

    /**
     * Created when the activity object is constructed, so its posts run on that thread's looper,
     * the main one for an activity. All scheduleLanding posts share it.
     */
    Handler handler = new Handler();
    /**
     * The EOCN landing needs both this flag and a non-null eocnPayload. The flag comes from the
     * "from_eocn" extra.
     */
    private boolean fromEocn = false;

    private EcnCacheData eocnPayload = null;

    /**
     * The "from_push" bundle extra, or null. A non-null value sends the config handler down the
     * push landing path.
     */
    Bundle pushBundle;

    /**
     * Assigned in cancelMeetingNotification from getIntent and handed to the home screen by every
     * home landing.
     */
    Intent launchIntent;

    private boolean fromDigitalStar = false;

    private DigitalStartData digitalStarPayload = null;

    private AlertDialog alertDialog;

    /**
     * Stays null until a FailureEvent arrives, and nothing here resets it. Every delayed landing
     * check tests it, so after one failure no further landing is scheduled and the error dialog
     * stays in charge.
     */
    private FailureEvent failureEvent;

    /**
     * Chooses the runnable for a landing page and posts it delayMillis (10 ms) later, so it runs
     * after the current event handler has returned. Any enum value not listed falls back to the
     * registration runnable.
     */
    private void scheduleLanding(Constants.LANDING_PAGE landing_page) {
        switch (landing_page) {
            case REGISTRATION:
                handler.postDelayed(registrationRunnable, delayMillis);
                break;
            case TOUR:
                handler.postDelayed(tourRunnable, delayMillis);
                break;
            case HOME:
                handler.postDelayed(homeRunnable, delayMillis);
                break;
            case PUSH:
                handler.postDelayed(pushRunnable, delayMillis);
                break;
            case EOCN:
                handler.postDelayed(eocnRunnable, delayMillis);
                break;
            case DIGITAL_STAR_COPY:
                handler.postDelayed(digitalStarRunnable, delayMillis);
                break;
            default:
                handler.postDelayed(registrationRunnable, delayMillis);
        }
    }

    /**
     * Opens home with the launch intent, so the home screen sees the extras the app was started
     * with.
     */
    Runnable homeRunnable = new Runnable() {
        @Override
        public void run() {
            showHomeScreenWithNotification(splashActivity, true, launchIntent);
        }
    };

    Runnable tourRunnable = new Runnable() {
        @Override
        public void run() {
            // The tour appears only when MainApp's Show_GuidingTour value is exactly "true".
            // contentEquals is case-sensitive, so "TRUE" or "yes" go to home instead.
            HashMap<String, HashMap<String, String>> appFeature = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

            if (appFeature.get(AppConfigConstants.Modules.MainApp.toString())
                    .get(AppConfigConstants.MainApp.Show_GuidingTour
                            .toString()).contentEquals("true")) {
                showGuidingTourScreen(SplashActivity.this, true);
            } else {
                showHomeScreenWithNotification(SplashActivity.this, true, launchIntent);
            }

        }
    };

    /**
     * Clears OneSignal's notifications before opening home.
     */
    Runnable pushRunnable = new Runnable() {
        @Override
        public void run() {
            OneSignal.clearOneSignalNotifications();
            openHomeFromPush();
        }
    };

    /**
     * Forwards the whole push bundle under "from_push" and also copies its "classname" entry as
     * its own extra. When pushBundle is null, nothing opens and the splash is not finished.
     */
    private void openHomeFromPush() {
        if (pushBundle != null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from_push", pushBundle);
            intent.putExtra("classname", pushBundle.getString("classname"));
            startActivity(intent);
            finish();
        }
    }

    Runnable eocnRunnable = new Runnable() {
        @Override
        public void run() {
            openEocnScreen();
        }
    };

    /**
     * Only ever scheduled when eocnPayload is non-null and fromEocn is set. The splash is not
     * finished here.
     */
    private void openEocnScreen() {
        SingleContentFragmentContainerActivity.startFromIncomingCall(this, eocnPayload.getRingback(), eocnPayload.getMetadata());
    }

    /**
     * Also stores getIntent in launchIntent for the home landings. Whenever an intent is present,
     * the meeting notification with the MEETING id is cancelled on each launch.
     */
    private void cancelMeetingNotification() {
        launchIntent = getIntent();
        if (launchIntent != null) {
            NotificationManager notificationManager =
                    (NotificationManager) DeviceUtils.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(Constants.NotifyRcverPhoneState.MEETING.getValue());
        }

    }

    Runnable digitalStarRunnable = new Runnable() {
        @Override
        public void run() {
            openDigitalStarScreen();
        }
    };

    /**
     * Only scheduled when digitalStarPayload is non-null and fromDigitalStar is set. The payload
     * is passed along unchanged.
     */
    private void openDigitalStarScreen() {
        SingleContentFragmentContainerActivity.startFromDigitalStar(this, digitalStarPayload);
    }

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * 10 ms. It is the delay for every scheduleLanding post and for the deferred failureEvent
     * checks.
     */
    private short delayMillis = 10;
    /**
     * The getAppFeatures result is discarded. isRegistrationOnStart returns false exactly when the
     * RegistrationOnStart flag is "true", and in that case the registration screen opens with
     * request code 101. Example: flag "true", isRegistrationOnStart() returns false, registration
     * opens. Flag "false", home opens.
     */
    Runnable registrationRunnable = new Runnable() {
        @Override
        public void run() {

            ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

            if (!isRegistrationOnStart()) {
                showRegistrationScreen(splashActivity, 101, true);
            } else
                showHomeScreenWithNotification(SplashActivity.this, true, launchIntent);
        }
    };

    //Messages
    String welcomeTitle = null;
    /**
     * Filled from string resources in onCreate and used by the subscription-list handler.
     * messageBody is rebuilt for each status branch.
     */
    String subscribeTitle = null;
    String messageBody = null;
    String positiveButtonText = null;

    /**
     * Starts empty and is refreshed from the "MSISDN" setting by fetchSubscriptionStatus and the
     * token handler. The operator-user branch of the config handler sends whatever it holds at
     * that moment, which is the empty string unless one of those ran first.
     */
    String msisdn = "";

    /**
     * resumed follows onResume and onPause and gates the subscription-list handler. isOperatorUser
     * comes from checkSimAndNetwork in the config handler.
     */
    boolean resumed = false, pendingFlag = false, isOperatorUser = false;


    /**
     * Registers only when not yet registered, since greenrobot EventBus throws when the same
     * subscriber registers twice. The stored store id is applied first, so both possible requests
     * carry it. When a dynamic store id is needed, its success handler sends the app config
     * request. Otherwise that request goes out directly, and either way AppConfigEvent follows.
     */
    @Override
    protected void startNetworkTask() {
        LOG.error("Network Task called ");
        boolean isRegistered = EventBus.getDefault().isRegistered(this);
        LOG.error("EventBus Registered : " + isRegistered);
        if (!isRegistered) {
            EventBus.getDefault().register(this);
        }
        if (DeviceUtils.isDynamicStoreIdExisting(this)) {
            // The stored value must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            Configuration.setStorefrontID(Integer.parseInt(DeviceUtils.getDynamicStoreIdAlreadyExist(this)));
        }


        if (DeviceUtils.isDynamicStoreIdRequired(this)) {
            GetDynamicStoreIdRequest.newRequest()
                    .msisdn("")
                    .build(this)
                    .execute();
        } else {
            AppConfigRequest.newRequest()
                    .build(getApplicationContext())
                    .execute();
        }
    }

    /**
     * In a DEBUG build with a non-empty test number configured, the method writes that number as
     * MSISDN and marks the user subscribed and IS_TIM, then returns true. The writes use this
     * activity and not the context argument. Otherwise it returns true when registration was
     * skipped or the user is marked subscribed. Example: release build, SKIPPED_REG set, not
     * subscribed, so it returns true.
     */
    public boolean isSplashSkippable(Context context) {

        HashMap<String, String> msisdnField = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.DebugData.toString());

        String msisdn = msisdnField.get(AppConfigConstants.DebugData.TestMobileNumber.toString());

        boolean isSaved = msisdn != null && !msisdn.isEmpty();

        if (isSaved && Configuration.DEBUG) {
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("MSISDN", msisdn));
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "TRUE"));
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("IS_TIM", "TRUE"));
            return true;
        } else {
            boolean isRegistrationSkipped = UserSettingsDataSource.getInstance(context).isRegistrationSkipped("SKIPPED_REG");
            boolean isUserSubscribed = UserSettingsDataSource.getInstance(context).isUserSubscribed("IS_USER_SUBSCRIBED");

            return (isRegistrationSkipped || isUserSubscribed);
        }

    }

    /**
     * Compares case-insensitively, so "true" or "TRUE" counts as visited. An empty value or any
     * other text means the tour has not been visited.
     */
    public boolean hasVisitedTour(Context context) {
        String visited = UserSettingsDataSource.getInstance(context).getUserSettings("IS_VISITED_TOUR").getValue();

        return !visited.isEmpty() && visited.equalsIgnoreCase("TRUE");
    }

    /**
     * Returns the inverse of the RegistrationOnStart flag. Example: flag "true" gives false, and
     * "false", "False" or any other text gives true. Callers treat true as going straight home and
     * false as going through registration or authentication.
     */
    public boolean isRegistrationOnStart() {


        HashMap<String, HashMap<String, String>> appFeature = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

        if (appFeature.get(AppConfigConstants.Modules.Registration.toString())
                .get(AppConfigConstants.Registration.RegistrationOnStart
                        .toString()).contentEquals("true")) {

            LOG.info("Registration On Start true");

            return false;
        } else {
            LOG.info("Registration On Start false");

            return true;
        }
    }

    /**
     * Uses a fresh main-thread Handler. Because the check runs after the delay, a FailureEvent
     * delivered first cancels the registration landing. The token and dynamic store id handlers
     * call this on failure.
     */
    public void scheduleRegistrationFallback() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failureEvent == null) {
                    LOG.info("AuthenticationTokenEvent Failed");
                    scheduleLanding(Constants.LANDING_PAGE.REGISTRATION);
                }
            }
        }, delayMillis);

    }


    /**
     * The resource string holds an asset path to a font file. A new Typeface is loaded from assets
     * on each call.
     */
    public void setFontFromResource(TextView textView, int resourceId) {
        textView.setTypeface(Typeface.createFromAsset(getAssets(), getString(
                resourceId)));
    }


    /**
     * Dialog button callback. After the BaseScreenActivity handling, it dismisses the dialog and
     * goes to the tour or home according to the Show_GuidingTour flag. The tour goes through the
     * delayed scheduleLanding, while home opens at once.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        dialog.dismiss();
        HashMap<String, HashMap<String, String>> appFeature = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

        if (appFeature.get(AppConfigConstants.Modules.MainApp.toString())
                .get(AppConfigConstants.MainApp.Show_GuidingTour
                        .toString()).contentEquals("true")) {
            scheduleLanding(Constants.LANDING_PAGE.TOUR);
        } else {
            showHomeScreenWithNotification(this, true, launchIntent);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * non-empty directory. It stops at the first failed child, returns false and leaves the
     * remaining entries. A plain file skips the loop and is deleted directly. A path that does not
     * exist yields false, since File.delete returns false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    /**
     * Runs on every onCreate, before any request, so this launch starts without the "responses"
     * cache directory left by an earlier run. The delete result is ignored.
     */
    public void clearResponseCache() {

        File responseCacheFile = new File(getCacheDir(), "responses");
        deleteRecursively(responseCacheFile);
        LOG.verbose("Cache path : " + responseCacheFile.getAbsolutePath());

    }

    /**
     * Blocks the calling thread: executeSync waits for the token response and then for the
     * subscription response. It returns true only when the subscription call succeeds, whether or
     * not the list has entries. A null token, a null event or a non-success result gives false. On
     * success it stores the first subscription's status, or an empty string, in RBT_STATUS, then
     * applies clearCgDataIfInactive.
     */
    public boolean fetchSubscriptionStatus() {

        String rbtStatus = "";

        msisdn = UserSettingsDataSource.getInstance(splashActivity).getUserSettings("MSISDN").getValue();
        LOG.error("RbtStatus " + msisdn);

        AuthenticationToken dto = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(splashActivity)
                .executeSync();

        String token = dto.getToken();

        if (token != null) {
            LOG.error("Splash Screen :::token received");

            // Here the token is passed through the msisdn builder method, unlike the asynchronous
            // request in the token handler, which passes the MSISDN.
            final ListOfUserSubscriptionEvent event = (ListOfUserSubscriptionEvent) GetUserSubscriptionsRequestSync.newRequest()
                    .msisdn(token)
                    .storeId(Configuration.getStorefrontID())
                    .build(this)
                    .executeSync();
            if (event != null) {
                if (event.getResult() == Constants.Result.SUCCESS) {

                    List<Subscription> list = event.getList();

                    if (list != null && list.size() > 0) {

                        // Only the first subscription is used; any later entries are ignored.
                        Subscription subscription = event.getDto(0);

                        rbtStatus = subscription.getStatus();

                        LOG.info("Update User RBT STATUS @ " + rbtStatus);

                        BaselineApp.getInstance().setSubscription(subscription);
                        UserSettingsDataSource.getInstance(splashActivity).updateSettings(new UserSettings("RBT_STATUS", rbtStatus));

                    } else {
                        LOG.info("Update User RBT STATUS @ EMPTY RESPONSE");
                        // Writing an empty status replaces any stored one. clearCgDataIfInactive
                        // then sees "" as inactive and clears the CG data.
                        UserSettingsDataSource.getInstance(splashActivity).updateSettings(new UserSettings("RBT_STATUS", rbtStatus));
                    }

                    clearCgDataIfInactive();
                    return true;

                } else {
                    return false;
                }
            }

        }
        return false;

    }

    /**
     * Reads RBT_STATUS back from settings. Only ACTIVE or ACTIVATIONPENDING, in any case, keep the
     * data. Every other value, including SUSPENDED, GRACE and the empty string, clears the CG
     * process songs and deletes all manual profile tunes. Example: "grace" clears both, while
     * "activationpending" keeps them.
     */
    private void clearCgDataIfInactive() {
        String rbtStatus = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings(
                "RBT_STATUS").getValue();

        LOG.verbose("RBT Status" + rbtStatus);

        boolean isActive = rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString());
        if (!isActive) {
            LOG.logDebug("Cleared CG data");
            CgProcessSongsStore.clearCgProcessSongs();
            ManualProfileTuneDataSource.getInstance(SplashActivity.this).deleteAllManualProfileTunes();
        } else {
            LOG.logDebug("User active - Don't clear CG data");
        }
    }

    /**
     * Only NO_NETWORK and NO_SIM produce a dialog, and that dialog's OK ends the process. Every
     * other failure type is ignored here. Any exception is printed and not rethrown.
     */
    @Override
    protected void handleAfterErrorScenario(FailureEvent event) {

        try {

            String errorMessage = null, title = null;
            switch (event.getFailureType()) {


                case NO_NETWORK:
                    title = getString(R.string.could_not_load_data);
                    errorMessage = getString(R.string.network_unavailable);
                    showErrorDialog(title, errorMessage);
                    break;

                case NO_SIM:
                    showErrorDialog(getString(R.string.app_error_no_sim_title), getString(R.string.app_error_no_sim_desc));
                    break;

                default:
                    break;

            }


        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Skipped while the activity is finishing, since a dialog cannot be attached to a window that
     * is going away. OK calls System.exit(1), which ends the whole process. An outside touch does
     * not cancel it, but the back key still can. The instance is kept in alertDialog so onDestroy
     * can dismiss it.
     */
    public void showErrorDialog(String title, String message) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(1);
                        }
                    })
                    .show();
            alertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The positive button clears every user setting and finishes the activity. Only the positive
     * button is added, so the negative text is never shown. setCancelable(false) blocks ordinary
     * cancelling, and the key listener dismisses on back. It returns true for every key, so no key
     * reaches the dialog's default handling.
     */
    public void showSimChangedDialog(String title, String message, String positiveButton, String negativeButton) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                UserSettingsDataSource.clearAllUserSetting(splashActivity);
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return true;
            }
        });

        alertDialog = builder.show();

        // Looks up the platform's dialog title view by its full resource name, then recolours the
        // title after show, once the view exists.
        int alertTitleId = alertDialog.getContext().getResources().getIdentifier
                ("android:id/alertTitle", null, null);
        TextView alertTitle = (TextView) alertDialog.findViewById(alertTitleId);
        alertTitle.setTextColor(getResources().getColor(R.color.dialog_tittle)); // change title text color
    }

    /**
     * When permissions are granted, checkNetworkStateAndStartNetworkTask from BaselineApp's screen
     * base leads into startNetworkTask, which begins the whole network chain. When denied, an
     * alert is shown. When blocked, nothing happens, so the splash stays on its loading animation.
     */
    @Override
    public void initCheckAppPermissions() {

        LOG.error("Check App Permissions started");
        mPermissionInterface = new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                checkNetworkStateAndStartNetworkTask();
                LOG.error("Checked App Permissions true");
            }

            @Override
            public void onPermissionsDenied() {
                showAlertPermissionNotGranted();
            }

            @Override
            public void onPermissionsBlocked() {

            }
        };

        List<String> permissions = Constants.getAppPermission();
        isPermitted(this, permissions, mPermissionInterface, true, "");

        LOG.error("Check App Permissions finished");
    }

    /**
     * Back ends the whole process with exit status 1 rather than only finishing this screen.
     */
    @Override
    public void onBackPressed() {
        System.exit(1);
    }


    /**
     * The order matters. Views are bound before any bound field is used. The response cache is
     * cleared before any request is sent. Extras and launchIntent are read before the permission
     * check starts the flow whose landings read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launched = true;

        splashActivity = SplashActivity.this;

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The count defaults to 0, so the first launch stores 1 and each later launch adds one. It
        // is a long, so overflow is not a concern.
        long launchCount = SharedPrefProvider.getInstance(SplashActivity.this).getSharedLong("app_launch_count", 0);
        launchCount++;
        SharedPrefProvider.getInstance(SplashActivity.this).writeSharedLongValue(
                "app_launch_count",
                launchCount
        );

        Log.d(TAG, "launchCount: " + launchCount);

        if (AppFeatureFlags.isSplashHelpLayoutHidden()) {
            helpWholeLayout.setVisibility(View.GONE);
        }

        if (AppFeatureFlags.isAdvertisementIdSyncSupported()) {
            helper = AdIdSyncManager.getInstance(DeviceUtils.appContext);

            if (helper.isSyncDue()) {
                helper.startSync();
            }
        }

        clearResponseCache();

        // From here on, BaselineApp holds this activity as its context.
        BaselineApp.getInstance().setContext(this);
        welcomeTitle = getStringResourceOf(R.string.welcome_message_title);
        subscribeTitle = getStringResourceOf(R.string.subscribe_message_title);
        positiveButtonText = getStringResourceOf(R.string.welcome_message_pos_btn_text);

        setFontFromResource(mSplashText, R.string.font_roboto_medium);
        setFontFromResource(registration_help_text1, R.string.font_roboto_medium);
        setFontFromResource(registration_help_text2, R.string.font_roboto_medium);

        // onResume casts this image's drawable to AnimationDrawable, so the resource must be an
        // animation list, or that cast throws.
        LoadingView.setImageResource(R.drawable.loading);


        // Opens the feedback screen, marked as coming from the splash, only while Configuration's
        // PUSH_BOOLEAN is false. Most landing branches of the config handler set it false.
        registration_help_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Configuration.getInstance().PUSH_BOOLEAN) {
                    Intent intent = new Intent(SplashActivity.this, SendFeedBackActivity.class);
                    intent.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.SPLASH_SCREEN);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }

            }
        });

        fromEocn = getIntent().getBooleanExtra("from_eocn", false);

        fromDigitalStar = getIntent().getBooleanExtra("from_digital_star", false);

        pushBundle = getIntent().getBundleExtra("from_push");

        // Each payload is read only when its flag is set. A flag without a payload leaves the
        // payload null, and that landing is then never chosen.
        if (fromEocn) eocnPayload =
                (EcnCacheData) getIntent().getSerializableExtra("value_pass_eocn");

        if (fromDigitalStar) {
            digitalStarPayload =
                    (DigitalStartData) getIntent().getSerializableExtra("value_pass_digital");
        }

        cancelMeetingNotification();

        initCheckAppPermissions();

        logDeviceResolution(this);


        // On the first launch the stored state is empty, so it becomes "TRUE". Any value already
        // saved, including "FALSE", is left as it is.
        String key = SharedPrefProvider.getInstance(this).getSharedString("onesignal_notification_state", "");

        if (key != null && (key.equalsIgnoreCase("") || key.isEmpty())) {
            SharedPrefProvider.getInstance(this).writeSharedStringValue("onesignal_notification_state", "TRUE");
        }

        NotificationPayload.setOneSignalUserTypeTag(this);

        // The contact sync is requested only when BaselineApp reports an upgrade or a pending
        // sync.
        if (((BaselineApp) getApplication()).isAppUpgradedOrSyncNeeded()) {
            Log.d(TAG, "requestingContactSync");
            requestContactSync();
        }

        AppFeatureFlags featureFlags = new AppFeatureFlags();
        // Contact linking runs only when both instance flags agree: the feature is required and a
        // sync on launch is requested.
        if (featureFlags.isContactLinkingFeatureRequired()) {
            if (featureFlags.isContactSyncRequiredOnLaunch()) {
                CreateAccountAndAddLinkInContacts();
            }
        }

        if (AppFeatureFlags.isMeetingProfileFeatureEnabled()) {
            SharedPrefProvider prefs = SharedPrefProvider.getInstance(this);
            // The default of 0 makes the first launch always broadcast. The day check uses
            // DAY_OF_YEAR with a default of -1, which never matches, so a missing record runs
            // MeetingSyncJob(1). If a sync has already happened today, only the reminder job is
            // queued.
            if (prefs.getSharedLong("next_calendar_sync_time", 0) < System.currentTimeMillis()) {
                // No daily calendar sync alarm pending: the receiver syncs now and arms it.
                sendBroadcast(new Intent(this, MeetingSyncRequestReceiver.class));
            } else if (prefs.getSharedInt("MEETING_SYNC_DAY", -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                BaselineApp.getInstance().getJobManager().addJobInBackground(new MeetingSyncJob(1));
            } else {
                BaselineApp.getInstance().getJobManager().addJobInBackground(new MeetingReminderJob());
            }
        }
    }

    /**
     * Unregistering stops EventBus from delivering later responses to a destroyed activity and
     * keeping it reachable. Both dialogs are dismissed so they do not outlive their window.
     */
    @Override
    protected void onDestroy() {

        boolean isRegistered = EventBus.getDefault().isRegistered(this);

        if (isRegistered) {
            LOG.error("Splash Event Bus onDestroy : " + isRegistered);
            EventBus.getDefault().unregister(this);
        }

        ErrorHandler.dismissAlertDialog();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * After the BaselineApp base shows the toast, the next step waits 3500 ms (2500 + 1000) so the
     * toast can be read. The tour path then adds scheduleLanding's 10 ms, while home opens at
     * once.
     */
    @Override
    public void showRegistrationToast(String message) {
        super.showRegistrationToast(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, HashMap<String, String>> appFeature = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

                if (appFeature.get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Show_GuidingTour.toString()).contentEquals("true")) {
                    scheduleLanding(Constants.LANDING_PAGE.TOUR);
                } else {
                    showHomeScreenWithNotification(SplashActivity.this, true, launchIntent);
                }
            }
        }, 2500 + 1000);
    }

    /**
     * Events that arrive while the activity is paused are dropped. A successful result with a null
     * list does nothing, which leaves the splash on screen. Each status group picks dialog, toast
     * or nothing from feature flags. In every case the message is formatted with msisdn as its
     * argument, and the final else behaves like the "none" choice.
     */
    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {

        LOG.info("ListOfUserSubscriptionEvent came " + resumed);
        if (resumed) {
            if (event.getResult().equals(Constants.Result.SUCCESS)) {

                LOG.info("List Of User Subscription Event Successful");
                if (event.getList() != null) {

                    if (event.getList().size() > 0) {

                        Subscription subscription = event.getDto(0);
                        String rbtStatus = subscription.getStatus();
                        LOG.info("User RBT STATUS @ " + rbtStatus);
                        // The status is saved before the subscription object is handed to
                        // BaselineApp.
                        UserSettingsDataSource.getInstance(splashActivity).updateSettings(new UserSettings("RBT_STATUS", rbtStatus));

                        BaselineApp.getInstance().setSubscription(subscription);

                        UserSettings userSelectedLangObj = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME");
                        String userSelectedLanguage = null;
                        if (userSelectedLangObj != null) {
                            userSelectedLanguage = userSelectedLangObj.getValue();
                        }

                        // Runs only when no content language has been chosen. It loads search
                        // tags, applies the subscription's default language, then refreshes in-app
                        // notification rules from the current app config. prepareContentLanguage
                        // covers the case where a language was already saved.
                        if (userSelectedLanguage == null || userSelectedLanguage.isEmpty()) {
                            if (AppFeatureFlags.isSearchTagFeatureEnabled()) {
                                SearchServiceImpl searchService = new SearchServiceImpl();
                                searchService.loadSupportedTags();
                            }

                            BaselineApp.getInstance().applyDefaultLanguage(subscription);

                            if (AppFeatureFlags.isInAppNotificationFeatureEnabled()) {
                                if (BaselineApp.getInstance().getAppConfig().getNotifications() != null) {
                                    Notifications notifications = BaselineApp.getInstance().getAppConfig().getNotifications();
                                    InAppNotificationManager.checkRefreshBanner(notifications);
                                    InAppNotificationManager.storeDisplayRules(notifications);
                                }
                            }
                        }

                        // ACTIVE, SUSPENDED, ACTIVATION_CALLBACK_PENDING, ACTIVATIONPENDING and
                        // GRACE all count as subscribed here. This group alone uses
                        // subscribeTitle, and all other groups use welcomeTitle.
                        if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString())
                                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING.toString())
                                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())
                                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString())) {

                            LOG.info("UserEvent Successful " + "ACTIVE");

                            messageBody = getStringResourceOf(R.string.welcome_Rbt_Active_message_body);

                            messageBody = MessageFormat.format(messageBody, msisdn);

                            if (new AppFeatureFlags().isActiveUserDialogEnabled()) {
                                showAlertDialog(subscribeTitle, messageBody, positiveButtonText);
                            } else if (new AppFeatureFlags().isActiveUserToastEnabled()) {
                                showRegistrationToast(messageBody);
                            } else if (new AppFeatureFlags().isActiveUserNoneEnabled()) {
                                showRegistrationNone(messageBody);
                            } else {
                                showRegistrationNone(messageBody);
                            }
                        } else if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CHANGE.toString())) {

                            LOG.info("UserEvent Successful SUSPENDED");

                            messageBody = getStringResourceOf(R.string.welcome_Rbt_Suspended_message_body);
                            messageBody = MessageFormat.format(messageBody, msisdn);

                            if (new AppFeatureFlags().isActiveUserDialogEnabled()) {
                                showAlertDialog(welcomeTitle, messageBody, positiveButtonText);
                            } else if (new AppFeatureFlags().isActiveUserToastEnabled()) {
                                showRegistrationToast(messageBody);
                            } else if (new AppFeatureFlags().isActiveUserNoneEnabled()) {
                                showRegistrationNone(messageBody);
                            } else {
                                showRegistrationNone(messageBody);
                            }
                        } else if ((rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CANCELED.toString()) || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.DEACTIVATIONPENDING.toString())
                                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString())) || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.DELAYED_DEACTIVATION.toString())) {
                            LOG.info("UserEvent Successful " + "NON_SUBSCRIBER");

                            messageBody = getStringResourceOf(R.string.welcome_Non_Rbt_Subscriber_message_body);
                            messageBody = MessageFormat.format(messageBody, msisdn);

                            if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                                showAlertDialog(welcomeTitle, messageBody, positiveButtonText);
                            } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                                showRegistrationToast(messageBody);
                            } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                                showRegistrationNone(messageBody);
                            } else {
                                showRegistrationNone(messageBody);
                            }
                        } else {
                            messageBody = getStringResourceOf(R.string.welcome_Non_Rbt_Subscriber_message_body);

                            messageBody = MessageFormat.format(messageBody, msisdn);

                            if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                                showAlertDialog(welcomeTitle, messageBody, positiveButtonText);
                            } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                                showRegistrationToast(messageBody);
                            } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                                showRegistrationNone(messageBody);
                            } else {
                                showRegistrationNone(messageBody);
                            }
                        }
                    } else {
                        LOG.info("AUTO READ OTP -NON RBT");

                        messageBody = getStringResourceOf(R.string.welcome_Non_Rbt_Subscriber_message_body);

                        messageBody = MessageFormat.format(messageBody, msisdn);

                        if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                            showAlertDialog(welcomeTitle, messageBody, positiveButtonText);
                        } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                            showRegistrationToast(messageBody);
                        } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                            showRegistrationNone(messageBody);
                        } else {
                            showRegistrationNone(messageBody);
                        }
                    }
                }

            } else {
                clearUserSettings(splashActivity);
                String errorMessage = getResources().getString(R.string.cant_reach_server);

                String btnTxt = getString(R.string.could_not_load_data);
                showErrorDialog(btnTxt, errorMessage);
            }

        }
    }

    /**
     * On success with a chart, the method groups the items by primary artist and picks the first
     * playable ringback, then opens the profile tune screen flagged as coming from a push. finish
     * is called before startActivity, but both still take effect because finish does not end this
     * method. A null chart does nothing. A failure shows a snackbar with the mapped error text.
     */
    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = event.getDto();

            LOG.error("chart id event");
            if (dto != null) {
                List<RingbackDTO> items = dto.getItems();
                ProfileTuneHelper profileTuneHelper = ProfileTuneHelper.getInstance();
                HashMap<String, List<RingbackDTO>> fianlTrackList = profileTuneHelper.groupByPrimaryArtist(items);

                RingbackDTO ringbackDTO = profileTuneHelper.findFirstPlayableRingback(items);

                Intent intent = new Intent(this, ProfileTuneSingleActivity.class);
                intent.putExtra("trackDetails", ringbackDTO);
                intent.putExtra("allprofiletunes", fianlTrackList);
                intent.putExtra("push_received", true);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        } else {
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);

        }
    }

    /**
     * Storing the event is what cancels every pending delayed landing, since each of them checks
     * failureEvent first. ErrorHandler then shows a dialog chosen by the failure type.
     */
    @Override
    @Subscribe
    public void onEventMainThread(FailureEvent event) {

        failureEvent = event;
        Thread.currentThread().getStackTrace();
        if (splashEnabled) {
            ErrorHandler.getErrorDialogMessageFromErrorCode(this, event.getFailureType());

        }
    }

    /**
     * The central routing step. First the config is persisted and applied, ECN refresh and display
     * rules are set, the subscription config is saved, the unsubscription job is queued, in-app
     * rules are stored and search tags are loaded. Then it routes by whether the splash is
     * skippable. A non-success result shows the error dialog, whose OK exits.
     */
    @Subscribe
    public void onEventMainThread(AppConfigEvent event) {

        LOG.error("AppConfigEvent came");

        if (event.getResult().equals(Constants.Result.SUCCESS)) {

            SharedPrefProvider.getInstance(SplashActivity.this)
                    .writeSharedObjectValue(
                            Constants.APP_CONFIG_SHAREDPREF_KEY,
                            event.getDto().getAppConfigurationDTO()
                    );


            BaselineApp.getInstance()
                    .applyAppConfig(
                            event.getDto().getAppConfigurationDTO()
                    );

            ECNTrackRefreshScheduler.scheduleRefreshIfEnabled();
            ECNTrackRefreshScheduler.writeEocnDisplayRules();

            ProfileTuneHelper.saveSubscriptionConfig(this, event.getDto().getAppConfigurationDTO());

            // The unsubscription screen's suggested tunes load now, from the charts this config
            // names.
            BaselineApp.getInstance().getJobManager().addJobInBackground(new UnsubscribeDataHelper(getApplicationContext()));

            if (AppFeatureFlags.isInAppNotificationFeatureEnabled()) {
                if (event.getDto().getAppConfigurationDTO().getNotifications() != null) {
                    InAppNotificationManager.storeDisplayRules(event.getDto().getAppConfigurationDTO().getNotifications());
                }
            }

            prepareContentLanguage();

            // Only copied into the delayed log line; routing depends on isSuccessful alone.
            boolean finalIsSuccessful = false;

            if (isSplashSkippable(this)) {

                LOG.error("EITHER SKIPPED");

                boolean isUserSubscriber = UserSettingsDataSource.getInstance(splashActivity).isUserSubscribed("IS_USER_SUBSCRIBED");
                LOG.error("EITHER splash " + isUserSubscriber);

                boolean isSuccessful = false;

                // A subscribed user has the status fetched synchronously when
                // DeviceUtils.alwaysTrue returns true. Otherwise, if SIM_DETECT reports a change,
                // the SIM dialog opens and isSuccessful stays false, so the delayed check also
                // shows the error dialog. A user who only skipped registration counts as
                // successful.
                if (isUserSubscriber) {
                    if (DeviceUtils.alwaysTrue(splashActivity)) {
                        isSuccessful = fetchSubscriptionStatus();
                        finalIsSuccessful = isSuccessful;
                    } else if (DeviceUtils.performCheck(Constants.CHECK_TYPE.SIM_DETECT)) {
                        showSimChangedDialog(
                                getResources().getString(R.string.dialog_user_sim_changed_title),
                                getResources().getString(R.string.dialog_user_sim_changed_message),
                                getResources().getString(R.string.dialog_user_sim_changed_ok),
                                getResources().getString(R.string.dialog_user_sim_changed_cancle)
                        );
                    }
                } else {
                    isSuccessful = true;
                    finalIsSuccessful = isSuccessful;
                }


                // Copied into finals because the anonymous Runnable can capture only final locals.
                final boolean isSuccessful2 = isSuccessful;
                final boolean finalIsSuccessful1 = finalIsSuccessful;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (failureEvent == null) {
                            LOG.error("finalIsSuccessful : " + finalIsSuccessful1);

                            boolean isSuccessful3 = isSuccessful2;
                            if (isSuccessful3) {
                                // With a push bundle and a stored MSISDN, the push landing
                                // follows. Without an MSISDN, the default play rules request goes
                                // out and PUSH_NOTIFY_PLAYEVENT is raised, so the play-rule
                                // handler finishes the landing.
                                if (pushBundle != null) {

                                    String msisdn = UserSettingsDataSource.getInstance(splashActivity).getUserSettings("MSISDN").getValue();

                                    if (msisdn != null && !msisdn.isEmpty()) {
                                        scheduleLanding(Constants.LANDING_PAGE.PUSH);
                                    } else {
                                        GetDefaultPlayRulesListRequest.newRequest()
                                                .build(SplashActivity.this).execute();
                                        Constants.PUSH_NOTIFY_PLAYEVENT = true;
                                    }

                                } else if (isRegistrationOnStart()) {
                                    scheduleLanding(Constants.LANDING_PAGE.HOME);
                                } else {

                                    // The priority is an incoming-call payload, then a
                                    // digital-star payload, then home for users who saw the tour,
                                    // and finally the tour. Each branch sets PUSH_BOOLEAN to
                                    // false.
                                    if (eocnPayload != null && fromEocn) {
                                        scheduleLanding(Constants.LANDING_PAGE.EOCN);
                                        Configuration.getInstance().PUSH_BOOLEAN = false;
                                    } else if (digitalStarPayload != null && fromDigitalStar) {
                                        scheduleLanding(Constants.LANDING_PAGE.DIGITAL_STAR_COPY);
                                        Configuration.getInstance().PUSH_BOOLEAN = false;
                                    } else if (hasVisitedTour(SplashActivity.this)) {
                                        scheduleLanding(Constants.LANDING_PAGE.HOME);
                                        Configuration.getInstance().PUSH_BOOLEAN = false;
                                    } else {
                                        scheduleLanding(Constants.LANDING_PAGE.TOUR);
                                        Configuration.getInstance().PUSH_BOOLEAN = false;
                                    }

                                }
                            } else {
                                showErrorDialog(
                                        getString(R.string.could_not_load_data),
                                        getString(R.string.cant_reach_server)
                                );
                            }

                        }
                    }
                }, delayMillis);

            } else {
                LOG.info("NEITHER SKIPPED NOR SUBSCRIBED");

                // Not skippable, meaning the user is neither registered nor skipped. The push path
                // here also requires PUSH_BOOLEAN. Otherwise, operator users either go home or
                // start token authentication, and other users are routed after the failure check.
                isOperatorUser = BaselineApp.getInstance().checkSimAndNetwork(this);
                if (pushBundle != null && Configuration.getInstance().PUSH_BOOLEAN) {

                    String msisdn = UserSettingsDataSource.getInstance(splashActivity).getUserSettings("MSISDN").getValue();

                    if (msisdn != null && !msisdn.isEmpty()) {
                        scheduleLanding(Constants.LANDING_PAGE.PUSH);
                    } else {
                        GetDefaultPlayRulesListRequest.newRequest()
                                .build(SplashActivity.this).execute();
                        Constants.PUSH_NOTIFY_PLAYEVENT = true;
                    }

                } else {


                    if (isOperatorUser) {

                        LOG.info("MSISDN @ " + msisdn + " isOperatorUser  @ " + isOperatorUser);

                        // Concatenating the boolean stores the text "true" or "false".
                        UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("IS_TIM", "" + isOperatorUser));
                        if (isRegistrationOnStart()) {
                            scheduleLanding(Constants.LANDING_PAGE.HOME);
                        } else {
                            // Success continues in the token handler, and failure falls back to
                            // registration. The msisdn field is sent as it currently stands.
                            AuthenticationTokenRequest.newRequest()
                                    .msisdn(msisdn)
                                    .storeId("" + Configuration.getStorefrontID())
                                    .build(getApplicationContext())
                                    .execute();


                        }
                        Configuration.getInstance().PUSH_BOOLEAN = false;

                    } else {

                        Configuration.getInstance().PUSH_BOOLEAN = false;

                        // Deferred so that a FailureEvent arriving within the delay prevents both
                        // landings. ALREADY_EXPLORED, compared case-insensitively with "True",
                        // sends the user home. Otherwise IS_TIM is stored as false and
                        // RegistrationActivity.isExistingUser is raised before registration.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (failureEvent == null) {
                                    if (UserSettingsDataSource.getInstance(SplashActivity.this).getUserSettings("ALREADY_EXPLORED").getValue().equalsIgnoreCase("True")) {
                                        scheduleLanding(Constants.LANDING_PAGE.HOME);
                                    } else {
                                        LOG.info("MSISDN  @ " + msisdn + " isOperatorUser  @ " + isOperatorUser);
                                        UserSettingsDataSource.getInstance(SplashActivity.this).updateSettings(new UserSettings("IS_TIM", "" + isOperatorUser));
                                        RegistrationActivity.isExistingUser = true;
                                        scheduleLanding(Constants.LANDING_PAGE.REGISTRATION);
                                    }

                                }
                            }
                        }, delayMillis);

                    }

                }

            }

        } else

        {
            showErrorDialog(
                    getString(R.string.could_not_load_data),
                    getString(R.string.cant_reach_server)
            );
        }

    }


    /**
     * Loads search tags only when a content language is already saved. An empty or missing value
     * skips it, and the subscription handler loads them after applying the default language.
     */
    private void prepareContentLanguage() {
        String appContentLanguageShortName = UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME")
                .getValue();
        if (appContentLanguageShortName != null && !appContentLanguageShortName.isEmpty()) {
            SearchServiceImpl searchService = new SearchServiceImpl();
            searchService.loadSupportedTags();
        }
    }

    /**
     * On success it stores the token in BaselineApp and settings and marks the user subscribed,
     * which is the value isSplashSkippable reads on the next launch. It then asks the user info
     * check. Passing sends the asynchronous subscription request that returns as
     * ListOfUserSubscriptionEvent, and failing clears settings and shows the exiting error dialog.
     * A non-success result falls back to registration.
     */
    @Subscribe
    public void onEventMainThread(AuthenticationTokenEvent event) {
        LOG.info("AuthenticationTokenEvent came");

        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            LOG.info("AuthenticationTokenEvent Successful");

            AuthenticationToken dto = event.getDto();

            String token = dto.getToken();

            BaselineApp.setAuthToken(dto);

            UserSettingsDataSource.getInstance(splashActivity).updateSettings(new UserSettings("token", token));
            UserSettingsDataSource.getInstance(splashActivity).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));

            if (UserSettingsDataSource.getInstance(this).getUserInfoRequestSplash(token, this))

            {
                // The MSISDN is read again after the user info check, so the subscription request
                // uses the stored value, not the field's earlier one.
                msisdn = UserSettingsDataSource.getInstance(splashActivity).getUserSettings("MSISDN").getValue();

                GetUserSubscriptionsRequest.newRequest()
                        .msisdn(msisdn)
                        .storeId(Configuration.getStorefrontID())
                        .build(getApplicationContext())
                        .execute();
            } else

            {
                clearUserSettings(splashActivity);
                showErrorDialog(
                        getString(R.string.could_not_load_data), getResources().
                                getString(R.string.cant_reach_server)
                );
            }

        } else

        {
            scheduleRegistrationFallback();
        }
    }

    /**
     * Continues the chain from startNetworkTask. On success it stores the store details and sends
     * the app config request. On failure it still stores whatever dto the event carries, but sends
     * no config request, so only the registration fallback follows.
     */
    @Subscribe
    public void onEventMainThread(DynamicStoreIdEvent event) {


        LOG.error("DynamicStoreIdEvent came");
        if (event.getResult().equals(Constants.Result.SUCCESS)) {

            DynamicStoreDTO dto = event.getDto();

            String circleName = dto.getCirleName();
            String msisdnLength = dto.getMSISDN_LENGTH();
            String storeId = dto.getStoreId();

            LOG.error("DynamicStoreId circleName : " + circleName);
            LOG.error("DynamicStoreId msisdnLength : " + msisdnLength);
            LOG.error("DynamicStoreId storeId : " + storeId);

            BaselineApp.getInstance().setDynamicStore(dto);

            AppConfigRequest.newRequest()
                    .build(getApplicationContext())
                    .execute();

        } else

        {
            DynamicStoreDTO dto = event.getDto();

            BaselineApp.getInstance().setDynamicStore(dto);

            scheduleRegistrationFallback();
        }
    }

    /**
     * Acts only after the delay, only if no failure arrived, and only while PUSH_NOTIFY_PLAYEVENT
     * is raised. Only this activity's own push play-rule request raises that flag, and onResume
     * clears it. On success each rule's asset joins the user tone list before the rules are
     * applied. A failure marks auto-detect ready and shows a snackbar. Both outcomes end in the
     * push landing.
     */
    @Subscribe
    public void onEventMainThread(final PlayRuleListEvent event) {

        final BaselineApp baselineApp = (BaselineApp) DeviceUtils.appContext;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failureEvent == null && Constants.PUSH_NOTIFY_PLAYEVENT) {

                    if (event.getResult() == Constants.Result.SUCCESS) {

                        PlayRuleList playRuleList = event.getDto();

                        for (PlayRule eachRule : playRuleList.getPlayrules()) {
                            baselineApp.getUserRbtToneList().addSong(eachRule.getAsset());
                        }

                        ((BaselineApp) DeviceUtils.appContext).applyPlayRules(playRuleList);

                        scheduleLanding(Constants.LANDING_PAGE.PUSH);

                    } else {
                        BaselineApp.isAutoDetectReady = true;
                        String errorMessage = ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType());
                        UiUtils.showSnackbarFromContext(SplashActivity.this, errorMessage, true);

                        scheduleLanding(Constants.LANDING_PAGE.PUSH);

                    }
                }
            }
        }, delayMillis);
    }

    /**
     * Clearing resumed makes the subscription-list handler ignore events until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (loadingAnimation != null)
            loadingAnimation.stop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DeviceUtils.getNetworkConnectionType();
    }

    /**
     * Resetting PUSH_NOTIFY_PLAYEVENT here means a play-rule result is acted on only if its
     * request was sent after this resume. The first resume takes the drawable from LoadingView and
     * sets it to loop, and later resumes restart the same instance.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Constants.PUSH_NOTIFY_PLAYEVENT = false;
        resumed = true;

        if (loadingAnimation == null) {
            LOG.error("on Resume called : " + resumed);
            LOG.error("push aap killed called");
            loadingAnimation = (AnimationDrawable) LoadingView.getDrawable();
            loadingAnimation.setOneShot(false);
            loadingAnimation.start();
        } else {
            LOG.error("already on Resume called : " + resumed);
            if (loadingAnimation != null)
                loadingAnimation.start();
        }


    }

    /**
     * After the BaselineApp base handling, it waits 1000 ms, then goes to the tour through
     * scheduleLanding or straight to home, according to the Show_GuidingTour flag.
     */
    @Override
    public void showRegistrationNone(String message) {
        super.showRegistrationNone(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, HashMap<String, String>> appFeature = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

                if (appFeature.get(AppConfigConstants.Modules.MainApp.toString())
                        .get(AppConfigConstants.MainApp.Show_GuidingTour
                                .toString()).contentEquals("true")) {
                    scheduleLanding(Constants.LANDING_PAGE.TOUR);
                } else {
                    showHomeScreenWithNotification(SplashActivity.this, true, launchIntent);
                }
            }
        }, 1000);

    }
}
