/*
 * Fragment tab that lists the user's profile tunes, both automatic-detection tunes and manually
 * chosen ones, from local SQLite sources, and opens a detail screen for a tapped manual tune. It
 * keeps those tables and the app-wide tone cache in step with server results that arrive as
 * EventBus events. onCreateView binds views and reads config flags, onActivityCreated wires
 * listeners and posts a refresh event, and the refresh handler reconciles the tables and rebuilds
 * the grid. Play-rule, delete and pricing handlers update state and post further refresh events.
 * rbtManager's play-rule request id holds the grid position a pending request is for.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.ui.purchase.PricingResultEvent;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayBackIndicatorController;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ProfileTunesMyRbtTab extends BaseFragment
{

	/**
	 * Filled by the generated ViewBinder during ButterKnife.bind in onCreateView, and set back to
	 * null by its unbind.
	 */
	@Bind(R.id.tvNoProfileTunesSubTitle) CustomTextView NoTunesSelectedSubtitle;
	@Bind(R.id.tvNoProfileTunesTitle) CustomTextView NoTunesSeleted;
	@Bind(R.id.myrbtAutoDetectProfileTunes) CustomGridView mListView;
	@Bind(R.id.root_layout) RelativeLayout mRootLayout;
	@Bind(R.id.container_no_tune_layoutPlaying) RelativeLayout mContainer_No_Tune_Layout_Playing;
	@Bind(R.id.noTunesAutoLayout) LinearLayout mNoTunesAutoLayout;
	@Bind(R.id.noTunesLatestManualLayout) LinearLayout mNoTunesLatestManualLayout;

	/**
	 * Gates progress updates in the PlayBackEvent handler. It is cleared there on STOPPED and
	 * PAUSED.
	 */
	public boolean isPreviewPlaying = false;
	private MyRbtProfileTunesAdapter myRbtAdapter;
	private List<ProfileTunesMyRbtItemDTO> pendingItems;
	/**
	 * Backs the grid. refreshTuneList empties and refills this same list, and the click and result
	 * handlers index it by the position stored in rbtManager, so a position only means something
	 * against the current contents.
	 */
	private List<ProfileTunesMyRbtItemDTO> displayedItems;
	private List<ProfileTunesAutoDetectItemDTO> autoDetectItems;
	private ProfileTunesManager rbtManager;
	/**
	 * Set from the ring-back id of a PricingResultEvent. It is read by buildSelectedRingback, by
	 * the positive button of dialogClickListener, and by the RUrlResponseEvent handler, which
	 * parses it as a long.
	 */
	private String currentSongId;
	/**
	 * Holds the type returned by the most recent UiUtils.showDialogWithTerms call.
	 * dialogClickListener compares it with PRICING_DIALOG_ERROR to decide whether its positive
	 * button only dismisses.
	 */
	private Constants.DialogType currentDialogType;
	/**
	 * Written by the PricingResultEvent handler and read there to choose between the subscribe
	 * dialog, the upgrade dialog and a direct purchase.
	 */
	boolean isUpgradeUser = false, isNewUser = false;
	private PlayBackIndicatorController previewController;
	public static boolean isProfileTunesVisible;
	/**
	 * Captured in onCreateView and used as the context for several data-source calls in the
	 * refresh, delete and play-rule paths.
	 */
	private Context activityContext;
	/**
	 * autoProfileTuneType is the tag of the auto tune currently marked set.
	 * selectedProfileTuneType is the tune type that rbtManager maps from notificationState.
	 * onActivityCreated compares the two.
	 */
	private Constants.PROFILE_TUNES autoProfileTuneType, selectedProfileTuneType;
	/**
	 * Zero means no pending profile notification. Otherwise it comes from the container's tag in
	 * onCreateView, or from BaselineApp.notificationCount in onResume when the selection model is
	 * on.
	 */
	int notificationState;
	/**
	 * The RBT_STATUS user setting. A non-empty value selects the subscriber texts for the
	 * empty-list layout. onActivityCreated loads it before posting the first refresh event.
	 */
	String rbtStatusValue;

	/**
	 * Shared by the subscribe, upgrade and pricing-error dialogs of the pricing handler. It is
	 * created in onActivityCreated.
	 */
	DialogInterface.OnClickListener dialogClickListener;
	/**
	 * True when the MainApp config's SelectionModel value equals "TRUE", ignoring case. It
	 * switches on the notification-driven subscription flow and the extra steps after a play rule
	 * succeeds.
	 */
	private boolean isSelectionModelEnabled;
	/**
	 * Scratch reference to the cached tone for the song that the event being handled concerns.
	 * Each handler reassigns it before use.
	 */
	private UserRBTToneDTO currentRbtTone;
	private long[] tuneDurations = new long[] { 0, 0, 0 };
	/**
	 * Chosen by the pricing handler and passed to RingbackPurchase. The RUrlResponseEvent handler
	 * parses it with Integer.parseInt, so it must hold decimal digits when it is not null.
	 */
	String subscriptionId;
	/**
	 * These two fields are decided just before a purchase starts. A song in the auto table gets
	 * AUTO with ALL_CALLERS. Any other song gets MANUAL, with SPECIAL_CALLERS only when the
	 * selected type is MANUAL and contact rows exist for it.
	 */
	private Constants.Play_Rule_Type playRuleType;
	private Constants.DialogType dialogTypeToShow;
	private final DebugLogger logger = DebugLogger.forClass(ProfileTunesMyRbtTab.class);
	private BottomHeaderHelper progressHelper;
	/**
	 * Set from rbtManager.getDurationForSong on the direct-purchase path of the pricing handler,
	 * and passed to RingbackPurchase as the reference id.
	 */
	private String pricingRefId;
	/**
	 * From the MainApp config. When true, refreshTuneList lists only manual tunes that are
	 * currently set; when false, it lists all manual tunes.
	 */
	private boolean removeManualFromMyRbt = false;
	/**
	 * Assigned as the last step of onCreateView. Event handlers that run later use it for data
	 * sources, dialogs and snackbars.
	 */
	private Context context;
	ViewGroup containerGroup;

	/**
	 * Builds the ringback for currentSongId and starts a purchase from the hosting activity. It
	 * differs from showPricingDialogInContext only in using getActivity() and in passing true
	 * rather than false as the third argument.
	 */
	private void showPricingDialog(Constants.Play_Rule_Type playRuleType, Constants.DialogType dialogType, String refId) {
		logger.error("pricing called");
		new RingbackPurchase(getActivity(), buildSelectedRingback(), true, true, true, subscriptionId, dialogType, "", "", refId, playRuleType).purchase();
	}

	/**
	 * Runs after an auto rule succeeds. If the song has no contact rows, it takes the manual song
	 * ids that have no contact rows. When exactly one such id remains, that manual tune is marked
	 * unset and its cached tone deactivated. Example: manual [10, 20] minus contact [20] leaves
	 * [10], so tune 10 is unset. With two or more left over, nothing changes.
	 */
	private void removeOrphanManualTune(String ringbackId) {
		if (!ContactProfileTuneDataSource.getInstance(context).isSongIdExists(ringbackId)) {
			List<String> contactSongIds = ContactProfileTuneDataSource.getInstance(context).getAllSongIds();
			List<String> manualSongIds = ManualProfileTuneDataSource.getInstance(context).getAllSongIds();
			// removeAll changes the list returned by the manual data source in place; the
			// subtraction needs no copy because that list is not used again.
			manualSongIds.removeAll(contactSongIds);
			logger.error(" subtraction " + manualSongIds.size());
			if (manualSongIds.size() == 1) {
				ManualProfileTuneDataSource.getInstance(activityContext).updateManualProfileTuneIsSet(manualSongIds.get(0), false, 0, 0, null);
				currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(manualSongIds.get(0));
				if (currentRbtTone != null) {
					currentRbtTone.setIsActive(false);
				}
			}
		}
	}

	/**
	 * For each item whose cached tone is limited to particular callers, the contact rows are
	 * written with the flag isTuneSet. playRuleIds is never cleared inside the loop, so each insert gets
	 * every play rule id gathered so far. With ids A and then B, the second insert receives [A,
	 * B]. Items with no cached tone, or whose tone is set for all callers, are skipped.
	 */
	private void syncContactTunes(List<ProfileTunesAutoDetectItemDTO> result, boolean isTuneSet) {
		List<String> playRuleIds = new ArrayList<String>();
		for (int i = 0; i < result.size(); i++) {
			ProfileTunesAutoDetectItemDTO item = result.get(i);
			UserRBTToneDTO dto = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(item.getSong_id());
			if (dto != null) {
				if (!dto.isSetForAllCallers()) {
					playRuleIds.add(dto.getPlayRuleId());
					ContactProfileTuneDataSource.getInstance(context).insertOrUpdateContacts(dto.getCallerIds(), item.getSong_id(), isTuneSet, playRuleIds);
				}
			}
		}
	}

	/**
	 * Used on the pricing handler's direct-purchase path, where no subscribe or upgrade dialog is
	 * needed.
	 */
	private void showPricingDialogInContext(Constants.Play_Rule_Type playRuleType, Constants.DialogType dialogType, String refId) {
		new RingbackPurchase(getContext(), buildSelectedRingback(), false, true, true, subscriptionId, dialogType, "", "", refId, playRuleType).purchase();
	}

	/**
	 * Warns that an auto tune is already active while a profile notification asks for another one.
	 * The title is filled from notificationState, and the body from both the active auto tune and
	 * that state, through MessageFormat placeholders. Example: auto tune ROAMING and a SILENT
	 * notification give a title argument of "Silent" and body arguments "Roaming" and "Silent".
	 */
	private void showAlreadyEnabledDialog() {
		String activeSetTune = null;
		String activeSetTunePhoneState = null;
		String activeSetTunePhoneStateTitle = null;
		if (autoProfileTuneType == Constants.PROFILE_TUNES.SILENT) {
			activeSetTune = "Silent";
		}
		else if (autoProfileTuneType == Constants.PROFILE_TUNES.LOW_BATTERY)

		{
			activeSetTune = "Low battery";
		}
		else if (autoProfileTuneType == Constants.PROFILE_TUNES.ROAMING) {
			activeSetTune = "Roaming";
		}
		if (notificationState == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
			activeSetTunePhoneStateTitle = "Silent";
			activeSetTunePhoneState = "Silent";
		}
		if (notificationState == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
			activeSetTunePhoneStateTitle = "Low Battery";
			activeSetTunePhoneState = "Low battery";
		}
		if (notificationState == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
			activeSetTunePhoneStateTitle = "Roaming";
			activeSetTunePhoneState = "Roaming";
		}
		String title = getActivity().getString(R.string.auto_detect_title_already_enable);
		String message = getActivity().getString(R.string.auto_detect_text_already_enable);
		String formatedTitle = MessageFormat.format(title, activeSetTunePhoneStateTitle);
		String formatedBody = MessageFormat.format(message, activeSetTune, activeSetTunePhoneState);

		AlertDialog.Builder builder =
				new AlertDialog.Builder(getActivity()).setTitle(formatedTitle).setMessage(formatedBody).setCancelable(false)
						.setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {

							// Yes continues with the new tune. With the selection model on, it
							// asks for a subscription for the song mapped from notificationState,
							// either through the manager's dialog or through a PricingInfoFetcher
							// status check. Otherwise it uses the auto-table song stored under the
							// selected type's label. No only dismisses.
							@Override public void onClick(DialogInterface dialog, int which) {
								logger.error("alert dialog");
								if (isSelectionModelEnabled) {
									if (rbtManager.isPricingRequestEnabled()) {
										rbtManager.showSubscriptionDialog(rbtManager.getSongIdForState(notificationState), false, true);
									}
									else {
										new PricingInfoFetcher(false,context,false,true).checkSubscriptionStatus();
									}
								}
								else {
									rbtManager.showSubscriptionDialog(AutoProfileTuneDataSource.getInstance(context).getSongId(rbtManager.getStateLabel(selectedProfileTuneType)), false, true);
									rbtManager.showProgress(context, false);
								}
								new ProfileTunesManager(BaselineApp.getInstance().getContext()).dismissProgress();
							}
						}).setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {

							@Override public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		builder.create();
		builder.show();
	}


	/**
	 * Rebuilds the grid from the database. First come auto tunes whose notification has been
	 * received, then manual tunes, each converted into a ProfileTunesMyRbtItemDTO in that order,
	 * so auto entries take the lowest positions. It touches views, so it must run on the main
	 * thread; the refresh handler ensures this. A non-empty result shows the grid with a new
	 * adapter, and an empty one shows the no-tunes layout.
	 */
	private void refreshTuneList() {
		autoDetectItems = new ArrayList<>();
		List<ProfileTunesMyRbtItemDTO> list = new ArrayList<>();
		List<ProfileTunesAutoDetectItemDTO> autoList =
				AutoProfileTuneDataSource.getInstance(activityContext).getNotificationIsRcv();

		List<ProfileTunesAutoDetectItemDTO> manualList;
		// Example: with removeManualFromMyRbt on, a manual tune saved but not currently set is
		// left out of the list.
		if (removeManualFromMyRbt) {
			manualList =
					ManualProfileTuneDataSource.getInstance(activityContext).getSetManualProfileTunesAsAutoDetectItem();
		}
		else {
			manualList =
					ManualProfileTuneDataSource.getInstance(activityContext).getAllManualProfileTunesAsAutoDetectItem();
		}

		logger.error(" " + manualList.size());

		if (autoList != null) {
			autoDetectItems.addAll(autoList);
		}
		if (manualList != null) {
			// Before listing, contact rows are written as set for every manual tune whose cached
			// tone is limited to particular callers.
			syncContactTunes(manualList, true);
		}
		// Appending manual tunes after the auto list fixes the position order that stored request
		// ids rely on.
		autoDetectItems.addAll(manualList);

		if (autoDetectItems != null) {
			for (int i = 0; i < autoDetectItems.size(); i++) {
				ProfileTunesMyRbtItemDTO data = new ProfileTunesMyRbtItemDTO();
				ProfileTunesAutoDetectItemDTO autoDetectItem = autoDetectItems.get(i);
				data.setTag(autoDetectItem.getTag());
				data.setSongId(autoDetectItem.getSong_id());
				data.setEnabled(autoDetectItem.isSet());
				// Duration and start time are kept as strings in the display item.
				data.setDuration(String.valueOf(autoDetectItem.getDuration()));
				data.setEnabled(autoDetectItems.get(i).isSet());
				if (String.valueOf(autoDetectItem.getStart_time()) != null) {
					data.setStart_time(String.valueOf(autoDetectItem.getStart_time()));
				}
				// When either voice or language is missing, both, and the title, are taken from
				// the app's catalog entry for the song. If the catalog has no entry, they stay
				// unset.
				if ((autoDetectItem.getVoice() == null || autoDetectItem.getLanguage() == null)) {
					ProfileTunesAutoDetectItemDTO dto =
							((BaselineApp) DeviceUtils.appContext).findAutoProfileTune(autoDetectItem.getSong_id());
					if (dto != null) {
						data.setVoice(dto.getVoice());
						data.setLanguage(dto.getLanguage());
						data.setTitle(dto.getAutoDetectTitle());
					}
				}
				else {
					data.setVoice(autoDetectItem.getVoice());
					data.setLanguage(autoDetectItem.getLanguage());
				}
				// A title on the row itself takes precedence over the catalog title copied above.
				if (autoDetectItem.getAutoDetectTitle() != null) {
					data.setTitle(autoDetectItem.getAutoDetectTitle());
				}
				data.setImgUrl(autoDetectItem.getImg_url());
				list.add(data);
			}
		}
		// Refilled in place, so the adapter and all position lookups read the same list object.
		displayedItems.clear();
		displayedItems.addAll(list);
		rbtManager.dismissProgress();
		if (!displayedItems.isEmpty() && displayedItems.size() > 0) {
			myRbtAdapter = new MyRbtProfileTunesAdapter(getActivity(), displayedItems, rbtManager);
			mListView.setVisibility(View.VISIBLE);
			mContainer_No_Tune_Layout_Playing.setVisibility(View.GONE);
			myRbtAdapter.notifyDataSetChanged();
			mListView.setAdapter(myRbtAdapter);
		}
		else {
			mListView.setVisibility(View.GONE);
			mContainer_No_Tune_Layout_Playing.setVisibility(View.VISIBLE);
			// rbtStatusValue must already be loaded here; onActivityCreated reads it before
			// posting the refresh event that leads to this method.
			if (!rbtStatusValue.isEmpty()) {
				NoTunesSeleted.setText(getString(R.string.no_tunes_music_subscriber_title));
				NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_subscriber_sub_title);
			}
			else {
				NoTunesSeleted.setText(getString(R.string.no_tunes_music_non_subscriber_title));
				NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_non_subscriber_sub_title);
			}
		}
	}

	// Schedules a My RBT refresh five minutes from now
	private void scheduleRefreshAlarm() {
		Calendar calendar = Calendar.getInstance();
		AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(getActivity(), RefreshMyRBTReceiver.class);
		// The request code is the clock's current millisecond field (0 to 999), so successive
		// alarms usually get distinct PendingIntents instead of replacing each other. With flags
		// 0, an existing PendingIntent with the same code and intent is reused.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), calendar.get(Calendar.MILLISECOND), intent, 0);

		long afterFiveMins = System.currentTimeMillis() + 300000;

		// RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, afterFiveMins, alarmIntent);
	}

	/**
	 * Only posts an AUTO_NO_ACTION event; no state of this tab changes.
	 */
	@OnClick(R.id.noTunesAutoLayout) public void OnClickNoAutoTunes(View view) {
		EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.AUTO_NO_ACTION));
	}

	/**
	 * Only posts a MANUAL_NO_ACTION event for the empty-state manual layout.
	 */
	@OnClick(R.id.noTunesLatestManualLayout) public void OnClickNoManualTunes(View view) {
		EventBus.getDefault().post(
				new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.MANUAL_NO_ACTION));
	}

	/**
	 * Called after a tab scroll. If an adapter exists and the player reports an index other than
	 * -1, the preview indicator restarts at that index and the grid redraws.
	 */
	public void refreshPlayingState() {
		if (myRbtAdapter != null) {
			int index = MusicPlayBackIntent.getPlayerIndex();
			if (index != -1) {
				previewController.startPreview(index, Constants.PreViewType.MY_RBT_PROFILE);
				myRbtAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adds a tone set for all callers to the app-wide cache, carrying the given reference id as
	 * its play rule id. Metadata comes from the manual table first, then from the app's auto-tune
	 * catalog by song id. If neither has the song, nothing is added. songId must parse as a long.
	 */
	public void addAllCallersTone(String songId, String referenceId) {
		ProfileTunesAutoDetectItemDTO dto =
				ManualProfileTuneDataSource.getInstance(context).getManualProfileTunesAsAutoDetectItem(songId);
		if (dto == null) {
			List<ProfileTunesAutoDetectItemDTO> list = BaselineApp.getInstance().getAutoProfileTunes();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSong_id().equals(songId)) {
					dto = list.get(i);
					break;
				}
			}
		}
		if (dto != null) {
			ProfileTunesMyRbtItemDTO data = new ProfileTunesMyRbtItemDTO();
			UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
			userRBTToneDTO.setSongId(Long.parseLong(songId));
			// Voice and language are copied only together; if either is null, the item DTO keeps
			// neither.
			if (dto.getLanguage() != null && dto.getVoice() != null) {
				data.setLanguage(dto.getLanguage());
				data.setVoice(dto.getVoice());
			}
			RingbackDTO ringback = new RingbackDTO(true);
			ringback.setID(songId);
			ringback.setTrackName(dto.getAutoDetectTitle());
			ringback.setPreviewURL(dto.getPreviewUrl());
			ringback.setImageURL(dto.getImg_url());
			userRBTToneDTO.setProfileTune(true);
			userRBTToneDTO.setProfileTunesMyRbtItemDTO(data);
			userRBTToneDTO.setSongDetails(ringback);
			userRBTToneDTO.setIsSetForAllCallers(true);
			userRBTToneDTO.setIsActive(true);
			userRBTToneDTO.setPlayRuleId(referenceId);
			((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().addUserRBTTone(userRBTToneDTO);
		}
	}

	/**
	 * Adds one cached tone entry per play rule for the song, each holding that rule's single
	 * caller and marked as not set for all callers. The manual row is looked up on every pass. If
	 * the manual table lacks the song, nothing is added.
	 */
	public void addSpecialCallerTones(String songId, List<PlayRule> asset) {
		for (int i = 0; i < asset.size(); i++) {
			ProfileTunesAutoDetectItemDTO dto =
					ManualProfileTuneDataSource.getInstance(context).getManualProfileTunesAsAutoDetectItem(songId);
			if (dto != null) {
				ProfileTunesMyRbtItemDTO data = new ProfileTunesMyRbtItemDTO();
				UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
				userRBTToneDTO.setSongId(Long.parseLong(songId));
				if (dto.getLanguage() != null && dto.getVoice() != null) {
					data.setLanguage(dto.getLanguage());
					data.setVoice(dto.getVoice());
				}
				RingbackDTO ringback = new RingbackDTO(true);
				ringback.setID(songId);
				ringback.setTrackName(dto.getAutoDetectTitle());
				ringback.setPreviewURL(dto.getPreviewUrl());
				ringback.setImageURL(dto.getImg_url());
				userRBTToneDTO.setProfileTune(true);
				userRBTToneDTO.setProfileTunesMyRbtItemDTO(data);
				userRBTToneDTO.setSongDetails(ringback);
				userRBTToneDTO.setIsActive(true);
				userRBTToneDTO.addCaller(asset.get(i));
				userRBTToneDTO.setIsSetForAllCallers(false);
				((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().addUserRBTTone(userRBTToneDTO);
			}

		}
	}

	/**
	 * True when a chart id exists (non-empty text) or the tune is already set. chartId must not
	 * be null.
	 */
	public boolean isEligibleForPlayRule(boolean isSet, String chartId) {
		if (!chartId.isEmpty() || isSet) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a RingbackDTO for currentSongId. It looks in the app's auto-tune catalog first and
	 * falls back to the manual table. If neither source knows the song, dto stays null and the
	 * first getter call throws a NullPointerException.
	 */
	public RingbackDTO buildSelectedRingback() {
		RingbackDTO ringback;
		ProfileTunesAutoDetectItemDTO dto = null;
		List<ProfileTunesAutoDetectItemDTO> list = BaselineApp.getInstance().getAutoProfileTunes();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSong_id().equals(currentSongId)) {
				dto = list.get(i);
				break;
			}
		}
		if (dto == null) {
			dto = ManualProfileTuneDataSource.getInstance(context).getManualProfileTunesAsAutoDetectItem(currentSongId);
		}
		ProfileTunesMyRbtItemDTO data = new ProfileTunesMyRbtItemDTO();
		if (dto.getLanguage() != null && dto.getVoice() != null) {
			data.setLanguage(dto.getLanguage());
			data.setVoice(dto.getVoice());
		}
		ringback = new RingbackDTO(true);
		ringback.setID(currentSongId);
		ringback.setTrackName(dto.getAutoDetectTitle());
		ringback.setPreviewURL(dto.getPreviewUrl());
		ringback.setImageURL(dto.getImg_url());
		return ringback;
	}

	/**
	 * Needs onCreateView to have run first, because it uses mListView, rbtManager and
	 * progressHelper. It points the app's context at this activity, creates the shared dialog
	 * listener and the grid click listener, loads RBT_STATUS, checks for a conflicting auto tune,
	 * and posts the refresh event that fills the list.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BaselineApp baselineApp = (BaselineApp) getActivity().getApplicationContext();
		logger.debug("ActivityCreated");
		baselineApp.setContext(getActivity());
		dialogClickListener = new DialogInterface.OnClickListener() {

			// Only the positive button acts; any other button falls through the switch without
			// doing anything. After a pricing-error dialog it just dismisses. Otherwise it chooses
			// the rule and caller type and starts the purchase with the stored pricingRefId.
			@Override public void onClick(DialogInterface dialog, int which) {
				logger.error(" " + which);
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (currentDialogType.equals(Constants.DialogType.PRICING_DIALOG_ERROR)) {
						dialog.dismiss();
					}
					else {
						// Example: a song id in the auto table gives AUTO with ALL_CALLERS. A
						// manual song with contact rows while selectedProfileTuneType is MANUAL
						// gives SPECIAL_CALLERS. The same song under another type gives
						// ALL_CALLERS.
						if (AutoProfileTuneDataSource.getInstance(context).isSongId(currentSongId)) {
							playRuleType = Constants.Play_Rule_Type.PROFILE_RBT_AUTO;
							dialogTypeToShow = Constants.DialogType.ALL_CALLERS;
						}
						else {
							playRuleType = Constants.Play_Rule_Type.PROFILE_RBT_MANUAL;
							List<ContactDetailsDTO> list =
									ContactProfileTuneDataSource.getInstance(context).getAllCallerDetails(currentSongId);
							if (selectedProfileTuneType == Constants.PROFILE_TUNES.MANUAL && list != null && list.size() > 0) {
								dialogTypeToShow = Constants.DialogType.SPECIAL_CALLERS;
							}
							else {
								dialogTypeToShow = Constants.DialogType.ALL_CALLERS;
							}
						}
						showPricingDialog(playRuleType, dialogTypeToShow, pricingRefId);
						rbtManager.showProgress(context, false);
					}
					break;
				}
			}
		};

		// Only items tagged MANUAL respond; taps on auto items do nothing here.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ProfileTunesMyRbtItemDTO dto = displayedItems.get(position);
				logger.error(" pos " + dto.getTag());

				logger.error(" which is " + position);

				logger.error("is visible " + BaseActivity.isVisible);

				if (dto.getTag() == Constants.PROFILE_TUNES.MANUAL) {
					// The tapped position is stored in rbtManager so that later batch, delete and
					// play-rule results can find this song in displayedItems.
					rbtManager.setPlayRuleRequestId(position);
					String songId = dto.getSongId();
					logger.error(" which is " + songId);
					UserRBTToneDTO cachedTone =
							((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(songId);
					String voice, lang, title, image;
					// Metadata comes from the cached tone when there is one. Otherwise it comes
					// from the list item, with an empty title.
					if (cachedTone != null) {
						voice = cachedTone.getProfileTunesMyRbtItemDTO().getVoice();
						lang = cachedTone.getProfileTunesMyRbtItemDTO().getLanguage();
						image = cachedTone.getProfileTunesMyRbtItemDTO().getImgUrl();
						title = cachedTone.getProfileTunesMyRbtItemDTO().getTitle();
					}
					else {
						voice = dto.getVoice();
						lang = dto.getLanguage();
						image = dto.getImgUrl();
						title = "";

					}

					RingbackDTO ringback = new RingbackDTO();
					ringback.setID(songId + "");
					ringback.setTrackName(title);
					ringback.setPrimaryArtistName(voice);
					ringback.setImageURL(image);
					RingbackDTO.SubType subType = new RingbackDTO.SubType();
					subType.setType(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString());
					ringback.setSubType(subType);
					logger.error(" which is " + image);
					// This dereferences the manual-table row directly, so the tapped song must
					// have one.
					boolean isSet =
							ManualProfileTuneDataSource.getInstance(context).getManualProfileTunesAsAutoDetectItem(songId).isSet();
					ringback.setIsActive(isSet);
					String chartId = ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).getChartIdForSongId(songId + "");
					String tuneDuration = rbtManager.getProfileDuration(songId);
					boolean isTuneSet = ManualProfileTuneDataSource.getInstance(context).isTuneSetForSong(songId);
					// Both branches open the same detail screen. The eligible branch, taken when a
					// chart id exists or the tune is set, also passes the title, the update flag,
					// the duration and the playing state. Example: an empty chartId with the tune
					// unset takes the shorter branch.
					if (isEligibleForPlayRule(isTuneSet, chartId)) {
						Intent intent = new Intent(context, BaseSingleContentActivity.class);
						intent.putExtra("profile_group_id", chartId);
						intent.putExtra("title", title);
						intent.putExtra("isFromProfileTunes", true);
						intent.putExtra("isFromProfileTunes_Update", true);
						intent.putExtra("isContactsCacheExist", true);
						intent.putExtra("profile_image_url", image);
						intent.putExtra("isFromProfileTunes_Voice", voice);
						intent.putExtra("duration", tuneDuration);
						intent.putExtra("isFromProfileTunes_Language", lang);
						intent.putExtra("trackDetails", ringback);
						intent.putExtra("isProfilePlaying", isTuneSet);
						// context is cast to HomeActivity for the slide transition, so the tab
						// must be hosted in that activity.
						context.startActivity(intent);
						((HomeActivity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
					}
					else {
						Intent intent = new Intent(getActivity(), BaseSingleContentActivity.class);
						intent.putExtra("profile_group_id", chartId);
						intent.putExtra("profile_image_url", image);
						intent.putExtra("isFromProfileTunes", true);
						intent.putExtra("isContactsCacheExist", true);
						intent.putExtra("isFromProfileTunes_Voice", voice);
						intent.putExtra("isFromProfileTunes_Language", lang);
						intent.putExtra("trackDetails", ringback);
						context.startActivity(intent);
						((HomeActivity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
					}
				}
			}
		});
		// The floater is refreshed when RBT is inactive or the bottom header is already showing.
		if (!BaselineApp.isRbtActive() || progressHelper.isHeaderVisible()) {
			progressHelper.refreshFloater();
		}
		// The RBT_STATUS setting row is dereferenced directly and must exist.
		rbtStatusValue = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS").getValue();
		ProfileTunesAutoDetectItemDTO dto =
				AutoProfileTuneDataSource.getInstance(getActivity()).AnyTuneIsSet();
		// Example: auto SILENT is set while notificationState maps to ROAMING, so the conflict
		// dialog appears. A state of 0 never shows it.
		if (dto != null) {
			autoProfileTuneType = dto.getTag();
			selectedProfileTuneType = rbtManager.getProfileTuneFromState(notificationState);
			if (notificationState != 0 && selectedProfileTuneType != autoProfileTuneType) {
				showAlreadyEnabledDialog();
			}
		}
		// The list is filled by the refresh handler reacting to this event, not by a direct call
		// here.
		EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
		dismissProgressSearch();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.error("working");
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates and binds the layout, creates the item lists and the manager, and reads two MainApp
	 * config flags. Both values must be present as Strings, or the cast or equalsIgnoreCase call
	 * throws. When the container carries a notification state and the selection model is on, it
	 * starts the subscription flow at once.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myrbt_profiletune, container, false);
		ButterKnife.bind(this, rootView);
		pendingItems = new ArrayList<>();
		displayedItems = new ArrayList<>();
		activityContext = getActivity();
		rbtManager = new ProfileTunesManager(getActivity());
		containerGroup = container;
		HashMap appConfigParamsHashmap = (HashMap) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
		isSelectionModelEnabled = ((String) appConfigParamsHashmap.get(
				AppConfigConstants.MainApp.SelectionModel.toString())).equalsIgnoreCase("TRUE")?true:false;
		removeManualFromMyRbt = ((String) appConfigParamsHashmap.get(
				AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString())).equalsIgnoreCase("TRUE")?true:false;
		// A non-null container tag must be an Integer, since it is cast to one for the
		// notification state.
		if (container.getTag() != null && container.getId() != 0) {
			logger.error("this fragment is working " + container.getTag());

			notificationState = (Integer) container.getTag();

			if (isSelectionModelEnabled && notificationState != 0) {
				if (rbtManager.isPricingRequestEnabled()) {
					rbtManager.showSubscriptionDialog(rbtManager.getSongIdForState(notificationState), false, true);
				}
				else {
					new PricingInfoFetcher(false,context,false,true).checkSubscriptionStatus();
				}
			}

		}

		// The progress indicator shown here is dismissed at the end of onActivityCreated.
		showProgressSearch(getActivity(), false);
		progressHelper = new BottomHeaderHelper(getActivity(), rootView);
		// The preview controller is tied to mListView, so the binding above must come first.
		previewController = new PlayBackIndicatorController(getActivity(), mListView);
		context = getActivity();
		return rootView;
	}

	@Subscribe
	public void onEventMainThread(PlayRuleBatchEvent event) {
		if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
			boolean isError = false;
			if (event.getResult() == Constants.Result.SUCCESS) {
				PlayRuleBatchResponse dto = event.getmDto();
				List<PlayRule> asset = dto.getPlayRule();
				List<PlayRuleError> list = dto.getPlayRuleError();
				// The song is found through the grid position recorded when its item was tapped.
				String song_id = displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId();
				ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = displayedItems.get(rbtManager.getPlayRuleRequestId());
				currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(song_id);
				if (!asset.isEmpty() && asset.size() > 0) {
					for (int i = 0; i < asset.size(); i++) {
						ContactProfileTuneDataSource.getInstance(context).updateCallerNumber(asset.get(i).getCallingparty().getPhone_number(), true);
						if (currentRbtTone != null) {
							if (asset.get(i).getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
								currentRbtTone.setIsActive(true);
								currentRbtTone.addCaller(asset.get(i));
								currentRbtTone.setIsSetForAllCallers(false);
								currentRbtTone.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
							}
						}

					}
					if (currentRbtTone == null) {
						addSpecialCallerTones(song_id, asset);
					}
				}
				// Re-read so that an entry created by addSpecialCallerTones is picked up. If the
				// rule list was empty and no tone was cached, the cache still lacks the song and
				// the next line throws.
				currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(song_id);
				ProfileTunesMyRbtItemDTO data = currentRbtTone.getProfileTunesMyRbtItemDTO();
				data.setManualProfile(true);
				Long dateInMillis = System.currentTimeMillis();
				long duration = ManualProfileTuneDataSource.getInstance(context).getManualProfileTuneDuration(song_id);
				data.setDuration(String.valueOf(duration));
				currentRbtTone.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
				ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).saveManualProfileTune(Long.parseLong(song_id), dateInMillis, duration,
						duration, profileTunesMyRbtItemDTO.getTitle(), "ALL_CALLERS",
						profileTunesMyRbtItemDTO.getVoice(), profileTunesMyRbtItemDTO.getLanguage(),
						profileTunesMyRbtItemDTO.getImgUrl(), "");
				ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).getChartIdForSongId(song_id + "");
				BaselineApp.isAutoDetectReady = true;
				EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

				ManualProfileTuneDataSource.getInstance(context).updateManualProfileTuneIsSet(song_id, true, 0, 0, null);
				StringBuilder builder = new StringBuilder();
				builder.append("\n");
				// Only errors whose response carries a code are counted and numbered. Example:
				// codes [X, null, Y] produce lines "1." and "2." and show the dialog.
				if (!list.isEmpty() && list.size() > 0) {
					int j = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getErrorResponse().getCode() != null) {
							j++;
							isError = true;
							builder.append(j + ". " + list.get(i).getCallerName() + " - " + list.get(i).getCallers() + "\n");
						}
					}
				}
				if (isError) {
					String rbtErrorInfo = getString(R.string.error_spl_init_info);
					currentDialogType =
							UiUtils.showDialogWithTerms((HomeActivity) context, new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, context.getString(R.string.error_spl_title), rbtErrorInfo + "\n" + builder, null,
									context.getString(R.string.congrats_pos_btn_text), null, Constants.DialogType.CONGRATULATIONS);
				}
				rbtManager.dismissProgress();
				rbtManager.dismissProgress();
				EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
			}
			else if (event.getResult() == Constants.Result.FAILURE) {
				rbtManager.dismissProgress();
				UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(TabScrolledEvent event) {
		refreshPlayingState();
	}

	@Subscribe
	public void onEventMainThread(MyRbtProfileTuneRefreshEvnt evnt) {
		logger.error("refresh called");
		rbtManager.dismissProgress();
		if (evnt.getResult() == Constants.Result.SUCCESS) {
			if (!BaselineApp.isRbtActive()) {
				AutoProfileTuneDataSource.getInstance(context).updateAllStatusSetTune(false);
			}
			ProfileTunesAutoDetectItemDTO dto =
					AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
			if (dto == null) {
				List<ProfileTunesAutoDetectItemDTO> items =
						ManualProfileTuneDataSource.getInstance(context).getSetManualProfileTunesAsAutoDetectItem();
				// Example: with two set manual tunes and no set auto tune, dto stays null and
				// neither manual flag is checked.
				if (items.size() == 1) {
					dto = items.get(0);
				}
			}
			UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getInstance().getUserRbtToneList();
			if (userRBTToneListDTO.getUserRBTToneList().size() > 0) {
				if (dto != null) {
					if (userRBTToneListDTO.getRBTToneForSong(dto.getSong_id()) == null) {
						if (AutoProfileTuneDataSource.getInstance(context).isSongId(dto.getSong_id())) {
							AutoProfileTuneDataSource.getInstance(context).updateAutoProfileTuneRefId(dto.getSong_id(), false, null);
						}
						else {
							ManualProfileTuneDataSource.getInstance(context)
									.updateManualProfileTuneIsSet(dto.getSong_id(), false, 0, 0, null);
						}
					}
				}
			}
			else {
				if (dto != null) {
					if (AutoProfileTuneDataSource.getInstance(context).isSongId(dto.getSong_id())) {
						AutoProfileTuneDataSource.getInstance(context).updateAutoProfileTuneRefId(dto.getSong_id(), false, null);
						// With an empty cache, an auto candidate also has its notification status
						// cleared, not only its reference id.
						AutoProfileTuneDataSource.getInstance(context).updateNotificationStatus(dto.getSong_id(), false);
					}
					else {
						ManualProfileTuneDataSource.getInstance(context)
								.updateManualProfileTuneIsSet(dto.getSong_id(), false, 0, 0, null);
					}
				}
			}
			// Views may only be touched on the main thread, so off that thread the rebuild is
			// posted to the activity's UI thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				logger.error("yes");
				refreshTuneList();
			}
			else {
				logger.error("No");
				getActivity().runOnUiThread(new Runnable() {
					@Override public void run() {
						refreshTuneList();
					}
				});
			}

		}
	}

	@Subscribe
	public void onEventMainThread(final RUrlResponseEvent event) {
		if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
			rbtManager.dismissProgress();
			if (event.getResult() == Constants.Result.SUCCESS && event.getrUrlResponseDto().getStatusCode() == 0) {
				logger.error("rurl event");
				UserSettings userSettings = new UserSettings("RBT_STATUS", "ACTIVE");
				UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(userSettings);

				if (subscriptionId != null) {
					Subscription subscription = new Subscription();
					subscription.setCatalogSubscriptionID(Integer.parseInt(subscriptionId));
					BaselineApp.getInstance().setSubscription(subscription);
					AnalyticsManager.getInstance().sendUserActivatedEvent();
				}
				PlayRule rule = new PlayRule();
				rule.setId(currentSongId);
				Asset asset = new Asset();
				asset.setId(Long.parseLong(currentSongId));
				asset.setReference_id("");
				rule.setAsset(asset);
				PlayRuleEvent playRuleEvent = new PlayRuleEvent(Constants.Result.SUCCESS, rule);
				playRuleEvent.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
				EventBus.getDefault().post(playRuleEvent);
				UiUtils.showSnackbarFromContext(getActivity(), getString(R.string.confirmation_after_setting_rbt), true);

			}
		}

	}

	@Subscribe
	public void onEventMainThread(DeleteMessageEvent event) {
		if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO
				|| event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
			logger.error("deleted");
			if (event.getResult() == Constants.Result.SUCCESS) {
				if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
					if (AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet() != null) {
						String song_id =
								AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet().getSong_id();
						rbtManager.cancelProfileAlarm(song_id);
						if (song_id == null) {
							song_id = displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId();
						}
						currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(song_id);
						AutoProfileTuneDataSource.getInstance(activityContext).updateAutoProfileTuneRefId(null, false, null);
						rbtManager.setAlarmRequestCode(rbtManager.getAlarmRequestCode());
					}
				}
				else {
					String song_id = displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId();
					currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(song_id);
					ManualProfileTuneDataSource.getInstance(activityContext)
							.updateManualProfileTuneIsSet(displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId(), false, 0, 0, null);
				}
				if (currentRbtTone != null) {
					BaselineApp.getInstance().getUserRbtToneList().removeUserRBTToneFromList(currentRbtTone.getSongId());
				}
				logger.error("size " + BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList().size());
				EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
			}
			else {
				rbtManager.dismissProgress();
				UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(DeletePlayRuleBatchEvent event) {
		if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO
				|| event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
			logger.error("batch request completed");
			StringBuilder builder = new StringBuilder();
			builder.append("\n");
			if (event.getResult() == Constants.Result.SUCCESS) {
				int position = rbtManager.getPlayRuleRequestId();
				String song_id = displayedItems.get(position).getSongId();
				currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(song_id);
				boolean isError = false;
				for (int i = 0; i < event.getmDto().getStatus().size(); i++) {
					String status = event.getmDto().getStatus().get(i);
					String callerId = event.getmDto().getCallers().get(i);
					if (status.equalsIgnoreCase("SUCCESS")) {
						((BaselineApp) DeviceUtils.appContext).getUserRbtToneList()
								.removeCallerForTone(Integer.parseInt(displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId()), callerId);
					}
				}
				int i = 0;
				int j = 1;
				while (i < event.getmDto().getErrors().size()) {
					PlayRuleError error = event.getmDto().getErrors().get(i);
					builder.append(j + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
					j++;
					i++;
					isError = true;
				}
				if (isError) {
					UiUtils.showSnackbarFromContext(context, "Error Occurred", true);
				}
				else {
					ManualProfileTuneDataSource.getInstance(activityContext)
							.updateManualProfileTuneIsSet(displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId(), false, 0, 0, null);
					ContactProfileTuneDataSource.getInstance(context)
							.updateSetTune(displayedItems.get(rbtManager.getPlayRuleRequestId()).getSongId(), false);
				}
				EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
				EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
			}
			else {
				rbtManager.dismissProgress();
				UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(PlayBackEvent event) {
		if (event.getPreViewType().equals(Constants.PreViewType.AUTO_DETECT_PROFILE)) {
			if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
				previewController.resetChildView(event.getPlayerIndex());
				myRbtAdapter.playingPosition = -1;
				isPreviewPlaying = false;
			}
			else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
				if (isPreviewPlaying) {
					previewController.updateProgress(event.getPlayerIndex(), event);
				}
			}
			else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {

				previewController.showBuffered(event.getPlayerIndex(), event);
			}
			else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
				previewController.showPreparing(event.getPlayerIndex(), event);
			}
			else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
				isPreviewPlaying = false;
				previewController.resetChildView(event.getPlayerIndex());
				myRbtAdapter.playingPosition = -1;
			}
			else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
				UiUtils.showSnackbar(ProfileTunesMyRbtTab.this.context, mRootLayout, getString(R.string.preview_error), true);
			}
			myRbtAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onEventMainThread(PlayRuleEvent event) {
		if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO
				|| event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
			logger.error("db updated");
			if (event.getResult() == Constants.Result.SUCCESS) {
				List<PlayRule> playRules = new ArrayList<PlayRule>();
				String songId = String.valueOf(event.getDto().getAsset().getId());
				String referenceId = event.getDto().getAsset().getReference_id();
				playRules.add(event.getDto());
				if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
					AutoProfileTuneDataSource.getInstance(activityContext)
							.updateAutoProfileTuneRefId(String.valueOf(event.getDto().getAsset().getId()), true, referenceId);
					removeOrphanManualTune(songId);
					rbtManager.scheduleProfileAlarm(songId,isSelectionModelEnabled);
				}
				else {
					Long dateInMillis = System.currentTimeMillis();
					long duration = ManualProfileTuneDataSource.getInstance(context).getManualProfileTuneDuration(songId);
					ManualProfileTuneDataSource.getInstance(context)
							.updateManualProfileTuneIsSet(songId, true, dateInMillis, duration, referenceId);
					// Setting a manual tune makes the same auto-table call that the delete handler
					// uses to clear the auto reference.
					AutoProfileTuneDataSource.getInstance(activityContext).updateAutoProfileTuneRefId(null, false, null);
				}

				currentRbtTone =
						((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(String.valueOf(event.getDto().getAsset().getId()));
				if (currentRbtTone != null) {
					currentRbtTone.setPlayRuleId(String.valueOf(event.getDto().getAsset().getReference_id()));
					// The asset id: currentSongId is set only by a pricing on this tab, and a rule
					// set elsewhere (a profile notification, a drive) comes without one.
					currentRbtTone.setSongId(Long.parseLong(songId));
					((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().addUserRBTTone(currentRbtTone);
				}
				else {
					addAllCallersTone(songId, String.valueOf(event.getDto().getAsset().getReference_id()));
					currentRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList()
							.getRBTToneForSong(String.valueOf(event.getDto().getAsset().getId()));
				}
				// With the selection model on, the tone is added to the CG process store, the
				// ready flag is raised, and a My RBT refresh alarm is scheduled.
				if (isSelectionModelEnabled) {
					CgProcessSongsStore.addCgProcessSong(currentRbtTone);
					BaselineApp.isAutoDetectReady = true;
					EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
					scheduleRefreshAlarm();
				}
				EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
			}
			else {
				refreshTuneList();
				rbtManager.dismissProgress();
				UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);

			}
		}
	}

	@Subscribe
	public void onEventMainThread(PurchaseResultEvent event) {
		if (event.getPlayRuleType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
			rbtManager.dismissProgress();
			if (event.getResult() == Constants.Result.SUCCESS) {
				SubscriptionSelectionRequest dto = event.getPurchaseRequest();
				CGReturnURLRequest
						.newRequest()
						.returnUrl(event.getRequestUrl())
						.purchaseComboBody(dto)
						.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO)
						.build(DeviceUtils.appContext).execute();
				logger.error("purchase combo api");
			}

		}
	}

	@Subscribe
	public void onEventMainThread(PricingResultEvent event) {
		logger.error("check pricing api");
		rbtManager.dismissProgress();
		if (event.isSubscriptionPending() && !event.isUpgradeRequired()) {
			if (event.getResult().equals(Constants.Result.SUCCESS)) {
				currentSongId = event.getRingBackId();
				String pricingInfo = null;
				if (event.isMismatch()) {
					boolean isRestricted = event.isRestricted();
					if (isRestricted) {
						isUpgradeUser = false;
						isNewUser = false;
					}
					else {
						isNewUser = rbtManager.isRbtInactive();
						isUpgradeUser = event.isInvalid();
						if (isNewUser) {
							// If any link of the config chain is missing, the NullPointerException
							// is caught and the event's long text is used instead.
							try {
								pricingInfo =
										BaselineApp
												.getInstance()
												.getAppConfig()
												.getSubscriptionInfoDTO()
												.getProfiletune().getNewUser().getNewUserPrice()
												.getDescription();
							}
							catch (NullPointerException e) {
								pricingInfo = event.getLongText();
								e.printStackTrace();
							}
						}
						else {
							pricingInfo = event.getLongText();
						}
						if (isNewUser) {
							subscriptionId = event.getSupportedSubscriptionId();
						}
						else if (isUpgradeUser) {
							subscriptionId = event.getAppSubscriptionId();
						}
					}
				}
				else {
					isUpgradeUser = event.isInvalid();
					if (isUpgradeUser) {
						subscriptionId = event.getAppSubscriptionId();
					}
					else {
						subscriptionId = event.getSupportedSubscriptionId();
					}
				}
				if (isNewUser) {

					String subscribe_title = getString(R.string.subscription_title);
					String text_information;
					if (rbtManager.isPricingRequestEnabled()) {
						text_information =
								pricingInfo + "\n" + getString(R.string.subscription_terms_and_conditions);
					}
					else {
						NewUser SubscriptionInfoNewUser = BaselineApp.getInstance().getContentPrice().getNewUser();
						if (SubscriptionInfoNewUser != null) {
							text_information =
									SubscriptionInfoNewUser.getLongPricingInfo() + "\n"
											+ getString(
											R.string.subscription_terms_and_conditions);
						}
						else {
							text_information = null;
						}

					}

					String body = getString(R.string.checkbox_message_set_rbt_charge);

					// The dialog's buttons go to dialogClickListener, whose positive button starts
					// the purchase because the stored type is not PRICING_DIALOG_ERROR.
					currentDialogType =
							UiUtils.showDialogWithTerms(getActivity(), dialogClickListener, subscribe_title, text_information, null,
									getActivity().getString(R.string.subscription_subscribe_button),
									getActivity().getString(R.string.subscription_cancle_button),
									Constants.DialogType.PURCHASE_SONG);
				}
				else if (isUpgradeUser) {
					String upgrade_title = getString(R.string.upgrade_title);
					String text_information;
					if (rbtManager.isPricingRequestEnabled()) {
						text_information =
								pricingInfo + "\n" + getString(R.string.subscription_terms_and_conditions);
					}
					else {
						UpgradeUser upgradeUser = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
						if (upgradeUser != null) {
							text_information =
									upgradeUser.getLongPricingInfo() + "\n"
											+ getString(
											R.string.subscription_terms_and_conditions);
						}
						else {
							text_information = null;
						}
					}
					String body = getString(R.string.checkbox_message_subscribe);
					currentDialogType =
							UiUtils.showDialogWithTerms(getActivity(), dialogClickListener, upgrade_title, text_information, null,
									getActivity().getString(R.string.subscription_subscribe_button),
									getActivity().getString(R.string.subscription_cancle_button),
									Constants.DialogType.PURCHASE_SONG);

				}
				else {
					// The direct path skips the confirmation dialog and takes the reference id
					// from the song's duration lookup.
					pricingRefId = rbtManager.getDurationForSong(currentSongId);
					if (AutoProfileTuneDataSource.getInstance(context).isSongId(currentSongId)) {
						playRuleType = Constants.Play_Rule_Type.PROFILE_RBT_AUTO;
						dialogTypeToShow = Constants.DialogType.ALL_CALLERS;
					}
					else {
						playRuleType = Constants.Play_Rule_Type.PROFILE_RBT_MANUAL;
						List<ContactDetailsDTO> list =
								ContactProfileTuneDataSource.getInstance(context).getAllCallerDetails(currentSongId);
						if (selectedProfileTuneType == Constants.PROFILE_TUNES.MANUAL && list != null && list.size() > 0) {
							dialogTypeToShow = Constants.DialogType.SPECIAL_CALLERS;
						}
						else {
							dialogTypeToShow = Constants.DialogType.ALL_CALLERS;
						}
					}
					showPricingDialogInContext(playRuleType, dialogTypeToShow, pricingRefId);
					rbtManager.showProgress(context, false);
				}
			}
			else {
				// Tagged PRICING_DIALOG_ERROR so that its OK button, through dialogClickListener,
				// only dismisses.
				currentDialogType =
						UiUtils.showDialogWithTerms(getActivity(), dialogClickListener, null, getActivity().getString(
								R.string.app_error_pricing_api), null, getActivity().getString(R.string.button_default_ok), null,
								Constants.DialogType.PRICING_DIALOG_ERROR);

			}
		}
	}


	@Override public void onPause() {
		super.onPause();
	}

	/**
	 * Registers with EventBus if not already registered, so repeated resumes do not
	 * double-register. With the selection model on, a non-zero BaselineApp.notificationCount
	 * restarts the subscription flow, which happens again on each resume while that count stays
	 * non-zero.
	 */
	@Override public void onResume() {
		super.onResume();
		rbtManager.dismissProgress();
		if (!EventBus.getDefault().isRegistered(this)) {
			registerEventBus(this);
		}
		logger.error("on resume profile tune");
		if (isSelectionModelEnabled) {
			notificationState = BaselineApp.notificationCount;
			if (notificationState == 0) {
				getActivity().getIntent().getIntExtra("NOTIFICATION_ID", 0);
			}
			if (notificationState != 0) {
				if (rbtManager.isPricingRequestEnabled()) {
					rbtManager.showSubscriptionDialog(rbtManager.getSongIdForState(notificationState), false, true);
				}
				else {
					new PricingInfoFetcher(false,context,false,true).checkSubscriptionStatus();
				}
			}
		}
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Sends a screen-view analytics hit each time the page becomes visible; becoming hidden
		// sends nothing.
		if (isVisibleToUser) {
			// A tagged pager (a profile notification) marks this page visible before the page
			// is attached.
			Configuration.getInstance().doSendGAForScreen(BaselineApp.getInstance().getString(R.string.screen_my_rbt_profile_tune));
		}
	}

}
