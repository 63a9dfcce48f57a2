/*
 * Forwarding layer over inherited model behaviour: each method passes its arguments straight to
 * one method it inherits, with no state of its own and no added checks.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;

public class ActionHandler extends DetailedModelImpl{

    /**
     * Forwards all five arguments unchanged to the inherited applyRuleAction, so a purchase
     * request runs exactly the rule-apply path.
     */
    public void requestTunePurchase(final DetailedPresenterView presenterView, final AssetInfo assetInfo,
            final PlayRule playRule, final PurchaseInfo purchaseInfo,
            final SubscriptionInfo2 subscriptionInfo) {
        applyRuleAction(presenterView, assetInfo, playRule, purchaseInfo, subscriptionInfo);
    }

    /**
     * Calls setContactPlayRule, not deleteContactPlayRule, with the same four arguments in the
     * same order.
     */
    public void deletePlayRule(String callerKey, String subscriptionKey, String contentId, DetailedPresenterView presenterView) {
        setContactPlayRule(callerKey, subscriptionKey, contentId, presenterView);
    }
}
