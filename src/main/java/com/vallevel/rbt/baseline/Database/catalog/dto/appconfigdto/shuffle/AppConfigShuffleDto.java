/*
 * Groups two content settings of a shared type, one for azan shuffle and one for music shuffle,
 * each with a getter and a setter.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.AppConfigContentDto;

public class AppConfigShuffleDto {

    /**
     * These fields have no SerializedName, so a Gson parse matches them by field name. The JSON
     * keys must therefore be exactly azan_shuffle and music_shuffle.
     */
    private AppConfigContentDto azan_shuffle;

    private AppConfigContentDto music_shuffle;

    public AppConfigContentDto getAzan_shuffle() {
        return azan_shuffle;
    }

    public AppConfigContentDto getMusic_shuffle() {
        return music_shuffle;
    }

    public void setAzan_shuffle(AppConfigContentDto azan_shuffle) {
        this.azan_shuffle = azan_shuffle;
    }

    public void setMusic_shuffle(AppConfigContentDto music_shuffle) {
        this.music_shuffle = music_shuffle;
    }
}
