/*
 * Shows a list of search tags as clickable rows and passes the chosen tag to a caller-supplied
 * listener. Each row is inflated from item_tag and wrapped in a TagViewHolder whose text view is
 * filled in by ButterKnife. On each bind the holder writes the tag name and installs a click
 * handler that calls the adapter's listener with that tag.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;

import java.util.List;

public class TagSuggestionsRecyclerAdapter extends RecyclerView.Adapter {

    public static boolean enabled = false;

    /**
     * Held by reference, so the item count and the tag bound at each position follow the caller's
     * list as it stands when the RecyclerView asks.
     */
    private final List<SearchTag> tags;
    private OnTagClickListener listener;

    public TagSuggestionsRecyclerAdapter(List<SearchTag> tags, OnTagClickListener listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new TagViewHolder(view);
    }

    public void bindTagViewHolder(TagViewHolder holder, int position) {
        holder.bind(tags.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder instances.
        bindTagViewHolder((TagViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public interface OnTagClickListener {
        void onTagSelected(SearchTag tag);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.textViewTag)
        CustomTextView tagTitle;

        TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new click listener is set on every bind, so a recycled row always reports the tag it
         * currently shows rather than the one it showed before.
         */
        public void bind(final SearchTag tag){
            tagTitle.setText(tag.getTagName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagSelected(tag);
                }
            });

        }

    }
}
