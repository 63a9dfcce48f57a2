/*
 * Drives the add-to-cart catalogue tab. It loads the cart's ringbacks into the view's adapter and
 * loads pricing. On an all-callers or special-callers action it picks which dialog to show
 * (offers, user-defined shuffle, subscription, confirmation or upgrade) before checking out the
 * checked ringbacks through CartManager. The checkout response comes back through
 * handleCartCheckoutResponse, which either enters a consent-gateway flow (wifi check, then an
 * offline return-URL request or a consent activity) or writes each purchased tone into the app's
 * local tone list, then shows a congratulation dialog and posts refresh events. Steps share state
 * through fields: type, the pricing DTOs and texts, and mViewCatalogueListDTO, which the click
 * handlers read, so cart items must be loaded first.
 */
package com.vallevel.rbt.baseline.addtocart.presenter;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.CartPurchaseExtraInfo;
import com.vallevel.rbt.baseline.addtocart.CheckoutCartRequestEvent;
import com.vallevel.rbt.baseline.addtocart.ICheckoutCartHandler;
import com.vallevel.rbt.baseline.addtocart.dto.AssetAndResponseDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartListDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CheckoutCartResponseDto;
import com.vallevel.rbt.baseline.addtocart.dto.ResponseDTO;
import com.vallevel.rbt.baseline.addtocart.dto.ViewCatalogueDTO;
import com.vallevel.rbt.baseline.addtocart.dto.ViewCatalogueListDTO;
import com.vallevel.rbt.baseline.addtocart.request.CGReturnURLRequestAddToCart;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.addtocart.view.TabAddToCartFragment;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedActions;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsLoader;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.offerpricing.OffersDialogFragment;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.support.RefreshResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleUtils;
import com.vallevel.rbt.baseline.userdefinedshuffle.ui.UserDefinedShuffleDialog;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter Class for add to cart list.
 */
public class ViewCataloguePresenter implements ICheckoutCartHandler, IViewCataloguePresenter,IAddToCartView.IGetCatalogueItems {

    /**
     * Filled by getPricingDetailsToCart. A non-null value sends checkUserSubscriptionStatus into
     * the offers/shuffle branch. It is also the offer price used at checkout when no price was
     * picked in a dialog, and the second choice for the retail ID.
     */
    public RetailPriceDTO UDSPricingDTO;
    /**
     * Model created in the constructor. Its user-state checks (isPending, isEnabled, isPremium,
     * isRetryAllowed, isCallerVerified) decide which dialog or purchase path runs, and it stores
     * subscription IDs after checkout.
     */
    public DetailedActions singleViewModel;
    /**
     * Individual prices from the last successful pricing event. More than one entry is enough to
     * enter the offers/shuffle branch of checkUserSubscriptionStatus.
     */
    private List<RetailPriceDTO> indivialPricingList;
    /**
     * Gate for setSelectionPurchaseRBT. It becomes true only when a pricing event returns SUCCESS,
     * and every failure path in getPricingDetailsToCart resets it to false.
     */
    private boolean isPricingDetailsRecieved = false;
    /**
     * Handed to the view's pricingErrorMessage when checkout is attempted without pricing. It is
     * true after an error code or a "pricing not found" result, and false after a successful load.
     */
    private boolean noValidPricingDetailsFound = false;
    public Context mContext;
    private ViewCatalogueListDTO mCheckedListDTO;
    /**
     * Saved by callOnlineConsentCGActivity and read later by consentUrlHandler. It is null until
     * an online consent activity has been launched.
     */
    CartCheckoutRequestDTO mCartCheckoutRequestDTO;
    /**
     * The cart list with each row's checked state. Checkout reads its checked ringbacks,
     * getRingbackDto searches all of its ringbacks by ID, and rUrlResponse walks every row.
     */
    private ViewCatalogueListDTO mViewCatalogueListDTO;
    /**
     * Paired with mCartCheckoutRequestDTO. It is saved at the same time so that the consent
     * return-URL request can send both back.
     */
    CheckoutCartResponseDto mCheckoutCartResponseDto;
    /**
     * Set when checkout returns a subscription ID that differs from userSid. It selects the
     * subscription form of the congratulation dialog and makes offlineCgEvent store the new ID.
     */
    boolean isFromSubscription = false;
    /**
     * Picked contact numbers mapped to names, produced by signParameters. setSelectionPurchaseRBT
     * iterates all entries, so only the last entry it visits is sent.
     */
    public HashMap<String, String> subscribingNumbers;
    public String userSid;
    /**
     * Built by buildCallerKey from appSid and userSid when pricing succeeds. It is sent as the
     * subscription ID of every checkout.
     */
    public String mSubscriptionId;
    /**
     * Long pricing text used as the body of the subscription and upgrade dialogs when the
     * pricing-request API flag is on. Which user kind it comes from depends on the pricing branch
     * that ran.
     */
    public String mLongTextMessage = null;
    /**
     * Short pricing text, mirrored into the pricing layout. It is reset to "" on pricing failures
     * and is passed to the consent activity.
     */
    public String mShortTextMessage = null;
    public AppFeatureFlags configValues;
    /**
     * Used first when building the retail ID and as the non-shuffle option of the shuffle dialog.
     * The shuffle dialog is offered only while it is non-null.
     */
    public RetailPriceDTO normalPricingDTO;
    public String appSid;
    String mPostBuyLongTextMessage = "";
    String mPostBuyShortTextMessage = "";
    /**
     * The view cast to its concrete fragment type. Every UI call in this presenter goes through
     * it.
     */
    TabAddToCartFragment tabViewCatalogueFragmentView;
    public boolean isUDSEnabled;
    /**
     * Which action started the flow: ALL_CALLERS from the button, SPL_CALLERS from a picked
     * contact. It decides the contact data sent at checkout and how handleNewRingbacktoneDTO
     * records the tone.
     */
    Constants.ButtonClick type;
    /**
     * Price chosen in the offers or shuffle dialog. At checkout it takes precedence over
     * UDSPricingDTO, and it is kept for later checkouts until another dialog choice replaces it.
     */
    public RetailPriceDTO selectedPriceFromOfferPop;
    /**
     * Last successful checkout response that had a body. offlineCgEvent reads it, so that event is
     * meaningful only after handleCartCheckoutResponse has stored one.
     */
    CheckoutCartResponseDto checkoutCartResponseDto;

