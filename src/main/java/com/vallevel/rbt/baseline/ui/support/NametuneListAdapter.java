/*
 * Backs a two-level expandable list in which each group name maps to a list of nametune items, and
 * shows each item's preview state. PlaybackController reports preview progress through the
 * callback methods here. Each callback changes the flags on one item and calls
 * notifyDataSetChanged, and getChildView then draws the play icon and progress wheel from those
 * flags. selectedGroup and selectedChild hold the position of the item being previewed, with -1
 * meaning none. The play-button handler and onStopped/onPaused read and reset this pair.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CircleImageView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.LetterTileProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Group positions index into groups, and each group name is the key for its children in
 * childrenByGroup. The two collections must agree, or getChild fails on a missing key.
 */
public class NametuneListAdapter extends BaseExpandableListAdapter implements PlaybackController.PlaybackCallback {

    private static String TAG = NametuneListAdapter.class.getSimpleName();
    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    /**
     * Holds the name of the group row bound most recently by getGroupView. The child play-click
     * analytics label uses it.
     */
    private String currentGroupName;
    private Context context;
    private List<String> groups;
    private HashMap<String, List<NametuneItem>> childrenByGroup;
    private NametuneListAdapter.OnChildClickListener itemClickListener;
    private boolean highlightMode;
    private final PlaybackController playbackController;

    /**
     * The selection pair starts at -1 (nothing previewing). It is set when playRingback is called
     * and goes back to -1 in onStopped or onPaused.
     */
    private int selectedChild = -1;
    private int selectedGroup = -1 ;

    public NametuneListAdapter(Context context, List<String> groups, HashMap<String, List<NametuneItem>> childrenByGroup) {
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
        // The controller is created with this adapter as its callback, so its playback events
        // return to the methods below.
        this.playbackController = new PlaybackController(this.context, this);
    }

