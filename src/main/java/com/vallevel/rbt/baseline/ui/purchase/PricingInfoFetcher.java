/*
 * Turns a pricing or subscription check into one PricingResultEvent posted on the default
 * EventBus. Each constructor registers the instance on the bus. fetchPriceDetails starts a
 * GetPriceDetails request, and its PricingDetails reply is handled in onEventMainThread. That
 * handler reads the first availability entry, compares its restriction value with the user's
 * catalog subscription id, posts the event and unregisters. checkSubscriptionStatus does the same
 * comparison against the app's configured id without a request. The showRetry and showUpsell flags
 * decide whether posted results are marked subscription-pending or upgrade-required.
 */
package com.vallevel.rbt.baseline.ui.purchase;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RestrictionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPriceDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PricingDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class PricingInfoFetcher {
    private static final DebugLogger log = DebugLogger.forClass(PricingInfoFetcher.class);

    boolean subscriptionCheck;
    boolean showUpsell;
    /**
     * Set from isPending in the four-argument constructor. Together with showUpsell it decides the
     * pending and upgrade flags on each posted event.
     */
    boolean showRetry;
    DetailedPresenterView presenter = null;
    Context context;
    /**
     * Filled from the pricing reply's first retail price. The literal text NULL is stored when the
     * reply has no description.
     */
    String longText = "";
    String shortText = "";
    /**
     * Recorded by fetchPriceDetails and copied onto each posted event, so listeners can match a
     * result to its song.
     */
    String ringBackId;

    /**
     * Registration means the instance receives PricingDetails. Every result path below unregisters
     * after posting.
     */
    public PricingInfoFetcher(boolean isSubscribed, Context context) {
        this.subscriptionCheck = isSubscribed;
        this.context = context;

        EventBus.getDefault().register(this);
    }

    /**
     * When both flags are true or both are false, results carry neither the pending flag nor the
     * upgrade-required flag.
     */
    public PricingInfoFetcher(boolean isSubscribed, Context context, boolean isUpsell, boolean isPending) {
        this.subscriptionCheck = isSubscribed;
        this.context = context;
        this.showUpsell = isUpsell;
        this.showRetry = isPending;
        EventBus.getDefault().register(this);
    }

    /**
     * Inactive means any stored RBT_STATUS other than ACTIVE or ACTIVATIONPENDING, compared
     * ignoring case. For example, a stored value of active gives false.
     */
    public static boolean isRbtInactive() {
        String rbtStatus = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS").getValue();
        log.verbose("RBT Status" + rbtStatus);

        return !rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) && !rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString());
    }

    public void checkSubscriptionStatus() {
        // In this path the supported id comes from the app config, not from a pricing reply.
        String supportedSubscriptionId = BaselineApp.getInstance().getAppConfig().getAppSubscriptionId().getSupportedSubscriptionID();
        String userSubscriptionId = "";
        Subscription subscription = BaselineApp.getInstance().getSubscription();
        // The user id stays empty when there is no subscription. Appending to the empty string
        // turns the catalog id into text.
        if (subscription != null)
            userSubscriptionId += subscription.getCatalogSubscriptionID();

        // An empty id on either side never counts as a mismatch.
        boolean isInValid = isSubscriptionMismatch(supportedSubscriptionId, userSubscriptionId);
        PricingResultEvent pricingResultEvent = new PricingResultEvent(Constants.Result.SUCCESS);
        if (!isInValid)
            pricingResultEvent.setInvalid(false);
        else {
            pricingResultEvent.setInvalid(true);
            // The app subscription id is set only for an invalid result. Otherwise it keeps the
            // event's empty default.
            pricingResultEvent.setAppSubscriptionId(supportedSubscriptionId);
        }

        // Mismatch is false here, while every event posted from a pricing reply has it true.
        pricingResultEvent.setMismatch(false);
        pricingResultEvent.setSupportedSubscriptionId(supportedSubscriptionId);
        pricingResultEvent.setUserSubscriptionId(userSubscriptionId);
        pricingResultEvent.setRingBackId(ringBackId);
        // Example: showRetry true and showUpsell false gives a pending result. The reverse gives
        // upgrade-required.
        if (showRetry && !showUpsell) {
            pricingResultEvent.setSubscriptionPending(showRetry);
        } else if (!showRetry && showUpsell) {
            pricingResultEvent.setUpgradeRequired(showUpsell);
        } else {
            pricingResultEvent.setSubscriptionPending(false);
            pricingResultEvent.setUpgradeRequired(false);
        }
        EventBus.getDefault().post(pricingResultEvent);
        // After this the instance gets no further PricingDetails, so fetchPriceDetails on it would
        // get no reply.
        EventBus.getDefault().unregister(this);


    }


    /**
     * ringBackId is stored after the request is started. The reply handler copies it onto the
     * event.
     */
    public void fetchPriceDetails(String ringBack, String userSubscriptionId) {
        GetPriceDetails.newRequest().ringBackId(ringBack).userId(userSubscriptionId).build(context).execute();
        ringBackId = ringBack;
    }

    /**
     * Posts a FAILURE result with mismatch set and the given upsell flag, then unregisters like
     * the other result paths.
     */
    public void postFailure(boolean showUpsell) {
        PricingResultEvent pricingResultEvent = new PricingResultEvent(Constants.Result.FAILURE);
        pricingResultEvent.setMismatch(true);
        pricingResultEvent.setShowUpsell(showUpsell);
        // With showRetry set the result is marked subscription-pending, and without it the result is
        // marked upgrade-required.
        if (showRetry) {
            pricingResultEvent.setSubscriptionPending(showRetry);
        } else if (!showRetry) {
            pricingResultEvent.setUpgradeRequired(true);
        }
        EventBus.getDefault().post(pricingResultEvent);
        EventBus.getDefault().unregister(this);
    }

    /**
     * True only when RBT is active or activation-pending, both ids are non-empty and they differ
     * ignoring case. For example, A1 against a1 gives false, and A1 against B2 gives true.
     */
    public boolean isSubscriptionMismatch(String supportedSub, String userSubscriptionId) {
        log.error("App SubscriptionId " + supportedSub);
        log.error("User SubscriptionId " + userSubscriptionId);
        return !isRbtInactive() && !supportedSub.isEmpty() && !userSubscriptionId.isEmpty() && !supportedSub.equalsIgnoreCase(userSubscriptionId);
    }

    /**
     * Handles the reply to fetchPriceDetails. A success builds the event from the first
     * availability entry. A failure carries the error response's code. Either way the instance
     * unregisters at the end.
     */
    @Subscribe
    public void onEventMainThread(PricingDetails event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            List<AvailabilityDTO> name = event.getDto().getAvailability();
            // Only the first availability entry is read. An entry without individual prices is
            // reported as a failure.
            if (name.size() > 0 && !name.get(0).getIndividual().isEmpty()) {
                List<RestrictionDTO> list_catalog_subs = name.get(0).getRestrictions();
                List<RetailPriceDTO> listShort = name.get(0).getIndividual();

                // Only the first retail price supplies the short and long text.
                if (listShort.get(0).getShortDescription() != null) {
                    shortText = listShort.get(0).getShortDescription();
                } else {
                    log.error("Pricing API shortDesc is NULL");
                    shortText = "NULL";
                }
                log.error("mShortTextMessage" + shortText);

                if (listShort.get(0).getLongDescription() != null) {
                    longText = listShort.get(0).getLongDescription();
                } else {
                    log.error("Pricing API longDesc is NULL");
                    longText = "NULL";
                }
                log.error("mLongTextMessage" + longText);

                // Without restrictions the event is marked restricted and carries no subscription
                // ids or invalid flag.
                if (list_catalog_subs.size() > 0) {
                    RestrictionDTO restrictionDTO = list_catalog_subs.get(0);

                    // A null restriction value leaves supportedSub empty, which
                    // isSubscriptionMismatch treats as no mismatch.
                    String supportedSub = "";

                    if (restrictionDTO.getValue() != null) {
                        supportedSub = restrictionDTO.getValue();
                    }

                    String userSubscriptionId = "";
                    Subscription subscription = BaselineApp.getInstance().getSubscription();
                    if (subscription != null)
                        userSubscriptionId += subscription.getCatalogSubscriptionID();

                    // Same check as checkSubscriptionStatus, but against the restriction value
                    // from this reply.
                    boolean isInValid = isSubscriptionMismatch(supportedSub, userSubscriptionId);
                    PricingResultEvent pricingResultEvent = new PricingResultEvent(Constants.Result.SUCCESS);
                    if (!isInValid)
                        pricingResultEvent.setInvalid(false);
                    else {
                        pricingResultEvent.setInvalid(true);
                        pricingResultEvent.setAppSubscriptionId(supportedSub);
                    }
                    pricingResultEvent.setMismatch(true);
                    pricingResultEvent.setSupportedSubscriptionId(supportedSub);
                    pricingResultEvent.setUserSubscriptionId(userSubscriptionId);
                    pricingResultEvent.setLongText(longText);
                    pricingResultEvent.setShortText(shortText);
                    pricingResultEvent.setRingBackId(ringBackId);
                    if (showRetry && !showUpsell) {
                        pricingResultEvent.setSubscriptionPending(showRetry);
                    } else if (!showRetry && showUpsell) {
                        pricingResultEvent.setUpgradeRequired(showUpsell);
                    } else {
                        pricingResultEvent.setSubscriptionPending(false);
                        pricingResultEvent.setUpgradeRequired(false);
                    }
                    EventBus.getDefault().post(pricingResultEvent);
                } else {
                    PricingResultEvent pricingResultEvent = new PricingResultEvent(Constants.Result.SUCCESS);
                    pricingResultEvent.setMismatch(true);
                    pricingResultEvent.setRestricted(true);
                    pricingResultEvent.setLongText(longText);
                    pricingResultEvent.setShortText(shortText);
                    pricingResultEvent.setRingBackId(ringBackId);
                    if (showRetry && !showUpsell) {
                        pricingResultEvent.setSubscriptionPending(showRetry);
                    } else if (!showRetry && showUpsell) {
                        pricingResultEvent.setUpgradeRequired(showUpsell);
                    } else {
                        pricingResultEvent.setSubscriptionPending(false);
                        pricingResultEvent.setUpgradeRequired(false);
                    }
                    EventBus.getDefault().post(pricingResultEvent);
                }

            } else {
                // With no availability or no individual price, the result becomes a FAILURE posted
                // without upsell.
                postFailure(false);
            }
        } else {
            event.getFailureType();
            // The error code is taken from the response and stored on the event.
            PricingResultEvent pricingResultEvent = new PricingResultEvent(Constants.Result.FAILURE, event.getErrorResponse());
            if (showRetry && !showUpsell) {
                pricingResultEvent.setSubscriptionPending(showRetry);
            } else if (!showRetry && showUpsell) {
                pricingResultEvent.setUpgradeRequired(showUpsell);
            } else {
                pricingResultEvent.setSubscriptionPending(false);
                pricingResultEvent.setUpgradeRequired(false);
            }
            EventBus.getDefault().post(pricingResultEvent);
        }

        // Every branch reaches this line, so an instance handles exactly one pricing reply.
        EventBus.getDefault().unregister(this);
    }
}
