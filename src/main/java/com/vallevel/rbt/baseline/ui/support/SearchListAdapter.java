/*
 * Backs the search results list. Each row shows a ringback's title, its artist or item count,
 * album art, and an add icon that shows whether the user's tone for that song is active. Tapping a
 * row's preview button starts or stops a SEARCH preview through MusicPlayBackIntent; the static
 * isPlaying flag and the playEvent field track the one active preview. Tapping the row itself logs
 * an analytics event, opens a detail screen chosen by content type, and stops any preview. Setting
 * MusicPlayBackIntent.pendingSeek to true on start is what lets PlayBackIndicatorController draw
 * progress.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Adapter for search page list
 */
public class SearchListAdapter extends BaseAdapter {

    private static final DebugLogger logger = DebugLogger.forClass(SearchListAdapter.class);

    /**
     * Holds the row bound most recently in getView. The play click listener reads its playView id,
     * which is the same for every row because every row inflates the same layout.
     */
    private Holder holder;
    private ArrayList<RingbackDTO> ringbacks;
    private SearchResultsDTO searchResults;
    private String searchQuery;
    Context context;

    /**
     * Static, so it is shared by all instances. It is true from a started preview until
     * stopPlayback runs.
     */
    public static boolean isPlaying = false;
    /**
     * The event of the last preview started here. stopPlayback uses its position and does nothing
     * while it is null.
     */
    PlayBackBundleEvent playEvent;

    public SearchListAdapter(Context context, ArrayList<RingbackDTO> ringbacks, boolean showPreviewProgressBar, SearchResultsDTO searchResults, String searchQuery) {
        this.context = context;
        this.ringbacks = ringbacks;
        this.searchResults = searchResults;
        this.searchQuery = searchQuery;
    }

    /**
     * Stops the player for the last started position under the SEARCH preview type and clears
     * isPlaying.
     */
    private void stopPlayback() {
        if (playEvent != null) {
            MusicPlayBackIntent.stop(playEvent.getPosition(), Constants.PreViewType.SEARCH);
            isPlaying = false;
        }
    }

    /**
     * Returns null when no list was given.
     */
    public RingbackDTO getRingback(int index) {
        if (ringbacks != null) {
            return (index <= getCount() ? this.ringbacks.get(index) : null);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return ringbacks != null ? ringbacks.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getRingback(i);
    }

    /**
     * Every item reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses a recycled row together with the Holder kept in its tag, or inflates search_list_item
     * and stores a new Holder in the tag.
     */
    @Override
    public View getView(final int position, View listView, ViewGroup viewGroup) {
        holder = null;
        if (listView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            listView = inflater.inflate(R.layout.search_list_item, null);
            holder = new Holder(listView);
            listView.setTag(holder);
        } else {
            holder = (Holder) listView.getTag();

        }
        RingbackDTO ringback = getRingback(position);
        // Looks up the user's tone for this song id in the app's tone list. An active tone gives
        // the selected icon; anything else gives the grey plus.
        UserRBTToneDTO userRBTToneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
        if (userRBTToneDTO != null && userRBTToneDTO.isActive()) {
            holder.addView.setImageResource(R.drawable.ic_set_select);
        } else {
            holder.addView.setImageResource(R.drawable.ic_plus_grey);
        }


        if (ringback != null) {
            // Music-tune stations show the item count in the title and hide the subtitle, so a
            // station named Top Hits with 12 items reads Top Hits(12). Every other item shows the
            // artist as its subtitle.
            if (ringback.getType().equals(ContentItemType.RINGBACK_STATION) && ringback.getSubType() != null && ringback.getSubType().getType().equals(Constants.SubType.RINGBACK_MUSICTUNE.toString())) {
                holder.title.setText(ringback.getTrackName() + "(" + ringback.getTotalItemCount() + ")");
                holder.subTitle.setVisibility(View.GONE);
            } else {
                holder.title.setText(ringback.getTrackName());
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(ringback.getPrimaryArtistName());
            }
            // Half the screen width is passed to DeviceUtils.replaceWidthParam together with the
            // image URL.
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int desiredWidth = screenWidth / 2;

            DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), desiredWidth);
            
            // Glide loads the image URL into the background view and shows default_album_art until
            // the image arrives.
            Glide.with(context)
                    .load(ringback.getImageURL())
                    .placeholder(R.drawable.default_album_art)
                    .into(holder.playViewBg);

        }
        // The position goes into the tag so the shared listener knows which row was tapped. A new
        // RowClickListener is attached on each bind because each listener keeps its own position.
        holder.playView.setTag(position);
        holder.playView.setOnClickListener(playClickListener);


