/*
 * Builds bookmarked ringback rows from DTOs and shows each with a title, subtitle, thumbnail and a
 * preview control, with at most one preview playing through MusicPlayer at a time.
 * prepareDataForeRecyclerView turns DTOs into row models and drops any DTO that matches none of
 * its type checks, and musicPlaybackStateModelList keeps one playback state per row at the same
 * index. A play press records playingPosition and hands the row's DTO and previewListener to the
 * player. The listener callbacks then update the state at that index and refresh the list, and
 * bind reads that state to draw buffering, progress or stopped. setData rebuilds rows and states
 * together and clears playingPosition, so both lists keep the same length.
 */
package com.vallevel.rbt.baseline.bookmark;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.RingbackGaTracker;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

import java.util.ArrayList;
import java.util.List;

class BookmarksListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide, MusicPlayer.init and the analytics tracker, not for inflating rows, which
     * use the parent's context.
     */
    private final Context mContext;
    /**
     * Source DTOs as given; rows are built from them and the two lists can differ in length when
     * DTOs are dropped.
     */
    private List<RingbackDTO> ringbackDTOList;
    /**
     * Row models in display order; the index of each matches its playback state and its adapter
     * position.
     */
    private List<BookmarkRecyclerItemView> bookmarkRecyclerItemViewList;

    /**
     * Exactly one state per row, created with the same count as the rows, indexed by adapter
     * position.
     */
    List<MusicPlaybackState> musicPlaybackStateModelList;

    private final BookmarkItemClickListener bookmarkItemClickListener;
    /**
     * Stays null until the first play press, so stopMusic does nothing before any preview has
     * started.
     */
    private MusicPlayer baselineMusicPlayer;

    /**
     * Starts at -1, which equals RecyclerView.NO_POSITION; holds the index of the row whose
     * preview is active, so only one row can play at a time.
     */
    private int playingPosition = -1;
    /**
     * Receives player callbacks; each callback does nothing while no row is active, which also
     * ignores events that arrive after setData cleared playingPosition.
     */
    private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {
        @Override
        public void onPreviewBuffering() {

            // Keeps playingPosition set, so the playing callbacks that follow update this same
            // row.
            if (playingPosition != RecyclerView.NO_POSITION) {

                // Assumes playingPosition is still a valid index into musicPlaybackStateModelList;
                // setData replaces that list and resets playingPosition.
                MusicPlaybackState musicPlaybackStatusModel = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackStatusModel.setPlaying(false);
                musicPlaybackStatusModel.setBuffering(true);
                musicPlaybackStatusModel.setProgress(0);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewError() {

            // Resets the row and clears playingPosition, so the next play press starts a new
            // preview instead of stopping.
            if (playingPosition != RecyclerView.NO_POSITION) {

                MusicPlaybackState musicPlaybackStatusModel = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackStatusModel.setPlaying(false);
                musicPlaybackStatusModel.setBuffering(false);
                musicPlaybackStatusModel.setProgress(0);
                playingPosition = RecyclerView.NO_POSITION;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewPlaying(int progress) {

            if (playingPosition != RecyclerView.NO_POSITION) {

                MusicPlaybackState musicPlaybackStatusModel = musicPlaybackStateModelList.get(playingPosition);
                // Marks the row playing; a progress of 50 is stored as 180, and 33 as (int) 118.8
                // = 118, so fractional degrees are truncated.
                musicPlaybackStatusModel.setPlaying(true);
                musicPlaybackStatusModel.setBuffering(false);
                // percent of the preview mapped to degrees of the progress ring
                musicPlaybackStatusModel.setProgress((int) (progress * 3.6));
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewStopped() {

            // Resets the row like an error, and also tells the player to stop before redrawing.
            if (playingPosition != RecyclerView.NO_POSITION) {

                MusicPlaybackState musicPlaybackStatusModel = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackStatusModel.setPlaying(false);
                musicPlaybackStatusModel.setBuffering(false);
                musicPlaybackStatusModel.setProgress(0);
                playingPosition = RecyclerView.NO_POSITION;
                stopMusic();
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Rows are built first because the state list is sized from the row count, not the DTO count.
     */
    BookmarksListAdapter(Context context, List<RingbackDTO> ringbackDTOs, BookmarkItemClickListener bookmarkItemClickListener) {
        mContext = context;
        ringbackDTOList = ringbackDTOs;
        bookmarkRecyclerItemViewList = prepareDataForeRecyclerView(this.ringbackDTOList);
        this.bookmarkItemClickListener = bookmarkItemClickListener;
        musicPlaybackStateModelList = new ArrayList<>();
        musicPlaybackStateModelList.addAll(MusicPlaybackState.createStates(bookmarkRecyclerItemViewList.size()));
    }

    /**
     * Each DTO takes the first matching check in the order music, name, profile, shuffle, azaan
     * tune, azaan station; one matching none leaves the row null and is skipped, so five DTOs with
     * one unmatched give four rows.
     */
    private List<BookmarkRecyclerItemView> prepareDataForeRecyclerView(List<RingbackDTO> ringbackDTOs) {

        List<BookmarkRecyclerItemView> bookmarkRecyclerItemViewList = new ArrayList<BookmarkRecyclerItemView>();

        for (RingbackDTO ringbackDTO : ringbackDTOs) {

            BookmarkRecyclerItemView bookmarkRecyclerItemView = null;
            // Music tunes show the primary artist as subtitle and allow a preview.
            if (ringbackDTO.isMusicTune()){

                bookmarkRecyclerItemView = new BookmarkRecyclerItemView();
                bookmarkRecyclerItemView.setItemViewType(9);
                bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName());
                bookmarkRecyclerItemView.setSubtitleText(ringbackDTO.getPrimaryArtistName());
                bookmarkRecyclerItemView.setImageUrl(ringbackDTO.getImageURL());
                bookmarkRecyclerItemView.setMusicPreviewAvailable(View.VISIBLE);

            } else if (ringbackDTO.isNameTune()){

                bookmarkRecyclerItemView = new BookmarkRecyclerItemView();
                bookmarkRecyclerItemView.setItemViewType(10);
                bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName());
                bookmarkRecyclerItemView.setSubtitleText(ringbackDTO.getLanguageFullText());
                bookmarkRecyclerItemView.setImageUrl(ringbackDTO.getImageURL());
                bookmarkRecyclerItemView.setMusicPreviewAvailable(View.VISIBLE);

            } else if (ringbackDTO.isProfileTune()){

                bookmarkRecyclerItemView = new BookmarkRecyclerItemView();
                bookmarkRecyclerItemView.setItemViewType(11);
                bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName());
                bookmarkRecyclerItemView.setSubtitleText(ringbackDTO.getLanguageFullText());
                bookmarkRecyclerItemView.setImageUrl(ringbackDTO.getImageURL());
                bookmarkRecyclerItemView.setMusicPreviewAvailable(View.VISIBLE);

            } else if (ringbackDTO.isShuffle()){

                bookmarkRecyclerItemView = new BookmarkRecyclerItemView();
                bookmarkRecyclerItemView.setItemViewType(12);

                // A shuffle named "Morning" with three items is titled "Morning (3)"; a null or
                // empty item list leaves the plain track name.
                if (ringbackDTO.getItems() != null && ringbackDTO.getItems().size() > 0){

                    bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName()+" ("+ringbackDTO.getItems().size()+")");
                } else {

                    bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName());
                }
                // Shuffle rows get a fixed subtitle and hide the preview control.
                bookmarkRecyclerItemView.setSubtitleText("Shuffle");
                bookmarkRecyclerItemView.setImageUrl(ringbackDTO.getImageURL());
                bookmarkRecyclerItemView.setMusicPreviewAvailable(View.GONE);

            } else if (ringbackDTO.isAzaanTune()){

                bookmarkRecyclerItemView = new BookmarkRecyclerItemView();
                bookmarkRecyclerItemView.setItemViewType(12);
                bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName());
                bookmarkRecyclerItemView.setSubtitleText(ringbackDTO.getPrimaryArtistName());
                bookmarkRecyclerItemView.setImageUrl(ringbackDTO.getImageURL());
                bookmarkRecyclerItemView.setMusicPreviewAvailable(View.VISIBLE);

            } else if (ringbackDTO.isAzaanStation()){

                bookmarkRecyclerItemView = new BookmarkRecyclerItemView();
                bookmarkRecyclerItemView.setItemViewType(12);
                bookmarkRecyclerItemView.setTitleText(ringbackDTO.getTrackName());
                bookmarkRecyclerItemView.setSubtitleText(ringbackDTO.getPrimaryArtistName());
                bookmarkRecyclerItemView.setImageUrl(ringbackDTO.getImageURL());
                bookmarkRecyclerItemView.setMusicPreviewAvailable(View.GONE);

            }

            // The DTO is stored on the row so clicks and previews use the row's own DTO rather
            // than an index into ringbackDTOList.
            if (bookmarkRecyclerItemView != null) {

                bookmarkRecyclerItemView.setRingbackDTO(ringbackDTO);
                bookmarkRecyclerItemViewList.add(bookmarkRecyclerItemView);
            }
        }
        return bookmarkRecyclerItemViewList;
    }

    @Override
    public int getItemCount() {
        // Counts built rows, so DTOs dropped above are not counted.
        return bookmarkRecyclerItemViewList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        BookmarkItemViewHolder bookmarkItemViewHolder = (BookmarkItemViewHolder) viewHolder;
        // Looks the row up by the holder's adapter position rather than the position argument.
        bookmarkItemViewHolder.bind(bookmarkRecyclerItemViewList.get(viewHolder.getAdapterPosition()));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same layout, so one holder class serves all rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_list_item_layout, parent, false);
        return new BookmarkItemViewHolder(view);
    }


    private class BookmarkItemViewHolder extends RecyclerView.ViewHolder {

        CustomTextView titleTextView;
        CustomTextView subTitleTextView;
        ImageView thumbnailImageView;
        MusicPreviewControl previewControl;

        public BookmarkItemViewHolder(View view) {
            super(view);
            titleTextView = (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView = (CustomTextView) view.findViewById(R.id.subTitleView);
            thumbnailImageView = (ImageView) view.findViewById(R.id.ivThumbnail);
            previewControl = (MusicPreviewControl) view.findViewById(R.id.music_preview_control_bookmark_item);
        }

        /**
         * position is read once here and captured by the play handler and the state lookup below.
         */
        public void bind(final BookmarkRecyclerItemView item) {

            final int position = getAdapterPosition();

            titleTextView.setText(item.getTitleText());
            subTitleTextView.setText(item.getSubtitleText());

            // Only a stored VISIBLE shows the control; any other value collapses it to GONE.
            previewControl.setVisibility(item.getMusicPreviewAvailable() == View.VISIBLE ? View.VISIBLE : View.GONE);

            // Each link of the chain is null-checked, and the subtype is compared to the name-tune
            // constant ignoring case; this only picks the fallback artwork.
            boolean isNameTune = item.getRingbackDTO() != null && item.getRingbackDTO().getSubType() != null && item.getRingbackDTO().getSubType().getType() != null && item.getRingbackDTO().getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_NAMETUNE.toString());

            // Name tunes fall back to their own default artwork both while loading and on failure;
            // other rows use the album art default.
            Glide.with(mContext.getApplicationContext())
                    .load(item.getImageUrl())
                    .placeholder(isNameTune ? R.drawable.nametune_default_preview : R.drawable.default_album_art)
                    .error(isNameTune ? R.drawable.nametune_default_preview : R.drawable.default_album_art)
                    .into(thumbnailImageView);

            // Stops any running preview before handing the row's DTO to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stopMusic();
                    bookmarkItemClickListener.onBookmarkItemClicked(item.getRingbackDTO());
                }
            });

            previewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                @Override
                public void onPlayButtonClicked() {

                    // With no row active, the press starts this row; with any row active, even
                    // another one, the press only stops the player, and playingPosition is cleared
                    // only by the stopped or error callback.
                    if (playingPosition == RecyclerView.NO_POSITION) {

                        playingPosition = position;
                        baselineMusicPlayer = MusicPlayer.getInstance();
                        // Uses the DTO stored on this row, so dropped DTOs do not shift it.
                        baselineMusicPlayer.setRingbackDTO(item.getRingbackDTO());
                        // The listener is set before init so that callbacks raised by init reach
                        // this adapter.
                        baselineMusicPlayer.setPreviewListener(previewListener);
                        baselineMusicPlayer.init(mContext);

                        // The preview event is sent each time a preview is started from this list.
                        RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(mContext, item.getRingbackDTO());
                        ringbackGaTracker.sendSuggestionPreviewEvent();

                    } else {

                        stopMusic();
                    }
                }

                @Override
                public void onStopButtonClicked() {

                    stopMusic();
                }
            });

            // Reads the state at the bound position; this relies on the state list being as long
            // as the row list.
            MusicPlaybackState musicPlaybackStatusModel = musicPlaybackStateModelList.get(position);

            // Buffering is checked first, so a state flagged both buffering and playing shows the
            // spinner.
            if (musicPlaybackStatusModel.isBuffering()){
                previewControl.showBuffering();
            } else if (musicPlaybackStatusModel.isPlaying()){
                previewControl.setPlaying(musicPlaybackStatusModel.getProgress());
            } else {
                previewControl.showStopped();
            }
        }
    }

    /**
     * Replaces rows and states together and clears playingPosition without stopping the player, so
     * callbacks from a preview still running are ignored.
     */
    public void setData(List<RingbackDTO> ringbackDTOsList) {
        this.ringbackDTOList = ringbackDTOsList;
        bookmarkRecyclerItemViewList = prepareDataForeRecyclerView(ringbackDTOList);
        musicPlaybackStateModelList = new ArrayList<>();
        musicPlaybackStateModelList.addAll(MusicPlaybackState.createStates(bookmarkRecyclerItemViewList.size()));
        playingPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Safe to call at any time; before the first play press the player is null and nothing
     * happens.
     */
    public void stopMusic() {

        if (baselineMusicPlayer != null) {
            baselineMusicPlayer.stop();
        }
    }

    /**
     * Implemented by the host to react to a tap on a row, after any preview has been stopped.
     */
    interface BookmarkItemClickListener {

        void onBookmarkItemClicked(RingbackDTO ringbackDTO);
    }
}
