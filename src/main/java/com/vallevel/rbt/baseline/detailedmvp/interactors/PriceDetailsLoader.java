/*
 * Fetches pricing for one ringback or for the cart, and the subscription list, then turns each
 * reply into a PriceDetailsEvent for a receiver. The constructor used decides the receiver: the
 * first sets only a DetailedPresenterView and the second only a BaseLineAPICallBack, so at most
 * one is non-null and each delivery checks for null. A price reply goes through
 * handlePriceDetails. It scans the first availability's individual prices, filters that list in
 * place while recording the NORMAL and UDS entries, copies descriptions from the chosen entry into
 * fields, compares catalog subscription ids and emits one event. Descriptions and comparison flags
 * are instance fields, so values from an earlier reply can carry into a later event.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.addtocart.request.PricingToCartRequest;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPriceDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetSubscriptionListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.Iterator;
import java.util.List;

public class PriceDetailsLoader {

    public static final String TAG = PriceDetailsLoader.class.getSimpleName();

    /**
     * Set by loadPriceDetails and loadSubscriptionList only after execute() returns, and copied
     * into events as the request id; loadPricingForCart does not change it.
     */
    String ringBackId;

    DebugLogger logger = DebugLogger.forClass(PriceDetailsLoader.class);

    /**
     * Filled by applyDescriptions from the chosen price entry, or set to the literal "NULL" when
     * that entry lacks one; when a reply has no NORMAL or UDS entry, both keep the previous
     * reply's values, or "" on first use.
     */
    String longDescription = "";
    String shortDescription = "";

    /**
     * compareSubscriptions clears sameSubscription before each comparison (differentSubscription
     * can also be cleared), so sameSubscription reflects only the latest comparison.
     */
    boolean sameSubscription = false;
    /**
     * Set true when two non-empty ids differ, false when either id is empty, and left unchanged
     * when the ids match.
     */
    boolean differentSubscription = false;

    /**
     * Overwritten only by non-null values from the chosen entry, so a reply whose entry lacks
     * post-buy text keeps the earlier text.
     */
    String postBuyLongDescription = "";
    String postBuyShortDescription = "";

    /**
     * Cleared at the start of each price response, then set while filtering the price list and
     * passed to that response's event.
     */
    private RetailPriceDTO udsPrice = null;
    private RetailPriceDTO normalPrice = null;

    Context context;
    DetailedPresenterView presenter;

    boolean fromCart;

    /**
     * Set only by the second constructor; priceCallBack reports to it as well as to presenter,
     * while subscriptionCallBack and refreshSubscription report to presenter alone.
     */
    BaseLineAPICallBack<PriceDetailsEvent> resultCallBack;


    public PriceDetailsLoader(Context context, boolean fromCart,
                              DetailedPresenterView presenter) {
        this.fromCart = fromCart;
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * The parameter named presenter is the result callback and is stored in resultCallBack,
     * leaving the presenter field null, so with this constructor subscription-list replies and
     * refreshSubscription reach no receiver.
     */
    public PriceDetailsLoader(Context context, boolean fromCart,
                              BaseLineAPICallBack<PriceDetailsEvent> presenter) {
        this.fromCart = fromCart;
        this.context = context;
        this.resultCallBack = presenter;
    }


    /**
     * Handles subscription-list replies; both outcomes go only to
     * presenter.onSpecialPricingLoaded.
     */
    private BaseLineAPICallBack<SubscriptionListDTO> subscriptionCallBack = new BaseLineAPICallBack<SubscriptionListDTO>() {
        @Override
        public void success(final SubscriptionListDTO subscriptionList) {
            handleSubscriptionList(subscriptionList);

        }

        @Override
        public void failed(ErrorResponse error) {
            // The ErrorResponse is not passed on and errorCode is null, so the event's
            // isServerFailure() is false.
            final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.FAILURE, null);
            if (presenter != null) {
                presenter.onSpecialPricingLoaded(event);
            }
        }

        void handleSubscriptionList(final SubscriptionListDTO subscriptionList) {
            // Every reply counts as success with subscribed true; the event carries the list and
            // the current ringBackId.
            final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.SUCCESS);
            event.setSubscriptionList(subscriptionList);
            event.setRequestId(ringBackId);
            event.setSubscribed(true);
            if (presenter != null) {
                presenter.onSpecialPricingLoaded(event);
            }

        }
    };

    /**
     * Shared by loadPriceDetails and loadPricingForCart, so both request kinds go through the same
     * filtering and event logic.
     */
    private BaseLineAPICallBack<PriceDTO> priceCallBack = new BaseLineAPICallBack<PriceDTO>() {
        @Override
        public void success(final PriceDTO result) {
            handlePriceDetails(result);
        }

        @Override
        public void failed(ErrorResponse error) {
            // The presenter gets a FAILURE event with no error code, while resultCallBack gets the
            // raw ErrorResponse instead of an event.
            final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.FAILURE, null);
            if (presenter != null) {
                presenter.onPricingLoaded(event);
            }

            if(resultCallBack != null) {
                resultCallBack.failed(error);
            }
        }

        void handlePriceDetails(final PriceDTO result) {

            final List<AvailabilityDTO> availabilityList;
            final List<RingbackDTO> ringbacks;
            boolean isNormalPrice = false;
            boolean isUDSPrice = false;
            // Reset for each reply so prices recorded while filtering an earlier reply cannot
            // reach this reply's event.
            udsPrice = null;
            normalPrice = null;

            availabilityList = result.getAvailability();

            ringbacks = result.getItems();

            // Only the first availability entry is used; an empty availability list leads to the
            // FAILURE event at the end.
            if (availabilityList.size() > 0) {
                AvailabilityDTO availability = availabilityList.get(0);
                List<RetailPriceDTO> individualList = availability.getIndividual();

                RetailPriceDTO retailPriceDTO = null;

                // The scan runs before filtering because the filters remove entries.
                // retailPriceDTO ends as the last NORMAL or UDS entry in list order; for example,
                // [NORMAL n, UDS u] gives u with both flags true.
                for (RetailPriceDTO retailPrice : individualList) {
                    if (retailPrice != null && retailPrice.getType() != null &&
                            retailPrice.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                        isNormalPrice = true;
                        retailPriceDTO = retailPrice;
                    } else if (retailPrice != null && retailPrice.getType() != null &&
                            retailPrice.getType().equalsIgnoreCase(PricingType.UDS.toString())){
                        isUDSPrice = true;
                        retailPriceDTO = retailPrice;
                    }
                }
                // The UDS filter is used only when a UDS entry exists and no NORMAL one does, as
                // in [UDS u, OFFER o]; [NORMAL n, UDS u] and an OFFER-only list both go to
                // filterPricingList.
                if(!isNormalPrice && isUDSPrice) {
                    filterPricingListForUds(individualList);
                } else {
                    filterPricingList(individualList);

                }
                // A null entry leaves all description fields unchanged.
                applyDescriptions(retailPriceDTO);
                if (retailPriceDTO != null && retailPriceDTO.getCatalogSubscriptionId() != null) {
                    // Concatenating with "" turns the catalog id into a string; the null check
                    // above keeps the text "null" out of it.
                    final String supportedSubscriptionID = "" + retailPriceDTO.getCatalogSubscriptionId();

                    String activeSubscriptionID = "";


                    final Subscription subscription = BaselineApp.getInstance().getSubscription();
                    // With no current subscription the active id stays "", so compareSubscriptions
                    // reports no match.
                    if (subscription != null) {
                        activeSubscriptionID = "" + subscription.getCatalogSubscriptionID();
                    }

                    compareSubscriptions(supportedSubscriptionID, activeSubscriptionID);

                    final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.SUCCESS);
                    // hasNormal carries the id comparison: it is true only when the price's
                    // catalog subscription id equals the active one, ignoring case.
                    event.setHasNormal(sameSubscription);
                    event.setContentName(longDescription);
                    event.setCurrentId(shortDescription);
                    event.setRequestId(ringBackId);
                    event.setSubscriptionId(supportedSubscriptionID);
                    event.setActiveSubscriptionId(activeSubscriptionID);
                    event.setSubscribed(true);
                    event.setRingbacks(ringbacks);
                    event.setPostBuyLongText(postBuyLongDescription);
                    event.setPostBuyShortText(postBuyShortDescription);
                    // The loader's UDS price goes into the event's normalPrice and its NORMAL
                    // price into udsPrice, so getNormalPrice() and getDefaultPrice() return the
                    // UDS entry.
                    event.setNormalPrice(udsPrice);
                    event.setUdsPrice(normalPrice);
                    // This is the list the filter changed in place: removed entries are gone and
                    // any NORMAL entry has moved to the end.
                    event.setIndividualPrices(individualList);

                    // Both receivers are tried, but with either constructor only one is set.
                    if (presenter != null) {
                        presenter.onPricingLoaded(event);
                    }
                    if(resultCallBack != null) {
                        resultCallBack.success(event);
                    }
                } else {
                    // Without a catalog subscription id, hasNormal is forced to true and no
                    // subscription ids or request id are set.
                    final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.SUCCESS);
                    event.setSubscribed(true);
                    event.setHasNormal(true);
                    event.setContentName(longDescription);
                    event.setCurrentId(shortDescription);
                    event.setRingbacks(ringbacks);
                    event.setPostBuyLongText(postBuyLongDescription);
                    event.setPostBuyShortText(postBuyShortDescription);
                    event.setNormalPrice(udsPrice);
                    event.setUdsPrice(normalPrice);
                    event.setIndividualPrices(individualList);

                    if (presenter != null) {
                        presenter.onPricingLoaded(event);
                    }

                    if(resultCallBack != null) {
                        resultCallBack.success(event);
                    }
                }
            } else {
                // With empty availability the event is marked FAILURE, yet resultCallBack receives
                // it through success(). It has no error code and carries descriptions left from
                // earlier replies, and both prices are null because of the reset above.
                final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.FAILURE);
                event.setSubscribed(true);
                event.setOfferEnabled(false);
                event.setRingbacks(ringbacks);
                event.setPostBuyLongText(postBuyLongDescription);
                event.setPostBuyShortText(postBuyShortDescription);
                event.setNormalPrice(udsPrice);
                event.setUdsPrice(normalPrice);

                if (presenter != null) {
                    presenter.onPricingLoaded(event);
                }
                if(resultCallBack != null) {
                    resultCallBack.success(event);
                }
            }

        }
    };


    /**
     * Copies description texts from the chosen entry into the instance fields that are later
     * placed in the event; PriceDetailsEvent.hasPricingInfo treats the "NULL" fallback as absent.
     */
    private void applyDescriptions(RetailPriceDTO retailPriceDTO) {
        if (retailPriceDTO != null) {

            if (retailPriceDTO.getPostBuyLongDescription() != null) {
                postBuyLongDescription = retailPriceDTO.getPostBuyLongDescription();
            }
            if (retailPriceDTO.getPostBuyShortDescription() != null) {
                postBuyShortDescription = retailPriceDTO.getPostBuyShortDescription();
            }

            if (retailPriceDTO.getShortDescription() != null) {
                shortDescription = retailPriceDTO.getShortDescription();
            } else {
                logger.error("Pricing API shortDesc is NULL");
                shortDescription = "NULL";
            }

            // Logged at error level even when the value is present.
            logger.error("mShortTextMessage" + shortDescription);

            if(retailPriceDTO.getLongDescription() != null) {
                longDescription = retailPriceDTO.getLongDescription();
            } else {
                logger.error("Pricing API longDesc is NULL");
                longDescription = "NULL";
            }
            logger.error("mLongTextMessage" + longDescription);

        }
    }

    /**
     * Compares ignoring case, and only when both ids are non-empty: "12" and "12" set
     * sameSubscription to true, while "12" and "" leave it false and clear differentSubscription.
     */
    private void compareSubscriptions(String supportedSubscriptionID,
            String activeSubscriptionID) {
        sameSubscription = false;
        if(!supportedSubscriptionID.isEmpty() && !activeSubscriptionID.isEmpty()) {
            if (supportedSubscriptionID.equalsIgnoreCase(activeSubscriptionID)) {
                sameSubscription = true;
            } else {
                differentSubscription = true;
            }
        } else {
            differentSubscription = false;
        }
    }

    /**
     * Edits the list in place. NORMAL entries are removed and the last one is remembered. UDS
     * entries before any OFFER are kept, with the last one remembered. OFFER entries are kept and
     * clear udsPrice. Later UDS, other-typed and untyped entries are removed. Example: [NORMAL n,
     * UDS u, OFFER o, UDS u2] leaves [u, o] with udsPrice null, and appending n gives [u, o, n].
     */
    private void filterPricingList( List<RetailPriceDTO> individualList) {

        if (individualList != null) {

            boolean udsPricingSet = false;

            // An explicit iterator lets entries be removed during the loop without a
            // ConcurrentModificationException.
            Iterator iterator = individualList.iterator();

            while (iterator.hasNext()) {
                RetailPriceDTO retailPrice = (RetailPriceDTO) iterator.next();

                if (retailPrice.getType() != null) {

                    if (retailPrice.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                        normalPrice = retailPrice;
                        iterator.remove();
                    } else if (retailPrice.getType().equalsIgnoreCase(PricingType.UDS.toString()) && !udsPricingSet) {
                        udsPrice = retailPrice;
                    } else if (retailPrice.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                        // once an offer price is seen, later UDS prices are dropped
                        udsPricingSet = true;
                        udsPrice = null;
                    } else {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }

            }
            // Appends normalPrice only when it is set and some other entry survived, so a
            // NORMAL-only list ends up empty.
            if (individualList.size() > 0 && normalPrice != null) {
                individualList.add(normalPrice);
            }

        } else {
            Log.e(TAG, "checkInitializePricingObjects: pricing array null");
        }
    }

    /**
     * Differs from filterPricingList: every UDS entry is kept and the last one remembered, OFFER
     * entries are kept without touching udsPrice, and entries with a null type stay in the list.
     * Example: [UDS u1, OFFER o, UDS u2, other x] leaves [u1, o, u2] with udsPrice u2.
     */
    private void filterPricingListForUds( List<RetailPriceDTO> individualList) {

        if (individualList != null) {

            Iterator iterator = individualList.iterator();

            while (iterator.hasNext()) {
                RetailPriceDTO retailPrice = (RetailPriceDTO) iterator.next();

                if (retailPrice.getType() != null) {

                    if (retailPrice.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                        normalPrice = retailPrice;
                        iterator.remove();
                    } else if (retailPrice.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                        udsPrice = retailPrice;
                    } else if (retailPrice.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                        // offer prices stay in the list
                    } else {
                        iterator.remove();
                    }
                }
            }

            // Null normalPrice is not appended, as in filterPricingList.
            if (individualList.size() > 0 && normalPrice != null) {
                individualList.add(normalPrice);
            }
        } else {
            Log.e(TAG, "checkInitializePricingObjects: pricing array null");
        }
    }

    /**
     * Builds a pricing event without any request: the supported id comes from the app config,
     * subscribed is false, and only presenter receives it.
     */
    public void refreshSubscription() {
        final String supportedSubscriptionID = BaselineApp.getInstance().getAppConfig().getAppSubscriptionId().getSupportedSubscriptionID();

        String activeSubscriptionID = "";
        final Subscription subscription = BaselineApp.getInstance().getSubscription();
        if (subscription != null) {
            activeSubscriptionID = "" + subscription.getCatalogSubscriptionID();
        }

        compareSubscriptions(supportedSubscriptionID, activeSubscriptionID);

        final PriceDetailsEvent event = new PriceDetailsEvent(Constants.Result.SUCCESS);
        event.setSubscribed(false);
        event.setSubscriptionId(supportedSubscriptionID);
        event.setActiveSubscriptionId(activeSubscriptionID);
        event.setRequestId(ringBackId);

        if (presenter != null) {
            presenter.onPricingLoaded(event);
        }

    }

    /**
     * ringBackId is assigned after execute(), so a callback that runs before execute() returns
     * sees the previous id; ringbackDTO and its type must be non-null.
     */
    public void loadPriceDetails(RingbackDTO ringbackDTO, String msisdn) {
        GetPriceDetails.newRequest()
                .ringBackId(ringbackDTO.getID())
                .userId(msisdn)
                .contentType(ringbackDTO.getType().toString())
                .callBack(priceCallBack)
                .build(context)
                .execute();
        ringBackId = ringbackDTO.getID();
    }

    /**
     * Uses the same priceCallBack as a ringback request but does not update ringBackId.
     */
    public void loadPricingForCart(final String msisdn) {
        PricingToCartRequest.newRequest()
                .userId(msisdn)
                .callBack(priceCallBack)
                .build(context)
                .execute();
    }

    /**
     * The ringback is used only for its id, which is stored after the request starts; replies go
     * to subscriptionCallBack.
     */
    public void loadSubscriptionList(RingbackDTO ringbackDTO, String msisdn) {
        GetSubscriptionListRequest.newRequest()
                .includeActive(true)
                .callBack(subscriptionCallBack)
                .userId(msisdn)
                .build(context)
                .execute();
        ringBackId = ringbackDTO.getID();
    }
}
