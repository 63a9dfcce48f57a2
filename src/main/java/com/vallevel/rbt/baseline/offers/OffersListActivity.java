/*
 * Shows the user's subscription offers and takes a chosen offer through purchase and consent to
 * the home screen. startNetworkTask requests the list, and the SubscriptionListEvent handler fills
 * the offers list shared with the adapter. onOfferSelected stores selectedOffer, optionally
 * fetches the network type, and subscribeToOffer stores purchaseRequest and starts the
 * subscription task. The SubscriptionDetailEvent handler stores subscription and then activates at
 * once or passes to handleConsent and launchConsent. Their results come back through
 * onActivityResult and rurlSuccess, which end in activateSubscription and openHomeScreen, so each
 * step depends on fields set by the step before it.
 */
package com.vallevel.rbt.baseline.offers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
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
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.wiring.ComboCallbacks;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * rurlSuccess is reached because requestReturnUrl registers this activity as the callback.
 */
public class OffersListActivity extends BaseNetworkActivity implements ComboCallbacks {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that. They are
     * not private because the view binder class in this package assigns them directly.
     */
    @Bind(R.id.img_offer_close)
    ImageView mCloseButton;
    @Bind(R.id.recycler_offers)
    RecyclerView mOffersRecycler;
    @Bind(R.id.linear_offers_empty_message)
    LinearLayout noOffersLayout;
    @Bind(R.id.txt_offer_ok_btn)
    TextView noResultsOKButton;
    /**
     * The same list instance is handed to the adapter, so appending to it and then notifying the
     * adapter updates the recycler.
     */
    private ArrayList<SubscriptionDTO> offers;
    private OffersRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set in subscribeToOffer and passed to handleConsent when the subscription detail arrives, so
     * it belongs to the most recently selected offer.
     */
    private SubscriptionSelectionRequest purchaseRequest;
    /**
     * Set by the SubscriptionDetailEvent handler; the later activation paths read its catalog
     * subscription id.
     */
    private Subscription subscription;
    /**
     * Set in onOfferSelected; handleConsent uses its description as the offline consent message,
     * and openHomeScreen uses its id for the analytics event.
     */
    private SubscriptionDTO selectedOffer;

    /**
     * Builds the request body from the offer's catalog subscription id (id 42 becomes "42"), a
     * fixed note, and billing info holding the network type, which is null when the feature flag
     * is off. It keeps the body in purchaseRequest so the consent step can send it again.
     */
    private void subscribeToOffer(SubscriptionDTO subscriptionDTO, String networkType) {
        SubscriptionInfo2 subscriptionInfo2 = new SubscriptionInfo2(subscriptionDTO.getCatalogSubscriptionId() + "");
        subscriptionInfo2.setNote("Ringback");
        NetworkInfo2 networkInfo2 = new NetworkInfo2();
        networkInfo2.setNetworkType(networkType);
        subscriptionInfo2.setBillingInfo(networkInfo2);
        purchaseRequest = new SubscriptionSelectionRequest();
        purchaseRequest.setSubscription(subscriptionInfo2);
        // Store and subscription ids are numbers turned into strings by concatenating them with an
        // empty string.
        CreateNewSubscriptionTask.newRequest()
                .storeId(Configuration.getStorefrontID() + "")
                .subscriptionId(subscriptionDTO.getCatalogSubscriptionId() + "")
                .body(subscriptionInfo2)
                .build(this)
                .execute();
    }

