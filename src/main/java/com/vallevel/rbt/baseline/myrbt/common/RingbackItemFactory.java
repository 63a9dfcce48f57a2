/*
 * Builds library list items from a RingbackDTO, one method per item kind. Every method copies the
 * track name, preview URL, image URL and the DTO itself into a new item and marks it selected. The
 * subtype goes through LibraryMusicTuneItem.setSubType, which also sets the item's title, so the
 * subtype chosen here decides that title.
 */
package com.vallevel.rbt.baseline.myrbt.common;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.myrbt.items.LibraryAzanItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryShuffleItem;
import com.vallevel.rbt.baseline.myrbt.items.ProfileTuneItem;

public class RingbackItemFactory {

    public LibraryMusicTuneItem createMusicTuneItem(RingbackDTO dto) {
        LibraryMusicTuneItem item = new LibraryMusicTuneItem();
        item.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
        item.setTrackName(dto.getTrackName());
        item.setArtistName(dto.getPrimaryArtistName());
        item.setPreviewUrl(dto.getPreviewURL());
        item.setImageUrl(dto.getImageURL());
        item.setDto(dto);
        item.setSelected(true);
        return item;
    }

    public ProfileTuneItem createProfileTuneItem(RingbackDTO dto) {
        ProfileTuneItem item = new ProfileTuneItem();
        item.setSubType(Constants.SubType.RINGBACK_PROFILE);
        item.setTrackName(dto.getTrackName());
        // The artist field holds a language label: the key BaselineApp maps the DTO's language
        // code to, or the raw code when that lookup returns null. The lookup runs twice when it
        // succeeds.
        item.setArtistName(BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage()) == null ? dto.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage()));
        item.setPreviewUrl(dto.getPreviewURL());
        item.setImageUrl(dto.getImageURL());
        item.setDto(dto);
        // Profile items built here are never marked as shared profiles.
        item.setSharedProfile(false);
        item.setSelected(true);
        return item;
    }

    public LibraryShuffleItem createShuffleTuneItem(RingbackDTO dto) {
        LibraryShuffleItem item = new LibraryShuffleItem();
        // Shuffle and azan items use the music subtype, so their title is MUSIC; only getViewType
        // tells them apart from a plain music tune.
        item.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
        item.setTrackName(dto.getTrackName());
        item.setArtistName(dto.getPrimaryArtistName());
        item.setPreviewUrl(dto.getPreviewURL());
        item.setImageUrl(dto.getImageURL());
        item.setDto(dto);
        item.setSelected(true);
        return item;
    }

    public LibraryAzanItem createAzanItem(RingbackDTO dto) {
        LibraryAzanItem item = new LibraryAzanItem();
        item.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
        item.setTrackName(dto.getTrackName());
        item.setArtistName(dto.getPrimaryArtistName());
        item.setPreviewUrl(dto.getPreviewURL());
        item.setImageUrl(dto.getImageURL());
        item.setDto(dto);
        item.setSelected(true);
        return item;
    }

    public LibraryNameTuneItem createNameTuneItem(RingbackDTO dto) {
        LibraryNameTuneItem item = new LibraryNameTuneItem();
        // Name tunes get no artist name, so getSubtitle returns null for them.
        item.setTrackName(dto.getTrackName());
        item.setSubType(Constants.SubType.RINGBACK_NAMETUNE);
        item.setPreviewUrl(dto.getPreviewURL());
        item.setImageUrl(dto.getImageURL());
        item.setDto(dto);
        item.setSelected(true);
        return item;
    }

}
