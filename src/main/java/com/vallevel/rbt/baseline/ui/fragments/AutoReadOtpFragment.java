/*
 * Drives the automatic one-time-password step of registration for a mobile number passed in the
 * fragment arguments. onCreateView shows the number and calls startOtpVerification. That step
 * either requests an OTP directly or first fetches a dynamic store id and the app config; each
 * request reports back through an EventBus event handled by one of the onEventMainThread methods.
 * After the OTP request succeeds, a countdown runs while an SMS receiver registered in onResume
 * tries to pull the code out of the incoming message; a captured code is validated automatically,
 * and otherwise the user is handed to manual entry. Successful validation stores the token, loads
 * the subscription and shows a welcome message, whose dismissal routes to the guiding tour, the
 * home screen or finishing the activity.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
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
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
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
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;

/**
 * Acts as the TextWatcher of the number editor and is also passed as the View click listener for
 * the skip, explore and exit buttons.
 */
public class AutoReadOtpFragment extends RegistrationBaseFragment implements TextWatcher {

    @Bind(R.id.mobile_number)
    LetterSpacingTextView mobile_number;

    @Bind(R.id.mobile_number_invalid)
    CustomTextView mobile_number_invalid;

    @Bind(R.id.mobile_verification_progress)
    CustomTextView mobile_verification_progress;

    @Bind(R.id.otp_status_text)
    CustomTextView otp_status_text;

    @Bind(R.id.otp_status_text_time)
    CustomTextView otp_status_text_time;

    @Bind(R.id.mobile_no_error_message)
    CustomTextView mobile_no_error_message;

    @Bind(R.id.init_otp_manualtext)
    CustomTextView init_otp_manualtext;


    @Bind(R.id.error_icon)
    ImageView error_icon;

    @Bind(R.id.mobile_error_icon)
    ImageView mobile_error_icon;

    @Bind(R.id.loadingView)
    ImageView mLoadingView;

    /**
     * The editor is hidden during normal verification and is shown only by
     * handleRegistrationError, so the user can type a different number.
     */
    @Bind(R.id.mobile_no_editor)
    CustomEditText mMobileNumberEditText;

    @Bind(R.id.okButton)
    CustomButton mOkButton;

    @Bind(R.id.registration_skip)
    CustomTextView mRegSkip;

    @Bind(R.id.registration_help_text1)
    CustomTextView mHelpView;

    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    @Bind(R.id.registration_help_layout)
    LinearLayout mRegHelpLayout;

    /**
     * Shown by showNonOperatorButtons and hidden again by afterTextChanged once a full-length
     * number has been typed.
     */
    @Bind(R.id.linear_non_operator_button_base)
    ViewGroup nonOperatorButtonBase;

    @Bind(R.id.exploreButton)
    Button exploreButton;

    @Bind(R.id.exitButton)
    Button exitButton;


    /**
     * Set to the activity in onCreateView; setMobileNumberTypeface and afterTextChanged check it
     * for null, because they can run before that assignment.
     */
    Context context = null;
    /**
     * A new timer is created on every successful OTPEvent; skipRegistration cancels the current
     * one.
     */
    CountDownTimer otpTimer;
    /**
     * Starts as the key_mobile_number argument and is overwritten by each edit in the number
     * editor; every request, validation and welcome message uses this field.
     */
    String mobileNumber = null;
    /**
     * Holds the code taken from the SMS by either receiver; validateOtp sends it for auto
     * validation.
     */
    String otpText = "";
    String logTag = "Auto OTP";
    String welcomeTitle = null;
    String subscribeTitle = null;
    String alertMessage = null;
    /**
     * Loaded from resources in onCreateView. cantReachServerMessage is also compared against the
     * text of the dialog, toast or message to decide whether the activity finishes.
     */
    String operatorNotSupportedMessage, cantReachServerMessage, networkErrorMessage;

    private static final DebugLogger LOG = DebugLogger.forClass(AutoReadOtpFragment.class);
    String positiveButtonText = null;

    /**
     * Only one of these is created per registerSmsReceiver call, depending on the SMS Retriever
     * feature flag; unregisterSmsReceivers handles whichever one exists.
     */
    SmsReceiver smsReceiver = null;
    SmsRetrieverReceiver smsRetrieverReceiver = null;
    /**
     * These flags are static, so they are shared by all instances. autoReadOtpPending is true
     * between capturing an SMS code and sending it for validation, and makes validateOtp take the
     * auto path. exitAppOnFinish makes the post-registration routing finish the activity instead
     * of opening the home screen.
     */
    public static boolean autoReadOtpPending = false, exitAppOnFinish = false;
    /**
     * When true, the OTP timer's onFinish skips validateOtp. skipRegistration and a successful
     * validation set it; a successful OTPEvent clears it.
     */
    boolean otpCancelled = false;
    private boolean initialized = false;


    /**
     * Reads the Registration module's skip option from the app features map. Only the exact text
     * "false" hides mRegSkip; any other value leaves its visibility unchanged.
     */
    private void configureRegistrationSkip() {

        String skipRegistrationConfig =
                ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).
                        get(AppConfigConstants.Registration.SkipRegistrationOption.toString());

        // if config is false then hide skip option in the registration setup page
        if (skipRegistrationConfig.contentEquals("false")) {
            if (mRegSkip != null) {
                mRegSkip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sends an analytics screen hit and shows the button row. The exit button is always wired; the
     * explore button is shown and wired only when the non-operator explore flag is on.
     */
    private void showNonOperatorButtons() {
        Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_screen_non_operator_user_registration));
        nonOperatorButtonBase.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(this);

        if (AppFeatureFlags.isLetNonOperatorUserExploreEnabled()) {
            exploreButton.setVisibility(View.VISIBLE);
            exploreButton.setOnClickListener(this);
        }
    }

