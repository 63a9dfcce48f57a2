package com.vallevel.rbt.baseline.ui.support.musicplayback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;

/**
 * Stops previews for a list of tunes when the user moves on (opens a tune, the phone rings), and
 * redraws the rows concerned so their preview controls show idle again.
 */
public class MusicPlaybackController {

    private final RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;

    /**
     * The context is not kept; the adapter is taken from recyclerView until setAdapter gives one.
     */
    public MusicPlaybackController(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    private RecyclerView.Adapter<?> getAdapter() {
        if (adapter == null && recyclerView != null) {
            return recyclerView.getAdapter();
        }
        return adapter;
    }

    /**
     * Redraws the row at position from its state; -1 (no row) and positions past the end are
     * ignored.
     */
    public void resetPosition(int position) {
        RecyclerView.Adapter<?> current = getAdapter();
        if (current != null && position >= 0 && position < current.getItemCount()) {
            current.notifyItemChanged(position);
        }
    }

    /**
     * Stops the preview under way, whether the shared player's or the preview service's, and
     * redraws the row at position.
     */
    public void refreshPreview(int position, Constants.PreViewType type) {
        MusicPlayer.getInstance().stop();
        if (MusicPlayBackIntent.pendingSeek) {
            MusicPlayBackIntent.pendingSeek = false;
            MusicPlayBackIntent.stop(position, type);
        }
        resetPosition(position);
    }
}
