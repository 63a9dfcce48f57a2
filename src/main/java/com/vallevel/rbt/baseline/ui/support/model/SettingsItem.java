package com.vallevel.rbt.baseline.ui.support.model;

/**
 * One row of the side menu: its title, what it opens and its icon.
 */
public class SettingsItem {

    /**
     * What a side menu row stands for.
     */
    public enum ItemType {
        HOME,
        YOUR_ACCOUNT,
        MYRBT,
        VIEW_CATALOGUE,
        SHARE_THE_APP,
        CONTEST_WINNER_LIST,
        NOTIFICATION_SETTINGS,
        AZAN,
        SHUFFLE,
        BOOKMARK,
        HELP_AND_FEEDBACK,
        CHANGE_NUMBER,
        TNC,
        ABOUT_ONMOBILE,
        DUMMY_SUBSCRIBE,
        DISABLE_PRE_RBT
    }

    private String title;
    private ItemType type;
    private int iconRes;

    public SettingsItem(String title, ItemType type, int iconRes) {
        this.title = title;
        this.type = type;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public ItemType getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }
}
