/*
 * Supplies one row per ContactItem to a ListView, showing name, number, a circular photo loaded
 * through Glide, and a check box whose state lives in checkedStates by position rather than in the
 * items. In single mode the check listener unchecks the previous box and records the new one in
 * selectedCheckBox and selectedPosition; in multiple mode each box updates only its own position
 * and the item's selected flag. Each position is its own view type, so a recycled row only comes
 * back to the position it last showed.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * Static selection position is shared by every adapter instance and reset to -1 by each
	 * constructor; the checked box is kept per adapter, so it does not outlive its screen.
	 */
	public static int selectedPosition;
	/**
	 * Box of the current single-mode choice; it is unchecked when a different box gets checked.
	 */
	public CheckBox selectedCheckBox = null;
	private List<ContactItem> contacts;
	private boolean multipleSelection;
	private static final String TAG = ContactListAdapter.class.getName();
	private final DebugLogger log = DebugLogger.forClass(ContactListAdapter.class);
	/**
	 * Sized once from the list passed to the constructor, so that list must not grow while this
	 * adapter uses it.
	 */
	private final boolean[] checkedStates;

	/**
	 * The row's child views, stored on the row with setTag so a recycled row skips the lookups.
	 */
	private static class ViewHolder {
		TextView nameView;
		TextView numberView;
		CheckBox checkBox;
		ImageView photoView;
	}

	public ContactListAdapter(Context context, List<ContactItem> contacts, boolean multipleSelection) {

		this.multipleSelection = multipleSelection;
		this.context = context;
		this.contacts = contacts;
		selectedPosition = -1;
		checkedStates = new boolean[contacts.size()];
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

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Treats sectionIndex as a character code and returns the first position whose upper-cased
	 * name starts with it, e.g. 66 ('B') matches 'bob'; returns -1 when no name does.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// 35 is '#', which maps to the top of the list
		if (sectionIndex == 35)
		{
			return 0;
		}
		else
		{
		for (int i = 0; i < contacts.size(); i++) {
			if ( contacts.get(i).getName().toUpperCase().charAt(0) == sectionIndex) {
				return i;
			}

		}}
		return -1;
	}
	/**
	 * No sections are tracked: every position reports section 0 and the section array is empty.
	 */
	@Override
	public int getSectionForPosition(int position) {

		return 0;
	}

	@Override
	public Object[] getSections() {

		return new Object[0];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolderVariable;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (!multipleSelection) {
				convertView = mInflater.inflate(R.layout.listrow_user_single, null);
			} else {
				convertView = mInflater.inflate(R.layout.listrow_user_multiple, null);
			}
			viewHolderVariable = new ViewHolder();
			viewHolderVariable.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			viewHolderVariable.numberView = (TextView) convertView.findViewById(R.id.contact_num);
			viewHolderVariable.checkBox = (CheckBox) convertView.findViewById(R.id.check_contact);
			viewHolderVariable.photoView = (ImageView) convertView.findViewById(R.id.contact_pic);
			convertView.setTag(viewHolderVariable);
			// The check box is also tagged under its own id so the activity's row click handler
			// can reach it from the row view.
			convertView.setTag(R.id.check_contact, viewHolderVariable.checkBox);
		} else {
			viewHolderVariable = (ViewHolder) convertView.getTag();
		}

		if (position < contacts.size()) {
			final ContactItem item = contacts.get(position);
			// The position tag tells the multiple-mode listener which item this box belongs to.
			viewHolderVariable.checkBox.setTag(position);
			viewHolderVariable.nameView.setText(item.getName());
			viewHolderVariable.numberView.setText(item.getNumber());
			final ViewHolder viewHolder = viewHolderVariable;
			// Skips disk caching, shows the default image while loading and on failure, and
			// setResource redraws the bitmap as a circle.
			Glide.with(context)
					.load(item.getPhotoUri())
					.asBitmap()
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(R.drawable.ic_default_img)
					.error(R.drawable.ic_default_img)
					.into(new BitmapImageViewTarget(viewHolderVariable.photoView) {
				@Override
				protected void setResource(Bitmap resource) {
					RoundedBitmapDrawable circularBitmapDrawable =
							RoundedBitmapDrawableFactory.create(context.getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					viewHolder.photoView.setImageDrawable(circularBitmapDrawable);
				}
			});
			if (!multipleSelection) {
				viewHolderVariable.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						CheckBox cb = (CheckBox)buttonView;
						// Stores the new state; when the box is checked at a new position, clears
						// the old position's flag and unchecks the old box so only this one stays
						// checked.
						checkedStates[position] = isChecked;
						if (checkedStates[position]) {
							viewHolderVariable.checkBox.setChecked(true);
						} else {
							viewHolderVariable.checkBox.setChecked(false);
						}
						if (cb.isChecked()) {
							if (selectedPosition != position) {

								if (selectedPosition != -1) {
									checkedStates[selectedPosition] = false;
								}

								if (selectedCheckBox != null && selectedCheckBox != cb) {
									selectedCheckBox.setChecked(false);
									// Redraws the list so the row that lost its check shows the
									// cleared state.
									notifyDataSetChanged();
								}
								selectedCheckBox = cb;
								selectedPosition = position;
							}
						}
					}
				});
			} else {
				viewHolderVariable.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Reads the position from the tag, the one this box was last bound to.
						int taggedPosition = (Integer) buttonView.getTag();
						checkedStates[taggedPosition] = isChecked;
						contacts.get(taggedPosition)
								.setSelected(buttonView.isChecked());

					}
				});
			}
		}
		// Restores the stored state; if it differs from the box's current state, the listener set
		// just above runs.
		viewHolderVariable.checkBox.setChecked(checkedStates[position]);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// A list needs at least one view type, so an empty list reports 1.
		return contacts.size() > 0 ? getCount() : 1;

	}

}
