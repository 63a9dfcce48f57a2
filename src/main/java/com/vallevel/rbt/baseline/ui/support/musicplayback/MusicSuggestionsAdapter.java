/*
 * Feeds a RecyclerView of ringback suggestions and lets one row at a time play a preview through
 * the shared MusicPlayer. getItemViewType maps RINGBACK_TONE to type 1, CHART to 2 and anything
 * else to -1; onCreateViewHolder picks a layout and holder for that type, and onBindViewHolder
 * asks the holder to fill itself from ringbackList. Playback state lives in playingPosition and
 * the parallel previewStates list. The player reports to playerListener, which updates the playing
 * row's state and redraws all rows, and bindData turns that state into the control's look. Row
 * clicks and play or reset events go out to the SuggestionActionListener.
 */
package com.vallevel.rbt.baseline.ui.support.musicplayback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.PreviewState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class MusicSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    SuggestionActionListener listener;
    List<RingbackDTO> ringbackList;
    private MusicPlayer player;

    /**
     * Index of the row whose preview was started, or -1 when none is; the play button and every
     * player callback branch on it.
     */
    private int playingPosition = -1;
    /**
     * Sized once from the list in the constructor and read by adapter position, so it stays
     * aligned with ringbackList only while the list keeps that size.
     */
    List<PreviewState> previewStates;


    public MusicSuggestionsAdapter(List<RingbackDTO> ringbackList, Context context, SuggestionActionListener listener) {
        this.ringbackList = ringbackList;
        this.context = context;
        this.listener = listener;
        this.previewStates = PreviewState.createStates(ringbackList.size());
    }

    /**
     * Stops the player only while a row is marked playing. It leaves playingPosition and
     * previewStates alone; they change only through playerListener callbacks.
     */
    public void stopPreview() {
        if (playingPosition != -1 && player != null) {
            player.stop();
        }
    }

    @Override
    public int getItemCount() {
        return ringbackList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ringbackList.get(position).getType().equals(ContentItemType.RINGBACK_TONE) ? 1 : ringbackList.get(position).getType().equals(ContentItemType.CHART) ? 2 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                MusicSuggestionViewHolder musicSuggestionViewHolder = (MusicSuggestionViewHolder) holder;
                musicSuggestionViewHolder.bindData();
                break;
            case 2:
                ChartSuggestionViewHolder chartSuggestionViewHolder = (ChartSuggestionViewHolder) holder;
                chartSuggestionViewHolder.bindData();
                break;
            // Type -1 rows also get a MusicSuggestionViewHolder, built on the grid_item layout in
            // onCreateViewHolder.
            default:
                MusicSuggestionViewHolder musicSuggestionDefaultViewHolder = (MusicSuggestionViewHolder) holder;
                musicSuggestionDefaultViewHolder.bindData();


        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                View v1 = inflater.inflate(R.layout.item_music_suggestion, parent, false);
                viewHolder = new MusicSuggestionViewHolder(v1);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.item_music_suggestion, parent, false);
                viewHolder = new ChartSuggestionViewHolder(v2);
                break;
            // Types 1 and 2 share item_music_suggestion, while type -1 inflates grid_item.
            default:
                View v = inflater.inflate(R.layout.grid_item, parent, false);
                viewHolder = new MusicSuggestionViewHolder(v);
                break;

        }
        return viewHolder;
    }




    /**
     * Ringback row holding artist, title, artwork and a preview control that starts and stops the
     * shared player.
     */
    class MusicSuggestionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.music_preview_control_content_suggestion_item)
        MusicPreviewControl musicPreviewControl;
        @Bind(R.id.rowTitleText)
        CustomTextView trackTextView;
        @Bind(R.id.rowSubTitleText)
        CustomTextView albumTextView;
        @Bind(R.id.previewBackGround)
        ImageView backgroundImage;
        @Bind(R.id.remove)
        ImageView addImageView;

        MusicSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData() {
            // The position is read when the row is bound and captured by the listeners below, so
            // clicks report the position the row had at its last bind.
            final int position = getAdapterPosition();
            final RingbackDTO ringback = ringbackList.get(position);

            albumTextView.setText(ringback.getPrimaryArtistName());
            trackTextView.setText(ringback.getTrackName());

            // Half the screen width goes to replaceWidthParam together with the ringback's image
            // URL. For example, a width of 1080 gives 540.
            int screenWidth = DeviceUtils.getScreenWidth(context) / 2;
            String imageURL = DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), screenWidth);
            ManualProfileTuneManager.logger.e("imageUrl : " + imageURL);
            Glide.with(context).load(imageURL).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(backgroundImage);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);
                }
            });

            // Play requests are always forwarded to the listener first, before this adapter
            // decides whether to start or stop.
            musicPreviewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                @Override
                public void onPlayButtonClicked() {
                    listener.onPlayRequested();
                    // With no row playing, this row becomes the playing one, and the singleton
                    // player gets its ringback and playerListener before startPreview. If any row,
                    // even another one, is already playing, the click only stops the player.
                    if (playingPosition == -1) {
                        ManualProfileTuneManager.logger.d("check whats position " + position);
                        playingPosition = position;
                        player = MusicPlayer.getInstance();
                        player.setRingback(ringbackList.get(position));
                        player.setPreviewListener(playerListener);
                        player.startPreview(context);
                    } else {
                        player.stop();
                    }
                }

                @Override
                public void onStopButtonClicked() {
                    player.stop();
                }
            });


            // Buffering takes priority over playing, and a row that is neither buffering nor
            // playing shows as stopped. Because each callback rebinds every row, this is where the
            // callbacks' state reaches the screen.
            PreviewState previewState = previewStates.get(position);
            if (previewState.isBuffering())
                musicPreviewControl.showBuffering();
            else {
                if (previewState.isPlaying()) {
                    musicPreviewControl.setPlaying(previewState.getProgress());
                } else musicPreviewControl.showStopped();
            }


        }

    }


    /**
     * Chart row: same views and ids as the ringback row, but without preview playback.
     */
    class ChartSuggestionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.music_preview_control_content_suggestion_item)
        MusicPreviewControl musicPreviewControl;
        @Bind(R.id.rowTitleText)
        CustomTextView trackTextView;
        @Bind(R.id.rowSubTitleText)
        CustomTextView albumTextView;
        @Bind(R.id.previewBackGround)
        ImageView backgroundImage;
        @Bind(R.id.remove)
        ImageView addImageView;

        public ChartSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData() {
            // Hiding the preview control means a chart row can never set playingPosition.
            musicPreviewControl.setVisibility(View.GONE);
            final int position = getAdapterPosition();
            final RingbackDTO music = ringbackList.get(position);

            // A null artist shows as empty text. The title comes from getName, not getTrackName as
            // in ringback rows.
            albumTextView.setText(music.getPrimaryArtistName() != null ? music.getPrimaryArtistName() : "");
            trackTextView.setText(music.getName());
            addImageView.setImageResource(R.drawable.ic_arrrow);

            int screenWidth = DeviceUtils.getScreenWidth(context) / 2;
            String imageURL = DeviceUtils.replaceWidthParam(context, music.getImageURL(), screenWidth);
            ManualProfileTuneManager.logger.e("imageUrl : " + imageURL);
            Glide.with(context).load(imageURL).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(backgroundImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);
                }
            });

        }
    }

    /**
     * Receives player events for the row in playingPosition. Every callback does nothing when it
     * is -1, and ends with notifyDataSetChanged so all rows rebind from previewStates.
     */
    private MusicPlayer.PreviewListener playerListener = new MusicPlayer.PreviewListener() {
        @Override
        public void onPreviewBuffering() {
            // Buffering clears playing and progress, so the control shows the buffering look.
            if (playingPosition != -1) {
                PreviewState state = previewStates.get(playingPosition);
                state.setPlaying(false);
                state.setBuffering(true);
                state.setProgress(0);
                notifyDataSetChanged();
            }
        }


        @Override
        public void onPreviewError() {
            Log.e("previewerror", " in onPreviewError()");
            // On an error, the listener is told to reset, and the row returns to stopped with
            // progress 0.
            if (playingPosition != -1) {
                listener.onPreviewReset();
                PreviewState state = previewStates.get(playingPosition);
                state.setPlaying(false);
                state.setBuffering(false);
                state.setProgress(0);
                // Clearing the index lets the next play click start a new preview instead of
                // stopping.
                playingPosition = -1;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewPlaying(int percent) {
            // The (int) cast truncates, so a report of 25 percent stores 90 and 100 percent stores
            // 360.
            if (playingPosition != -1) {
                PreviewState state = previewStates.get(playingPosition);
                state.setPlaying(true);
                state.setBuffering(false);
                // percent converted to degrees for the progress arc
                state.setProgress((int) (percent * 3.6));
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewStopped() {
            // A stop resets the row the same way an error does, but without telling the listener
            // to reset, and it also calls stop on the player.
            if (playingPosition != -1) {
                PreviewState state = previewStates.get(playingPosition);
                state.setPlaying(false);
                state.setBuffering(false);
                state.setProgress(0);
                playingPosition = -1;
                player.stop();
                notifyDataSetChanged();
            }
        }
    };


    /**
     * Implemented by the screen hosting the list. It receives row selections by adapter position,
     * each press of a preview button, and a reset when a preview fails.
     */
    public interface SuggestionActionListener {

        void onItemSelected(int position);

        void onPlayRequested();

        void onPreviewReset();
    }

}
