package com.vallevel.rbt.baseline.ui.support.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import java.util.List;

/**
 * The content languages, one row each with its name and a radio button that is checked for the
 * language the user has chosen (the stored display name, compared ignoring case).
 */
public class LanguageListAdapter extends BaseAdapter {

    /**
     * The user setting that holds the chosen language's display name.
     */
    private static final String LANGUAGE_DISPLAY_NAME_KEY = "APP CONTENT_LANGUAGE_DISPLAY_NAME";

    private final Context context;
    private final List<LanguageDTO> languages;

    public LanguageListAdapter(Context context, List<LanguageDTO> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_language_list, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) row.findViewById(R.id.txt_language_name);
            holder.choice = (RadioButton) row.findViewById(R.id.rb_languageChoice);
            // The row takes the tap, so the list's item click listener gets it.
            holder.choice.setClickable(false);
            holder.choice.setFocusable(false);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        String displayName = languages.get(position).getLanguageDisplayName();
        holder.name.setText(displayName);
        String chosen = getChosenLanguageName();
        holder.choice.setChecked(chosen != null && chosen.equalsIgnoreCase(displayName));
        return row;
    }

    private String getChosenLanguageName() {
        UserSettings setting = UserSettingsDataSource.getInstance(context)
                .getUserSettings(LANGUAGE_DISPLAY_NAME_KEY);
        return setting != null ? setting.getValue() : null;
    }

    private static class ViewHolder {
        TextView name;
        RadioButton choice;
    }
}
