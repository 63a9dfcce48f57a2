/*
 * Connects ContactUsFragment's two buttons and four text fields to views of the inflated layout by
 * id. Both buttons forward clicks through debounced listeners to buttonClickAction, which
 * separates them by id, and unbind then clears all six fields.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup throws if the id is absent, with the quoted field and method names in the
    // message, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.cancel_fb, "field 'button_cancel' and method 'buttonClickAction'");
    target.button_cancel = finder.castView(view, R.id.cancel_fb, "field 'button_cancel'");
    // The debounced listener drops a click that arrives while another debounced click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClickAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_fb, "field 'button_submit' and method 'buttonClickAction'");
    target.button_submit = finder.castView(view, R.id.submit_fb, "field 'button_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClickAction(p0);
      }
    });
    // The four text fields take no listener and are only looked up and cast.
    target.contact_Name = finder.castView((View) finder.findRequiredView(source, R.id.contactName, "field 'contact_Name'"), R.id.contactName, "field 'contact_Name'");
    target.contact_MobileNumber = finder.castView((View) finder.findRequiredView(source, R.id.contactNumber, "field 'contact_MobileNumber'"), R.id.contactNumber, "field 'contact_MobileNumber'");
    target.contact_EmailID = finder.castView((View) finder.findRequiredView(source, R.id.contactEmailId, "field 'contact_EmailID'"), R.id.contactEmailId, "field 'contact_EmailID'");
    target.contact_Message = finder.castView((View) finder.findRequiredView(source, R.id.contactMessage, "field 'contact_Message'"), R.id.contactMessage, "field 'contact_Message'");
  }

  /**
   * Only the fields are cleared; the click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.button_cancel = null;
    target.button_submit = null;
    target.contact_Name = null;
    target.contact_MobileNumber = null;
    target.contact_EmailID = null;
    target.contact_Message = null;
  }
}
