/*
 * Supplies the rows of a settings menu from SettingsItem models, reusing each row's views through
 * a SettingsItemHolder stored as the view tag. The row at position 0 always gets the home-selected
 * icon and the selected colour. Other rows use their own icon and the normal colour. Some rows are
 * then restyled by title.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;

import java.util.List;

public class SettingsListAdapter extends BaseAdapter{

    private Context context;
    private List<SettingsItem> items;
    private LayoutInflater inflater;
    /**
     * Static, so a count set through any instance appears in every adapter's cart row.
     */
    private static int addToCartCount = 0;

    public SettingsListAdapter(Context context, List<SettingsItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setAddToCartCount(int count) {
        addToCartCount = count;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convert, ViewGroup viewGroup) {
        SettingsItemHolder holder = null;
        View row = convert;

        if(row == null) {
            holder = new SettingsItemHolder();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.settings_item_list, viewGroup, false);
            holder.icon = (ImageView) row.findViewById(R.id.setting_img);
            holder.label = (TextView) row.findViewById(R.id.setting_text);
            holder.counter = (CustomTextView) row.findViewById(R.id.addtocart_count);
            holder.counterLayout = (LinearLayout) row.findViewById(R.id.layout_counter);
            row.setTag(holder);
        } else {
            holder = (SettingsItemHolder) row.getTag();
        }

        int icon = items.get(i).getIconRes();
        holder.label.setText(items.get(i).getTitle());

        Resources res = context.getResources();
        // Position 0 ignores the item's own icon and always shows the selected home icon and
        // colour.
        if(i == 0) {
            holder.icon.setImageResource(R.drawable.ic_home_selected);
            holder.label.setTextColor(res.getColor(R.color.sliding_menu_selected));
        } else {
            holder.icon.setImageResource(icon);
            holder.label.setTextColor(res.getColor(R.color.sliding_menu_normal));
        }

        // The title match ignores case. The counter appears only on the catalogue row, and binding
        // that row sends an analytics event on every bind, including after scrolling.
        if(items.get(i).getTitle() != null && items.get(i).getTitle().equalsIgnoreCase(res.getString(R.string.view_catalogue_slide_menu))) {
            holder.counterLayout.setVisibility(View.VISIBLE);
            holder.counter.setText(String.valueOf(addToCartCount));
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.view_catalogue_screen_name), context.getString(R.string.add_to_cart_category_name), context.getString(R.string.add_to_cart_view_cart_settings_action),
                    "settings");
        } else {
            holder.counterLayout.setVisibility(View.GONE);
        }

        // Runs after the colours above, so on the "Sync Calendar" row the stored flag decides the
        // label colour, even at position 0.
        if (items.get(i).getTitle() != null && items.get(i).getTitle().equalsIgnoreCase("Sync Calendar")){
            if (SharedPrefProvider.getInstance(context).getSharedBoolean("MEETINGS_ADDED_IN_DB", false)) {
                holder.label.setTextColor(res.getColor(R.color.sliding_menu_selected));
            } else {
                holder.label.setTextColor(res.getColor(R.color.sliding_menu_normal));
            }
        }

        return row;
    }
}
