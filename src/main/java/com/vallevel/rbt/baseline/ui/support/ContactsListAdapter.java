/*
 * Shows contacts as list rows with a name, a picture and a remove button. getView recycles rows
 * through a tagged ViewHolder, shows the caller number when the name is null or equals the
 * unknown-contact string, and wires the remove button. A click sends an analytics event whose
 * screen and action depend on profileScreen and whose label is the current label, posts the
 * contact on the default EventBus, and calls the presenter's removeSingleContact when a presenter
 * was given. The adapter does not remove the contact from its own list.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleContentPresenter;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.ThemeResources;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {

    private Context context;
    int layoutId;
    private List<ContactDetailsDTO> contacts;
    private ViewHolder holder;
    private boolean profileScreen;
    private SingleContentPresenter presenter;
    /**
     * Read each time a remove button is clicked, so a setLabel call after the rows are drawn still
     * reaches the analytics event.
     */
    String label;


    /**
     * Leaves presenter null, so a removal is announced only through the EventBus post.
     */
    public ContactsListAdapter(Context context, int layoutId, List<ContactDetailsDTO> contacts, boolean profileScreen) {
        this.context = context;
        this.layoutId = layoutId;
        this.contacts = contacts;
        this.profileScreen = profileScreen;
    }

    /**
     * Same as the other constructor, but removals are also passed straight to this presenter.
     */
    public ContactsListAdapter(Context context, int layoutId, List<ContactDetailsDTO> contacts, boolean profileScreen, SingleContentPresenter presenter) {
        this.context = context;
        this.layoutId = layoutId;
        this.contacts = contacts;
        this.profileScreen = profileScreen;
        this.presenter = presenter;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reassigned on every call; the field only holds the last row's holder.
        holder = null;
        final ContactDetailsDTO contact = contacts.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(layoutId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Depends on the tag set when the row was inflated above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Show the number instead of the placeholder name for unknown contacts
        if (contact.getUsename() != null)
            holder.callerName.setText(contact.getUsename().contentEquals(context.getString(R.string.unknown)) ?
                    contact.getCallerNumber() : contact.getUsename());
        else
            holder.callerName.setText(contact.getCallerNumber());

        // Unlike the grid adapter, the picture here comes from getContactImageOrDefault.
        holder.callerPic.setImageBitmap(ContactUtils.getContactImageOrDefault(context, contact));
        // The icon is reapplied on each bind so it follows whatever icon ThemeResources currently
        // returns.
        holder.removeContact.setImageResource(ThemeResources.getRemoveIcon());
        // A new listener replaces the old one on every bind, so a recycled row acts on the contact
        // it now shows; that contact is captured through the final local.
        holder.removeContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileScreen) {
                    // The profile screen reports a fixed action text under the add-tune screen
                    // name.
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                            context.getString(R.string.category_removecaller), "Specific caller - Profile tune detail screen",
                            getLabel());
                } else if (!profileScreen) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_removecaller),
                            context.getString(R.string.category_removecaller),
                            context.getString(R.string.action_removecaller), getLabel());
                }
                // Subscribers registered for ContactDetailsDTO on the default bus receive the
                // contact that was clicked.
                EventBus.getDefault().post(contact);
                if (presenter != null)
                    presenter.removeSingleContact(contact);
            }
        });
        return convertView;
    }


    /**
     * Caches the row's three views after one lookup per inflated row.
     */
    class ViewHolder {
        @Bind(R.id.contactNameCallerListItem)
        CustomTextView callerName;
        @Bind(R.id.imgViewContactIconCallerListItem)
        ImageView callerPic;
        @Bind(R.id.imgViewContactRemoveCallerListItem)
        ImageButton removeContact;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
