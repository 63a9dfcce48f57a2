package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

/**
 * No result constructor; the song id is null until setSongID is called.
 */
public class DeleteSongEvent extends BaseEvent {

    String songID;
    /**
     * @return the songID
     */
    public String getSongID() {
        return songID;
    }

    /**
     * @param songID the songID to set
     */
    public void setSongID(String songID) {
        this.songID = songID;
    }




}
