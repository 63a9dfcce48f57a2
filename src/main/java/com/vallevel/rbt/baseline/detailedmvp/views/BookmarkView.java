package com.vallevel.rbt.baseline.detailedmvp.views;

/**
 * A screen with a bookmark button: shown or hidden, and drawn bookmarked or not.
 */
public interface BookmarkView {

    void showBookmark();

    void hideBookmark();

    default void showBookmarked() {
    }

    default void showNotBookmarked() {
    }

    /** The tune was bookmarked just now (the screen may animate the icon). */
    default void onBookmarkAdded() {
        showBookmarked();
    }

    default void onBookmarkRemoved() {
        showNotBookmarked();
    }
}
