/*
 * Adapter for a list of strings, shown with one row layout in both the closed spinner and its
 * drop-down. getView and getDropDownView both go through getDisplayView, which reuses or inflates
 * the row and calls bindView with a drop-down flag. setSelectedPosition stores the position, which
 * marks that drop-down row as pressed, and triggers a refresh.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

import java.util.List;

/**
 * Adapter for spinner items
 */
public class SpinnerAdapter extends BaseAdapter {

    Context context;

    List<String> items;

    /**
     * -1 means nothing is selected, so no drop-down row is pressed.
     */
    int selectedPosition = -1;

    public SpinnerAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public int getSelectedPosition() {

        return selectedPosition;
    }

    public View getDisplayView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        View view;
        ViewHolder holder;

        if (null == convertView) {
            // Inflates language_spinner_item_nametune without a parent and keeps a new ViewHolder
            // in the row's tag for reuse.
            view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.language_spinner_item_nametune, null);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder, view, isDropDown);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDisplayView(position, convertView, parent, true);
    }

    /**
     * Returns the item text, or null when the position is out of range.
     */
    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDisplayView(position, convertView, parent, false);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();

    }

    /**
     * Pressed state changes only when the list has more than one item. In the drop-down, the
     * selected row is pressed and the others are not; in the closed view the row is never pressed.
     * For example, with three items and selection 1, drop-down row 1 is pressed and rows 0 and 2
     * are not.
     */
    public void bindView(int position, ViewHolder viewHolder, View convertView, boolean isDropDown) {
        String itemText = getItemText(position);
        if (itemText != null) {
            viewHolder.spinner_title.setText(itemText);
            // Finds the container in the row again and stores it in the holder.
            viewHolder.spinner_item_container = (RelativeLayout) convertView.findViewById(R.id.spinner_item_container);
            if (items.size() != 1) {
                if (isDropDown)
                if (getSelectedPosition() == position) {
                    viewHolder.spinner_title.setPressed(true);
                } else {
                    viewHolder.spinner_title.setPressed(false);
                }else {
                    viewHolder.spinner_title.setPressed(false);
                }
            }
        }

    }

    public String getItemText(int position) {
        // Null when items is null or empty, or when the position is at or past the end.
        return (items != null && getCount() > 0 && getCount() > position) ? items.get(position) : null;
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    class ViewHolder {

        @Bind(R.id.spinner_title)
        TextView spinner_title;
        @Bind(R.id.spinner_item_container)
        RelativeLayout spinner_item_container;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
