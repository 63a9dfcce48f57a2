/*
 * Keeps one process-wide, in-memory copy of the user's cart and wraps the server calls that add,
 * remove, list and check out cart items. Callers reach it through getInstance, which creates the
 * single instance on first use. The add and remove operations are asynchronous, and they change
 * the cached list only inside their success callbacks, after the server's operation code maps to
 * "success". Listing replaces the cached list with the server's list, and
 * getCartCatalogueRingbacks fills in missing ringback details with one batch request. Checkout
 * builds its request body from the chosen ringbacks and a CartPurchaseExtraInfo. When a feature
 * flag is on, it first fetches the network type.
 */
package com.vallevel.rbt.baseline.addtocart;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartResponseDTO;
import com.vallevel.rbt.baseline.addtocart.dto.AssetsRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartListDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartOperationResponseDTO;
import com.vallevel.rbt.baseline.addtocart.request.AddAssetToCartRequest;
import com.vallevel.rbt.baseline.addtocart.request.CheckoutCartRequest;
import com.vallevel.rbt.baseline.addtocart.request.GetCartRequest;
import com.vallevel.rbt.baseline.addtocart.request.RemoveAssetFromCartRequest;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetNetworkTypeRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseOptions;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartManager implements ICartManager {

    public static final String TAG = CartManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CartManager cartManagerInstance = null;
    /**
     * Local cart cache. clearCart replaces the whole object, a successful server listing replaces
     * its item list, addMusicInCart inserts at the front, and removeMusicFromCart deletes by song
     * ID.
     */
    private CartListDTO cartListDTO;

    /**
     * Starts with a fresh CartListDTO, so the cache field is set before any public method runs.
     */
    private CartManager() {
        if (null == cartListDTO)
            cartListDTO = new CartListDTO();
    }

    /**
     * Sends an add-to-cart request for one ringback and delivers the server's response list to
     * callBack. The ringback's sub type and its type must be non-null, because both are read and
     * upper-cased here.
     */
    private void addInCart(RingbackDTO ringbackDTO, BaseLineAPICallBack<List<AddAssetToCartResponseDTO>> callBack) {
        AddAssetToCartRequestDTO requestDTO = new AddAssetToCartRequestDTO();
        // The asset ID travels as a string on RingbackDTO, so it is parsed here. A non-numeric ID
        // throws NumberFormatException before any request is sent.
        requestDTO.setId(Integer.parseInt(ringbackDTO.getID()));
        requestDTO.setType(DeviceUtils.toAssetType(ringbackDTO).toString().toUpperCase());
        // A new SubType is built, so upper-casing the type does not alter the caller's
        // ringbackDTO.
        RingbackDTO.SubType subType = new RingbackDTO.SubType();
        subType.setType(ringbackDTO.getSubType().getType().toUpperCase());
        requestDTO.setSubtype(subType);
        AddAssetToCartRequest.newRequest().body(requestDTO).setCallBack(callBack).build(DeviceUtils.appContext).execute();
    }

    /**
     * Inserts an item at index 0, so the newest item comes first, unless an item with an equal
     * non-null asset id is already cached. For example, if asset id 42 is cached, a second item
     * for 42 is skipped. Items whose asset id is null are never treated as duplicates.
     */
    private void addNewCartItemToCartList(CartAssetDTO cartAssetDTO) {
        for (CartAssetDTO cartAssetDTO1 : cartListDTO.cart_assetsList) {
            if (cartAssetDTO1.getAsset_id() != null && cartAssetDTO.getAsset_id() != null && cartAssetDTO1.getAsset_id().equals(cartAssetDTO.getAsset_id()))
                return;
        }

        cartListDTO.cart_assetsList.add(0, cartAssetDTO);
    }

    /**
     * Builds the checkout body: one asset entry per ringback, plus a play rule, a purchase object
     * and a subscription object. When networkInfo is null, no billing info is attached to any of
     * them.
     */
    private CartCheckoutRequestDTO buildRequestBodyForCheckOut(List<RingbackDTO> listRingback, CartPurchaseExtraInfo extraInfo, NetworkInfo2 networkInfo) {
        CartCheckoutRequestDTO body = new CartCheckoutRequestDTO();
        body.setAssets(getTuneAssetList(listRingback));

        // Only the first ringback drives the play rule. An empty list throws
        // IndexOutOfBoundsException here.
        PlayRule playRule = getTunePlayRuleObject(extraInfo.isSpecialCaller(), extraInfo.getContactName(), extraInfo.getContactNumber(), listRingback.get(0));
        PurchaseInfo purchaseInfo = getTunePurchaseObject(extraInfo.getRetailPriceID());
        SubscriptionInfo2 subscriptionDto = getSubscriptionObject(extraInfo.getServerKey(), extraInfo.getSubscriptionId(), extraInfo.getOfferPrice(), extraInfo.getAppSid());

        if (playRule != null && networkInfo != null)
            playRule.setComboApiBillingInfoDto(networkInfo);

        if (purchaseInfo != null && networkInfo != null)
            purchaseInfo.setBillingInfo(networkInfo);

        if (subscriptionDto != null && networkInfo != null)
            subscriptionDto.setBillingInfo(networkInfo);

        body.setPlayRule(playRule);
        body.setPurchase(purchaseInfo);
        body.setSubscriptionDto(subscriptionDto);

        return body;
    }

    /**
     * Reads the preference that updateAddToCartDialogShown and cgRURLRequest both set to true. It
     * is false until one of them has run.
     */
    public static boolean doAddToShowCartDialog() {
        return SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedBoolean("AddToCartShowDialog", false);
    }

    private void getCartItemsFromAPI(BaseLineAPICallBack<CartListDTO> handler) {
        GetCartRequest.newRequest().setBaselineAPICallBack(handler).build(DeviceUtils.appContext).execute();
    }

    /**
     * Returns a new list of the items that still lack ringback details. A null input gives an
     * empty list. The items are the same objects as in the input, so attaching details to them
     * later also updates the source list.
     */
    private List<CartAssetDTO> getCartListWithoutRingbackDetails(List<CartAssetDTO> cart_assetsList) {
        List<CartAssetDTO> list = new ArrayList<CartAssetDTO>();
        if (null != cart_assetsList) {
            for (CartAssetDTO cartAssetDTO : cart_assetsList) {
                if (null == cartAssetDTO.ringbackDTO) {
                    /*
                     * case when Ringback details are not provided with
                     * cart items
                     */
                    // add such items for which we don't have details so we
                    // can pull their ringback objects
                    list.add(cartAssetDTO);
                }
            }

        }
        return list;
    }

    public static CartManager getInstance() {
        if (cartManagerInstance == null)
            cartManagerInstance = new CartManager();
        return cartManagerInstance;
    }

    private SubscriptionInfo2 getSubscribeDto(String serverKey, String retailPriceID) {
        SubscriptionInfo2 subscriptionDto = new SubscriptionInfo2(serverKey, retailPriceID, null, "");
        return subscriptionDto;
    }

    /**
     * Fetches details only for items without a ringbackDTO, all in one batch request. It attaches
     * each returned ringback to the matching cart items, then answers with the ringbacks of the
     * cached cartListDTO. That answer reflects the newly attached details only when cartList is
     * the cached list, as it is when called from getCartCatalogueRingbacks.
     */
    private void loadRingbackDetailsForCartItems(final List<CartAssetDTO> cartList, final BaseLineAPICallBack<List<RingbackDTO>> callback) {

        List<CartAssetDTO> assetsWithoutRingback = getCartListWithoutRingbackDetails(cartList);

        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();

        /*
         * Load ringbacks for assets
         */
        if (assetsWithoutRingback != null && assetsWithoutRingback.size() > 0) {
            /*
             * make batch call to fetch the details
             */
            int id = 1;
            // Batch items get sequential ids starting at 1. Three items without details become
            // batch ids 1, 2 and 3.
            for (CartAssetDTO assetDTO : assetsWithoutRingback) {
                // Prepare Batch Request Data
                batchRequestListDTO.batchItems.add(ServerUrls.buildBatchItem(assetDTO, id));
                id++;
            }

            GetTracksBatchRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack<RingBackBatchResponse>() {
                @Override
                public void success(RingBackBatchResponse ringBackBatchResponse) {
                    // switch through all and add the ringback to the assets

                    List<RingbackDTO> ringbackDTOs = ringBackBatchResponse.getRingbackList();
                    // An empty or null batch result still ends in success, with whatever details
                    // the cache already holds.
                    if (null != ringbackDTOs && ringbackDTOs.size() > 0) {
                        for (RingbackDTO ringbackDTO : ringbackDTOs) {
                            // now we can associated ringbackDTO back to CartAssetDTO
                            for (CartAssetDTO assetDTO : cartList) {
                                // Matches the ringback's string ID against the text of the asset
                                // id. Asset id 42 becomes "42" and matches ID "42". A null asset
                                // id becomes "null" and does not match a numeric ID.
                                if (ringbackDTO.getID() != null && ringbackDTO.getID().contentEquals("" + assetDTO.getAsset_id()))
                                    assetDTO.ringbackDTO = ringbackDTO;
                            }
                        }
                    }

                    callback.success(CartManager.this.cartListDTO.getAllRingbacks());
                }

                @Override
                public void failed(ErrorResponse errorResponse) {
                    // On failure nothing is attached, and the error is passed through unchanged.
                    callback.failed(errorResponse);
                }
            }).setBatchRequestListDTO(batchRequestListDTO).build(BaselineApp.getInstance()).execute();

        } else {
            // Every item already has details, so the callback is answered at once, without a
            // network call.
            callback.success(cartListDTO.getAllRingbacks());
        }
    }

    /**
     * The server identifies the item by its cart asset id, not by its song ID, and expects that id
     * as a string.
     */
    private void removeFromCart(Long cart_asset_id, BaseLineAPICallBack<List<CartOperationResponseDTO>> callback) {

        String cartAssetId = String.valueOf(cart_asset_id);
        RemoveAssetFromCartRequest.newRequest().setCartAssetId(cartAssetId).setCallBack(callback).build(DeviceUtils.appContext).execute();
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public static void updateAddToCartDialogShown() {
        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedBooleanValue("AddToCartShowDialog", true);

    }

    /**
     * Adds a ringback on the server. Only the first element of the response is inspected. Its
     * operation code decides between updating the cache and notifying onItemAddedInCart, or
     * reporting the mapped error message. A null or empty response reports the generic error
     * message.
     */
    @Override
    public void addMusicInCart(final RingbackDTO ringbackDTO, final CartEventListener cartEventListener) {
        addInCart(ringbackDTO, new BaseLineAPICallBack<List<AddAssetToCartResponseDTO>>() {

            @Override
            public void failed(ErrorResponse errorResponse) {
                String strMessage = ErrorHandler.getErrorMessageFromErrorCode(errorResponse);
                cartEventListener.onCartModificationError(strMessage);
            }

            @Override
            public void success(List<AddAssetToCartResponseDTO> addToCartRespDTO) {

                if (null != addToCartRespDTO && addToCartRespDTO.size() > 0) {
                    AddAssetToCartResponseDTO responseDTO = addToCartRespDTO.get(0);
                    ResponseAddToCartCode responseCode = ResponseHandlerAddToCart.getAddToCartResponse(responseDTO
                            .getOperations_code());
                    if (ResponseHandlerAddToCart.getAddToCartSuccessful(responseCode).equalsIgnoreCase("success")) {
                        // The local item takes its asset id and cart asset id from the server
                        // response, and its type and sub type from the ringback, so a later
                        // removal can find it by song ID.
                        CartAssetDTO cartItem = new CartAssetDTO();
                        cartItem.setAsset_id(responseDTO.getAsset_id());
                        cartItem.setCart_asset_id(responseDTO.getCart_asset_id());
                        cartItem.setType(DeviceUtils.toAssetType(ringbackDTO).toString().toUpperCase());
                        cartItem.setSubtype(ringbackDTO.getSubType());
                        cartItem.ringbackDTO = ringbackDTO;
                        CartManager.this.addNewCartItemToCartList(cartItem);
                        // The listener is notified even when addNewCartItemToCartList skipped a
                        // duplicate.
                        cartEventListener.onItemAddedInCart(cartItem);

                    } else {
                        String strMessage = ResponseHandlerAddToCart.getAddToCartMessage(DeviceUtils.appContext, responseCode);
                        cartEventListener.onCartModificationError(strMessage);
                    }
                } else {
                    // empty response: report the generic error message
                    try {
                        // The message comes from a blank ErrorResponse. If building it throws, the
                        // exception is only logged and the listener receives no callback.
                        String strMessage = ErrorHandler.getErrorMessageFromErrorCode(new ErrorResponse());
                        cartEventListener.onCartModificationError(strMessage);
                    } catch (Exception e) {
                        Log.e("addMusicInCart", "missing error response");
                    }


                }
            }

        });
    }

    /**
     * Writes the same preference as updateAddToCartDialogShown, with the same effect.
     */
    public void cgRURLRequest() {
        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedBooleanValue("AddToCartShowDialog", true);
    }

    /**
     * Sends the checkout request, with cartHandler receiving the result. With the flag on, the
     * network type is fetched first and placed into the billing info. With the flag off, the body
     * is built without billing info and sent at once.
     */
    public void checkoutCart(final List<RingbackDTO> listToPurchase, final ICheckoutCartHandler cartHandler, final CartPurchaseExtraInfo purchaseExtraInfo) {
        //if the network type API is enabled, load the network type first
        //and build the request body with it
        //else proceed without loading network type
        if (new AppFeatureFlags().isNonNetworkCgSupported()) {
            GetNetworkTypeRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack<NetworkTypeDTO>() {
                @Override
                public void failed(ErrorResponse errorResponse) {
                    //network type could not be loaded, so do nothing
                }

                @Override
                public void success(NetworkTypeDTO networkTypeDTO) {
                    //cache this data
                    BaselineApp.getInstance().setNetworkType(networkTypeDTO);
                    NetworkInfo2 networkInfo = new NetworkInfo2();
                    networkInfo.setNetworkType(networkTypeDTO.getNetworkType());
                    CartCheckoutRequestDTO dto = CartManager.this.buildRequestBodyForCheckOut(listToPurchase, purchaseExtraInfo, networkInfo);
                    CheckoutCartRequest.newRequest()
                            .body(dto)
                            .setCallBack(cartHandler)
                            .build(DeviceUtils.appContext).execute();
                }
            }).build(BaselineApp.getInstance()).execute();
        } else {
            CartCheckoutRequestDTO dto = CartManager.this.buildRequestBodyForCheckOut(listToPurchase, purchaseExtraInfo, null);
            CheckoutCartRequest.newRequest()
                    .body(dto)
                    .setCallBack(cartHandler)
                    .build(DeviceUtils.appContext).execute();
        }


    }

    /**
     * Resets only the local cache. The server cart is untouched, and any list obtained earlier
     * from getCartCatalogueList still holds the old items.
     */
    public void clearCart() {
        cartListDTO = new CartListDTO();
    }

    /**
     * Loads the cart from the server. On success, the server's list replaces the cached list, and
     * the server's DTO, not the cache object, is passed on. On failure, the error is reported only
     * when the cached list exists and is empty. Otherwise the cached data is returned as a
     * success, including when the cached list is null.
     */
    @Override
    public void getAllCartCatalogueSongsFromAPI(final BaseLineAPICallBack<CartListDTO> cartListDTOBaseLineAPICallBack) {

        getCartItemsFromAPI(new BaseLineAPICallBack<CartListDTO>() {
            @Override
            public void failed(ErrorResponse errorResponse) {

                if (CartManager.this.cartListDTO != null && CartManager.this.cartListDTO.cart_assetsList != null && CartManager.this.cartListDTO.cart_assetsList.size() == 0) {
                    cartListDTOBaseLineAPICallBack.failed(errorResponse);
                } else {
                    // return the locally cached list to user
                    cartListDTOBaseLineAPICallBack.success(CartManager.this.cartListDTO);
                }
            }

            @Override
            public void success(CartListDTO songList) {
                // Only the list reference is replaced, so ringback details attached to the old
                // items are not carried over unless the server items already have them.
                CartManager.this.cartListDTO.setCart_assetsList(songList.cart_assetsList);

                cartListDTOBaseLineAPICallBack.success(songList);
            }
        });

    }

    @Override
    public List<RingbackDTO> getAllCartSongRingback() {
        // returns ringbacks from local cached cart data
        return cartListDTO.getAllRingbacks();
    }

    /**
     * Returns the live cached list, not a copy, so changes made by the caller change the cache.
     */
    @Override
    public List<CartAssetDTO> getCartCatalogueList() {
        return cartListDTO.cart_assetsList;
    }

    /**
     * A non-empty cart goes through loadRingbackDetailsForCartItems. An empty or null cart answers
     * with an immutable empty list.
     */
    @Override
    public void getCartCatalogueRingbacks(final BaseLineAPICallBack<List<RingbackDTO>> callback) {
        if (cartListDTO.cart_assetsList != null
                && cartListDTO.cart_assetsList.size() > 0) {
            List<CartAssetDTO> listOfCatalogueRingbacks = getCartCatalogueList();
            loadRingbackDetailsForCartItems(listOfCatalogueRingbacks,
                    callback);
        } else {
            callback.success(Collections.<RingbackDTO>emptyList());
        }
    }

    /**
     * Builds a new default-type schedule from the configured type and id on every call.
     */
    public Schedule getSchedule() {
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        return schedule;
    }

    /**
     * Chooses which subscription id is sent. For offer type UDS or OFFER (compared
     * case-insensitively), the offer's catalog subscription id is used. For any other type, the
     * catalog id is used only when it is non-null and differs from appSid; otherwise
     * subscriptionId is used. For example, catalog id "7" with appSid "7" falls back to
     * subscriptionId. With no offer price, subscriptionId is always used.
     */
    public SubscriptionInfo2 getSubscriptionObject(String serverKey, String subscriptionId, RetailPriceDTO offerPrice, String appSid) {

        SubscriptionInfo2 subscriptionInfo2;
        if (offerPrice != null) {
            String catalogSubscriptionId = offerPrice.getCatalogSubscriptionId();
            if (offerPrice.getType() != null && offerPrice.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                subscriptionInfo2 = new SubscriptionInfo2(serverKey, catalogSubscriptionId, null, "");
            } else if (offerPrice.getType() != null && offerPrice.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                subscriptionInfo2 = getSubscribeDto(serverKey, catalogSubscriptionId);
            } else if (catalogSubscriptionId != null && !catalogSubscriptionId.contentEquals(appSid)) {
                subscriptionInfo2 = getSubscribeDto(serverKey, catalogSubscriptionId);
            } else {
                subscriptionInfo2 = getSubscribeDto(serverKey, subscriptionId);
            }
        } else {
            subscriptionInfo2 = getSubscribeDto(serverKey, subscriptionId);
        }

        return subscriptionInfo2;
    }

    /**
     * Produces one asset entry per ringback, in the same order. Each entry has a parsed integer
     * id, the asset type as plain text (not upper-cased as in addInCart), and status "AVAILABLE".
     * A sub type is set only when the ringback has one.
     */
    public List<AssetsRequestDTO> getTuneAssetList(List<RingbackDTO> listRingback) {
        List<AssetsRequestDTO> listAssets = new ArrayList<AssetsRequestDTO>();
        for (RingbackDTO ringback : listRingback) {
            AssetsRequestDTO assetDto = new AssetsRequestDTO();
            AssetInfo assetInfo = new AssetInfo();
            assetInfo.setAssetId(Integer.valueOf(ringback.getID()));
            assetInfo.setType(String.valueOf(DeviceUtils.toAssetType(ringback)));
            assetInfo.setStatus("AVAILABLE");
            if (ringback.getSubType() != null) {
                assetInfo.setSubtype(ProfileSubType.SubType.fromString(ringback.getSubType().getType()));
            }
            assetDto.setAssetDto(assetInfo);
            listAssets.add(assetDto);
        }

        return listAssets;

    }

    /**
     * Builds the play rule for one ringback. With a contact number, the calling party's id is that
     * number parsed as a Long; otherwise the id is 0. A special caller sets type CALLER and parses
     * contactNumber again, so contactNumber must then be a numeric string, because a null or
     * non-numeric value throws NumberFormatException. For example, "12345" gives id 12345. A
     * non-special caller gets type DEFAULT.
     */
    public PlayRule getTunePlayRuleObject(boolean isSpecialCaller, String contactName, String contactNumber, RingbackDTO ringbackDTO) {

        Asset asset = new Asset(DeviceUtils.toAssetType(ringbackDTO));
        asset.setId(new Integer(ringbackDTO.getID()));

        List<CallingParty.CallingPartyType> listCallingPartnyRef = new ArrayList<CallingParty.CallingPartyType>();

        CallingParty callingParty;
        if (contactNumber != null)
            callingParty = new CallingParty(Long.valueOf(contactNumber), contactName, contactNumber, null);
        else
            callingParty = new CallingParty(0l, contactName, contactNumber, null);

        if (isSpecialCaller) {
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
            callingParty.setName(contactName);
            callingParty.setId(Long.valueOf(contactNumber));
        } else {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        listCallingPartnyRef.add(callingParty.getType());

        // The rule id comes from Configuration.playRuleId as text. getSchedule is called twice
        // here, so the schedule given to the constructor and the one set next are separate, equal
        // objects.
        PlayRule playRule = new PlayRule("" + Configuration.playRuleId, this.getSchedule());
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(this.getSchedule());
        // The sub type is always RINGBACK_MUSICTUNE, whatever the ringback's own sub type is.
        playRule.setSubtype(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));
        playRule.setReverse(false);
        playRule.setAsset(asset);
        return playRule;
    }

    /**
     * Builds the purchase object from fixed group and payment type ids, the configured currency
     * and the given retail price ID. The purchase mode is added only when the feature flag allows
     * it and the app config, its AppDTO and the mode are all non-null. Otherwise the options
     * object is sent empty.
     */
    public PurchaseInfo getTunePurchaseObject(String retailPriceID) {

        String catalogSubscriptionGroupId = "1";
        String paymentTypeId = "34";
        String currency = Configuration.getCurrency().toString();
        PurchaseOptions purchaseOptions = new PurchaseOptions();
        if (AppFeatureFlags.shouldSendPurchaseModeForPurchase()) {
            if (BaselineApp.getInstance().getAppConfig() != null && BaselineApp.getInstance().getAppConfig().getAppDTO() != null
                    && BaselineApp.getInstance().getAppConfig().getAppDTO().getPurchaseMode() != null) {
                purchaseOptions.setPurchaseMode(BaselineApp.getInstance().getAppConfig().getAppDTO().getPurchaseMode());
            }
        }
        PurchaseInfo purchaseDto = new PurchaseInfo(currency, catalogSubscriptionGroupId, paymentTypeId, retailPriceID, purchaseOptions);
        return purchaseDto;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.vallevel.rbt.baseline.addtocart.ICartManager#
     * isSongExistsInCartCatalog(java.lang.String)
     */
    @Override
    public boolean isSongExistsInCartCatalog(String songId) {
        // Linear scan over the cached list, comparing songId with the text of each non-null asset
        // id. For example, "42" matches asset id 42. songId must be non-null once any asset id is
        // non-null, since contentEquals is called on it.
        boolean exists = false;
        List<CartAssetDTO> cartCatAssetDTOs = cartListDTO.cart_assetsList;
        for (int i = 0; i < cartCatAssetDTOs.size(); i++) {
            // assuming song ids are unique
            // compare them
            if ((cartCatAssetDTOs.get(i).getAsset_id() != null) && songId.contentEquals("" + cartCatAssetDTOs.get(i).getAsset_id())) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    /**
     * Removes a ringback from the server cart. The cart asset id is looked up in the cache by song
     * ID. If the song is not cached, the method returns without any request or listener callback.
     */
    @Override
    public void removeMusicFromCart(final RingbackDTO ringbackDTO, final CartEventListener cartEventListener) {
        Integer cartAssetId = cartListDTO.getCartAssetIdForSongId(ringbackDTO.getID());

        if (null != cartAssetId) {
            removeFromCart(Long.valueOf(cartAssetId), new BaseLineAPICallBack<List<CartOperationResponseDTO>>() {

                @Override
                public void failed(ErrorResponse errorResponse) {
                    String strMessage = ErrorHandler.getErrorMessageFromErrorCode(errorResponse);
                    cartEventListener.onCartModificationError(strMessage);
                }

                @Override
                public void success(List<CartOperationResponseDTO> cartOperationResponseDTO) {
                    if (null != cartOperationResponseDTO && cartOperationResponseDTO.size() > 0) {
                        CartOperationResponseDTO cartOperationResponse = cartOperationResponseDTO.get(0);
                        ResponseAddToCartCode responseCode = ResponseHandlerAddToCart.getAddToCartResponse(cartOperationResponse
                                .getOperations_code());

                        if (ResponseHandlerAddToCart.getAddToCartSuccessful(responseCode).equalsIgnoreCase("success")) {

                            // Describes the removed item for the listener, using the ids the
                            // server returned.
                            CartAssetDTO cartItem = new CartAssetDTO();
                            cartItem.setAsset_id(cartOperationResponse.getAsset_id());
                            cartItem.setCart_asset_id(cartOperationResponse.getCart_asset_id());
                            cartItem.setType(DeviceUtils.toAssetType(ringbackDTO).toString().toUpperCase());
                            cartItem.setSubtype(ringbackDTO.getSubType());
                            cartItem.ringbackDTO = ringbackDTO;

                            // The listener is notified only when the local delete succeeds. If the
                            // item had already left the cache, the server removal stands, but the
                            // listener receives no callback.
                            if (CartManager.this.cartListDTO.deleteCartItem(ringbackDTO.getID())) {
                                cartEventListener.onItemRemovedFromCart(cartItem);
                            }

                        } else {
                            String strMessage = ResponseHandlerAddToCart.getAddToCartMessage(DeviceUtils.appContext, responseCode);
                            cartEventListener.onCartModificationError(strMessage);
                        }
                    } else {
                        // empty response: report the generic error message
                        try {
                            // As in addMusicInCart, a failure while building the generic message
                            // is only logged, and the listener receives no callback.
                            String strMessage = ErrorHandler.getErrorMessageFromErrorCode(new ErrorResponse());
                            cartEventListener.onCartModificationError(strMessage);
                        } catch (Exception e) {
                            Log.e("removeMusicFromCart", "missing error response");
                        }

                    }

                }

            });
        }
    }
}
