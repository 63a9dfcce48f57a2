package com.vallevel.rbt.baseline.cds.myrbt.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted by DeleteSongForCallerRequest with the id of the song removed for a caller.
 */
public class DeleteSongEvent extends BaseEvent {

    String songId;

    public DeleteSongEvent(Constants.Result result, String songId) {
        super(result);
        this.songId = songId;
    }
}