    /**
     * Shows no message of its own and only routes, after a delay of BaselineApp.maxChartItems
     * milliseconds passed to postDelayed.
     */
    @Override
    public void showRegistrationNone(final String message) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The branch order decides the route. Take a message equal to
                // cantReachServerMessage with exitAppOnFinish false: the first two tests fail, the
                // third matches, and the activity finishes. Any other message with the guiding
                // tour enabled opens the tour, even when exitAppOnFinish is set.
                if (!message.equalsIgnoreCase(cantReachServerMessage) && shouldShowGuidingTour()) {
                    if (getActivity() != null) {
                        openGuidingTour(getActivity(), true);
                    }
                } else if (exitAppOnFinish) {
                    getRegistrationActivity().finish();
                } else if (message.equalsIgnoreCase(cantReachServerMessage)) {
                    getRegistrationActivity().finish();
                } else {
                    // The runnable runs later, by which time the fragment may be detached; isAdded
                    // keeps the screen switch from running against a missing activity.
                    if (isAdded()) {
                        if (shouldShowGuidingTour()) {
                            getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                        } else {
                            getRegistrationActivity().showHomeScreen(getActivity(), true);
                        }
                    }
                }
            }
        }, BaselineApp.maxChartItems);
    }

    /**
     * The base class shows the toast first; the 3500 ms delay lets it appear before the same
     * routing as showRegistrationNone moves away from this screen.
     */
    @Override
    public void showRegistrationToast(Context mContext, final String message) {
        super.showRegistrationToast(mContext, message);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!message.equalsIgnoreCase(cantReachServerMessage) && shouldShowGuidingTour()) {
                    if (getActivity() != null) {
                        openGuidingTour(getActivity(), true);
                    }
                } else if (exitAppOnFinish) {
                    getRegistrationActivity().finish();
                } else if (message.equalsIgnoreCase(cantReachServerMessage)) {
                    getRegistrationActivity().finish();
                } else {
                    if (isAdded()) {
                        if (shouldShowGuidingTour()) {
                            getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                        } else {
                            getRegistrationActivity().showHomeScreen(getActivity(), true);
                        }
                    }
                }
            }
        }, 3500);
    }

    /**
     * Writes the flag into the fragment's own arguments bundle and returns that same bundle to the
     * listener, so the flag stays in this fragment's arguments afterwards.
     */
    public Bundle getOperatorNotSupportedArguments() {
        Bundle arguments = getArguments();
        arguments.putBoolean("OPERATOR_NOT_SUPPORTED", true);
        return arguments;
    }

    /**
     * Puts the current mobileNumber, which may have been edited, into the fragment's arguments
     * before handing them to the manual OTP step.
     */
    public Bundle getManualOtpArguments() {
        Bundle arguments = getArguments();
        arguments.putString("key_mobile_number", mobileNumber);
        return arguments;
    }

    /**
     * Called from onPause, onStop, onDestroyView, onDestroy and the timer's onFinish, so each
     * receiver must be unregistered at most once.
     */
    public void unregisterSmsReceivers() {

        // otpReceived is set to true when the receiver is registered and cleared here, so it marks
        // a live registration. Without it a second call would unregister a receiver that is no
        // longer registered, which Android rejects with IllegalArgumentException.
        if (smsReceiver != null && smsReceiver.otpReceived) {
            smsReceiver.otpReceived = false;
            getActivity().unregisterReceiver(smsReceiver);
        }
        // Nulling the field plays the same role for the retriever receiver, so a later call skips
        // it.
        if (smsRetrieverReceiver != null) {
            getActivity().unregisterReceiver(smsRetrieverReceiver);
            smsRetrieverReceiver = null;
        }
    }

    /**
     * Shared by both receivers and the timer's onFinish. The static autoReadOtpPending flag
     * decides whether the captured code is sent for validation or the user is sent to manual
     * entry.
     */
    public void validateOtp() {

        if (autoReadOtpPending) {
            LOG.info("Auto OTP Validation Start");

            // The AUTO_READ_OTP type is what lets the ValidateOTPEvent handler pick up the reply.
            // Clearing the flag afterwards means a later timer end, when validation failed and
            // otpCancelled is still false, takes the manual branch.
            validateOtp(mobileNumber, otpText,
                          Constants.OTP_Type.AUTO_READ_OTP);
            autoReadOtpPending = false;
        } else {
            // Manual path: the progress is stopped, the error icon is shown, and the listener gets
            // the arguments carrying the current number.
            dismissLoadingProgress();
            error_icon.setVisibility(View.VISIBLE);
            LOG.info("***************** MANUAL OTP Validation Start *******************");
            getListener().onResult(getManualOtpArguments());
        }
    }

    /**
     * Starts the Play services SMS Retriever. Success and failure are only logged; codes arrive as
     * broadcasts to SmsRetrieverReceiver, and if none arrives the OTP timer still ends in
     * validateOtp.
     */
    private void startSmsRetriever() {

        // Get an instance of SmsRetrieverClient and start listening for a matching
        // SMS message.
        Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();

        // Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                LOG.logDebug("SMS retreiver client started successfully");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever
                LOG.logDebug("SMS retreiver client failed to start");
            }
        });
    }

    /**
     * An inner class, not a static one, so onReceive can write otpText and call the fragment's
     * validateOtp.
     */
    public class SmsReceiver extends BroadcastReceiver {

        /**
         * otpValue keeps the last extracted code. otpReceived is the registration marker checked
         * by unregisterSmsReceivers, not a sign that an OTP arrived.
         */
        public String otpValue = null;
        public boolean otpReceived = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            final Bundle bundle = intent.getExtras();
            readSmsBundle(context, bundle);
            LOG.info("SMS RECEIVER CALLED");

        }

        /**
         * A long SMS can arrive as several PDUs, so the bodies of the accepted parts are appended
         * in order before the prefix check.
         */
        public void readSmsBundle(Context context, Bundle bundle) {

            String msgFrom = "", msgBody = "", otpSender = "", otpPrefix = "";
            int otpLength = 0;

            try {
                if (bundle != null) {
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    SmsMessage[] msgs = new SmsMessage[pdusObj.length];


                    RegistrationDTO regSettings = getRegistrationDTO2();

                    if (regSettings != null) {
                        otpSender = regSettings.getOtpSenderId();
                    }

                    // Without registration settings the OTP length is 0 and the prefix is empty;
                    // the sender id keeps its initial empty value.
                    otpLength = regSettings != null ? regSettings.getOTPLengthNewInteger() : 0;
                    otpPrefix = regSettings != null ? regSettings.getPrefixText() : "";

                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        // msgFrom is overwritten on each pass, so the sender that is logged and
                        // passed to storeOtp is that of the last PDU.
                        msgFrom = msgs[i].getOriginatingAddress();
                        LOG.error("isValid Sender ID : " + msgFrom.equalsIgnoreCase(otpSender));

                        // In registration debug mode bodies from any sender are accepted;
                        // otherwise the sender must match the configured OTP sender id, ignoring
                        // case.
                        if (Configuration.Reg_Debug) {
                            msgBody += msgs[i].getMessageBody().toString();
                        } else if (msgFrom.equalsIgnoreCase(otpSender)) {
                            msgBody += msgs[i].getMessageBody().toString();
                        }
                    }

                    // Both sides are lowercased, so the prefix test ignores case: a configured
                    // prefix "OTP" matches a body starting "otp is 4821".
                    msgBody = msgBody.toLowerCase();
                    otpPrefix = otpPrefix.toLowerCase();

                    LOG.info("SMS FROM " + msgFrom);
                    LOG.info("SMS prefixText :" + otpPrefix);
                    LOG.info("SMS BODY length :" + msgBody.length());

                    // An empty body means no PDU came from the expected sender, so nothing is
                    // stored or validated.
                    if (!msgBody.isEmpty() && msgBody.startsWith(otpPrefix)) {
                        storeOtp(msgFrom, msgBody, otpLength, context);
                        validateOtp();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Configuration.Reg_Debug) {
                    Toast.makeText(context, "ERROR IN READING OTP", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * The code is taken as the last OTP_LENGTH characters of the lowercased body. For "your
         * code is 123456" (19 characters) with length 6, substring(13) gives "123456". A length
         * larger than the body throws, and readSmsBundle's catch handles that.
         */
        public void storeOtp(String smsNumber, String smsContent, int OTP_LENGTH, Context context) {
            // The flag is set before extracting, so validateOtp, called right after by
            // readSmsBundle, takes the auto path.
            autoReadOtpPending = true;
            otpValue = smsContent.substring(smsContent.length() - OTP_LENGTH);
            otpText = otpValue;
            LOG.info("OTP SMS content  : " + context);
            LOG.info("OTP PIN extracted");

            if (Configuration.Reg_Debug) {
            }
        }
    }

    /**
     * Receives SMS_RETRIEVED_ACTION broadcasts once startSmsRetriever has run; registerSmsReceiver
     * registers it.
     */
    public class SmsRetrieverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS and TIMEOUT are handled; any other status code is ignored and
                // leaves the OTP timer to decide.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS: {
                        // Get SMS message contents
                        RegistrationDTO regSettings = getRegistrationDTO2();
                        String prefix = regSettings != null ? regSettings.getPrefixText() : "";

                        String message = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Strips the "<#> " marker plus the configured prefix. With prefix
                        // "Code:", the message "<#> Code: 482911\nxyz" becomes " 482911\nxyz".
                        String prefixedMessage = "<#> " + prefix;
                        message = message.replace(prefixedMessage, "");
                        // Extract the one-time code from the first line of the message and validate it.
                        String[] parts = message.split("\n");

                        if (parts != null && parts.length > 0) {
                            token = parts[0];

                            if (token != null) {
                                token = token.trim();
                            }

                            otpText = token;
                            autoReadOtpPending = true;
                            validateOtp();
                        }

                        break;
                    }
                    // A retriever timeout clears the pending flag, so validateOtp sends the user
                    // to manual entry at once.
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        LOG.logDebug("SMS retreiver receiver time out");
                        autoReadOtpPending = false;
                        validateOtp();
                        break;
                }
            }
        }
    }

    /**
     * Both branches lead to an OTPEvent. The dynamic-store branch goes through DynamicStoreIdEvent
     * and AppConfigEvent, and the AppConfigEvent handler calls back here with
     * requestDynamicStoreId false for TIM users.
     */
    public void startVerification(String mobileNumber, boolean requestDynamicStoreId) {

        Configuration.getInstance().AUTO_VERIFY_PROGRESS = true;
        showLoadingProgress(mLoadingView);

        if (requestDynamicStoreId) {
            GetDynamicStoreIdRequest.newRequest().msisdn(mobileNumber).build(context).execute();
        } else {
            requestOtp(mobileNumber);
        }


    }
    // Regular Methods

    public void setMobileNumberTypeface(int fontType) {
        if (context != null) {
            String typefaceName = context.getString(fontType);
            Typeface tf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            mMobileNumberEditText.setTypeface(tf);
        }
    }


    /**
     * Called from each onResume. The feature flag chooses the Play services retriever or the
     * classic SMS_RECEIVED broadcast. The retriever is started before its receiver is registered,
     * and the classic receiver is marked registered so unregisterSmsReceivers will remove it.
     */
    public void registerSmsReceiver(Context context) {

        if (AppFeatureFlags.shouldEnableGoogleSmsRetrieverForOtp()) {
            startSmsRetriever();
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            smsRetrieverReceiver = new SmsRetrieverReceiver();
            context.registerReceiver(smsRetrieverReceiver, intentFilter);
        } else {
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsReceiver = new SmsReceiver();
            smsReceiver.otpReceived = true;
            context.registerReceiver(smsReceiver, intentFilter);
        }
    }

    /**
     * Puts the screen into its verifying state and starts the request chain. It runs on first
     * display and again when the user confirms a new number with the OK button.
     */
    public void startOtpVerification(String mobileNumber) {
        // Hide OK button
        mOkButton.setVisibility(View.GONE);
        //Hide Help layout
        mRegHelpLayout.setVisibility(View.INVISIBLE);

        //hide OTP Text
        otp_status_text.setVisibility(View.GONE);
        otp_status_text_time.setVisibility(View.GONE);

        //Skip
        String skipConfigRegReg =
                ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).
                        get(AppConfigConstants.Registration.SkipRegistrationOption.toString());
        // Same skip rule as configureRegistrationSkip, but every value other than "false"
        // explicitly shows mRegSkip.
        if (skipConfigRegReg.contentEquals("false")) {
            mRegSkip.setVisibility(View.INVISIBLE);
        } else {
            mRegSkip.setVisibility(View.VISIBLE);
        }

        mobile_verification_progress.setVisibility(View.VISIBLE);

        // Shows the field rather than the parameter; both callers pass this.mobileNumber, so the
        // two hold the same value.
        mobile_number.setText(this.mobileNumber);

        // Whether a dynamic store id is needed decides if startVerification goes through the
        // store-id and app-config round trips first.
        boolean requestDynamicStoreId = DeviceUtils.isDynamicStoreIdRequired(getRegistrationActivity());
        startVerification(mobileNumber, requestDynamicStoreId);
    }

    /**
     * Handles failures from both OTPEvent and DynamicStoreIdEvent. The three operator, circle and
     * parameter codes turn the screen into a re-entry form; every other code posts a
     * BackPressedEvent flagged as a general error and shows a snackbar.
     */
    public void handleRegistrationError(ErrorCode errorCode) {

        if (errorCode == ErrorCode.OPERATOR_NOT_SUPPORTED) {

            mobile_error_icon.setVisibility(View.VISIBLE);
            mobile_error_icon.setImageResource(R.drawable.ic_error);
            mobile_verification_progress.setVisibility(View.GONE);

            mobile_number_invalid.setVisibility(View.VISIBLE);
            String needHelpConfig =
                    ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).
                            get(AppConfigConstants.Registration.Display_NeedHelp.toString());


            // The Display_NeedHelp option controls the help layout the same way: only "false"
            // hides it.
            if (needHelpConfig.contentEquals("false")) {
                mRegHelpLayout.setVisibility(View.INVISIBLE);
            } else {
                mRegHelpLayout.setVisibility(View.VISIBLE);
            }

            mobile_number_invalid.setText(operatorNotSupportedMessage);
            mRegSkip.setVisibility(View.GONE);
            mMobileNumberEditText.setVisibility(View.VISIBLE);
            // Clearing the editor makes afterTextChanged see length 0, which hides the OK button
            // until a number is typed again.
            mMobileNumberEditText.setText("");

            init_otp_manualtext.setVisibility(View.GONE);
            mobile_no_error_message.setVisibility(View.VISIBLE);
            mobile_no_error_message.setText(getText(R.string.mobile_no_error_message));
            dismissLoadingProgress();

            showNonOperatorButtons();
        } else if (errorCode == ErrorCode.CIRCLE_NOT_SUPPORTED) {
            mobile_error_icon.setVisibility(View.VISIBLE);
            mobile_error_icon.setImageResource(R.drawable.ic_error);
            mobile_verification_progress.setVisibility(View.GONE);
            mobile_number_invalid.setVisibility(View.VISIBLE);
            String needHelpConfig =
                    ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).
                            get(AppConfigConstants.Registration.Display_NeedHelp.toString());

            if (needHelpConfig.contentEquals("false")) {
                mRegHelpLayout.setVisibility(View.INVISIBLE);
            } else {
                mRegHelpLayout.setVisibility(View.VISIBLE);
            }

            mobile_number_invalid.setText(operatorNotSupportedMessage);
            mRegSkip.setVisibility(View.GONE);
            mMobileNumberEditText.setVisibility(View.VISIBLE);
            mMobileNumberEditText.setText("");
            init_otp_manualtext.setVisibility(View.GONE);
            mobile_no_error_message.setVisibility(View.VISIBLE);
            mobile_no_error_message.setText(getText(R.string.mobile_no_circle_supported_error_message));
            // Unlike the operator case, the circle message gets a link added by
            // addMobileNotSupportedLink.
            addMobileNotSupportedLink(mobile_no_error_message);
            dismissLoadingProgress();
            showNonOperatorButtons();
        } else if (errorCode == ErrorCode.INVALID_PARAMETER) {
            mobile_error_icon.setVisibility(View.VISIBLE);
            mobile_error_icon.setImageResource(R.drawable.ic_error);
            mobile_verification_progress.setVisibility(View.GONE);

            mobile_number_invalid.setVisibility(View.VISIBLE);
            String needHelpConfig =
                    ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).
                            get(AppConfigConstants.Registration.Display_NeedHelp.toString());

            if (needHelpConfig.contentEquals("false")) {
                mRegHelpLayout.setVisibility(View.INVISIBLE);
            } else {
                mRegHelpLayout.setVisibility(View.VISIBLE);
            }

            mobile_number_invalid.setText(operatorNotSupportedMessage);
            mRegSkip.setVisibility(View.GONE);
            mMobileNumberEditText.setVisibility(View.VISIBLE);

            init_otp_manualtext.setVisibility(View.GONE);
            mobile_no_error_message.setVisibility(View.VISIBLE);
            dismissLoadingProgress();
        } else if (errorCode == ErrorCode.GENERAL) {
            BackPressedEvent backEvent = new BackPressedEvent();
            backEvent.setGeneralError(true);
            EventBus.getDefault().post(backEvent);
            UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
        } else if (errorCode == ErrorCode.GENERAL_ERROR) {
            BackPressedEvent backEvent = new BackPressedEvent();
            backEvent.setGeneralError(true);
            EventBus.getDefault().post(backEvent);
            UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
        } else {
            UiUtils.showSnackbarFromContext(getActivity(), networkErrorMessage, true);
            BackPressedEvent backEvent = new BackPressedEvent();
            backEvent.setGeneralError(true);
            EventBus.getDefault().post(backEvent);
        }
    }

    /**
     * Clears the verifying state: progress, status texts and the manual-entry link are hidden and
     * the status icon image is removed.
     */
    public void hideOtpViews() {

        mobile_verification_progress.setVisibility(View.GONE);
        otp_status_text.setVisibility(View.GONE);
        otp_status_text_time.setVisibility(View.GONE);
        init_otp_manualtext.setVisibility(View.GONE);
        error_icon.setImageDrawable(null);

    }

    /**
     * Does nothing unless a timer exists. It cancels the timer, sets otpCancelled so a pending
     * onFinish would not validate, and hides the OTP views. It runs from onPause, onDestroyView,
     * onDetach and the subscription handler.
     */
    public void skipRegistration() {
        if (otpTimer != null) {
            otpTimer.cancel();
            otpCancelled = true;
            hideOtpViews();
            LOG.error("Timer canceled");
        }
    }

    /**
     * Sets the currentTitle field declared in the base class.
     */
    @Override
    protected void initViews() {
        currentTitle = getString(R.string.title_frag_auto_read_otp);
    }

    // Listeners

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            mobileNumber = mMobileNumberEditText.getText().toString();
            setMobileNumberTypeface(R.string.mobile_no_edit_text_typeface);

            if (editable.length() == maxMsisdnLength &&  context != null && rootView != null) {
                mOkButton.setVisibility(View.VISIBLE);
                hideSoftKeyBoard(context, rootView);
                nonOperatorButtonBase.setVisibility(View.GONE);
            }

        } else {
            setMobileNumberTypeface(R.string.mobile_no_edit_text_hint_typeface);
            mOkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both ids are also wired by the view binder's debouncing listeners, so a click reaches this
     * method once per tap.
     */
    @OnClick({R.id.init_otp_manualtext, R.id.okButton})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.okButton:
                // Validates the number last typed into the editor. On success the error views are
                // hidden and verification restarts with that number.
                if (DeviceUtils.isValidPhoneNumber(getActivity(), mobileNumber)) {
                    mobile_number_invalid.setVisibility(View.GONE);
                    mMobileNumberEditText.setVisibility(View.GONE);
                    mobile_no_error_message.setVisibility(View.GONE);
                    mobile_error_icon.setVisibility(View.GONE);
                    init_otp_manualtext.setVisibility(View.VISIBLE);
                    startOtpVerification(mobileNumber);
                } else {
                    // The validation message is formatted with minMsisdnLength as its argument.
                    String validationText = MessageFormat.format(getString(R.string.mobile_no_validationText), minMsisdnLength);
                    UiUtils.showSnackbarFromContext(getRegistrationActivity(), validationText, true);
                }
                break;

            case R.id.init_otp_manualtext:
                // Turns auto verification off before the manual-entry handoff, then records the
                // analytics event.
                Configuration.getInstance().AUTO_VERIFY = false;
                //enter manually
                Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_enter_manually), getActivity().getString(R.string.category_registration), getActivity().getString(R.string.action_enter_manually),
                                getActivity().getString(R.string.label_enter_manually));
                dismissLoadingProgress();
                getListener().onResult(getManualOtpArguments());
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the welcome dialog's button is pressed. The route is chosen from the dialog's
     * message text, found through the platform id android:id/message.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        super.onClick(dialogInterface, which);
        dialogInterface.dismiss();
        Dialog dialog = (Dialog) dialogInterface;
        // Read the dialog's message text to decide where to go next
        String message = ((TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("android:id/message", null, null))).getText().toString();
        // Same branch order as the delayed routing in showRegistrationNone.
        if (!message.equalsIgnoreCase(cantReachServerMessage) && shouldShowGuidingTour()) {
            if (getActivity() != null) {
                openGuidingTour(getActivity(), true);
            }
        } else if (exitAppOnFinish) {
            getRegistrationActivity().finish();
        } else if (message.equalsIgnoreCase(cantReachServerMessage)) {
            getRegistrationActivity().finish();
        } else {
            if (isAdded()) {
                if (shouldShowGuidingTour()) {
                    getRegistrationActivity().showGuidingTourScreen(getActivity(), true);
                } else {
                    getRegistrationActivity().showHomeScreen(getActivity(), true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View topView = inflater.inflate(R.layout.auto_read_otp, container, false);

        // Without launch the views stay unbound and verification never starts; onResume likewise
        // skips registering receivers in this case.
        if (!SplashActivity.launched) {
            return topView;
        } else {
            ButterKnife.bind(this, topView);
        }

        Bundle bundle = getArguments();
        rootView = topView;

        mobile_number_invalid.setVisibility(View.GONE);
        mMobileNumberEditText.setVisibility(View.GONE);
        mobile_no_error_message.setVisibility(View.GONE);
        mobile_error_icon.setVisibility(View.GONE);
        mRegHelpLayout.setVisibility(View.INVISIBLE);

        // The arguments must carry key_mobile_number; the number starts verification below and is
        // shown in the header.
        mobileNumber = bundle.getString("key_mobile_number");
        welcomeTitle = getString(R.string.welcome_message_title);
        subscribeTitle = getString(R.string.subscribe_message_title);
        positiveButtonText = getString(R.string.welcome_message_pos_btn_text);

        otpCancelled = false;
        // context is assigned before startOtpVerification, whose requests are built with it.
        context = getActivity();
        mobile_number.setLetterSpacing(7f);
        mobile_number.setText(mobileNumber);

        operatorNotSupportedMessage = getResources().getString(R.string.mobile_no_not_valid_message);
        cantReachServerMessage = getResources().getString(R.string.cant_reach_server);
        networkErrorMessage = getResources().getString(R.string.error_handler_mobile_network);

        initViews();
        setupHelpText(mHelpView);
        mRegSkip.setOnClickListener(this);

        setupKeyboardScroll(mScrollView, mMobileNumberEditText, mOkButton);

        // Capping the editor at maxMsisdnLength makes afterTextChanged's equality test mean "full
        // number entered".
        mMobileNumberEditText.setMaxLength(maxMsisdnLength);
        mMobileNumberEditText.addTextChangedListener(this);
        // Tapping the editor hides the OK button at once, with a delay of 0.
        mMobileNumberEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonVisibilityDelayed(mOkButton, View.INVISIBLE, 0);
            }
        });

        // A back press on the editor lets the base class decide whether to show the OK button
        // again, after 500 ms.
        mMobileNumberEditText.setBackPressedListener(new CustomEditText.BackPressedListener() {
            @Override
            public void onBackPressed(CustomEditText mobileNumberEditText) {
                updateSubmitButton(mobileNumberEditText, mOkButton, 500);
            }
        });

        // Verification starts as soon as the view exists, before onResume registers the SMS
        // receivers.
        startOtpVerification(mobileNumber);

        configureRegistrationSkip();
        
        return topView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSmsReceivers();
    }

    /**
     * The timer and receivers are stopped when the view goes away, because their callbacks touch
     * the bound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LOG.error("onDestroyView called.");
        skipRegistration();
        unregisterSmsReceivers();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LOG.error("onDetach called.");
        skipRegistration();
    }


    // EventBus Callbacks.

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            dismissLoadingProgress();
            LOG.info("User Subscription Event Successful");

            if (event.getList() != null) {
                if (event.getList().size() > 0) {

                    // Stops the OTP timer so its onFinish cannot send the user to manual entry
                    // after registration has finished.
                    skipRegistration();
                    // Only the first subscription is used; its status is saved as RBT_STATUS and
                    // the subscription is stored on the app.
                    Subscription subscription = event.getDto(0);
                    String rbtStatus = subscription.getStatus();
                    LOG.info("User RBT STATUS @ " + rbtStatus);

                    UserSettingsDataSource.getInstance(getActivity()).updateSettings(new UserSettings("RBT_STATUS",rbtStatus));
                    BaselineApp.getInstance().setSubscription(subscription);
                    String languageShortName = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
                    // No stored content language is taken to mean first setup. In that case search
                    // tags are loaded, the default language is applied from the subscription, and
                    // in-app notification rules are stored when that feature is enabled and
                    // configured.
                    if (languageShortName == null || languageShortName.isEmpty()) {

                        if (AppFeatureFlags.isSearchTagFeatureEnabled()) {
                            // Load the supported search tags
                            SearchServiceImpl searchService = new SearchServiceImpl();
                            searchService.loadSupportedTags();
                        }

                        BaselineApp.getInstance().applyDefaultLanguage(subscription);

                        if (AppFeatureFlags.isInAppNotificationFeatureEnabled() && BaselineApp.getInstance().getAppConfig().getNotifications() != null) {
                        	Notifications notificationConf = BaselineApp.getInstance().getAppConfig().getNotifications();
                        	InAppNotificationManager.checkRefreshBanner(notificationConf);
                        	InAppNotificationManager.storeDisplayRules(notificationConf);
                        }
                    }

                    // Each status group picks a message body, formats it with mobileNumber through
                    // MessageFormat, and chooses dialog, toast or none from feature flags. If no
                    // flag is set it falls back to showRegistrationNone, so routing still happens.
                    if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.NEW_USER.toString())) {
                        alertMessage = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
                        alertMessage = MessageFormat.format(alertMessage, mobileNumber);
                        if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, alertMessage, positiveButtonText);
                        } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                            showRegistrationToast(context, alertMessage);
                        } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                            showRegistrationNone(alertMessage);
                        } else {
                            showRegistrationNone(alertMessage);
                        }
                    } else if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                            || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())
                            || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString())) {
                        LOG.info("User Subscription Event Successful ACTIVE");
                        alertMessage = getString(R.string.welcome_Rbt_Active_message_body);
                        alertMessage = MessageFormat.format(alertMessage, mobileNumber);

                        if (new AppFeatureFlags().isActiveUserDialogEnabled()) {
                            showAlertDialog(context, subscribeTitle, alertMessage, positiveButtonText);
                        } else if (new AppFeatureFlags().isActiveUserToastEnabled()) {
                            showRegistrationToast(context, alertMessage);
                        } else if (new AppFeatureFlags().isActiveUserNoneEnabled()) {
                            showRegistrationNone(alertMessage);
                        } else {
                            showRegistrationNone(alertMessage);
                        }
                    }
                    // These are separate if statements, but the statuses are all different, so at
                    // most one group matches. A status outside every group shows nothing and never
                    // routes.
                    if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString())
                            || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CHANGE.toString())) {

                        LOG.info("User Subscription Event  Successful SUSPENDED");
                        alertMessage = getString(R.string.welcome_Rbt_Suspended_message_body);
                        alertMessage = MessageFormat.format(alertMessage, mobileNumber);

                        // GRACE and CHANGE use the active-user presentation flags but the
                        // suspended message body under welcomeTitle.
                        if (new AppFeatureFlags().isActiveUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, alertMessage, positiveButtonText);
                        } else if (new AppFeatureFlags().isActiveUserToastEnabled()) {
                            showRegistrationToast(context, alertMessage);
                        } else if (new AppFeatureFlags().isActiveUserNoneEnabled()) {
                            showRegistrationNone(alertMessage);
                        } else {
                            showRegistrationNone(alertMessage);
                        }
                    }
                    if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CANCELED.toString())
                            || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.DEACTIVATIONPENDING.toString())
                            || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString())
                            || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.DELAYED_DEACTIVATION.toString())) {
                        LOG.info("User Subscription Event  Successful NON_SUBSCRIBER");

                        LOG.info("AUTO READ OTP -UserEvent Successful NON_SUBSCRIBER");

                        alertMessage = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
                        alertMessage = MessageFormat.format(alertMessage, mobileNumber);
                        if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                            showAlertDialog(context, welcomeTitle, alertMessage, positiveButtonText);
                        } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                            showRegistrationToast(context, alertMessage);
                        } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                            showRegistrationNone(alertMessage);
                        } else {
                            showRegistrationNone(alertMessage);
                        }
                    }
                } else {
                    skipRegistration();
                    LOG.info("AUTO READ OTP -NON RBT");

                    alertMessage = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
                    alertMessage = MessageFormat.format(alertMessage, mobileNumber);
                    if (new AppFeatureFlags().isNewUserDialogEnabled()) {
                        showAlertDialog(context, welcomeTitle, alertMessage, positiveButtonText);
                    } else if (new AppFeatureFlags().isNewUserToastEnabled()) {
                        showRegistrationToast(context, alertMessage);
                    } else if (new AppFeatureFlags().isNewUserNoneEnabled()) {
                        showRegistrationNone(alertMessage);
                    } else {
                        showRegistrationNone(alertMessage);
                    }

                }
            }
        } else {
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
            clearUserSettings(getActivity());
        }
    }

    @Subscribe
    public void onEventMainThread(OTPEvent event) {

        LOG.info(" Auto Read OTPEvent came");
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            Constants.OTP_RCV = true;
            otpCancelled = false;
            LOG.info(" Auto Read OTPEvent Successful");
            error_icon.setImageResource(R.drawable.ic_green_tick);
            init_otp_manualtext.setVisibility(View.VISIBLE);
            mobile_verification_progress.setVisibility(View.GONE);
            otp_status_text.setVisibility(View.VISIBLE);
            otp_status_text_time.setVisibility(View.VISIBLE);
            init_otp_manualtext.setVisibility(View.VISIBLE);
            mobile_error_icon.setVisibility(View.GONE);
            mobile_number_invalid.setVisibility(View.GONE);
            mMobileNumberEditText.setVisibility(View.GONE);
            mobile_no_error_message.setVisibility(View.GONE);

            RegistrationDTO regSettings = getRegistrationDTO2();
            // The timeout comes from registration settings in milliseconds. Without settings it is
            // 0, so the timer finishes at once and validateOtp falls to manual entry unless a code
            // is already pending.
            long otpTimeOut = regSettings != null ? regSettings.getOtpTimeout() : 0;

            // onTick does nothing; only onFinish matters.
            otpTimer = new CountDownTimer(otpTimeOut, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    // Receivers are removed first, so a late SMS cannot start a second validation
                    // after the timer has decided.
                    unregisterSmsReceivers();

                    // otpCancelled is true after skipRegistration or a successful validation, and
                    // then the timer end does nothing.
                    if (!otpCancelled) {
                        LOG.error("TIMER EXECUTED");
                        validateOtp();
                    } else {
                        LOG.error("TIMER ALREADY CANCELED");
                    }

                }
            }.start();
        } else {
            Constants.OTP_RCV = false;
            handleRegistrationError(event.getErrorCode());
        }
    }

    @Subscribe
    public void onEventMainThread(ValidateOTPEvent event) {

        LOG.info("*************** AUTO READ Validate OTP EVENT came ******************");

        if (event.getType().equals(Constants.OTP_Type.AUTO_READ_OTP)) {

            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                Constants.VALID_OTP = true;

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_registration), getResources().getString(R.string.category_autootp_read),
                        getResources().getString(R.string.action_autootp_read_s), getResources().getString(R.string.action_autootp_read_s));

                AuthenticationToken authenticationToken = event.getDto();

                // A success with a null token does nothing further.
                if (authenticationToken != null) {
                    String authToken = authenticationToken.getToken();
                    BaselineApp.setAuthToken(event.getDto());
                    LOG.info("AUTO READ Validate OTP EVENT- USER EVENT FIRED");
                    // Token, subscribed flag, MSISDN, skip flag and operator-supported flag are
                    // saved before the user is loaded; loadUserByMsisdn then reads by this number.
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("token", authToken));
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("MSISDN", mobileNumber));

                    /* UPDATE SKIP REG FLAG HERE */
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("SKIPPED_REG", "False"));

                    UserSettingsDataSource.getInstance(getActivity()).updateSettings(new UserSettings("IS_OPERATED_SUPPORTED", "TRUE"));

                    UserDTO userDto = loadUserByMsisdn(mobileNumber, context);

                    // Marks the OTP step as done so the running timer's onFinish will not call
                    // validateOtp again.
                    otpCancelled = true;

                    // With a loaded user, the subscriptions request leads to
                    // ListOfUserSubscriptionEvent. Without one, the saved settings are cleared and
                    // a snackbar is shown.
                    if (userDto != null) {
                        GetUserSubscriptionsRequest.newRequest().msisdn(mobileNumber).storeId(Configuration.getStorefrontID()).build(getActivity()).execute();
                    } else {
                        UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
                        clearUserSettings(getActivity());
                    }
                }
            } else {
                Constants.VALID_OTP = false;
                LOG.info("AUTO READ Validate IS FAILED");
                UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
                dismissLoadingProgress();

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_registration), getResources().getString(R.string.category_autootp_read),
                        getResources().getString(R.string.action_autootp_read_f), getResources().getString(R.string.action_autootp_read_f));

                /*
                 * IN REGISTRATION DEBUG MODE, SKIP VALIDATION, ASSUME THE
                 * MSISDN IS VALID AND GRAB USER SUBSCRIPTION
                 */

                if (Configuration.Reg_Debug) {
                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));

                    UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("MSISDN", mobileNumber));

                    UserDTO userDto = loadUserByMsisdn(mobileNumber, context);

                    if (userDto != null) {
                        GetUserSubscriptionsRequest.newRequest().msisdn(mobileNumber).storeId(Configuration.getStorefrontID()).build(getActivity()).execute();
                    } else {
                        UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
                        clearUserSettings(getActivity());
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(AppConfigEvent event) {
        LOG.error(" Auto Read AppConfigEvent came");

        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            BaselineApp.getInstance().applyAppConfig(event.getDto().getAppConfigurationDTO());
            boolean IS_TIM = BaselineApp.getInstance().checkSimAndNetwork(getActivity());

            // Stored as text: IS_TIM + "" gives "true" or "false".
            UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("IS_TIM", IS_TIM + ""));
            
            ECNTrackRefreshScheduler.scheduleRefreshIfEnabled();
            ECNTrackRefreshScheduler.writeEocnDisplayRules();

            LOG.info("MSISDN  @ " + mobileNumber + " isTIMUser  @ " + IS_TIM);

            // TIM users re-enter startVerification without the store-id step, which goes straight
            // to requestOtp; other users get the operator-not-supported arguments.
            if (IS_TIM) {
                startVerification(mobileNumber, false);
            } else {
                getListener().onResult(getOperatorNotSupportedArguments());
            }

        } else {
            BackPressedEvent backEvent = new BackPressedEvent();
            backEvent.setGeneralError(true);
            EventBus.getDefault().post(backEvent);
            UiUtils.showSnackbarFromContext(getActivity(), cantReachServerMessage, true);
        }
    }

    @Subscribe
    public void onEventMainThread(DynamicStoreIdEvent event) {
        LOG.error(" Auto Read DynamicStoreIdEvent came");

        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            DynamicStoreDTO dynamicStoreDTO = event.getDto();

            String circleName = dynamicStoreDTO.getCirleName();
            String msisdnLength = dynamicStoreDTO.getMSISDN_LENGTH();
            String storeId = dynamicStoreDTO.getStoreId();

            LOG.error("Auto Read DynamicStoreId circleName : " + circleName);
            LOG.error("Auto Read DynamicStoreId msisdnLength : " + msisdnLength);
            LOG.error("Auto Read DynamicStoreId storeId : " + storeId);

            BaselineApp.getInstance().setDynamicStore(dynamicStoreDTO);
            AppConfigRequest.newRequest().build(context).execute();

        } else {
            handleRegistrationError(event.getErrorCode());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        skipRegistration();
        unregisterSmsReceivers();
        dismissLoadingProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SplashActivity.launched) {
            registerSmsReceiver(getActivity());
        }

        // The screen-on state is only logged.
        PowerManager powerManager;
        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        boolean isScreenON = powerManager.isScreenOn();
        LOG.error("screen locked at restart " + isScreenON);

        KeyguardManager myKM = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // When the keyguard is active on resume, the user is sent straight to manual OTP entry
        // instead of waiting for auto-read.
        if (myKM.inKeyguardRestrictedInputMode() || myKM.isKeyguardLocked()) {

            LOG.error("screen locked at autoOTP restart " + isScreenON);
            getListener().onResult(getManualOtpArguments());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterSmsReceivers();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
