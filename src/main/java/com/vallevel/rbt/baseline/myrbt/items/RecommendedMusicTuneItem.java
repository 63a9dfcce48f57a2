/*
 * Recommended music tune row that adds a category string to the base ringback item.
 */
package com.vallevel.rbt.baseline.myrbt.items;

public class RecommendedMusicTuneItem extends RingbackItem {

    String category;

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED;
    }
}
