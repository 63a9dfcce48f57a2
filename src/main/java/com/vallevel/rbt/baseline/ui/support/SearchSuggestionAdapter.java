/*
 * Shows search suggestions as rows of the item_row layout, with each label taken from a
 * suggestion's value. Rows are recycled through a TextHolder kept in the view's tag. Only the
 * label is filled, so the row's arrow keeps whatever visibility the layout gives it.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SearchSuggestionDTO> items;

    public SearchSuggestionAdapter(Context context, ArrayList<SearchSuggestionDTO> items, boolean isSelected) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int location) {
        // Every item id is 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        // A row is inflated only when there is none to recycle; otherwise its TextHolder is taken
        // from the tag.
        if (convertView == null) {
            holder = new TextHolder();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_row, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.search_name);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        // Only the first character is upper-cased, so "rock" becomes "Rock". An empty value is
        // shown as it is.
        String name = items.get(position).getValue().toString();
        if (!name.isEmpty()) {
            // toUpperCase without arguments uses the device's default locale.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        holder.label.setText(name);

        return convertView;
    }

}
