/*
 * Wraps retail price entries as selectable options and gives each one a display label based on its
 * pricing type. createOptions first scans the whole list with hasNormalPrice, then builds one
 * PricingOption per usable entry. A UDS entry gets its own label when a NORMAL entry exists
 * anywhere in the list, and the normal-price label when none does. Null entries and entries
 * without a type are dropped.
 */
package com.vallevel.rbt.baseline.offerpricing.options;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;

import java.util.ArrayList;
import java.util.List;

public class PricingOption {

    RetailPriceDTO price;
    String label;
    /**
     * Starts false, and no code in this class changes it.
     */
    boolean selected = false;

    public PricingOption(RetailPriceDTO price) {
        this.price = price;
    }

    public static List<PricingOption> createOptions(List<RetailPriceDTO> retailPrices, Context context) {

        List<PricingOption> options = new ArrayList<>();

        // Computed before the loop because a UDS entry's label depends on the whole list,
        // including entries after it: for [UDS, NORMAL] the UDS entry still gets the UDS label.
        boolean normalPricePresent = hasNormalPrice(retailPrices);

        for (RetailPriceDTO retailPriceDTO : retailPrices) {

            // Null entries and entries with no type are skipped, so the result can be shorter than
            // the input list.
            if (retailPriceDTO != null
                    && retailPriceDTO.getType() != null) {

                PricingOption pricingOption = new PricingOption(retailPriceDTO);

                // Types are matched case-insensitively against the enum's toString, so "offer" and
                // "OFFER" both take this branch.
                if (retailPriceDTO.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {

                    pricingOption.setLabel(context.getString(R.string.offers_dialog_radio_offer_title));

                } else if(retailPriceDTO.getType().equalsIgnoreCase(PricingType.UDS.toString()) && normalPricePresent) {

                    pricingOption.setLabel(context.getString(R.string.uds_radio_button_uds_price));

                } else if(retailPriceDTO.getType().equalsIgnoreCase(PricingType.UDS.toString()) && !normalPricePresent) {

                    // With no NORMAL entry the UDS price is shown as the normal price: [OFFER,
                    // UDS] gives the offer title and the normal title.
                    pricingOption.setLabel(context.getString(R.string.offers_dialog_radio_normal_title));

                } else if(retailPriceDTO.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {

                    pricingOption.setLabel(context.getString(R.string.offers_dialog_radio_normal_title));
                }

                // Added even when no branch matched, in which case its label stays null.
                options.add(pricingOption);
            }
        }

        return options;
    }

    /**
     * Returns on the first NORMAL match and ignores null entries; the list itself must not be
     * null.
     */
    private static boolean hasNormalPrice(List<RetailPriceDTO> retailPrices) {

        for(RetailPriceDTO retailPriceDTO : retailPrices) {

            if(retailPriceDTO != null && retailPriceDTO.getType() != null
                    && retailPriceDTO.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {

                return true;
            }
        }
        return false;
    }

    public RetailPriceDTO getPrice() {
        return price;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
