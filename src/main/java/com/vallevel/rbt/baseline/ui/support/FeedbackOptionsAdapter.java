/*
 * Backs a spinner of feedback options from a list of strings. Entry 0 is shown grey and cannot be
 * chosen, and every other entry is black. The closed spinner and its dropdown rows come from the
 * same builder method, so both look alike.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;

import java.util.ArrayList;

public class FeedbackOptionsAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final int layoutRes;
    private ArrayList<String> items;
    private Context context;

    public FeedbackOptionsAdapter(@NonNull Context context, int layoutResource, ArrayList<String> items) {
        // The list is not passed to super, so ArrayAdapter's own storage stays empty. getCount and
        // getItem are overridden to read items instead.
        super(context, layoutResource);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutResource;
    }

    private View createOptionView(int position, View convertView, ViewGroup parent) {
        final View view;
        TextView textView;
        // A new row is inflated on every call; convertView is not reused.
        view = inflater.inflate(layoutRes, parent, false);
        textView = (TextView) view.findViewById(R.id.txt_optionName);
        // The first entry is a hint and is shown greyed out
        if (position == 0) {
            textView.setTextColor(context.getResources().getColor(R.color.progress_gray));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The position must be within items, or get throws IndexOutOfBoundsException.
        textView.setText(items.get(position));
        return view;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createOptionView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createOptionView(position, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is disabled, so the grey hint cannot be picked from the dropdown. Every later
        // entry is selectable.
        return position != 0;
    }
}
