/*
 * Feeds a RecyclerView from a list of RingbackDTO items, drawing each as a chart, ringback-tone or
 * ringback-station row by its content type, and lets tone rows preview audio through MusicPlayer.
 * onCreateViewHolder builds the holder for the view type and onBindViewHolder calls its bind,
 * which reads the item at its adapter position. A play press stores the row in playingPosition and
 * registers previewListener with the player. The listener's callbacks update that row's
 * PreviewState and call notifyDataSetChanged so bind redraws the controls. A stop or error resets
 * playingPosition to -1.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.PreviewState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class AzanChartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    ItemListener listener;

    List<RingbackDTO> items;

    List<PreviewState> itemStates;
    /**
     * Index of the row whose preview was last started, or -1 while none is running; set by a play
     * press, cleared by the stopped and error callbacks, and every previewListener callback
     * ignores events while it is -1.
     */
    private int playingPosition = -1;
    /**
     * Null until the first preview starts; stopPlayback checks for that.
     */
    private MusicPlayer player;

    private DebugLogger logger = DebugLogger.forClass(AzanChartItemAdapter.class);

    /**
     * items is kept by reference, so getItemCount and bind see the caller's list as it is when
     * they run; it must not be null because its size is read here.
     */
    public AzanChartItemAdapter(List<RingbackDTO> items, Context context, ItemListener listener) {

        this.items = items;
        this.context = context;
        this.listener = listener;
        // One preview state per item, sized here and regrown when a preview starts on a later row.
        // Until then, rows beyond this size fall back to showing stopped in bind.
        this.itemStates = PreviewState.createList(items.size());
    }

    /**
     * onItemClick receives the position captured when the row was last bound; onPlaybackError is
     * called from the preview error callback before that row's state is reset.
     */
    interface ItemListener {
        void onPlaybackError();

        void onItemClick(int position);
    }

    /**
     * Does nothing unless a preview was started; it only asks the player to stop, and row state
     * and playingPosition are changed only in previewListener's callbacks, not here.
     */
    public void stopPlayback() {
        if (playingPosition == -1 || player == null) return;
        player.stop();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Maps CHART to 0, RINGBACK_TONE to 1, RINGBACK_STATION to 2 and any other type to -1. For
     * example a RINGBACK_STATION item yields 2, so onCreateViewHolder inflates grid_chart_item
     * into an AzanRingbackStationViewHolder; a -1 item takes the default branches and is drawn as
     * a tone row.
     */
    @Override
    public int getItemViewType(int position) {

        return items.get(position).getType().equals(ContentItemType.CHART) ? 0 : items.get(position).getType().equals(ContentItemType.RINGBACK_TONE) ? 1
                : items.get(position).getType().equals(ContentItemType.RINGBACK_STATION) ? 2
                : -1;

    }

    /**
     * Switches on the holder's own view type, so each cast matches the holder onCreateViewHolder
     * built for that type; the holders read their item through getAdapterPosition instead of the
     * position passed in.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 0:
                AzanChartViewHolder azanChartViewHolder = (AzanChartViewHolder) holder;
                azanChartViewHolder.bind();
                break;
            case 1:
                AzanRingbackViewHolder azanRingbackViewHolder = (AzanRingbackViewHolder) holder;
                azanRingbackViewHolder.bind();
                break;
            case 2:
                AzanRingbackStationViewHolder azanRingbackStationViewHolder = (AzanRingbackStationViewHolder) holder;
                azanRingbackStationViewHolder.bind();
                break;
            default:
                AzanRingbackViewHolder azanRingbackViewHolder1 = (AzanRingbackViewHolder) holder;
                azanRingbackViewHolder1.bind();
                break;

        }

    }

    /**
     * Chart and station rows share grid_chart_item; tone rows and unknown types use grid_item, the
     * layout whose binder also needs the preview control, progress wheel and caller-type image.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = new AzanChartViewHolder(inflater.inflate(R.layout.grid_chart_item, parent, false));
                break;
            case 1:
                viewHolder = new AzanRingbackViewHolder(inflater.inflate(R.layout.grid_item, parent, false));
                break;
            case 2:
                viewHolder = new AzanRingbackStationViewHolder(inflater.inflate(R.layout.grid_chart_item, parent, false));
                break;
            default:
                viewHolder = new AzanRingbackViewHolder(inflater.inflate(R.layout.grid_item, parent, false));
                break;
        }

        return viewHolder;
    }

    /**
     * Chart row: shows the item's name, image, active marker and optional download count, and has
     * no preview control.
     */
    public class AzanChartViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.grid_item_text_tune)
        CustomTextView trackTextView;
        @Bind(R.id.imgViewTrackItemImage)
        ImageView backgroundImage;
        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView plusIcon;
        @Bind(R.id.grid_item_text_download_count)
        TextView downloadCount;

        public AzanChartViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind() {

            // Captured once per bind, so the click listener below reports the position the row had
            // at its last bind.
            final int position = getAdapterPosition();

            final RingbackDTO dto = items.get(position);

            trackTextView.setText(dto.getName());

            // Both branches set an image, so a recycled view never keeps the previous item's icon.
            plusIcon.setImageResource(dto.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);

            // Requests the image at half the screen width, for example 540 for a 1080-pixel-wide
            // screen, passed to replaceWidthParam with the item's image URL.
            int screenWidth = (DeviceUtils.getScreenWidth(context) / 2);
            String imageUrl = DeviceUtils.replaceWidthParam(context, dto.getImageURL(), screenWidth);
            logger.verbose("imageUrl : " + imageUrl);
            Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(backgroundImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position);
                }
            });
            AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
            // The count is shown when the item has one and hidden otherwise, so a recycled view
            // does not keep a count from an earlier item.
            if (appFeatureFlags.isDownloadCountRequired()
                    && dto.getDisplayDownloadCount() != null && !dto.getDisplayDownloadCount().isEmpty()) {

                this.downloadCount.setVisibility(View.VISIBLE);
                this.downloadCount.setText(dto.getDisplayDownloadCount());
            } else {
                this.downloadCount.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Tone row: like the station row but with a play/stop preview control whose look comes from
     * itemStates.
     */
    public class AzanRingbackViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.grid_item_base_layout)
        RelativeLayout gridBaseLayout;
        @Bind(R.id.grid_item_text_tune)
        CustomTextView trackTextView;
        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;

        @Bind(R.id.music_preview_control_content_suggestion_item)
        MusicPreviewControl musicPreviewControl;
        @Bind(R.id.imgViewTrackItemImage)
        ImageView backgroundImage;
        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView plusIcon;
        @Bind(R.id.progressWheel)
        ProgressWheelIndicator progressWheel;
        @Bind(R.id.imgViewToneSetForAllCallers)
        ImageView callerTypeImageView;
        @Bind(R.id.grid_item_text_download_count)
        TextView downloadCount;


        public AzanRingbackViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind() {

            final int position = getAdapterPosition();

            final RingbackDTO dto = items.get(position);

            albumTextView.setText(dto.getPrimaryArtistName());
            trackTextView.setText(dto.getTrackName());

            plusIcon.setImageResource(dto.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);

            int screenWidth = (DeviceUtils.getScreenWidth(context) / 2);
            String imageUrl = DeviceUtils.replaceWidthParam(context, dto.getImageURL(), screenWidth);
            logger.verbose("imageUrl : " + imageUrl);
            Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(backgroundImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayback();
                    listener.onItemClick(position);
                }
            });
            AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
            if (appFeatureFlags.isDownloadCountRequired()
                    && dto.getDisplayDownloadCount() != null && !dto.getDisplayDownloadCount().isEmpty()) {

                this.downloadCount.setVisibility(View.VISIBLE);
                this.downloadCount.setText(dto.getDisplayDownloadCount());
            } else {
                this.downloadCount.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so it uses this bind's position and dto.
            musicPreviewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                @Override
                public void onPlayButtonClicked() {
                    // With no preview running, a press starts one for this row; with any preview
                    // running, on this row or another, the press only stops it, and a second press
                    // is needed to start a new one.
                    if (playingPosition == -1) {
                        // Rebuilds the state list when rows were added after construction: built
                        // with 10 items and later showing 15, a press on row 12 finds 12 >= 10 and
                        // gets a fresh list of 15.
                        if (position >= itemStates.size()) {
                            itemStates = PreviewState.createList(items.size());
                        }
                        playingPosition = position;
                        player = MusicPlayer.getInstance();
                        player.setRingback(dto);
                        player.setPreviewListener(previewListener);
                        player.play(context);
                    } else {
                        player.stop();
                    }
                }

                @Override
                public void onStopButtonClicked() {
                    player.stop();
                }

            });

            // Redraws the control from stored state: buffering takes precedence over playing, and
            // rows with no entry show stopped.
            if (position < itemStates.size()) {
                final PreviewState previewState = itemStates.get(position);

                if (previewState.isBuffering()) {
                    musicPreviewControl.showBuffering();
                } else if (previewState.isPlaying()) {
                    musicPreviewControl.setPlaying(previewState.getProgress());
                } else {
                    musicPreviewControl.showStopped();
                }
            } else {
                musicPreviewControl.showStopped();
            }

        }
    }


    /**
     * Station row: shows artist, track, image, active marker and optional download count like the
     * tone row, but without a preview control; clicks still stop a running preview first.
     */
    public class AzanRingbackStationViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.grid_item_text_tune)
        CustomTextView trackTextView;
        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;
        @Bind(R.id.imgViewTrackItemImage)
        ImageView backgroundImage;
        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView plusIcon;
        @Bind(R.id.grid_item_text_download_count)
        TextView downloadCount;


        public AzanRingbackStationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {


            final int position = getAdapterPosition();

            final RingbackDTO dto = items.get(position);

            albumTextView.setText(dto.getPrimaryArtistName());
            trackTextView.setText(dto.getTrackName());

            plusIcon.setImageResource(dto.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);

            int screenWidth = (DeviceUtils.getScreenWidth(context) / 2);
            String imageUrl = DeviceUtils.replaceWidthParam(context, dto.getImageURL(), screenWidth);
            logger.verbose("imageUrl : " + imageUrl);
            Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(backgroundImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayback();
                    listener.onItemClick(position);
                }
            });
            AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
            if (appFeatureFlags.isDownloadCountRequired()
                    && dto.getDisplayDownloadCount() != null && !dto.getDisplayDownloadCount().isEmpty()) {

                this.downloadCount.setVisibility(View.VISIBLE);
                this.downloadCount.setText(dto.getDisplayDownloadCount());
            } else {
                this.downloadCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives playback events from MusicPlayer for the row at playingPosition. Each callback does
     * nothing while playingPosition is -1, updates only that row's PreviewState, and calls
     * notifyDataSetChanged so every visible row is rebound and its control redrawn.
     */
    private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {
        @Override
        public void onPreviewBuffering() {
            if (playingPosition == -1) return;

            final PreviewState state = itemStates.get(playingPosition);

            state.setPlaying(false);
            state.setBuffering(true);
            state.setProgress(0);
            notifyDataSetChanged();
        }

        @Override
        public void onPreviewError() {
            if (playingPosition == -1) return;

            // The item listener is told first; the row is then reset and playingPosition cleared,
            // so the next press starts a fresh preview.
            listener.onPlaybackError();

            final PreviewState state = itemStates.get(playingPosition);

            state.setPlaying(false);
            state.setBuffering(false);
            state.setProgress(0);
            playingPosition = -1;
            notifyDataSetChanged();
        }

        // Marks the row playing and stores progress on a 0-360 scale: a progress of 25 is stored
        // as 90 and 50 as 180, which bind hands to setPlaying.
        @Override
        public void onPreviewPlaying(int progress) {
            if (playingPosition == -1) return;

            final PreviewState state = itemStates.get(playingPosition);

            state.setPlaying(true);
            state.setBuffering(false);
            // Scales 0-100 progress to 0-360
            state.setProgress((int) ((double) progress * 3.6d));
            notifyDataSetChanged();
        }

        @Override
        public void onPreviewStopped() {
            if (playingPosition == -1) return;

            final PreviewState state = itemStates.get(playingPosition);

            state.setPlaying(false);
            state.setBuffering(false);
            state.setProgress(0);
            // Clearing playingPosition here is what lets the next play press start a new preview
            // instead of stopping.
            playingPosition = -1;
            notifyDataSetChanged();
        }
    };
}
