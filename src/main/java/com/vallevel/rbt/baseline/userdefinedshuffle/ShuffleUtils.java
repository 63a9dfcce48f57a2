package com.vallevel.rbt.baseline.userdefinedshuffle;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Decides when the purchase flow offers a choice of prices (offers) or the user defined shuffle
 * choice: add the new tune to a shuffle with the tunes already set for the same callers, or
 * replace them.
 */
public class ShuffleUtils {

    private ShuffleUtils() {
    }

    /**
     * A price of type OFFER, as PriceDetailsLoader keeps them, means the user picks among offers;
     * the normal and shuffle prices beside it are no offers.
     */
    public static boolean hasOffers(List<RetailPriceDTO> prices) {
        if (prices != null) {
            for (RetailPriceDTO price : prices) {
                if (PricingType.OFFER.toString().equalsIgnoreCase(price.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Subtypes that take part in user defined shuffle for a content type, from the app config's
     * UDS type/subtype map; empty when the type has none.
     */
    public static List<String> getSubTypeList(String contentType) {
        LinkedTreeMap<String, List<String>> map = BaselineApp.getTypeSubtypeMap();
        if (map == null || contentType == null) {
            return new ArrayList<>();
        }
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().trim().equalsIgnoreCase(contentType.trim())) {
                List<String> subTypes = new ArrayList<>();
                for (String subType : entry.getValue()) {
                    if (subType != null && !subType.trim().isEmpty()) {
                        subTypes.add(subType.trim());
                    }
                }
                return subTypes;
            }
        }
        return new ArrayList<>();
    }

    /**
     * The shuffle choice applies when a shuffle price exists and the callers the tune is being
     * set for already have an active tune that can shuffle with it: for all callers, an active
     * all-callers tune; for special callers, an active tune for at least one of the numbers (the
     * keys of the map).
     */
    public static boolean isUdsEligible(Constants.ButtonClick type, RetailPriceDTO udsPrice,
                                        Map<String, String> callers, RingbackDTO ringback) {
        if (udsPrice == null || ringback == null || ringback.getType() == null) {
            return false;
        }
        UserRBTToneListDTO tones = BaselineApp.getInstance().getUserRbtToneList();
        if (tones == null) {
            return false;
        }
        if (type == Constants.ButtonClick.ALL_CALLERS) {
            return tones.getNumberOfActiveAllCallerSongsUDSSupported(ringback) > 0;
        }
        if (type == Constants.ButtonClick.SPL_CALLERS && callers != null) {
            for (String number : callers.keySet()) {
                try {
                    if (tones.getNumberSongsSetForSpecialContactUDSSupported(number, ringback) > 0) {
                        return true;
                    }
                } catch (RuntimeException e) {
                    // a stored caller number longer than this one cannot match it
                }
            }
        }
        return false;
    }

    /**
     * Same test as isUdsEligible, for the tune detail screen.
     */
    public static boolean isShuffleApplicable(Constants.ButtonClick type, RetailPriceDTO defaultPrice,
                                              Map<String, String> callers, RingbackDTO ringback) {
        return isUdsEligible(type, defaultPrice, callers, ringback);
    }

    /**
     * Same test as isUdsEligible, for the single content screen.
     */
    public static boolean shouldShowUdsDialog(Constants.ButtonClick type, RetailPriceDTO defaultPrice,
                                              Map<String, String> callers, RingbackDTO ringback) {
        return isUdsEligible(type, defaultPrice, callers, ringback);
    }
}
