/*
 * Lists ringback items in a ListView and lets the user preview or remove each one. getView binds
 * rows through a view holder and loads the artwork with Glide. It also wires a play click that
 * starts or stops a preview through the MusicPlayBackIntent service. A preview starts only while
 * the static previewPlaying flag is false, and stopPreview clears the flag. The flag is shared by
 * every instance of the adapter. The row clicked most recently is kept in pressedPosition, so the
 * next click can hide that row's progress wheel.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.base.ViewActionListener;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class RingbackAdapter extends BaseAdapter implements View.OnClickListener {

    private static final DebugLogger logger = DebugLogger.forClass(RingbackAdapter.class);
    /**
     * Static, so a preview started from one adapter blocks starts from any other until stopPreview
     * clears it.
     */
    public static boolean previewPlaying = false;
    /**
     * Holds the holder of the row bound most recently by getView. onClick reads its title.
     */
    RingbackViewHolder viewHolder;
    Context context = null;
    List<RingbackDTO> items;
    public ViewActionListener actionListener;
    private ListView listView = null;
    /**
     * Adapter position of the last play click. The next click uses it to hide the previous wheel.
     */
    private int pressedPosition;

    private String filterValue;

    public RingbackAdapter(final Context context, final List<RingbackDTO> items, ListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
    }

    /**
     * Expects an index among the ListView's visible children (see childIndex), not an adapter
     * position. Returns null when no child sits at that index, and also returns null if the lookup
     * throws.
     */
    public ProgressWheelIndicator getProgressIndicator(int position) {
        ProgressWheelIndicator progress = null;

        try {
            // get position relative to current list view
            View v = listView.getChildAt(position);
            if (v != null) {
                progress = (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progress;
    }

    /**
     * Converts an adapter position to an index among the visible children by adding the header
     * count and subtracting the first visible position. For example, position 5 with 1 header and
     * first visible 3 gives index 3.
     */
    private int childIndex(int position) {
        return position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
    }

    /**
     * Like getProgressIndicator, this takes a visible-child index and returns null when that row
     * is off screen.
     */
    public ImageView getPlayButton(int position) {
        ImageView play = null;

        try {
            View v = listView.getChildAt(position);
            if (v != null) {
                play = (ImageView) v.findViewById(R.id.play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return play;
    }

    @Override
    public int getCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        RingbackDTO currentItem = items.get(position);
        View rowView = convertView;
        viewHolder = null;

        if (rowView == null) {
            LayoutInflater viewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = viewInflater.inflate(R.layout.album_item, null);
            viewHolder = createViewHolder(rowView);
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (RingbackViewHolder) rowView.getTag();
        }

        viewHolder.removeButton.setImageResource(R.drawable.ic_remove_grey_track);

        // Station rows add their total item count to the caption, for example "Caption (12)", and
        // show the shuffle text as the subtitle.
        if (currentItem.getType() == ContentItemType.RINGBACK_STATION) {
            viewHolder.titleText.setText(currentItem.getCaption() + " (" + currentItem.getTotalItemCount() + ")");
        } else {
            viewHolder.titleText.setText(currentItem.getCaption());
        }

        // Runs on every bind, so filterValue ends up holding the ID of the row bound last.
        setFilterValue(currentItem.getID());

        if (currentItem.getType() == ContentItemType.RINGBACK_STATION) {
            viewHolder.subTitleText.setText(context.getString(R.string.shuffle));
        } else {
            viewHolder.subTitleText.setText(currentItem.getPrimaryArtistName());
        }

        // The remove button's tag carries this row's ID so the shared onClick can report which
        // item to remove.
        viewHolder.removeButton.setTag(currentItem.getID());

        // Asks for an image half the screen width, for example 540 pixels on a 1080-pixel-wide
        // screen. replaceWidthParam fits that width into the URL.
        int reqWidth = (DeviceUtils.getScreenWidth(context) / 2);
        String deviceImage = DeviceUtils.replaceWidthParam(context, currentItem.getImageURL(), reqWidth);
        logger.verbose("imageUrl : " + deviceImage);
        // the image loads asynchronously, so keep this row's holder for the callback
        final RingbackViewHolder rowHolder = viewHolder;
        Glide.with(context)
                .load(deviceImage)
                .asBitmap()
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .centerCrop()
                .into(new BitmapImageViewTarget(viewHolder.previewBackground) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> anim) {
                        super.onResourceReady(bitmap, anim);
                        rowHolder.previewBackground.setImageBitmap(bitmap);
                    }
                });

        // Stations hide the play button; other rows show it again, so a recycled station row
        // does not keep it hidden.
        if (currentItem.getType() == ContentItemType.RINGBACK_STATION) {
            viewHolder.playButton.setVisibility(View.GONE);
        } else {
            viewHolder.playButton.setVisibility(View.VISIBLE);
        }

        /*
         * on click preview button
         */
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Configuration.getInstance().doSendGAForEvent(context.getResources().getString(R.string.screen_name_myRBT_preview),
                        context.getResources().getString(R.string.category_name_myRBT_preview),
                        context.getResources().getString(R.string.action_myRBT_preview),
                        currentItem.getCaption() + " - " + currentItem.getID());

                if (position != -1) {
                    // stop previous ProgressWheelIndicator
                    ProgressWheelIndicator previousIndicator = getProgressIndicator(childIndex(pressedPosition));
                    if (previousIndicator != null) {
                        previousIndicator.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();

                    // start selected ProgressWheelIndicator
                    ProgressWheelIndicator progressWheelIndicator = getProgressIndicator(childIndex(position));
                    // A preview starts only when none is running and this row's wheel is not
                    // already showing. In every other case the click stops the preview at this
                    // position.
                    if ((!previewPlaying) && (progressWheelIndicator == null || progressWheelIndicator.getVisibility() != View.VISIBLE)) {
                        Intent intent = new Intent(context, MusicPlayBackIntent.class);

                        PlayBackBundleEvent playbackBundleEvent = new PlayBackBundleEvent();
                        playbackBundleEvent.setMediaId(currentItem.getID());
                        playbackBundleEvent.setRingbackDTO(currentItem);
                        playbackBundleEvent.setType(Constants.PreViewType.CONTACT_TUNES);
                        playbackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                        playbackBundleEvent.setPosition(position);

                        // The bundle must be set before startService so the service can read the
                        // item and position when it starts.
                        MusicPlayBackIntent.pendingSeek = true;
                        MusicPlayBackIntent.setBundle(playbackBundleEvent, context);
                        context.startService(intent);

                        previewPlaying = true;
                    } else {
                        stopPreview(position);
                    }
                }

                // Updated after either branch, so the next click treats this row as the previous
                // one.
                pressedPosition = position;
            }
        });

        return rowView;
    }

    /**
     * Tells the service to stop the preview for this position and resets the play icon if the row
     * is on screen. Any exception is printed, and then previewPlaying is left as it was.
     */
    public void stopPreview(int position) {
        try {
            MusicPlayBackIntent.stop(position, Constants.PreViewType.CONTACT_TUNES);
            ImageView playButton = getPlayButton(childIndex(position));
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_play_small);
            }
            previewPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remove:
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_myRBT_remove), context.getString(R.string.category_removesong),
                        context.getString(R.string.action_myRBT_remove), viewHolder.titleText.getText().toString());
                // The tag on the clicked view holds that row's ID.
                actionListener.onViewAction(view, (String) view.getTag());
                break;
        }

    }

    /**
     * Looks up the row's views once per inflated row and registers this adapter as the remove
     * button's click handler.
     */
    public RingbackViewHolder createViewHolder(View view) {

        RingbackViewHolder newHolder = new RingbackViewHolder();
        newHolder.titleText = (CustomTextView) view.findViewById(R.id.rowTitleText);
        newHolder.subTitleText = (CustomTextView) view.findViewById(R.id.rowSubTitleText);
        newHolder.removeButton = (ImageView) view.findViewById(R.id.remove);
        newHolder.playButton = (ImageView) view.findViewById(R.id.play);
        newHolder.previewBackground = (ImageView) view.findViewById(R.id.previewBackGround);

        newHolder.removeButton.setOnClickListener(this);

        return newHolder;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setActionListener(ViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    class RingbackViewHolder {
        CustomTextView titleText;
        CustomTextView subTitleText;
        ImageView removeButton;
        ImageView previewBackground;
        ImageView playButton;
    }

}