        listView.setOnClickListener(new RowClickListener(position));
        return listView;
    }

    /**
     * The views of one row, bound by Butter Knife from the annotated ids.
     */
    class Holder {
        @Bind(R.id.preview_img)
        ImageView playView;
        @Bind(R.id.track_img)
        ImageView playViewBg;
        @Bind(R.id.rowSubTitleText)
        CustomTextView subTitle;
        @Bind(R.id.rowTitleText)
        CustomTextView title;
        @Bind(R.id.remove)
        ImageView addView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One listener serves every row. Because it checks isPlaying rather than the tapped position,
     * the first tap starts a preview and the next tap on any row stops it.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();

            if (v.getId() == holder.playView.getId()) {
                if (!isPlaying) {
                    Intent svc = new Intent(context, MusicPlayBackIntent.class);
                    playEvent = new PlayBackBundleEvent();
                    playEvent.setMediaId(ringbacks.get(position).getID());
                    playEvent.setRingbackDTO(ringbacks.get(position));
                    playEvent.setType(Constants.PreViewType.SEARCH);
                    playEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                    playEvent.setPosition(position);
                    // pendingSeek is set before the service starts, so progress events from the
                    // new preview get drawn.
                    MusicPlayBackIntent.pendingSeek = true;
                    // The event is handed over through setBundle; the Intent itself carries no
                    // extras.
                    MusicPlayBackIntent.setBundle(playEvent, context);
                    context.startService(svc);
                    isPlaying = true;
                } else {
                    MusicPlayBackIntent.pendingSeek = false;
                    stopPlayback();
                }
            }

        }
    };

    /**
     * Keeps the position of the row it was attached to.
     */
    private class RowClickListener implements View.OnClickListener {

        private final int position;

        public RowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            RingbackDTO selectedItem = ringbacks.get(position);
            // The analytics label is the track name and id joined by " - ".
            Configuration.getInstance().doSendGAForEvent(v.getContext().getString(R.string.screen_name_addsong), v.getContext().getString(R.string.category_addsong), v.getContext().getString(R.string.action_addsong_search), selectedItem.getTrackName() + " - " + selectedItem.getID());

            // Tracks and ringback tones open ContentPagerActivity with the whole list, the tapped
            // song id and the search paging data. Stations open ChartDetailActivity, and any other
            // type opens nothing.
            if (selectedItem.getType().equals(ContentItemType.TRACK) || selectedItem.getType().equals(ContentItemType.RINGBACK_TONE)) {
                Intent intent = new Intent(context, ContentPagerActivity.class);
                intent.putExtra("ringbackList", ringbacks);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intent.putExtra("selectedSongID", selectedItem.getID());
                intent.putExtra("paginationOffset", searchResults.getOffset());
                intent.putExtra("paginationTotalItemCount", searchResults.getTotalItemCount());
                intent.putExtra("paginationChartId", selectedItem.getID());
                intent.putExtra("fromPage", ContentPagerActivity.ContentTab.SEARCH.toString());
                intent.putExtra("searchQuery", searchQuery);
                // The context must be an Activity, since it is cast for the slide transition.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            } else if (selectedItem.getType().equals(ContentItemType.RINGBACK_STATION)) {
                Intent intent = new Intent(context, ChartDetailActivity.class);
                intent.putExtra("ringbackIndex", position);
                intent.putExtra("charts", ringbacks);
                context.startActivity(intent);
            }
            // Any running preview is stopped after the tap, whichever screen was opened.
            stopPlayback();
        }
    }
}
