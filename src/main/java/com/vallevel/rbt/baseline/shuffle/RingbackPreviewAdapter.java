/*
 * Shows a chart's tracks as rows with title, artist, a 1-based index and artwork, each with a
 * preview play control. Tapping play on a row records that row in playingPosition and gives its
 * track, the shared previewCallback and the context to the MusicPlayer singleton. The player
 * reports back through previewCallback, which updates the MusicPlaybackState at playingPosition
 * and redraws the whole list. bindHolder then turns each row's state into a buffering, playing or
 * idle control. Only one row is tracked as playing at a time, and -1 means none.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class RingbackPreviewAdapter extends RecyclerView.Adapter {
    public static boolean logEnabled = false;
    public MusicPlayer player;
    private final Context context;
    private final List<RingbackDTO> tracks;
    /**
     * Index into tracks and itemStates of the row being previewed, or -1 when none; it is set only
     * by a play click while no row plays, and reset to -1 on error or stop.
     */
    private int playingPosition = -1;
    /**
     * One playback state per entry of tracks, in the same order, so a row position indexes both
     * lists.
     */
    List<MusicPlaybackState> itemStates = new ArrayList<MusicPlaybackState>();
    private PreviewClickListener clickListener;
    private RingbackDTO chart;
    /**
     * Player callbacks act only while a row is marked as playing, and each ends with
     * notifyDataSetChanged so every visible row is rebound from itemStates.
     */
    private MusicPlayer.PreviewListener previewCallback = new MusicPlayer.PreviewListener() {
        // Buffering clears active and progress but keeps playingPosition, so the same row stays
        // the target of later callbacks.
        @Override
        public void onPreviewBuffering() {
            if (playingPosition != -1) {
                MusicPlaybackState state = itemStates.get(playingPosition);
                state.setActive(false);
                state.setBuffering(true);
                state.setProgress(0);
                notifyDataSetChanged();
            }
        }

        // An error puts playingPosition back to -1, so the next play click starts a new preview
        // instead of stopping the player.
        @Override
        public void onPreviewError() {
            if (playingPosition != -1) {
                MusicPlaybackState state = itemStates.get(playingPosition);
                state.setActive(false);
                state.setBuffering(false);
                state.setProgress(0);
                playingPosition = -1;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewPlaying(int progress) {
            if (playingPosition != -1) {
                MusicPlaybackState state = itemStates.get(playingPosition);
                state.setActive(true);
                state.setBuffering(false);
                // Progress is scaled by 3.6 and truncated by the int cast: 50 gives 180 and 7
                // gives 25.
                state.setProgress((int) (progress * 3.6));
                notifyDataSetChanged();
            }
        }

        // A stop also resets playingPosition and calls stop on the player; player is set here
        // because playingPosition only leaves -1 in onPlayButtonClicked, which assigns player in
        // the same call.
        @Override
        public void onPreviewStopped() {
            if (playingPosition != -1) {
                MusicPlaybackState state = itemStates.get(playingPosition);
                state.setActive(false);
                state.setBuffering(false);
                state.setProgress(0);
                playingPosition = -1;
                player.stop();
                notifyDataSetChanged();
            }
        }
    };


    public RingbackPreviewAdapter(Context context, RingbackDTO chart, final RecyclerView view) {
        this.context = context;
        this.chart = chart;
        // Null chart entries are dropped before states are created, so the row count, the states
        // and the indices all come from the filtered list.
        this.tracks = copyNonNullTracks(chart);
        itemStates.addAll(MusicPlaybackState.createStates(tracks.size()));
    }

    /**
     * Builds a new list holding the chart's non-null items in their original order.
     */
    private List<RingbackDTO> copyNonNullTracks(RingbackDTO chart) {
        final List<RingbackDTO> tracks = new ArrayList<>();
        for (RingbackDTO track : chart.getItems()) {
            if (track != null) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    public RingbackViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shuffle_ringback_item, null);
        return new RingbackViewHolder(view);
    }

    public void bindHolder(RingbackViewHolder holder, int position) {
        final RingbackDTO track = tracks.get(position);
        // The click listener gets the holder's adapter position, while the text, index and state
        // use the bind position.
        int adapterPos = holder.getAdapterPosition();
        // A new listener is made for every bind and set on this row's control; the clickListener
        // field keeps only the most recent one.
        clickListener = new PreviewClickListener();
        holder.titleView.setText(track.getTrackName());
        holder.subtitleView.setText(track.getPrimaryArtistName());
        // The shown index is 1-based: position 0 displays 1.
        holder.indexView.setText("" + (position + 1));
        // Artwork is requested at half the screen width, e.g. 540 on a 1080-pixel-wide screen, by
        // passing that width to replaceWidthParam with the image URL.
        int imageWidth = DeviceUtils.getScreenWidth(context);
        imageWidth = imageWidth / 2;
        String imageUrl = DeviceUtils
                .replaceWidthParam(context, track.getImageURL(), imageWidth);
        Log.d("asdf", "imageUrl : " + imageUrl);
        // default_album_art is shown while the image loads and if loading fails.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .into(holder.artworkView);
        clickListener.setPosition(adapterPos);
        holder.previewControl.setOnClickListener(clickListener);
        MusicPlaybackState state = itemStates.get(position);
        // Buffering takes priority over active; a row that is neither shows the idle control.
        if (state.isBuffering()) {
            holder.previewControl.showBuffering();
        } else if (state.isActive()) {
            holder.previewControl.setPlaying(state.isPlaying());
        } else {
            holder.previewControl.showIdle();
        }

    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RingbackViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    private class PreviewClickListener implements MusicPreviewControl.PreviewControlListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onPlayButtonClicked() {
            // A new preview starts only when no row is playing; a click while any row plays, even
            // a different row, just stops the player.
            if (playingPosition == -1) {
                playingPosition = position;
                player = MusicPlayer.getInstance();
                player.setTrack(tracks.get(position));
                player.setPreviewListener(previewCallback);
                player.setContext(context);
                // Sends an analytics event labelled with the chart's name and id and the chosen
                // track's name and id, each pair joined with " - ".
                Configuration.getInstance()
                        .doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle), context.getString(R.string.screen_name_preview),
                                chart.getTrackName() + " - " + chart.getID(), tracks.get(position).getTrackName() +
                                        " - " + tracks.get(position).getID());

            } else {
                player.stop();
            }
        }

        @Override
        public void onStopButtonClicked() {
            player.stop();
        }


    }


    /**
     * Holds a row's views, looked up once by id from the inflated item layout when the holder is
     * made.
     */
    public class RingbackViewHolder extends RecyclerView.ViewHolder {


        CustomTextView titleView;
        CustomTextView subtitleView;
        ImageView artworkView;
        MusicPreviewControl previewControl;
        TextView indexView;

        public RingbackViewHolder(View itemView) {
            super(itemView);
            titleView = (CustomTextView) itemView.findViewById(R.id.txt_chart_ringback_title);
            subtitleView = (CustomTextView) itemView.findViewById(R.id.txt_chart_ringback_sub_title);
            artworkView = (ImageView) itemView.findViewById(R.id.img_chart_ringback_previewBackGround);
            previewControl = (MusicPreviewControl) itemView.findViewById(R.id.music_preview_control_chart_ringback_item);
            indexView = (TextView) itemView.findViewById(R.id.txt_chart_ringback_index);
        }
    }


}
