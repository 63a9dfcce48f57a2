/*
 * Adds to DetailedView a tune list, a set of pricing options and a callback for the option the
 * user picked.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;

import java.util.ArrayList;
import java.util.List;

public interface RingbackListView extends DetailedView{

    void showRingbackList(List<RingbackDTO> albumList);

    void onPricingSelected(MultiplePricingUIDTO pricing);

    void showMultiplePricing(ArrayList<MultiplePricingUIDTO> prices);

}
