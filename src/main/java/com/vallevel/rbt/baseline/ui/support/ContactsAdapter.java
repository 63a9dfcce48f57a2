/*
 * Supplies one grid item per ContactDetailsDTO from a list and layout id given by the caller.
 * getView reuses a recycled view together with the ViewHolder kept in its tag, or inflates a new
 * root and binds a holder to it, and then fills the name, the caller number and the contact image.
 * Two special caller numbers, "0" and "-1", show a label container with their own text instead of
 * a number. The list is kept as passed, and positions double as item ids.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.utils.ContactUtils;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private Context context;
    int layoutId;
    private List<ContactDetailsDTO> contacts;
    /**
     * Reassigned on every getView call, so between calls it only refers to the holder of the most
     * recently drawn item.
     */
    private ViewHolder holder;

    public ContactsAdapter(Context context, int layoutId, List<ContactDetailsDTO> contacts) {
        this.context = context;
        this.layoutId = layoutId;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a different contact once the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default gives every position the same type, so any recycled view has the
        // layout from layoutId and its tag holds a ViewHolder.
        return super.getItemViewType(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        View root;
        ContactDetailsDTO contact = contacts.get(position);


        if (convertView == null) {
            // The layout's root must be a FrameLayout or this cast throws; inflating without a
            // parent drops the root's own layout parameters.
            root = (FrameLayout) LayoutInflater.from(context)
                    .inflate(layoutId, null);
            holder = new ViewHolder(root);
            root.setTag(holder);

        } else {
            // Depends on the tag set when the view was first inflated below; a view from any other
            // source would fail the cast.
            holder = (ViewHolder) convertView.getTag();
            root = convertView;
        }


        // "0" and "-1" are the special entries for tunes set for all callers
        switch (contact.getCallerNumber()) {
            // Every case sets the container's visibility explicitly, since a recycled view still
            // carries the visibility of the contact it showed before.
            case "0":
                holder.tonesSetForAllCaller.setText(R.string.view_tunes_for_all);
                holder.allCallersToneContainer.setVisibility(View.VISIBLE);
                break;
            case "-1":
                holder.tonesSetForAllCaller.setText(R.string.default_tune_playing_for_all);
                holder.tonesSetForAllCaller.setTextColor(ContextCompat.getColor(context, R.color.orange_callers_tunes));
                holder.allCallersToneContainer.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE rather than GONE keeps the container's space, so ordinary items keep
                // the same size as the special ones.
                holder.allCallersToneContainer.setVisibility(View.INVISIBLE);

                break;
        }


        // The text field takes the contact's name as returned by getUsename.
        holder.titleTextView.setText(contact.getUsename());
        // The special entries show their text above, not their tag as a number.
        holder.albumTextView.setText(holder.allCallersToneContainer.getVisibility() == View.VISIBLE ? "" : contact.getCallerNumber());
        // The image is rebuilt on every call; the bitmap is wrapped with the app resources so its
        // density is taken into account.
        Bitmap bm = ContactUtils.getContactImage(context, contact);
        Drawable drawable = new BitmapDrawable(context.getResources(), bm);
        holder.gridBaseLayout.setImageDrawable(drawable);
        return root;
    }

    /**
     * Holds the item's views after one lookup so recycled views skip the id searches; the fields
     * stay package-private because the binder assigns them directly.
     */
    class ViewHolder {
        @Bind(R.id.grid_item_base_layout)
        ImageView gridBaseLayout;
        @Bind(R.id.grid_item_text_tune)
        CustomTextView titleTextView;
        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;
        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView deleteImageView;
        @Bind(R.id.containerAllCallerTone)
        RelativeLayout allCallersToneContainer;
        @Bind(R.id.tvToneSetForAllCallersLabel)
        TextView tonesSetForAllCaller;

        /**
         * Fills every annotated field from view; a layout missing any of these ids fails here.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
