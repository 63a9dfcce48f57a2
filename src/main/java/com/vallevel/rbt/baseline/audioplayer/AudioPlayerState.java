package com.vallevel.rbt.baseline.audioplayer;

/**
 * Playback flags shared across screens for the life of the process.
 */
public class AudioPlayerState {

    /**
     * Whether the audio player is playing; cleared when the player screen closes.
     */
    public static boolean playing = false;

    /**
     * Set when a tune preview has played; taken (and cleared) by the next successful tune set,
     * which is then counted as a previewed set.
     */
    public static boolean previewPlayed = false;

    private AudioPlayerState() {
    }
}
