/*
 * Library row for a music tune whose title follows its subtype, with display and span counts.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.rbt.baseline.helpers.Constants;

public class LibraryMusicTuneItem extends RingbackItem {

    int displayCount = 4;
    /**
     * The default 8 equals View.GONE, the value LibraryAzanItem reports as its visibility.
     */
    int spanCount = 8;
    String title;

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    @Override
    public void setSubType(Constants.SubType subType) {
        super.setSubType(subType);
        switch (subType) {
            case RINGBACK_NAMETUNE:
                setTitle("NAME TUNE");
                break;
            case RINGBACK_PROFILE:
                setTitle("PROFILE TUNE");
                break;
            case RINGBACK_PROFILE_AUTO:
                setTitle("PROFILE TUNE - AUTO");
                break;
            case RINGBACK_PROFILE_MANUAL:
                setTitle("PROFILE TUNE - MANUAL");
                break;
            case RINGBACK_MUSICTUNE:
                setTitle("MUSIC");
                break;
            default:
                setTitle("UNDEFINED");
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY;
    }
}
