/*
 * Gson model for one search section, carrying the paging offset, the number of items in this page,
 * the total available and the ringback items themselves.
 */
package com.vallevel.rbt.baseline.search.response;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.List;

public class SearchResponse {

    /**
     * All counts are boxed, so a field absent from the JSON stays null rather than zero.
     */
    @SerializedName("offset")
    private Integer offset;

    @SerializedName("item_count")
    private Integer itemCount;

    @SerializedName("total_item_count")
    private Integer totalItemCount;

    @SerializedName("items")
    private List<RingbackDTO> items;

    public Integer getOffset() {
        return offset;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public Integer getTotalItemCount() {
        return totalItemCount;
    }

    public List<RingbackDTO> getItems() {
        return items;
    }
}
