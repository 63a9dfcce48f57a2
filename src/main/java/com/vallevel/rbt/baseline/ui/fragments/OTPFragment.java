/*
 * Drives the manual OTP step of registration. It shows the mobile number passed in the arguments,
 * optionally requests the code itself, lets the user type the code and validates it, then loads
 * the user's subscription and routes to the guiding tour, the home screen or an exit. Control
 * moves through EventBus events. startOtpFlow either asks for a dynamic store id, handled by
 * DynamicStoreIdEvent and then AppConfigEvent, which re-enter startOtpFlow without the store step,
 * or it requests the OTP directly, and OTPEvent then reveals the input. A complete code, or a
 * press on confirm, calls validateOtp. A successful ValidateOTPEvent sends a subscriptions
 * request, which ListOfUserSubscriptionEvent answers. Resend throttling keeps its click count,
 * last click time and a disabled flag in shared preferences, so the limit survives leaving and
 * reopening the page, and a CountDownTimer re-enables resend when the window ends.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.LetterSpacingTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh.ECNTrackRefreshScheduler;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BackPressedEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.UserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AppConfigRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDynamicStoreIdRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Registration page on which the user enters the OTP sent to the entered mobile number.
 */
public class OTPFragment extends RegistrationBaseFragment implements TextWatcher
{
    private static final DebugLogger LOGGER = DebugLogger.forClass(OTPFragment.class);
    /**
     * welcomeTitle, subscribeTitle and positiveButtonText are resolved in onCreateView only when
     * SplashActivity.launched is set, and they stay null otherwise. messageBody is rebuilt for
     * each subscription result.
     */
    String welcomeTitle = null;
    String messageBody = null;
    String positiveButtonText = null;
    String subscribeTitle = null;
    /**
     * handleErrorCode shows this snackbar text for any error code it does not list explicitly.
     */
    String mobileNetworkErrorMessage = null;
    Context fallbackContext = null;
    @Bind(R.id.otp_header_icon)
    ImageView otp_header_icon;
    @Bind(R.id.mobile_verification_progress)
    CustomTextView mobile_verification_progress;
    @Bind(R.id.otp_editor)
    CustomEditText otp_editor;
    @Bind(R.id.loadingView)
    ImageView mLoadingView;
    @Bind(R.id.enter_otp_text)
    TextView enter_otp_text;
    @Bind(R.id.confirm_otp)
    CustomTextView confirm_otp;
    @Bind(R.id.otp_header_msg)
    LetterSpacingTextView headerNumber;
    @Bind(R.id.otp_resend)
    CustomTextView reSendOTP;
    @Bind(R.id.button_confirm)
    CustomButton btnConfirm;
    @Bind(R.id.error_msg_line1)
    CustomTextView error_msg_line1;
    @Bind(R.id.error_msg_line2)
    CustomTextView error_msg_line2;
    @Bind(R.id.otp_help_layout)
    LinearLayout otp_help_layout;
    @Bind(R.id.resend_count_error_msg_layout)
    LinearLayout resend_count_error_msg_layout;
    /**
     * Besides being shown, this text is compared, ignoring case, in onClick and in the delayed
     * routing runnables. A message equal to it finishes the registration activity instead of
     * moving on.
     */
    String cantReachServerMessage;
    String couldNotLoadDataMessage;
    /**
     * Holds the registration activity, captured in onCreateView and used later by event handlers
     * for requests, settings writes and dialogs.
     */
    private Context context;
    /**
     * Set when the Registration module's AutoReadOTP feature holds the string "false". In that
     * case this page requests the OTP itself as soon as it has a number.
     */
    private boolean autoReadDisabled;
    /** Set while this page waits for the app config its own dynamic store step asked for. */
    private boolean awaitingAppConfig;
    /**
     * Shared-preference key for the System.currentTimeMillis value of the last counted resend.
     * Together with the count key it defines the throttling window.
     */
    public static String LAST_RESEND_CLICKED_TIME_KEY = "LAST_RESEND_CLICKED_TIME";
    private boolean resendEnabled = true;
    /**
     * Shared-preference key for the number of resends in the current window. The next resend click
     * after the window has passed resets it to 0.
     */
    private String resendClickedCountKey = "RESEND_CLICKED_COUNT";
    /**
     * Holds the timer that re-enables resend, started either in onCreateView or in clickAction, so
     * that onDetach can cancel it.
     */
    CountDownTimer resendCountDownTimer;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.registration_help_text1)
    CustomTextView mHelpView;
    @Bind(R.id.registration_skip)
    CustomTextView mRegSkip;
    @Bind(R.id.registration_help_layout)
    LinearLayout mRegHelpLayout;

    /**
     * The expected code length, read from the registration DTO in onCreateView and refreshed from
     * app config on confirm. It stays 0 when no DTO is available. afterTextChanged compares the
     * typed length against it.
     */
    private int otpLength;

    /**
     * Shows the skip option only when asked for VISIBLE and the skip-registration feature flag
     * allows it; otherwise the request falls back to INVISIBLE. Any other visibility is applied as
     * given when the view is bound.
     */
    private void setSkipRegistrationVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
            if (new AppFeatureFlags().isSkipRegistrationOptionEnabled() && mRegSkip != null) {
                mRegSkip.setVisibility(visibility);
            } else {
                mRegSkip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mRegSkip != null)
                mRegSkip.setVisibility(visibility);
        }
    }

    /**
     * Sets the base class's currentTitle for this step. onCreateView calls it after binding.
     */
    @Override
    protected void initViews()
    {
        currentTitle = getString(R.string.title_frag_otp);
    }

    public OTPFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.otp_fragment, container, false);
        // Keeps the activity as a Context for the event handlers, which run long after this method
        // returns.
        context = getRegistrationActivity();
        //when auto read otp is disabled, the otp is requested from this page.
        HashMap<String, HashMap<String, String>> fMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
        // Both levels of the feature map must hold their entries, because the chained get results
        // are dereferenced directly. Only the exact string "false" disables auto-read.
        if (fMap.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.AutoReadOTP.toString()).contentEquals("false")) {
            autoReadDisabled = true;
        }
        this.rootView = rootView;

        // Binding, string lookups and listener setup happen only when SplashActivity.launched is
        // set.
        if (SplashActivity.launched) {
            ButterKnife.bind(this, rootView);
            welcomeTitle = getString(R.string.welcome_message_title);
            subscribeTitle = getString(R.string.subscribe_message_title);
            positiveButtonText = getString(R.string.welcome_message_pos_btn_text);
            mobileNetworkErrorMessage = getResources().getString(R.string.error_handler_mobile_network);
            Bundle msisdnBundle = getArguments();
            headerNumber.setLetterSpacing(7.0f);
            setupHelpText(mHelpView);
            // Clicks on the skip view go to this fragment acting as a View.OnClickListener, not to
            // clickAction.
            mRegSkip.setOnClickListener(this);
            if (msisdnBundle != null) {
                msisdn = msisdnBundle.getString("key_mobile_number");
                headerNumber.setText(msisdn);
                // With auto-read disabled this page sends the request itself. Whether the dynamic
                // store step comes first is decided per device.
                if (autoReadDisabled) {
                    boolean isDynamicStoreIdRequired = DeviceUtils.isDynamicStoreIdRequired(getRegistrationActivity());
                    startOtpFlow(msisdn, isDynamicStoreIdRequired);
                }
            }
            cantReachServerMessage = getResources().getString(R.string.cant_reach_server);
            couldNotLoadDataMessage = getResources().getString(R.string.could_not_load_data);
            RegistrationDTO registrationDTO = getRegistrationDTO2();
            if (registrationDTO != null)
                otpLength = registrationDTO.getOTPLengthNewInteger();
            // Registering this fragment as the TextWatcher makes afterTextChanged run on every
            // edit, including the setText("") calls in skipRegistration and in the
            // validation-failure handler.
            otp_editor.addTextChangedListener(this);
            this.rootView = rootView;
            initViews();
            setupKeyboardScroll(mScrollView, otp_editor, btnConfirm);
            otp_editor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap on the field hides confirm at once. afterTextChanged shows it again,
                    // and after the keyboard is closed with back, updateSubmitButton reconsiders
                    // it after 500 ms.
                    setButtonVisibilityDelayed(btnConfirm, View.INVISIBLE, 0);
                }
            });
            otp_editor.setBackPressedListener(new CustomEditText.BackPressedListener()
            {
                @Override
                public void onBackPressed(CustomEditText editText)
                {
                    updateSubmitButton(editText, btnConfirm, 500);
                }
            });
        }

        //resend otp errors handling
        long timeMillis = SharedPrefProvider.getInstance(getActivity()).getSharedLong(LAST_RESEND_CLICKED_TIME_KEY, 0);
        long resendClickCount = SharedPrefProvider.getInstance(getActivity()).getSharedLong(resendClickedCountKey, 0);
        boolean resendDisabledBoolean = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(RegistrationActivity.resendDisabledKey, false);
        // Milliseconds since the last counted resend. With no stored time the default of 0 makes
        // this the full epoch time, far beyond any window.
        long pastVariableTime = (System.currentTimeMillis() - timeMillis);

        // The lock is restored on reopening only when all three conditions hold: the page is still
        // inside the window, onDetach has set the disabled flag, and the count is above the limit.
        // Example with a limit of 3 and 5 minutes: clickAction stores count 4 when it locks,
        // onDetach sets the flag, and reopening 2 minutes later (120000 ms) locks resend again for
        // the remaining 180000 ms.
        if (pastVariableTime < (AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000) &&
                resendDisabledBoolean && resendClickCount > AppFeatureFlags.getResendOtpCountLimit()) {
            resend_count_error_msg_layout.setVisibility(View.VISIBLE);
            error_msg_line1.setText(R.string.reached_maximum_number_of_resend_attempts);
            error_msg_line2.setText(R.string.please_try_again);
            reSendOTP.setTextColor(ContextCompat.getColor(getActivity(), R.color.otp_help_text_color2_disabled));
            reSendOTP.setClickable(false);

            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_registration), getString(R.string.ga_category_resend_otp_limit),
                    getString(R.string.ga_action_limit_reached), getString(R.string.ga_label_limit_reached));
            // Duration and interval are both the remaining lock time, so onTick has nothing to do
            // and onFinish fires once, when the window closes.
            resendCountDownTimer = new CountDownTimer(((AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000) - pastVariableTime), ((AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000) - pastVariableTime)) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    android.util.Log.d("otpfrag ", "countDownTimer, on finish(),oncreate()");
                    resend_count_error_msg_layout.setVisibility(View.INVISIBLE);
                    reSendOTP.setTextColor(ContextCompat.getColor(getActivity(), R.color.otp_help_text_color2));
                    reSendOTP.setClickable(true);
                    // Clearing the stored flag means a later reopening no longer locks, even
                    // though the count stays above the limit until the next resend click resets
                    // it.
                    SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(RegistrationActivity.resendDisabledKey, false);
                }
            };
            resendCountDownTimer.start();
        }
        //resend otp error msgs handling end
        return rootView;
    }

    /**
     * Operator, circle and invalid-parameter errors keep the user on the page and only show the
     * error icon. GENERAL, GENERAL_ERROR and every other code, null included, post a
     * BackPressedEvent with generalError set and show a snackbar. The listed two use the server
     * message; unlisted codes use the mobile network message.
     */
    public void handleErrorCode(ErrorCode mErrorCode)
    {
        if (mErrorCode == ErrorCode.OPERATOR_NOT_SUPPORTED)
        {
            otp_header_icon.setVisibility(View.VISIBLE);
            otp_header_icon.setImageResource(R.drawable.ic_error);
        }
        else if (mErrorCode == ErrorCode.CIRCLE_NOT_SUPPORTED)
        {
            otp_header_icon.setVisibility(View.VISIBLE);
            otp_header_icon.setImageResource(R.drawable.ic_error);
        }
        else if (mErrorCode == ErrorCode.INVALID_PARAMETER)
        {
            otp_header_icon.setVisibility(View.VISIBLE);
            otp_header_icon.setImageResource(R.drawable.ic_error);
        }
        else if (mErrorCode == ErrorCode.GENERAL)
        {
            BackPressedEvent backPressedEvent = new BackPressedEvent();
            backPressedEvent.setGeneralError(true);
            EventBus.getDefault().post(backPressedEvent);
            UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
        }
        else if (mErrorCode == ErrorCode.GENERAL_ERROR)
        {
            BackPressedEvent backPressedEvent = new BackPressedEvent();
            backPressedEvent.setGeneralError(true);
            EventBus.getDefault().post(backPressedEvent);
            UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
        }
        else
        {
            UiUtils.showSnackbarFromContext(getActivity(), mobileNetworkErrorMessage, true);
            BackPressedEvent backPressedEvent = new BackPressedEvent();
            backPressedEvent.setGeneralError(true);
            EventBus.getDefault().post(backPressedEvent);
        }
    }

    /**
     * When a dynamic store id is required, this only asks for the store id and sets
     * awaitingAppConfig. The DynamicStoreIdEvent and AppConfigEvent handlers then call back here
     * with false, and that call sends the OTP request. skipRegistration runs in both cases,
     * putting the page into its waiting state until OTPEvent calls showOtpInput.
     */
    public void startOtpFlow(String msisdn, boolean isDynamicStoreIdRequired){
        //request otp
        showLoadingProgress(mLoadingView);
        if(isDynamicStoreIdRequired) {
            // The flag must be set before the request runs so that the matching AppConfigEvent is
            // accepted rather than ignored.
            awaitingAppConfig = true;
            GetDynamicStoreIdRequest.newRequest().msisdn(msisdn).build(context).execute();
        }else {
            requestOtp(msisdn);
        }
        skipRegistration();
    }

    /**
     * When the length equals otpLength, the keyboard, skip option and help hide. After 500 ms the
     * code is either submitted at once (send-without-OK flag) or the confirm button appears. Any
     * other length hides confirm and restores help and skip. Example with otpLength 4: typing the
     * fourth digit submits the code or shows confirm, and deleting one digit hides confirm again.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        if (s.length() == otpLength)
        {
            hideSoftKeyBoard(context, rootView);
            setSkipRegistrationVisibility(View.INVISIBLE);
            mRegHelpLayout.setVisibility(View.INVISIBLE);
            // The runnable reads otp_editor again when it runs, so an edit made within those 500
            // ms changes the value that gets validated.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (new AppFeatureFlags().isSendOtpWithoutOkEnabled()) {
                        btnConfirm.setVisibility(View.GONE);
                        showProgressSearch(context, false);
                        // The loading view is swapped for the search progress, which the
                        // ValidateOTPEvent handler dismisses.
                        validateOtp(msisdn, otp_editor.getText().toString(), Constants.OTP_Type.MANUAL_OTP);
                    } else {
                        btnConfirm.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
        else
        {
            btnConfirm.setVisibility(View.INVISIBLE);
            setSkipRegistrationVisibility(View.VISIBLE);
            mRegHelpLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes skipRegistration's waiting state for the input, help and skip views. Confirm stays
     * hidden until afterTextChanged decides to show it.
     */
    public void showOtpInput(){
        mobile_verification_progress.setVisibility(View.GONE);
        otp_help_layout.setVisibility(View.VISIBLE);
        otp_editor.setVisibility(View.VISIBLE);
        enter_otp_text.setVisibility(View.VISIBLE);
        mRegSkip.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the page into its waiting state: it hides the input, help, skip option, header icon and
     * confirm, clears any typed code, and shows the verification progress text.
     */
    public void skipRegistration(){
        otp_header_icon.setVisibility(View.INVISIBLE);
        mRegSkip.setVisibility(View.INVISIBLE);
        btnConfirm.setVisibility(View.INVISIBLE);
        mobile_verification_progress.setVisibility(View.VISIBLE);
        otp_help_layout.setVisibility(View.GONE);
        // Clearing the field triggers afterTextChanged with a length of 0.
        otp_editor.setText("");
        otp_editor.setVisibility(View.GONE);
        enter_otp_text.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @OnClick({R.id.otp_resend, R.id.button_confirm})
    public void clickAction(View view)
    {
        switch (view.getId())
        {
            case R.id.otp_resend:
                    android.util.Log.d("otpfrag ", "countDownTimer, on finish(),buttonclicked");
                    // A stored time older than the window, or no stored time at all, resets the
                    // count, so each window starts counting from zero.
                    long timeMillis = SharedPrefProvider.getInstance(getActivity()).getSharedLong(LAST_RESEND_CLICKED_TIME_KEY, 0);
                    if (System.currentTimeMillis() - timeMillis >= (AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000)) {
                        //reset stored values
                        SharedPrefProvider.getInstance(getActivity()).writeSharedLongValue(resendClickedCountKey, 0);
                    }

                    long resendClickCount = SharedPrefProvider.getInstance(getActivity()).getSharedLong(resendClickedCountKey, 0);
                    // Only a click that arrives with the count exactly at the limit locks resend.
                    // It raises the count above the limit so onCreateView can recognise the lock,
                    // and it leaves the last-click time unchanged. Example with a limit of 3:
                    // clicks that find stored counts 0, 1 and 2 resend and store 1, 2 and 3; the
                    // fourth click finds 3 and locks.
                    if (resendClickCount == AppFeatureFlags.getResendOtpCountLimit()) {
                        SharedPrefProvider.getInstance(getActivity()).writeSharedLongValue(resendClickedCountKey, resendClickCount + 1);
                        resend_count_error_msg_layout.setVisibility(View.VISIBLE);
                        error_msg_line1.setText(R.string.reached_maximum_no_of_resend_attempts);
                        // Example: a 5-minute limit is formatted as 05:00 and follows the
                        // please-try-after text.
                        error_msg_line2.setText(getString(R.string.please_try_after) + " " + String.format("%02d", AppFeatureFlags.getResendOtpTimeLimit()) + ":00 " + getString(R.string.min));
                        reSendOTP.setTextColor(ContextCompat.getColor(getActivity(), R.color.otp_help_text_color2_disabled));
                        reSendOTP.setClickable(false);
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_registration), getString(R.string.ga_category_resend_otp_limit),
                                getString(R.string.ga_action_limit_reached), getString(R.string.ga_label_limit_reached));
                        // Locks for the full window measured from this click, with a single
                        // onFinish and no ticks.
                        resendCountDownTimer = new CountDownTimer(AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000, AppFeatureFlags.getResendOtpTimeLimit() * 60 * 1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                android.util.Log.d("otpfrag ", "countDownTimer, on finish(),buttonclicked");
                                resend_count_error_msg_layout.setVisibility(View.INVISIBLE);
                                reSendOTP.setTextColor(ContextCompat.getColor(getActivity(), R.color.otp_help_text_color2));
                                reSendOTP.setClickable(true);
                                SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(RegistrationActivity.resendDisabledKey, false);
                            }
                        };
                        resendCountDownTimer.start();
                    }
                    else {
                        //Resend button clicked
                        SharedPrefProvider.getInstance(getActivity()).writeSharedLongValue(resendClickedCountKey, resendClickCount + 1);
                        // Only counted resends update the last-click time, so the window always
                        // runs from the most recent real resend.
                        SharedPrefProvider.getInstance(getActivity()).writeSharedLongValue(LAST_RESEND_CLICKED_TIME_KEY, System.currentTimeMillis());
                        android.util.Log.d("otpfrag ","RESEND OTP Clicked else");
                        hideSoftKeyBoard(context, rootView);
                        // AutoReadOtpFragment.autoReadOtpPending and Constants.VALID_OTP are
                        // shared static state. Each one gates a single analytics event here.
                        if(!AutoReadOtpFragment.autoReadOtpPending) {
                            Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_resend), getActivity().getString(R.string.category_registration),
                                    getActivity().getString(R.string.action_enter_resend), getActivity().getString(R.string.label_enter_resend));
                        }
                        if(!Constants.VALID_OTP){
                            Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_resend), getActivity().getString(R.string.category_registration),
                                    getActivity().getString(R.string.action_enter_resend), getActivity().getString(R.string.label_need_help_autootp));
                        }
                        HashMap<String, HashMap<String, String>> fMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
                        // When BaselineApp.isRbtActive() holds or auto-read is on, the resend is
                        // handed off through a BackPressedEvent that carries the number with
                        // generalError false. Otherwise this page restarts its own OTP flow.
                        if(BaselineApp.isRbtActive() || fMap.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.AutoReadOTP.toString()).contentEquals("true")){
                            BackPressedEvent backPressedEvent = new BackPressedEvent();
                            backPressedEvent.setGeneralError(false);
                            backPressedEvent.setMSISDN(msisdn);
                            EventBus.getDefault().post(backPressedEvent);
                        }else{
                            boolean isDynamicStoreIdRequired = DeviceUtils.isDynamicStoreIdRequired(getRegistrationActivity());
                            startOtpFlow(msisdn, isDynamicStoreIdRequired);
                        }
                    }
                break;
            case R.id.button_confirm:
            {
                // otpLength is refreshed first because AppConfigEvent may have applied a new
                // config after onCreateView read the length.
                if(BaselineApp.getInstance().getAppConfig() != null && BaselineApp.getInstance().getAppConfig().getRegistrationDTO() != null)
                    otpLength = BaselineApp.getInstance().getAppConfig().getRegistrationDTO().getOTPLengthNewInteger();
                if (otp_editor.getText().toString().length() == otpLength)
                {
                    setSkipRegistrationVisibility(View.GONE);
                    mRegHelpLayout.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    showLoadingProgress(mLoadingView);
                    otp_help_layout.setVisibility(View.GONE);
                    otp_editor.setVisibility(View.GONE);
                    enter_otp_text.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.INVISIBLE);
                    // enter_otp_text was set GONE just above, so this condition always holds here
                    // and confirm_otp is shown.
                    if(enter_otp_text.getVisibility() == View.GONE)
                        confirm_otp.setVisibility(View.VISIBLE);
                    validateOtp(msisdn, otp_editor.getText().toString(), Constants.OTP_Type.MANUAL_OTP);
                }
                else
                {
                    // MessageFormat fills the validation text with otpLength, for example 6, so
                    // the snackbar states the required number of digits.
                    String msgThatWillBeShown = MessageFormat.format(getString(R.string.otp_validationText), otpLength);
                    UiUtils.showSnackbarFromContext(getRegistrationActivity(), msgThatWillBeShown, true);
                }
                break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Routes the user after the result dialog closes, based on the dialog's own message text. A
     * message other than the server error goes to the guiding tour when shouldShowGuidingTour
     * allows it. Otherwise exitAppOnFinish or the server-error message finishes the activity, and
     * every remaining case goes to the home screen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LOGGER.info("OK Clicked");
        super.onClick(dialog, which);
        dialog.dismiss();

        // Read the message shown on the dialog.
        Dialog ad = (Dialog) dialog;
        // The message view is looked up by the framework id android:id/message, so tv is found
        // only in dialogs that use the platform message layout.
        int msgID = ad.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView tv = (TextView) ad.findViewById(msgID);
        String msg = tv.getText().toString();
        if(!msg.equalsIgnoreCase(cantReachServerMessage) && shouldShowGuidingTour()) {
            getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
        }else if(AutoReadOtpFragment.exitAppOnFinish){
            getRegistrationActivity().finish();
        }
        else if(msg.equalsIgnoreCase(cantReachServerMessage)){
            getRegistrationActivity().finish();
        }
        else if(shouldShowGuidingTour())
            getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
        else {
                getRegistrationActivity().showHomeScreen(getActivity(), true);
        }
    }

    @Subscribe
    public void onEventMainThread(UserSubscriptionEvent event)
    {

        // Only a failed result stops the loading indicator; a successful one needs no action here.
        if (!event.getResult().equals(Constants.Result.SUCCESS))
        {
            dismissLoadingProgress();
        }

    }

    @Subscribe
    public void onEventMainThread(OTPEvent event)
    {
        LOGGER.info("Manual OTP Read OTPEvent came");
        dismissLoadingProgress();
        // On success the header shows the green tick and showOtpInput reveals the code field. On
        // failure handleErrorCode decides whether the page stays or a BackPressedEvent goes out.
        if (event.getResult().equals(Constants.Result.SUCCESS))
        {
            LOGGER.info(" Manual Read OTPEvent Successful");
            otp_header_icon.setVisibility(View.VISIBLE);
            otp_header_icon.setImageResource(R.drawable.ic_green_tick);
            showOtpInput();

        }
        else
        {
            LOGGER.info(" Manual Read OTPEvent Failure");
            handleErrorCode(event.getErrorCode());
        }
    }

    /**
     * Saves the first subscription's status, then picks the welcome message and how to present it
     * (dialog, toast or none, according to feature flags) from the status group. A successful but
     * empty list is treated as a non-subscriber. A failed request clears user settings and shows
     * the could-not-load dialog.
     */
    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event)
    {
        dismissLoadingProgress();
        if (event.getResult().equals(Constants.Result.SUCCESS))
        {
            LOGGER.info("UserEvent Successful");
            if (event.getList() != null)
            {
                if (event.getList().size() > 0)
                {
                    // Only the first entry is used, however many subscriptions the list holds.
                    Subscription mSubscription = event.getDto(0);
                    String rbtStatus = mSubscription.getStatus();

                    LOGGER.info("User RBT STATUS @ " + rbtStatus);

                    UserSettings userSettingRBTStatus = new UserSettings("RBT_STATUS", rbtStatus);
                    // The status is stored under RBT_STATUS and also set on BaselineApp, so later
                    // screens read the same value.
                    UserSettingsDataSource.getInstance(getActivity()).updateSettings(userSettingRBTStatus);
                    BaselineApp.getInstance().setSubscription(mSubscription);
                    // The returned setting is dereferenced directly, so the language row must
                    // exist. Tags, the default language and notification rules are applied only
                    // when that row's value is null or empty.
                    String userLang = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
                    if (userLang == null || userLang.isEmpty()) {
                        if (AppFeatureFlags.isSearchTagFeatureEnabled()) {
                            new SearchServiceImpl().loadSupportedTags();
                        }

                        BaselineApp.getInstance().applyDefaultLanguage(mSubscription);
                        //Refresh In-App Notification feature/userRules;
                        if (AppFeatureFlags.isInAppNotificationFeatureEnabled()) {
                            if (BaselineApp.getInstance().getAppConfig().getNotifications() != null) {
                                Notifications notifications = BaselineApp.getInstance().getAppConfig().getNotifications();
                                InAppNotificationManager.checkRefreshBanner(notifications);
                                InAppNotificationManager.storeDisplayRules(notifications);
                            }
                        }
                    }

                    // ACTIVE, SUSPENDED, ACTIVATIONPENDING, ACTIVATION_CALLBACK_PENDING and GRACE,
                    // compared ignoring case, all count as subscribed and use the subscribe title.
                    // CHANGE uses the suspended body with the welcome title. The cancelled/expired
                    // group and any unrecognised status use the non-subscriber body with the
                    // new-user flags.
                    if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) ||
                            (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString()) ||
                                    (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) ||
                                    (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING.toString())) ||
                                    (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString()))))
                    {
                        LOGGER.info("User Subscription Event Successful ACTIVE");
                        messageBody = getString(R.string.welcome_Rbt_Active_message_body);
                        // MessageFormat inserts msisdn into the body's placeholder, so every
                        // variant of the greeting names the registered number.
                        messageBody = MessageFormat.format(messageBody, msisdn);
                        if (new AppFeatureFlags().isActiveUserDialogEnabled()) {
                            showAlertDialog(context, subscribeTitle, messageBody, positiveButtonText);
                        } else if (new AppFeatureFlags().isActiveUserToastEnabled()) {
                            showRegistrationToast(context, messageBody);
                        } else if (new AppFeatureFlags().isActiveUserNoneEnabled()) {
                            // When none of the three presentation flags is set, the code falls
                            // back to showRegistrationNone, which still routes the user onward.
                            showRegistrationNone(messageBody);
                        } else {
                            showRegistrationNone(messageBody);
                        }
                    }
                    else if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CHANGE.toString()))
                    {
                        LOGGER.info("User Subscription Event  Successful SUSPENDED");
                        messageBody = getString(R.string.welcome_Rbt_Suspended_message_body);
                        messageBody = MessageFormat.format(messageBody, msisdn);
                        if (new AppFeatureFlags().isActiveUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, messageBody, positiveButtonText);
                        } else if (new AppFeatureFlags().isActiveUserToastEnabled()) {
                            showRegistrationToast(context, messageBody);
                        } else if (new AppFeatureFlags().isActiveUserNoneEnabled()) {
                            showRegistrationNone(messageBody);
                        } else {
                            showRegistrationNone(messageBody);
                        }
                    }
                    else if ((rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CANCELED.toString())) ||
                            rbtStatus.equalsIgnoreCase(Constants.RbtStatus.DEACTIVATIONPENDING.toString()) ||
                            rbtStatus.equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString()) ||
                            rbtStatus.equalsIgnoreCase(Constants.RbtStatus.DELAYED_DEACTIVATION.toString()))
                    {
                        LOGGER.info("User Subscription Event  Successful NON_SUBSCRIBER");
                        LOGGER.info("AUTO READ OTP -UserEvent Successful NON_SUBSCRIBER");
                        messageBody = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
                        messageBody = MessageFormat.format(messageBody, msisdn);
                        if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, messageBody, positiveButtonText);
                        } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                            showRegistrationToast(context, messageBody);
                        } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                            showRegistrationNone(messageBody);
                        } else {
                            showRegistrationNone(messageBody);
                        }
                    }
                    else
                    {
                        messageBody = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
                        messageBody = MessageFormat.format(messageBody, msisdn);
                        if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, messageBody, positiveButtonText);
                        } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                            showRegistrationToast(context, messageBody);
                        } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                            showRegistrationNone(messageBody);
                        } else {
                            showRegistrationNone(messageBody);
                        }
                    }
                }

                    else
                    {
                        LOGGER.info("AUTO READ OTP -NON RBT");
                        messageBody = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
                        messageBody = MessageFormat.format(messageBody, msisdn);
                        if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, messageBody, positiveButtonText);
                        } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                            showRegistrationToast(context, messageBody);
                        } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                            showRegistrationNone(messageBody);
                        } else {
                            showRegistrationNone(messageBody);
                        }
                    }
                }

            }
         else
        {
            // Failure wipes the saved registration settings before the dialog; the dialog's
            // onClick then finishes the activity, because its message is the server error.
            clearUserSettings(getActivity());
            showAlertDialog(getActivity(), couldNotLoadDataMessage, cantReachServerMessage, positiveButtonText);

        }
    }

    /**
     * Shows nothing itself and only routes after a delay of BaselineApp.maxChartItems
     * milliseconds, using the same order of checks as the dialog's onClick. The message matters
     * only for spotting the server error.
     */
    @Override
    public void showRegistrationNone(final String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!msg.equalsIgnoreCase(getResources().getString(R.string.cant_reach_server)) && shouldShowGuidingTour()) {
                    getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                }else if(AutoReadOtpFragment.exitAppOnFinish){
                    getRegistrationActivity().finish();
                }
                else if(msg.equalsIgnoreCase(cantReachServerMessage)){
                    getRegistrationActivity().finish();
                }
                else if(shouldShowGuidingTour())
                    getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                else{
                        getRegistrationActivity().showHomeScreen(getActivity(), true);
                }
            }
        }, BaselineApp.maxChartItems);
    }

    /**
     * Lets the base class show the toast, then routes with the same checks after 3500 ms so the
     * toast can be read first.
     */
    @Override
    public void showRegistrationToast(Context context, final String msg) {
        super.showRegistrationToast(context, msg);
        // new Handler() binds to the calling thread's looper. Callers here are onEventMainThread
        // handlers, so the runnable runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!msg.equalsIgnoreCase(getResources().getString(R.string.cant_reach_server)) && shouldShowGuidingTour()) {
                    getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                }else if(AutoReadOtpFragment.exitAppOnFinish){
                    getRegistrationActivity().finish();
                }
                else if(msg.equalsIgnoreCase(cantReachServerMessage)){
                    getRegistrationActivity().finish();
                }
                else if(shouldShowGuidingTour())
                    getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                else{
                        getRegistrationActivity().showHomeScreen(getActivity(), true);
                }
            }
        }, 3500);
    }

    /**
     * Ignores events of any OTP_Type other than MANUAL_OTP. On success it records the token and
     * registration state in user settings and, when loadUserByMsisdn finds the user, requests the
     * subscriptions that ListOfUserSubscriptionEvent handles.
     */
    @Subscribe
    public void onEventMainThread(ValidateOTPEvent event)
    {
        LOGGER.info("MANUAL Validate OTP EVENT came");
        dismissProgressSearch();
        if (event.getType().equals(Constants.OTP_Type.MANUAL_OTP))
        {
            if (event.getResult().equals(Constants.Result.SUCCESS))
            {
                // Constants.VALID_OTP is shared static state. clickAction reads it to decide
                // whether to log the need-help analytics event on resend.
                Constants.VALID_OTP = true;
                AuthenticationToken authenticationToken = event.getDto();
                if(authenticationToken!=null) {
                    String token =authenticationToken.getToken();
                    BaselineApp.setAuthToken(event.getDto());
                    LOGGER.info("AUTO READ Validate OTP EVENT- USER EVENT FIRED");
                UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("token", token));
                UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
                UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("MSISDN", msisdn));
                UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("SKIPPED_REG", "False"));
                UserSettingsDataSource.getInstance(getActivity()).updateSettings(new UserSettings("IS_OPERATED_SUPPORTED", "TRUE"));
                // A null result from loadUserByMsisdn is reported as an unreachable server, and
                // the settings just written are cleared again.
                if(loadUserByMsisdn(msisdn,context) != null){
                    GetUserSubscriptionsRequest.newRequest().msisdn(msisdn).storeId(Configuration.getStorefrontID()).build(getActivity()).execute();
                }else {
                    UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
                    clearUserSettings(getActivity());
                }
                    }
            }
            else
            {
                // Failure brings back the input, help and skip options. MAX_ATTEMPTS_REACHED also
                // clears the code, shows the attempt-limit error and hides resend; any other code
                // shows the message ErrorHandler maps it to.
                Constants.VALID_OTP = false;
                dismissLoadingProgress();
                if (event.getFailureType() == ErrorCode.MAX_ATTEMPTS_REACHED) {
                    resend_count_error_msg_layout.setVisibility(View.VISIBLE);
                    error_msg_line1.setText(R.string.max_otp_attempt_limit_error_text);
                    otp_editor.setText("");
                    reSendOTP.setVisibility(View.INVISIBLE);
                }else {
                    UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
                }
                otp_help_layout.setVisibility(View.VISIBLE);
                otp_editor.setVisibility(View.VISIBLE);
                enter_otp_text.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.INVISIBLE);
                confirm_otp.setVisibility(View.INVISIBLE);
                setSkipRegistrationVisibility(View.VISIBLE);
                mRegHelpLayout.setVisibility(View.VISIBLE);
                // With Configuration.Reg_Debug set, a rejected code still makes the same
                // registration writes as success (without the token) and sends the subscription
                // request, so the flow continues.
                if (Configuration.Reg_Debug)
                {
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("MSISDN", msisdn));
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("SKIPPED_REG", "False"));
                    if(loadUserByMsisdn(msisdn,context) != null){
                        GetUserSubscriptionsRequest.newRequest().msisdn(msisdn).storeId(Configuration.getStorefrontID()).build(getActivity()).execute();
                    }else {
                        UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
                        clearUserSettings(getActivity());
                    }
                }
            }
        }
    }


    @Subscribe
    public void onEventMainThread(AppConfigEvent event)   {

        LOGGER.error("Auto Read  AppConfigEvent came");
        // Only the config this page's own store step asked for continues its OTP flow, once;
        // config answers to other screens must not send another code.
        if (!awaitingAppConfig) {
            return;
        }
        awaitingAppConfig = false;
        // On success the config is applied, the operator check is saved, ECNTrackRefreshScheduler
        // work is scheduled, and startOtpFlow runs again with the store step turned off, which now
        // sends the OTP request.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            BaselineApp.getInstance().applyAppConfig(event.getDto().getAppConfigurationDTO());

            boolean isSupportedOperator = BaselineApp.getInstance().checkSimAndNetwork(getActivity());

            // Concatenating with "" stores the boolean as the text true or false under IS_TIM.
            UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("IS_TIM", isSupportedOperator + ""));

            //Schedule ECN track refresh here
            ECNTrackRefreshScheduler.scheduleRefreshIfEnabled();
            ECNTrackRefreshScheduler.writeEocnDisplayRules();
            boolean isDynamicStoreIdRequired = false;
            // Passing false keeps the store and config round trip from repeating.
            startOtpFlow(msisdn, isDynamicStoreIdRequired);
        }
        else
        {
            // A failed config posts a BackPressedEvent with generalError set and shows the server
            // message, as handleErrorCode does for GENERAL errors.
            BackPressedEvent backPressedEvent = new BackPressedEvent();
            backPressedEvent.setGeneralError(true);
            EventBus.getDefault().post(backPressedEvent);
            UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
        }
    }

    @Subscribe
    public void onEventMainThread(DynamicStoreIdEvent event) {
        LOGGER.error("Manual OTP DynamicStoreIdEvent came");
        // On success the store is saved on BaselineApp before config is requested, so the config
        // step runs with the store already known. On failure the error goes through
        // handleErrorCode.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            DynamicStoreDTO dynamicStore = event.getDto();
            String circleName = dynamicStore.getCirleName();
            String msisdnLength = dynamicStore.getMSISDN_LENGTH();
            String storeId = dynamicStore.getStoreId();
            LOGGER.error("Manual OTP DynamicStoreId circleName : " + circleName);
            LOGGER.error("Manual OTP DynamicStoreId msisdnLength : " + msisdnLength);
            LOGGER.error("Manual OTP DynamicStoreId storeId : " + storeId);
            //save dynamic store details.
            BaselineApp.getInstance().setDynamicStore(dynamicStore);
            // The config request carries no msisdn. Its answer is matched to this page only
            // through awaitingAppConfig.
            AppConfigRequest.newRequest().build(context).execute();
        }else{
            handleErrorCode(event.getErrorCode());
        }
    }

    /**
     * Runs after onCreateView, so these hides override the visibility set there. Each feature
     * entry must exist in the map, and only the exact string "false" hides a view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //call show/hide features here.
        HashMap<String, HashMap<String, String>> fMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
        if (fMap.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.SkipRegistrationOption.toString()).contentEquals("false")) {
            setSkipRegistrationVisibility(View.INVISIBLE);
        }
        // Only the help text hides; mRegHelpLayout keeps whatever visibility afterTextChanged
        // gives it.
        if (fMap.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.Display_NeedHelp.toString()).contentEquals("false")) {
            mHelpView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels any running unlock timer. If the last counted resend is still inside the window, it
     * sets the stored disabled flag. The flag alone does not lock: onCreateView also requires the
     * count to be above the limit.
     */
    @Override
    public void onDetach() {
        if(resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
        }
        long timeMillis = SharedPrefProvider.getInstance(getActivity()).getSharedLong(LAST_RESEND_CLICKED_TIME_KEY, 0);
        // 60000 equals the 60 * 1000 used elsewhere, so every window check measures the same span.
        if (System.currentTimeMillis() - timeMillis < (AppFeatureFlags.getResendOtpTimeLimit() * 60000)) {
            SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(RegistrationActivity.resendDisabledKey, true);
        }
        super.onDetach();
    }
}
