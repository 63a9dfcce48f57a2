/*
 * Section header row with a title and a color, read back through getColor2.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class SectionHeaderItem extends ViewItem {

    String title;
    /**
     * Defaults to white from resources at construction, so BaselineApp.getInstance() must already
     * be available; setColor replaces it.
     */
    int color= BaselineApp.getInstance().getResources().getColor(R.color.white);

    public String getTitle() {
        return title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor2() {
        return color;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_SECTION_HEADER;
    }

}
