/*
 * Fills a grid with the user's name tunes and drives preview playback from each cell. getView
 * binds a tone's title, a language label and the active and all-callers icon into a recycled cell,
 * and shows stop or play by comparing the cell with playingPosition. It attaches two listeners:
 * the play button starts or stops the playback service, and the cell opens the single name-tune
 * screen. Both listeners and resetPreviewAt share playingPosition and previousPosition, passing
 * them to the indicator controller.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.List;

public class MyRBTNameTunesGridAdapter extends BaseGridAdapter {

    private static final DebugLogger logger = DebugLogger.forClass(MyRBTNameTunesGridAdapter.class);

    public static boolean isEnabled = false;

    private Context context;
    private List<UserRBTToneDTO> tones;
    private final PlayBackIndicatorController previewController;

    /**
     * Last cell whose play button was tapped; both listeners use it to reset that cell's
     * indicator.
     */
    private int previousPosition;

    public MyRBTNameTunesGridAdapter(Context context, List<UserRBTToneDTO> tones, CustomGridView gridView) {
        this.context = context;
        this.tones = tones;
        previewController = new PlayBackIndicatorController(context, gridView);
    }

    /**
     * Resets the indicator at the given cell and clears playingPosition so every cell shows play
     * after the redraw; any exception is printed and swallowed.
     */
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
        // Ids are row indices, not tone ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserRBTToneDTO tone = tones.get(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_myrbt_nametunes_grid_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.titleTextView.setText(tone.getSongDetails().getTrackName());
        // Shows the language key mapped from the tone's ISO language code, falling back to the raw
        // code when the lookup returns null. A code with no key is displayed as the code itself.
        String language = BaselineApp.getInstance().getLanguageKeyFromIso(tone.getSongDetails().getLanguage()) == null ? tone.getSongDetails().getLanguage() :
                BaselineApp.getInstance().getLanguageKeyFromIso(tone.getSongDetails().getLanguage());
        holder.subTitleTextView.setText(language);

        // Inactive tones keep the icon's space in the layout but hide it; active ones show it with
        // one of two images chosen by isSetForAllCallers.
        holder.imgViewSetForAllCallersIcon.setVisibility(tone.isActive() ? View.VISIBLE : View.INVISIBLE);
        holder.imgViewSetForAllCallersIcon.setImageResource(tone.isSetForAllCallers() ? R.drawable.ic_all_callers_white : R.drawable.ic_spcl_callers_white);

        if (playingPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
        }
        holder.playImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The analytics label joins the track name and the tone's song id with " - ".
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_myRBT_preview), context.getString(R.string.category_preview), context.getString(R.string.action_myRBT_preview),
                        tone.getSongDetails().getTrackName() + " - " + tone.getSongId());
                if (position != -1) {
                    // Starts a preview only when a different cell is tapped and no seek is
                    // pending. Tapping the playing cell again, or any cell while a seek is
                    // pending, resets the previously tapped cell's indicator and clears both the
                    // flag and playingPosition.
                    if (playingPosition != position && !MusicPlayBackIntent.pendingSeek) {
                        Intent musicIntent = new Intent(context, MusicPlayBackIntent.class);
                        PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                        bundleEvent.setMediaId(tone.getSongDetails().getID());
                        bundleEvent.setRingbackDTO(tone.getSongDetails());
                        bundleEvent.setType(Constants.PreViewType.MYRBT);
                        bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                        bundleEvent.setPosition(position);
                        // Set before the service starts; while it stays set, taps on other cells
                        // take the stop branch instead of starting a preview.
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
                // Resets the last tapped play cell and this cell, then clears playingPosition and
                // redraws. After that it opens the name-tune screen with this tone's song details
                // under the trackDetails extra.
                previewController.hideProgress(previousPosition);
                previewController.startPreview(position, Constants.PreViewType.MYRBT);
                playingPosition = -1;
                MyRBTNameTunesGridAdapter.this.notifyDataSetChanged();

                Intent intent = new Intent(context, NameTuneSingleActivity.class);
                intent.putExtra("trackDetails", tones.get(position).getSongDetails());
                // The transition override that follows casts the context to Activity, so the
                // adapter must have been built with one.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });

        return view;
    }

    class ViewHolder {

        @Bind(R.id.textViewTitleMyRBTNameTuneGridItem) TextView titleTextView;

        @Bind(R.id.textViewSubTitleMyRBTNameTuneGridItem) TextView subTitleTextView;

        @Bind(R.id.grid_item_image_play_center) ImageView playImageView;

        @Bind(R.id.imgViewTuneSetForAllCallersMyRBTNameTuneGridItem) ImageView imgViewSetForAllCallersIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
