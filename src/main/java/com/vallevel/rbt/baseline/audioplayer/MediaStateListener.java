package com.vallevel.rbt.baseline.audioplayer;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

/**
 * Told by {@link AudioPlayerService} of the player's state, so the player screen can follow it.
 */
public interface MediaStateListener {

    void onPlaybackStarted(RingbackDTO ringback);

    void onPlaybackPaused(RingbackDTO ringback);

    void onPlaybackStopped();

    /**
     * How far the current tune has played, in percent (0 to 100).
     */
    void onProgressChanged(int progressPercent, RingbackDTO ringback);

    void onSkippedToNext(RingbackDTO ringback);

    void onSkippedToPrevious(RingbackDTO ringback);

    void enableNextButton();

    void disableNextButton();

    void enablePreviousButton();

    void disablePreviousButton();

    /**
     * The notification's close action was chosen.
     */
    void onCloseRequested();

    /**
     * The notification's open-player action was chosen.
     */
    void onOpenPlayerRequested();
}
