/*
 * Abstract base for the registration screens, where the user enters a mobile number and then an
 * OTP. It collects the shared steps: skipping registration to the guiding tour or home screen,
 * looking up a user by token and then user info, requesting and validating OTPs, building the
 * clickable help and "mobile not supported" links, and scrolling and showing the submit button
 * around the keyboard. The registration activity must be set before onCreateView, openGuidingTour,
 * validateOtp or requestOtp run, because they use it as their context. onCreateView fills the
 * MSISDN length bounds that updateSubmitButton compares against. The static flags
 * AutoReadOtpFragment.autoReadOtpPending and Constants.VALID_OTP decide which analytics events are
 * sent.
 */
package com.vallevel.rbt.baseline.ui.fragments.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetOTPRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.ValidateOTPRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UserInfoRequest;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SendFeedBackActivity;
import com.vallevel.rbt.baseline.ui.custom.SpannableTextBuilder;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.OTPFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.HashMap;

/**
 * Also acts as the click listener for the explore, exit, skip and help views; subclasses supply
 * initViews.
 */
public abstract class RegistrationBaseFragment extends BaseFragment implements View.OnClickListener {

    private static final DebugLogger logger = DebugLogger.forClass(RegistrationBaseFragment.class);
    /**
     * Callback set through setListener; this class only stores it and returns it.
     */
    protected RegistrationActivity.BundleCallback listener;
    protected String msisdn;
    /**
     * Not written by loadUserByMsisdn, whose local token variable hides this field.
     */
    protected String token;
    /**
     * Compared case-insensitively with the mobile-entry title to choose the number-entry analytics
     * events.
     */
    protected String currentTitle;
    /**
     * Its window token is used to hide the keyboard when Enter is pressed.
     */
    public View rootView;
    /**
     * Filled in onCreateView; until then both bounds are 0.
     */
    public int maxMsisdnLength;
    public int minMsisdnLength;
    private RegistrationActivity registrationActivity;

    /**
     * With exitAppOnFinish set, the host activity just finishes. Otherwise the skip is saved in
     * user settings, and the user goes to the guiding tour if it is enabled and not yet visited,
     * or else to the home screen.
     */
    private void skipRegistration() {

        Context context = getActivity();

        if (AutoReadOtpFragment.exitAppOnFinish)
            getActivity().finish();
        else {
            UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("SKIPPED_REG", "TRUE"));

            // The feature lookups are chained, so a missing MainApp module or Show_GuidingTour
            // entry throws. "TRUE" is matched case-insensitively here.
            if (((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Show_GuidingTour.toString()).equalsIgnoreCase("TRUE")
                    && !UserSettingsDataSource.getInstance(context).getUserSettings("IS_VISITED_TOUR").getValue().equalsIgnoreCase("TRUE"))
                openGuidingTour(getActivity(), true);
            else {
                getRegistrationActivity().showHomeScreen(getActivity(), true);

            }

            // These three checks are independent, so one skip can send zero to three events.
            if (getCurrentTitle().equalsIgnoreCase(getString(R.string.title_frag_mobile)))
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_num_entry), context.getString(R.string.category_registration), context.getString(R.string.action_registration), context.getString(R.string.label_registration_num));

