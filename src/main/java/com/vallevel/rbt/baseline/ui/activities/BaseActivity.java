/*
 * Base activity that the app's screens extend, tying shared startup, lifecycle and permission
 * handling to each screen. onCreate cancels the last stored notification, records this instance as
 * the app context and registers it on the event bus. If the splash screen has not run in this
 * process, it restarts the app into MPermissionsInformationActivity instead. The runtime
 * permission flow goes from isPermitted to requestMissingPermissions to
 * onRequestPermissionsResult, and ends in one PermissionCallback method. Static fields (isVisible,
 * mContex, sStartedActivityCount) are shared by every subclass instance; the started-activity
 * count decides when the app-level timer starts and stops.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureController;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureListeners;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureResolver;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PushNotificationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.contactlinking.ContactLinkingUtils;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationDialogActivity;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;
import com.vallevel.rbt.baseline.pushnotification.RegistrationIntentService;
import com.vallevel.rbt.baseline.pushnotification.receivers.ReceiverToggler;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.support.PermissionCallback;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements DialogInterface.OnClickListener so showAlertDialog can pass this activity as its
 * positive-button listener.
 */
public class BaseActivity extends AppCompatActivity implements DialogInterface.OnClickListener {


    public static final int REQUEST_SPEECH_RECOGNIZER = 100;
    protected static final int REQUEST_CODE_NONE = 0;
    protected static final int REQUEST_CODE_TOPUP = 1;
    protected static final int REQUEST_CODE_SUBSCRIPTION_OPTIONS = 2;
    protected static final int REQUEST_CODE_SUBSCRIPTION_DETAILS = 3;
    public static final int REQUEST_CODE_ENABLE_GOOGLE_PLAY_SERVICES = 4;
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Static and shared by all subclasses: set true in onCreate and onResume and false in onPause,
     * so it tracks the latest lifecycle event of any BaseActivity, not of one instance.
     */
    public static boolean isVisible = false;
    public static boolean isKilled = false;
    private final WeakReference<BaseActivity> mCanonicalWeakReference = new WeakReference<BaseActivity>(this);
    private AlertDialog dialog;
    public boolean showSearch = true;
    /**
     * Permission list from the latest isPermitted call, which requestMissingPermissions then
     * checks.
     */
    private List<String> mCurrentPermissions;
    /**
     * Static; overwritten in each onCreate from the intent extra, defaulting to false when the
     * extra is absent.
     */
    public static boolean isFromECNActivity = false;
    /**
     * Opened in requestMissingPermissions from the private "perms" file.
     * onRequestPermissionsResult writes through it, which works because the request it answers is
     * always issued from requestMissingPermissions after prefs is set.
     */
    SharedPreferences prefs = null;
    public PermissionCallback mPermissionInterface;
    /**
     * Activity passed to isPermitted; showAlertPermissionNotGranted builds its dialog on it.
     */
    Activity mActivity;
    /**
     * Static; holds the most recently created BaseActivity and is set first thing in onCreate.
     * handleCallFeatureServiceOnStartOfApp builds its FeatureController with it.
     */
    private static Context mContex;
    /**
     * Assigned only in the onCreate branch taken once the splash has launched, so
     * getBaslineApplication returns null on other paths.
     */
    protected BaselineApp mApplication;
    private static final DebugLogger sLogger = DebugLogger.forClass(BaseActivity.class);
    private boolean voiceSearchTriggered;
    /**
     * Count of started BaseActivity instances in the process: onStart adds one, and onStop
     * subtracts one and clamps at zero.
     */
    private static int sStartedActivityCount = 0;

    public BaselineApp getBaslineApplication() {
        return mApplication;
    }

    /**
     * Builds a callback that logs on grant, shows the "permission denied" dialog on denial and
     * does nothing when blocked. It then checks the app's permission list from Constants against
     * this activity.
     */
    public void initCheckAppPermissions(){
        sLogger.error("Check App Permissions started");
        mPermissionInterface = new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                sLogger.error("Checked App Permissions true");
            }

            @Override
            public void onPermissionsDenied() {
                showAlertPermissionNotGranted();

            }

