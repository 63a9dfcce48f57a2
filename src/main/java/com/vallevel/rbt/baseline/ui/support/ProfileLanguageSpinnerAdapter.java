/*
 * Feeds a spinner from a list of RingbackDTO entries and titles each row with the language key
 * BaselineApp gives for the entry's language code. Closed and open rows each inflate their own
 * layout once and keep a tagged ViewHolder for reuse. They then pass to a bind method that sets
 * the title and the arrow. The open list always binds with isDisplayed true and the closed view
 * with false. selectedPosition, stored through setSelectedPosition, picks which open row shows the
 * up arrow.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;

import java.util.List;

public class ProfileLanguageSpinnerAdapter extends BaseAdapter {


    List<RingbackDTO> items;
    Context context;

    /**
     * At -1 no row matches, so every open-list row with an item hides its arrow icon until a
     * selection is stored.
     */
    int selectedPosition= -1;

    public ProfileLanguageSpinnerAdapter(Context context,List<RingbackDTO> items) {
        this.items = items;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return  items != null ? items.size():0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public RingbackDTO getItemAt(int position) {
        // Example: with two items, position 1 returns the second and position 2 returns null; a
        // null list always returns null.
        RingbackDTO item = (items != null && getCount() > 0 && getCount() > position) ? items.get(position) : null;
        return item;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getSpinnerView(i, view, viewGroup, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownItemView(position, convertView, parent, true);
    }

    public View getDropDownItemView(int position, View convertView, ViewGroup parent, boolean isDisplayed) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.profile_drop_down_view, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        bindDropDownHolder(position, vh, convertView, isDisplayed);

        return convertView;
    }

    /**
     * Nothing is changed for a position without an item.
     */
    public void bindDropDownHolder(int position, ViewHolder vh, View convertView, boolean isDisplayed) {
        RingbackDTO item = getItemAt(position);
        if(item != null) {
            vh.spinner_title.setText(BaselineApp.getInstance().getLanguageKeyFromIso(item.getLanguage()));
            // Re-reads the container from the row, replacing the reference the holder got at
            // creation.
            vh.spinner_item_container = (RelativeLayout) convertView.findViewById(R.id.spinner_item_container);

            // Example: with selectedPosition 1, row 1 gets a visible up arrow while rows 0 and 2
            // are set to GONE; with isDisplayed false, the down arrow is set and visibility is
            // left as it was.
            if (isDisplayed) {
                if (getSelectedPosition() == position) {
                    vh.spinner_rec_id.setVisibility(View.VISIBLE);
                    vh.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_up);
                } else {
                    vh.spinner_rec_id.setVisibility(View.GONE);
                }
            } else {
                vh.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_down);
            }
        }
    }

    public View getSpinnerView(int position, View convertView, ViewGroup parent, boolean isDisplayed) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.profile_spinner_list_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        bindSpinnerHolder(position, vh, convertView, isDisplayed);

        return convertView;
    }

    /**
     * Stores the value only; it takes effect when rows are next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Works like bindDropDownHolder for the closed row, except that a one-item list clears the
     * arrow first and the container reference is not re-read.
     */
    public void bindSpinnerHolder(int position, ViewHolder vh, View convertView, boolean isDisplayed) {
        RingbackDTO item = getItemAt(position);
        if(item != null) {
            vh.spinner_title.setText(BaselineApp.getInstance().getLanguageKeyFromIso(item.getLanguage()));

            // a single entry shows no arrow
            if (items.size() == 1) {
                // Resource id 0 clears the image while the view stays in the layout.
                vh.spinner_rec_id.setImageResource(0);
            } else if (isDisplayed) {
                if (getSelectedPosition() == position) {
                    vh.spinner_rec_id.setVisibility(View.VISIBLE);
                    vh.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_up);
                } else {
                    vh.spinner_rec_id.setVisibility(View.GONE);
                }

            } else {
                vh.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_down);
            }
        }
    }


    class ViewHolder {
        @Bind(R.id.spinner_title)
        TextView spinner_title;

        @Bind(R.id.spinner_rec_id)
        ImageView spinner_rec_id;

        @Bind(R.id.spinner_item_container)
        RelativeLayout spinner_item_container;


        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}
