/*
 * Adapts a list of ringbacks to a grid of square tiles whose size is the screen width divided by
 * the span count. Each bind fills the texts, shows station or track controls, loads artwork with
 * Glide at the tile width, sizes the tile and attaches a click listener for that item. A click
 * opens ChartDetailActivity with the whole chartItems list and the clicked item's index in it.
 * items (what is shown) and chartItems (what is handed on) may therefore differ, but the
 * two-argument constructor uses one list for both.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartRecyclerAdapter extends RecyclerView.Adapter {
  private final Context context;
  /**
   * Rows shown by the grid; adapter positions index this list.
   */
  private final List<RingbackDTO> items;
  /**
   * List handed to the detail screen on click and searched by indexOfId.
   */
  private final List<RingbackDTO> chartItems;


  /**
   * Uses the same list for display and detail, with the default span of 2.
   */
  public ChartRecyclerAdapter(Context context, List<RingbackDTO> items) {
    this.context = context;
    this.items = items;
    this.chartItems = items;
  }

  /**
   * spancount sets both the tile size divisor and the value getSpanCount returns.
   */
  public ChartRecyclerAdapter(Context context, List<RingbackDTO> items, List<RingbackDTO> chartItems, int spancount) {
    this.context = context;
    this.items = items;
    this.chartItems = chartItems;
    this.spanCount = spancount;
  }


  /**
   * Linear scan by ID that skips null entries; an ID that is not found gives 0, so the detail
   * screen opens at the first item.
   */
  private int indexOfId(String id) {
    for (int i = 0; i < chartItems.size(); i++) {
      RingbackDTO ringback = chartItems.get(i);
      if (ringback != null && ringback.getID().equals(id)) {
        return i;
      }
    }
    return 0;
  }

  /**
   * The initializer runs before any constructor body, so the span passed to the four-argument
   * constructor still wins.
   */
  private int spanCount = 2;

  public int getSpanCount() {
    return this.spanCount;
  }

  public ChartViewHolder createChartViewHolder(ViewGroup viewGroup, int i) {
    // Inflated without a parent view; the tile's size is set explicitly in bindChartViewHolder.
    View view = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
    return new ChartViewHolder(view);
  }

  public void bindChartViewHolder(ChartViewHolder chartViewHolder, int i) {
    {
      final RingbackDTO ringback = items.get(i);
      // A null entry leaves the holder's views as they were.
      if (ringback == null) {
        return;
      }
      // Stations show their item count in place of the add, album and play views; any other type
      // restores those views and hides the count.
      if (ringback.getType().equals(ContentItemType.RINGBACK_STATION)) {
        chartViewHolder.addImageView.setVisibility(View.GONE);
        chartViewHolder.size.setVisibility(View.VISIBLE);
        chartViewHolder.size.setText(ringback.getTotalItemCount() + "");
        chartViewHolder.albumTextView.setVisibility(View.GONE);
        chartViewHolder.playImageView.setVisibility(View.GONE);
      } else {
        chartViewHolder.addImageView.setVisibility(View.VISIBLE);
        chartViewHolder.size.setVisibility(View.GONE);
        chartViewHolder.albumTextView.setVisibility(View.VISIBLE);
        chartViewHolder.playImageView.setVisibility(View.VISIBLE);
      }
      chartViewHolder.trackTextView.setText(ringback.getTrackName());
      // With a 1080-pixel-wide screen and a span of 2 each tile is 540, so the image is requested
      // at width 540 and laid out at 535 by 535.
      int cardSize = DeviceUtils.getScreenWidth(context) / getSpanCount();
      String imageUrl = DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), cardSize);
      Glide.with(context).load(imageUrl)
          .placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art)
          .into(chartViewHolder.backgroundImage);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardSize - 5, cardSize - 5);
      chartViewHolder.base.setLayoutParams(layoutParams);
      chartViewHolder.backgroundImage.setLayoutParams(layoutParams);

      // A new listener on each bind ties the click to the item now shown, since holders are
      // reused.
      chartViewHolder.base.setOnClickListener(new ItemClickListener(ringback));

      final AppFeatureFlags appFeatureFlags = new AppFeatureFlags();

      // The count is shown when present and hidden otherwise, so a recycled holder does not keep
      // a count from an earlier item.
      if (appFeatureFlags.isDownloadCountRequired() && ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty()) {
        chartViewHolder.downloadCount.setVisibility(View.VISIBLE);
        chartViewHolder.downloadCount.setText(ringback.getDisplayDownloadCount());
      } else {
        chartViewHolder.downloadCount.setVisibility(View.GONE);
        chartViewHolder.downloadCount.setText("");
      }
    }
  }


  /**
   * Null-safe size used by the activity's paging logic, unlike getItemCount.
   */
  public int getListSize() {
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }


  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindChartViewHolder((ChartViewHolder) viewHolder, i);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createChartViewHolder(viewGroup, i);
  }

  public class ChartViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.grid_item_base_layout) ViewGroup base;
    @Bind(R.id.grid_item_text_tune) CustomTextView trackTextView;
    @Bind(R.id.grid_item_text_album) CustomTextView albumTextView;
    @Bind(R.id.music_preview_control_content_suggestion_item) MusicPreviewControl playImageView;
    @Bind(R.id.imgViewTrackItemImage) ImageView backgroundImage;
    @Bind(R.id.grid_item_image_add_bottom_left) ImageView addImageView;
    @Bind(R.id.imgViewToneSetForAllCallers) ImageView callerTypeImageView;
    @Bind(R.id.progressWheel) ProgressWheelIndicator progressWheel;
    @Bind(R.id.txt_chart_song_count) TextView size;
    @Bind(R.id.grid_item_text_download_count) TextView downloadCount;

    public ChartViewHolder(View view) {
      super(view);
      ButterKnife.bind(this,view);
    }
  }

  private class ItemClickListener implements View.OnClickListener {
    RingbackDTO ringback;

    public ItemClickListener(RingbackDTO ringback) {
      this.ringback = ringback;
    }

    /**
     * context must be an Activity, because the slide transition is applied through a cast to
     * Activity after the start.
     */
    @Override public void onClick(View v) {
        Intent intent = new Intent(context, ChartDetailActivity.class);
        // Index within chartItems, not the grid position.
        intent.putExtra("ringbackIndex", indexOfId(ringback.getID()));
        // The cast requires chartItems to be an ArrayList at runtime, and it travels as a
        // Serializable extra, so its entries must serialize.
        intent.putExtra("charts",(ArrayList<RingbackDTO>)chartItems);
        context.startActivity(intent);
      ((Activity)context).overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
    }
  }

}