            @Override
            public void onPermissionsBlocked() {
            }
        };

        isPermitted(BaseActivity.this, Constants.getAppPermission(), mPermissionInterface, true, "");
        sLogger.error("Check App Permissions finished");
    }

    /**
     * Stores the activity, callback and list in fields for the later request and result steps.
     * Below API 23 permissions are granted at install time, so the callback reports success at
     * once.
     */
    public void isPermitted(Activity activity, List<String> permissions, PermissionCallback permissionCallback, boolean isDialogNeeded, String purpose) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionCallback;
        this.mCurrentPermissions = permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            mPermissionInterface.onPermissionsGranted();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> currentPermissions = mCurrentPermissions;
        final List<String> missingPermissions = new ArrayList<>();
        prefs = getSharedPreferences("perms",MODE_PRIVATE);

        for (String permission : currentPermissions) {
            int permissionCheck = checkSelfPermission(permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            missingPermissions.add(permission);
            boolean showRationale = shouldShowRequestPermissionRationale(permission);

            // Ok it's not the very first run = the user denied the permission
            if(prefs.getBoolean("firstrun", true) == false && !showRationale){
                mPermissionInterface.onPermissionsBlocked();
                return;
            }
        }


        // With nothing missing the callback fires synchronously. Otherwise the system prompt opens
        // and its answer comes back through onRequestPermissionsResult with REQUEST_CODE.
        if (missingPermissions.size() == 0) {
            mPermissionInterface.onPermissionsGranted();
        }else {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                // If it's the first run, we display a dialog to the user.
                // After that we can detect "forever denied" permission by calling shouldShowRequestPermissionRationale
                prefs.edit().putBoolean("firstrun", false).commit();
                boolean isAllGranted = isAllPermissionsGranted(permissions, grantResults);
                if (isAllGranted) {
                    mPermissionInterface.onPermissionsGranted();
                } else {
                    mPermissionInterface.onPermissionsDenied();
                }
                return;
            }
        }
    }

    /**
     * Only grantResults is read; a single PERMISSION_DENIED ends the loop. An empty array, such as
     * from an interrupted request, leaves the result true.
     */
    private boolean isAllPermissionsGranted(String[] permissions, int[] grantResults) {
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the static handleCallFeatureServiceOnStartOfApp can use this
        // instance.
        mContex = this;
        setupStatusbarColor();

        // Cancels the notification whose id was stored under NOTIFICATION_ID, then resets the
        // stored id to 0. With nothing stored, id 0 is cancelled.
        int notificationIdentifier = SharedPrefProvider.getInstance(this).
                getSharedInt("NOTIFICATION_ID", 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationIdentifier);
        SharedPrefProvider.getInstance(this).writeSharedIntValue("NOTIFICATION_ID", 0);

        BaselineApp.getInstance().setContext(this);
        sLogger.error("BaseActivity oncreate");
        sLogger.error("Splash initialized : " + SplashActivity.launched);
        isVisible = true;

        // Every instance registers here. onStop, onRestart and onDestroy then keep registration
        // paired per class.
        BaseActivity.this.registerEventBus();

        if (getIntent() != null)
            isFromECNActivity = getIntent().getBooleanExtra(ECNWidgetActivity.EXTRA_IS_ECN_ACTIVITY, false);

        // With && binding tighter than ||, this reads: (not SplashActivity and
        // SplashActivity.launched) or is SplashActivity. So the normal path runs for the splash
        // itself, or for any other screen once the splash has launched. Classes are compared by
        // simple name, ignoring case.
        if(!this.getClass().getSimpleName().equalsIgnoreCase(SplashActivity.class.getSimpleName()) &&
                SplashActivity.launched || this.getClass().getSimpleName().equalsIgnoreCase(SplashActivity.class.getSimpleName())){
            mApplication = (BaselineApp) getApplication();
            String msisdn = UserSettingsDataSource.getInstance(
                    this).getUserSettings(
                    "MSISDN").getValue();
            String currentAutoPlayStatus = UserSettingsDataSource.getInstance(
                    this).getUserSettings(
                    "AUTOPLAY_NOTIFICATIONS").getValue();

            boolean isNotificationEocnEnabled = new AppFeatureFlags().isNotificationEocnFeatureEnabled();
            boolean isDigitalStarToCopyEnabled = new AppFeatureFlags().isDigitalStarToCopyEnabled();

            boolean isAutoPlayEnable = new AppFeatureFlags().isAutoPlayEnabled();


            // AUTOPLAY_NOTIFICATIONS is set to TRUE only when no value has ever been stored (empty
            // string) and the feature flag is on. A stored FALSE is left alone.
            if (currentAutoPlayStatus.equalsIgnoreCase("")) {
                if (isAutoPlayEnable) {
                    UserSettings userSettings = new UserSettings("AUTOPLAY_NOTIFICATIONS", "TRUE");
                    UserSettingsDataSource.getInstance(this).updateSettings(userSettings);

                }
            }

        }
       else if(!ECNWidgetActivity.isFromECNActivity && !this.getClass().getSimpleName().
                equalsIgnoreCase(MPermissionsInformationActivity.class.getSimpleName())){
            sLogger.error("BaseActivity not initialized");
            sLogger.error("Splash Activity not initialized");
            // isSupportedDevice is set true before restarting, so this branch runs at most once
            // per process until something clears the flag.
            if(!BaselineApp.isSupportedDevice) {
                sLogger.logDebug("BaseActivity not restared - so restart");
                BaselineApp.isSupportedDevice = true;
                Toast.makeText(getApplicationContext(), getString(R.string.exit_app_message),
                        Toast.LENGTH_LONG).show();
                String appConfigSharedPref = SharedPrefProvider.getInstance(DeviceUtils.appContext).getSharedString(Constants.APP_CONFIG_SHAREDPREF_KEY, "");
                String rbtSharedPref = SharedPrefProvider.getInstance(DeviceUtils.appContext).getSharedString(Constants.USERRBTLIST_SHAREDPREF_KEY, "");
                AppConfigDTO appConfigDTO = new Gson().fromJson(appConfigSharedPref, AppConfigDTO.class);
                UserRBTToneListDTO userRbtToneListDTO = new Gson().fromJson(rbtSharedPref, UserRBTToneListDTO.class);
                // The 3 * 1000 ms delay lets the exit toast show first. The task runs on the
                // Timer's background thread, finishes this activity and starts
                // MPermissionsInformationActivity. NEW_TASK | CLEAR_TASK drops the existing back
                // stack, so the app starts over from that screen.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                        Intent intent = new Intent(BaseActivity.this, MPermissionsInformationActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                };
                timer.schedule(timerTask, 3 * 1000);
            }

        }
    }


    /**
     * The anonymous callback's fields are set when it is constructed: the app context, the stored
     * MSISDN, and a FeatureController built from the static mContex. A BaseActivity must therefore
     * have been created first. Each enable callback treats an empty setting (never chosen) or TRUE
     * as on, and acts only when an MSISDN is stored.
     */
    public static void handleCallFeatureServiceOnStartOfApp()
    {
        new FeatureResolver(new FeatureListeners.Callback2() {
            Context context = BaselineApp.getInstance().getContext();
            String msisdn = UserSettingsDataSource.getInstance(
                    context).getUserSettings(
                    "MSISDN").getValue();
            FeatureController controller = new FeatureController(mContex);
            @Override
            public void onEocnAndDigitalEnabled() {
                // The combined case reads its own key, EOCN_DIGITAL_STAR_NOTIFICATIONS, not the
                // two single-feature keys.
                String currentDigitalStatus = UserSettingsDataSource.getInstance(
                        context).getUserSettings(
                        "EOCN_DIGITAL_STAR_NOTIFICATIONS").getValue();
                if (currentDigitalStatus.equalsIgnoreCase("")||
                        currentDigitalStatus.equalsIgnoreCase("TRUE")) {
                    if(!msisdn.equals(""))
                    controller.enableEocnDigitalStar();
                }
            }

            @Override
            public void onEocnEnabled() {
                String currentEocnStatus = UserSettingsDataSource.getInstance(
                        context).getUserSettings(
                        "EOCN_NOTIFICATIONS").getValue();
                if (currentEocnStatus.equalsIgnoreCase("")||
                        currentEocnStatus.equalsIgnoreCase("TRUE")) {
                    if(!msisdn.equals(""))
                    controller.enableEocnOnly();
                }
            }

            @Override
            public void onDigitalEnabled() {
                String currentDigitalStatus = UserSettingsDataSource.getInstance(
                        context).getUserSettings(
                        "DIGITAL_STAR_NOTIFICATIONS").getValue();
                if (currentDigitalStatus.equalsIgnoreCase("")||
                        currentDigitalStatus.equalsIgnoreCase("TRUE")){
                    if(!msisdn.equals(""))
                    controller.enableDigitalStarOnly();
                }

            }

            @Override
            public void onAllDisabled() {
                // Stops the service whatever the stored per-feature settings are.
                controller.stopService();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sStartedActivityCount++;
        BaselineApp.getInstance().stopTimer();
    }

    private void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    private void unRegisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if(this instanceof SplashActivity || this instanceof SingleContentActivity
                || this instanceof HomeActivity || this instanceof ConscentWebViewActivity)
        {
            sLogger.error("SplashActivity Already registered");
        }else
        {
            sLogger.error("registered");
            this.registerEventBus();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if(this instanceof SplashActivity || this instanceof SingleContentActivity
                || this instanceof HomeActivity || this instanceof ConscentWebViewActivity)
        {
            sLogger.error("Event SplashActivity not Unregistered");
        }else
        {
            sLogger.error("Event Bus Unregistered");
            this.unRegisterEventBus();
        }

        sStartedActivityCount--;
        // Reaching zero means no BaseActivity is started, so the app timer starts. Resetting to 0
        // keeps the count from drifting negative.
        if (sStartedActivityCount <= 0) {
            sStartedActivityCount = 0;
            BaselineApp.getInstance().startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this instanceof SplashActivity || this instanceof SingleContentActivity
                || this instanceof HomeActivity || this instanceof ConscentWebViewActivity)
        {
            this.unRegisterEventBus();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // set visibility status
        isVisible = true;
        // Runs again on resume so the app-level context points at the screen now in front.
        BaselineApp.getInstance().setContext(this);

        sLogger.error("from notification " + getIntent().getIntExtra("NOTIFICATION_ID", 0));
        // Copies the NOTIFICATION_ID extra of the launching intent, 0 when absent, into the
        // app-wide notificationCount.
        BaselineApp.notificationCount = getIntent().getIntExtra("NOTIFICATION_ID", 0);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // set visibility status
        isVisible = false;
        BaselineApp.getInstance().setContext(this);

    }

    /**
     * The recognizer's result returns through onActivityResult with REQUEST_SPEECH_RECOGNIZER. The
     * flag is set after launching so callers can tell the result came from voice search. On
     * devices without recognition, only a debug toast appears.
     */
    public void startVoiceSearch() {
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            startActivityForResult(speechRecognizerIntent, REQUEST_SPEECH_RECOGNIZER);
            setVoiceSearchTriggered(true);
        } else {
            UiUtils.showDebugToastResId(this, R.string.voice_recognition_unsupported);
        }
    }

    /**
     * Opens this app's own details page in system settings. If no activity handles that, it falls
     * back to the general list of applications.
     */
    protected void gotoAppSettings() {
        try {
            String packageName = getApplicationContext().getPackageName();
            Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + packageName));
            startActivity(appSettingsIntent);
        } catch (ActivityNotFoundException e) {
            Intent appSettingsIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(appSettingsIntent);
        }
    }

    /**
     * Non-cancelable, so the user must pick a button. Both buttons finish this activity; "go to
     * settings" first opens the app details page so the permission can be granted there.
     */
    public void showAlertPermissionNotGranted() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("Permission denied.")
                .setMessage(R.string.permission_text)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoAppSettings();
                        finish();
                    }
                }).setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.create();
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Returns null, and prints the stack trace, when the id is not a string resource.
     */
    public String getStringResourceOf(int resID) {
        String resString = null;
        try {
            resString = getResources().getString(resID);
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }

        return resString;
    }


    /**
     * Anchor with a custom TermsAndConditions scheme. The leading space lets it be appended
     * straight after other text.
     */
    public String getTermsHyperLink() {
        return " <a href=\"TermsAndConditions://TermsAndConditions\">Terms & Conditions</a>";
    }


    /**
     * Non-cancelable, so touches outside are ignored. The key listener consumes every key by
     * returning true, with Back dismissing the dialog, so Back still closes it.
     */
    public void showAlertDialog(String title, String message, String positiveBtnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnText, this);

        builder.setCancelable(false);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        // The title view is looked up by the framework's alertTitle id at runtime; when it is not
        // found, the title keeps its default colour.
        AlertDialog dialog = builder.show();
        TextView tvAlertTittle = (TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("android:id/alertTitle", null, null));
        if (tvAlertTittle != null) {
            tvAlertTittle.setTextColor(getResources().getColor(R.color.dialog_tittle));
        }
    }


    @Subscribe
    public void onEventMainThread(PushNotificationEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {

            if (event.getDto().isEnabled()) {
                UserSettings userSettings = new UserSettings("ALL_NOTIFICATIONS", "TRUE");
                UserSettingsDataSource.getInstance(this).updateSettings(userSettings);

                userSettings = new UserSettings("PUSH_USER_ID", event.getDto().getUser_id());
                UserSettingsDataSource.getInstance(this).updateSettings(userSettings);

            } else {
                UserSettings userSettings = new UserSettings("ALL_NOTIFICATIONS", "FALSE");
                UserSettingsDataSource.getInstance(this).updateSettings(userSettings);

                userSettings = new UserSettings("PUSH_USER_ID", "");
                UserSettingsDataSource.getInstance(this).updateSettings(userSettings);

            }
            UserSettings userSettings = UserSettingsDataSource.getInstance(this).getUserSettings(
                    "ALL_NOTIFICATIONS");
            sLogger.error("check notification " + event.getDto().getUser_id() + " " + userSettings.getValue());
        } else {
            sLogger.error("push registration notification API is not working");
        }

    }

    public void showRegistrationNone(String IsNeedToSubscribe) {
    }


    /**
     * Shows the given text as a long toast.
     */
    public void showRegistrationToast(String IsNeedToSubscribe) {
        Toast toast = Toast.makeText(this, IsNeedToSubscribe, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * First-time registration runs only when ALL_NOTIFICATIONS was never stored, the argument is
     * non-empty, push is enabled in Configuration and Play Services are usable. Otherwise only
     * HomeActivity restarts the service, with HIT_AGAIN_EXTRA set. isNotificationEnabled is always
     * true here.
     */
    public void startRegistrationService(String IsNeedToSubscribe) {


        boolean isNotificationEnabled = true;


        String allNotificationSettingsValue = UserSettingsDataSource.getInstance(this).getUserSettings("ALL_NOTIFICATIONS").getValue();
        if (allNotificationSettingsValue.equals("") && !IsNeedToSubscribe.equals("") && Configuration.getInstance().ENABLE_PUSH) {
            try {
                if (checkPlayServices()) {
                    // Start IntentService to register this application with GCM.
                    Intent intent = new Intent(this, RegistrationIntentService.class);
                    intent.putExtra(RegistrationIntentService.ENABLE_EXTRA, isNotificationEnabled);
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (this instanceof HomeActivity) {

                sLogger.error("instance of home activity");
                Intent intent = new Intent(this, RegistrationIntentService.class);
                intent.putExtra(RegistrationIntentService.ENABLE_EXTRA, isNotificationEnabled);
                intent.putExtra(RegistrationIntentService.HIT_AGAIN_EXTRA, true);

                startService(intent);

            }
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Returns false for every non-success code, so registration is skipped this time.
        // Recoverable errors also show the Play Services resolution dialog with request code 9000.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable
                (this);
        boolean isOkay = true;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                sLogger.error("<MainApplication : checkPlayServices> " +
                        "This device is not supported GCM. ");

            }
            isOkay = false;
        }
        return isOkay;
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    /**
     * The view supplies the window token; flag 0 hides the keyboard however it was shown.
     */
    public void hideSoftKeyBoard(Context context,View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called from onCreate after super.onCreate. The instanceof checks run in order and the first
     * match sets the colour. Permissions, splash and KnowYourRBT screens get SPLASH, and unlisted
     * screens get DEFAULT.
     */
    private void setupStatusbarColor()
    {
        if(!(this instanceof MPermissionsInformationActivity)&& !(this instanceof SplashActivity) && !(this instanceof KnowYourRBTActivity))
        {
            if(this instanceof RegistrationActivity)
            {
                DeviceUtils.setStatusBarColor(this,Constants.ActivityType.REGISTRATION);
            }else if(this instanceof GuidingTourActivity)
            {
                DeviceUtils.setStatusBarColor(this,Constants.ActivityType.TUTORIAL);
            }
            else if(this instanceof ContentPagerActivity || this instanceof SingleContentFragmentContainerActivity
                    || this instanceof NameTuneSingleActivity || this instanceof ChartDetailActivity || this instanceof IndexTableActivity){
                DeviceUtils.setStatusBarColor(this,Constants.ActivityType.PREBUY);

            }

            else if(this instanceof ECNWidgetActivity || this instanceof InAppNotificationDialogActivity)
            {
                DeviceUtils.setStatusBarColor(this,Constants.ActivityType.WIDGET);

            }

            else
            {
                DeviceUtils.setStatusBarColor(this,Constants.ActivityType.DEFAULT);
            }
        }

        else
        {
            DeviceUtils.setStatusBarColor(this,Constants.ActivityType.SPLASH);
        }
    }

    /**
     * Clears every stored user setting through UserSettingsDataSource.
     */
    public void clearUserSettings(Context context)
    {
        UserSettingsDataSource.clearAllUserSetting(context);
    }


    /**
     * Only TRUE or FALSE, ignoring case, change anything; any other value, including empty, leaves
     * the receiver as it is. The receiver is toggled only when its current state differs.
     */
    private void CheckProfileTunesActive() {
        // Enable or disable the silent profile receiver to match the saved setting
        ReceiverToggler receiverToggler = ReceiverToggler.getInstance(this,
                SilentProfileReceiver.class);
        String profileServiceSettingsValue = UserSettingsDataSource.getInstance(this).getUserSettings("SILENT_PROFILE_NOTIFICATIONS").getValue();
        if (profileServiceSettingsValue.equalsIgnoreCase("TRUE")) {
            if (!receiverToggler.isEnabled()) {
                receiverToggler.enable();
            }
        } else if (profileServiceSettingsValue.equalsIgnoreCase("FALSE")) {
            if (receiverToggler.isEnabled()) {
                receiverToggler.disable();
            }

        }
    }

    /**
     * Uses the app context held by DeviceUtils, not this activity, so it does not depend on this
     * screen's lifecycle.
     */
    public boolean isUserRegistered() {

        return UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                checkIfSubscribed(DeviceUtils.appContext);
    }


    /**
     * Adds the contact-linking account only when the stored launch count is exactly 2. The count
     * is read as a long under app_launch_count, defaulting to 0, so every other count does
     * nothing.
     */
    public void CreateAccountAndAddLinkInContacts() {

        long launchCount = SharedPrefProvider.getInstance(this).getSharedLong("app_launch_count", 0l);
        Log.d("BaselineActivity", "launch count = " + launchCount);
        if (launchCount == 2l) {
            addNewAccount(ContactLinkingUtils.getPackageName(this), "Full access");
        }

    }

    /**
     * AccountManager works asynchronously. Passing this activity lets the authenticator show its
     * own screens, and with a null handler the callback runs on the main thread. getResult throws
     * if the request was cancelled or failed; the exception is printed and otherwise ignored.
     */
    public void addNewAccount(String type, String name)
    {
        final AccountManager mgr = AccountManager.get(this);
        AccountManagerCallback<Bundle> callback = new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future)
            {
                Bundle bnd = null;
                try {
                    bnd = future.getResult();
                    Log.i("ContactLinkUtil", "Account was created");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        mgr.addAccount(type, name, null, null, this, callback, null);

    }

    /**
     * The MANUAL and EXPEDITED extras ask for an immediate sync regardless of the user's auto-sync
     * setting. The account type is the package name, as passed to addNewAccount. The account is
     * marked syncable for the contacts authority before the request.
     */
    public void requestContactSync()
    {
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

      final Account account = new Account(ContactLinkingUtils.getAppName(this),
               ContactLinkingUtils.getPackageName(this));
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, b);


    }
    /**
     * Set true by startVoiceSearch once the recognizer has been launched.
     */
    public boolean isVoiceSearchTriggered() {
        return voiceSearchTriggered;
    }

    public void setVoiceSearchTriggered(boolean voiceSearchTriggered) {
        this.voiceSearchTriggered = voiceSearchTriggered;
    }
}
