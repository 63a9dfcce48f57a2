/*
 * Presents the detail screen for a single ringback tone and treats the view as both a DetailedView
 * and a RingbackListView. Catalog and search events that succeed are passed to the list view, and
 * failed ones are dropped. Setting a tone works in order: onDetach marks a confirmation as pending
 * and may send the purchase, onPlayRulesReceived builds a user-tone record from the current
 * ringback and its play rules, and saveUserTone saves it and may delete the previous tone's play
 * rule. onTuneSetSuccess counts successful sets in shared preferences and uses feature flags to
 * choose which confirmation to show.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.views.DetailedView;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackListView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SongDetailPresenter extends SingleContentPresenter {

	DebugLogger logger = DebugLogger.forClass(SongDetailPresenter.class);
	/**
	 * Holds the same object as the base view, so the list and detail calls reach one screen.
	 */
	RingbackListView ringbackListView;
	/**
	 * Set in onDetach; saveUserTone deletes the previous tone's play rule only while this is true.
	 */
	private boolean isConfirmPending = false;
	/**
	 * Keeps the tone whose play rule is being deleted.
	 */
	private UserRBTToneDTO rbtTone;

	public SongDetailPresenter(DetailedView view, Context context) {
		super(view, context);
		// The view passed in must also implement RingbackListView, or this cast throws
		// ClassCastException.
		ringbackListView = (RingbackListView) view;
	}

	@Override
	public void loadRingback(RingbackDTO ringback) {
		// The language key replaces the primary artist name before the base class loads the
		// ringback, so the base sees the replaced value.
		String langKey = BaselineApp.getInstance().getLanguageKeyFromIso(ringback.getLanguage());
		ringback.setPrimaryArtistName(langKey);

		super.loadRingback(ringback);
	}

	/*
	 * The below methods are overridden as only one item is shown in the list
	 * view
	 */
	@Override
	public void onRingbackEvent(RingbackEvent event) {

		if (event.getResult() == Constants.Result.SUCCESS) {

			// The one ringback in the event is wrapped in a list because the list view only
			// accepts lists.
			ArrayList<RingbackDTO> ringbackDTOs = new ArrayList<>();
			ringbackDTOs.add(event.getDto());
			ringbackListView.showRingbackList(ringbackDTOs);
		}

	}

	@Override
	public void onSearchNameTuneLanguage(SearchNameTuneLanguageEvent event) {

		if (event.getResult() == Constants.Result.SUCCESS) {

			// Unlike onRingbackEvent, every item in the search result is passed on.
			ringbackListView.showRingbackList(event.getDto().getItems());
		}
	}

	@Override
	public void saveUserTone(UserRBTToneDTO userToneDto) {
		super.saveUserTone(userToneDto);
		// Both the feature flag and a pending confirmation are required, so a save that comes
		// before onDetach never deletes anything.
		if (featureSettings.isNameTuneDeletePreviousTuneEnabled() && isConfirmPending) {
			if (getUserTone() != null) {
				logger.error("previous dto " + getUserTone().getSongDetails().getTrackName());
				rbtTone = getUserTone();
				// The play rule id, the song id as a decimal string and the ringback type name
				// identify the rule, and this presenter receives the callback.
				contentModel.deletePlayRule(rbtTone.getPlayRuleId(), Long.toString(rbtTone.getSongId()),
						ringback.getType().toString(), this);
			}

		}
	}

	@Override
	public void setProfileSubType(ProfileSubType profileSubType) {
		super.setProfileSubType(profileSubType);
	}

	@Override
	public void onMessage(String message) {
		tuneInteractor.sendMessage(this, message);
	}

	@Override
	public void onPlayRulesReceived(List<PlayRule> playRules) {

		// An existing record for this song is reused if the app's user tone list has one, so its
		// details are updated in place.
		UserRBTToneDTO tmpItem = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList()
				.getRBTToneForSong(ringback.getID());
		if (tmpItem == null) {
			tmpItem = new UserRBTToneDTO();
			// Long.parseLong throws NumberFormatException if the ringback ID is not numeric.
			tmpItem.setSongId(Long.parseLong(ringback.getID()));
		}
		tmpItem.setSongDetails(ringback);
		tmpItem.setIsActive(true);
		tmpItem.setIsSetForAllCallers(false);
		// The stored copy keeps only the ID, name, artist, preview and image URLs, and it replaces
		// the full ringback set just above.
		RingbackDTO songDetails = new RingbackDTO();
		songDetails.setID("" + ringback.getID());
		songDetails.setTrackName(ringback.getTrackName());
		songDetails.setPrimaryArtistName(ringback.getPrimaryArtistName());
		songDetails.setPreviewURL(ringback.getPreviewURL());
		songDetails.setImageURL(ringback.getImageURL());
		tmpItem.setSongDetails(songDetails);
		tmpItem.setIsActive(true);
		tmpItem.setIsSetForAllCallers(false);

		if (tmpItem != null) {
			// Each play rule is added as a caller in list order, so a list of three rules adds
			// three callers.
			for (int i = 0; i < playRules.size(); i++) {
				PlayRule rule = playRules.get(i);
				tmpItem.addCaller(rule);
			}
		}
		// Goes through this class's saveUserTone, so the previous tone's delete step applies here
		// too.
		saveUserTone(tmpItem);
	}

	@Override
	public void onTuneSetSuccess() {
		view.showProgress(false);
		tuneSetSuccessfully = true;

		// Counts successful sets, starting from 0 when the key is absent; for example, a stored 2
		// is written back as 3.
		int setRbtCount = SharedPrefProvider.getInstance(context).getSharedInt(rbtSetCountKey, 0);
		setRbtCount++;
		SharedPrefProvider.getInstance(context).writeSharedIntValue(rbtSetCountKey, setRbtCount);
		analytics.sendButtonClickEvent(pendingClick);
		Configuration.getInstance().doSendGAForScreen(
				context.getString(R.string.screen_name_successful_tune_selection));
		// The congratulation dialogs apply only when a purchase was needed and the flag is on; the
		// checks below run in order, and the first flag that is on wins.
		if (featureSettings.isShowCongratsDialogOnSubscription() && purchaseRequired) {

			if (featureSettings.isTfSpainScreenConfigEnabled()) {
				showConfirmDialog(context.getString(R.string.congrats_title), congratsMessage, null,
						context.getString(R.string.button_default_ok));
			} else if (featureSettings.isNewUserWifiShowDialogEnabled()) {
				// On this path, no dialog shows unless the network is non-opt and the message
				// exists.
				if (isNonOptNetwork() && DeviceUtils.getNewUserMessage2() != null) {
					showConfirmDialog(context.getString(R.string.congrats_title), DeviceUtils.getNewUserMessage2(),
							null, context.getString(R.string.button_default_ok));
				}
			} else if (featureSettings.isShowCustomDialogOnSubscriptionEnabled()) {
				view.showCongratulationDialog();
			} else {
				showConfirmDialog(context.getString(R.string.congrats_title),
						context.getString(R.string.congrats_init_info)
								+ context.getString(R.string.confirmation_after_setting_rbt), null,
						context.getString(R.string.button_default_ok));
			}

			// Only the purchase branch calls onToneChanged.
			onToneChanged();
		} else {
			// Without a non-opt network or its message, the all-caller confirmation below shows.
			if (featureSettings.isAllUserExceptNewWifiShowDialogEnabled() && isNonOptNetwork()
					&& DeviceUtils.getAllUsersExceptNewUserMessage2() != null) {
				view.showDialog(context.getString(R.string.congrats_title),
						DeviceUtils.getAllUsersExceptNewUserMessage2(), null, null,
						context.getString(R.string.button_default_ok));
			} else if (featureSettings.isAllCallerFeatureEnabled()) {
				// With the all-caller feature on, the congratulation text also mentions the
				// special-caller feature.
				if (featureSettings.isShowCongratsDialogOnSubscription()) {
					tuneSetSuccessfully = true;
					showConfirmDialog(context.getString(R.string.congrats_title),
							context.getString(R.string.congrats_init_info) + " "
									+ context.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt),
							null, context.getString(R.string.button_default_ok));
				} else {
					view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
				}

			} else {

				if (featureSettings.isShowCongratsDialogOnSubscription()) {

					tuneSetSuccessfully = true;

					showConfirmDialog(context.getString(R.string.congrats_title),
							context.getString(R.string.congrats_init_active), null,
							context.getString(R.string.button_default_ok));
				} else {
					view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
				}
			}
		}
	}

	@Override
	public void onHint(String message) {
		tuneInteractor.hint(this, message);
	}

	@Override
	public int getLayoutId() {
		// The flags are checked in this order, so the all-caller layout wins over the Spain and
		// new-user layouts.
		if (featureSettings.isAllCallerFeatureEnabled()) {
			return R.layout.activity_single_contentview_all_caller;
		}
		if (featureSettings.isTfSpainScreenConfigEnabled()) {
			return R.layout.activity_single_contentview_tef_spain;
		}

		if (featureSettings.isNewUserPreBuyScreenSupported() && tuneInteractor.isNewUser()) {
			return R.layout.activity_single_contentview_new_user;
		}

		return R.layout.activity_single_contentview;
	}

	@Override
	public void setupView() {

		// Unlike getLayoutId, only the all-caller flag chooses the layout here.
		if (featureSettings.isAllCallerFeatureEnabled()) {
			view.setLayout(R.layout.activity_single_contentview_all_caller);
		} else {
			view.setLayout(R.layout.activity_single_contentview_new_user);
		}

		if (featureSettings.isAllCallerFeatureEnabled()) {
			int screenWidth = DeviceUtils.getScreenWidth(context);
			// The preview height is set to the screen width in pixels, so the preview is as tall
			// as it is wide.
			view.setPreviewHeightPx(screenWidth);
		} else {
			view.setImagePreviewHeight((float) DeviceUtils.getScreenWidth(context));
		}
	}

	@Override
	public void loadContent() {
		// When a user tone is already known, the catalog load is skipped: the stored ringback is
		// shown and the flow goes straight to the subscription check.
		if (getUserTone() == null) {
			super.loadContent();
		} else {
			view.showSongDetails(ringback);
			ringbackId = ringback.getID();
			checkSubscriptionAndSet();
		}
	}

	@Override
	public void checkSubscriptionAndSet() {
		super.checkSubscriptionAndSet();
	}

	@Override
	public void loadAlbumArt() {
		// Always shows the bundled default preview instead of fetching artwork; the cast below
		// needs a bitmap resource.
		Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
				R.drawable.nametune_default_preview, null);
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		view.showImage(bitmap);
	}

	@Override
	public void onDetach() {
		// Set before the purchase so that the later saveUserTone removes the previous tone's play
		// rule.
		isConfirmPending = true;
		if (featureSettings.isSelectionModelEnabled()) {
			// The purchase is only sent, and the loading indicator shown, when the selection model
			// is enabled.
			view.showProgress(true);
			// The purchase results come back to this presenter as callbacks.
			contentModel.purchaseContent(this, buildRingbackRequest(),
					buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
					buildPricingParams(resolveChargeClass()), newPricingRequest(null, null, ""));
		}
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}
}
