package com.vallevel.rbt.baseline.ui.support.musicplayback.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview state of one list row: buffering, playing, and how far it has played, in degrees
 * of the progress ring (0 to 360).
 */
public class PreviewState {

    private boolean playing;
    private boolean buffering;
    private int progress;

    /**
     * A list of count idle states, one per row.
     */
    public static List<PreviewState> createList(int count) {
        List<PreviewState> states = new ArrayList<PreviewState>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            states.add(new PreviewState());
        }
        return states;
    }

    /**
     * Same as {@link #createList(int)}.
     */
    public static List<PreviewState> createStates(int count) {
        return createList(count);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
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
