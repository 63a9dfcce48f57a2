/*
 * Shows a list of strings as rows of the item_row layout, each with its arrow made visible. Rows
 * are recycled through an ItemHolder stored in the view's tag, so a recycled row skips the view
 * lookups.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;

import java.util.ArrayList;

public class OptionsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> items;

    public OptionsAdapter(Context context, boolean isSelected, ArrayList<String> items) {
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
        ItemHolder holder;
        // A fresh row is inflated only when there is no view to recycle. The inflater is fetched
        // then from the context.
        if (convertView == null) {
            holder = new ItemHolder();

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_row, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.search_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position));
        // The arrow is made visible on every bind, whatever the recycled row showed before.
        holder.arrow.setVisibility(View.VISIBLE);

        return convertView;
    }

}