    /*
    Creates the presenter for the given add to cart view
     */
    public ViewCataloguePresenter(IAddToCartView.IViewCatalogueView view, Context context) {
        // The cast requires the view to be a TabAddToCartFragment; any other IViewCatalogueView
        // implementation throws ClassCastException here.
        this.tabViewCatalogueFragmentView = (TabAddToCartFragment) view;
        initSingleViewModel();
        this.mContext = context;
    }

    /**
     * Creates the model and the feature-flag object before any callback can run. Every flow below
     * dereferences both.
     */
    private void initSingleViewModel() {
        singleViewModel = new DetailedModelImpl();
        configValues = new AppFeatureFlags();
    }

    /**
     * Logs an analytics event with the number of checked ringbacks, so mViewCatalogueListDTO must
     * already be loaded. It then sets type to ALL_CALLERS and continues to
     * checkUserSubscriptionStatus only when the model reports pending.
     */
    @Override
    public void onClickAllCallerButton() {
        Configuration
                .getInstance()
                .doSendGAForEvent(
                        tabViewCatalogueFragmentView.getString(R.string.view_catalogue_screen_name),
                        tabViewCatalogueFragmentView.getString(R.string.add_to_cart_category_name),
                        tabViewCatalogueFragmentView.getString(R.string.add_to_cart_allcallers_action),
                        mViewCatalogueListDTO.getAllCheckedRingBacks().size() + "songs selected to set for all caller");
        type = Constants.ButtonClick.ALL_CALLERS;
        if (singleViewModel.isPending())
            checkUserSubscriptionStatus();
        else if (singleViewModel.isEnabled()) {
        }
    }

    @Override
    public void addItemToAddToCart(RingbackDTO ringbackDTO) {

    }

    /**
     * Shows progress and asks CartManager to remove the ringback. A successful removal rebuilds
     * the adapter, and a modification error is shown as a toast with the message CartManager
     * supplied.
     */
    @Override
    public void deleteItemAddToCart(RingbackDTO ringbackDTO) {

        tabViewCatalogueFragmentView.showProgress();

        CartManager.getInstance().removeMusicFromCart(ringbackDTO, new CartEventListener() {
            @Override
            public void onItemAddedInCart(CartAssetDTO cartCatalogueDTO) {
                //Nothing to do
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO cartAssetDTO) {
                tabViewCatalogueFragmentView.updateViewCatalogueAdapter();
            }

            @Override
            public void onCartModificationError(String errorMsg) {
                tabViewCatalogueFragmentView.showToast(errorMsg);
            }
        });
    }

    /**
     * Logs the analytics event and opens the contact picker. The flow resumes in contactPicked
     * once a contact is returned.
     */
    @Override
    public void onClickSpecialCallerButton() {
        Configuration
                .getInstance()
                .doSendGAForEvent(
                        tabViewCatalogueFragmentView.getString(R.string.view_catalogue_screen_name),
                        tabViewCatalogueFragmentView.getString(R.string.add_to_cart_category_name),
                        tabViewCatalogueFragmentView.getString(R.string.add_to_cart_splcallers_action),
                        mViewCatalogueListDTO.getAllCheckedRingBacks().size() + "songs selected to set for special caller");
        this.tabViewCatalogueFragmentView.startContactPickingActivity();

    }

    /**
     * View cart
     */
    @Override
    public void getAddToCartItems() {
        if (!singleViewModel.isEnabled()) {
            CartManager.getInstance().getAllCartCatalogueSongsFromAPI(new BaseLineAPICallBack<CartListDTO>() {
                @Override
                public void success(CartListDTO cartListDTO) {
                    CartManager.getInstance().getCartCatalogueRingbacks(new BaseLineAPICallBack<List<RingbackDTO>>() {
                        @Override
                        public void success(List<RingbackDTO> ringbackDTOs) {

                            // Every ringback is wrapped as checked, so a checkout takes the whole
                            // cart unless the user unticks rows in the adapter.
                            ViewCatalogueListDTO viewCatalogueListDTO = new ViewCatalogueListDTO();
                            for (RingbackDTO dto : ringbackDTOs) {
                                ViewCatalogueDTO viewCatalogueDTO = new ViewCatalogueDTO();
                                viewCatalogueDTO.setRingbackDTO(dto);
                                viewCatalogueDTO.setChecked(true);
                                viewCatalogueListDTO.getListOfViewCatalogueDTOS().add(viewCatalogueDTO);
                            }
                            // The adapter receives the list before it is stored in the field. Both
                            // refer to the same object, so check changes made through the adapter
                            // are seen by later checkouts.
                            tabViewCatalogueFragmentView.setViewCatalogueAdapter(viewCatalogueListDTO);
                            if (ringbackDTOs != null) {
                                mViewCatalogueListDTO = viewCatalogueListDTO;
                            } else {
                                mViewCatalogueListDTO = new ViewCatalogueListDTO();
                            }
                        }

                        @Override
                        public void failed(ErrorResponse error) {

                        }
                    });
                }

                @Override
                public void failed(ErrorResponse errorResponse) {
                    // A failed cart refresh hides progress and gives the view a null list, so it
                    // can show its empty state. No list is stored in this case.
                    tabViewCatalogueFragmentView.hideProgress();
                    tabViewCatalogueFragmentView.checkAdapterList(null);
                }
            });
        } else {
            tabViewCatalogueFragmentView.hideProgress();
            tabViewCatalogueFragmentView.setVisibilityOfLayout(false);
        }
    }

    /**
     * contact has been selected
     */
    public void contactPicked(HashMap<String, String> stringObjectHashMap) {

        // Same status check as the all-callers path but with SPL_CALLERS. It has no isPending
        // gate, so the chain runs for every picked contact.
        type = Constants.ButtonClick.SPL_CALLERS;
        subscribingNumbers = singleViewModel.signParameters(stringObjectHashMap);
        checkUserSubscriptionStatus();
    }

    /**
     * To set all callers dialog.
     */
    public void showSetForAllCallerDialog() {
        // Chooses the title and body by the all-caller feature flag. When the flags require it,
        // the terms-and-conditions text is appended after a blank line, and the dialog is shown
        // with confirm and cancel buttons.
        String dialogTitle;
        String dailogMessage;

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            dialogTitle = tabViewCatalogueFragmentView.getString(R.string.specailcaller_feature_all_caller_dialog_title);
            dailogMessage = tabViewCatalogueFragmentView.getString(R.string.specailcaller_feature_all_caller_dialog_message);
        } else {
            dialogTitle = tabViewCatalogueFragmentView.getString(R.string.subscription_title_detail);
            dailogMessage = tabViewCatalogueFragmentView.getString(R.string.subscription_body_detail);
        }

