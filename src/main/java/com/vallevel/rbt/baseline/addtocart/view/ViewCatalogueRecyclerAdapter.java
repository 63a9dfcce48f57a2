/*
 * Shows the cart's catalogue items in a RecyclerView, one row per ViewCatalogueDTO with title,
 * artist, thumbnail, check box, delete icon and a preview control. Preview playback goes through
 * the shared MusicPlayer. A play click records playingPosition, and previewListener writes
 * buffering, playing and progress into that row's MusicPlaybackState and asks the list to redraw,
 * which bind then reads back. Deleting takes two steps: the row's click stores index and asks
 * TabViewCatalogueListener to delete the tune, and the owner later calls deleteItem to drop that
 * row and hide the layout once the list is empty.
 */
package com.vallevel.rbt.baseline.addtocart.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.dto.ViewCatalogueDTO;
import com.vallevel.rbt.baseline.addtocart.dto.ViewCatalogueListDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class ViewCatalogueRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = ViewCatalogueRecyclerAdapter.class.getSimpleName();
    public static boolean isPlaying = false;
    private final DebugLogger sLogger = DebugLogger.forClass(TabAddToCartFragment.class);
    public ViewCatalogueListDTO viewCatalogueListDTO;
    TabViewCatalogueListener tabViewCatalogueListenerListener;
    /**
     * Row position stored by the last delete click and consumed by deleteItem; -1 means no delete
     * has been requested.
     */
    int index = -1;
    private Context mContext;
    private MusicPlayer baselineMusicPlayer;
    /**
     * Row whose preview is current, or -1 when there is none; every listener callback does nothing
     * while it is -1.
     */
    private int playingPosition = -1;
    /**
     * One playback state per item, indexed by adapter position and created for the list size at
     * construction.
     */
    private final List<MusicPlaybackState> musicPlaybackStateModelList;
    /**
     * Receives preview events from MusicPlayer and mirrors them into the state of the row at
     * playingPosition.
     */
    private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {
        @Override
        public void onPreviewBuffering() {
            if (playingPosition != -1) {
                MusicPlaybackState musicPlaybackState = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackState.setPlaying(false);
                musicPlaybackState.setBuffering(true);
                musicPlaybackState.setProgress(0);

                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewError() {
            if (playingPosition != -1) {
                MusicPlaybackState musicPlaybackState = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackState.setPlaying(false);
                musicPlaybackState.setBuffering(false);
                musicPlaybackState.setProgress(0);
                // The position is saved before playingPosition is cleared, so only the failed row
                // is redrawn, back in its reset state.
                int erroredPosition = playingPosition;
                playingPosition = -1;
                notifyItemChanged(erroredPosition);
            }
        }

        @Override
        public void onPreviewPlaying(int progress) {
            if (playingPosition != -1) {
                MusicPlaybackState musicPlaybackState = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackState.setPlaying(true);
                musicPlaybackState.setBuffering(false);
                // Multiplies progress by 3.6 so that a percentage maps to degrees: 50 gives 180
                // and 100 gives 360. The int cast drops any fraction, so 33 gives 118.
                double progressInDegree = progress * 3.6;
                musicPlaybackState.setProgress((int) progressInDegree);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onPreviewStopped() {
            if (playingPosition != -1) {
                MusicPlaybackState musicPlaybackState = musicPlaybackStateModelList.get(playingPosition);
                musicPlaybackState.setPlaying(false);
                musicPlaybackState.setBuffering(false);
                musicPlaybackState.setProgress(0);
                // Clearing playingPosition here lets the next play click start a new preview
                // instead of stopping one.
                playingPosition = -1;
                baselineMusicPlayer.stop();
                notifyDataSetChanged();
            }
        }
    };

    /**
     * listDTO must not be null, because its list is read right away to size the playback states.
     */
    public ViewCatalogueRecyclerAdapter(Context mContext, ViewCatalogueListDTO listDTO,TabViewCatalogueListener tabViewCatalogueListener) {
        this.mContext = mContext;
        this.viewCatalogueListDTO = listDTO;
        musicPlaybackStateModelList = MusicPlaybackState.createPlaybackStates(viewCatalogueListDTO.getListOfViewCatalogueDTOS().size());
        this.tabViewCatalogueListenerListener = tabViewCatalogueListener;
    }


    /**
     * Completes a delete started by a row's delete click, using the index that click stored, and
     * does nothing while index is -1. When the removal leaves the list empty, the listener is told
     * to hide the layout.
     */
    void deleteItem()
    {

        if(index!=-1) {
            notifyItemRemoved(index);
            viewCatalogueListDTO.getListOfViewCatalogueDTOS().remove(index);
            if(viewCatalogueListDTO!=null&&viewCatalogueListDTO.getListOfViewCatalogueDTOS().size()==0){
                tabViewCatalogueListenerListener.setVisibilityOfLayout(false);
            }
        }

    }

    @Override
    public int getItemCount() {

        return viewCatalogueListDTO.getListOfViewCatalogueDTOS().size();

    }

    /**
     * Uses the position as the id, so ids shift with the rows when items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the holder's current adapter position instead of the position argument and passes it
     * on, so the same index selects both the DTO and its playback state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).bind(viewCatalogueListDTO.getListOfViewCatalogueDTOS().get(holder.getAdapterPosition()), holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_catalogue_list, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * Stops the player only when a preview was started and the player has been obtained; otherwise
     * it does nothing.
     */
    public void stopMusic() {
        if (playingPosition != -1 && baselineMusicPlayer != null)
            baselineMusicPlayer.stop();
    }

    /**
     * Callbacks to the adapter's owner. deleteItemAddToCart receives the tune from a delete click,
     * and setVisibilityOfLayout(false) follows a delete that empties the list.
     */
    interface TabViewCatalogueListener
    {
        void deleteItemAddToCart(RingbackDTO dto);

        void setVisibilityOfLayout(boolean isVisibilityOn);

    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(value = R.id.img_view_catalogue_music_thumbnail)
        ImageView contentThumbnailImageView;

        @Bind(value = R.id.img_view_delete_tune)
        ImageView deleteIconTune;

        @Bind(value = R.id.text_view_catalogue_music_title)
        CustomTextView contentTitleTextView;

        @Bind(value = R.id.text_view_catalogue_music_sub_title)
        CustomTextView contentSubTitleTextView;

        @Bind(value = R.id.music_preview_control_view_catalogue_music_thumbnail)
        MusicPreviewControl musicPreviewControl;

        @Bind(value = R.id.check_tune)
        CheckBox checkTune;


        ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Fills the row from viewCatalogueDTO and reattaches its listeners; position selects the
         * row's playback state.
         */
        public void bind(final ViewCatalogueDTO viewCatalogueDTO, final int position) {
            final RingbackDTO ringbackDTO = viewCatalogueDTO.getRingbackDTO();
            contentTitleTextView.setText(ringbackDTO.getTrackName());
            contentSubTitleTextView.setText(ringbackDTO.getPrimaryArtistName());

            // The thumbnail is requested at a quarter of the screen width, so a screen 1080 wide
            // gives 270.
            int width = DeviceUtils.getScreenWidth(mContext) / 4;
            String imageUrl = DeviceUtils.replaceWidthParam(mContext, ringbackDTO.getImageURL(), width);
            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art).into(contentThumbnailImageView);


            // Removing the listener first keeps setChecked from firing the previous listener. That
            // listener would write the value back into the list and log as if the user had tapped
            // the box.
            checkTune.setOnCheckedChangeListener(null);
            checkTune.setChecked(viewCatalogueDTO.isChecked());


            deleteIconTune.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_catalogue_delete));


            checkTune.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sLogger.error("checked /unchecked");
                    // The DTO is looked up by the holder's current layout position, so the change
                    // lands on whichever item the row shows now.
                    viewCatalogueListDTO.getListOfViewCatalogueDTOS().get(getLayoutPosition()).
                            setChecked(isChecked);
                    deleteIconTune.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_catalogue_delete));
                }
            });


            // A delete click sends an analytics event, stops any preview, and then stores the row
            // position in index before asking the listener to delete. deleteItem later relies on
            // that index.
            deleteIconTune.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.view_catalogue_screen_name),
                            mContext.getString(R.string.add_to_cart_category_name),
                            mContext.getString(R.string.add_to_cart_delete_icon_action),ringbackDTO.getID());
                    stopMusic();

                    // Without a listener, the click only sends the event and stops music, and
                    // index keeps its old value.
                    if (tabViewCatalogueListenerListener != null) {
                        index = getLayoutPosition();
                        tabViewCatalogueListenerListener.deleteItemAddToCart(ringbackDTO);
                    }

                }
            });


            musicPreviewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                @Override
                public void onPlayButtonClicked() {

                    // With no preview current, this row starts one. Otherwise the click only stops
                    // the player, whichever row is playing.
                    if (playingPosition == -1) {
                        playingPosition = getLayoutPosition();
                        // The listener is set before play, so the first buffering callback already
                        // finds playingPosition set.
                        baselineMusicPlayer = MusicPlayer.getInstance();
                        baselineMusicPlayer.setRingbackDTO(ringbackDTO);
                        baselineMusicPlayer.setPreviewListener(previewListener);
                        baselineMusicPlayer.play(mContext);
                    } else {
                        baselineMusicPlayer.stop();
                    }
                }

                @Override
                public void onStopButtonClicked() {
                    baselineMusicPlayer.stop();
                    notifyDataSetChanged();
                }
            });


            // Buffering takes priority over the active state, and a row that is neither buffering
            // nor active shows the reset control.
            MusicPlaybackState musicPlaybackState = musicPlaybackStateModelList.get(position);
            if (musicPlaybackState.isBuffering()) {
                musicPreviewControl.showBuffering();
            } else if (musicPlaybackState.isActive()) {
                musicPreviewControl.setPlaying(musicPlaybackState.isPlaying());
            } else {
                musicPreviewControl.reset();
            }

        }
    }

}
