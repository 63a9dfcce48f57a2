/*
 * Row for the default name tune, with a label taken from string resources.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class DefaultNameTuneItem extends ViewItem {

    /**
     * Read when the item is constructed, so BaselineApp.getInstance() must already be set up by
     * then.
     */
    String name=BaselineApp.getInstance().getString(R.string.default_name_tune_label);

    int iconResId = R.drawable.ic_launcher;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED;
    }
}