        AppFeatureFlags configValues = new AppFeatureFlags();
        if (configValues.isTermsAndConditionsRequiredForAllCallersActivationDialog())
            dailogMessage = dailogMessage + "\n\n" +
                    tabViewCatalogueFragmentView.getString(R.string.text_terms_and_conditon_all_callers_activation_dialog) + " " +
                    tabViewCatalogueFragmentView.getString(R.string.subcribe_tnc2);

        tabViewCatalogueFragmentView.showDialog(dialogTitle, dailogMessage,
                tabViewCatalogueFragmentView.getString(R.string.button_confirm),
                tabViewCatalogueFragmentView.getString(R.string.contact_cancel));
    }

    /**
     * To set special caller Dailog
     */
    public void showSetForSpecialCallerDialog() {

        // Fixed alert text. The terms-and-conditions text is appended after a blank line when the
        // special-callers flag asks for it.
        String specialCallerDialogMessage = tabViewCatalogueFragmentView.getString(R.string.alert_dialog_message);

        AppFeatureFlags configValues = new AppFeatureFlags();
        if (configValues.isTermsAndConditionsRequiredForSpecialCallersActivationDialog())
            specialCallerDialogMessage = specialCallerDialogMessage + "\n\n" +
                    tabViewCatalogueFragmentView.getString(R.string.text_terms_and_conditon_special_callers_activation_dialog) + " " +
                    tabViewCatalogueFragmentView.getString(R.string.subcribe_tnc2);

        tabViewCatalogueFragmentView.showDialog(tabViewCatalogueFragmentView.getString(R.string.alert),
                specialCallerDialogMessage,
                tabViewCatalogueFragmentView.getString(R.string.button_confirm),
                tabViewCatalogueFragmentView.getString(R.string.contact_cancel));

    }

    /**
     * To show subscription dialog
     */

    public void showSubscriptionDialog() {
        // Title and message start empty so the terms-and-conditions append and the dialog always
        // receive a string from this method's own branches.
        String title = "";
        String message = "";

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            title = tabViewCatalogueFragmentView.getString(R.string.specailcaller_feature_subscription_title);
        } else {
            title = tabViewCatalogueFragmentView.getString(R.string.subscription_title);
        }

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            message = tabViewCatalogueFragmentView.getString(R.string.specailcaller_feature_subscription_message);
        } else if (configValues.isPricingRequestApiEnabled()) {
            // mLongTextMessage is null until pricing has loaded with long text. Concatenating
            // the terms text onto a null gives a message starting with "null".
            message = mLongTextMessage;
        } else {
            // Without the pricing API, the body comes from the app's stored new-user price. If
            // that is missing, the body stays "" and the terms text is appended after "\n\n".
            NewUser newUser = BaselineApp.getInstance().getContentPrice().getNewUser();
            if (newUser != null) message = newUser.getLongPricingInfo();
        }

        AppFeatureFlags configValues = new AppFeatureFlags();
        if (configValues.isTermsAndConditionsRequiredForSubscriptionDialog())
            message = message + "\n\n" +
                    tabViewCatalogueFragmentView.getString(R.string.text_terms_and_conditon_subscription_dialog) + " " +
                    tabViewCatalogueFragmentView.getString(R.string.subcribe_tnc2);

        // Uses the field through this because a local AppFeatureFlags was declared above. If
        // neither the confirmation flag nor a non-opt network applies, the purchase starts
        // immediately with no dialog.
        if (this.configValues.isShowSubscriptionConfirmationDialog()) {
            tabViewCatalogueFragmentView.showDialog(title, message,
                    tabViewCatalogueFragmentView.getString(R.string.subscription_subscribe_button),
                    tabViewCatalogueFragmentView.getString(R.string.subscription_cancle_button));
        } else if (BaselineApp.getInstance().isNonOptNetwork()) {
            tabViewCatalogueFragmentView.showDialog(title, message, tabViewCatalogueFragmentView.getString(R.string.button_confirm),
                    tabViewCatalogueFragmentView.getString(R.string.subscription_cancle_button));
        } else {
            setSelectionPurchaseRBT();
        }
    }

    /**
     * Upgrade title and body, built the same way as the subscription dialog. Unlike
     * showSubscriptionDialog there is no non-opt-network case: without the confirmation flag the
     * purchase starts at once.
     */
    public void showUpgradeDialog() {
        String title, message = "";
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            title = tabViewCatalogueFragmentView.getString(R.string.upgrade_title);
        } else {
            title = tabViewCatalogueFragmentView.getString(R.string.upgrade_title);
        }

        if (configValues.isPricingRequestApiEnabled()) {
            message = mLongTextMessage;
        } else {
            // Falls back to the stored upgrade-user long text. If that is absent, the message
            // stays "" before the terms text is appended.
            UpgradeUser upgradeUser = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
            if (upgradeUser != null) message = upgradeUser.getLongPricingInfo();
        }

        AppFeatureFlags configValues = new AppFeatureFlags();
        if (configValues.isTermsAndConditionsRequiredForUpgradeDialog())
            message = message + "\n\n" +
                    tabViewCatalogueFragmentView.getString(R.string.text_terms_and_conditon_upgrade_dialog) + " " +
                    tabViewCatalogueFragmentView.getString(R.string.subcribe_tnc2);

        if (this.configValues.isShowUpgradeConfirmationDialog()) {
            tabViewCatalogueFragmentView.showDialog(title, message,
                    tabViewCatalogueFragmentView.getString(R.string.subscription_subscribe_button),
                    tabViewCatalogueFragmentView.getString(R.string.subscription_cancle_button));
        } else {
            setSelectionPurchaseRBT();
        }
    }

    /**
     * Handles the result of the consent return-URL request. On SUCCESS with a body, it stores any
     * returned subscription ID, records every cart row (checked or not) as a local tone with no
     * play-rule ID, then shows the congratulation dialog and refreshes. A SUCCESS without a body
     * does nothing, and any other result shows a toast.
     */
    public void rUrlResponse(Constants.Result result, CheckoutCartResponseDto checkoutCartResponseDto, CartCheckoutRequestDTO
                             mCartCheckoutRequestDTO, String error) {
        if (result == Constants.Result.SUCCESS) {
            if (checkoutCartResponseDto != null) {
                if (checkoutCartResponseDto.getSubscriptionDto() != null &&
                        checkoutCartResponseDto.getSubscriptionDto().getSubscriptionId() != null) {
                    singleViewModel.storeValue(checkoutCartResponseDto.getSubscriptionDto().getSubscriptionId(), "");
                }

                if (mViewCatalogueListDTO != null) {
                    for (ViewCatalogueDTO dto : mViewCatalogueListDTO.getListOfViewCatalogueDTOS()) {
                        handleNewRingbacktoneDTO(null, checkoutCartResponseDto, dto.getRingbackDTO());
                    }
                }

                onRBTSetSuccess();
                refreshTheApp();

            }
        } else {
            tabViewCatalogueFragmentView.showToast(DeviceUtils.appContext.getString(R.string.RURL_API_ERROR));
        }
    }

    /**
     * Returns a retail ID only when server-key sync is required, otherwise null. Example: sync on,
     * normalPricingDTO null, UDSPricingDTO with ID "7" gives "7"; both null gives "".
     */
    public String getRetailIdForPurchase() {
        return AppFeatureFlags.isServerKeySyncRequired() ?
                (normalPricingDTO != null ? normalPricingDTO.getID() : (UDSPricingDTO != null ? UDSPricingDTO.getID() : "")) : null;
    }

    public void checkUserSubscriptionStatus() {
        // Placeholder ringback typed as a ringback tone. It is used only for the shuffle
        // eligibility check, which has no single song to inspect.
        RingbackDTO ringbackDTO = new RingbackDTO();
        ringbackDTO.setType(ContentItemType.RINGBACK_TONE);

        // The pricing-choice branch runs when there are two or more individual prices or a UDS
        // price exists. Example: one individual price and no UDS price skips straight to the
        // user-state chain in the else block.
        if ((indivialPricingList != null && indivialPricingList.size() > 1) || UDSPricingDTO != null) {

            // Picking an offer stores the price and starts checkout directly, bypassing the
            // subscription, confirmation and upgrade dialogs.
            OffersDialogFragment.OffersSelectedListener offersSelectedListener = new OffersDialogFragment.OffersSelectedListener() {
                @Override
                public void onOffersSelected(RetailPriceDTO price) {
                    selectedPriceFromOfferPop = price;
                    tabViewCatalogueFragmentView.showProgress();
                    setSelectionPurchaseRBT();

                }
            };

            // Offers take priority over the shuffle dialog. Shuffle needs a normal price, the
            // feature flag and ShuffleUtils eligibility for the current type and numbers.
            if (ShuffleUtils.hasOffers(indivialPricingList)) {
                OffersDialogFragment offersDialog = OffersDialogFragment.newInstance(indivialPricingList);
                offersDialog.setPrices(indivialPricingList);
                offersDialog.setListener(offersSelectedListener);
                tabViewCatalogueFragmentView.showOffersDialog(offersDialog);
            } else if (normalPricingDTO != null && AppFeatureFlags.isUserDefinedShuffleFeatureEnabled() &&
                    ShuffleUtils.isUdsEligible(type, UDSPricingDTO, subscribingNumbers, ringbackDTO)) {
                UserDefinedShuffleDialog udsDialog = UserDefinedShuffleDialog.newInstance(normalPricingDTO, UDSPricingDTO);
                udsDialog.setNormalPrice(normalPricingDTO);
                udsDialog.setUdsPrice(UDSPricingDTO);

                UserDefinedShuffleDialog.OnOptionSelectedListener onOptionSelectedListener = new UserDefinedShuffleDialog.OnOptionSelectedListener() {
                    @Override
                    public void onUserSelectedUserDefinedShuffleOption(boolean isUdsSelected) {
                        // Records the shuffle choice and maps it to the matching price, so the
                        // chosen option becomes the checkout's offer price.
                        isUDSEnabled = isUdsSelected;
                        selectedPriceFromOfferPop = isUdsSelected ? UDSPricingDTO : normalPricingDTO;
                        tabViewCatalogueFragmentView.showProgress();
                        setSelectionPurchaseRBT();

                    }
                };

                udsDialog.setListener(onOptionSelectedListener);
                tabViewCatalogueFragmentView.showUDSDialog(udsDialog);
            } else if (singleViewModel.isPremium()) {
                // Sets a process-wide flag before the subscription dialog so other code can tell a
                // subscription flow is in progress.
                DeviceUtils.isSubscriptionFlow = true;
                showSubscriptionDialog();
            } else if (singleViewModel.isRetryAllowed()) {
                if (configValues.isShowConfirmationPopup()) {
                    if (type == Constants.ButtonClick.ALL_CALLERS)
                        showSetForAllCallerDialog();
                    else
                        showSetForSpecialCallerDialog();
                } else {
                    setSelectionPurchaseRBT();
                }
            } else if (singleViewModel.isCallerVerified()) {
                showUpgradeDialog();
            }

        } else {
            // User-state chain in priority order: premium opens the subscription dialog;
            // retry-allowed asks for confirmation or buys directly; caller-verified opens the
            // upgrade dialog. Otherwise nothing happens.
            if (singleViewModel.isPremium()) {
                DeviceUtils.isSubscriptionFlow = true;
                showSubscriptionDialog();
            } else if (singleViewModel.isRetryAllowed()) {
                if (configValues.isShowConfirmationPopup()) {
                    if (type == Constants.ButtonClick.ALL_CALLERS)
                        showSetForAllCallerDialog();
                    else
                        showSetForSpecialCallerDialog();
                } else {
                    setSelectionPurchaseRBT();
                }
            } else if (singleViewModel.isCallerVerified()) {
                showUpgradeDialog();
            }
        }
    }

    /**
     * Set the slecetd list to download
     */
    public void setSelectionPurchaseRBT() {

        // Checkout is only possible after pricing succeeded. Otherwise the view shows a pricing
        // error, flagged by whether no valid pricing was found.
        if (isPricingDetailsRecieved) {
            String msisdnNo = null;
            String callerName = null;
            int serverKey = 0;
            CartPurchaseExtraInfo cartPurchaseExtraInfo = new CartPurchaseExtraInfo();

            // For all callers no contact is attached. The contact number becomes
            // String.valueOf(0), that is "0", and the name stays null.
            if (type == Constants.ButtonClick.ALL_CALLERS) {   //for all callers
                cartPurchaseExtraInfo.setSpecialCaller(false);
                cartPurchaseExtraInfo.setContactName(callerName);
                cartPurchaseExtraInfo.setContactNumber(String.valueOf(serverKey));
                cartPurchaseExtraInfo.setServerKey(null);

            } else if (type == Constants.ButtonClick.SPL_CALLERS) {    // for special callers
                cartPurchaseExtraInfo.setSpecialCaller(true);
                // Iterating the whole map leaves the last visited entry in msisdnNo and
                // callerName. With the single contact returned by a pick, that entry is the picked
                // number and name.
                for (Map.Entry<String, String> entrySet : subscribingNumbers.entrySet()) {
                    msisdnNo = entrySet.getKey();
                    callerName = entrySet.getValue();
                }

                cartPurchaseExtraInfo.setContactName(callerName);
                cartPurchaseExtraInfo.setContactNumber(msisdnNo);
            }
            // Server key is cleared after either branch, so it is null for every checkout built
            // here.
            cartPurchaseExtraInfo.setServerKey(null);

            // A dialog-picked price wins. Without one the UDS price is sent, which may itself be
            // null.
            cartPurchaseExtraInfo.setOfferPrice(selectedPriceFromOfferPop != null ? selectedPriceFromOfferPop : UDSPricingDTO);
            cartPurchaseExtraInfo.setRetailPriceID(getRetailIdForPurchase());
            cartPurchaseExtraInfo.setSubscriptionId(mSubscriptionId);
            cartPurchaseExtraInfo.setAppSid(appSid);
            // Only checked ringbacks are sent. This presenter is passed as the checkout handler,
            // and handleCartCheckoutResponse is the handler method it implements.
            CartManager.getInstance().checkoutCart(mViewCatalogueListDTO.getAllCheckedRingBacks(), ViewCataloguePresenter.this, cartPurchaseExtraInfo);

        } else {
            tabViewCatalogueFragmentView.pricingErrorMessage(noValidPricingDetailsFound);
        }
    }

    /**
     * Load the pricing details for the ringtones.
     */
    @Override
    public void getPricingDetailsToCart() {
        // Loads cart pricing for the model's language. A success event has three outcomes: SUCCESS
        // fills prices and texts; an error code shows a toast and blanks the layout; otherwise the
        // offer flag decides between an error toast and a "not found" text.
        new PriceDetailsLoader(DeviceUtils.appContext, true, new BaseLineAPICallBack<PriceDetailsEvent>() {
            @Override
            public void success(PriceDetailsEvent event) {
                if (event.getResult().equals(Constants.Result.SUCCESS)) {
                    isPricingDetailsRecieved = true;
                    noValidPricingDetailsFound = false;
                    appSid = event.getSubscriptionId();
                    userSid = event.getActiveSubscriptionId();

                    UDSPricingDTO = event.getNormalPrice();
                    normalPricingDTO = event.getUdsPrice();
                    indivialPricingList = event.getIndividualPrices();

                    // The caller key is rebuilt from both subscription IDs on every successful
                    // load, so later checkouts use the newest pair.
                    mSubscriptionId = singleViewModel.buildCallerKey(appSid, userSid);
                    if (event.isSubscribed()) {
                        // A subscribed user's pricing text and long text come from the event
                        // itself rather than the app's stored content prices.
                        tabViewCatalogueFragmentView.setPricingInfoLayout(event.getCurrentId(), "", false);
                        mLongTextMessage = event.getContentName();
                        mShortTextMessage = event.getCurrentId();
                        mPostBuyLongTextMessage = event.getPostBuyLongText();
                        mPostBuyShortTextMessage = event.getPostBuyShortText();
                    } else {
                        // Any caller-ID value other than "TRUE" (case ignored) is treated as an
                        // unknown user and gets the unknown-user text.
                        if (singleViewModel.getCallerId().equalsIgnoreCase("TRUE")) {
                            if (singleViewModel.isPremium()) {
                                NewUser newUserDTO = BaselineApp.getInstance().getContentPrice().getNewUser();
                                if (newUserDTO != null) {
                                    tabViewCatalogueFragmentView.setPricingInfoLayout(newUserDTO.getShortPricingInfo(), newUserDTO.getDisclaimerText(), false);
                                    mShortTextMessage = newUserDTO.getShortPricingInfo();
                                    mLongTextMessage = newUserDTO.getLongPricingInfo();
                                }
                            } else {
                                // The layout is first reset. It is then overwritten only if stored
                                // active-user or upgrade-user pricing exists, so missing data
                                // leaves it reset.
                                tabViewCatalogueFragmentView.setPricingInfoLayout(null, null, true);
                                if (singleViewModel.isRetryAllowed()) {
                                    ActiveUser activeUser = BaselineApp.getInstance().getContentPrice().getActiveUser();
                                    if (activeUser != null) {
                                        tabViewCatalogueFragmentView.setPricingInfoLayout(activeUser.getShortPricingInfo(), activeUser.getDisclaimerText(), false);
                                        mShortTextMessage = activeUser.getShortPricingInfo();
                                    }
                                } else {
                                    UpgradeUser upgradeUser = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
                                    if (upgradeUser != null) {
                                        tabViewCatalogueFragmentView.setPricingInfoLayout(upgradeUser.getShortPricingInfo(), upgradeUser.getDisclaimerText(), false);
                                        mShortTextMessage = upgradeUser.getShortPricingInfo();
                                    }
                                }
                            }
                        } else {
                            UnknownUser unknownUser = BaselineApp.getInstance().getContentPrice().getUnknownUser();
                            if (unknownUser != null) {
                                tabViewCatalogueFragmentView.setPricingInfoLayout(unknownUser.getShortPricingInfo(), unknownUser.getDisclaimerText(), false);
                                mShortTextMessage = unknownUser.getShortPricingInfo();
                            }
                        }

                    }
                } else if (event.getErrorCode() != null) {
                    tabViewCatalogueFragmentView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorCode()));
                    noValidPricingDetailsFound = true;
                    isPricingDetailsRecieved = false;
                    tabViewCatalogueFragmentView.setPricingInfoLayout("", "", false);
                    mShortTextMessage = "";
                } else {
                    // With offers enabled, pricing is marked not received but
                    // noValidPricingDetailsFound keeps its previous value, and the event's failure
                    // type picks the toast.
                    if (event.isOfferEnabled()) {
                        isPricingDetailsRecieved = false;
                        tabViewCatalogueFragmentView.setPricingInfoLayout("", "", false);
                        mShortTextMessage = "";
                        tabViewCatalogueFragmentView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()));
                    } else {
                        // Without offers, both flags record that no valid pricing exists. The "not
                        // found" string is shown in the layout and also kept as the short text.
                        noValidPricingDetailsFound = true;
                        isPricingDetailsRecieved = false;
                        String offerImageString = tabViewCatalogueFragmentView.getActivity().getString(R.string.pricing_info_not_found);
                        tabViewCatalogueFragmentView.setPricingInfoLayout(offerImageString, "", false);
                        mShortTextMessage = offerImageString;
                    }
                }
            }

            @Override
            public void failed(ErrorResponse error) {
                // A transport failure mirrors the event failures. With a code it also sets
                // noValidPricingDetailsFound; without one the message is derived from the whole
                // error.
                if (error.getCode()
                        != null) {

                    tabViewCatalogueFragmentView.showToast(ErrorHandler.getErrorMessageFromErrorCode(error.getCode()));
                    noValidPricingDetailsFound = true;
                    isPricingDetailsRecieved = false;
                    tabViewCatalogueFragmentView.setPricingInfoLayout("", "", false);
                    mShortTextMessage = "";
                } else {
                    isPricingDetailsRecieved = false;
                    tabViewCatalogueFragmentView.setPricingInfoLayout("", "", false);
                    mShortTextMessage = "";
                    tabViewCatalogueFragmentView.showToast(ErrorHandler.getErrorMessageFromErrorCode(error));
                }

            }
        }).loadPricingForCart(singleViewModel.getLanguage());
    }

    /**
     * Reloads the cart songs after a ringback tone has been set.
     */
    public void updateListAfterSelection() {

        // Re-fetches the cart and its ringbacks after a purchase. Both callbacks ignore their
        // results, so neither the adapter nor mViewCatalogueListDTO is changed by this call.
        CartManager.getInstance().getAllCartCatalogueSongsFromAPI(new BaseLineAPICallBack<CartListDTO>() {
            @Override
            public void success(CartListDTO cartListDTO) {
                CartManager.getInstance().getCartCatalogueRingbacks(new BaseLineAPICallBack<List<RingbackDTO>>() {
                    @Override
                    public void success(List<RingbackDTO> ringbackDTOs) {
                    }

                    @Override
                    public void failed(ErrorResponse error) {

                    }
                });
            }

            @Override
            public void failed(ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * Flags the app for refresh, triggers the alarm manager and posts the result events.
     */
    public void refreshTheApp() {
        // Sets a global ready flag and asks the view to trigger its alarm. It then posts a SUCCESS
        // ResultEvent and RefreshResultEvent on the default EventBus for any registered
        // subscribers.
        BaselineApp.isAutoDetectReady = true;
        tabViewCatalogueFragmentView.triggerAlarmManager();

        ResultEvent event = new ResultEvent(Constants.Result.SUCCESS);
        EventBus.getDefault().post(event);
        RefreshResultEvent event2 = new RefreshResultEvent(Constants.Result.SUCCESS);
        EventBus.getDefault().post(event2);
    }

    /**
     * To handle the cart checkout response from Server
     *
     * @param cartCheckoutRequestEvent
     */
    @Override
    public void handleCartCheckoutResponse(CheckoutCartRequestEvent cartCheckoutRequestEvent) {

        // On SUCCESS with a body, the response is kept for offlineCgEvent. A third-party consent
        // block diverts to the wifi and consent flow, where tone caching waits for the consent
        // result. Without consent, the tones are cached immediately.
        if (cartCheckoutRequestEvent.getResult() == Constants.Result.SUCCESS) {
            CheckoutCartResponseDto checkoutCartResponseDto = cartCheckoutRequestEvent.getCheckoutCartResponseDto();
            if (checkoutCartResponseDto != null) {
                this.checkoutCartResponseDto = checkoutCartResponseDto;
                if (checkoutCartResponseDto.getThirdpartyconsent() != null) {
                    handleWifiEnable(checkoutCartResponseDto, cartCheckoutRequestEvent.getRequestBodyDTO());
                } else {
                    // Sets a process-wide flag marking the cart checkout as done; only the direct,
                    // non-consent path sets it.
                    DeviceUtils.isCartCheckoutDone = true;
                    if (cartCheckoutRequestEvent.getCheckoutCartResponseDto().getSubscriptionDto() != null) {

                        String subscriptionId = checkoutCartResponseDto.getSubscriptionDto().getSubscriptionId();
                        // Example: userSid "A" and returned ID "B" mark a new subscription and
                        // store "B". A matching ID (case ignored) or a null userSid stores
                        // nothing.
                        if (userSid != null && !userSid.equalsIgnoreCase(subscriptionId)) {
                            isFromSubscription = true;
                            singleViewModel.storeValue(cartCheckoutRequestEvent.getCheckoutCartResponseDto().getSubscriptionDto().getSubscriptionId(), "");
                        }
                    }
                    // If the response has no asset list, no tone is cached and no congratulation
                    // or refresh follows.
                    if (checkoutCartResponseDto.getAssets() != null)
                        handleRBTsToLocalCache(checkoutCartResponseDto.getAssets(), checkoutCartResponseDto);
                }
            } else {

                // The error is tagged with the purchase API key before its user message is read
                // for the toast. A SUCCESS with no body and a failed result show their error the
                // same way.
                ErrorResponse errorResponse = cartCheckoutRequestEvent.getErrorResponse();
                errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                tabViewCatalogueFragmentView.showToast(errorResponse.getUserMessage());



            }
        } else {
            ErrorResponse errorResponse = cartCheckoutRequestEvent.getErrorResponse();
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            tabViewCatalogueFragmentView.showToast(errorResponse.getUserMessage());
        }
    }

    /**
     * Records only assets whose ID matches a cart ringback and whose operation code is "success"
     * (case ignored). The congratulation dialog and refresh then run once, even if no asset
     * qualified.
     */
    private void handleRBTsToLocalCache(List<AssetAndResponseDTO> rbtTones, CheckoutCartResponseDto checkoutCartResponseDto) {

        for (AssetAndResponseDTO cartAssetsDTo : rbtTones) {
            if (getRingbackDto(cartAssetsDTo.getAssetDto().getId()) != null) {
                ResponseDTO responseDTO = cartAssetsDTo.getResponseDTO();
                if (responseDTO != null && responseDTO.getOperationCode() != null && responseDTO.getOperationCode().equalsIgnoreCase("success")) {
                    handleNewRingbacktoneDTO(cartAssetsDTo.getAssetDto().getPlayRuleId(), checkoutCartResponseDto, getRingbackDto(cartAssetsDTo.getAssetDto().getId()));
                }
            }
        }

        onRBTSetSuccess();
        refreshTheApp();
    }

    /**
     * Matches by comparing the ringback's string ID with the decimal form of songID, so 42 matches
     * "42". Any exception is logged and gives null, which makes the caller skip that asset.
     */
    private RingbackDTO getRingbackDto(int songID) {
        try {
            for (RingbackDTO ringbackDTO : mViewCatalogueListDTO.getAllRingBacks()) {
                if (ringbackDTO.getID().equalsIgnoreCase(String.valueOf(songID)))
                    return ringbackDTO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-fetches the cart, then picks one dialog: the subscription form for a new subscription,
     * the contest form when contests are supported, otherwise the plain or icon congratulation
     * dialog depending on its flag.
     */
    private void onRBTSetSuccess() {
        // update song selection with check to viewcatalogue
        updateListAfterSelection();
        if (isFromSubscription) {
            tabViewCatalogueFragmentView.showCustomCongratsDialog(true);
        } else {

            if (AppFeatureFlags.isContestSupported()) {
                tabViewCatalogueFragmentView.showCustomCongratsDialog(false);
            } else {
                if (!AppFeatureFlags.isShowCongratulationsDialogWithIconEnabled())
                    tabViewCatalogueFragmentView.showDialog(tabViewCatalogueFragmentView.getString(R.string.congrats_title),
                            tabViewCatalogueFragmentView.getString(R.string.congrats_init_active), null, tabViewCatalogueFragmentView.getString(R.string.button_default_ok));
                else
                    tabViewCatalogueFragmentView.showcongratulationsDialogWithImg(tabViewCatalogueFragmentView.getString(R.string.congrats_title),
                            tabViewCatalogueFragmentView.getString(R.string.congrats_init_active), null, tabViewCatalogueFragmentView.getString(R.string.button_default_ok));


            }

        }
    }

    /**
     * To navigate to Consent gateway applications
     *
     * @param mCheckoutCartResponseDto
     * @param mCartCheckoutRequestDTO
     */
    private void callOnlineConsentCGActivity(CheckoutCartResponseDto mCheckoutCartResponseDto, CartCheckoutRequestDTO mCartCheckoutRequestDTO) {
        // Saves the request and response so consentUrlHandler can send them with the consent
        // return URL. The view then opens the consent activity with the non-network flag and the
        // short pricing text.
        this.mCartCheckoutRequestDTO = mCartCheckoutRequestDTO;
        this.mCheckoutCartResponseDto = mCheckoutCartResponseDto;
        tabViewCatalogueFragmentView.callConsentCGActivity(configValues.isNonNetworkCgSupported(), mCheckoutCartResponseDto, mCartCheckoutRequestDTO, mShortTextMessage);
    }

    /**
     * To proceed activation flow
     *
     * @param mCheckoutCartResponseDto
     * @param mCartCheckoutRequestDTO
     */
    private void proceedToActivationProcess(CheckoutCartResponseDto mCheckoutCartResponseDto, final CartCheckoutRequestDTO mCartCheckoutRequestDTO) {
        // Offline mode is chosen only when the app config's non-network consent type equals
        // "no_autoreply" exactly, case-sensitive. Without app config the online consent activity
        // is used.
        boolean offlineFlag = false;
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        if (appConfigDTO != null) {
            if (appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG() != null &&
                    appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType() != null &&
                    appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType().equals("no_autoreply"))
                offlineFlag = true;
        }

        if (offlineFlag) {
            // Offline consent reports the response's return URL with status code "0". The outcome
            // arrives in the callback below instead of opening an activity.
            CGOfflineRURLRequest.newRequest().returnUrl(mCheckoutCartResponseDto.getThirdpartyconsent().getReturnUrl()).statusCode("0")
                    .callback(new EventCallback() {
                        @Override
                        public void eventCallback(BaseEvent baseEvent) {

                            // Only an OfflineCGSetTuneEvent is treated as a result. Any other
                            // event type is shown as an error dialog from its error code.
                            if (baseEvent instanceof OfflineCGSetTuneEvent) {

                                if (baseEvent.getResult().equals(Constants.Result.SUCCESS)) {
                                    String message = tabViewCatalogueFragmentView.getString(R.string.message_dialog_consent);
                                    NonNetworkCG nonNetworkCG = null;
                                    try {
                                        nonNetworkCG =
                                                BaselineApp.getInstance().getAppConfig().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
                                    } catch (Exception e) {
                                        nonNetworkCG = null;
                                        e.printStackTrace();
                                    }
                                    if (nonNetworkCG != null)
                                        message = nonNetworkCG.getNo_autoreply_message();


                                } else {
                                    ErrorResponse errorResponse = baseEvent.getErrorResponse();
                                    // Sub-codes are compared with the enum names, case ignored.
                                    // The monthly download limit gets a titled dialog, corporate
                                    // content an untitled one, and anything else a generic OK
                                    // dialog from the error code.
                                    if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.name().toString())) {
                                        String title = tabViewCatalogueFragmentView.getResources().getString(R.string.download_limit_dialog_title);
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        tabViewCatalogueFragmentView.showDialog(title, ErrorHandler.getErrorMessageFromErrorCode(errorResponse),
                                                "OK", null);


                                    } else if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name().toString())) {
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        tabViewCatalogueFragmentView.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(errorResponse),
                                                "OK", null);

                                    } else {
                                        tabViewCatalogueFragmentView.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()),
                                                tabViewCatalogueFragmentView.getString(R.string.button_default_ok), null);


                                    }
                                }
                            } else {
                                tabViewCatalogueFragmentView.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), tabViewCatalogueFragmentView.getString(R.string.button_default_ok), null);
                                tabViewCatalogueFragmentView.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()),
                                        tabViewCatalogueFragmentView.getString(R.string.button_default_ok), null);

                            }
                        }
                    }).build(DeviceUtils.appContext)
                    .execute();
        } else {
            callOnlineConsentCGActivity(mCheckoutCartResponseDto, mCartCheckoutRequestDTO);
        }
    }

    /**
     * To handle network availability
     *
     * @param mCheckoutCartResponseDto
     * @param mCartCheckoutRequestDTO
     */
    public void handleWifiEnable(CheckoutCartResponseDto mCheckoutCartResponseDto, CartCheckoutRequestDTO mCartCheckoutRequestDTO) {
        // Off wifi, activation always proceeds. On wifi it proceeds if either consent mode is
        // supported. Otherwise it shows the wifi message, falling back to the built-in text when
        // the message is null or empty. With the new-user flag on, only prepaid users see that
        // dialog, and others proceed.
        if (DeviceUtils.isWifiConnected(DeviceUtils.appContext)) {
            if (configValues.isNonNetworkCgSupported()) {
                proceedToActivationProcess(mCheckoutCartResponseDto, mCartCheckoutRequestDTO);
            } else if (DeviceUtils.isCgSupported()) {
                proceedToActivationProcess(mCheckoutCartResponseDto, mCartCheckoutRequestDTO);
            } else {
                String message = DeviceUtils.getWifiNotSupportedMessage();
                if (message == null || message.isEmpty())
                    message = tabViewCatalogueFragmentView.getString(R.string.wifi_dialog_text);

                if (configValues.isShowWifiDialogToNewUserEnabled()) {
                    if ((singleViewModel.isPrepaid())) {
                        tabViewCatalogueFragmentView.showSwitchOnWiFiDialog(message);
                    } else
                        proceedToActivationProcess(mCheckoutCartResponseDto, mCartCheckoutRequestDTO);
                } else {
                    tabViewCatalogueFragmentView.showSwitchOnWiFiDialog(message);

                }
            }
        } else {
            proceedToActivationProcess(mCheckoutCartResponseDto, mCartCheckoutRequestDTO);
        }
    }

    /**
     * To Handle the new created rbt ton or existing rbts to local cache.
     *
     * @param checkoutCartResponseDto
     * @param songobject
     */
    public void handleNewRingbacktoneDTO(String playRuleId, CheckoutCartResponseDto checkoutCartResponseDto, RingbackDTO songobject) {
        // Reuses the app's existing tone for this song if one exists. Nothing is recorded when the
        // play rule or purchase status is consent-pending, because that tone is finished by the
        // consent flow.
        UserRBTToneDTO userRBTToneDTO = null;
        userRBTToneDTO = ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().getRBTToneForSong(songobject.getID());

        if (!isStatusConsentPendingAYC(checkoutCartResponseDto.getPlayrule(), checkoutCartResponseDto.getPurchase())) {
            if (userRBTToneDTO == null) {
                UserRBTToneDTO rbtTone = new UserRBTToneDTO();
                userRBTToneDTO = rbtTone;
                // A new tone needs a numeric song ID: "42" becomes 42L, and non-numeric text
                // throws NumberFormatException.
                userRBTToneDTO.setSongId(Long.parseLong(songobject.getID()));
                userRBTToneDTO.setSongDetails(songobject);
                userRBTToneDTO.setPlayRuleId(playRuleId);
                if (checkoutCartResponseDto.getThirdpartyconsent() != null) {
                    userRBTToneDTO.setProcessingByCG(true);
                    // Clearing the play-rule ID changes the shared response. The ALL_CALLERS
                    // branch below, and any later song handled with the same response, then read
                    // an empty ID.
                    checkoutCartResponseDto.getPlayrule().setId("");
                }
            }
            // Special-caller and add-more flows attach the play rule as a caller; all-callers
            // stores the rule ID and marks the tone for all callers. Any other type changes
            // neither.
            if (type == Constants.ButtonClick.SPL_CALLERS) {
                userRBTToneDTO.setIsSetForAllCallers(false);
                userRBTToneDTO.addCaller(checkoutCartResponseDto.getPlayrule());
            } else if (type == Constants.ButtonClick.ALL_CALLERS) {
                userRBTToneDTO.setPlayRuleId(checkoutCartResponseDto.getPlayrule().getId());
                userRBTToneDTO.setIsSetForAllCallers(true);
            } else if (type == Constants.ButtonClick.ADD_MORE) {
                userRBTToneDTO.setIsSetForAllCallers(false);
                userRBTToneDTO.addCaller(checkoutCartResponseDto.getPlayrule());
            }
            userRBTToneDTO.setSchedule(checkoutCartResponseDto.getPlayrule().getSchedule());
            userRBTToneDTO.setPlayRuleInfo(checkoutCartResponseDto.getPlayrule().getPlayRuleInfo());
            userRBTToneDTO.setIsActive(true);
            // Subtype names are compared case-insensitively with the enum names. A song matching
            // none of them keeps the tone's existing subtype.
            if (songobject.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString()))
                userRBTToneDTO.setSubType(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE);
            else if (songobject.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))
                userRBTToneDTO.setSubType(UserRBTToneDTO.SubType.RINGBACK_PROFILE);
            else if (songobject.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString()))
                userRBTToneDTO.setSubType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE);
            ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().addUserRBTTone(userRBTToneDTO);
            // The tone is added both to the app's tone list and to the consent-processing song
            // store.
            CgProcessSongsStore.addCgProcessSong(userRBTToneDTO);

        }
    }

    /*
    Utility for play rule and purchase status
     */
    public boolean isStatusConsentPendingAYC(PlayRule playRule, PurchaseInfo purchaseInfo) {
        // True when either the play rule's or the purchase's status is "consent_pending", case
        // ignored. Null objects or statuses count as not pending, so two nulls give false.
        boolean retVal = false;
        if (playRule != null && playRule.getStatus() != null &&
                playRule.getStatus().equalsIgnoreCase("consent_pending")) {
            retVal = true;
        }

        if (purchaseInfo != null) {
            if (purchaseInfo.getStatus() != null && purchaseInfo.getStatus().equalsIgnoreCase("consent_pending"))
                retVal = true;
        }
        return retVal;
    }

    /*
    Offline Consent Gateway Event
     */
    public void offlineCgEvent(OfflineCGSetTuneEvent offlineCGSetTuneEvent) {
        // Completes a checkout deferred for offline consent using the response stored by
        // handleCartCheckoutResponse. A new subscription's ID is stored before the assets are
        // cached; a failed event shows an error dialog.
        if (offlineCGSetTuneEvent.getResult().equals(Constants.Result.SUCCESS)) {

            if (isFromSubscription)
                singleViewModel.storeValue(checkoutCartResponseDto.getSubscriptionDto().getSubscriptionId(), "");

            if (checkoutCartResponseDto.getAssets() != null)
                handleRBTsToLocalCache(checkoutCartResponseDto.getAssets(), checkoutCartResponseDto);

        } else {
            tabViewCatalogueFragmentView.showErrorDialog(null);
        }
    }

    public void consentUrlHandler(PurchaseResultEvent purchaseResultEvent) {
        // Sends the consent result URL together with the request and response saved by
        // callOnlineConsentCGActivity, passing this presenter along. Both fields are null if no
        // online consent activity was launched.
        new CGReturnURLRequestAddToCart(ViewCataloguePresenter.this, purchaseResultEvent.getRequestUrl(), mCartCheckoutRequestDTO, mCheckoutCartResponseDto).execute();

    }
}
