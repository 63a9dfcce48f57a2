/*
 * Library row for a profile tune, adding contacts, a profile name and manual and shared flags to a
 * music tune row.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;

import java.util.ArrayList;
import java.util.List;

public class ProfileTuneItem extends LibraryMusicTuneItem {

    private List<ContactDetailsDTO> contacts;
    private String profileName;

    boolean manualSelection;
    boolean sharedProfile;

    public void setContacts(List<ContactDetailsDTO> contacts) {
        this.contacts = contacts;
    }

    public void setManualSelection(boolean manualSelection) {
        this.manualSelection = manualSelection;
    }

    public void setSharedProfile(boolean sharedProfile) {
        this.sharedProfile = sharedProfile;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_LIBRARY_PROFILE;
    }

    @Override
    public int getCount() {
        // Fixed at 4 regardless of the inherited count field.
        return 4;
    }

    public List<ContactDetailsDTO> getContacts() {
        // A null list yields a fresh empty list, so callers never get null, but adding to that
        // list stores nothing on the item.
        return contacts != null ? contacts : new ArrayList<ContactDetailsDTO>();
    }

    public boolean isManualSelection() {
        return manualSelection;
    }

    public boolean isSharedProfile() {
        return this.sharedProfile;
    }

    public boolean hasNoContacts() {
        // True when the contacts list is null or empty.
        return !(contacts != null && !contacts.isEmpty());
    }

    public String getProfileName() {
        return profileName;
    }
}