            if (!AutoReadOtpFragment.autoReadOtpPending)
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_autootp), context.getString(R.string.category_registration), context.getString(R.string.action_registration), context.getString(R.string.label_need_help_otp));

            if (!Constants.VALID_OTP)
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_otp), context.getString(R.string.category_registration), context.getString(R.string.action_registration), context.getString(R.string.label_need_help_autootp));
        }
    }

    /**
     * Stores the user in the app and writes the first and last name to shared preferences before
     * checking status. So a user with a null status is still kept there, yet this method returns
     * null.
     */
    public UserDTO saveUser(UserDTO userDTO, Context context) {
        BaselineApp.getInstance().setUser(userDTO);
        SharedPrefProvider.getInstance(context).writeSharedStringValue("firstname", userDTO.getFirstName());
        SharedPrefProvider.getInstance(context).writeSharedStringValue("lastname", userDTO.getLastName());

        UserDTO user = null;

        if (userDTO.getStatus() != null) {
            user = userDTO;
            // The RBT user ID is saved under USER_ID only for users whose status is set.
            String rbtUserId = user.getID();
            logger.info("User RBT ID  @ " + rbtUserId);
            UserSettings newSettings = new UserSettings("USER_ID", rbtUserId);
            UserSettingsDataSource.getInstance(context).updateSettings(newSettings);
        }
        return user;
    }

    /**
     * Chains two executeSync calls. The MSISDN and storefront ID get an authentication token, and
     * the token gets the user info, which saveUser then stores. It returns null when no token
     * comes back or when the user has no status.
     */
    public UserDTO loadUserByMsisdn(String msisdn, Context context) {
        AuthenticationTokenRequestSync authRequest = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(context);

        AuthenticationToken authToken = authRequest.executeSync();
        String token = authToken.getToken();

        UserDTO user = null;
        if (token != null) {
            UserInfoRequest userReq = UserInfoRequest.newRequest().token(token).storeId(Integer.toString(Configuration.getStorefrontID())).build(context);
            user = userReq.executeSync();
            user = saveUser(user, context);
        }

        return user;
    }

    protected abstract void initViews();

    /**
     * Opens the tour only while IS_VISITED_TOUR is not marked in user settings; otherwise it goes
     * straight to the home screen.
     */
    public final void openGuidingTour(Activity activity, boolean finishActivity) {

        if (!UserSettingsDataSource.getInstance(getRegistrationActivity()).isUserSubscribed("IS_VISITED_TOUR")) {
            Intent intent = new Intent(activity, GuidingTourActivity.class);
            // CLEAR_TOP reuses an existing tour activity and removes the activities above it in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Coming from the help options screen, the tour is flagged through doneExtraKey.
            if (activity instanceof HelpFeedBackOptions) {
                intent.putExtra(HelpFeedBackOptions.doneExtraKey, true);
            }
            startActivity(intent);
            if (finishActivity)
                activity.finish();
        } else
            getRegistrationActivity().showHomeScreen(getActivity(), true);

    }

    /**
     * Attaches a click span that sends analytics and opens the feedback screen. The span starts
     * where partToClick first occurs, ignoring case, and runs for its length, but only if
     * completeString occurs in the spannable.
     */
    public void makeNeedHelpLink(Context context, final String completeString, final String partToClick, final SpannableString spannableString) {

        int startIndexOfLink = spannableString.toString().indexOf(completeString);
        // Both sides are lowercased, so "Need Help" inside "...need help" is still found. If it is
        // not found, the index is -1.
        int startIndexOfPart = spannableString.toString().toLowerCase().indexOf(partToClick.toLowerCase());
        int length = partToClick.length();

        setSpanIfPresent(spannableString, completeString, new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // Sends the same events and opens the same screen as the registration_help_text2
                // case in onClick.
                Context context = getActivity();
                if (getCurrentTitle().equalsIgnoreCase(getString(R.string.title_frag_mobile))) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration), context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_entry));
                }

                if (!AutoReadOtpFragment.autoReadOtpPending)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration), context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_otp));

                if (!Constants.VALID_OTP)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration), context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_autootp));

                Intent i = new Intent(context, SendFeedBackActivity.class);
                i.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.REGISTRATION);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }


            // Left empty so the paint keeps the highlight set by the builder and gains no link
            // underline or color.
            @Override
            public void updateDrawState(TextPaint tp) {

            }
        }, startIndexOfPart, length);

    }

    /**
     * The last argument is a length, not an end index: start 10 with 4 covers characters 10 to 14.
     * The span is set only when partToClick occurs in s.
     */
    public void setSpanIfPresent(SpannableString s, String partToClick, Object what, int start, int end) {
        if (s == null) s = new SpannableString(partToClick);

        if (s.toString().indexOf(partToClick) != -1)
            s.setSpan(what, start, start + end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }


    public void scrollToBottomOnLayout(final ScrollView scrollView) {
        // The listener stays registered, so every later layout pass of this view tree scrolls to
        // the bottom again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Posting queues the scroll until the layout pass has finished, so the full scroll
                // sees the final content height.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

        });
    }

    /**
     * The edit text is kept visible above the keyboard, and Enter hides the keyboard and then
     * updates the submit button after 500 ms.
     */
    public void setupKeyboardScroll(final ScrollView scrollView, final CustomEditText customEditText, final CustomButton submitButton) {

        scrollView.setVerticalScrollBarEnabled(false);

        scrollToBottomOnLayout(scrollView);

        customEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                customEditText.requestLayout();
                scrollToBottomOnLayout(scrollView);
                // Returning false lets the edit text still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });

        customEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down event counts, so one Enter press runs this once rather than
                // also on key-up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftKeyBoard(getActivity(), rootView);
                    updateSubmitButton(customEditText, submitButton, 500);

                    return true;
                }
                return false;
            }
        });
    }

    public void setButtonVisibilityDelayed(final CustomButton submitButton, final int visibility, int delay) {
        // The Handler is bound to the calling thread's looper, so the visibility change runs there
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                submitButton.setVisibility(visibility);
            }
        }, delay);
    }

    /**
     * Shows or hides the submit button depending on the entered length; a complete OTP
     * may be validated right away.
     */

    public void updateSubmitButton(CustomEditText editText, final CustomButton submitButton, int delay) {

        // With min 10 and max 10, length 10 shows the button. Length 6 on an OTP screen reaches
        // the OTP branch, and length 3 hides the button.
        int currentLength = editText.getText().length();

        // Length 0 always falls through to the INVISIBLE branch, even if the minimum is 0.
        if (currentLength != 0 && currentLength == maxMsisdnLength)
            setButtonVisibilityDelayed(submitButton, View.VISIBLE, delay);

        else if (currentLength != 0 && (currentLength >= minMsisdnLength && currentLength <= maxMsisdnLength))
            setButtonVisibilityDelayed(submitButton, View.VISIBLE, delay);

        else if (currentLength == 6 && (this instanceof OTPFragment)) {

            AppFeatureFlags appFeatureFlags = new AppFeatureFlags();

            // With send-without-OK on, the button is hidden and the OTP is validated as manual
            // entry at once. The validation call does not wait for the delay.
            if (appFeatureFlags.isSendOtpWithoutOkEnabled()) {
                setButtonVisibilityDelayed(submitButton, View.GONE, delay);
                validateOtp(msisdn, editText.getText().toString(), Constants.OTP_Type.MANUAL_OTP);
            } else
                setButtonVisibilityDelayed(submitButton, View.VISIBLE, delay);

        } else
            setButtonVisibilityDelayed(submitButton, View.INVISIBLE, delay);
    }

    /**
     * Turns the help text into a clickable link whose tap opens the registration feedback screen.
     */
    public void setupHelpText(CustomTextView textView) {
        int textSize = (int) textView.getTextSize();

        String completeString = textView.getText().toString();
        int onColor = textView.getCurrentTextColor();

        String partToClick = getString(R.string.registration_help_text2);

        // The current text color and size are passed along as the highlight style for partToClick.
        SpannableString spannableString = SpannableTextBuilder.from(completeString).appendHighlight(partToClick, onColor, textSize).build();

        makeNeedHelpLink(getActivity(), completeString, partToClick, spannableString);

        textView.setText(spannableString);
        // ClickableSpan taps only reach onClick with LinkMovementMethod, and a transparent
        // highlight removes the colored press background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public void setListener(RegistrationActivity.BundleCallback callback) {
        this.listener = callback;
    }

    public void setRegistrationActivity(RegistrationActivity activity) {
        this.registrationActivity = activity;
    }

    /**
     * Uses the registration activity as the request context; execute starts the request without
     * returning a result here.
     */
    public void validateOtp(String msisdn, String otp, Constants.OTP_Type otpType) {
        ValidateOTPRequest validateOTPRequest = ValidateOTPRequest.newRequest().msisdn(msisdn).otp(otp).validationType(otpType).build(getRegistrationActivity());
        validateOTPRequest.execute();
    }

    /**
     * clear all stored user settings
     */
    public void clearUserSettings(Context context) {
        UserSettingsDataSource.clearAllUserSetting(context);
    }

    /**
     * Add hyperlink 'mobile no not supported' in textView
     */
    protected void addMobileNotSupportedLink(CustomTextView textView) {
        // Appends the link text once, and only when it is longer than one character and not
        // already in the view. So calling this again does not add a second copy.
        String completeString = textView.getText().toString();

        String partToClick = getString(R.string.mobile_no_not_supported_hyper_link);


        if (partToClick.length() > 1 && !textView.getText().toString().contains(partToClick)) {


            // The link spans from the old text length to that length plus the link length: old
            // text of 20 and a link of 15 give 20 to 35.
            int startIndexOfLink = textView.getText().length();
            int endIndexOfLink = textView.getText().length() + partToClick.length();

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE buffer type is needed so getText can be cast to Spannable below.
            textView.setText(completeString.concat(partToClick), TextView.BufferType.SPANNABLE);

            Spannable outlookInfo = (Spannable) textView.getText();
            ClickableSpan clickhereSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    logger.error("mobile frag clickable");

                    String packageName = getActivity().getPackageName();
                    // When no app can open the link, the error is logged and nothing opens.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mobile_no_not_supported_hyper_link_url)));
                        startActivity(i);
                    } catch (ActivityNotFoundException anf) {
                        logger.error("No activity found to open the link");
                    }
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the link.
            outlookInfo.setSpan(clickhereSpan, startIndexOfLink, endIndexOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Hook for a registration that ended with nothing to show; subclasses decide where to go next.
     */
    public void showRegistrationNone(String message) {
    }

    public void showRegistrationToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public void requestOtp(String msisdn) {
        // Like validateOtp, this uses the registration activity as the request context, so it must
        // be set first.
        GetOTPRequest getOTPRequest = GetOTPRequest.newRequest().msisdn(msisdn).build(getRegistrationActivity());
        getOTPRequest.execute();
    }

    @Override
    public void hideSoftKeyBoard(Context context, final View root) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flags 0 hide the keyboard whether it was opened implicitly or explicitly.
        inputManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public RegistrationActivity.BundleCallback getListener() {
        return listener;
    }

    public RegistrationActivity getRegistrationActivity() {
        return registrationActivity;
    }

    /***
     *
     * @return true if the guiding tour is enabled and not visited yet
     */
    public boolean shouldShowGuidingTour() {

        // Same tour rule as skipRegistration, except that the flag must be exactly "true" here,
        // since contentEquals is case-sensitive.
        HashMap<String, HashMap<String, String>> appFeatures = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
        boolean isVisitedTour = UserSettingsDataSource.getInstance(getRegistrationActivity()).isUserSubscribed("IS_VISITED_TOUR");
        return appFeatures.get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Show_GuidingTour.toString()).contentEquals("true") && !isVisitedTour;
    }

    /**
     * Returns null when there is no app config or the config has no registration data.
     */
    public RegistrationDTO getRegistrationDTO2() {

        RegistrationDTO registrationDTO = null;

        if (BaselineApp.getInstance().getAppConfig() != null) {
            AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();
            if (appConfig != null && appConfig.getRegistrationDTO() != null)
                registrationDTO = appConfig.getRegistrationDTO();
        }

        return registrationDTO;
    }

    @Override
    public void onClick(View view) {

        Context context = getActivity();

        // Views without a matching ID are ignored.
        switch (view.getId()) {

            case R.id.exploreButton:
                Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_explore), getActivity().getString(R.string.category_registration), getActivity().getString(R.string.action_enter_explore), getActivity().getString(R.string.label_enter_explore));
                // The explore event is sent first, and skipRegistration may then send its own
                // events.
                skipRegistration();

                break;

            case R.id.exitButton:
                Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_explore), getActivity().getString(R.string.category_registration), getActivity().getString(R.string.action_enter_explore), getActivity().getString(R.string.label_enter_exit));

                // Exit finishes only the host activity, with no skip recorded.
                getActivity().finish();
                break;

            case R.id.registration_skip:

                skipRegistration();
                break;

            // Same analytics and navigation as the span click in makeNeedHelpLink.
            case R.id.registration_help_text2:

                if (getCurrentTitle().equalsIgnoreCase(getString(R.string.title_frag_mobile)))
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration), context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_entry));

                if (!AutoReadOtpFragment.autoReadOtpPending)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration), context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_otp));

                if (!Constants.VALID_OTP)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration), context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_autootp));

                Intent i = new Intent(context, SendFeedBackActivity.class);
                i.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.REGISTRATION);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                break;

        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // get the msisdn length
        maxMsisdnLength = DeviceUtils.getMaxMsisdnLength(getRegistrationActivity());
        // The bounds are read from the registration activity, so it must be set before the view is
        // created.
        minMsisdnLength = DeviceUtils.getMinMsisdnLength(getRegistrationActivity());

        logger.logDebug("Max_MSISDN_LENGTH: " + maxMsisdnLength);
        logger.logDebug("Min_MSISDN_LENGTH: " + minMsisdnLength);

        return super.onCreateView(inflater, container, savedInstanceState);

    }

}
