/*
 * Keeps an ordered list of ProfileTunesAutoDetectItemDTO items and looks items up by song id,
 * ignoring case.
 */
package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileTunesAutoDetectItemDTOs implements Serializable {

    List<ProfileTunesAutoDetectItemDTO> profileTunesAutoDetectItemDTOs = new ArrayList<>();

    /**
     * Scans the whole list without stopping, so when ids repeat the last match is returned. It
     * returns null when nothing matches, and a stored item with a null song id throws
     * NullPointerException.
     */
    public ProfileTunesAutoDetectItemDTO getProfileAutoTuneItem(String song_id)
    {
        ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO= null;
        for(ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItem : profileTunesAutoDetectItemDTOs){
            if(profileTunesAutoDetectItem.getSong_id().equalsIgnoreCase(song_id))
            {
                profileTunesAutoDetectItemDTO = profileTunesAutoDetectItem;
            }
        }
        return profileTunesAutoDetectItemDTO;
    }
    public List<ProfileTunesAutoDetectItemDTO> getProfileTunesAutoDetectItemList() {
        return profileTunesAutoDetectItemDTOs;
    }

    /**
     * Appends one item on each call and keeps the items already in the list.
     */
    public void setProfileTunesAutoDetectItemList(ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO) {
        this.profileTunesAutoDetectItemDTOs.add(profileTunesAutoDetectItemDTO);
    }
}
