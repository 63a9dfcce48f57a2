/*
 * Keeps an ordered list of ProfileTunesManualProfileItemDTO items, added one at a time, and finds
 * one by song id using a case-insensitive match.
 */
package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileTunesManualDetectItemDTOs implements Serializable {

    List<ProfileTunesManualProfileItemDTO> profileTunesManualDetectItemDTOs = new ArrayList<>();

    /**
     * Every item is checked, so the last match wins when ids repeat. A null result means no match,
     * and a stored item whose song id is null throws NullPointerException.
     */
    public ProfileTunesManualProfileItemDTO getProfileManualTuneItem(String song_id)
    {
        ProfileTunesManualProfileItemDTO profileTunesManualProfileItemDTO = null;
        for(ProfileTunesManualProfileItemDTO item : profileTunesManualDetectItemDTOs){
            if(item.getSong_id().equalsIgnoreCase(song_id))
            {
                profileTunesManualProfileItemDTO = item;
            }
        }
        return profileTunesManualProfileItemDTO;
    }

    public List<ProfileTunesManualProfileItemDTO> getProfileTunesManualDetectItemList() {
        return profileTunesManualDetectItemDTOs;
    }

    /**
     * Adds the item to the end of the list rather than replacing the list.
     */
    public void setProfileTunesManualDetectItemList(ProfileTunesManualProfileItemDTO profileTunesManualProfileItemDTO) {
        this.profileTunesManualDetectItemDTOs.add(profileTunesManualProfileItemDTO);
    }
}
