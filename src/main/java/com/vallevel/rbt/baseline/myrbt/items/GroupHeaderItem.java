/*
 * Header row for a content group, holding a title, subtitle, subtype and one RingbackItem2
 * payload.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import android.view.View;

import com.vallevel.rbt.baseline.helpers.Constants;

public class GroupHeaderItem extends ViewItem {

    String title;
    String subtitle;
    RingbackItem2 payload;
    /**
     * Starts INVISIBLE and becomes VISIBLE only through setTitle with a non-null, non-empty title.
     * Nothing sets it back, so a later null or empty title leaves it VISIBLE.
     */
    int visibility = View.INVISIBLE;

    Constants.SubType subType;

    public RingbackItem2 getPayload() {
        return payload;
    }

    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }

    public void setPayload(RingbackItem2 payload) {
        this.payload = payload;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public void setTitle(String title) {
        if (title != null && ! title.isEmpty()) {
            visibility = View.VISIBLE;
        }
        this.title = title;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_CONTENT_GROUP_HEADER;
    }
}
