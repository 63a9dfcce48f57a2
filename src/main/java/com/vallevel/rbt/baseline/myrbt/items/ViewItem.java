/*
 * Abstract base for list rows. Subclasses return one of the VIEW_TYPE constants from getViewType,
 * and all rows share public preview-playback fields.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import java.io.Serializable;

public abstract class ViewItem implements Serializable {

    /**
     * The constants run from 0 through 16 with no value repeated, so a new row kind needs a fresh
     * value to stay distinguishable from the others.
     */
    public static final int VIEW_TYPE_USER_STATUS_HEADER = 0;
    public static final int VIEW_TYPE_SECTION_HEADER = 1;
    public static final int VIEW_TYPE_CONTENT_GROUP_HEADER = 2;

    public static final int VIEW_TYPE_RINGBACK_MUSIC_TUNE = 3;
    public static final int VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED = 4;
    public static final int VIEW_TYPE_RINGBACK_LIBRARY_PROFILE = 5;
    // profiles
    public static final int VIEW_TYPE_SPECIAL_CALLER = 6;
    public static final int VIEW_TYPE_ALL_CALLERS = 7;

    // music tunes
    public static final int VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED = 8;
    public static final int VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY = 9;

    public static final int VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE = 10;
    public static final int VIEW_TYPE_RINGBACK_LIBRARY_PROFILE_MANUAL = 11;

    public static final int VIEW_TYPE_LIBRARY_SHUFFLE = 12;
    public static final int VIEW_TYPE_LIBRARY_AZAN = 13;
    public static final int VIEW_TYPE_LIBRARY_AZAN_STATION = 14;

    public static final int VIEW_TYPE_PLAYLIST = 15;

    public static final int VIEW_TYPE_RINGBACK_MEETING_LIBRARY_PROFILE=16;

    /**
     * Preview state starts idle: not playing, not buffering, progress 0. The fields are public and
     * have no setters here.
     */
    public boolean isPreviewPlaying = false;
    public int previewProgress = 0;
    public boolean isPreviewBuffering = false;
    public boolean isFromUserHistory = false;

    public boolean isUserHistory() {
        return isFromUserHistory;
    }

    public abstract int getViewType();

}
