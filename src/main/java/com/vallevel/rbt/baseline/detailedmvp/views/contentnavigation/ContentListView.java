/*
 * View contract for screens that list ringback items and must react when there is no content to
 * show.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleView;

import java.util.List;

public interface ContentListView extends MusicSingleView {

    void showRingbackList(List<RingbackDTO> ringbackDTOs);

    @Override
    void onNoContent();

}
