package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * A special caller row: the contact (label is the name, title the caller number, sub-label the
 * image URL) and, when the caller has exactly one tune, that tune as the ringback.
 *
 * It does not extend RingbackItem: the adapter tells the two apart to pick which ringback to
 * preview.
 */
public class RingbackItem2 extends ViewItem {

    String label;
    String subLabel;
    String title;
    RingbackDTO ringback;
    ContactDetailsDTO contactDetails;
    Constants.SubType subType;

    /**
     * New items start unselected; the factory selects a contact that has exactly one tune.
     */
    boolean selected = false;

    public ContactDetailsDTO getContactDetails() {
        return contactDetails;
    }

    public String getLabel() {
        return label;
    }

    public RingbackDTO getRingback() {
        return ringback;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setContactDetails(ContactDetailsDTO contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRingback(RingbackDTO ringback) {
        this.ringback = ringback;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_SPECIAL_CALLER;
    }
}
