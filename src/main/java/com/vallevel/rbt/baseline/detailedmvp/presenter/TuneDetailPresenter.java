/*
 * Drives the detail screen for one tune, on top of SingleContentPresenter. Pricing and music
 * suggestions load independently. Each completion sets its own flag and calls initHelpers, which
 * ends the loading state only once both flags are true. Suggestions are searched by the tune's
 * album name, or by its artist when there is no album. The presenter also checks and confirms
 * setting the tune for selected callers, stores play rules as the user's tone, adds or removes the
 * tune from the cart, and picks the screen layout from feature flags.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.caller.SpecialCallerManager;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetMusicSuggestionsForTrackRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.DetailedView;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleView;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleConstants;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleUtils;
import com.vallevel.rbt.baseline.userdefinedshuffle.ui.UserDefinedShuffleDialog;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuneDetailPresenter extends SingleContentPresenter implements IAddToCartView.IGetCatalogueItems {

    /**
     * Set by onPricingLoaded and cleared by resetLoadFlags; initHelpers reads it together with
     * musicSuggestionsLoaded.
     */
    public boolean pricingDetailLoaded;
    /**
     * Becomes true on a suggestion error, on a suggestion success, when the tune has no album or
     * artist to search by, or in setupView when suggestions are switched off.
     */
    public boolean musicSuggestionsLoaded;
    DebugLogger logger = DebugLogger.forClass(TuneDetailPresenter.class);
    /**
     * The same object as view, cast once so suggestion calls need no cast; a view that is not a
     * MusicSingleView makes the constructor throw ClassCastException.
     */
    private MusicSingleView musicSingleView;

    public TuneDetailPresenter(DetailedView view, Context context) {
        super(view, context);
        this.musicSingleView = (MusicSingleView) view;
    }

    /**
     * Shared by the first suggestion page and every later page, so both callbacks hide the
     * load-more spinner as well as the initial one.
     */
    private GetMusicSuggestionsForTrackRequest.MusicSuggestionsListener musicSuggestionsListener = new GetMusicSuggestionsForTrackRequest.MusicSuggestionsListener() {

        @Override
        public void onChartLoadError(ErrorResponse errorResponse, String errorMessage) {
            logger.logDebug("Music suggestion error - " + errorMessage);
            musicSingleView.hideLoadMoreProgress();
            musicSingleView.hideSuggestionsProgress();
            // On error the whole suggestion section is hidden before the message is shown.
            musicSingleView.hideSuggestionsList();
            musicSingleView.hideSuggestionsTitle();
            musicSingleView.hideSuggestionsContainer();
            musicSingleView.showErrorMessage(errorMessage);


            // Marked loaded even on failure, so the loading state can still end once pricing
            // arrives.
            musicSuggestionsLoaded = true;
            initHelpers();
        }

        @Override
        public void onChartLoadSuccess(ChartDTO chartDTO) {
            // Logs 0 when the chart has no item list.
            logger.logDebug("Music suggestion success - chart size" + (chartDTO.getItems() != null ? chartDTO.getItems().size() : 0));


            musicSingleView.hideLoadMoreProgress();
            musicSingleView.hideSuggestionsProgress();
            // Only a non-empty chart is shown, and the current tune is removed from it first so
            // the screen does not suggest the tune being viewed.
            if (chartDTO.getItems() != null && chartDTO.getItems().size() > 0) {
                chartDTO.removeTuneFromChart(ringback.getID());
                musicSingleView.showMusicSuggestions(chartDTO);
            } else {
                musicSingleView.hideSuggestionsList();
                musicSingleView.hideSuggestionsTitle();
                musicSingleView.hideSuggestionsContainer();
            }


            musicSuggestionsLoaded = true;
            // Reads the stored SKIPPED_REG setting and compares it case-insensitively with "TRUE".
            boolean isSkippedRegistration = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("SKIPPED_REG").getValue().equalsIgnoreCase("TRUE");
            boolean isNewUserMultiplePricingSupportOnPreBuyEnabledAndIsNewUser = AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && tuneInteractor.isNewUser();
            // Example: multi-pricing pre-buy flag on, new user, registration not skipped gives
            // true, so initHelpers is not called; if the same user had skipped registration it
            // gives false and initHelpers runs.
            boolean isNmmplSupportedNewUserOnPreBuyAndNotSkippedRegistration = isNewUserMultiplePricingSupportOnPreBuyEnabledAndIsNewUser && !isSkippedRegistration;
            // Registered new users on the multi-pricing pre-buy screen leave the loading state untouched here
            if (!isNmmplSupportedNewUserOnPreBuyAndNotSkippedRegistration) {
                initHelpers();
            }
        }
    };

    /**
     * Called after each load finishes. Example: pricing arrives first, so pricingDetailLoaded is
     * true and musicSuggestionsLoaded is false, and the view gets onDetailsPending. When the
     * suggestions then arrive, both flags are true, so progress is hidden and onAllDetailsLoaded
     * fires.
     */
    private void initHelpers() {
        logger.logDebug("pricingDetailLoaded - " + pricingDetailLoaded + " musicSuggestionsLoaded - " + musicSuggestionsLoaded
                + " - " + this.toString());
        if (pricingDetailLoaded && musicSuggestionsLoaded) {
            view.showProgress(false);
            ((MusicSingleView) view).onAllDetailsLoaded();
            return;
        }

        // The progress indicator is shown while waiting only when isSetAndActive() returns false.
        if (!isSetAndActive()) {
            view.showProgress(true);
        }

        ((MusicSingleView) view).onDetailsPending();
    }

    /**
     * Requests one page of 10 suggestions from the given offset. Only the value of the search
     * entry is sent; its key name ("album" or "artist") is not passed. The result comes back
     * through musicSuggestionsListener.
     */
    private void loadMusicSuggestions(RingbackDTO ringback, int offset) {
        HashMap<String, String> suggestionKeys = buildSuggestionKeys(ringback);

        // A non-null map from buildSuggestionKeys holds exactly one entry, so the first entry is
        // the only one.
        Map.Entry<String, String> suggestionKey = suggestionKeys.entrySet().iterator().next();


        GetMusicSuggestionsForTrackRequest.newRequest().trackId(ringback.getID()).suggestionSearchKey(suggestionKey.getValue())
                .max(10).offset(offset)
                .musicSuggestionLoadListener(musicSuggestionsListener).build(BaselineApp.getInstance()).execute();
    }

    /**
     * The album name wins over the artist name. Example: album "" and artist "A" gives {"artist":
     * "A"}. It returns null when both names are null or empty, and callers treat null as "no
     * suggestions possible".
     */
    private HashMap<String, String> buildSuggestionKeys(RingbackDTO ringbackDTO) {
        HashMap<String, String> result = new HashMap<>();

        if (ringbackDTO.getAlbumName() != null && !ringbackDTO.getAlbumName().isEmpty()) {
            result.put("album", ringbackDTO.getAlbumName());
        } else if (ringbackDTO.getPrimaryArtistName() != null && !ringbackDTO.getPrimaryArtistName().isEmpty()) {
            result.put("artist", ringbackDTO.getPrimaryArtistName());
        } else {
            return null;
        }

        return result;
    }

    /**
     * Loads a later page. With a page size of 10, offset 10 asks for the second page. The
     * load-more spinner is hidden again by either listener callback.
     */
    public void loadSuggestionsPage(int offset) {
        musicSingleView.showLoadMoreProgress();
        loadMusicSuggestions(ringback, offset);
    }

    /**
     * The all-caller layout has its own album-art target; the other layouts use the superclass
     * handling.
     */
    @Override
    public void showAlbumArt(Bitmap bitmap) {

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            ((MusicSingleView) view).setAllCallerAlbumArt(bitmap);
        } else {
            super.showAlbumArt(bitmap);
        }
        // The image-loading indicator is hidden in both branches.
        view.hideImageLoading();
    }

    /**
     * After the superclass loads the ringback, either suggestions are requested or their list and
     * title are hidden. With the feature off, the loaded flag was already set in setupView.
     */
    @Override
    public void loadRingback(RingbackDTO ringback) {
        super.loadRingback(ringback);
        if (AppFeatureFlags.isContentSuggestionFeatureEnabled()) {
            loadSuggestionsIfAvailable(ringback);
        } else {
            musicSingleView.hideSuggestionsList();
            musicSingleView.hideSuggestionsTitle();
        }
    }

    @Override
    public void onRingbackEvent(RingbackEvent event) {
        super.onRingbackEvent(event);
        // The view re-reads the ringback details after the superclass has handled the event.
        musicSingleView.refreshRingbackDetails();

    }

    @Override
    public void onPricingLoaded(PriceDetailsEvent event) {
        super.onPricingLoaded(event);
        // The flag is set before initHelpers so that call can see pricing as complete.
        pricingDetailLoaded = true;
        initHelpers();
    }

    /**
     * When the pending action was the special-callers button, the calling party from the
     * purchase's play rule is recorded with the current time, after the superclass has processed
     * the request.
     */
    @Override
    public void onRingbackTone(PurchaseRequest purchaseRequest) {
        super.onRingbackTone(purchaseRequest);
        if (pendingClick == Constants.ButtonClick.SPL_CALLERS) {
            logger.error("writing shrd pred " + pendingClick);
            CallingParty callingparty = purchaseRequest.getPlayRule().getCallingparty();
            SpecialCallerManager.recordSpecialCaller(String.valueOf(callingparty.getId()),
                    callingparty.getName(), 0, true, System.currentTimeMillis());
        }
    }

    @Override
    public void onMessage(String message) {
        // Message handling is delegated to the interactor, which receives this presenter so it can
        // call back into it.
        tuneInteractor.handleMessage(this, message);
    }

    @Override
    public void onCallerIdsSelected(HashMap<String, String> callerIds, String message) {

        pendingClick = Constants.ButtonClick.SPL_CALLERS;
        if (!AppFeatureFlags.isAllCallerFeatureEnabled()) {

            if (!tuneInteractor.isSupportedOperatorUser()) {
                view.showMessage(context.getString(R.string.non_tim_user_BRT_Setup));
                return;
            }
            if (tuneInteractor.hasRestriction()) {
                view.showMessage(tuneInteractor.getRestrictionMessage());
                return;
            }

            if (!pricingLoaded) {
                view.showPricingStatus(pricingError);
                return;
            }

            if (tuneInteractor.canSetForSpecialCallers()) {

                // callerIds must be non-empty. "First" here follows HashMap iteration order, not
                // the order of selection.
                String firstSelectedCaller = callerIds.get(callerIds.keySet().toArray()[0]);
                selectedCallers = tuneInteractor.buildSelectedCallers(callerIds);
                // There are three paths. With special-caller access, the user gets the shuffle
                // dialog or a plain confirm. When a subscription is required, they get a
                // subscription dialog or a confirm. Otherwise they get an upgrade dialog or a
                // confirm.
                if (tuneInteractor.hasSpecialCallerAccess()) {

                    // The shuffle dialog needs all of these: shuffle applies, the feature flag is
                    // on, and the app config carries in-app notification settings.
                    if (ShuffleUtils.isShuffleApplicable(pendingClick, defaultPrice, selectedCallers,
                            ringback) && AppFeatureFlags.isUserDefinedShuffleFeatureEnabled() && BaselineApp.getInstance().getAppConfig().getNotifications() != null &&
                            BaselineApp.getInstance().getAppConfig().getNotifications().getInappNotification() != null) {
                        // selectedPrice is the normal price and defaultPrice the shuffle price,
                        // given both at creation and through the setters.
                        UserDefinedShuffleDialog shuffleDialog = UserDefinedShuffleDialog.newInstance(selectedPrice, defaultPrice);
                        shuffleDialog.setNormalPrice(selectedPrice);
                        shuffleDialog.setUdsPrice(defaultPrice);
                        shuffleDialog.setListener(new UserDefinedShuffleDialog.OnOptionSelectedListener() {
                            @Override
                            public void onUserSelectedUserDefinedShuffleOption(boolean flag) {
                                if (flag) {
                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.uds_screen_name), context.getString(R.string.uds_category_name),
                                            context.getString(R.string.uds_add_to_playlist_action), context.getString(R.string.uds_add_to_playlist_label));
                                } else {
                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.uds_screen_name), context.getString(R.string.uds_category_name),
                                            context.getString(R.string.uds_replace_current_tune_action), context.getString(R.string.uds_replace_current_tune_label));
                                }
                                // udsSelected is stored before handleButtonAction so the action
                                // sees the user's choice; the analytics event sent beforehand also
                                // depends on that choice.
                                udsSelected = flag;
                                handleButtonAction(pendingClick);
                            }
                        });
                        // Requires context to be an Activity.
                        shuffleDialog.show(((Activity) context).getFragmentManager(), ShuffleConstants.DIALOG_TAG);
                    } else {
                        // A plain confirmation naming the first selected caller.
                        view.showDialog("",
                                "Set tune for " + firstSelectedCaller + "?", null,
                                context.getString(R.string.button_confirm),
                                context.getString(R.string.contact_cancel)
                        );
                    }
                } else if (tuneInteractor.requiresSubscription()) {
                    // The caller-supplied message is appended to the subscription text.
                    if (featureSettings.isShowSubscriptionConfirmationDialog()) {
                        view.showDialog(
                                context.getString(R.string.specailcaller_feature_subscription_eocn_title),
                                context.getString(R.string.specailcaller_feature_subscription_eocn_message) + message,
                                null,
                                context.getString(R.string.subscription_subscribe_button),
                                context.getString(R.string.subscription_cancle_button)
                        );
                    } else {
                        view.showDialog(
                                "",
                                "Set tune for " + firstSelectedCaller + "?", null,
                                context.getString(R.string.button_confirm),
                                context.getString(R.string.contact_cancel)
                        );
                    }
                } else {
                    // Reached when the user has no special-caller access and no subscription is
                    // required, so the upgrade dialog is offered instead.
                    if (featureSettings.isShowUpgradeConfirmationDialog()) {
                        view.showDialog(
                                context.getString(R.string.specailcaller_feature_upgrade_eocn_title),
                                context.getString(R.string.specailcaller_feature_upgrade_eocn_message) + message,
                                null,
                                context.getString(R.string.subscription_subscribe_button),
                                context.getString(R.string.subscription_cancle_button)
                        );
                    } else {
                        view.showDialog(
                                "",
                                "Set tune for " + firstSelectedCaller + "?", null,
                                context.getString(R.string.button_confirm),
                                context.getString(R.string.contact_cancel)
                        );
                    }
                }
            }
        }
    }


    @Override
    public void getAddToCartItems() {

    }


    /**
     * Builds the user's tone record for this ringback. It reuses an existing record for the song
     * id, or creates one. It marks the record active and not set for all callers, and adds each
     * play rule as a caller. It then stores the record, keeps it as currentUserTone and refreshes
     * the views.
     */
    @Override
    public void onPlayRulesReceived(List<PlayRule> playRules) {
        logger.error("is it coming here");
        // Requires DeviceUtils.appContext to be the BaselineApp instance.
        UserRBTToneDTO userRBTTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
        if (userRBTTone == null) {
            userRBTTone = new UserRBTToneDTO();
            // The ringback ID must be numeric, or Long.parseLong throws NumberFormatException.
            userRBTTone.setSongId(Long.parseLong(ringback.getID()));
        }
        userRBTTone.setSongDetails(ringback);
        userRBTTone.setIsActive(true);
        userRBTTone.setIsSetForAllCallers(false);

        if (userRBTTone != null) {
            for (int i = 0; i < playRules.size(); i++) {
                userRBTTone.addCaller(playRules.get(i));
            }
        }
        // Only stored here: onPlayRuleBatchResponse reports the success and the change once for
        // the whole batch, so saveUserTone would show the congratulations a second time.
        ((BaselineApp) DeviceUtils.appContext).getUserToneManager().addUserRBTTone(userRBTTone);
        // Kept as the current tone so refreshViews shows the new caller set.
        currentUserTone = userRBTTone;
        refreshViews();
    }

    /**
     * Sends the analytics event first. If no registration is needed, the presenter's ringback
     * field goes into the cart and the argument is used only for the event label. Otherwise
     * registration starts instead.
     */
    @Override
    public void addItemToAddToCart(RingbackDTO ringbackDTO) {
        Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getString(R.string.view_catalogue_screen_name), DeviceUtils.appContext.getString(R.string.add_to_cart_category_name),
                DeviceUtils.appContext.getString(R.string.add_to_cart_add_prebuy_action), ringbackDTO.getID() + " - " + ringbackDTO.getID());
        if (!tuneInteractor.isRegistrationRequired()) {
            view.showProgress(true);
            // Progress stays on until a listener callback arrives. Only a successful add marks the
            // cart updated and tells the view.
            CartManager.getInstance().addMusicInCart(ringback, new CartEventListener() {
                @Override
                public void onItemAddedInCart(CartAssetDTO cartAssetDTO) {
                    view.showProgress(false);
                    view.setCartUpdated(true);
                    ((MusicSingleView) view).onAddedToCart();
                }

                @Override
                public void onItemRemovedFromCart(CartAssetDTO cartAssetDTO) {
                    view.showProgress(false);
                }

                @Override
                public void onCartModificationError(String errorMessage) {
                    view.showProgress(false);
                    view.showError(errorMessage);
                }
            });
            return;
        }

        // These static flags are set before launch so the registration screens read them; 101 is
        // the request code returned to the Activity's result handler.
        RegistrationActivity.isExistingUser = false;
        AutoReadOtpFragment.exitAppOnFinish = true;
        RegistrationLauncher.startRegistrationForResult((Activity) context, 101, false);
    }

    @Override
    public void playPreview() {
        // The view is told after the superclass has started the preview.
        super.playPreview();
        musicSingleView.onPreviewStarted();
    }

    /**
     * Removes the given ringback. Only the removal callback marks the cart updated; every callback
     * clears progress.
     */
    @Override
    public void deleteItemAddToCart(RingbackDTO ringbackDTO) {
        Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getString(R.string.view_catalogue_screen_name), DeviceUtils.appContext.getString(R.string.add_to_cart_category_name),
                DeviceUtils.appContext.getString(R.string.add_to_cart_remove_prebuy_action), ringbackDTO.getID() + " - " + ringbackDTO.getID());
        view.showProgress(true);
        CartManager.getInstance().removeMusicFromCart(ringbackDTO, new CartEventListener() {
            @Override
            public void onItemAddedInCart(CartAssetDTO cartAssetDTO) {
                view.showProgress(false);
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO cartAssetDTO) {
                view.showProgress(false);
                view.setCartUpdated(true);
            }

            @Override
            public void onCartModificationError(String errorMessage) {
                view.showProgress(false);
                view.showError(errorMessage);
            }
        });
    }

    /**
     * With search keys, the first page (offset 0) is requested and its spinner shown. Without them
     * the section is hidden and marked loaded, and initHelpers runs so that pricing alone decides
     * when loading ends.
     */
    public void loadSuggestionsIfAvailable(RingbackDTO ringback) {
        HashMap<String, String> keys = buildSuggestionKeys(ringback);

        if (keys != null) {
            loadMusicSuggestions(ringback, 0);
            musicSingleView.showSuggestionsProgress();
        } else {
            musicSingleView.hideSuggestionsProgress();
            musicSingleView.hideSuggestionsList();
            musicSingleView.hideSuggestionsTitle();
            musicSuggestionsLoaded = true;
            initHelpers();
        }
    }

    @Override
    public void onSpecialPricingLoaded(PriceDetailsEvent event) {
        // Only the superclass handling runs; the suggestion and pricing flags are not touched
        // here.
        super.onSpecialPricingLoaded(event);

    }

    /**
     * The layout priority is all-caller, then the alternate screen config, then the default. The
     * preview height is set from the screen width: in pixels for all-caller, as a float image
     * height otherwise.
     */
    @Override
    public void setupView() {

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            view.setLayout(R.layout.activity_music_single_contentview_all_caller);
        } else {
            if (AppFeatureFlags.isTfSpainScreenConfigEnabled())

            {
                view.setLayout(R.layout.activity_music_single_contentview_tef_spain);
            } else {
                view.setLayout(R.layout.activity_music_single_contentview);
            }
        }

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            view.setPreviewHeightPx(DeviceUtils.getScreenWidth(context));
        } else {
            view.setImagePreviewHeight((float) DeviceUtils.getScreenWidth(context));
        }

        if (AppFeatureFlags.isContentSuggestionFeatureEnabled()) {
            ((MusicSingleView) view).showSuggestionsSection();
        } else {
            // With suggestions off the flag is preset to true, so initHelpers waits only for
            // pricing.
            musicSuggestionsLoaded = true;
            ((MusicSingleView) view).hideSuggestionsContainer();
            ((MusicSingleView) view).hideSuggestionsTitle();
        }
    }

    /**
     * Uses the same priority as setupView plus a new-user layout. Example: all-caller off,
     * alternate config off, new-user pre-buy flag on and interactor reports a new user gives the
     * new_user layout.
     */
    @Override
    public int getLayoutId() {
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            return R.layout.activity_music_single_contentview_all_caller;
        } else if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            return R.layout.activity_music_single_contentview_tef_spain;
        } else if (AppFeatureFlags.isNewUserPreBuyScreenSupported() && tuneInteractor.isNewUser()) {
            return R.layout.activity_music_single_contentview_new_user;
        } else {
            return R.layout.activity_music_single_contentview;
        }
    }

    /**
     * Loads one chart page for the group from offset 0 with Configuration.max items. Progress is
     * turned on before the request and off in both callbacks. This load does not touch the two
     * loaded flags.
     */
    public void loadChartByGroup(String groupName) {
        GetChartRequest.ChartLoadedListener chartLoadListener = new GetChartRequest.ChartLoadedListener() {
            @Override
            public void onChartLoadSuccess(ChartDTO chartDTO) {
                musicSingleView.showProgress(false);
                musicSingleView.showChart(chartDTO);
            }

            @Override
            public void onChartLoadError(ErrorResponse errorResponse, String message) {
                musicSingleView.showProgress(false);
                musicSingleView.showChartError(message);
            }
        };

        view.showProgress(true);
        GetChartRequest.newRequest().offset(0)
                .max(Configuration.max).groupName(groupName)
                .chartLoadListener(chartLoadListener)
                .build(context).execute();
    }

    /**
     * Call before reloading details so that initHelpers again waits for both pricing and
     * suggestions.
     */
    public void resetLoadFlags() {
        musicSuggestionsLoaded = false;
        pricingDetailLoaded = false;
    }

}
