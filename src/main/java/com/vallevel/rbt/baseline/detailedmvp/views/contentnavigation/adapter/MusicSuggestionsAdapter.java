/*
 * Shows a RecyclerView list of ringback tones and charts, and lets one tone at a time be previewed
 * through the shared MusicPlayer. Each item has a PreviewState at the same index in previewStates,
 * and selectedPosition names the row being previewed, or -1 when none is. A row's play button
 * starts the player and registers previewListener. Its callbacks write buffering, playing and
 * progress into that row's state and redraw the list, and bindItem turns the state into the
 * preview control's look. Item clicks and play requests go to the ItemActionListener given by the
 * owner.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.PreviewStartedAction;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.PreviewState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.List;

public class MusicSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RingbackDTO> items;

    /**
     * Index of the row whose preview was started, or -1 when no preview is active; every
     * previewListener callback does nothing while it is -1.
     */
    private int selectedPosition = -1;
    private MusicPlayer previewPlayer;
    ItemActionListener listener;

    /**
     * Callbacks to the owning screen: onPlayRequested comes before every play-button action,
     * onItemClicked carries the row's adapter position, and onPlaybackStopped is sent only from
     * onPreviewError.
     */
    public interface ItemActionListener {
        void onPlayRequested();
        void onItemClicked(int position);
        void onPlaybackStopped();
    }

    /**
     * Receives player events for the row at selectedPosition, updates that row's PreviewState, and
     * calls notifyDataSetChanged so bindItem redraws the controls from the new state.
     */
    private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {

        @Override
        public void onPreviewBuffering() {
            if (selectedPosition != -1) {
                PreviewState state = previewStates.get(selectedPosition);
                state.setPlaying(false);
                state.setBuffering(true);
                // Buffering resets progress so the control does not keep the last playing
                // position.
                state.setProgress(0);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewError() {
            if (selectedPosition != -1) {
                listener.onPlaybackStopped();
                PreviewState state = previewStates.get(selectedPosition);
                state.setPlaying(false);
                state.setBuffering(false);
                state.setProgress(0);
                // Clearing the selection lets the next play-button tap start a new preview instead
                // of stopping.
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewPlaying(int seeked) {
            if (selectedPosition != -1) {
                PreviewState state = previewStates.get(selectedPosition);
                state.setPlaying(true);
                state.setBuffering(false);
                // Progress is scaled by 3.6 and truncated: 50 becomes 180, 33 becomes 118 (from
                // 118.8), and 100 becomes 360.
                state.setProgress((int) (seeked * 3.6));
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewStopped() {
            if (selectedPosition != -1) {
                PreviewState state = previewStates.get(selectedPosition);
                state.setPlaying(false);
                state.setBuffering(false);
                state.setProgress(0);
                // selectedPosition is cleared before stop() is called, so any callback the player
                // sends during stop() is ignored by the -1 guard.
                selectedPosition = -1;
                previewPlayer.stop();
                notifyDataSetChanged();

            }
        }
    };

    /**
     * Parallel to items, with index i holding the preview look of row i, so both lists have to
     * grow together.
     */
    List<PreviewState> previewStates;

    public MusicSuggestionsAdapter(List<RingbackDTO> items, Context context, ItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // One fresh state per starting item, so the two lists begin with equal length.
        previewStates = PreviewState.createList(items.size());
    }

    /**
     * Only asks the player to stop; the row's state and selectedPosition are reset only when the
     * player reports back through previewListener.
     */
    public void stopPreview(){
        if (selectedPosition!= -1) {
            if (previewPlayer!=null) {
                previewPlayer.stop();
            }
        }
    }

    /**
     * The parameter hides the field, so items.size() below counts only the new items; that keeps
     * previewStates as long as items, e.g. 10 rows plus 5 new gives 15 of each.
     */
    public void addItems(List<RingbackDTO> items) {
        this.items.addAll(items);
        previewStates.addAll(PreviewState.createList(items.size()));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a ringback tone, 2 for a chart and -1 for any other type;
        // onCreateViewHolder and onBindViewHolder branch on these codes.
        return items.get(position).getType().equals(ContentItemType.RINGBACK_TONE)?1: items.get(position).getType().equals(ContentItemType.CHART) ? 2 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                MusicSuggestionViewHolder musicSuggestionViewHolder = (MusicSuggestionViewHolder) holder;
                musicSuggestionViewHolder.bindItem();
            break;
            case 2:
                ChartSuggestionViewHolder chartSuggestionViewHolder = (ChartSuggestionViewHolder) holder;
                chartSuggestionViewHolder.bindItem();
                break;
            // Must match onCreateViewHolder's default, which also builds a
            // MusicSuggestionViewHolder, or the cast fails.
            default:
                MusicSuggestionViewHolder viewHolder = (MusicSuggestionViewHolder) holder;
                viewHolder.bindItem();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_music_suggestion, parent, false);
                viewHolder = new MusicSuggestionViewHolder(view);
                break;
            case  2:
                // Charts reuse the tone row layout; ChartSuggestionViewHolder hides its preview
                // control when it binds.
                view = inflater.inflate(R.layout.item_music_suggestion, parent, false);
                viewHolder = new ChartSuggestionViewHolder(view);
                break;
            default:
                // Other types use grid_item, which must hold every id the holder binds, since
                // ButterKnife's required lookups fail otherwise.
                view = inflater.inflate(R.layout.grid_item, parent, false);
                viewHolder = new MusicSuggestionViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Row for a ringback tone: title, artist, cover art and a preview control wired to the shared
     * player.
     */
    class MusicSuggestionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rowTitleText) CustomTextView trackTextView;
        @Bind(R.id.rowSubTitleText) CustomTextView albumTextView;
        @Bind(R.id.previewBackGround) ImageView backgroundImage;
        @Bind(R.id.remove) ImageView addImageView;
        @Bind(R.id.music_preview_control_content_suggestion_item) MusicPreviewControl musicPreviewControl;

        MusicSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem() {
            // The position is read once per bind and captured by both click listeners below.
            final int position = getAdapterPosition();

            final RingbackDTO item = items.get(position);
            albumTextView.setText(item.getPrimaryArtistName());
            trackTextView.setText(item.getTrackName());
            int Width = AppUtils.getScreenWidth(context);
            // The image is requested at half the screen width, e.g. 540 for a 1080-pixel-wide
            // screen.
            int size = Width/2;

            String url = AppUtils.getImageUrl(context, item.getImageURL(), size);
            ManualProfileTuneManager.logger.e("imageUrl : " + url);
            Glide.with(context).load(url)
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art)
                    .into(backgroundImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClicked(position);
                }
            });

            musicPreviewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                @Override
                public void onPlayButtonClicked() {
                    listener.onPlayRequested();
                    // Only one preview runs at a time: with none active this row starts playing,
                    // but with any active, even on another row, the tap only stops it and does not
                    // start this one.
                    if (selectedPosition == -1) {
                        //setup music player
                        selectedPosition = position;
                        previewPlayer = MusicPlayer.getInstance();
                        previewPlayer.setContent(items.get(position));
                        // The listener is attached before play, so callbacks raised from play
                        // onward reach previewListener.
                        previewPlayer.setPreviewListener(previewListener);
                        previewPlayer.play(context);
                        new PreviewStartedAction(context, items.get(position)).execute();
                    } else {
                        previewPlayer.stop();
                    }
                }

                @Override
                public void onStopButtonClicked() {
                    previewPlayer.stop();
                }
            });

            //update animation state
            PreviewState previewState = previewStates.get(position);
            // Buffering wins over playing, then the progress ring, then the stopped look; the
            // callbacks never leave both flags true.
            if (previewState.isBuffering()) {
                musicPreviewControl.showBuffering();
            } else if (previewState.isPlaying()) {
                musicPreviewControl.setPlaying(previewState.getProgress());
            } else{
                musicPreviewControl.showStopped();
            }

        }
    }

    /**
     * Row for a chart: same layout as a tone row, but with no preview control and an arrow in
     * place of the action icon.
     */
    class ChartSuggestionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rowTitleText) CustomTextView trackTextView;
        @Bind(R.id.rowSubTitleText) CustomTextView albumTextView;
        @Bind(R.id.previewBackGround) ImageView backgroundImage;
        @Bind(R.id.remove) ImageView addImageView;
        @Bind(R.id.music_preview_control_content_suggestion_item) MusicPreviewControl musicPreviewControl;


        public ChartSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem() {
            // Hidden again on every bind, because the shared layout shows the control.
            musicPreviewControl.setVisibility(View.GONE);

            final int position = getAdapterPosition();

            final RingbackDTO item = items.get(position);

            // A missing artist shows as empty text.
            albumTextView.setText(item.getPrimaryArtistName() != null ? item.getPrimaryArtistName() : "");
            // Chart rows are titled with getName, while tone rows use getTrackName.
            trackTextView.setText(item.getName());

            addImageView.setImageResource(R.drawable.ic_arrrow);

            int Width = AppUtils.getScreenWidth(context);
            int size = Width/2;
            String url = AppUtils.getImageUrl(context, item.getImageURL(), size);
            ManualProfileTuneManager.logger.e("imageUrl : " + url);
            Glide.with(context).load(url)
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art)
                    .into(backgroundImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClicked(position);
                }
            });
        }
    }



}
