/*
 * Serializable holder for what a ringback library screen shows: a default name tune, a mixed list
 * of rows, and separate typed lists per tune kind. It has setters only, and the fields are
 * package-private, so any reader must sit in this package.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes every list element, which works because ViewItem is
 * Serializable. Each list object must itself be of a serializable type, as ArrayList is.
 */
public class RingbackLibraryData implements Serializable {

    DefaultNameTuneItem defaultNameTune;
    /**
     * Rows of any ViewItem subtype, each reporting its row kind through getViewType.
     */
    List<ViewItem> items;

    List<LibraryMusicTuneItem> libraryTunes;
    List<RecommendedMusicTuneItem> recommendedTunes;
    List<RecommendedMusicTuneItem> featuredTunes;

    List<LibraryMusicTuneItem> musicTunes;
    List<LibraryMusicTuneItem> libraryMusicTunes;


    List<LibraryNameTuneItem> nameTunes;
    List<ProfileTuneItem> profileTunes;
    List<ProfileTuneItem> manualProfileTunes;
    List<LibraryShuffleItem> shuffleTunes;

    public void setDefaultNameTune(DefaultNameTuneItem defaultNameTune) {
        this.defaultNameTune = defaultNameTune;
    }

    public void setItems(List<ViewItem> items) {
        this.items = items;
    }

    public void setLibraryTunes(List<LibraryMusicTuneItem> libraryTunes) {
        this.libraryTunes = libraryTunes;

    }

    public void setRecommendedTunes(List<RecommendedMusicTuneItem> recommendedTunes) {
        this.recommendedTunes = recommendedTunes;
    }

    public void setFeaturedTunes(List<RecommendedMusicTuneItem> featuredTunes) {
        this.featuredTunes = featuredTunes;
    }

    public void setMusicTunes(List<LibraryMusicTuneItem> musicTunes) {
        this.musicTunes = musicTunes;
    }

    public void setLibraryMusicTunes(List<LibraryMusicTuneItem> libraryMusicTunes) {
        this.libraryMusicTunes = libraryMusicTunes;
    }

    public void setNameTunes(List<LibraryNameTuneItem> nameTunes) {
        this.nameTunes = nameTunes;
    }

    public void setProfileTunes(List<ProfileTuneItem> profileTunes) {
        this.profileTunes = profileTunes;
    }

    public void setManualProfileTunes(List<ProfileTuneItem> manualProfileTunes) {
        this.manualProfileTunes = manualProfileTunes;
    }

    public void setShuffleTunes(List<LibraryShuffleItem> shuffleTunes) {
        this.shuffleTunes = shuffleTunes;
    }
}
