/*
 * Collects a name, phone number, email, message and optionally a feedback category, checks them in
 * a fixed order, and sends them with device and app details as a feedback request. onCreate binds
 * the views, reads which screen opened it and calls setupViews, which fills the category spinner
 * and wires the Cancel and Submit buttons. Submit copies the form into instance strings, and
 * sendFeedback then packs those strings into the request. The result arrives as a FeedBackEvent in
 * onEventMainThread, which ends the progress indicator and then either closes the screen or shows
 * an error.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.Database.catalog.dto.FeedbackOptionsDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.FeedBackRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetFeedbackOptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.FeedbackOptionsAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This Activity lets the user send feedback.
 *
 */

public class SendFeedBackActivity extends ToolbarActivity {
    private static final DebugLogger logger = DebugLogger.forClass(SendFeedBackActivity.class);
    @Bind(R.id.cancel_fb)
    Button mCancel;
    @Bind(R.id.submit_fb)
    Button mSubmit;
    @Bind(R.id.contactName)
    EditText mName;
    @Bind(R.id.contactNumber)
    CustomEditText mNum;
    @Bind(R.id.contactEmailId)
    EditText mEmail;
    @Bind(R.id.contactMessage)
    EditText mMsg;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.contactSuggestion)
    Spinner feedbackOptions;
    @Bind(R.id.iv_spinnerSuggestion)
    ImageView dropArrowSpinnerSuggestion;
    @Bind(R.id.relative_suggestionDropDown)
    RelativeLayout relativeSuggestionDropDown;
    /**
     * Copies of the form taken on each Submit tap; sendFeedback reads them, so they must be set
     * first. selectedOption is assigned only when the feedback-options flag is on and otherwise
     * stays null.
     */
    String selectedOption;
    String userName;
    String phoneNumber;
    String email;
    String message;
    /**
     * Spinner labels, index-aligned with spinner positions: setupViews puts the "Select"
     * placeholder at 0 and loaded option texts are appended after it, so Submit maps the selected
     * position straight to a label.
     */
    final ArrayList<String> feedbackTexts = new ArrayList<>();
    private ArrayList<FeedbackOptionsDTO.FeedbackData> feedbackList;
    /**
     * Screen that launched this activity, read from the intent; it only picks the analytics label
     * sent on a valid submit.
     */
    Constants.SendFb source;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide-out transition as Cancel and as the close after a successful send.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

    private boolean isValidEmail(String target) {
        Pattern emailPattern = Pattern.compile("^" + "[_A-Za-z0-9-\\+]+" + "(\\." +
                "[_A-Za-z0-9-]+" + ")*" + "@" + "[A-Za-z0-9-]+" + "(\\.[A-Za-z0-9]+)*" +
                "(\\.[A-Za-z]{2,})$");
        return emailPattern.matcher(target).matches();

    }

    /***
     * Provides happy flow set-up for this activity.
     *
     * @param savedInstanceState The Activity's previous instance saved state.
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        // Binding must come before setupViews, which reads the bound fields.
        ButterKnife.bind(this);
        // The extra is keyed by the name of the SCREEN constant.
        source = (Constants.SendFb) getIntent().getSerializableExtra(String.valueOf(Constants.SendFb.SCREEN));
        setupViews();
    }

    /**
     * Starts the request with a callback that appends each returned option text to feedbackTexts;
     * on failure the list is left as it was.
     */
    private void loadFeedbackOptions() {
        GetFeedbackOptionsRequest getFeedbackOptionsRequest = new GetFeedbackOptionsRequest(SendFeedBackActivity.this, new BaseLineAPICallBack() {
            @Override
            public void success(Object bean) {
                onFeedbackOptionsLoaded((FeedbackOptionsDTO) bean);
            }

            public void onFeedbackOptionsLoaded(FeedbackOptionsDTO feedbackOptionsDTO) {
                SendFeedBackActivity.this.feedbackList = feedbackOptionsDTO
                        .getFeedbackList();
                if (feedbackList != null) {
                    for (int i = 0; i < feedbackList.size(); i++) {
                        String feedbackText = feedbackList.get(i).getText();
                        feedbackTexts.add(feedbackText);
                    }
                }
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
            }
        });
        getFeedbackOptionsRequest.execute();

        // When called from setupViews the list already holds the "Select" placeholder, so this
        // check passes and the spinner gets an adapter over the same list the callback appends to.
        if (feedbackTexts.size() > 0) {
            FeedbackOptionsAdapter feedbackOptionsAdapter = new FeedbackOptionsAdapter
                    (SendFeedBackActivity.this,
                            R.layout.feedback_option_list, feedbackTexts);
            feedbackOptions.setAdapter(feedbackOptionsAdapter);
        }
    }

    void setupViews() {
        if (AppFeatureFlags.isAutofillMobileNumberEnabled()) {
            // Prefills the number from the stored MSISDN user setting when autofill is on; the
            // maximum length below applies either way.
            mNum.setText(UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue());
        }
        mNum.setMaxLength(DeviceUtils.getMaxMsisdnLength(this));

        String title = getResources().getString(R.string.send_fb);
        initToolbar(title);
        if (AppFeatureFlags.isFeedbackOptionsEnabled()) {
            // Inserted first so that position 0 is the placeholder that Submit rejects.
            feedbackTexts.add(0, "Select");
            loadFeedbackOptions();
        } else {
            // With the spinner hidden, selectedOption stays null, so the Other and placeholder
            // checks on Submit do not trigger.
            feedbackOptions.setVisibility(View.GONE);
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = mName.getText().toString();
                phoneNumber = mNum.getText().toString();
                email = mEmail.getText().toString();
                // Only the message is trimmed, so a message made only of spaces counts as shorter
                // than 10 characters.
                message = mMsg.getText().toString().trim();
                if (AppFeatureFlags.isFeedbackOptionsEnabled()) {
                    int selected_Position = feedbackOptions.getSelectedItemPosition();
                    // Maps the spinner position back to its label through the index-aligned list.
                    selectedOption = feedbackTexts.get(selected_Position);
                }
                // Checks run in order and only the first failure is shown: name, phone present,
                // phone length, email present, email format, message length for an Other/Others
                // category, then the placeholder category.
                if (userName.length() == 0) {
                    UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.empty_name), true);
                } else if (phoneNumber.length() == 0) {
                    UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.empty_phone_number), true);
                } else if (phoneNumber.length() < DeviceUtils.getMinMsisdnLength(SendFeedBackActivity.this) || (phoneNumber.length() < DeviceUtils.getMaxMsisdnLength(SendFeedBackActivity.this) && phoneNumber.length() != DeviceUtils.getRegistrationMsisdnLength(SendFeedBackActivity.this))) {
                    // Number is shorter than allowed and not of the registration length
                    String mobileNumberValidationText = MessageFormat.format(getString(R.string.mobile_no_validationText), DeviceUtils.getRegistrationMsisdnLength(SendFeedBackActivity.this));
                    // For example, with minimum 10, maximum 12 and registration length 10, a
                    // 9-digit number fails for being below the minimum and an 11-digit one fails
                    // for being below the maximum and not the registration length, while 10 and 12
                    // digits pass.
                    UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, mobileNumberValidationText, true);
                } else if (email.length() == 0) {
                    UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.empty_email_id), true);
                } else if (!isValidEmail(email)) {
                    UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.feedback_toast_email), true);
                } else if (("Other".equalsIgnoreCase(selectedOption) || "Others".equalsIgnoreCase(selectedOption)) && message.length() < 10) {
                    // Only an Other or Others category requires a message of at least 10
                    // characters; with any other category an empty message is accepted.
                    UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.empty_message), true);
                } else if (AppFeatureFlags.isFeedbackOptionsEnabled() && (selectedOption.equalsIgnoreCase("Select"))) {
                        UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.empty_spinner_text), true);
                }
                else {
                    // Sends one analytics event labelled with the opening screen; any other source
                    // value sends none, and the feedback is sent either way.
                    switch (source) {
                        case SPLASH_SCREEN:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(), getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.SPLASH_SCREEN.toString());
                            break;
                        case HELP_OPTIONS:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(), getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.HELP_OPTIONS.toString());
                            break;
                        case REGISTRATION:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(), getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.REGISTRATION.toString());
                    }


                    sendFeedback();
                }
            }
        });
    }

    private void sendFeedback() {
        // Puts the category label and " : " in front of the message body before it goes into the
        // request.
        message = selectedOption + " : " + message;

        // The progress indicator stays up until onEventMainThread dismisses it when the response
        // event arrives.
        showProgressSearch(this, true);
        FeedBackRequest.FeedBackRequestBuilder builder = new FeedBackRequest.FeedBackRequestBuilder();
        FeedBackRequestDTO feedBackObj = new FeedBackRequestDTO();

        feedBackObj.setEmail(email);
        feedBackObj.setMessage(message);
        feedBackObj.setName(userName);
        feedBackObj.setMsisdn(phoneNumber);
        try {

            // If the package lookup fails, the app version is left unset and only an error is
            // logged; the request is still sent.
            PackageInfo pinfo = mApplication.getPackageManager().getPackageInfo(BaselineApp
                    .getInstance().getPackageName(), 0);
            feedBackObj.setApp_version(pinfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            logger.error("check error getting package info");
        }


        feedBackObj.setOs_version("Android " + android.os.Build.VERSION.RELEASE);
        feedBackObj.setCategory("default");

        feedBackObj.setOem(android.os.Build.MANUFACTURER);
        feedBackObj.setModel(android.os.Build.MODEL);
        builder.feedback(feedBackObj);
        FeedBackRequest feedBackRequest = builder.build(SendFeedBackActivity.this);
        feedBackRequest.execute();


        // Hides the keyboard from the window's root view once the request has started.
        View view = this.getWindow().getDecorView().getRootView();
        hideSoftKeyBoard(SendFeedBackActivity.this, view);

    }

    @Subscribe
    public void onEventMainThread(FeedBackEvent responseEvent) {
        dismissProgressSearch();
        // On success the confirmation snackbar gets 3000 ms before the activity closes with the
        // slide-out transition. On failure the screen stays open with a message mapped from the
        // error response, so the user can submit again.
        if (responseEvent.getResult().equals(Constants.Result.SUCCESS)) {
            UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, getResources().getString(R.string.feedback_success), true);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }, 3000);

        } else {
            UiUtils.showSnackbarFromContext(SendFeedBackActivity.this, ErrorHandler.getErrorMessageFromErrorCode(responseEvent.getErrorResponse()), true);
        }
    }
}
