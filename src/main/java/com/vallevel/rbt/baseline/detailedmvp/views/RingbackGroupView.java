package com.vallevel.rbt.baseline.detailedmvp.views;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.HashMap;
import java.util.List;

/**
 * Detail view for group ringback setups, where tunes are assigned per caller.
 */
public interface RingbackGroupView extends DetailedView{

    void onProfileLoaded();

    /**
     * Maps each caller id to the tunes chosen for that caller, alongside the single master tune.
     */
    void onCallerIdsSelected(HashMap<String, List<RingbackDTO>> tunesForCallers, RingbackDTO masterTune);

    /** The chosen duration is shorter than the allowed minimum. */
    void showMinDurationError();
}
