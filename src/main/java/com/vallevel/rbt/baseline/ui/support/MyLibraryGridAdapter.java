/*
 * Fills a grid with the user's own ringback tones and drives preview playback from each cell.
 * getView binds a tone's name, artist, active and all-callers icons and cover art into a recycled
 * cell. It then attaches a play-button listener that starts or stops the playback service, and a
 * cell listener that opens the tone's detail screen. The listeners and both reset methods share
 * playingPosition and previousPosition, and they hand those positions to the indicator controller.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class MyLibraryGridAdapter extends BaseGridAdapter {

    private static final DebugLogger logger = DebugLogger.forClass(MyLibraryGridAdapter.class);

    public static boolean isEnabled = false;

    private CustomGridView gridView = null;

    private ViewHolder holder;
    /**
     * Receives cell positions from the listeners and reset methods; the constructor builds it on
     * the same grid view this adapter fills.
     */
    private final PlayBackIndicatorController previewController;
    private Context context;
    private List<UserRBTToneDTO> tones;

    /**
     * Last position whose play button was tapped; it is 0 before any tap, so resetPreview then
     * acts on the first cell.
     */
    private int previousPosition;

    public MyLibraryGridAdapter(Context context, List<UserRBTToneDTO> tones, CustomGridView gridView) {
        this.context = context;
        this.tones = tones;
        this.gridView = gridView;
        previewController = new PlayBackIndicatorController(context, this.gridView);
    }

    /**
     * Works like resetPreviewAt but on the last tapped play position; an exception from the
     * controller or the redraw is printed and swallowed, leaving state as far as it got.
     */
    public void resetPreview() {
        try {
            previewController.hideProgress(previousPosition);
            previewController.startPreview(previousPosition, Constants.PreViewType.MYRBT);
            playingPosition = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPreviewAt(int position) {
        try {
            previewController.hideProgress(position);
            previewController.startPreview(position, Constants.PreViewType.MYRBT);
            playingPosition = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return tones.size();
    }

    @Override
    public Object getItem(int position) {
        return tones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position rather than the tone.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserRBTToneDTO tone = tones.get(position);
        // The holder field is overwritten on every call, so it refers only to the cell bound most
        // recently.
        holder = null;
        View view;
        if (convertView == null) {
            view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTextView.setText(tone.getSongDetails().getTrackName());
        holder.albumTextView.setText(tone.getSongDetails().getPrimaryArtistName());

        holder.imgViewSetForAllCallersIcon.setVisibility(tone.isActive() ? View.VISIBLE : View.INVISIBLE);
        holder.addImageView.setImageResource(tone.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);
        holder.imgViewSetForAllCallersIcon.setImageResource(tone.isSetForAllCallers() ? R.drawable.ic_all_callers_white : R.drawable.ic_spcl_callers_white);

        // Only the cell whose index equals playingPosition shows the stop icon; with
        // playingPosition at -1 every cell shows play.
        if (playingPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
        }
        holder.playImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_myRBT_preview), context.getString(R.string.category_preview), context.getString(R.string.action_myRBT_preview), tone.getSongDetails().getTrackName() + " - " + tone.getSongDetails().getID());
                if (position != -1) {
                    // A new preview starts only if a different cell is tapped while no seek is
                    // pending. For example, with nothing playing, tapping cell 3 starts the
                    // service and sets playingPosition to 3. Tapping 3 again takes the else branch
                    // and clears it to -1. Tapping cell 5 while the seek for 3 is still pending
                    // also takes the else branch and acts on cell 3 through previousPosition.
                    if (playingPosition != position && !MusicPlayBackIntent.pendingSeek) {
                        Intent musicIntent = new Intent(context, MusicPlayBackIntent.class);
                        PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                        bundleEvent.setMediaId(tone.getSongDetails().getID());
                        bundleEvent.setRingbackDTO(tone.getSongDetails());
                        bundleEvent.setType(Constants.PreViewType.MYRBT);
                        bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                        bundleEvent.setPosition(position);
                        // Set here and cleared in the else branch below; while it stays set, taps
                        // on other cells stop a preview rather than start one.
                        MusicPlayBackIntent.pendingSeek = true;
                        MusicPlayBackIntent.setBundle(bundleEvent, context);
                        context.startService(musicIntent);
                        playingPosition = position;
                    } else {
                        previewController.startPreview(previousPosition, Constants.PreViewType.MYRBT);
                        previewController.hideProgress(previousPosition);
                        MusicPlayBackIntent.pendingSeek = false;
                        playingPosition = -1;
                    }
                }
                previousPosition = position;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the indicator of the last tapped play cell and then of the tapped cell.
                // It clears playingPosition so every cell shows play on the redraw, then opens the
                // detail screen.
                previewController.hideProgress(previousPosition);
                previewController.startPreview(position, Constants.PreViewType.MYRBT);
                playingPosition = -1;
                MyLibraryGridAdapter.this.notifyDataSetChanged();
                RingbackDTO ringbackDTO = tones.get(position).getSongDetails();
                // The cast requires the adapter to have been built with an Activity context; any
                // other Context throws ClassCastException here.
                SingleContentFragmentContainerActivity.startWithRingback((Activity) context, ringbackDTO);
            }
        });

        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Asks for art half the screen width wide, e.g. 540 on a 1080-pixel-wide screen.
        String imageUrl = DeviceUtils.replaceWidthParam(context, tone.getSongDetails().getImageURL(), screenWidth / 2);

        logger.verbose("imageUrl : " + imageUrl);
        // The default album art shows while loading and if loading fails.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.backgroundImage);
        return view;
    }

    class ViewHolder {
        @Bind(R.id.grid_item_base_layout) RelativeLayout gridBaseLayout;

        @Bind(R.id.grid_item_text_tune) TextView titleTextView;

        @Bind(R.id.grid_item_text_album) TextView albumTextView;

        @Bind(R.id.grid_item_image_play_center) ImageView playImageView;

        @Bind(R.id.grid_item_image_add_bottom_left) ImageView addImageView;

        @Bind(R.id.imgViewTrackItemImage) ImageView backgroundImage;

        @Bind(R.id.imgViewToneSetForAllCallers) ImageView imgViewSetForAllCallersIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
