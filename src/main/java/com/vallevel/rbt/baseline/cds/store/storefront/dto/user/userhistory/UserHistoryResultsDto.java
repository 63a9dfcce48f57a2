package com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's tune history, with the total number of entries across all pages (sent
 * as text).
 */
public class UserHistoryResultsDto implements Serializable {

    @SerializedName("total_item_count")
    private String totalItemCount;

    @SerializedName("song_list")
    private List<SongListUserHistoryDto> songList;

    public List<SongListUserHistoryDto> getSongList() {
        return songList;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }
}
