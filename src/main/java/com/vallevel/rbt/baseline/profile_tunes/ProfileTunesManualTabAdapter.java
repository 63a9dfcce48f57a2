package com.vallevel.rbt.baseline.profile_tunes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class ProfileTunesManualTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ManualProfileChartDTO.ManualProfileItem> items;
    private Context context;
    private OnItemClickListener listener;

    public ProfileTunesManualTabAdapter(Context context, List<ManualProfileChartDTO.ManualProfileItem> contentItemDTOList,
                                        OnItemClickListener listener) {
        this.context = context;
        this.items = contentItemDTOList;
        this.listener = listener;
    }


    interface OnItemClickListener {

        void  onItemClick(String songId,String imgPath);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final int adapterPosition = holder.getAdapterPosition();
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ManualProfileChartDTO.ManualProfileItem item = items.get(position);


        itemViewHolder.trackTextView.setText(item.getName());
        itemViewHolder.albumTextView.setVisibility(View.GONE);
        itemViewHolder.playImageView.setVisibility(View.GONE);
        itemViewHolder.addImageView.setVisibility(View.GONE);

        int imgWidth = DeviceUtils.getScreenWidth(context) / 2;
        String imgUrl = DeviceUtils.replaceWidthParam(context, item.getPrimary_image(), imgWidth);
        ManualProfileTuneManager.logger.verbose("imageUrl : "+imgUrl);
        Glide.with(context).load((imgUrl))
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .into(itemViewHolder.backgroundImage);

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(listener!=null){
                    listener.onItemClick(item.getId(),item.getPrimary_image());
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.music_preview_control_content_suggestion_item)
        MusicPreviewControl playImageView;
        @Bind(R.id.grid_item_text_tune)
        CustomTextView trackTextView;
        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;
        @Bind(R.id.grid_item_base_layout)
        RelativeLayout gridBaseLayout;
        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView addImageView;
        @Bind(R.id.progressWheel)
        ProgressWheelIndicator progressWheel;
        @Bind(R.id.imgViewTrackItemImage)
        ImageView backgroundImage;

        @Bind(R.id.imgViewToneSetForAllCallers)
        ImageView callerTypeImageView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
