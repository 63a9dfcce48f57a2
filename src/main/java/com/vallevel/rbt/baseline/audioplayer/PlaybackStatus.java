package com.vallevel.rbt.baseline.audioplayer;

/**
 * Whether the audio player is playing or paused, as its notification shows it.
 */
public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
