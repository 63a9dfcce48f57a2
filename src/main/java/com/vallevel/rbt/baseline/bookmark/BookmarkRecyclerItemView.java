/*
 * Holds the data for one bookmark row: image URL, title, subtitle, the RingbackDTO, a
 * preview-availability number and a view type. All values are set through the setters and read
 * back unchanged. getViewType returns the stored type so ViewItem users can choose a layout per
 * row.
 */
package com.vallevel.rbt.baseline.bookmark;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;

/**
 * The model class that holds the information to be displayed for one bookmark in the list
 */
public class BookmarkRecyclerItemView extends ViewItem {

    /**
     * Returned by getViewType. It stays 0 until setItemViewType is called.
     */
    private int itemViewType;
    private String imageUrl;
    private String titleText;
    private String subtitleText;
    private RingbackDTO ringbackDTO;
    /**
     * Stored as an int, not a boolean. Its meaning is left to the code that sets and reads it.
     */
    private int musicPreviewAvailable;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMusicPreviewAvailable() {
        return musicPreviewAvailable;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Returns the value set by setItemViewType, not a fixed type for this class.
     */
    @Override
    public int getViewType() {
        return itemViewType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setMusicPreviewAvailable(int musicPreviewAvailable) {
        this.musicPreviewAvailable = musicPreviewAvailable;
    }


    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }


}
