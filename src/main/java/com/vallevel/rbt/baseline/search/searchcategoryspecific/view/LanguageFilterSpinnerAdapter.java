/*
 * Supplies the rows of a language filter spinner from a list of LanguageDTO entries. getView
 * builds the closed spinner row through createSpinnerView, which reuses rows through a tagged
 * ViewHolder. getDropDownView builds each open-list row through createDropDownView, using a prompt
 * layout for position 0 and an item layout for every other position. Both write the language
 * display name taken from getLanguage.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.view;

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
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;

import java.util.List;

public class LanguageFilterSpinnerAdapter extends BaseAdapter {

    Context context;
    List<LanguageDTO> languages = null;
    int selectedPosition = -1;

    public LanguageFilterSpinnerAdapter(Context context, List<LanguageDTO> languages) {
        this.context = context;
        this.languages = languages;
    }


    /**
     * convertView is never reused here, so a row inflated with one layout is never shown for a
     * position that needs the other.
     */
    public View createDropDownView(int position, View convertView, ViewGroup viewgroup, boolean isDiscounted) {
        View view = null;
        if (position != 0) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.nametune_spinner_item, null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.nametune_spinner_dropdown_prompt_item, null);
        }
        ((CustomTextView) view.findViewById(R.id.spinner_title)).setText(getLanguage(position).getLanguageDisplayName());
        return view;
    }

    /**
     * Returns null when the list is null or the position is at or past the end.
     */
    public LanguageDTO getLanguage(int position) {
        return languages != null && getCount() > 0 && getCount() > position ? languages.get(position) : null;
    }

    /**
     * A new row gets a ViewHolder stored as its tag, and a recycled row gets its ViewHolder back
     * from that tag, so lookups happen once per row.
     */
    public View createSpinnerView(int position, View convertView, ViewGroup parent, boolean expanded) {
        ViewHolder viewHolder = null;
        RelativeLayout view = null;
        if (convertView == null) {
            view = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.nametune_spinner_dropdown_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.spinner_title.setText(getLanguage(position).getLanguageDisplayName());
        // The expanded case shows an up arrow and forces the icon visible, while the collapsed
        // case only switches to the down arrow and leaves visibility unchanged.
        if (expanded) {
            viewHolder.spinner_rec_id.setVisibility(View.VISIBLE);
            viewHolder.spinner_rec_id
                    .setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
        } else {
            viewHolder.spinner_rec_id
                    .setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return languages != null ? languages.size() : 0;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createDropDownView(position, convertView, parent, false);
    }

    @Override
    public Object getItem(int position) {
        return getLanguage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Always passes expanded as false, so the closed spinner row shows the down arrow.
        return createSpinnerView(position, convertView, parent, false);
    }


    class ViewHolderItem {
        @Bind(R.id.spinner_title)
        TextView spinner_title;
        @Bind(R.id.spinner_item_container)
        RelativeLayout spinner_item_container;
    }

    /**
     * The binding needs the layout to contain all three ids, which nametune_spinner_dropdown_item
     * is inflated to supply.
     */
    class ViewHolder {
        @Bind(R.id.spinner_title)
        TextView spinner_title;
        @Bind(R.id.spinner_rec_id)
        ImageView spinner_rec_id;
        @Bind(R.id.spinner_item_container)
        RelativeLayout spinner_item_container;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
