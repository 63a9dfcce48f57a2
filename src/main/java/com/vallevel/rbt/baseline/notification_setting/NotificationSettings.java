/*
 * A settings screen with switches for all push notifications, autoplay, EOCN, digital star, their
 * combination, user defined shuffle and the pre-RBT prompt. onCreate binds the views and decides
 * from feature flags and the held subscription which rows are visible. initViews then loads stored
 * values into the switches, and the Callback2 methods reveal the EOCN and digital star rows.
 * Touches on most switches are consumed in onTouch, which sets the switch itself and persists the
 * change locally or through a request. The shuffle switch reacts through udsToggleListener
 * instead, and programmatic changes to it detach that listener so only user changes are acted on.
 */
package com.vallevel.rbt.baseline.notification_setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureController;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureListeners;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureResolver;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PushNotificationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PreRBTRequest;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.ToolbarActivity;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;
import com.vallevel.rbt.baseline.userdefinedshuffle.request.UserDefinedShuffleRequest;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.List;

public class NotificationSettings extends ToolbarActivity implements View.OnTouchListener, FeatureListeners.Callback2 {

    private static final DebugLogger logger = DebugLogger.forClass(NotificationSettings.class);

    /**
     * Anchor for the snackbars that onTouch shows to users with no stored MSISDN. It is looked up
     * by id in initViews rather than bound.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Assigned in onCreate before the FeatureResolver is created. onTouch uses it to enable or
     * disable the EOCN and digital star features, and onAllDisabled stops its service.
     */
    private FeatureController featureManager;
    AppFeatureFlags appFeatures;
    private boolean showErrorToast = false;
    /**
     * Read from the MSISDN user setting in initViews and checked by the delayed runnable and
     * loadSubscriptionState. onTouch reads its own fresh copy into a local of the same name.
     */
    String msisdn;
    private boolean allowRetry = true;

    /**
     * These fields are package-private so NotificationSettings$$ViewBinder can assign them. They
     * are null until ButterKnife.bind runs in onCreate, and null again after unbind.
     */
    @Bind(R.id.allNotifications)
    SwitchCompat mAllSwitch;

    @Bind(R.id.eocnNotifications)
    SwitchCompat mEocnSwitch;

    @Bind(R.id.eocn_digital_notification)
    SwitchCompat mEocnDigitalSwitch;

    @Bind(R.id.copy_notification_toggle)
    SwitchCompat mDigitalStarSwitch;

    @Bind(R.id.chk_uds_toggle)
    SwitchCompat userDefinedShuffleToggle;

    @Bind(R.id.layout_user_defined_shuffle)
    ViewGroup layoutUserDefineShuffle;

    @Bind(R.id.eocn_layout)
    RelativeLayout mEocnLayout;

    @Bind(R.id.eocn_digital_layout)
    RelativeLayout mEocnDigitalLayout;

    @Bind(R.id.copy_notifications_layout)
    FrameLayout mDigitalStarLayout;

    @Bind(R.id.prerbt_prompt_toggle)
    SwitchCompat mPreRbtPromptToggle;

    @Bind(R.id.view4)
    View horizontalSeprator4;

    @Bind(R.id.prerbt_prompt_whole_layout)
    FrameLayout mPreRbtPromptLayout;

    @Bind(R.id.view2)
    View view2;

    @Bind(R.id.view3)
    View view3;

    @Bind(R.id.autoplay_layout)
    RelativeLayout mAutoPlayLayout;

