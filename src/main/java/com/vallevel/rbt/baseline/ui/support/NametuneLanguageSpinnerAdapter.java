/*
 * Feeds a spinner from a list of NametuneLanguageDTO entries and labels each row with the entry's
 * display name. The closed spinner goes through getView, which reuses a row through its tagged
 * ViewHolder and always shows the down arrow. The open list goes through getDropDownView, which
 * inflates a fresh row on every call and gives position 0 a separate prompt layout. Both paths
 * fetch entries with getItemAt, which yields null once position reaches getCount().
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
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.NametuneLanguageDTO;

import java.util.List;

public class NametuneLanguageSpinnerAdapter extends BaseAdapter {

    Context context;
    List<NametuneLanguageDTO> items;

    int selectedPosition = -1;

   public NametuneLanguageSpinnerAdapter(Context context, List<NametuneLanguageDTO> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * When isDisplayed is true, the up arrow is set and the icon is made visible; when false, only
     * the down arrow is swapped in and visibility stays as the row had it.
     */
    public View getSpinnerView(int position, View convertView, ViewGroup parent, boolean isDisplayed) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.nametune_spinner_dropdown_item, null);
            vh = new ViewHolder(convertView);
            // Tagging the holder lets a recycled convertView skip the id lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.spinner_title.setText(getItemAt(position).getDisplayName());
        if (isDisplayed ) {
            vh.spinner_rec_id.setVisibility(View.VISIBLE);
            vh.spinner_rec_id.setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
        } else {
            vh.spinner_rec_id.setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
        }

        return convertView;
    }

    /**
     * convertView is replaced on every call, so a recycled row of the other layout never ends up
     * at the wrong position.
     */
    public View createDropDownView(int position, View convertView, ViewGroup parent, boolean isDisplayed) {
        CustomTextView spinner_title;

        // the first entry uses the prompt layout
        if (position != 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nametune_spinner_item, null);
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.nametune_spinner_dropdown_prompt_item, null);
        }

        // Both layouts must hold a spinner_title that is a CustomTextView, or this cast fails.
        spinner_title = (CustomTextView) convertView.findViewById(R.id.spinner_title);
        spinner_title.setText(getItemAt(position).getDisplayName());

        return convertView;
    }

    public NametuneLanguageDTO getItemAt(int position) {
        // Example: with three items, position 2 gives the third entry and position 3 gives null; a
        // null or empty list gives null too.
        NametuneLanguageDTO item = (items != null && getCount() > 0 && getCount() > position) ? items.get(position) : null;
        return item;
    }

    @Override
    public int getCount() {
        return  items != null ? items.size():0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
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
        return createDropDownView(position, convertView, parent, false);
    }

    class ViewHolderItem {
        @Bind(R.id.spinner_title)
        TextView spinner_title;
        @Bind(R.id.spinner_item_container)
        RelativeLayout spinner_item_container;
    }

    /**
     * Holds a closed-spinner row's title, arrow and container; the constructor binds them from v,
     * so v must contain all three ids.
     */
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
