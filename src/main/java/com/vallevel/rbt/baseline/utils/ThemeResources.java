package com.vallevel.rbt.baseline.utils;

import com.vallevel.airtelin.hellotunes.R;

/**
 * Resource ids for the caller selectors of the tune screens, selected or not.
 */
public class ThemeResources {

    private ThemeResources() {
    }

    /** Drawable behind a caller option. */
    public static int getCallerContainerBackground(boolean selected) {
        return selected ? R.drawable.callers_button_border_active : R.drawable.callers_button_borders_inactive;
    }

    public static int getCallerButtonBackground(boolean selected) {
        return getCallerContainerBackground(selected);
    }

    /** Drawable behind the list of special callers. */
    public static int getCallerListBackground() {
        return R.drawable.callers_button_border_active;
    }

    /** Colour resource of a caller option's text. */
    public static int getCallerTextColor(boolean selected) {
        return selected ? R.color.callers_border_color_orange : R.color.black_color;
    }

    /** Colour resource of the divider in a caller option. */
    public static int getDividerColor(boolean selected) {
        return selected ? R.color.callers_divider_color_selected : R.color.callers_divider_color_normal;
    }

    /** Remove icon on a selected option, add icon otherwise. */
    public static int getActiveIcon(boolean selected) {
        return selected ? R.drawable.ic_remove_selected : R.drawable.ic_plus_grey;
    }

    public static int getAllCallersIcon(boolean selected) {
        return selected ? R.drawable.ic_allcallers_selected : R.drawable.ic_allcallers_normal;
    }

    public static int getSpecialCallersIcon(boolean selected) {
        return selected ? R.drawable.ic_spccallers_selected : R.drawable.ic_spccallers_normal;
    }

    public static int getRemoveIcon() {
        return R.drawable.ic_remove_grey_track;
    }

    public static int getEditIcon() {
        return R.drawable.ic_arrrow;
    }
}
