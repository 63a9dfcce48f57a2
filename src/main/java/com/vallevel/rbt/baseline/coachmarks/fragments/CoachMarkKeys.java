/*
 * Collects string keys, each starting with coach_mark, under which coach-mark state can be stored
 * and looked up; the fields are static but not final, so any code can reassign them.
 */
package com.vallevel.rbt.baseline.coachmarks.fragments;

public class CoachMarkKeys {

    public static String autoplay = "coach_mark_autoplay";
    public static String screenShown = "coach_mark_screen_shown";
    public static String screenShownForHomeScreen = "coach_mark_screen_shown_for_home_screen";
    public static String screenShownForSingleContentScreen = "coach_mark_screen_shown_for_single_content_screen";
    public static String screenShownForBookmark = "coach_mark_screen_shown_for_bookmark";
    public static String screenShownForAddToCart = "coach_mark_screen_shown_for_add_to_cart";
    public static String DOWNLOAD_COUNT_COACHMARK_SHOWN = "coach_mark_screen_shown_for_download_count";
}
