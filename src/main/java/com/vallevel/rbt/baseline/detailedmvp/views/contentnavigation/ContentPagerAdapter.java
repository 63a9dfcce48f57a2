/*
 * Supplies one detail fragment per item of a mixed list to a view pager. getItem picks the
 * fragment class from the item's type and ringback sub type, and packs the item or its profile
 * group id into the fragment arguments. The item whose id matches selectedId is flagged to force
 * loading of pricing. getItemId adds a running offset to the position, and getItemPosition reports
 * every fragment as gone, so after shiftItemIds the pager builds new fragments instead of reusing
 * cached ones.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO.ManualProfileItem;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;

import java.io.Serializable;
import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {

    List<Object> items;
    private Context context;
    private int itemIdOffset;
    private int selectedIndex;
    private String selectedId;
    String groupName;
    private boolean fromMyRbt;
    private boolean userHistory = false;

    public ContentPagerAdapter(Context context, FragmentManager fm, String groupName, List<Object> items, boolean fromMyRbt, boolean isUserHistory) {
        super(fm);
        this.context = context;
        this.groupName = groupName;
        this.items = items;
        this.fromMyRbt = fromMyRbt;
        this.userHistory = isUserHistory;
    }

    // Moves the item ids past the current ones so that new fragments get created
    public void shiftItemIds(int amount) {
        // The offset builds up over calls: with 5 items and amount 0, an offset of 0 becomes 5, so
        // positions 0..4 now map to ids 5..9, none of which match ids already cached.
        itemIdOffset += getCount() + amount;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedIndex(int Index) {
        this.selectedIndex = Index;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        Object item = items.get(i);
        BaseSingleContentFragment f = null;
        if (item instanceof RingbackDTO) {
            RingbackDTO ringbackDTO = (RingbackDTO) item;
            // Only a non-null sub type whose type equals the music tune name, ignoring case, gets
            // the music fragment; a missing sub type or type goes to the profile tune fragment.
            if (ringbackDTO.getSubType() != null && ringbackDTO.getSubType().getType() != null
                    && ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                f = new MusicSingleContentFragment();
                bundle.putSerializable("ringbackDTO", (Serializable) item);
            } else {
                f = new ProfileTuneSingleContentFragment();
                bundle.putSerializable("trackDetails", ringbackDTO);
                bundle.putBoolean("from_my_rbt", this.fromMyRbt);
                bundle.putBoolean("is_user_history", this.userHistory);
                // The chart id lookup is skipped when the song id is null, and then
                // profile_group_id is left unset.
                if (ringbackDTO.getID() != null)
                    bundle.putString("profile_group_id", ManualProfileTuneManager.getInstance(context).getChartIdForSongId(ringbackDTO.getID()));
            }

            Log.e("PKKKKK", "getItem: song id : " + ringbackDTO.getID() + " - selected : " + selectedId);
            // The call is made on the item id, so a null selectedId never matches and no pricing
            // load is forced.
            if (ringbackDTO.getID() != null && ringbackDTO.getID().equals(selectedId)) {
                bundle.putBoolean("force_load_pricing", true);
            }
            f.setArguments(bundle);

        } else if (item instanceof ManualProfileItem) {
            f = new ProfileTuneSingleContentFragment();
            ManualProfileItem manualProfileItem = (ManualProfileItem) item;
            bundle.putString("profile_group_id", manualProfileItem.getId());
            if (manualProfileItem.getId() != null && manualProfileItem.getId().equals(selectedId)) {
                bundle.putBoolean("force_load_pricing", true);
            }
            f.setArguments(bundle);
        }

        // For an item of any other class neither branch runs, and null is returned.
        return f;
    }

    @Override
    public long getItemId(int position) {
        return itemIdOffset + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks each existing fragment as stale, so on notifyDataSetChanged the
        // pager drops them and asks getItem again.
        return POSITION_NONE;
    }


}
