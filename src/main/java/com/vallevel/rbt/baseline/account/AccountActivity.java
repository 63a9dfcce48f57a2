/*
 * Shows the user's current ringback plan, lists the plans they can move to, and carries the
 * purchase of a chosen plan through to the home screen. The active plan comes from the data
 * controller as soon as the screen is built. The available plans arrive later as a list event,
 * after the network task asks for them. Choosing a plan may first fetch the network type, then
 * creates the subscription, and then either finishes at once or passes through a consent step: an
 * offline return-URL request, an offline consent screen or a consent web view. The created
 * subscription, its request body and the chosen plan are held in fields because later callbacks
 * and activity results read them to mark the user active and open the home screen.
 */
package com.vallevel.rbt.baseline.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetSubscriptionListRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNewSubscriptionTask;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetNetworkTypeRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.ToolbarActivity;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.wiring.ComboCallbacks;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * Acts as the combo callback for the return-URL request started in consentUrlHandler, so
 * rurlSuccess is where a web-consent purchase ends. purchaseComboSuccess and the public setters
 * below have empty bodies.
 */
public class AccountActivity extends ToolbarActivity implements ComboCallbacks {
    public static String TAG = AccountActivity.class.getSimpleName();
    /**
     * These annotated fields are filled by ButterKnife.bind in onCreate through the companion
     * binder, which assigns them directly. They must therefore stay non-private, and they hold
     * views only after binding.
     */
    @Bind(R.id.textViewActiveTitle)
    TextView textViewActiveTitle;
    @Bind(R.id.active_textViewSubscriptionValue)
    TextView textViewActiveSubscriptionChargeValue;
    @Bind(R.id.active_textViewSongSelectionValue)
    TextView textViewActiveSongSelectionValue;
    @Bind(R.id.active_textViewValidityPlanValue)
    TextView textViewActiveValidityPlanDays;
    @Bind(R.id.active_textViewNextSubscriptionValue)
    TextView textViewActiveNextSubscriptionValue;
    @Bind(R.id.active_textViewLastSubscriptionValue)
    TextView textViewActiveLastSubscriptionValue;
    @Bind(R.id.textView_Disclaimer)
    TextView textViewDisclaimer;
    @Bind(R.id.main_card_view)
    CardView cardView;
    @Bind(R.id.subscription_plan_recycler_view)
    RecyclerView mSubscriptionPlansRecylerView;
    @Bind(R.id.active_arrow_right)
    ImageView activeArrowExpandable;
    @Bind(R.id.active_plan_details_view)
    public RelativeLayout activePlanDetailsView;
    @Bind(R.id.active_expand_view)
    public RelativeLayout activeExpandableDetailView;
    @Bind(R.id.layout_no_plans)
    public RelativeLayout layoutNoPlansAvailable;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter over mAvailableSubscriptionPlanArrayList. It is created once in
     * initializeAvailablePlan and afterwards only refreshed through notifyDataSetChanged.
     */
    SubscriptionPlansAdapter mSubscriptionPlansAdapter;
    /**
     * The adapter is given this same list instance, so new rows appear by mutating the list.
     * Assigning a new list to this field would leave the adapter showing the old one.
     */
    ArrayList<AvailableSubscriptionPlan> mAvailableSubscriptionPlanArrayList;
    /**
     * The plan most recently chosen in subscribeToTheNewPlan. It is read later for the offline
     * consent message and the success analytics label, so it must be set before any consent step
     * starts.
     */
    AvailableSubscriptionPlan mAvailableSubscriptionPlanDTO;
    /**
     * Supplies the active plan for the header card, and turns the raw subscriptions from the list
     * event into displayable plans.
     */
    AccountSubscriptionPlansDataController mAccountDataController;
    /**
     * The subscription returned by the create request. It is kept because consent results arrive
     * in later callbacks, rurlSuccess and onActivityResult, which mark it active.
     */
    Subscription dto;
    /**
     * The request body from the last callSubscriptionAPI call, passed on to the consent web view.
     */
    private SubscriptionSelectionRequest requestBody;

