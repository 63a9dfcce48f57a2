/*
 * Receives the result of a chart request: either the loaded chart or the server's error response.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

public interface ChartCallback {
    void onChartLoaded(ChartDTO chartDTO);

    void onChartFailed(ErrorResponse errorResponse);
}
