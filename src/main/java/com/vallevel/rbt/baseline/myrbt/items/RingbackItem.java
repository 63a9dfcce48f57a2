/*
 * Base row for a ringback tune. It holds display texts, URLs, the subtype, the catalog DTO, a
 * count, a list position and a selected flag.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RingbackItem extends ViewItem {

    String trackName;
    String artistName;
    String imageUrl;
    /**
     * Has a setter but no getter in this class.
     */
    String previewUrl;
    Constants.SubType subType;
    RingbackDTO dto;
    /**
     * ProfileTuneItem and LibraryNameTuneItem override getCount with fixed values, so this field
     * is reported only by items that keep the base method.
     */
    int count=0;
    int position = 0;

    boolean selected = false;

    public void setDto(RingbackDTO dto) {
        this.dto = dto;
    }

    /**
     * Stores the subtype only; LibraryMusicTuneItem overrides this to also set its title, so
     * factory calls get that behaviour.
     */
    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_MUSIC_TUNE;
    }

    public RingbackDTO getDto() {
        return dto;
    }

    /** The same DTO as getDto, under the name the list screens read it by. */
    public RingbackDTO getRingback() {
        return dto;
    }

    /** Sets the DTO, as setDto does. */
    public void setSongDetails(RingbackDTO songDetails) {
        this.dto = songDetails;
    }

    /** The row's title: the track name. */
    public String getTitle() {
        return trackName;
    }

    /** The row's subtitle: the artist name (or what a subclass stores there). */
    public String getSubtitle() {
        return artistName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

}
