/*
 * Declares what a detail-screen model must offer its presenter: queries that return booleans or
 * strings about the user, account, session and ringback state, and void requests for pricing,
 * purchases, subscriptions, play rules, callers and tune lookup. These requests return nothing, so
 * any outcome has to reach the caller through the DetailedPresenterView that most of them take, or
 * through other side effects. The interface holds no state and expresses no call order. Several
 * methods share identical parameter lists, so the compiler cannot catch a call made to the wrong
 * one.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;

import java.util.HashMap;
import java.util.List;

public interface DetailedActions {

    public boolean isRingbackActive();

    public void notifyRingback(DetailedPresenterView presenterView, String pricePoint);

    /**
     * Same parameter list as addPlayRule; the signatures alone do not tell the two apart.
     */
    public void setCallingParty(CallingParty.CallingPartyType callingPartyType, PlayRule playRule, DetailedPresenterView presenterView);

    /**
     * isContactCall is second and isValidPlayRule is last, and swapping the two booleans still
     * compiles.
     */
    public void applySettings(final DetailedPresenterView presenterView, final boolean isContactCall, final String caller, final RingbackDTO selectedSong, final boolean isValidPlayRule);


    public boolean isPremium();


    public boolean isPending();


    public boolean isSubscriber();


    public boolean isPrepaid();


    public boolean isTrialUser();


    public boolean hasContacts();


    public String getLanguage();

    String getLanguageCode();

    public boolean isEnabled();

    public String getStatusMessage();

    public AuthenticationToken getAuthToken();

    public boolean isRetryAllowed();

    public void removeRingback(DetailedPresenterView requestPresenter, String contentId);

    /**
     * Same five parameters as applyRuleAction, purchaseContent and purchaseComboContent, so only
     * the method name selects the behaviour.
     */
    public void removeRuleAction(final DetailedPresenterView presenterView, final AssetInfo assetInfo,
            final PlayRule playRule, final PurchaseInfo purchaseInfo,
            final SubscriptionInfo2 subscriptionInfo);

    /**
     * ActionHandler.requestTunePurchase forwards to this method unchanged.
     */
    public void applyRuleAction(final DetailedPresenterView presenterView, final AssetInfo assetInfo,
            final PlayRule playRule, final PurchaseInfo purchaseInfo,
            final SubscriptionInfo2 subscriptionInfo);

    void selectRingback(RingbackDTO selectedSong, DetailedPresenterView presenterView);

    void updateDuration(DetailedPresenterView presenterView, long startTime, String source,
            boolean isCaller);

    public boolean isOptedIn();

    /**
     * ActionHandler.deletePlayRule forwards to this method; deleteContactPlayRule below has the
     * same four-argument shape.
     */
    public void setContactPlayRule(String callerKey, String subscriptionKey, String contentId, DetailedPresenterView presenterView);

    public boolean isCallerVerified();

    public void storeValue(String key, String value);

    public String buildCallerKey(String s, String caller);

    public String getCallerId();

    /**
     * Takes and returns a HashMap; the interface does not say whether the result is the same map,
     * so callers should use the returned value.
     */
    public HashMap<String, String> signParameters(HashMap<String, String> params);

    public void deleteContactPlayRule(String s, String caller, String contentId, DetailedPresenterView presenterView);

    public void saveContact(String name, ContactDetailsDTO item, String selectedContent, DetailedPresenterView presenterView);

    public void openContactPicker(DetailedPresenterView presenterView, String preview_dialog_select_caller_near_to_me_tv);

    void resetSelection(DetailedPresenterView presenterView, String assetId);

    void showSelection(DetailedPresenterView presenterView, String contentId);

    /**
     * Same types as sendPlayRuleBatch, but here the two string lists are named for success and
     * failure callers and there for caller ids and names; nothing type-checks their order.
     */
    void submitBatch(DetailedPresenterView presenterView, BatchRequestListDTO batchRequestListDTO, List<String> successCallerList, List<String> failureCallerList);

    void loadProfileChart(DetailedPresenterView presenterView, String groupName);

    // ---- user state ----

    boolean isNewUser();

    boolean isUpgradeUser();

    boolean isActiveUser();

    boolean isRegistered();

    boolean isRegistrationRequired();

    /** The raw registration flag ("TRUE" / "FALSE"). */
    String getRegistrationStatus();

    boolean isSubscribed();

    boolean isActivationPending();

    boolean isSupportedUser();

    boolean isSupportedOperatorUser();

    boolean isBlockedUser();

    String getBlockedUserMessage();

    boolean hasRestriction();

    String getRestrictionMessage();

    boolean isPreBuyUser();

    boolean hasMultiplePricing();

    boolean isComboPricing();

    boolean isCrossSellEligible();

    boolean canSetForSpecialCallers();

    boolean hasSpecialCallerAccess();

    boolean requiresSubscription();

    boolean isServerReachable();

    String getSubscriptionKey();

    String getReferenceId();

    /**
     * Returns the same type as getAuthToken; nothing here states whether the two differ.
     */
    AuthenticationToken getSession();

    /** Same result as resolving a caller key: the subscription id to purchase with. */
    String resolveSubscriptionId(String subscriptionId, String pricingEndpoint);

    HashMap<String, String> filterCallers(HashMap<String, String> selectedNumbers);

    HashMap<String, String> buildSelectedCallers(HashMap<String, String> callerIds);

    // ---- requests ----

    void fetchPricing(DetailedPresenterView presenterView, boolean isMultiplePricePoint, String subscriptionKey, RingbackDTO ringback, boolean isCrossSell);

    void purchaseContent(DetailedPresenterView presenterView, AssetInfo assetInfo, PlayRule playRule, PurchaseInfo purchaseInfo, SubscriptionInfo2 subscriptionInfo);

    void purchaseComboContent(DetailedPresenterView presenterView, AssetInfo assetInfo, PlayRule playRule, PurchaseInfo purchaseInfo, SubscriptionInfo2 subscriptionInfo);

    void purchaseSong(RingbackDTO ringback, DetailedPresenterView presenterView);

    void activateSubscription(DetailedPresenterView presenterView, String subscriptionId);

    void addPlayRule(CallingParty.CallingPartyType callingPartyType, PlayRule playRule, DetailedPresenterView presenterView);

    void sendPlayRuleBatch(DetailedPresenterView presenterView, BatchRequestListDTO batchRequestListDTO, List<String> callerIds, List<String> callerNames);

    /**
     * removeSpecialCallersRule takes the same four parameters in the same order.
     */
    void removeAllCallersRule(String playRuleId, String songId, String itemType, DetailedPresenterView presenterView);

    void removeSpecialCallersRule(String playRuleId, String songId, String itemType, DetailedPresenterView presenterView);

    /**
     * Unlike the other two rule removals, the play rule id is followed by a ContactDetailsDTO, and
     * there is no item type.
     */
    void removeContactRule(String playRuleId, ContactDetailsDTO contact, String songId, DetailedPresenterView presenterView);

    /**
     * Takes the song id as a long, while the other removal methods take ids as strings.
     */
    void deleteTrack(DetailedPresenterView presenterView, long songId, String itemType, boolean isComboPurchase);

    /**
     * The only request method without a view parameter, and it accepts any Map rather than a
     * HashMap.
     */
    void openManualRender(String url, java.util.Map<String, String> params);

    /** Loads the tune with this id. */
    void handleMessage(DetailedPresenterView presenterView, String id);

    /** Logs the track id and loads the tune with it. */
    void handleDebugMessage(DetailedPresenterView presenterView, String message);

    /** Loads the name tune with this id. */
    void sendMessage(DetailedPresenterView presenterView, String id);

    /** Searches name tunes for the given text. */
    void hint(DetailedPresenterView presenterView, String query);
}