    /**
     * Slide animations for the plan detail panel: animationDown plays while expanding and
     * animationUp while collapsing.
     */
    private Animation animationUp, animationDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks up every annotated id in
        // this content view.
        setContentView(R.layout.main_layout_1);

        ButterKnife.bind(this);

        // The controller and the list are created before initializeUI, because filling the active
        // plan reads the controller and the adapter is built around this list.
        mAccountDataController = new AccountSubscriptionPlansDataController(this);
        mAvailableSubscriptionPlanArrayList = new ArrayList<>();
        // Reports the account screen view to analytics once per creation of the activity.
        Configuration.getInstance().doSendGAForScreen(getString(R.string.account_screen_name));
        Log.e(TAG, "GA Screen Capture" + getString(R.string.account_screen_name));
        initializeUI();

    }

    private void initializeUI() {
        // Sets the toolbar title first, then fills the active plan card and sets up the empty plan
        // list. The animations load afterwards, which is still in time because only the click
        // handler uses them.
        initToolbar(getResources().getString(R.string.your_account_slide_menu));

        initializeActivePlan();
        initializeAvailablePlan();

        animationUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // Collapsing finishes in this listener. The panel stays VISIBLE while the slide up plays,
        // and it is hidden, with the arrow reset, only when the animation ends.
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activeExpandableDetailView.setVisibility(View.GONE);
                activeArrowExpandable.setImageResource(R.drawable.ic_upgrd_up_arrw_white);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void initializeAvailablePlan() {
        // Vertical linear list with the default add and remove animations. It starts empty and is
        // filled when the list event arrives.
        layoutManager = new LinearLayoutManager(this);
        mSubscriptionPlansRecylerView.setLayoutManager(layoutManager);
        mSubscriptionPlansRecylerView.setItemAnimator(new DefaultItemAnimator());
        mSubscriptionPlansAdapter = new SubscriptionPlansAdapter(this, mAvailableSubscriptionPlanArrayList);
        mSubscriptionPlansRecylerView.setAdapter(mSubscriptionPlansAdapter);
    }

    private void initializeActivePlan() {
        // set active subscription plan data
        AccountActiveSubscriptionPlan lAccountActiveSubscriptionPlan = mAccountDataController.getActiveSubscriptionPlan();
        // The active plan is read only here, at creation; nothing in this class refreshes these
        // views afterwards.
        textViewActiveTitle.setText(lAccountActiveSubscriptionPlan.getmSubscriptionPlanTitle());

        textViewActiveSubscriptionChargeValue.setText(lAccountActiveSubscriptionPlan.getmSubscriptionCharge());

        textViewActiveSongSelectionValue.setText(lAccountActiveSubscriptionPlan.getmSongSelectionCharge());

        textViewActiveValidityPlanDays.setText(lAccountActiveSubscriptionPlan.getmPlanValidity());

        textViewActiveNextSubscriptionValue.setText(lAccountActiveSubscriptionPlan.getmNextSubscriptionDate());

        textViewActiveLastSubscriptionValue.setText(lAccountActiveSubscriptionPlan.getmLastSubscriptionDate());

        // The disclaimer row appears only for non-null, non-empty text. The title string is joined
        // directly to the text, with no separator added here. Otherwise the row is removed from
        // the layout with GONE.
        if (lAccountActiveSubscriptionPlan.getmDisclaimerText() != null && !lAccountActiveSubscriptionPlan.getmDisclaimerText().isEmpty()) {
            textViewDisclaimer.setVisibility(View.VISIBLE);
            // set title
            String lDisclaimerText = getString(R.string.account_active_disclaimer_title);
            textViewDisclaimer.setText(lDisclaimerText + lAccountActiveSubscriptionPlan.getmDisclaimerText());
        } else {
            textViewDisclaimer.setVisibility(View.GONE);
        }

        activePlanDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel counts as collapsed only when it is GONE. A click therefore expands
                // from GONE and collapses from any other state.
                boolean expand = activeExpandableDetailView.getVisibility() == View.GONE;
                if (expand) {
                    // expand
                    activeExpandableDetailView.startAnimation(animationDown);
                    // Expanding sets VISIBLE at once, so the slide down can be seen, and switches
                    // the arrow straight away. Collapsing leaves both of these steps to
                    // animationUp's end listener.
                    activeExpandableDetailView.setVisibility(View.VISIBLE);
                    activeArrowExpandable.setImageResource(R.drawable.ic_upgrd_dwn_arrw_grey_white);
                } else {
                    // collapse
                    activeExpandableDetailView.startAnimation(animationUp);
                }
            }
        });

    }

    /**
     * Hook from the base activity. It shows progress and requests the user's plan list, including
     * the active one, for the user id stored under USER_ID. The reply comes back as a
     * SubscriptionListEvent, whose handler dismisses the progress.
     */
    @Override
    protected void startNetworkTask() {

        Log.d(TAG, "startNwTask to get the AvailableSubscription List");
        showProgressSearch(this, true);
        GetSubscriptionListRequest.newRequest()
                .includeActive(true)
                .userId(UserSettingsDataSource
                        .getInstance(this)
                        .getUserSettings("USER_ID")
                        .getValue())
                .build(this)
                .execute();
    }

    /**
     * Delivered on the main thread by the event bus. Rows are appended only when the result is
     * SUCCESS, the subscription list is non-empty and the controller produces at least one plan.
     * Each of the three failed checks shows the no-plans layout instead. A successful event
     * appends without clearing, so a second event adds its plans after the existing rows.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionListEvent subscriptionListEvent) {
        Log.d(TAG, "event: " + subscriptionListEvent);
        dismissProgressSearch();
        if (subscriptionListEvent != null && subscriptionListEvent.getResult() != null && subscriptionListEvent.getResult() == Constants.Result.SUCCESS) {
            if (subscriptionListEvent.getDto() != null && subscriptionListEvent.getDto().getSubscriptions() != null && !subscriptionListEvent.getDto().getSubscriptions().isEmpty()) {
                // set data
                mAccountDataController.setmAvailableSubscription(subscriptionListEvent.getDto().getSubscriptions());
                // The controller can still yield no plans from a non-empty subscription list, and
                // that case also shows the no-plans layout.
                if (mAccountDataController.getmAvailableSubscriptionPlans() != null && mAccountDataController.getmAvailableSubscriptionPlans().size() > 0) {
                    layoutNoPlansAvailable.setVisibility(View.GONE);
                    // reload the mSubscriptionPlansAdapter
                    mAvailableSubscriptionPlanArrayList.addAll(mAccountDataController.getmAvailableSubscriptionPlans());
                    mSubscriptionPlansAdapter.notifyDataSetChanged();
                } else {
                    layoutNoPlansAvailable.setVisibility(View.VISIBLE);
                }
            } else {
                // show there are no plans for you
                layoutNoPlansAvailable.setVisibility(View.VISIBLE);
            }

        } else {
            layoutNoPlansAvailable.setVisibility(View.VISIBLE);
            // On failure the error response is mapped to a message for UiUtils.showDebugToast,
            // while the screen shows the no-plans layout.
            UiUtils.showDebugToast(this, ErrorHandler.getErrorMessageFromErrorCode(subscriptionListEvent.getErrorResponse()));
        }
    }

    /**
     * IT will be invoked after click on new subscription plan Button
     **/
    public void subscribeToTheNewPlan(AvailableSubscriptionPlan theAvailableSubscriptionPlanDTO) {

        // The analytics event is sent and the plan remembered before any asynchronous step, so
        // later consent steps can read the plan.
        sendGAOnNewPlanClick(theAvailableSubscriptionPlanDTO);
        mAvailableSubscriptionPlanDTO = theAvailableSubscriptionPlanDTO;

        showProgressSearch(this, false);
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        // When non-network consent is supported, the network type is fetched first and passed into
        // the create request. Otherwise the request goes out at once with a null network type. A
        // failed lookup dismisses the progress and shows the error in a snackbar, and no
        // subscription is created.
        if (appFeatureFlags.isNonNetworkCgSupported()) {
            GetNetworkTypeRequest.newRequest()
                    .setBaselineAPICallBack(new BaseLineAPICallBack<NetworkTypeDTO>() {
                        @Override
                        public void failed(ErrorResponse response) {
                            dismissProgressSearch();
                            UiUtils.showSnackbarFromContext(AccountActivity.this, ErrorHandler.getErrorMessageFromErrorCode(response), true);
                        }

                        @Override
                        public void success(NetworkTypeDTO dto) {
                            callSubscriptionAPI(theAvailableSubscriptionPlanDTO, dto.getNetworkType());

                        }
                    })
                    .build(BaselineApp.getInstance())
                    .execute();
        } else {
            callSubscriptionAPI(theAvailableSubscriptionPlanDTO, null);
        }
    }

    /**
     * Builds the create body from the plan id, appended to an empty string so it becomes a String
     * (an id "42" stays "42"). The note is Ringback, and the billing info carries the network
     * type, which may be null. The body is wrapped into requestBody for the consent web view
     * before the create task runs, and the reply arrives as a SubscriptionDetailEvent.
     */
    private void callSubscriptionAPI(AvailableSubscriptionPlan theAvailableSubscriptionPlanDTO, String networkType) {
        SubscriptionInfo2 body = new SubscriptionInfo2(theAvailableSubscriptionPlanDTO.getmSubscriptionId() + "");
        body.setNote("Ringback");
        NetworkInfo2 networkInfo = new NetworkInfo2();
        networkInfo.setNetworkType(networkType);
        body.setBillingInfo(networkInfo);
        requestBody = new SubscriptionSelectionRequest();
        requestBody.setSubscription(body);
        // create the new subscription
        CreateNewSubscriptionTask.newRequest()
                .storeId(Configuration.getStorefrontID() + "")
                .subscriptionId(theAvailableSubscriptionPlanDTO.getmSubscriptionId() + "")
                .body(body)
                .build(this)
                .execute();
    }

    /**
     * Routes the create reply. A reply with no third-party consent object means the plan is active
     * now: progress closes, the user is marked active and the home screen opens. Off Wi-Fi the
     * consent step always runs. On Wi-Fi it runs when non-network consent or device consent is
     * supported. Otherwise a Wi-Fi message is shown, except that when the new-user dialog flag is
     * on, users whose stored status is active or pending go on to consent. Every path that goes on
     * to consent leaves the progress up for the consent callbacks to close.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionDetailEvent event) {
        Log.d("OffersListActivity", "SubscriptionDetailEvent: " + event);
        AppFeatureFlags featureFlags = new AppFeatureFlags();
        if (event != null && event.getDto() != null) {
            /*
            Based on the third party consent value either the CG flow is started, or the progress bar is dismissed
            and the user status is set to active
            */
            dto = event.getDto();
            if (event.getDto().getThirdpartyconsent() == null) {
                dismissProgressSearch();
                updateUserSubscription(dto);
                handleSubscriptionSuccess();
            } else if (DeviceUtils.isWifiConnected(this)) {

                // Both supported cases lead to the same consent step, with the body kept from
                // callSubscriptionAPI.
                if (featureFlags.isNonNetworkCgSupported()) {
                    proceedToActivationProcess(event.getDto(), requestBody);
                } else if (DeviceUtils.isCgSupported()) {
                    proceedToActivationProcess(event.getDto(), requestBody);
                } else {
                    String wifiNotSupportedMessage = DeviceUtils.getWifiNotSupportedMessage();
                    // Falls back to the bundled Wi-Fi text when the configured message is null or
                    // empty.
                    if (wifiNotSupportedMessage == null || wifiNotSupportedMessage.isEmpty()) {
                        wifiNotSupportedMessage = DeviceUtils.appContext.getString(R.string.wifi_dialog_text);
                    }
                    if (featureFlags.isShowWifiDialogToNewUserEnabled()) {
                        if (isUserIsNew()) {
                            dismissProgressSearch();
                            showSwitchOnWiFiDialog(wifiNotSupportedMessage);
                        } else {
                            proceedToActivationProcess(event.getDto(), requestBody);
                        }
                    } else {
                        dismissProgressSearch();
                        showSwitchOnWiFiDialog(wifiNotSupportedMessage);
                    }
                }
            } else {
                proceedToActivationProcess(event.getDto(), requestBody);
            }

        } else {
            dismissProgressSearch();
            // For an error reply, a monthly download limit gets a titled dialog whose OK only
            // closes it. Any other error becomes a snackbar. Sub-codes are compared as strings,
            // ignoring case.
            if (event.getErrorResponse().getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                String error_title = DeviceUtils.appContext.getResources().getString(R.string.download_limit_dialog_title);
                UiUtils.showDialogWithTerms(AccountActivity.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        error_title,
                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), null,
                        null, "OK", null);
            } else {
                UiUtils.showSnackbarFromContext(this,
                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    /*
    * it will load the third party consent side
    * */
    public void callConsentCGActivity(boolean isWebConsentEnabled, Subscription subscription, SubscriptionSelectionRequest subscriptionSelectionRequest, String subscriptionCharge) {

        // Chooses the consent screen from the flag and the third-party URL. With the flag on and
        // no URL, the offline screen gets the plan charge as its message, the return URL and a
        // flag marking that it was opened from the account screen. With a URL, or with the flag
        // off even when the URL is empty, the web view gets both URLs and the request body. Both
        // screens report back through onActivityResult, keyed by request code.
        String thirdPartyUrl = subscription.getThirdpartyconsent().getThirdPartyUrl();
        if (isWebConsentEnabled) {
            if (thirdPartyUrl == null || thirdPartyUrl.isEmpty()) {
                Intent rInterfaceIntent = new Intent(DeviceUtils.appContext, CustomOfflineCGActivity.class);
                rInterfaceIntent.putExtra(CustomOfflineCGActivity.EXTRA_MESSAGE, subscriptionCharge);
                rInterfaceIntent.putExtra(CustomOfflineCGActivity.EXTRA_RETURN_URL, subscription.getThirdpartyconsent().getReturnUrl());
                rInterfaceIntent.putExtra(CustomOfflineCGActivity.EXTRA_FROM_ACCOUNT, true);
                // request code 2: offline CG
                startActivityForResult(rInterfaceIntent, 2);
            } else {
                Intent rInterfaceIntent = new Intent(DeviceUtils.appContext, ConscentWebViewActivity.class);
                rInterfaceIntent.putExtra("third_party_url", subscription.getThirdpartyconsent().getThirdPartyUrl());
                rInterfaceIntent.putExtra("return_url", subscription.getThirdpartyconsent().getReturnUrl());
                rInterfaceIntent.putExtra("request_body", subscriptionSelectionRequest);
                // request code 0: consent web view
                startActivityForResult(rInterfaceIntent, 0);
            }
        } else {
            Intent rInterfaceIntent = new Intent(DeviceUtils.appContext, ConscentWebViewActivity.class);
            rInterfaceIntent.putExtra("third_party_url", subscription.getThirdpartyconsent().getThirdPartyUrl());
            rInterfaceIntent.putExtra("return_url", subscription.getThirdpartyconsent().getReturnUrl());
            rInterfaceIntent.putExtra("request_body", subscriptionSelectionRequest);
            startActivityForResult(rInterfaceIntent, 0);
        }

    }

    private void proceedToActivationProcess(Subscription dto, SubscriptionSelectionRequest requestBody) {

        // Takes the offline request path only when the app config exists and its non-network
        // consent type equals no_autoreply exactly. A missing type or any other value opens a
        // consent screen instead.
        AppConfigDTO appConfigDTO = ((BaselineApp) getApplicationContext()).getAppConfig();

        if (appConfigDTO != null && appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType() != null && appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType().equals("no_autoreply")) {
            /**
             * Setting callback to the CGOfflineRURLRequest so as to pick up the appropriate result.
             */
            CGOfflineRURLRequest.newRequest()
                    .returnUrl(dto.getThirdpartyconsent().getReturnUrl())
                    .statusCode("0")
                    .callback(new EventCallback() {
                        @Override
                        public void eventCallback(BaseEvent baseEvent) {
                            // Every reply closes the progress first. Only a successful
                            // OfflineCGSetTuneEvent goes on, to the consent dialog. Its click
                            // listener calls handleSubscriptionSuccess without checking which
                            // button was pressed. Any other event type, or a failed result, ends
                            // in an error dialog and the user stays on this screen.
                            dismissProgressSearch();

                            if (baseEvent instanceof OfflineCGSetTuneEvent) {
                                if (baseEvent.getResult().equals(Constants.Result.SUCCESS)) {
                                    String messageConsentDialog = getString(R.string.message_dialog_consent);
                                    NonNetworkCG nonNetworkCG = null;
                                    // The config chain is read inside a catch, so a missing link
                                    // anywhere leaves nonNetworkCG null and keeps the default
                                    // consent message from resources.
                                    try {
                                        nonNetworkCG = BaselineApp
                                                .getInstance()
                                                .getAppConfig()
                                                .getAppDTO()
                                                .getConsentGateWayDTO()
                                                .getNonNetworkCG();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (nonNetworkCG != null) {
                                        messageConsentDialog = nonNetworkCG.getNo_autoreply_message();
                                    }

                                    UiUtils.showDialogWithTerms(AccountActivity.this,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    handleSubscriptionSuccess();
                                                }
                                            },
                                            (AccountActivity.this.getString(R.string.title_dialog_consent)),
                                            messageConsentDialog,
                                            null,
                                            "OK",
                                            "Cancel",
                                            null);
                                    // The consent dialog is reported to analytics as its own
                                    // screen right after it is shown.
                                    Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_screen_wifi_consent_dialog));
                                } else {
                                    ErrorResponse errorResponse = baseEvent.getErrorResponse();
                                    // Monthly-limit and corporate-content errors are tagged with
                                    // the combo-purchase API key before the message lookup, which
                                    // receives the whole response; only the monthly limit gets a
                                    // title. Other failures pass only the error code, with the
                                    // default OK label.
                                    if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                                        String error_title = getResources().getString(R.string.download_limit_dialog_title);
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        showErrorDialog(error_title, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), "OK", null);
                                    } else if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name().toString())) {
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), "OK", null);
                                    } else {
                                        showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), getString(R.string.button_default_ok), null);
                                    }
                                }
                            } else {
                                showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), getString(R.string.button_default_ok), null);

                            }
                        }
                    })
                    .build(DeviceUtils.appContext).execute();
        } else {
            AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
            // The remembered plan's charge becomes the offline consent screen's message.
            callConsentCGActivity(appFeatureFlags.isNonNetworkCgSupported(), dto, requestBody, mAvailableSubscriptionPlanDTO.getmSubscriptionCharge());
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, a home activity already in the task is brought to the front
     * with this intent, and the activities above it, this one included, are finished. The extra
     * tells the home screen that the purchase came from here. Analytics is sent before navigating.
     */
    private void handleSubscriptionSuccess() {
        sendGAOnSuccessfullySubscribedNewPlan();
        Intent rDetailedIntent = new Intent(AccountActivity.this, HomeActivity.class);
        rDetailedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        rDetailedIntent.putExtra("accountSubscribeSuccess", true);
        startActivity(rDetailedIntent);
    }

    private void sendGAOnSuccessfullySubscribedNewPlan() {
        // Builds the label from whichever parts exist. Id 42 and title Gold give "Subscription
        // Plan Id: 42 , Subscription Plan Name: Gold". An empty id gives only the name part, and a
        // null chosen plan or missing parts give an empty label.
        String mGAEventData = "";

        if (mAvailableSubscriptionPlanDTO != null && mAvailableSubscriptionPlanDTO.getmSubscriptionId() != null && !mAvailableSubscriptionPlanDTO.getmSubscriptionId().isEmpty()) {
            mGAEventData = "Subscription Plan Id: " + mAvailableSubscriptionPlanDTO.getmSubscriptionId();
        }

        if (mAvailableSubscriptionPlanDTO != null && mAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle() != null) {
            if (mGAEventData.isEmpty()) {
                mGAEventData += "Subscription Plan Name: " + mAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle();
            } else {
                mGAEventData += " , Subscription Plan Name: " + mAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle();
            }
        }

        Log.e(TAG, "GA Event on successful of new subscription\n" + mGAEventData);

        // Reported under the account screen and category with the success action;
        // sendGAOnNewPlanClick builds the same label for the click action.
        Configuration.getInstance().doSendGAForEvent(getString(R.string.account_screen_name), getString(R.string.account_category_name), getString(R.string.account_success_action), mGAEventData);
    }


    /**
     * The dialog cannot be cancelled, so the user must press OK, which only closes it. The
     * purchase is not retried, and the callers have already closed the progress.
     */
    public void showSwitchOnWiFiDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(
                R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reached from the return-URL request started in consentUrlHandler. On SUCCESS the
     * subscription kept in dto is marked active and the home screen opens. A null or failed event
     * does nothing here.
     */
    @Override
    public void rurlSuccess(RUrlResponseEvent rUrlResponseEvent) {
        if (rUrlResponseEvent != null && rUrlResponseEvent.getResult() == Constants.Result.SUCCESS) {
            updateUserSubscription(dto);
            handleSubscriptionSuccess();
        }
    }

    @Override
    public void purchaseComboSuccess(PurchaseComboRequestEvent event) {

    }

    public void execute() {

    }

    public void executeURLRequest(PurchaseResultEvent requestUrl) {

    }

    public void setSubscriptionDto(SubscriptionInfo2 body) {

    }

    public void setPlayRule(PlayRule body) {

    }

    public void setAsset(AssetInfo body) {

    }

    public void setPurchase(PurchaseInfo body) {

    }

    /**
     * Wrapper over the shared dialog helper. The positive button dismisses, and any other button
     * press reaches the default case and does nothing in this listener. A null title or negative
     * label is passed through unchanged.
     */
    private void showErrorDialog(String title, String errorMessage, String pos_btn, String neg_btn) {
        UiUtils.showDialogWithTerms(AccountActivity.this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                },
                title,
                errorMessage,
                null,
                pos_btn,
                neg_btn,
                null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK from either consent screen only closes the progress. With
        // RESULT_OK, request code 0 is the web view and 2 is the offline screen. Any other code is
        // ignored and leaves the progress showing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // RURL Response Event
                PurchaseResultEvent rResultEvent = (PurchaseResultEvent) data.getSerializableExtra("rurl_interface");
                // A successful web consent forwards the event's request URL and purchase request
                // to the return-URL request, which answers in rurlSuccess. The progress stays up
                // until then.
                if (rResultEvent.getResult() == Constants.Result.SUCCESS) {
                    consentUrlHandler(rResultEvent);
                } else {
                    // A failed consent shows a dialog that cannot be cancelled, titled with the
                    // event's URL when there is one and the default title otherwise. Its OK button
                    // closes the progress.
                    String error_title = rResultEvent.getUrl() != null ? rResultEvent.getUrl() : getString(R.string.consent_webview_error_title);
                    String error_msg = getString(R.string.consent_webview_error_message);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(error_title);
                    alertDialogBuilder.setMessage(error_msg);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int j) {
                            dialogInterface.dismiss();
                            dismissProgressSearch();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            } else if (requestCode == 2) {
                String offlineCgResponse = data.getStringExtra("rurl_offline_interface");
                dismissProgressSearch();
                // Only the reply success, in any letter case, marks the user active and opens the
                // home screen. Any other or missing reply leaves the user on this screen with the
                // progress closed.
                if (offlineCgResponse != null && offlineCgResponse.equalsIgnoreCase("success")) {
                    new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
                    updateUserSubscription(dto);
                    handleSubscriptionSuccess();
                }
            }
        } else {
            dismissProgressSearch();
        }
    }

    /**
     * Passes this activity as the callback, so the reply lands in rurlSuccess.
     */
    private void consentUrlHandler(PurchaseResultEvent rResultEvent) {
        CGReturnURLRequest.newRequest()
                .returnUrl(rResultEvent.getRequestUrl())
                .callBack(this)
                .purchaseComboBody(rResultEvent.getPurchaseRequest())
                .build(DeviceUtils.appContext).execute();
    }

    private void sendGAOnNewPlanClick(AvailableSubscriptionPlan theAvailableSubscriptionPlanDTO) {
        // Uses the same label rules as sendGAOnSuccessfullySubscribedNewPlan, but reports them
        // with the click action.
        String mGAEventData = "";

        if (theAvailableSubscriptionPlanDTO != null && theAvailableSubscriptionPlanDTO.getmSubscriptionId() != null && !theAvailableSubscriptionPlanDTO.getmSubscriptionId().isEmpty()) {
            mGAEventData = "Subscription Plan Id: " + theAvailableSubscriptionPlanDTO.getmSubscriptionId();
        }

        if (theAvailableSubscriptionPlanDTO != null && theAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle() != null) {
            if (mGAEventData.isEmpty()) {
                mGAEventData += "Subscription Plan Name: " + theAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle();
            } else {
                mGAEventData += " , Subscription Plan Name: " + theAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle();
            }
        }

        Log.e(TAG, "GA Event on Click of Change Plan Button \n" + mGAEventData);

        Configuration.getInstance().doSendGAForEvent(getString(R.string.account_screen_name), getString(R.string.account_category_name), getString(R.string.account_click_action), mGAEventData);

    }

    public boolean isUserIsNew() {
        // A user counts as new unless the stored RBT_STATUS equals ACTIVE or ACTIVATIONPENDING,
        // ignoring case. Any other stored value makes them new.
        String value = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS").getValue();
        boolean isNew = false;
        if (value.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || value.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            Log.d(DetailedModelImpl.class.getSimpleName(), "is new false");
        } else {
            Log.d(DetailedModelImpl.class.getSimpleName(), "is new true");
            isNew = true;
        }
        return isNew;
    }

    public void updateUserSubscription(Subscription dto) {
        // The stored status becomes ACTIVE even when dto is null, so isUserIsNew reports false
        // afterwards. Only a non-null subscription also gets status ACTIVE and is stored on the
        // application object.
        UserSettings rbtStatus = new UserSettings("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString());
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(rbtStatus);
        if (dto != null) {
            dto.setCatalogSubscriptionID(dto.getCatalogSubscriptionID());
            dto.setStatus(Constants.RbtStatus.ACTIVE.toString());
            BaselineApp.getInstance().setSubscription(dto);
        }
    }
}
