package com.vallevel.rbt.baseline.ui.support;

import android.widget.BaseAdapter;

/**
 * Base of the tune grids and lists whose rows show a preview indicator; it keeps which row's
 * preview is playing, so a playback controller can clear it when the preview stops.
 */
public abstract class BaseGridAdapter extends BaseAdapter {

    /**
     * Position of the row whose preview is playing, or -1 when none is.
     */
    public int playingPosition = -1;
}