    @Bind(R.id.autoplay_notifications)
    SwitchCompat mAutoSwitch;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.progressBar_layout)
    RelativeLayout progressBarLayout;

    /**
     * Runs last in onCreate, after binding, so every switch it touches exists. The
     * all-notifications switch shows the stored OneSignal state string and the autoplay switch
     * shows the AUTOPLAY_NOTIFICATIONS setting. Both go through setSwitchFromValue, so only a
     * case-insensitive TRUE turns them on.
     */
    private void initViews() {
        initToolbar(getResources().getString(R.string.notification_settings));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The empty default means a user who has never toggled push sees the switch off.
        String allNotificationState = SharedPrefProvider.getInstance(this).getSharedString("onesignal_notification_state", "");
        // The setting and its value must both exist, because getValue is called on the setting and
        // setSwitchFromValue then calls a method on the value.
        String autoplayNotificationState = UserSettingsDataSource.getInstance(this).getUserSettings("AUTOPLAY_NOTIFICATIONS").getValue();
        UserSettingsDataSource.getInstance(this).getUserSettings("DIGITAL_STAR_NOTIFICATIONS").getValue();
        msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
        setSwitchFromValue(allNotificationState, mAllSwitch);
        setSwitchFromValue(autoplayNotificationState, mAutoSwitch);

        // These are touch listeners, not check listeners: onTouch consumes the touch and sets the
        // switch state itself.
        mAllSwitch.setOnTouchListener(this);
        mAutoSwitch.setOnTouchListener(this);
        mPreRbtPromptToggle.setOnTouchListener(this);
        (new Handler()).postDelayed(new Runnable() {
            // Runs 500 ms later through a Handler created on the thread running onCreate (the main
            // thread), so the view changes here happen on the UI thread.
            public void run() {
                // The shuffle row is loaded only for a user with a non-empty MSISDN, a
                // subscription, and an RBT status counted as active by isRbtInactive. Every other
                // user has the row hidden.
                if ((msisdn != null && !msisdn.isEmpty()) && isSubscribed() && !isRbtInactive()) {
                    loadSubscriptionState();

                } else {
                    layoutUserDefineShuffle.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Fetches the user's subscriptions and stores the first one's status as RBT_STATUS, and the
     * subscription itself on BaselineApp. It then decides whether the shuffle row is shown and
     * whether its switch is on. The listener is attached before the request, and every later
     * programmatic setChecked detaches it around the call.
     */
    private void loadSubscriptionState() {
        userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
        setProgressVisible(true);

        if (msisdn != null) {
            GetUserSubscriptionsRequest.newRequest().msisdn(msisdn).storeId(Configuration.getStorefrontID())
                    .baselineAPICallback(new BaseLineAPICallBack() {
                        public void handleSubscriptions(List<Subscription> subscriptions) {
                            setProgressVisible(false);

                            // A null or empty list only hides the progress overlay; the row and
                            // the switch keep whatever state they already had.
                            if (subscriptions != null && subscriptions.size() > 0) {
                                // Only the first subscription in the list is used.
                                Subscription subscription = subscriptions.get(0);
                                String rbtStatus = subscription.getStatus();
                                UserSettingsDataSource.getInstance(NotificationSettings.this).updateSettings(new UserSettings("RBT_STATUS", rbtStatus));
                                BaselineApp.getInstance().setSubscription(subscription);
                                // Reads back the subscription just stored; its extra info supplies
                                // the server-side shuffle option.
                                Subscription storedSubscription = BaselineApp.getInstance().getSubscription();
                                // The row is shown only when BaselineApp reports RBT active and
                                // the user defined shuffle flag is on; otherwise it is hidden.
                                if (BaselineApp.isRbtActive() && AppFeatureFlags.isUserDefinedShuffleFeatureEnabled()) {
                                    layoutUserDefineShuffle.setVisibility(View.VISIBLE);
                                    // With local handling, a stored TRUE or FALSE preference
                                    // overrides the server option. Only when the preference is
                                    // absent or holds another value does UDSOption decide. For
                                    // example, preference null and UDSOption "true" gives a
                                    // checked switch.
                                    if (AppFeatureFlags.isUdsLocalHandlingEnabled()) {
                                        String udsStatus = SharedPrefProvider.getInstance(DeviceUtils.appContext).getSharedString("uds_toggle_local_status", null);
                                        if (udsStatus != null && udsStatus.equalsIgnoreCase("TRUE")) {
                                            // Detach the listener while setting the state.
                                            // Otherwise the change would fire udsToggleListener
                                            // and store a preference or send a request the user
                                            // never made. Every branch below repeats this pattern.
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                                            userDefinedShuffleToggle.setChecked(true);
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
                                        } else if (udsStatus != null && udsStatus.equalsIgnoreCase("FALSE")) {
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                                            userDefinedShuffleToggle.setChecked(false);
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
                                        } else if (storedSubscription != null && storedSubscription.getExtraInfo() != null && storedSubscription.getExtraInfo().getUDSOption() != null && storedSubscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE")) {
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                                            userDefinedShuffleToggle.setChecked(true);
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
                                        } else {
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                                            userDefinedShuffleToggle.setChecked(false);
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
                                        }
                                    } else {
                                        // Without local handling only the server option counts.
                                        // The switch is checked exactly when UDSOption equals TRUE
                                        // ignoring case, and off when the option, the extra info
                                        // or the subscription is missing.
                                        if (storedSubscription != null && storedSubscription.getExtraInfo() != null && storedSubscription.getExtraInfo().getUDSOption() != null && storedSubscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE")) {

                                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                                            userDefinedShuffleToggle.setChecked(true);
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);

                                        } else {
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                                            userDefinedShuffleToggle.setChecked(false);
                                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
                                        }
                                    }
                                } else {
                                    layoutUserDefineShuffle.setVisibility(View.GONE);
                                }
                            }

                        }

                        @Override
                        public void failed(ErrorResponse response) {
                            setProgressVisible(false);
                        }

                        @Override
                        public void success(Object result) {
                            handleSubscriptions((List<Subscription>) result);
                        }
                    }).build(this).execute();
        }
    }

    /**
     * Reacts to the user flipping the shuffle switch; programmatic changes detach it first. It
     * marks content as ready on BaselineApp. It then either stores the choice in the
     * uds_toggle_local_status preference, which loadSubscriptionState reads back, or sends a
     * request and shows the overlay until it answers.
     */
    private CompoundButton.OnCheckedChangeListener udsToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            BaselineApp.getInstance().isContentReady = true;
            if (isChecked) {
                //Enable UserDefinedShuffle
                if (AppFeatureFlags.isUdsLocalHandlingEnabled()) {
                    // Local enable writes TRUE and shows the confirmation dialog straight away,
                    // with no network call.
                    SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue("uds_toggle_local_status", "TRUE");
                    UiUtils.showAlertDialog(NotificationSettings.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "", BaselineApp.getInstance().getString(R.string.uds_confirm_dialog_title), "OK");
                } else {
                    setProgressVisible(true);
                    // Server enable: a successful response hides the overlay, records an analytics
                    // event and shows the same confirmation dialog.
                    UserDefinedShuffleRequest.builder().enabled(true).callback(new BaseLineAPICallBack() {
                        @Override
                        public void success(Object result) {
                            handleUdsSuccess((UdsStatusResponse) result);
                        }

                        public void handleUdsSuccess(UdsStatusResponse udsResponse) {
                            setProgressVisible(false);
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.uds_screen_name), getString(R.string.uds_category_name), getString(R.string.uds_enable_action), getString(R.string.uds_enable_label));
                            UiUtils.showAlertDialog(NotificationSettings.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "", BaselineApp.getInstance().getString(R.string.uds_confirm_dialog_title), "OK");
                        }

                        @Override
                        public void failed(ErrorResponse response) {
                            // A failed enable shows the error as a snackbar and turns the switch
                            // back off. The listener is detached so that reverting does not send a
                            // disable request.
                            setProgressVisible(false);
                            UiUtils.showSnackbarFromContext(NotificationSettings.this, ErrorHandler.getErrorMessageFromErrorCode(response), true);
                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                            userDefinedShuffleToggle.setChecked(false);
                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);

                        }
                    }).build(DeviceUtils.appContext).execute();
                }
            } else {
                //Disable UserDefinedShuffle
                if (AppFeatureFlags.isUdsLocalHandlingEnabled()) {
                    // Local disable only stores FALSE; no dialog is shown.
                    SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue("uds_toggle_local_status", "FALSE");
                } else {
                    setProgressVisible(true);
                    // Server disable: success only hides the overlay and records analytics, with
                    // no dialog.
                    UserDefinedShuffleRequest.builder().enabled(false).callback(new BaseLineAPICallBack() {
                        @Override
                        public void success(Object result) {
                            handleUdsSuccess((UdsStatusResponse) result);
                        }

                        public void handleUdsSuccess(UdsStatusResponse udsResponse) {
                            setProgressVisible(false);
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.uds_screen_name), getString(R.string.uds_category_name), getString(R.string.uds_disable_action), getString(R.string.uds_disable_action));
                        }

                        @Override
                        public void failed(ErrorResponse response) {
                            // A failed disable shows the error and puts the switch back on, again
                            // without re-entering the listener.
                            setProgressVisible(false);
                            UiUtils.showSnackbarFromContext(NotificationSettings.this, ErrorHandler.getErrorMessageFromErrorCode(response), true);
                            userDefinedShuffleToggle.setOnCheckedChangeListener(null);
                            userDefinedShuffleToggle.setChecked(true);
                            userDefinedShuffleToggle.setOnCheckedChangeListener(udsToggleListener);
                        }
                    }).build(DeviceUtils.appContext).execute();
                }
            }
        }
    };

    /**
     * Callback2 case for both features together. It shows the combined row and separator view2,
     * sets the switch from EOCN_DIGITAL_STAR_NOTIFICATIONS, and routes the switch's touches to
     * onTouch. The stored value must be non-null, because setSwitchFromValue calls a method on it.
     */
    @Override
    public void onEocnAndDigitalEnabled() {
        logger.error("showEOCNDigitalStarSetting");

        String eocn_digital_state = UserSettingsDataSource.getInstance(this).getUserSettings("EOCN_DIGITAL_STAR_NOTIFICATIONS").getValue();

        mEocnDigitalLayout.setVisibility(View.VISIBLE);
        setSwitchFromValue(eocn_digital_state, mEocnDigitalSwitch);
        view2.setVisibility(View.VISIBLE);
        mEocnDigitalSwitch.setOnTouchListener(this);
    }

    /**
     * Checks the switch only for a case-insensitive TRUE: "true" or "True" turns it on, while
     * "FALSE", an empty string or any other text turns it off. value must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public void setSwitchFromValue(String value, SwitchCompat switchForView) {
        if (value.equalsIgnoreCase("TRUE")) {
            switchForView.setChecked(true);
        } else {
            switchForView.setChecked(false);
        }
    }

    /**
     * Shows or hides the overlay layout, not the spinner itself. It does nothing while the layout
     * field is null, as it is before binding and after unbind.
     */
    public void setProgressVisible(boolean visible) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * The boolean counterpart of setSwitchFromValue; onCreate uses it for the pre-RBT switch.
     */
    public void setSwitchState(boolean sts, SwitchCompat switchForView) {
        if (sts) {
            switchForView.setChecked(true);
        } else {
            switchForView.setChecked(false);
        }
    }

    /**
     * Callback2 case for EOCN alone. It shows the EOCN row and separator view2, loads the state
     * from EOCN_NOTIFICATIONS and sends the switch's touches to onTouch.
     */
    @Override
    public void onEocnEnabled() {
        logger.error("showOnlyEOCNSetting");
        mEocnLayout.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);
        String eocn_state = UserSettingsDataSource.getInstance(this).getUserSettings("EOCN_NOTIFICATIONS").getValue();
        setSwitchFromValue(eocn_state, mEocnSwitch);
        mEocnSwitch.setOnTouchListener(this);
    }

    /**
     * Callback2 case for digital star alone. Unlike the two EOCN callbacks, it leaves view2
     * untouched.
     */
    @Override
    public void onDigitalEnabled() {
        logger.error("showOnlyDigitalStarSetting");
        String digitalstar_state = UserSettingsDataSource.getInstance(this).getUserSettings("DIGITAL_STAR_NOTIFICATIONS").getValue();
        mDigitalStarLayout.setVisibility(View.VISIBLE);
        setSwitchFromValue(digitalstar_state, mDigitalStarSwitch);
        mDigitalStarSwitch.setOnTouchListener(this);
    }

    /**
     * With no feature enabled, no row is revealed and the controller's service is stopped.
     * featureManager is assigned in onCreate before the resolver is built, so it is already set
     * when this runs.
     */
    @Override
    public void onAllDisabled() {
        logger.error("showNoSettings");
        featureManager.stopService();
    }

    /**
     * Delegates to the user settings store. initViews combines it with isRbtInactive to decide
     * whether to fetch the subscription.
     */
    public boolean isSubscribed() {
        return UserSettingsDataSource.getInstance(this).checkIfSubscribed(DeviceUtils.appContext);
    }

    /**
     * Returns true unless RBT_STATUS matches, ignoring case, the toString of ACTIVE,
     * ACTIVATIONPENDING or CONSENT_PENDING. For example, a stored status equal to ACTIVE's name in
     * lower case counts as active and gives false. The setting and its value must both exist,
     * since both are dereferenced.
     */
    public boolean isRbtInactive() {
        String rbtUserStatus;
        UserSettings rbtStatus = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS");

        rbtUserStatus = rbtStatus.getValue();
        boolean isRbtInactive = (!rbtUserStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) && !rbtUserStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()) && !rbtUserStatus.equalsIgnoreCase(Constants.RbtStatus.CONSENT_PENDING.toString()));
        return isRbtInactive;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Replaces the default exit transition with a slide to the right. It is called after
        // super.onBackPressed, which starts finishing the activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

    /**
     * The order of steps matters. The layout is set and the views are bound before any visibility
     * change, featureManager exists before the FeatureResolver is created, and initViews runs
     * last, once each row's visibility is decided.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_setting);
        ButterKnife.bind(this);


        // The pre-RBT row appears only when the held subscription has extra info with a prompt
        // value, the settings flag is on and RBT is active. Every other case hides the row and
        // separator view4. The success handlers in onTouch depend on this, since they write into
        // that same extra info.
        if (BaselineApp.getInstance().getSubscription() != null &&
                BaselineApp.getInstance().getSubscription().getExtraInfo() != null &&
                BaselineApp.getInstance().getSubscription().getExtraInfo().getPreRbtPrompt() != null) {

            if (AppFeatureFlags.isPreRbtPromptInSettingsEnabled() && BaselineApp.isRbtActive()) {
                mPreRbtPromptLayout.setVisibility(View.VISIBLE);
                horizontalSeprator4.setVisibility(View.VISIBLE);
                // The switch shows the subscription's prompt: on while the prompt is enabled, as
                // the touch handler reads it.
                setSwitchState(!DeviceUtils.isPreRbtPromptDisabled(), mPreRbtPromptToggle);
            } else {
                mPreRbtPromptLayout.setVisibility(View.GONE);
                horizontalSeprator4.setVisibility(View.GONE);
            }
        } else {
            mPreRbtPromptLayout.setVisibility(View.GONE);
            horizontalSeprator4.setVisibility(View.GONE);
        }
        featureManager = new FeatureController(this);
        // The resolver is not kept in a field; it is handed this activity, which implements
        // Callback2.
        new FeatureResolver(this);
        appFeatures = new AppFeatureFlags();

        // The autoplay row and separator view3 are only made visible here; otherwise they keep the
        // visibility the layout gives them.
        if (appFeatures.isAutoPlayEnabled()) {
            mAutoPlayLayout.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        }
        initViews();
    }

    /**
     * Handles the result of push registration. It closes the progress dialog and, on SUCCESS,
     * flips the all-notifications switch from its current state. On any other result the switch
     * keeps its state, and a snackbar appears only when showErrorToast is set.
     */
    @Override
    public void onEventMainThread(PushNotificationEvent event) {
        dismissProgressSearch();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            mAllSwitch.setChecked(!mAllSwitch.isChecked());
        } else {
            logger.error("push registration notification API is not working");
            mAllSwitch.setChecked(mAllSwitch.isChecked());
            if (showErrorToast)
                UiUtils.showSnackbarFromContext(this, getString(R.string.app_error_general_desc), true);
        }
    }

    /**
     * Acts only on ACTION_DOWN and returns true for every event, so a touched switch never toggles
     * itself. Each switch's new state comes from the setChecked calls below. isChecked is always
     * read from the all-notifications switch, including in the pre-RBT logs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            boolean isChecked = mAllSwitch.isChecked();
            // Read again on each touch, so a MSISDN stored after the screen opened is seen here.
            String msisdn = UserSettingsDataSource.getInstance(NotificationSettings.this).getUserSettings("MSISDN").getValue();
            switch (v.getId()) {
                case R.id.allNotifications:
                    // All notifications flips the OneSignal subscription and records analytics. It
                    // stores TRUE or FALSE under the key that initViews reads back.
                    if (isChecked) {
                        logger.info("allNotifications:::" + isChecked);
                        Configuration.getInstance().doSendGAForEvent("NotificationSetting", getResources().getString(R.string.category_notification), getResources().getString(R.string.action_notification), getResources().getString(R.string.label_notification_on));
                        OneSignal.setSubscription(false);
                        mAllSwitch.setChecked(false);
                        SharedPrefProvider.getInstance(this).writeSharedStringValue("onesignal_notification_state", "FALSE");
                    } else if(!isChecked){
                        logger.info("allNotifications:::" + isChecked);
                        Configuration.getInstance().doSendGAForEvent("NotificationSetting", getResources().getString(R.string.category_notification), getResources().getString(R.string.action_notification), getResources().getString(R.string.label_notification_off));
                        OneSignal.setSubscription(true);


                        mAllSwitch.setChecked(true);
                        SharedPrefProvider.getInstance(this).writeSharedStringValue("onesignal_notification_state", "TRUE");
                    }
                    break;
                case R.id.autoplay_notifications:
                    // Autoplay persists to AUTOPLAY_NOTIFICATIONS, the same setting initViews
                    // loads, and records an enable or disable analytics event.
                    if (mAutoSwitch.isChecked()) {
                        mAutoSwitch.setChecked(false);
                        UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("AUTOPLAY_NOTIFICATIONS", "FALSE"));
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.ga_screen_notification_screen), getResources().getString(R.string.ga_category_autoplay), getResources().getString(R.string.ga_label_disable_autoplay), getResources().getString(R.string.ga_label_disable_autoplay));
                    } else {
                        mAutoSwitch.setChecked(true);
                        UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("AUTOPLAY_NOTIFICATIONS", "TRUE"));
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.ga_screen_notification_screen), getResources().getString(R.string.ga_category_autoplay), getResources().getString(R.string.ga_label_enable_autoplay), getResources().getString(R.string.ga_label_enable_autoplay));
                    }
                    break;
                case R.id.copy_notification_toggle:
                    // Disabling digital star has no MSISDN check. Enabling needs a non-blank
                    // MSISDN; otherwise a snackbar explains and the switch stays off. If enabling
                    // throws, the exception is printed and setChecked is skipped, so the switch
                    // also stays off.
                    if (mDigitalStarSwitch.isChecked()) {
                        featureManager.disableDigitalStarOnly();
                        mDigitalStarSwitch.setChecked(false);
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_notification_screen), getString(R.string.ga_digital_star_copy_category), getString(R.string.ga_digital_star_copy_notification_disable), getString(R.string.ga_digital_star_copy_notification_disable));

                    } else if (!mDigitalStarSwitch.isChecked()) {
                        if (msisdn == null || msisdn.trim().isEmpty()) {
                            String message = getResources().getString(R.string.non_reg_user_notifications);
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            try {
                                featureManager.enableDigitalStarOnly();
                                mDigitalStarSwitch.setChecked(true);
                                Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_notification_screen), getString(R.string.ga_digital_star_copy_category), getString(R.string.ga_digital_star_copy_notification_enable), getString(R.string.ga_digital_star_copy_notification_enable));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.eocnNotifications:
                    // On the EOCN disable path only IllegalArgumentException is caught, and it
                    // leaves the switch on. Enabling follows the same MSISDN rule as digital star
                    // and sends no analytics event.
                    if (mEocnSwitch.isChecked()) {
                        try {
                            featureManager.disableEocnOnly();
                            mEocnSwitch.setChecked(false);
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.ga_screen_notification_screen), getResources().getString(R.string.eocn_category_name), getResources().getString(R.string.eocn_action_settings), getResources().getString(R.string.eocn_label_settings));

                        } catch (IllegalArgumentException i) {
                            i.printStackTrace();
                        }

                    } else if (!mEocnSwitch.isChecked()) {
                        if (msisdn == null || msisdn.trim().isEmpty()) {
                            String message = getResources().getString(R.string.non_reg_user_notifications);
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            try {
                                featureManager.enableEocnOnly();
                                mEocnSwitch.setChecked(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                case R.id.eocn_digital_notification:
                    // On the combined row the disable call sits outside any try, so an exception
                    // from it propagates out of onTouch. Enabling has the same MSISDN check.
                    if (mEocnDigitalSwitch.isChecked()) {
                        featureManager.disableEocnDigitalStar();
                        mEocnDigitalSwitch.setChecked(false);
                    } else if (!mEocnDigitalSwitch.isChecked()) {
                        if (msisdn == null || msisdn.trim().isEmpty()) {
                            String message = getResources().getString(R.string.non_reg_user_notifications);
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            try {
                                featureManager.enableEocnDigitalStar();
                                mEocnDigitalSwitch.setChecked(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.prerbt_prompt_toggle:
                    // The pre-RBT switch is set to the new state before the request, and a
                    // progress dialog is shown. Success confirms that state and writes it into the
                    // held subscription's extra info. Failure restores the old state and shows a
                    // failure snackbar.
                    if (mPreRbtPromptToggle.isChecked()) {
                        logger.info("prerbt_prompt_toggle:::" + isChecked);
                        showProgressSearch(this, false);
                        mPreRbtPromptToggle.setChecked(false);
                        PreRBTRequest.newRequest().PreRBTEnabled(false).callback(new BaseLineAPICallBack() {
                            @Override
                            public void success(Object result) {
                                handlePreRbtSuccess((PreRBTResponseDTO) result);
                            }

                            public void handlePreRbtSuccess(PreRBTResponseDTO result) {
                                // The held subscription and its extra info must be non-null here;
                                // onCreate shows this row only when they were.
                                dismissProgressSearch();
                                mPreRbtPromptToggle.setChecked(false);
                                // The held subscription keeps the prompt, so the switch shows it on
                                // return.
                                BaselineApp.getInstance().getSubscription().getExtraInfo().setPreRbtPrompt("FALSE");
                                UiUtils.showQuickSnackbar(NotificationSettings.this, getResources().getString(R.string.prerbt_prompt_disable_text), true);
                            }

                            @Override
                            public void failed(ErrorResponse response) {
                                dismissProgressSearch();
                                // Failure puts the switch back on, because the prompt was enabled
                                // before this touch.
                                mPreRbtPromptToggle.setChecked(true);
                                UiUtils.showQuickSnackbar(NotificationSettings.this, getString(R.string.prerbt_prompt_failed_text), true);
                            }


                        }).build(DeviceUtils.appContext).execute();
                    } else {
                        logger.info("prerbt_prompt_toggle:::" + isChecked);
                        showProgressSearch(this, false);
                        mPreRbtPromptToggle.setChecked(true);
                        PreRBTRequest.newRequest().PreRBTEnabled(true).callback(new BaseLineAPICallBack() {
                            @Override
                            public void success(Object result) {
                                handlePreRbtSuccess((PreRBTResponseDTO) result);
                            }

                            public void handlePreRbtSuccess(PreRBTResponseDTO result) {
                                dismissProgressSearch();
                                mPreRbtPromptToggle.setChecked(true);
                                // The held subscription keeps the prompt, so the switch shows it on
                                // return.
                                BaselineApp.getInstance().getSubscription().getExtraInfo().setPreRbtPrompt("TRUE");
                                UiUtils.showQuickSnackbar(NotificationSettings.this, getResources().getString(R.string.prerbt_prompt_enable_text), true);
                            }

                            @Override
                            public void failed(ErrorResponse response) {
                                dismissProgressSearch();
                                // Failure puts the switch back off, because the prompt was
                                // disabled before this touch.
                                mPreRbtPromptToggle.setChecked(false);
                                UiUtils.showQuickSnackbar(NotificationSettings.this, getString(R.string.prerbt_prompt_failed_text), true);
                            }


                        }).build(DeviceUtils.appContext).execute();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