    /**
     * When the app config's non-network consent type equals "no_autoreply" exactly
     * (case-sensitive), no consent screen is opened. Instead the return URL is called directly
     * with status code "0" and the outcome is shown in a dialog. Any other configuration goes to
     * launchConsent.
     */
    private void handleConsent(Subscription subscriptionDetail,
                               SubscriptionSelectionRequest purchaseRUrlRequest) {
        AppConfigDTO appConfig = ((BaselineApp) getApplicationContext()).getAppConfig();
        if (appConfig != null
                && appConfig.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType() != null
                && appConfig.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType()
                .equals("no_autoreply")) {
            CGOfflineRURLRequest.newRequest()
                    .returnUrl(subscriptionDetail.getThirdpartyconsent().getReturnUrl())
                    .statusCode("0").callback(new EventCallback() {
                @Override
                public void eventCallback(final BaseEvent event) {
                    // The progress indicator is dismissed first, so every outcome below leaves it
                    // closed.
                    dismissProgressSearch();
                    if (event instanceof OfflineCGSetTuneEvent) {
                        if (event.getResult().equals(Constants.Result.SUCCESS)) {
                            String bodyText = getString(R.string.message_dialog_consent);
                            NonNetworkCG mNonCG = null;
                            // Any exception while reading the config is caught, and the dialog
                            // then keeps the default consent text.
                            try {
                                mNonCG = BaselineApp.getInstance()
                                        .getAppConfig().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mNonCG != null) {
                                bodyText = mNonCG.getNo_autoreply_message();
                            }
                            // The listener does not check which button was pressed: it dismisses
                            // the dialog and opens the home screen.
                            UiUtils.showDialogWithTerms(OffersListActivity.this,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            openHomeScreen();
                                        }
                                    }, getString(R.string.title_dialog_consent), bodyText,
                                    null, "OK", "Cancel", null);
                            Configuration.getInstance().doSendGAForScreen
                                    (getString(R.string.ga_screen_wifi_consent_dialog));
                        } else {
                            // Failure sub-codes are compared case-insensitively. Monthly-limit and
                            // corporate-content errors have the purchase-combo API key set on the
                            // response before the message lookup, which receives the whole
                            // response; only the monthly-limit dialog gets a title.
                            ErrorResponse errorResponse = event.getErrorResponse();
                            if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode
                                    .DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                                String title = getResources().getString(R.string.download_limit_dialog_title);
                                errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                showConfirmDialog(title,
                                        ErrorHandler.getErrorMessageFromErrorCode(errorResponse),
                                        "OK", null);
                            } else if (errorResponse.getSubCode()
                                    .toString().equalsIgnoreCase(
                                            ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name()
                                                    .toString())) {
                                errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                showConfirmDialog(null,
                                        ErrorHandler.getErrorMessageFromErrorCode(errorResponse),
                                        "OK", null);
                            } else {
                                // Other sub-codes are looked up by the error code alone, with the
                                // default OK button text.
                                showConfirmDialog(null,
                                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()),
                                        getString(R.string.button_default_ok), null);
                            }
                        }
                    } else {
                        // Any event type other than OfflineCGSetTuneEvent is shown as an error
                        // from its error response code.
                        showConfirmDialog(null, ErrorHandler
                                .getErrorMessageFromErrorCode(event.getErrorResponse().getCode()), getString(R.string.button_default_ok), null);
                    }
                }
            }).build(DeviceUtils.appContext).execute();
        } else {
            // selectedOffer must already be set by onOfferSelected, because its description
            // becomes the message on the offline consent screen.
            launchConsent(new AppFeatureFlags().isNonNetworkCgSupported(),
                    subscriptionDetail, purchaseRUrlRequest, selectedOffer.getDescription());
        }
    }

    /**
     * Sends the return URL and purchase body from the consent web view's result. Because callBack
     * is this activity, a successful reply lands in rurlSuccess.
     */
    private void requestReturnUrl(PurchaseResultEvent resultEvent) {
        CGReturnURLRequest.newRequest()
                .returnUrl(resultEvent.getRequestUrl()).callBack(this)
                .purchaseComboBody(resultEvent.getPurchaseRequest())
                .build(DeviceUtils.appContext).execute();
    }

    /**
     * Only the positive button dismisses the dialog explicitly; the negative and neutral cases do
     * nothing in this listener.
     */
    private void showConfirmDialog(String title, String message, String ok, String cancel) {
        UiUtils.showDialogWithTerms(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                }
            }
        }, title, message, null, ok, cancel, null);
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. Both the close button and
     * the empty-state OK button finish the activity. The offers list and adapter are created once
     * here, and list events later append to that same list.
     */
    private void setupViews() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        mOffersRecycler.setLayoutManager(layoutManager);

        getResources().getDimensionPixelSize(R.dimen.spacing);
        offers = new ArrayList<>();
        adapter = new OffersRecyclerAdapter(this, offers);
        mOffersRecycler.setAdapter(adapter);

        noResultsOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends an analytics event carrying the selected offer's id, then opens HomeActivity with
     * CLEAR_TOP and SINGLE_TOP. If HomeActivity is already in the task, the activities above it
     * are cleared and that instance is reused. The extra tells it the subscription succeeded.
     */
    private void openHomeScreen() {

        Configuration.getInstance().doSendGAForEvent
                (DeviceUtils.appContext.getString(R.string.screen_offers),
                        DeviceUtils.appContext.getString(R.string.category_offer_list),
                        DeviceUtils.appContext.getString(R.string.action_offers_select_success),
                        selectedOffer.getID() + "");

        Intent intent = new Intent(OffersListActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("offersSubscribeSuccess", true);
        startActivity(intent);
    }

    /**
     * Stores the offer and shows progress. With the non-network consent flag on, it fetches the
     * network type first and subscribes in the success callback; otherwise it subscribes at once
     * with a null network type. Only the failure path dismisses the progress here, and the success
     * path leaves it for the later handlers.
     */
    public void onOfferSelected(final SubscriptionDTO dto) {
        selectedOffer = dto;
        showProgressSearch(this, false);
        if (new AppFeatureFlags().isNonNetworkCgSupported()) {
            GetNetworkTypeRequest.newRequest()
                    .setBaselineAPICallBack(new BaseLineAPICallBack() {
                        @Override
                        public void failed(ErrorResponse errorCode) {
                            dismissProgressSearch();
                            UiUtils.showSnackbarFromContext(OffersListActivity.this, ErrorHandler.getErrorMessageFromErrorCode(errorCode), true);
                        }

                        @Override
                        public void success(Object response) {
                            handleNetworkType((NetworkTypeDTO) response);
                        }

                        // Casts nothing itself; it receives the already-cast response from success
                        // and forwards its network type.
                        public void handleNetworkType(NetworkTypeDTO responseEvent) {
                            subscribeToOffer(dto, responseEvent.getNetworkType());
                        }
                    }).build(BaselineApp.getInstance()).execute();
        } else {
            subscribeToOffer(dto, null);
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so it closes only through the OK
     * button.
     */
    public void showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OffersListActivity.this);
        builder.setMessage(errorMessage).setCancelable(false).setPositiveButton(R.string.button_default_ok, new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Has three outcomes. Offline consent with a non-empty third-party URL opens the web view with
     * request code 0. Offline consent without that URL opens CustomOfflineCGActivity with code 2.
     * When offline consent is off, the web view is always opened with code 0, whatever the URL.
     * These codes match the branches in onActivityResult.
     */
    public void launchConsent(boolean isOfflineCg, Subscription subscriptionDetail,
                              SubscriptionSelectionRequest purchaseRUrlRequest, String dialogMessage) {
        String thirdPartyUrl = subscriptionDetail.getThirdpartyconsent().getThirdPartyUrl();
        if (isOfflineCg) {
            if (thirdPartyUrl != null && !thirdPartyUrl.isEmpty()) {
                Intent intent = new Intent(DeviceUtils.appContext,
                        ConscentWebViewActivity.class);
                intent.putExtra("third_party_url", subscriptionDetail
                        .getThirdpartyconsent().getThirdPartyUrl());
                intent.putExtra("return_url", subscriptionDetail
                        .getThirdpartyconsent().getReturnUrl());
                intent.putExtra("request_body", purchaseRUrlRequest);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(DeviceUtils.appContext,
                        CustomOfflineCGActivity.class);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_MESSAGE, dialogMessage);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_RETURN_URL,
                        subscriptionDetail.getThirdpartyconsent().getReturnUrl());
                intent.putExtra(CustomOfflineCGActivity.EXTRA_FLAG, true);
                startActivityForResult(intent, 2);
            }
        } else {
            Intent intent = new Intent(DeviceUtils.appContext,
                    ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", subscriptionDetail
                    .getThirdpartyconsent().getThirdPartyUrl());
            intent.putExtra("return_url", subscriptionDetail
                    .getThirdpartyconsent().getReturnUrl());
            intent.putExtra("request_body", purchaseRUrlRequest);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Reads the stored RBT_STATUS value, which must exist and be non-null. ACTIVE or
     * ACTIVATIONPENDING, in any letter case, means an existing user, so "active" returns false;
     * any other value returns true.
     */
    public boolean isNewUser() {
        String rbtStatus = UserSettingsDataSource.getInstance(DeviceUtils
                .appContext).getUserSettings
                ("RBT_STATUS").getValue();
        boolean newUser = true;
        if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            Log.d(DetailedModelImpl.class.getSimpleName(), "is new false");
            newUser = false;
        } else {
            Log.d(DetailedModelImpl.class.getSimpleName(), "is new true");
        }
        return newUser;
    }

    /**
     * Marks the local RBT_STATUS setting as ACTIVE first. Then, for a non-null id, it stores a
     * Subscription on the app with the parsed id ("17" becomes 17). Text that is not an integer
     * makes parseInt throw NumberFormatException.
     */
    public void activateSubscription(String subcatId) {
        UserSettings userSettings = new UserSettings
                ("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString());
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(userSettings);

        if (subcatId != null) {
            Subscription subscription = new Subscription();
            subscription.setCatalogSubscriptionID(Integer.parseInt(subcatId));
            subscription.setStatus(Constants.RbtStatus.ACTIVE.toString());
            BaselineApp.getInstance().setSubscription(subscription);
        }
    }

    /**
     * Any result other than RESULT_OK only dismisses the progress indicator. Code 0 carries a
     * PurchaseResultEvent: on success the return URL is requested, otherwise an error dialog is
     * shown. Code 2 carries a status string, and only "success" (any case) activates and goes
     * home.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 0: consent web view, 2: offline consent screen
            if (requestCode == 0) {
                PurchaseResultEvent purchaseResultEvent = (PurchaseResultEvent) data
                        .getSerializableExtra("rurl_interface");
                if (purchaseResultEvent.getResult() == Constants.Result.SUCCESS) {
                    requestReturnUrl(purchaseResultEvent);
                } else {
                    String errorMessage = getString(R.string.consent_webview_error_message);
                    // The result's URL is used as the dialog title when present; otherwise the
                    // default consent error title is used.
                    String title = purchaseResultEvent.getUrl() != null ? purchaseResultEvent.getUrl() : getString(R.string.consent_webview_error_title);
                    AlertDialog.Builder builder = new AlertDialog.Builder(OffersListActivity.this);
                    builder.setTitle(title).setMessage(errorMessage).setCancelable(false)
                            .setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Progress is dismissed only when the user confirms the error
                                    // dialog.
                                    dismissProgressSearch();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else if (requestCode == 2) {
                String status = data.getStringExtra("rurl_offline_interface");
                dismissProgressSearch();
                if (status != null && status.equalsIgnoreCase("success")) {
                    new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
                    // The subscription read here was stored by the SubscriptionDetailEvent handler
                    // before the consent screen was launched.
                    activateSubscription(subscription.getCatalogSubscriptionID() + "");
                    openHomeScreen();
                }
            }
        } else {
            dismissProgressSearch();
        }
    }

    /**
     * The order matters: the layout must be set before bind can find the views, and setupViews
     * needs the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_list);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * On success with a non-empty list, the offers are appended to the existing list rather than
     * replacing it, so repeated events add up. A successful but empty or missing list shows the
     * no-offers layout, and a failure shows a debug toast with the mapped error message.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionListEvent response) {

        Log.d("OffersListActivity", "event: " + response);
        dismissProgressSearch();
        
        if (response != null && response.getResult() != null && response.getResult().equals
                (Constants.Result.SUCCESS)) {
            if (response.getDto() != null && response.getDto().getSubscriptions() != null &&
                    !response.getDto().getSubscriptions().isEmpty()) {
                offers.addAll(response.getDto().getSubscriptions());
                adapter.notifyDataSetChanged();
            } else
                noOffersLayout.setVisibility(View.VISIBLE);
        } else {
            UiUtils.showDebugToast((Context) this, ErrorHandler.getErrorMessageFromErrorCode(response.getErrorResponse()));
        }
    }

    /**
     * Runs after the subscription task. A detail with no third-party consent is activated at once.
     * On Wi-Fi, consent goes ahead when the non-network consent flag is on or the device supports
     * consent; otherwise new users (when the new-user flag is on) or all users (when it is off)
     * get the Wi-Fi message. Off Wi-Fi, consent always goes ahead.
     */
    @Subscribe
    public void onEventMainThread(final SubscriptionDetailEvent event) {
        Log.d("OffersListActivity", "SubscriptionDetailEvent: " + event);
        AppFeatureFlags flags = new AppFeatureFlags();
        if (event != null && event.getDto() != null) {
            subscription = event.getDto();
            if (event.getDto().getThirdpartyconsent() == null) {
                dismissProgressSearch();
                activateSubscription(subscription.getCatalogSubscriptionID() + "");
                openHomeScreen();
            } else if (DeviceUtils.isWifiConnected(this)) {
                if (flags.isNonNetworkCgSupported()) {
                    handleConsent(event.getDto(),
                            purchaseRequest);
                } else {
                    if (DeviceUtils.isCgSupported()) {
                        handleConsent(
                                event.getDto(), purchaseRequest);
                    } else {
                        // A configured Wi-Fi message takes priority, and the string resource is
                        // the fallback when it is null or empty.
                        String message = DeviceUtils.getWifiNotSupportedMessage();
                        if (message == null || message.isEmpty()) {
                            message = DeviceUtils.appContext.getString(R.string
                                    .wifi_dialog_text);
                        }
                        if (flags.isShowWifiDialogToNewUserEnabled()) {
                            if (isNewUser()) {
                                dismissProgressSearch();
                                showErrorDialog(message);
                            } else {
                                handleConsent(
                                        event.getDto(), purchaseRequest);
                            }
                        } else {
                            dismissProgressSearch();
                            showErrorDialog(message);
                        }
                    }
                }
            } else {
                handleConsent(
                        event.getDto(), purchaseRequest);
            }
        } else {
            dismissProgressSearch();
            // Without a detail, a monthly-limit sub-code gets a titled dialog and any other error
            // is shown as a snackbar.
            if (event.getErrorResponse().getSubCode()
                    .toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                String title = DeviceUtils.appContext.getResources().getString(R.string.download_limit_dialog_title);
                UiUtils.showDialogWithTerms(OffersListActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, title,
                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()),
                        null, null, "OK", null);
            } else {
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    @Override
    public void purchaseComboSuccess(PurchaseComboRequestEvent pRequestEvent) {

    }

    @Override
    public void rurlSuccess(RUrlResponseEvent rUrlrEvent) {
        // Only a SUCCESS result activates the stored subscription and opens home; other results do
        // nothing here.
        if (rUrlrEvent != null && rUrlrEvent.getResult() == Constants.Result.SUCCESS) {
            activateSubscription(subscription.getCatalogSubscriptionID() + "");
            openHomeScreen();
        }
    }


    /**
     * Shows progress and requests the subscription list for the stored USER_ID, including active
     * subscriptions. The SubscriptionListEvent handler dismisses this progress indicator.
     */
    @Override
    protected void startNetworkTask() {
        Log.d("OffersListActivity", "startNwTask");
        showProgressSearch(this, true);
        GetSubscriptionListRequest.newRequest()
                .includeActive(true)
                .userId(UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID")
                        .getValue())
                .build(this)
                .execute();
    }
}