    /**
     * Draws a square letter tile for a group title, sized from the group-image dimension on both
     * sides. A new LetterTileProvider is built on every call.
     */
    public static Bitmap loadGroupImage(Context context, String title) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.nametune_group_title_image_dimension);

        LetterTileProvider lp = new LetterTileProvider(context);
        return lp.drawTile(title, "key" ,size,size);
    }

    /**
     * Re-reads each item's active flag from the app's user tone list, matched by song id. An item
     * is active only when a tone is found and that tone is active. If the map is null or empty,
     * nothing is updated and no redraw is requested.
     */
    public void refreshPlayingStates() {
        if (this.childrenByGroup != null && this.childrenByGroup.size() > 0) {
            Iterator<Map.Entry<String, List<NametuneItem>>> it = this.childrenByGroup.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<NametuneItem>> pair = it.next();
                String groupName = pair.getKey();

                for (NametuneItem nametuneItem : pair.getValue()) {
                    UserRBTToneDTO toneDTO = BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong(nametuneItem.getSongId());
                    nametuneItem.setActive((toneDTO != null) && toneDTO.isActive());
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBuffered(int groupPosition, int childPosition) {
        Log.e(TAG, "started playing " + groupPosition + " - " + childPosition);
        if (groupPosition != -1) {
            NametuneItem nametuneItem = (NametuneItem)getChild(groupPosition, childPosition);
            nametuneItem.setPlaying(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaying(int groupPosition, int childPosition, int i) {
        Log.e(TAG, "update progress "+groupPosition+" - "+ childPosition);
        if (groupPosition != -1) {
            NametuneItem nametuneItem = (NametuneItem)getChild(groupPosition, childPosition);
            if(null != nametuneItem){
                nametuneItem.setPlaying(true);
                nametuneItem.setPreparing(false);
                nametuneItem.setProgress(i);

                notifyDataSetChanged();
                Log.d("ex-playing","playing " + i);
            }
        }
    }

    public void setItemClickListener(NametuneListAdapter.OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHighlightMode(boolean highlightMode) {
        this.highlightMode = highlightMode;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stops the current preview with the same pair of steps the click handlers use: startPreview
     * on the selected position, then onStopped, which clears the item's flags and sets the
     * selection back to -1.
     */
    public void resetPlayingItem() {
        playbackController.startPreview(selectedGroup, selectedChild, Constants.PreViewType.MYRBT);
        onStopped(selectedGroup, selectedChild);
    }


    @Override
    public void onStopped(int groupPosition, int childPosition) {
        Log.e(TAG, "stopped playing "+groupPosition+" - "+ childPosition);

        if (groupPosition != -1) {
            NametuneItem nametuneItem = (NametuneItem)getChild(groupPosition, childPosition);
            nametuneItem.setPlaying(false);
            nametuneItem.setPreparing(false);
            nametuneItem.setProgress(0);

            notifyDataSetChanged();

            MusicPlayBackIntent.pendingSeek = false;
            selectedGroup = -1;
            selectedChild = -1;
        }
    }

    @Override
    public void onPreparing(int groupPosition, int childPosition) {
        Log.e(TAG, "preparing to play "+groupPosition+" - "+ childPosition);

        if (groupPosition != -1) {
            NametuneItem nametuneItem = (NametuneItem)getChild(groupPosition, childPosition);
            nametuneItem.setPreparing(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPaused(int groupPosition, int childPosition) {
        Log.e(TAG, "reset play "+groupPosition+" - "+ childPosition);
        if (groupPosition != -1) {
            NametuneItem nametuneItem = (NametuneItem)getChild(groupPosition, childPosition);
            nametuneItem.setPlaying(false);
            nametuneItem.setPreparing(false);
            nametuneItem.setProgress(0);
            notifyDataSetChanged();
            MusicPlayBackIntent.pendingSeek = false;
            selectedGroup = -1;
            selectedChild = -1;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group of -1 yields null rather than an index error. Any other position must be valid
        // in both groups and the child list.
        return groupPosition != -1 ? childrenByGroup.get(groups.get(groupPosition)).get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final NametuneItem nametuneItem = (NametuneItem)getChild(groupPosition, childPosition);
        String songTitle = nametuneItem.getTitle();

        /*
         * reuse the recycled row if there is one
         */
        final View rowView;
        LayoutInflater vi;

        if(convertView == null) {
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(R.layout.nametune_list_child, null);
        }
        else {
            rowView = convertView;
        }

        RelativeLayout rootLayout = (RelativeLayout) rowView.findViewById(R.id.rootLayoutExpListChildItem);

        TextView songTitleView = (TextView) rowView.findViewById(R.id.nametuneChildTitle);
        final ImageView playButtonView = (ImageView) rowView.findViewById(R.id.imgNametuneChildPlay);
        final ImageView addButtonView = (ImageView) rowView.findViewById(R.id.imgPlus);
        final ProgressWheelIndicator progressIndicator = (ProgressWheelIndicator) rowView.findViewById(R.id.progressWheel);

        if (nametuneItem.isPlaying()) {
            progressIndicator.setVisibility(View.VISIBLE);
            playButtonView.setImageResource(R.drawable.ic_smll_pause);
        } else {
            playButtonView.setImageResource(R.drawable.ic_smll_play);
            progressIndicator.setVisibility(View.GONE);
        }

        if (nametuneItem.preparing) {
            playButtonView.setImageResource(R.drawable.ic_smll_pause);
            progressIndicator.setVisibility(View.VISIBLE);
            progressIndicator.setSpinSpeed(5);
            progressIndicator.startSpinning();
        } else {
            progressIndicator.setVisibility(View.GONE);
            progressIndicator.stopSpinning();
        }

        if (nametuneItem.getProgress() > 0 && nametuneItem.isPlaying()) {
            progressIndicator.setVisibility(View.VISIBLE);
            // The progress is scaled by 3.6 and truncated. For example, 50 becomes 180 and 33
            // becomes (int)118.8, which is 118.
            progressIndicator.setProgress((int)(nametuneItem.getProgress()*3.6));
        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap stops any current preview before it passes the row's positions to the
                // listener. Nothing happens if no listener is set.
                if (itemClickListener != null) {
                    playbackController.startPreview(selectedGroup, selectedChild, Constants.PreViewType.MYRBT);
                    onStopped(selectedGroup, selectedChild);
                    itemClickListener.onChildClick(groupPosition, childPosition);
                }
            }
        });

        playButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("adapter", "onSuggestedContentItemClick: ");

                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_nametune_search),
                        context.getString(R.string.category_nametune_preview),
                        context.getString(R.string.action_nametune_preview),
                        currentGroupName + " " + nametuneItem.getTitle() + " - " + nametuneItem.getSongId());

                // Reads the position from the tag set at the end of getChildView, not from the
                // captured parameters. This way the click always uses the row's latest binding.
                int[] position = (int[])v.getTag(R.id.imgNametuneGroupItem);
                final int grpPosition = position[0];
                final int chdPosition = position[1];

                Log.d("adapter", "position : " + grpPosition + " - " + chdPosition);
                Log.d("adapter", "mposition : " + selectedGroup + " - " + selectedChild);

                // When no child is selected, this starts the clicked item and records it as the
                // selection.
                if (selectedChild == -1 && selectedChild == -1) {
                    Log.d("adapter", "not songs playing");
                    NametuneItem currentNametuneItem = childrenByGroup.get(getGroup(grpPosition)).get(chdPosition);
                    playbackController.playRingback(currentNametuneItem.getSongId(), grpPosition, chdPosition, currentNametuneItem.getRingbackDTO());

                    selectedGroup = grpPosition;
                    selectedChild = chdPosition;
                } else if ((selectedGroup == grpPosition) && (selectedChild == chdPosition)) {
                    if (!playbackController.isPlaying(grpPosition, chdPosition)) {
                        Log.d("adapter", "click on same item and start playing");
                        NametuneItem currentNametuneItem = childrenByGroup.get(getGroup(grpPosition)).get(chdPosition);
                        playbackController.playRingback(currentNametuneItem.getSongId(), grpPosition, chdPosition, currentNametuneItem.getRingbackDTO());

                        selectedGroup = grpPosition;
                        selectedChild = chdPosition;
                    } else {
                        Log.d("adapter", "click on same item and stop playing");
                        onStopped(grpPosition, chdPosition);
                        playbackController.startPreview(grpPosition, chdPosition, Constants.PreViewType.MYRBT);
                    }
                } else if (selectedGroup != -1 && selectedChild != -1) {
                    Log.d("adapter", "click on dif item and already playing so stop playing");

                    playbackController.startPreview(selectedGroup, selectedChild, Constants.PreViewType.MYRBT);
                    onStopped(selectedGroup, selectedChild);
                }
            }
        });

        if (nametuneItem.isActive()) {
            addButtonView.setImageResource(R.drawable.ic_set_select);
        } else {
            addButtonView.setImageResource(R.drawable.ic_plus_grey);
        }

        songTitleView.setText(songTitle);
        // Highlight colouring is applied only when the mode is on. Nothing here sets the colour
        // back when the mode is off.
        if(highlightMode) {
            songTitleView.setTextColor(ContextCompat.getColor(context, R.color.create_nametune_list_group_text_color));
        }

        // Stores {group, child} under the group-image id key. The play click handler reads this
        // pair back.
        int[] position = {groupPosition, childPosition};
        playButtonView.setTag(R.id.imgNametuneGroupItem, position);

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childrenCount = 0;

        try {
            childrenCount = childrenByGroup.get(groups.get(groupPosition)).size();
        } catch (Exception e) {
            Log.e(TAG, "getChildrenCount: " );
        }

        return childrenCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        currentGroupName = (String)getGroup(groupPosition);

        /*
         * reuse the recycled row if there is one
         */
        final View rowView;
        LayoutInflater viewInflater;

        if(convertView == null) {
            viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = viewInflater.inflate(R.layout.nametune_list_group, null);
        }
        else {
            rowView = convertView;
        }

        TextView groupTitleView = (TextView)rowView.findViewById(R.id.nametuneGroupTitle);
        groupTitleView.setText(currentGroupName);

        if(highlightMode) {
            groupTitleView.setTextColor(ContextCompat.getColor(context, R.color.create_nametune_list_group_text_color));
        }

        ImageView groupButtonView = (ImageView) rowView.findViewById(R.id.imgExpand);
        // An expanded group shows the up arrow. A collapsed group shows the down arrow, and if it
        // holds the selected item, that preview is reset.
        if (isExpanded) {
            groupButtonView.setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
        } else {
            // collapsing the group that holds the playing item stops its preview
            if (groupPosition == selectedGroup) {
                this.resetPlayingItem();
            }
            groupButtonView.setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
        }

        CircleImageView groupImageView = (CircleImageView)rowView.findViewById(R.id.imgNametuneGroupItem);
        // In highlight mode the group tile is hidden. Otherwise a fresh tile is drawn from the
        // group name on each bind.
        if(highlightMode) {
            groupImageView.setVisibility(View.GONE);
        } else {
            groupImageView.setImageBitmap(loadGroupImage(context, currentGroupName));
        }

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
