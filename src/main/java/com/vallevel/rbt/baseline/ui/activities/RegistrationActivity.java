/*
 * Runs the sign-up flow by swapping fragments in one container: mobile-number entry, OTP entry
 * (auto-read or manual) and an explore screen. Each fragment is created with a BundleCallback, and
 * that callback reads the fragment's result bundle to pick and show the next fragment, so the flow
 * is a chain of callbacks. Static fields carry flow state past this instance's lifetime, and a
 * shared-preference flag that disables OTP resend is set in onStop and cleared in onCreate.
 * Event-bus handlers react to ringback batch results and back-pressed events, and a click listener
 * sends analytics before skipping or opening feedback.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BackPressedEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.ExploreFragment;
import com.vallevel.rbt.baseline.ui.fragments.MobileNoFragment;
import com.vallevel.rbt.baseline.ui.fragments.OTPFragment;
import com.vallevel.rbt.baseline.ui.fragments.base.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class RegistrationActivity extends BaseNetworkActivity {

    /**
     * Read in onCreate to start at the explore screen, then reset to false there, so it affects a
     * single launch only.
     */
    public static boolean isExistingUser = false;
    public static boolean skipped = false;
    /**
     * Set to "" whenever the flow returns to number entry from an OTP screen or after a general
     * error.
     */
    public static String mobileNumber;
    public static boolean fromChangeNumber = false;
    private static final DebugLogger log = DebugLogger.forClass(RegistrationActivity.class);
    /**
     * Preference key set true in onStop while the resend time limit is still running, and set
     * false again in onCreate once the limit has passed.
     */
    public static String resendDisabledKey = "RESEND_DISABLED";
    /**
     * Set to this in onCreate; the click listener uses it to resolve analytics strings.
     */
    private RegistrationActivity registrationActivity;
    private RegistrationClickListener clickListener;
    private boolean canSkip;
    private String aliveTag = "REGISTRATION_ACTIVITY_ALIVE";
    MobileNoFragment mobileNoFragment;
    AutoReadOtpFragment autoReadOtpFragment;
    OTPFragment otpFragment;
    ExploreFragment exploreFragment;
    /**
     * Given to MobileNoFragment. Auto-read OTP is chosen when RBT is active or the Registration
     * module's AutoReadOTP feature equals exactly "true". Short-circuit evaluation means the
     * feature map is read only when isRbtActive() is false. Otherwise the manual OTP screen is
     * shown.
     */
    private final BundleCallback buttonCallback = new BundleCallback() {
        @Override
        public void onResult(Bundle result) {
            Log.d("RegAct","buttonclicked");
            HashMap<String, HashMap<String, String>> features = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
            if (BaselineApp.isRbtActive() || features.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.AutoReadOTP.toString()).contentEquals("true")) {
                Log.d("RegAct","true");
                // Both branches build a new fragment, so the OTP screen always gets the latest
                // result bundle as its arguments.
                if(autoReadOtpFragment == null) {
                    createAutoReadOtpFragment(result);
                }else if(autoReadOtpFragment != null){
                    createAutoReadOtpFragment(result);
                }
                // Every caller here passes false to showFragment, so back navigation goes through
                // onBackPressed and not the fragment back stack.
                showFragment(autoReadOtpFragment, false);
                return;
            }
            Log.d("RegAct","false");
            createOtpFragment(result);
            showFragment(otpFragment, false);
        }
    };
    /**
     * Given to AutoReadOtpFragment. getBoolean returns false when the key is absent, so a bundle
     * without OPERATOR_NOT_SUPPORTED leads to the manual OTP screen; true leads to explore.
     */
    private final BundleCallback operatorCallback = new BundleCallback() {
        @Override
        public void onResult(Bundle result) {
            boolean operatorNotSupported = result.getBoolean("OPERATOR_NOT_SUPPORTED");
            log.error("OPERATOR_NOT_SUPPORTED : " + operatorNotSupported);
            if (operatorNotSupported) {
                createExploreFragment(result);
                showFragment(exploreFragment, false);
            } else {
                if(otpFragment == null) {
                    createOtpFragment(result);
                    showFragment(otpFragment, false);
                }else if(otpFragment != null){
                    createOtpFragment(result);
                    showFragment(otpFragment, false);
                }
            }
        }
    };

    /**
     * Given to OTPFragment. "RESEND OTP" true goes back to number entry and false goes to explore.
     * Unlike the other callbacks, these reuse an existing fragment, so the new bundle becomes its
     * arguments only when the fragment is first created.
     */
    private final BundleCallback resendCallback = new BundleCallback() {
        @Override
        public void onResult(Bundle result) {
            boolean resendOTP = result.getBoolean("RESEND OTP");
            log.error("GOT RESEND OTP : " + resendOTP);
            if (resendOTP) {
                if (mobileNoFragment == null) {
                    log.error("mobileNoFragment == null");
                    createMobileNoFragment(result);
                }
                log.error("mobileNoFragment switched");
                showFragment(mobileNoFragment, false);
            } else {
                if (exploreFragment == null) {
                    createExploreFragment(result);
                }
                showFragment(exploreFragment, false);
            }
        }
    };

    /**
     * Explore ends the chain; its results are ignored.
     */
    private final BundleCallback emptyCallback = new BundleCallback() {
        @Override
        public void onResult(Bundle result) {
        }
    };


    /**
     * Wires a fresh number-entry fragment to this activity and to buttonCallback, which is where
     * the chain starts.
     */
    private void createMobileNoFragment(Bundle arguments) {
        mobileNoFragment = new MobileNoFragment();
        mobileNoFragment.setRegistrationActivity(this);
        mobileNoFragment.setListener(buttonCallback);
        mobileNoFragment.setArguments(arguments);
    }

    /**
     * Replaces whatever is in the container and tags the fragment with its current title.
     */
    private void showFragment(RegistrationBaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getCurrentTitle());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getCurrentTitle());
        }
        // commit schedules the transaction; the fragment is swapped on a later main-thread pass,
        // not during this call.
        transaction.commit();
    }

    /**
     * Auto-read OTP reports to operatorCallback.
     */
    private void createAutoReadOtpFragment(Bundle arguments) {
        autoReadOtpFragment = new AutoReadOtpFragment();
        autoReadOtpFragment.setRegistrationActivity(this);
        autoReadOtpFragment.setListener(operatorCallback);
        autoReadOtpFragment.setArguments(arguments);
    }

    /**
     * Manual OTP reports to resendCallback.
     */
    private void createOtpFragment(Bundle arguments) {
        otpFragment = new OTPFragment();
        otpFragment.setRegistrationActivity(this);
        otpFragment.setListener(resendCallback);
        otpFragment.setArguments(arguments);
    }

    private void createExploreFragment(Bundle arguments) {
        exploreFragment = new ExploreFragment();
        exploreFragment.setRegistrationActivity(this);
        exploreFragment.setListener(emptyCallback);
        exploreFragment.setArguments(arguments);
    }

    /**
     * No network work is started for this screen.
     */
    @Override
    protected void startNetworkTask() {

    }

    /**
     * Any returning child activity marks this one RESULT_OK, whatever the request and result codes
     * are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(Activity.RESULT_OK);
    }

    /**
     * From either OTP screen, back returns to a fresh, argument-less number-entry fragment and
     * clears the stored number. From any other screen it closes the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (frag instanceof OTPFragment ||  frag instanceof AutoReadOtpFragment) {
            createMobileNoFragment(null);
            mobileNumber = "";
            showFragment(mobileNoFragment, false);
        }
        else {
            finish();
            // Called after finish so the slide-down exit animation replaces the default one.
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Defaults to false when the extra is missing.
        fromChangeNumber = getIntent().getBooleanExtra("FROM_CHANGE_NUMBER", false);
        Configuration.getInstance().doSendGAForScreen("Registration - Sign up screen");
        registrationActivity = this;
        clickListener = new RegistrationClickListener();

        // Re-enable resending once the resend time limit has passed
        boolean isResendDisabled = SharedPrefProvider.getInstance(this).getSharedBoolean(resendDisabledKey, false);
        long lastResendClickedTime = SharedPrefProvider.getInstance(this).getSharedLong(OTPFragment.LAST_RESEND_CLICKED_TIME_KEY, 0);
        long currentTime = System.currentTimeMillis();
        // The difference is in milliseconds. If resend was never clicked, the stored time is 0, so
        // the difference is the whole current epoch time and the limit has always passed.
        long timeDiffinMin = (currentTime - lastResendClickedTime);
        // With a 5-minute limit the threshold is 5*60*1000 = 300000 ms; a click 6 minutes ago
        // (360000 ms) exceeds it, so the flag is cleared.
        if (isResendDisabled && (timeDiffinMin > AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000)) {
            SharedPrefProvider.getInstance(this).writeSharedBooleanValue(resendDisabledKey, false);
        }

        // Defaults to false when the extra is missing.
        canSkip = getIntent().getBooleanExtra("CAN_SKIP", false);

        if (findViewById(R.id.fragment_container) != null) {

            // On recreation the fragment manager restores the earlier fragment, so adding one here
            // would place a second fragment over it.
            if (savedInstanceState != null) {
                return;
            }
            // A known user skips number entry and goes straight to explore; the flag is reset so
            // later launches start at number entry again.
            if (isExistingUser) {
                log.error("initExplore");
                log.error("status : user is : " + isExistingUser);
                createExploreFragment(getIntent().getExtras());
                // This first fragment is added without a tag, unlike fragments shown through
                // showFragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, exploreFragment).commit();
                isExistingUser = false;
            } else {
                createMobileNoFragment(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mobileNoFragment).commit();
            }
        }
    }

    /**
     * On success the ringback list becomes the app-wide list; on any other result a snackbar shows
     * the message mapped from the failure type.
     */
    @Subscribe
    public void onEventMainThread(AutoProfileTracksListBatchEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            List<RingbackDTO> dto = event.getmDto();
            BaselineApp.getInstance().setRingbacks(dto);
        } else {
            Activity context = this;
            UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }

    }

    /**
     * A general error resets to an empty number-entry screen. Otherwise, only while the manual OTP
     * screen is showing, the flow switches to auto-read OTP with the event's MSISDN under
     * "key_mobile_number"; on other screens nothing happens.
     */
    @Subscribe
    public void onEventMainThread(BackPressedEvent event) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (event.getGeneralError()) {
            createMobileNoFragment(null);
            mobileNumber = "";
            showFragment(mobileNoFragment, false);
        } else {
            if (frag instanceof OTPFragment) {
                Bundle bundle = new Bundle();
                bundle.putString("key_mobile_number", event.getMSISDN());
                createAutoReadOtpFragment(bundle);
                showFragment(autoReadOtpFragment, false);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Keep resending disabled while still within the resend time limit
        long lastResendClickedTime = SharedPrefProvider.getInstance(this).getSharedLong(OTPFragment.LAST_RESEND_CLICKED_TIME_KEY, 0);
        long currentTime = System.currentTimeMillis();
        long timeDiffinMin = (currentTime - lastResendClickedTime);
        // This only ever sets the flag to true; onCreate clears it. With a 5-minute limit, a click
        // 2 minutes ago (120000 ms < 300000 ms) keeps resend disabled. A never-clicked time of 0
        // gives a huge difference, so the flag is left alone.
        if (timeDiffinMin < AppFeatureFlags.getResendOtpTimeLimit() * 1000 * 60) {
            SharedPrefProvider.getInstance(this).writeSharedBooleanValue(resendDisabledKey, true);
        }
        super.onStop();
    }


    /**
     * Single-method contract through which each fragment hands its result bundle back to the
     * activity.
     */
    public interface BundleCallback {
        void onResult(Bundle result);
    }

    /**
     * Dispatches by view id. Analytics events depend on the fragment currently in the container
     * and on static OTP flags, then the listener navigates.
     */
    private class RegistrationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            switch (v.getId()) {

                case R.id.registration_skip:
                    // Skipping is recorded twice: in the static flag and as SKIPPED_REG = "True"
                    // in the user-settings store.
                    skipped = true;
                    UserSettingsDataSource.getInstance(RegistrationActivity.this).updateSettings(new UserSettings("SKIPPED_REG", "True"));
                    if (frag instanceof MobileNoFragment) {
                        Configuration.getInstance().doSendGAForEvent(registrationActivity.getString(R.string.screen_name_num_entry),
                                registrationActivity.getString(R.string.category_registration),
                                registrationActivity.getString(R.string.action_registration),
                                registrationActivity.getString(R.string.label_registration_num));
                    }
                    new AutoReadOtpFragment();
                    // autoReadOtpPending and VALID_OTP are static and independent of the fragment
                    // shown, so these events can be sent together with the number-entry event.
                    if (AutoReadOtpFragment.autoReadOtpPending) {
                        Configuration.getInstance().doSendGAForEvent(registrationActivity.getString(R.string.screen_name_autootp),
                                registrationActivity.getString(R.string.category_registration),
                                registrationActivity.getString(R.string.action_registration),
                                registrationActivity.getString(R.string.label_need_help_otp));
                    }
                    if (!Constants.VALID_OTP) {
                        Configuration.getInstance().doSendGAForEvent(registrationActivity.getString(R.string.screen_name_otp),
                                registrationActivity.getString(R.string.category_registration),
                                registrationActivity.getString(R.string.action_registration),
                                registrationActivity.getString(R.string.label_need_help_autootp));
                    }
                    // Leaves registration for the guiding tour.
                    showGuidingTourScreen(RegistrationActivity.this, true);
                    break;

                // Help sends need-help analytics and then opens feedback on top, so this activity
                // stays underneath.
                case R.id.registration_help_text2:

                    if (frag instanceof MobileNoFragment) {
                        Configuration.getInstance().doSendGAForEvent(registrationActivity.getString(R.string.screen_name_needhelp),
                                registrationActivity.getString(R.string.category_registration),
                                registrationActivity.getString(R.string.action_need_help),
                                registrationActivity.getString(R.string.label_need_help_entry));
                    }
                    new AutoReadOtpFragment();
                    if (AutoReadOtpFragment.autoReadOtpPending) {
                        Configuration.getInstance().doSendGAForEvent(registrationActivity.getString(R.string.screen_name_needhelp),
                                registrationActivity.getString(R.string.category_registration),
                                registrationActivity.getString(R.string.action_need_help),
                                registrationActivity.getString(R.string.label_need_help_otp));
                    }
                    if (!Constants.VALID_OTP) {
                        Configuration.getInstance().doSendGAForEvent(registrationActivity.getString(R.string.screen_name_needhelp),
                                registrationActivity.getString(R.string.category_registration),
                                registrationActivity.getString(R.string.action_need_help),
                                registrationActivity.getString(R.string.label_need_help_autootp));
                    }
                    Intent in = new Intent(RegistrationActivity.this, SendFeedBackActivity.class);
                    // The screen key is the string form of the SCREEN constant, and its value
                    // marks registration as the source.
                    in.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.REGISTRATION);
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;

                // Clicks on other views are ignored.
                default:

            }
        }
    }
}
