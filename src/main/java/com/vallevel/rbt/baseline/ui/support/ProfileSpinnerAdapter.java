/*
 * Feeds a spinner from a list of plain strings, each shown as its own title. getView and
 * getDropDownView each inflate their layout only when no convertView is passed and otherwise reuse
 * the ViewHolder tagged on the row. They then delegate to bindSpinnerHolder or bindDropDownHolder.
 * The closed view passes isDisplayed false and shows the down arrow, except in a one-item list,
 * where the icon is cleared. The open list passes true and shows the up arrow only at
 * selectedPosition.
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

import java.util.List;

public class ProfileSpinnerAdapter extends BaseAdapter {


    /**
     * Held by reference; size and entries are read from it on every call.
     */
    List<String> items;

    Context context;

    /**
     * Stays -1 until setSelectedPosition is called, and -1 matches no row.
     */
    int selectedPosition= -1;

    public ProfileSpinnerAdapter(Context context, List<String> items) {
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

    public String getItemAt(int position) {
        // Example: items ["A","B"] give "B" at position 1 and null at 2; getItem returns the same
        // value.
        String item = (items != null && getCount() > 0 && getCount() > position) ? items.get(position) : null;
        return item;
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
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
        // Inflation and the ViewHolder lookups happen only for a fresh row; a recycled one brings
        // its holder in the tag.
        if (convertView == null) {
            convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.profile_drop_down_view, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        bindDropDownHolder(position, vh, convertView, isDisplayed);

        return convertView;
    }

    public void bindDropDownHolder(int position, ViewHolder vh, View convertView, boolean isDisplayed) {
        String item = getItemAt(position);
        if(item != null) {
            vh.spinner_title.setText(item);
            // The container is looked up again and overwrites the holder's field on every
            // drop-down bind.
            vh.spinner_item_container = (RelativeLayout) convertView.findViewById(R.id.spinner_item_container);

            if (isDisplayed) {
                // Only the stored selection shows an arrow in the open list; for example, with
                // selectedPosition 0 in a three-item list, row 0 shows the up arrow and rows 1 and
                // 2 are GONE.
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
            convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.profile_spinner_list_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        bindSpinnerHolder(position, vh, convertView, isDisplayed);

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * A position without an item leaves the row untouched.
     */
    public void bindSpinnerHolder(int position, ViewHolder vh, View convertView, boolean isDisplayed) {
        String item = getItemAt(position);
        if(item != null) {
            vh.spinner_title.setText(item);

            // a single entry shows no arrow
            if (items.size() == 1) {
                // Resource 0 clears the drawable, and this branch is checked before isDisplayed,
                // so with one item the icon is cleared whichever way the row is bound.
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


        /**
         * v must contain all three ids, since each binding is required.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}
