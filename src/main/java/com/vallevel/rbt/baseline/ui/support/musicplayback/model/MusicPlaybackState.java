package com.vallevel.rbt.baseline.ui.support.musicplayback.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview state of one list row: buffering, playing, and how far it has played, in degrees
 * of the progress ring (0 to 360).
 */
public class MusicPlaybackState {

    private boolean playing;
    private boolean buffering;
    private int progress;

    /**
     * A list of count idle states, one per row.
     */
    public static List<MusicPlaybackState> createStates(int count) {
        List<MusicPlaybackState> states = new ArrayList<MusicPlaybackState>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            states.add(new MusicPlaybackState());
        }
        return states;
    }

    /**
     * Same as {@link #createStates(int)}.
     */
    public static List<MusicPlaybackState> createPlaybackStates(int count) {
        return createStates(count);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Whether the row's preview is under way and playing; the same flag as {@link #isPlaying()}.
     */
    public boolean isActive() {
        return playing;
    }

    public void setActive(boolean active) {
        this.playing = active;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
