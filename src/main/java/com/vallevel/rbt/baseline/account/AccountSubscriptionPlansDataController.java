/*
 * Turns subscription data into display objects for account screens. getActiveSubscriptionPlan
 * reads the app-wide Subscription held by BaselineApp and builds a fresh
 * AccountActiveSubscriptionPlan on every call. setmAvailableSubscription maps a list of
 * SubscriptionDTO records into AvailableSubscriptionPlan objects and replaces the stored list that
 * getmAvailableSubscriptionPlans returns. Both paths follow the same rules: a description wins
 * over a name for the title, and charges are written as currency, a space and the amount, taken
 * from the retail price and the first song price. Validity is a period length with a Day or Month
 * suffix. Callers need to run setmAvailableSubscription before reading the available plans, or
 * they get the initial empty list.
 */
package com.vallevel.rbt.baseline.account;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.utils.DateUtils2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountSubscriptionPlansDataController {

    /**
     * Starts empty, and setmAvailableSubscription replaces it with a new list rather than adding
     * to it.
     */
    List<AvailableSubscriptionPlan> mAvailableSubscriptionPlans = new ArrayList<>();
    private final Context mContext;

    public AccountSubscriptionPlansDataController(Context context) {
        this.mContext = context;
    }

    private void setmAvailableSubscriptionPlans(List<AvailableSubscriptionPlan> mAvailableSubscriptionPlans) {
        this.mAvailableSubscriptionPlans = mAvailableSubscriptionPlans;
    }

    /**
     * Returns a plan with every field null when there is no subscription or no catalog record.
     * Otherwise the title is the description when non-empty, else the name when non-null, else it
     * stays null. Charges, validity, dates, disclaimer and id follow below.
     */
    public AccountActiveSubscriptionPlan getActiveSubscriptionPlan() {
        AccountActiveSubscriptionPlan accountActiveSubscriptionPlan = new AccountActiveSubscriptionPlan();

        Subscription subscription = BaselineApp.getInstance().getSubscription();

        if (subscription == null) {
            return accountActiveSubscriptionPlan;
        }

        if (subscription.getCatalogSubscriptionDTO() == null) {
            return accountActiveSubscriptionPlan;
        }

        // update subscription plan title
        if (subscription.getCatalogSubscriptionDTO().getDescription() != null &&
                !subscription.getCatalogSubscriptionDTO().getDescription().isEmpty())
            accountActiveSubscriptionPlan.setmSubscriptionPlanTitle(subscription.getCatalogSubscriptionDTO().getDescription());
        else if (subscription.getCatalogSubscriptionDTO().getName() != null)
            accountActiveSubscriptionPlan.setmSubscriptionPlanTitle(subscription.getCatalogSubscriptionDTO().getName());

        // update subscription plans charges
        String subscriptionCharges = "";
        // Currency texts default to empty so that a missing currency still lets the amount be
        // shown.
        String subscriptionCurrency = "";
        String songSelectionChargesCurrency = "";
        String songSelectionCharges = "";

        if (subscription.getCatalogSubscriptionDTO().getSubscriptionRetailPrice() != null &&
                subscription.getCatalogSubscriptionDTO().getSubscriptionRetailPrice().getCurrency() != null) {
            subscriptionCurrency = subscription.getCatalogSubscriptionDTO().getSubscriptionRetailPrice().getCurrency();
        }

        // With currency "INR" and amount 30 this gives "INR 30"; without a retail price the charge
        // stays empty.
        if (subscription.getCatalogSubscriptionDTO().getSubscriptionRetailPrice() != null)
            subscriptionCharges = subscriptionCurrency + " " +
                    subscription.getCatalogSubscriptionDTO().getSubscriptionRetailPrice().getAmount();

        // Only the first entry of the song price list is used; a null or empty list leaves the
        // song charge empty.
        if (subscription.getCatalogSubscriptionDTO().getSongPricesList() != null &&
                subscription.getCatalogSubscriptionDTO().getSongPricesList().size() > 0 &&
                subscription.getCatalogSubscriptionDTO().getSongPricesList().get(0).getRetailPrice() != null) {
            songSelectionChargesCurrency = subscription.getCatalogSubscriptionDTO().getSongPricesList().get(0)
                    .getRetailPrice().getCurrency();
        }

        if (subscription.getCatalogSubscriptionDTO().getSongPricesList() != null &&
                subscription.getCatalogSubscriptionDTO().getSongPricesList().size() > 0 &&
                subscription.getCatalogSubscriptionDTO().getSongPricesList().get(0).getRetailPrice() != null)
            songSelectionCharges = songSelectionChargesCurrency + " " +
                    subscription.getCatalogSubscriptionDTO().getSongPricesList().get(0).getRetailPrice().getAmount();

        // update plan validity
        String subscriptionValidity = "";
        // Starts empty and only takes a unit the catalog supplies; an empty unit means the bare
        // length is shown.
        String subscriptionPeriodType = "";

        if (subscription.getCatalogSubscriptionDTO().getPeriodDTO() != null &&
                subscription.getCatalogSubscriptionDTO().getPeriodDTO().getUnit() != null) {
            subscriptionPeriodType = subscription.getCatalogSubscriptionDTO().getPeriodDTO().getUnit();
        }
        // Unit names match case-insensitively: length 1 with "day" gives "1 Day", 5 with "DAY"
        // gives "5 Days" and 3 with "Month" gives "3 Months". An empty or other unit such as
        // "WEEK" gives just the number, e.g. "2". Without a period the validity stays empty.
        if (subscription.getCatalogSubscriptionDTO().getPeriodDTO() != null) {
            int subscriptionPeriod = subscription.getCatalogSubscriptionDTO().getPeriodDTO().getLength();
            if (subscriptionPeriodType != null && subscriptionPeriodType.isEmpty()) {
                subscriptionValidity = subscriptionValidity + subscriptionPeriod;
            } else if (subscriptionPeriodType != null && !subscriptionPeriodType.isEmpty() && subscriptionPeriodType.equalsIgnoreCase("DAY")) {
                if (subscriptionPeriod == 1) {
                    subscriptionValidity = subscriptionValidity + subscriptionPeriod + " Day";
                } else {
                    subscriptionValidity = subscriptionValidity + subscriptionPeriod + " Days";
                }
            } else if (subscriptionPeriodType != null && !subscriptionPeriodType.isEmpty() && subscriptionPeriodType.equalsIgnoreCase("MONTH")) {
                if (subscriptionPeriod == 1) {
                    subscriptionValidity = subscriptionValidity + subscriptionPeriod + " Month";
                } else {
                    subscriptionValidity = subscriptionValidity + subscriptionPeriod + " Months";
                }
            } else {
                subscriptionValidity = subscriptionValidity + subscriptionPeriod;
            }
        }

        // These three are always set once a catalog record exists, so they hold empty strings
        // rather than null when data is missing.
        accountActiveSubscriptionPlan.setmSubscriptionCharge(subscriptionCharges);
        accountActiveSubscriptionPlan.setmSongSelectionCharge(songSelectionCharges);
        accountActiveSubscriptionPlan.setmPlanValidity(subscriptionValidity);

        // The next date must be yyyy-MM-dd text; it is parsed, then reformatted by
        // DateUtils2.formatDate. If parsing fails, the stack trace is printed and the field stays
        // null.
        String mNextSubscriptionDate = subscription.getNextSubscription();
        if (mNextSubscriptionDate != null) {
            // A new SimpleDateFormat is made per use because that class keeps mutable parse state
            // and is not thread-safe.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = null;
            try {
                newDate = dateFormat.parse(mNextSubscriptionDate);
                accountActiveSubscriptionPlan.setmNextSubscriptionDate(DateUtils2.formatDate(newDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Same parse-and-reformat steps as the next date, with the same null result on text that
        // does not parse.
        String mLastSubscriptionDate = subscription.getLastSubscription();
        if (mLastSubscriptionDate != null) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = null;
            try {
                newDate = dateFormat.parse(mLastSubscriptionDate);
                accountActiveSubscriptionPlan.setmLastSubscriptionDate(DateUtils2.formatDate(newDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // CatalogSubscriptionDTO.getDisclaimerText turns null into an empty string, so the
        // emptiness test decides here; an empty disclaimer leaves the field null.
        if (subscription.getCatalogSubscriptionDTO().getDisclaimerText() != null && !subscription.getCatalogSubscriptionDTO().getDisclaimerText().isEmpty()) {
            accountActiveSubscriptionPlan.setmDisclaimerText(subscription.getCatalogSubscriptionDTO().getDisclaimerText());
        }

        // Concatenating with an empty string turns the catalog subscription id into text.
        accountActiveSubscriptionPlan.setmSubscriptionId(subscription.getCatalogSubscriptionID() +"" );

        return accountActiveSubscriptionPlan;
    }

    public List<AvailableSubscriptionPlan> getmAvailableSubscriptionPlans() {
        return mAvailableSubscriptionPlans;
    }

    /**
     * Builds one AvailableSubscriptionPlan per DTO in list order; a null or empty input stores an
     * empty list. Unlike the active plan, the title falls back to the name even when the name is
     * null.
     */
    public void setmAvailableSubscription(List<SubscriptionDTO> subscriptionDTOList) {
        List<AvailableSubscriptionPlan> availableSubscriptionPlanList = new ArrayList<AvailableSubscriptionPlan>();
        if (subscriptionDTOList != null && subscriptionDTOList.size() > 0) {
            for (SubscriptionDTO subscriptionDTO : subscriptionDTOList) {
                AvailableSubscriptionPlan availableSubscriptionPlan = new AvailableSubscriptionPlan();

                // update subscription plans title
                if (subscriptionDTO.getDescription() != null
                        && !subscriptionDTO.getDescription().isEmpty())
                    availableSubscriptionPlan.setmSubscriptionPlanTitle(subscriptionDTO.getDescription());
                else
                    availableSubscriptionPlan.setmSubscriptionPlanTitle(subscriptionDTO.getName());

                // update subscription plans charges
                String subscriptionRate = "";
                String subscriptionCurrency = "";
                String songsPricingCurrency = "";
                String songsPricingRate = "";

                // The disclaimer is copied only when present, so otherwise it stays null.
                if (subscriptionDTO.getDisclaimerText() != null) {
                    availableSubscriptionPlan.setmDisclaimer(subscriptionDTO.getDisclaimerText());
                }

                if (subscriptionDTO.getRetailPrice() != null &&
                        subscriptionDTO.getRetailPrice().getCurrency() != null) {
                    subscriptionCurrency = subscriptionDTO.getRetailPrice().getCurrency();
                }

                // Charge and song charge use the same "currency amount" format as the active plan,
                // and stay empty when there is no price.
                if (subscriptionDTO.getRetailPrice() != null) {
                    subscriptionRate = subscriptionCurrency + " " + subscriptionDTO.getRetailPrice().getAmount();
                }


                // The song currency is taken only when that currency value is non-null; without it
                // the rate reads as a space followed by the amount.
                if (subscriptionDTO.getSongPricesList() != null
                        && subscriptionDTO.getSongPricesList().size() > 0
                        && subscriptionDTO.getSongPricesList().get(0).getRetailPrice() != null
                        && subscriptionDTO.getSongPricesList().get(0).getRetailPrice().getCurrency() != null) {
                    songsPricingCurrency = subscriptionDTO.getSongPricesList().get(0).getRetailPrice().getCurrency();
                }

                if (subscriptionDTO.getSongPricesList() != null
                        && subscriptionDTO.getSongPricesList().size() > 0
                        && subscriptionDTO.getSongPricesList().get(0).getRetailPrice() != null) {
                    songsPricingRate = songsPricingCurrency + " " + subscriptionDTO.getSongPricesList().get(0).getRetailPrice().getAmount();
                }

                availableSubscriptionPlan.setmSubscriptionCharge(subscriptionRate);
                availableSubscriptionPlan.setmSongSelectionCharge(songsPricingRate);

                // update plan validity
                String subscriptionValidity = "";
                String subscriptionPeriodType = "";

                // Validity here also depends on a retail price: a plan with a period but no price
                // gets an empty validity.
                if (subscriptionDTO.getRetailPrice() != null && subscriptionDTO.getPeriod() != null &&
                        subscriptionDTO.getPeriod().getUnit() != null) {
                    subscriptionPeriodType = subscriptionDTO.getPeriod().getUnit();
                }
                if (subscriptionDTO.getRetailPrice() != null && subscriptionDTO.getPeriod() != null) {
                    // Same mapping as the active plan, e.g. length 30 with unit "day" gives "30
                    // Days".
                    int planPeriod = subscriptionDTO.getPeriod().getLength();
                    if (subscriptionPeriodType != null && subscriptionPeriodType.isEmpty()) {
                        subscriptionValidity = subscriptionValidity + planPeriod;
                    } else if (subscriptionPeriodType != null && !subscriptionPeriodType.isEmpty() && subscriptionPeriodType.equalsIgnoreCase("DAY")) {
                        if (planPeriod == 1) {
                            subscriptionValidity = subscriptionValidity + planPeriod + " Day";
                        } else {
                            subscriptionValidity = subscriptionValidity + planPeriod + " Days";
                        }
                    } else if (subscriptionPeriodType != null && !subscriptionPeriodType.isEmpty() && subscriptionPeriodType.equalsIgnoreCase("MONTH")) {
                        if (planPeriod == 1) {
                            subscriptionValidity = subscriptionValidity + planPeriod + " Month";
                        } else {
                            subscriptionValidity = subscriptionValidity + planPeriod + " Months";
                        }
                    } else {
                        subscriptionValidity = subscriptionValidity + planPeriod;
                    }
                }
                availableSubscriptionPlan.setmPlanValidity(subscriptionValidity);
                availableSubscriptionPlan.setmSubscriptionId(subscriptionDTO.getCatalogSubscriptionId() + "");

                availableSubscriptionPlanList.add(availableSubscriptionPlan);
            }
        }
        // Replaces the stored list with the newly built one, discarding any earlier plans.
        setmAvailableSubscriptionPlans(availableSubscriptionPlanList);
    }
}
