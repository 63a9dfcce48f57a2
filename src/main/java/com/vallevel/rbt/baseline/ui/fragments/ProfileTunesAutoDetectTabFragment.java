/*
 * Shows the auto-detect profile tunes in a RecyclerView, taking the list from the app-wide cache
 * on BaselineApp or, when forced or required, from a batch request. The batch callback stores the
 * result on BaselineApp and posts ProfileTuneAutoDetectRefreshEvent, whose handler rebuilds the
 * adapter from that cache merged with each tune's tag and enabled state from the database. A
 * PricingResultEvent sets purchaseRequired, upgradeRequired and selectedSongId and opens a terms
 * dialog. That dialog's positive button starts a SubscriptionFlow, and a successful DialogEvent
 * then enables the chosen tune or toggles driving mode. onCreateView must run before
 * onActivityCreated's fetch, because the fetch uses the views, appContext and autoDetectSession it
 * creates.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTuneAutoDetectRefreshEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AutoProfileTrackBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AutoProfileTracksRequestHandler;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.controller.DialogEvent;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.purchase.PricingResultEvent;
import com.vallevel.rbt.baseline.ui.purchase.SubscriptionFlow;
import com.vallevel.rbt.baseline.ui.support.ProfileTunesAutoDetectRecylerAdapter;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileTunesAutoDetectTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,AutoProfileTracksRequestHandler {

    /**
     * Set by findSongDetails from the pricing event's ring back id; showCallerDialog starts a flow
     * only when this is non-null.
     */
    private RingbackDTO selectedSongDetails;
    @Bind(R.id.lvAutoDetectProfileTunes)
    RecyclerView mAutoDetectTunesListView;

    @Bind(R.id.autoProgressBar)
    ProgressBar mProgressBar;
    /**
     * Replaced on every loadTunesList from the BaselineApp cache; the DialogEvent handler indexes
     * into it with the session's alarm request code.
     */
    List<ProfileTunesAutoDetectItemDTO> autoDetectItems;
    ProfileTunesAutoDetectRecylerAdapter tunesAdapter;
    private BottomHeaderHelper profileTuneViewController;
    @Bind(R.id.root_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context appContext;
    private boolean profileTuneFeatureEnabled;
    DialogInterface.OnClickListener dialogClickListener;
    ProfileTunesManager autoDetectSession;
    /**
     * upgradeRequired and purchaseRequired are set by the pricing handler and
     * handleSubscriptionFlow, and decide which dialog is shown, what SubscriptionFlow receives and
     * whether activation analytics are sent.
     */
    boolean upgradeRequired;
    boolean purchaseRequired;
    /**
     * Holds a subscription id, either the event's supported or app subscription id or the
     * configured catalog id, and is passed to SubscriptionFlow.
     */
    String selectedSongId;
    public boolean autoRefreshEnabled = false;
    DebugLogger classLogger;
    View rootView;
    /**
     * Cleared before each network fetch and set on the first empty success, so each fetch retries
     * at most once.
     */
    private boolean emptyBatchRetried;

    /**
     * Linear scan with a case-insensitive id match; the last match wins, and the field keeps its
     * previous value when nothing matches. Requires autoDetectItems to be loaded already.
     */
    private void findSongDetails(String aSongId) {
        for(int i=0;i< autoDetectItems.size();i++){
            ProfileTunesAutoDetectItemDTO item = autoDetectItems.get(i);
            if(item.getSong_id().equalsIgnoreCase(aSongId)){
                selectedSongDetails = item.getSongDetails();
            }
        }
    }




    /**
     * Reads the stored USER_ID setting and hands it to SubscriptionFlow, together with
     * purchaseRequired and selectedSongId, using the all-callers dialog type.
     */
    private void showCallerDialog() {
        String loggedInSMSNumber = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("USER_ID").getValue();
        if(selectedSongDetails!=null){
            SubscriptionFlow subscriptionFlow = new SubscriptionFlow(getActivity(),loggedInSMSNumber,purchaseRequired,selectedSongId, Constants.DialogType.ALL_CALLERS);
            subscriptionFlow.start();
            autoDetectSession.showProgress(getActivity(),false);
        }
    }

    /**
     * The progress indicators are hidden even when the cache is empty. In that case the existing
     * adapter, possibly still null, is left in place and the list is not cleared.
     */
    private void loadTunesList() {
        autoDetectSession.dismissProgress();
        mProgressBar.setVisibility(View.GONE);
        autoDetectItems = BaselineApp.getInstance().getAutoProfileTunes();
        if (autoDetectItems != null && autoDetectItems.size() > 0) {
            // With RBT not active, every stored set-tune status is reset to false before the
            // adapter reads the state.
            if (!BaselineApp.isRbtActive()) {
                // change all active state true to false in Db;
                AutoProfileTuneDataSource.getInstance(appContext).updateAllStatusSetTune(false);
            }
            // A new adapter is built on each load, so earlier references to tunesAdapter become
            // stale.
            tunesAdapter = new ProfileTunesAutoDetectRecylerAdapter(getActivity(),applyAutoProfileStatus(autoDetectItems) ,this,autoDetectSession,subscriptionCallback);
            mAutoDetectTunesListView.setAdapter(tunesAdapter);
        }
    }

    /**
     * Reads the ProfileTune feature flag from the app features map; any value other than "TRUE",
     * in any case, means nothing is loaded or requested.
     */
    private void fetchAutoDetectTunes(boolean aForceFetch) {
        profileTuneFeatureEnabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString()).equalsIgnoreCase("TRUE");
        if (profileTuneFeatureEnabled) {
            // When storeAutoDetectProfiles() is false and the call is not forced, the cached list
            // is shown at once. Otherwise a batch request is sent, and its answer arrives in
            // autoBatchRequestCallback.
            if (!BaselineApp.getInstance().storeAutoDetectProfiles() && !aForceFetch) {
                loadTunesList();
            } else {
                emptyBatchRetried = false;
                BatchRequestListDTO request = BaselineApp.getInstance().buildAutoDetectBatchRequest();
                AutoProfileTrackBatchRequest.newRequest()
                        .requestBody(request, this)
                        .build(DeviceUtils.appContext)
                        .execute();
            }
        }
        classLogger = DebugLogger.forClass(getClass());
    }



    /**
     * Returns a new list holding the same item objects, each changed in place with its tag and
     * enabled flag looked up by song id in the database. A null input gives an empty list.
     */
    public List<ProfileTunesAutoDetectItemDTO> applyAutoProfileStatus(List<ProfileTunesAutoDetectItemDTO> aTunesList) {
        List<ProfileTunesAutoDetectItemDTO> updatedTunesList = new ArrayList<>();
        if (aTunesList != null) {
            for (int i = 0; i < aTunesList.size(); i++) {
                ProfileTunesAutoDetectItemDTO item = aTunesList.get(i);
                item.setTag(AutoProfileTuneDataSource.getInstance(appContext).getAutoProfileTuneTag(item.getSong_id()));
                item.setEnabled(AutoProfileTuneDataSource.getInstance(appContext).getAutoTuneIsEnabled(null,item.getSong_id()));
                updatedTunesList.add(item);
            }
        }
        return updatedTunesList;
    }

    /**
     * Only stops preview playback in the adapter; it does not reload anything. Used on tab scroll,
     * pause and swipe refresh.
     */
    public void refreshList(){
        if(tunesAdapter!=null){
            tunesAdapter.stopPreview();
        }
    }

    /**
     * The IS_USER_SUBSCRIBED setting is compared case-insensitively to "TRUE"; only a subscribed
     * user can have purchaseRequired or upgradeRequired changed here.
     */
    public void handleSubscriptionStatus(boolean aInvalidResponse) {
        String isUserSubscribed = UserSettingsDataSource.getInstance(appContext).getUserSettings("IS_USER_SUBSCRIBED").getValue();
        if (isUserSubscribed.equalsIgnoreCase("TRUE")) {
            handleSubscriptionFlow(aInvalidResponse);
        } else {
            BaselineApp.getInstance().getContentPrice().getUnknownUser();
        }
    }


    @Override
    public void autoBatchRequestCallback(AutoProfileTracksListBatchEvent aEvent) {
        // A null event falls through to the failure branch.
        if (aEvent != null && aEvent.getResult() == Constants.Result.SUCCESS) {
            List<RingbackDTO> songsList = aEvent.getmDto();
            // An empty success result sends the same batch request again, once per fetch,
            // and the empty list is still stored and posted just below.
            if((songsList==null || songsList.size()==0) && !emptyBatchRetried){
                emptyBatchRetried = true;
                BatchRequestListDTO request = BaselineApp.getInstance().buildAutoDetectBatchRequest();
                AutoProfileTrackBatchRequest.newRequest()
                        .requestBody(request, this)
                        .build(DeviceUtils.appContext)
                        .execute();
            }
            // The stored list reaches the screen through the posted event, whose handler calls
            // loadTunesList.
            BaselineApp.getInstance().setAutoProfileTunes(songsList);
            EventBus.getDefault().post(new ProfileTuneAutoDetectRefreshEvent(Constants.Result.SUCCESS));

        } else {
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(aEvent.getFailureType()), true);
        }
    }

    /**
     * For an active or pending RBT the upgrade flag follows the argument; otherwise a purchase is
     * required. Neither branch clears the other flag.
     */
    public void handleSubscriptionFlow(boolean aInvaldUser) {
        if (!isRbtInactive()) {
            setUpgradeFlag(aInvaldUser);
        } else {
            purchaseRequired = true;
        }
    }


    /**
     * Compares the stored RBT_STATUS case-insensitively: ACTIVE or ACTIVATIONPENDING returns
     * false, and any other stored value returns true.
     */
    public boolean isRbtInactive() {
        String storeRbtStatus = UserSettingsDataSource.getInstance(appContext).getUserSettings("RBT_STATUS").getValue();
        if (storeRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || storeRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * In effect upgradeRequired = aInvalid.
     */
    public void setUpgradeFlag(boolean aInvalid) {
        if (!aInvalid) {
            // subscription user,
            upgradeRequired = false;
        } else {
            // configure upgrade requied true for upgrading cases;
            upgradeRequired = true;
        }
    }



    /**
     * The fragment's views and session exist by this point, so the first, non-forced fetch runs
     * here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetchAutoDetectTunes(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.fragment_profile_tunes_auto_detect, container, false);
        // Views must be bound before the layout manager and refresh listener below touch them.
        ButterKnife.bind(this,rootView);
        autoDetectSession = new ProfileTunesManager(getActivity());
        // Shared by all three dialogs opened in the pricing handler; only the positive button
        // acts.
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        showCallerDialog();


                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // Do nothing
                        break;
                }
            }
        };
        profileTuneViewController = new BottomHeaderHelper(getActivity(),rootView);
        appContext = getActivity();
        // Replaces the session created a few lines above with one built from the activity stored
        // in appContext.
        autoDetectSession = new ProfileTunesManager(appContext);
        mAutoDetectTunesListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAutoDetectTunesListView.setItemAnimator(new DefaultItemAnimator());
        BaselineApp.isSyncPending = true;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }




    @Subscribe
    public void onEventMainThread(TabScrolledEvent e) {
        refreshList();

    }

    /**
     * Posted after a successful batch fetch; rebuilds the list from the cache.
     */
    @Subscribe
    public void onEventMainThread(ProfileTuneAutoDetectRefreshEvent e) {
        loadTunesList();
    }

    /**
     * Given to each adapter and, in onResume, to the session before a subscription prompt.
     */
    BaseLineAPICallBack<Subscription> subscriptionCallback = new BaseLineAPICallBack<Subscription>() {
        @Override
        public void success(Subscription aResponse) {
            onSubscriptionFetched(aResponse);
        }

        public void onSubscriptionFetched(Subscription aSubscription) {
            autoDetectSession.dismissProgress();
            if (aSubscription != null) {
                SubscriptionInfoDTO subscriptionInfoDTO = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO();
                if (subscriptionInfoDTO != null && subscriptionInfoDTO.getProfiletune() != null && subscriptionInfoDTO.getProfiletune().getNewUser() != null) {
                    // A configured profile tune catalog subscription id is used to subscribe when
                    // one exists.
                    autoDetectSession.subscribeWithCatalogId(subscriptionInfoDTO.getProfiletune().getNewUser().getCatalogSubscriptionId());
                }

                // After a subscription, a pending driving item has its mode toggled through the
                // adapter rather than being enabled directly.
                if(autoDetectSession.getAutoDetectItem().getTag()== Constants.PROFILE_TUNES.DRIVING){
                    tunesAdapter.toggleDrivingMode(autoDetectSession.getAutoDetectItem());
                }
            }

        }

        @Override
        public void failed(ErrorResponse aErrorResponse) {
            autoDetectSession.dismissProgress();
            UiUtils.showDebugToast(ProfileTunesAutoDetectTabFragment.this.getActivity(), aErrorResponse.getUserMessage());
        }
    };

    @Subscribe
    public void onEventMainThread(DialogEvent e) {
        autoDetectSession.dismissProgress();
        if (e.getResult() == Constants.Result.SUCCESS) {

            // The session's alarm request code is used as a list position, so it must lie within
            // the current autoDetectItems range.
            ProfileTunesAutoDetectItemDTO item = autoDetectItems.get(autoDetectSession.getAlarmRequestCode());
            // Driving has no receiver to enable: as after the subscription callback, its own toggle
            // turns it on and schedules drive detection.
            if (item.getTag() == Constants.PROFILE_TUNES.DRIVING) {
                tunesAdapter.toggleDrivingMode(item);
            } else {
                item.setEnabled(true);
                // The receiver is enabled and the list reloaded only if the database update
                // reports success. DONT_KILL_APP keeps the process running when the component
                // state changes.
                if (AutoProfileTuneDataSource.getInstance(getActivity()).updateStatusEnabled(item.getSong_id(), true)) {
                    //update the activity screen with auto profile tunes in DB.
                    getActivity().getPackageManager().setComponentEnabledSetting(autoDetectSession.getReceiverComponent(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    loadTunesList();
                    // loadTunesList has just built a new adapter, so this notifies that new one.
                    tunesAdapter.notifyDataSetChanged();
                }
            }
            if (!(upgradeRequired)) {
                AnalyticsManager.getInstance().sendUserActivatedEvent();
            }
        } else {
            ErrorResponse errorResponse = e.getErrorResponse();
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
        }
    }


    /**
     * Acts only when an upgrade is required and no subscription is pending; otherwise it just
     * dismisses progress.
     */
    @Subscribe
    public void onEventMainThread(PricingResultEvent e) {
        autoDetectSession.dismissProgress();
        if (e.isUpgradeRequired() && !e.isSubscriptionPending()) {
            if (e.getResult().equals(Constants.Result.SUCCESS)) {
                findSongDetails(e.getRingBackId());
                String longText = e.getLongText();

                if (e.isMismatch()) {
                    // A restricted mismatch clears both flags, which leads to the plain pricing
                    // dialog below.
                    if (e.isRestricted()) {
                        upgradeRequired = false;
                        purchaseRequired = false;
                    } else {
                        purchaseRequired = autoDetectSession.isRbtInactive();
                        upgradeRequired = e.isInvalid();
                        // have to open subscription dialog
                        if (purchaseRequired) {
                            selectedSongId = e.getSupportedSubscriptionId();
                        } else if (upgradeRequired) {
                            selectedSongId = e.getAppSubscriptionId();
                        }
                    }
                } else {
                    // For example, with no mismatch and isInvalid true, upgradeRequired becomes
                    // true and selectedSongId the app subscription id. If the user is subscribed
                    // but RBT is inactive, handleSubscriptionStatus also sets purchaseRequired,
                    // and the purchase dialog wins.
                    upgradeRequired = e.isInvalid();
                    handleSubscriptionStatus(upgradeRequired);
                    if (upgradeRequired) {
                        selectedSongId = e.getAppSubscriptionId();
                    } else {
                        selectedSongId = e.getSupportedSubscriptionId();
                    }

                }
                // change for setting custom subscription id

                AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();
                // A configured profile tune catalog id overrides whichever subscription id was
                // chosen above.
                if(appConfig.getSubscriptionInfoDTO()!=null && appConfig.getSubscriptionInfoDTO().getProfiletune()!=null &&
                        appConfig.getSubscriptionInfoDTO().getProfiletune().getNewUser()!=null && appConfig.getSubscriptionInfoDTO().getProfiletune().getNewUser()
                        .getCatalogSubscriptionId()!=null){
                    selectedSongId = appConfig.getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId();
                }

                // Purchase is checked before upgrade. Text comes from the event when pricing
                // requests are enabled, and otherwise from the cached content price, followed by
                // the terms. It is null when no pricing object exists.
                if (purchaseRequired) {
                    String titleText = getString(R.string.subscription_title);
                    String longPricingInfo;
                    String termsAndConditionsText;
                    if (autoDetectSession.isPricingRequestEnabled()) {
                        termsAndConditionsText = getString(R.string.subscription_terms_and_conditions);
                        longPricingInfo = longText + "\n" + termsAndConditionsText;
                    } else {
                        NewUser newUserPricingObject = BaselineApp.getInstance().getContentPrice().getNewUser();
                        if (newUserPricingObject != null) {
                            termsAndConditionsText = getString(R.string.subscription_terms_and_conditions);
                            longPricingInfo = newUserPricingObject.getLongPricingInfo() + "\n" + termsAndConditionsText;
                        } else {
                            longPricingInfo = null;
                        }

                    }

                    String checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
                    UiUtils.showDialogWithTerms(getActivity(), dialogClickListener,
                            titleText, longPricingInfo, checkBoxText, getActivity().getString(R.string.subscription_subscribe_button), getActivity().getString(R.string.subscription_cancle_button),
                            Constants.DialogType.PURCHASE_SONG);
                } else if (upgradeRequired) {
                    String titleText = getString(R.string.upgrade_title);

                    String longPricingInfo;
                    String termsAndConditionsText;
                    if (autoDetectSession.isPricingRequestEnabled()) {
                        termsAndConditionsText = getString(R.string.subscription_terms_and_conditions);
                        longPricingInfo = longText + "\n" + termsAndConditionsText;
                    } else {
                        UpgradeUser upgradeUserPricingObject = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
                        if (upgradeUserPricingObject != null) {
                            termsAndConditionsText = getString(R.string.subscription_terms_and_conditions);
                            longPricingInfo = upgradeUserPricingObject.getLongPricingInfo() + "\n" + termsAndConditionsText;
                        } else {
                            longPricingInfo = null;
                        }

                    }


                    String checkBoxText = getString(R.string.checkbox_message_subscribe);
                    UiUtils.showDialogWithTerms(getActivity(), dialogClickListener,
                            titleText, longPricingInfo, checkBoxText, getActivity().getString(R.string.subscription_subscribe_button), getActivity().getString(R.string.subscription_cancle_button),
                            Constants.DialogType.PURCHASE_SONG);
                } else {
                    UiUtils.showDialogWithTerms(getActivity(), dialogClickListener,
                            null, longText, null, getActivity().getString(R.string.button_default_ok), getActivity().getString(R.string.subscription_cancle_button),
                            Constants.DialogType.PRICING_DIALOG);
                }
            } else {
                // error response, show snack bar;
                ErrorResponse errorResponse = e.getErrorResponse();
                // A missing error response becomes INVALID_PARAMETER so the message lookup still
                // has a code.
                if (errorResponse == null) {
                    errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.INVALID_PARAMETER);
                }
                UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        refreshList();
    }

    @Override
    public void onRefresh() {
        refreshList();
        fetchAutoDetectTunes(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (profileTuneViewController != null) {
            profileTuneViewController.refreshFloater();
        }
        // The home activity's pending prompt flag is handled once and then cleared, whatever
        // branch was taken.
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).pendingAutoDetectPrompt) {
            ((HomeActivity) getActivity()).hideSoftKeyBoard(getActivity(), getView());
            if (autoDetectSession.isUserSubscribed2()) {
                // With RBT inactive, a subscription prompt is shown for the session's item; with
                // RBT active, driving mode is toggled, but only if an adapter already exists.
                if (autoDetectSession.isRbtInactive()) {
                    autoDetectSession.setSubscriptionCallback(subscriptionCallback);
                    autoDetectSession.showSubscriptionPrompt(autoDetectSession.getAutoDetectItem().getSong_id());
                } else if (tunesAdapter != null) {
                    tunesAdapter.toggleDrivingMode(autoDetectSession.getAutoDetectItem());
                }
            }
            ((HomeActivity) getActivity()).pendingAutoDetectPrompt = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, so the screen event is sent only once
        // the view exists.
        if (isVisibleToUser && rootView!=null) {
            Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_auto_home));
        }
    }
}
