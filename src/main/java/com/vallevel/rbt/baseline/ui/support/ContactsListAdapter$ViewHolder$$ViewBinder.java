/*
 * Binds the three views of a contact list row to the fields of a ContactsListAdapter.ViewHolder
 * and clears them again. Each view is found by id under source, failing if absent, then cast to
 * the field's type, with the quoted field name used only in failure messages. unbind returns all
 * three fields to null.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class ContactsListAdapter$ViewHolder$$ViewBinder<T extends ContactsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A row layout must contain all three ids, and the remove view must be an ImageButton or
   * castView fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactNameCallerListItem, "field 'callerName'");
    target.callerName = (CustomTextView) finder.castView(view, R.id.contactNameCallerListItem, "field 'callerName'");
    view = finder.findRequiredView(source, R.id.imgViewContactIconCallerListItem, "field 'callerPic'");
    target.callerPic = (ImageView) finder.castView(view, R.id.imgViewContactIconCallerListItem, "field 'callerPic'");
    view = finder.findRequiredView(source, R.id.imgViewContactRemoveCallerListItem, "field 'removeContact'");
    target.removeContact = (ImageButton) finder.castView(view, R.id.imgViewContactRemoveCallerListItem, "field 'removeContact'");
  }

  /**
   * Resets exactly the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.callerName = null;
    target.callerPic = null;
    target.removeContact = null;
  }
}
