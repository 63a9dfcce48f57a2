/*
 * A ButterKnife binder for NotificationSettings. bind finds each view in the source by its
 * resource id and assigns it to the matching package-private field on the activity. unbind sets
 * those same fields back to null. The two methods mirror each other field for field, so any view
 * added to or removed from one must be changed in the other as well.
 */
package com.vallevel.rbt.baseline.notification_setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

/**
 * The type parameter lets one binder serve NotificationSettings or any subclass of it.
 * ButterKnife.bind(this) in the activity's onCreate reaches bind through the
 * ButterKnife.ViewBinder interface.
 */
public class NotificationSettings$$ViewBinder<T extends NotificationSettings> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required. findRequiredView fails with an exception naming the field when the
     * id is absent from the layout, and castView fails when the view found is not of the field's
     * declared type. A layout change that drops or retypes one of these views therefore breaks
     * binding as the screen opens, instead of leaving a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mAllSwitch = finder.castView((View) finder.findRequiredView(source, R.id.allNotifications, "field 'mAllSwitch'"), R.id.allNotifications, "field 'mAllSwitch'");
        target.mEocnSwitch = finder.castView((View) finder.findRequiredView(source, R.id.eocnNotifications, "field 'mEocnSwitch'"), R.id.eocnNotifications, "field 'mEocnSwitch'");
        target.mEocnDigitalSwitch = finder.castView((View) finder.findRequiredView(source, R.id.eocn_digital_notification, "field 'mEocnDigitalSwitch'"), R.id.eocn_digital_notification, "field 'mEocnDigitalSwitch'");
        target.mDigitalStarSwitch = finder.castView((View) finder.findRequiredView(source, R.id.copy_notification_toggle, "field 'mDigitalStarSwitch'"), R.id.copy_notification_toggle, "field 'mDigitalStarSwitch'");

        target.userDefinedShuffleToggle = finder.castView((View) finder.findRequiredView(source, R.id.chk_uds_toggle, "field 'userDefinedShuffleToggle'"), R.id.chk_uds_toggle, "field 'userDefinedShuffleToggle'");
        target.mEocnLayout = finder.castView((View) finder.findRequiredView(source, R.id.eocn_layout, "field 'mEocnLayout'"), R.id.eocn_layout, "field 'mEocnLayout'");
        target.mEocnDigitalLayout = finder.castView((View) finder.findRequiredView(source, R.id.eocn_digital_layout, "field 'mEocnDigitalLayout'"), R.id.eocn_digital_layout, "field 'mEocnDigitalLayout'");
        target.mDigitalStarLayout = finder.castView((View) finder.findRequiredView(source, R.id.copy_notifications_layout, "field 'mDigitalStarLayout'"), R.id.copy_notifications_layout, "field 'mDigitalStarLayout'");
        target.mPreRbtPromptToggle = finder.castView((View) finder.findRequiredView(source, R.id.prerbt_prompt_toggle, "field 'mPreRbtPromptToggle'"), R.id.prerbt_prompt_toggle, "field 'mPreRbtPromptToggle'");
        // Fields declared as plain View need no cast, so this one and view2/view3 below skip
        // castView.
        target.horizontalSeprator4 = (View) finder.findRequiredView(source, R.id.view4, "field 'horizontalSeprator4'");
        target.mPreRbtPromptLayout = finder.castView((View) finder.findRequiredView(source, R.id.prerbt_prompt_whole_layout, "field 'mPreRbtPromptLayout'"), R.id.prerbt_prompt_whole_layout, "field 'mPreRbtPromptLayout'");
        target.view2 = (View) finder.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view3 = (View) finder.findRequiredView(source, R.id.view3, "field 'view3'");
        target.layoutUserDefineShuffle = finder.castView((View) finder.findRequiredView(source, R.id.layout_user_defined_shuffle, "field 'layoutUserDefineShuffle'"), R.id.layout_user_defined_shuffle, "field 'layoutUserDefineShuffle'");
        target.mAutoSwitch = finder.castView((View) finder.findRequiredView(source, R.id.autoplay_notifications, "field 'mAutoSwitch'"), R.id.autoplay_notifications, "field 'mAutoSwitch'");
        target.mAutoPlayLayout = finder.castView((View) finder.findRequiredView(source, R.id.autoplay_layout, "field 'mAutoPlayLayout'"), R.id.autoplay_layout, "field 'mAutoPlayLayout'");
        // progressBarLayout is bound like the rest; the activity's setProgressVisible checks it
        // for null because unbind clears it.
        target.progressBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.progressBar_layout, "field 'progressBarLayout'"), R.id.progressBar_layout, "field 'progressBarLayout'");
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    }

    /**
     * Nulls every field that bind set, so the target stops holding the view hierarchy. After this,
     * the activity's view fields are null and code touching them must not run, apart from
     * setProgressVisible, which checks first.
     */
    @Override
    public void unbind(T target) {
        target.mAllSwitch = null;
        target.mEocnSwitch = null;
        target.mEocnDigitalSwitch = null;
        target.mDigitalStarSwitch = null;

        target.userDefinedShuffleToggle = null;
        target.mEocnLayout = null;
        target.mEocnDigitalLayout = null;
        target.mDigitalStarLayout = null;
        target.mPreRbtPromptToggle = null;
        target.horizontalSeprator4 = null;
        target.mPreRbtPromptLayout = null;
        target.view2 = null;
        target.view3 = null;
        target.layoutUserDefineShuffle = null;
        target.mAutoSwitch = null;
        target.mAutoPlayLayout = null;
        target.progressBarLayout = null;
        target.progressBar = null;
    }
}
