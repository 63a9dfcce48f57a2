/*
 * Wires the activity's views, two click handlers and fourteen string resources into its fields,
 * and later clears the view fields. bind works through a fixed list of ids. For each id it finds
 * the view in source through the Finder and casts it to the field's type, using the quoted
 * description in the error if either step fails. It then stores the view on target. After the
 * views it reads the strings once from the resources of the source's context. unbind nulls the
 * same 46 view fields but leaves the strings and click listeners in place, so bind must run after
 * the layout holding all these ids is inflated.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

/**
 * T is bounded by SingleContentActivity so every field and handler is written directly on target.
 * Each of them must therefore be reachable from this package, not private.
 */
public class SingleContentActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.SingleContentActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// A single scratch variable is reused for every lookup. After each findRequiredView it
		// holds the raw View, which is what the click listeners below are attached to.
		View view;
		// Lookups run in order, and a missing id throws at that point. All fields bound before it
		// stay set and all later ones stay null, including the click handlers and strings.
		view = finder.findRequiredView(source, R.id.back, "field 'mBackImageView'");
		target.mBackImageView = finder.castView(view, R.id.back, "field 'mBackImageView'");
		view = finder.findRequiredView(source, R.id.preview, "field 'mPreviewImageView'");
		target.mPreviewImageView = finder.castView(view, R.id.preview, "field 'mPreviewImageView'");
		view = finder.findRequiredView(source, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
		target.mSingleContentTitleTextView = finder.castView(view, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
		view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
		target.mSingleContentSubTitle = finder.castView(view, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
		view = finder.findRequiredView(source, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
		target.mDaysPicker = finder.castView(view, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
		view = finder.findRequiredView(source, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
		target.mHourPicker = finder.castView(view, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
		view = finder.findRequiredView(source, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
		target.mMinsPicker = finder.castView(view, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
		view = finder.findRequiredView(source, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
		target.pricingInfoProgressBar = finder.castView(view, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
		view = finder.findRequiredView(source, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
		target.pricingInfoContainer = finder.castView(view, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
		// The description names both the field and the handler, so a missing imgViewDownloadSong
		// view reports that the click binding failed as well.
		view = finder.findRequiredView(source, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary' and method 'onDownloadSongClicked'");
		target.downloadSongToLibrary = finder.castView(view, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
		// ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
		// debounced click has been re-enabled on the main thread, so a rapid double tap reaches
		// the handler only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// target is captured as a final parameter, and the handler receives the clicked
				// view itself.
				target.onDownloadSongClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
		target.mPricingInfoLayout = finder.castView(view, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
		view = finder.findRequiredView(source, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
		target.mDisclaimerTextLayout = finder.castView(view, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
		view = finder.findRequiredView(source, R.id.disclaimerText, "field 'mDisclaimerTextView'");
		target.mDisclaimerTextView = finder.castView(view, R.id.disclaimerText, "field 'mDisclaimerTextView'");
		view = finder.findRequiredView(source, R.id.img_bg, "field 'mMainImageView'");
		target.mMainImageView = finder.castView(view, R.id.img_bg, "field 'mMainImageView'");
		view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
		target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
		view = finder.findRequiredView(source, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
		target.mProgressWheelIndicator = finder.castView(view, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
		// The delete button gets the same debounced click wiring, calling DeleteTrackFromLibrary
		// on target.
		view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteImageButton' and method 'DeleteTrackFromLibrary'");
		target.mDeleteImageButton = finder.castView(view, R.id.delete, "field 'mDeleteImageButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.DeleteTrackFromLibrary(view);
			}
		});
		view = finder.findRequiredView(source, R.id.listviewCallerList, "field 'mCallerListView'");
		target.mCallerListView = finder.castView(view, R.id.listviewCallerList, "field 'mCallerListView'");
		view = finder.findRequiredView(source, R.id.listview, "field 'mAlbumListview'");
		target.mAlbumListview = finder.castView(view, R.id.listview, "field 'mAlbumListview'");
		view = finder.findRequiredView(source, R.id.lineraLayoutDataContainer, "field 'containerLayout'");
		target.containerLayout = finder.castView(view, R.id.lineraLayoutDataContainer, "field 'containerLayout'");
		view = finder.findRequiredView(source, R.id.profile_language, "field 'mLanguageSpinner'");
		target.mLanguageSpinner = finder.castView(view, R.id.profile_language, "field 'mLanguageSpinner'");
		view = finder.findRequiredView(source, R.id.p_voice, "field 'mPVoiceSpinner'");
		target.mPVoiceSpinner = finder.castView(view, R.id.p_voice, "field 'mPVoiceSpinner'");
		view = finder.findRequiredView(source, R.id.p_language, "field 'mPLanguageSpinner'");
		target.mPLanguageSpinner = finder.castView(view, R.id.p_language, "field 'mPLanguageSpinner'");
		view = finder.findRequiredView(source, R.id.profile_tunes_layout, "field 'mProfileTunesLayout'");
		target.mProfileTunesLayout = finder.castView(view, R.id.profile_tunes_layout, "field 'mProfileTunesLayout'");
		view = finder.findRequiredView(source, R.id.drop_down, "field 'mDrop_down'");
		target.mDrop_down = finder.castView(view, R.id.drop_down, "field 'mDrop_down'");
		view = finder.findRequiredView(source, R.id.profile_language_icon, "field 'mProfileLanguageIcon'");
		target.mProfileLanguageIcon = finder.castView(view, R.id.profile_language_icon, "field 'mProfileLanguageIcon'");
		view = finder.findRequiredView(source, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
		target.mProfileLanguageLayout = finder.castView(view, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
		view = finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mProfileGenderLayout'");
		target.mProfileGenderLayout = finder.castView(view, R.id.profile_gender_layout, "field 'mProfileGenderLayout'");
		view = finder.findRequiredView(source, R.id.duration_layout_selection, "field 'mDurationLayoutSelection'");
		target.mDurationLayoutSelection = finder.castView(view, R.id.duration_layout_selection, "field 'mDurationLayoutSelection'");
		view = finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mProfileDurationLayout'");
		target.mProfileDurationLayout = finder.castView(view, R.id.profile_duration_layout, "field 'mProfileDurationLayout'");
		view = finder.findRequiredView(source, R.id.include_profile_layout, "field 'mRootProfileTunesLayout'");
		target.mRootProfileTunesLayout = finder.castView(view, R.id.include_profile_layout, "field 'mRootProfileTunesLayout'");
		view = finder.findRequiredView(source, R.id.banner_layout, "field 'mImagePreviewLayout'");
		target.mImagePreviewLayout = finder.castView(view, R.id.banner_layout, "field 'mImagePreviewLayout'");
		// The three divider fields take the found View as is, without castView, so no type check
		// is made and any view with these ids is accepted.
		view = finder.findRequiredView(source, R.id.p_language_divider, "field 'pLanguage_divider'");
		target.pLanguage_divider = view;
		view = finder.findRequiredView(source, R.id.p_duration_divider, "field 'pDuration_divider'");
		target.pDuration_divider = view;
		view = finder.findRequiredView(source, R.id.p_duration_picker_divider, "field 'pDuration_picker_divider'");
		target.pDuration_picker_divider = view;
		view = finder.findRequiredView(source, R.id.button_special_callers, "field 'mButtonSpecialCallers'");
		target.mButtonSpecialCallers = finder.castView(view, R.id.button_special_callers, "field 'mButtonSpecialCallers'");
		view = finder.findRequiredView(source, R.id.button_all_callers, "field 'mButtonAllCallers'");
		target.mButtonAllCallers = finder.castView(view, R.id.button_all_callers, "field 'mButtonAllCallers'");
		view = finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
		target.mProfileVoiceSelected = finder.castView(view, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
		view = finder.findRequiredView(source, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
		target.mProfileDurationSelected = finder.castView(view, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
		view = finder.findRequiredView(source, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
		target.mProfileLanguageSelected = finder.castView(view, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
		view = finder.findRequiredView(source, R.id.setForTextContainer, "field 'mForTextContainer'");
		target.mForTextContainer = finder.castView(view, R.id.setForTextContainer, "field 'mForTextContainer'");
		view = finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
		target.imageLoadingProgress = finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
		view = finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
		target.updateCancelLayout = finder.castView(view, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
		view = finder.findRequiredView(source, R.id.nametune_update, "field 'mNametuneUpdate'");
		target.mNametuneUpdate = finder.castView(view, R.id.nametune_update, "field 'mNametuneUpdate'");
		view = finder.findRequiredView(source, R.id.nametune_discard, "field 'mNametuneDiscard'");
		target.mNametuneDiscard = finder.castView(view, R.id.nametune_discard, "field 'mNametuneDiscard'");
		view = finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'");
		target.extraLayout = finder.castView(view, R.id.red_layout, "field 'extraLayout'");
		// The context comes from source. The strings below are resolved once, for the
		// configuration current at bind time, and copied into plain String fields.
		Context context = finder.getContext(source);
		Resources res = context.getResources();
		// Each string field keeps the value read here until the target is discarded, because
		// unbind does not clear them.
		target.all_callers = res.getString(R.string.all_callers);
		target.special_callers = res.getString(R.string.special_callers);
		target.subscription_title = res.getString(R.string.subscription_title);
		target.subscription_terms_and_conditions = res.getString(R.string.subscription_terms_and_conditions);
		target.subscription_cancle_button = res.getString(R.string.subscription_cancle_button);
		target.subscription_subscribe_button = res.getString(R.string.subscription_subscribe_button);
		target.congrats_title = res.getString(R.string.congrats_title);
		target.congrats_init_info = res.getString(R.string.congrats_init_info);
		target.congrats_confirm_text = res.getString(R.string.congrats_confirm_text);
		// The resource name ends in _text while the field does not, so renaming either must keep
		// this pairing.
		target.congrats_pos_btn = res.getString(R.string.congrats_pos_btn_text);
		target.signup_title = res.getString(R.string.signup_title);
		target.signup_init_info = res.getString(R.string.signup_init_info);
		target.signup_cancle_button = res.getString(R.string.signup_cancle_button);
		target.signup_subscribe_button = res.getString(R.string.signup_subscribe_button);
	}

	/**
	 * unbind only drops the view references so the activity no longer holds its views. Listeners
	 * stay set on the views, and target must have been bound before.
	 */
	@Override
	public void unbind(T target) {
		target.mBackImageView = null;
		target.mPreviewImageView = null;
		target.mSingleContentTitleTextView = null;
		target.mSingleContentSubTitle = null;
		target.mDaysPicker = null;
		target.mHourPicker = null;
		target.mMinsPicker = null;
		target.pricingInfoProgressBar = null;
		target.pricingInfoContainer = null;
		target.downloadSongToLibrary = null;
		target.mPricingInfoLayout = null;
		target.mDisclaimerTextLayout = null;
		target.mDisclaimerTextView = null;
		target.mMainImageView = null;
		target.mImageView = null;
		target.mProgressWheelIndicator = null;
		target.mDeleteImageButton = null;
		target.mCallerListView = null;
		target.mAlbumListview = null;
		target.containerLayout = null;
		target.mLanguageSpinner = null;
		target.mPVoiceSpinner = null;
		target.mPLanguageSpinner = null;
		target.mProfileTunesLayout = null;
		target.mDrop_down = null;
		target.mProfileLanguageIcon = null;
		target.mProfileLanguageLayout = null;
		target.mProfileGenderLayout = null;
		target.mDurationLayoutSelection = null;
		target.mProfileDurationLayout = null;
		target.mRootProfileTunesLayout = null;
		target.mImagePreviewLayout = null;
		target.pLanguage_divider = null;
		target.pDuration_divider = null;
		target.pDuration_picker_divider = null;
		target.mButtonSpecialCallers = null;
		target.mButtonAllCallers = null;
		target.mProfileVoiceSelected = null;
		target.mProfileDurationSelected = null;
		target.mProfileLanguageSelected = null;
		target.mForTextContainer = null;
		target.imageLoadingProgress = null;
		target.updateCancelLayout = null;
		target.mNametuneUpdate = null;
		target.mNametuneDiscard = null;
		target.extraLayout = null;
	}
}
