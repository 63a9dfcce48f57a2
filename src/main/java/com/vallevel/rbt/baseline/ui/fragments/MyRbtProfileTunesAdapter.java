/*
 * Feeds a grid of the user's profile tunes, with one ProfileTunesMyRbtItemDTO per row showing
 * title, language, artwork, status text, an enable switch and a preview button. getView fills a
 * recycled row through ViewHolder and attaches two handlers. Touching the switch sends an
 * analytics event and resolves a reference id from the manual, contact or auto data sources, then
 * shows either an error dialog or showToggleDialog, whose Yes button asks ProfileTunesManager to
 * add or delete play rules. The play button starts or stops a preview through MusicPlayBackIntent
 * and records the row in playingPosition, which each later bind reads to choose the play or stop
 * icon. The selection model flag, read once in the constructor, decides between pricing or
 * subscription calls and direct play rule changes.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.ui.support.BaseGridAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the item list by reference, so changes made to that list elsewhere show up at the next
 * getCount or getView. The adapter itself never adds or removes items.
 */
public class MyRbtProfileTunesAdapter extends BaseGridAdapter {

	private final DebugLogger logger = DebugLogger.forClass(ProfileTunesMyRbtTab.class);
	private List<ProfileTunesMyRbtItemDTO> profileTunesItems;
	private Context context;
	/**
	 * Row index whose preview is playing, or -1 for none. The play button sets it, and getView
	 * compares it to choose the stop icon and show the progress wheel.
	 */
	public int playingPosition = -1;
	/**
	 * Holder of the row most recently bound. getView overwrites it on each call, so it refers only
	 * to the last row handled.
	 */
	private ViewHolder holder;
	ProfileTunesManager rbtHelper;
	CustomGridView gridView;
	/**
	 * Tone record for the song of the row most recently bound; each getView call replaces it.
	 */
	UserRBTToneDTO userRbtTone;

	/**
	 * True when the MainApp feature SelectionModel equals TRUE in any letter case. It steers both
	 * the enable and the disable paths of the toggle dialog.
	 */
	private boolean isSelectionModel = false;

	/**
	 * Context of the grid passed to getView. The switch handler uses it for the analytics screen
	 * name and as the toggle dialog's context, while the constructor's context serves layouts,
	 * strings and the data sources.
	 */
	private Context viewContext;

	public MyRbtProfileTunesAdapter(Context context, List<ProfileTunesMyRbtItemDTO> profileTunesitems, ProfileTunesManager rbtHelper) {
		super();
		this.context = context;
		this.profileTunesItems = profileTunesitems;
		this.rbtHelper = rbtHelper;
		// Requires the app feature map to hold a MainApp map with a SelectionModel string, since
		// both values are dereferenced without a check.
		HashMap mainApp = (HashMap) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
		String featuresEnabled = (String) mainApp.get(AppConfigConstants.MainApp.SelectionModel.toString());
		isSelectionModel = featuresEnabled.equalsIgnoreCase("TRUE");
	}

	/**
	 * A position outside the list throws IndexOutOfBoundsException, as List.get does.
	 */
	public ProfileTunesMyRbtItemDTO getProfileTuneItem(int position) {
		return profileTunesItems.get(position);
	}

	/**
	 * Keeps the row's views found once by ButterKnife, so a recycled row is refilled without new
	 * lookups. getView stores it as the row view's tag.
	 */
	class ViewHolder {
		@Bind(R.id.profile_voice_text)
		CustomTextView mVoiceText;
		@Bind(R.id.profile_time_text)
		CustomTextView mDurationText;
		@Bind(R.id.profile_lang_text)
		CustomTextView mLanguageText;
		@Bind(R.id.togglebutton)
		SwitchCompat mToggleBtn;
		@Bind(R.id.profile_lang_icon)
		ImageView mLanguageIcon;
		@Bind(R.id.profile_auto_text)
		CustomTextView mAutoDetectText;
		@Bind(R.id.profile_title)
		CustomTextView mTitle;
		@Bind(R.id.profile_playing)
		CustomTextView mNowPlaying;
		@Bind(R.id.grid_item_image_play_center)
		ImageView playImageView;
		@Bind(R.id.auto_detect_myrbt_img)
		ImageView mAutoRbtImage;
		@Bind(R.id.all_caller_icon)
		ImageView mCallerIcon;
		@Bind(R.id.progressWheel)
		public ProgressWheelIndicator progressWheel;
		@Bind(R.id.profile_myrbt_layout)
		public RelativeLayout MyRbt_Layout;
		@Bind(R.id.profile_subtitle)
		public
		CustomTextView mProfileSubtitle;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Builds and shows a Yes/No dialog for turning the tune at position on (isDisable false) or
	 * off (isDisable true). Only Yes acts, and it reads profileTunesItems.get(position) again when
	 * pressed, so the list should not shift while the dialog is open.
	 */
	public void showToggleDialog(final Context context, final Constants.PROFILE_TUNES profileRbtType, final boolean isDisable, final int position) {

		String title;
		String message;
		String type = null;
		String autoType = null;

		// Auto types take a display name as autoType and its lower-case copy as type. MANUAL uses
		// the row's title as type and leaves autoType null, and any other type leaves both null.
		switch (profileRbtType) {
			case SILENT:
				autoType = this.context.getString(R.string.profile_tunes_page_auto_detect_name_silent);
				type = this.context.getString(R.string.profile_tunes_page_auto_detect_name_silent).toLowerCase();
				break;

			case LOW_BATTERY:
				autoType = this.context.getString(R.string.profile_tunes_page_auto_detect_name_low_battery);
				type = this.context.getString(R.string.profile_tunes_page_auto_detect_name_low_battery).toLowerCase();
				break;

			case ROAMING:
				autoType = this.context.getString(R.string.profile_tunes_page_auto_detect_name_roaming);
				type = this.context.getString(R.string.profile_tunes_page_auto_detect_name_roaming).toLowerCase();
				break;

			case MANUAL:
				type = profileTunesItems.get(position).getTitle();
				break;

			default:
				break;
		}

		if (profileRbtType != Constants.PROFILE_TUNES.MANUAL) {
			if (!isDisable) {
				title = context.getString(R.string.myrbt_profile_tunes_alertdialog_enable_title);
				message = context.getString(R.string.myrbt_profile_tunes_alertdialog_enable_text);
			} else {
				title = context.getString(R.string.myrbt_profile_tunes_alertdialog_disable_title);
				message = context.getString(R.string.myrbt_profile_tunes_alertdialog_disable_text);
			}
			// The title's placeholder gets the lower-case name and the message's placeholder gets
			// the original. For example, with a name Roaming and a title pattern such as Enable
			// {0} tune?, the title reads Enable roaming tune?.
			title = MessageFormat.format(title, type);
			message = MessageFormat.format(message, autoType);
		} else {

			if (!isDisable) {
				// Manual titles are plain concatenation, not MessageFormat: the prefix, a space,
				// the tune title, then a space before the question mark.
				title = context.getString(R.string.manual_tune_enable_title) + " " + type + " ?";
				message = context.getString(R.string.manual_tune_enable);
			} else {
				title = context.getString(R.string.manual_tune_disable_title) + " " + type + " ?";
				message = context.getString(R.string.manual_tune_disable);
			}
		}

		// setCancelable(false) stops back and outside taps from closing the dialog, so the user
		// must choose Yes or No. No does nothing.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				String songId = profileTunesItems.get(position).getSongId();
				logger.d("started");
				// Enable path: shows progress first, then goes either through pricing or
				// subscription (selection model) or sets play rules directly.
				if (!isDisable) {

					rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
					if (isSelectionModel) {
						// With pricing requests enabled, the manager's subscription dialog is
						// shown for this song; otherwise a PricingInfoFetcher checks the
						// subscription status.
						if (rbtHelper.isPricingRequestEnabled())
							rbtHelper.showSubscriptionDialog(songId, false, true);
						else
							new PricingInfoFetcher(false, MyRbtProfileTunesAdapter.this.context, false, true).checkSubscriptionStatus();
					} else {
						// Outside the selection model, a manual tune with saved callers is applied
						// to those contacts. An auto tune, or a manual one with a null or empty
						// caller list, becomes the song's default play rule.
						List<ContactDetailsDTO> contactList = ContactProfileTuneDataSource.getInstance(MyRbtProfileTunesAdapter.this.context).getAllCallerDetails(songId);

						if (profileRbtType == Constants.PROFILE_TUNES.MANUAL && contactList != null && contactList.size() > 0) {
							rbtHelper.applyProfileToContacts(profileTunesItems.get(position));
						} else {
							rbtHelper.setDefaultPlayRule(songId);
						}
					}

				} else {
					// Each manual disable branch sets PROFILE_RBT_MANUAL on the manager before
					// deleting. The auto branch outside the selection model sets PROFILE_RBT_AUTO
					// only after its delete.
					if (profileRbtType == Constants.PROFILE_TUNES.MANUAL) {
						if (isSelectionModel) {

							rbtHelper.setPlayRuleType(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
							String manualRefId = ManualProfileTuneDataSource.getInstance(context).getReferenceId(songId);
							List<ContactDetailsDTO> contactsList = ContactProfileTuneDataSource.getInstance(MyRbtProfileTunesAdapter.this.context).getAllCallerDetails(songId);
							if (contactsList != null && contactsList.size() > 0) {

								// A caller with an empty play rule id marks the tune as processed
								// by CG, and one such caller among many is enough. In that case
								// nothing is deleted and only a snackbar is shown. For example,
								// ids r1, empty, r3 stop the loop at the second and block the
								// delete.
								boolean contactProcessedByCG = false;
								for (int i = 0; i < contactsList.size(); i++) {

									ContactDetailsDTO contactDetailsDTO = contactsList.get(i);
									if (contactDetailsDTO.getPlayRuleId().equals("")) {

										contactProcessedByCG = true;
										break;
									}
								}
								if (contactProcessedByCG) {
									UiUtils.showSnackbarFromContext(context, context.getString(R.string.tune_processed_by_cg), true);
								} else {
									// Here the delete is called before showProgress, the reverse
									// of the enable path.
									rbtHelper.deleteSpecialCallers(contactsList, songId);
									rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
								}
							} else {
								// With no contacts, an empty manual reference id blocks the delete
								// the same way; a null id goes on to the delete.
								if ("".equals(manualRefId)) {
									UiUtils.showSnackbarFromContext(context, context.getString(R.string.tune_processed_by_cg), true);
								} else {
									rbtHelper.deleteDefaultPlayRule(songId, Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
									rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
								}
							}
						} else {

							// Without the selection model, no play rule id check is made. Saved
							// callers are deleted as a list; otherwise the song's default manual
							// rule is removed.
							rbtHelper.setPlayRuleType(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
							List<ContactDetailsDTO> specialCalledDetailList = ContactProfileTuneDataSource.getInstance(
									MyRbtProfileTunesAdapter.this.context).getAllCallerDetails(
									profileTunesItems.get(position).getSongId());
							if (specialCalledDetailList != null && specialCalledDetailList.size() > 0) {

								rbtHelper.deleteSpecialCallers(specialCalledDetailList, songId);
								rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
							} else {

								rbtHelper.deleteDefaultPlayRule(profileTunesItems.get(position).getSongId(), Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
								rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
							}
						}

					} else {
						// For auto tunes, both branches delete the auto default rule and show
						// progress. Only the non-selection branch then sets the auto play rule
						// type.
						if (isSelectionModel) {

							rbtHelper.deleteDefaultPlayRule(songId, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
							rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
						} else {

							rbtHelper.deleteDefaultPlayRule(songId, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
							rbtHelper.showProgress(MyRbtProfileTunesAdapter.this.context, false);
							rbtHelper.setPlayRuleType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
						}
					}
				}

			}
		}).setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Stops the auto-detect preview only while a preview is pending. The player index from
	 * MusicPlayBackIntent decides which player is stopped.
	 */
	public void stopPreview(int position) {
		if (MusicPlayBackIntent.pendingSeek) {
			MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.AUTO_DETECT_PROFILE);
		}
	}

	@Override
	public int getCount() {
		return profileTunesItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getProfileTuneItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stored before any other work so the switch handler and the toggle dialog use the grid's
		// context.
		viewContext = parent.getContext();
		final Constants.PROFILE_TUNES profileTuneType = profileTunesItems.get(position).getTag();
		// The parent must be a CustomGridView, or this cast fails.
		gridView = (CustomGridView) parent;
		final ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = profileTunesItems.get(position);
		holder = null;
		// With no view to reuse, a new row is inflated with a null parent and its holder is stored
		// as the tag. A reused view brings its holder back from the tag, so old text and
		// visibility stay until overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myrbt_profiletune_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the row at playingPosition shows the stop icon and the progress wheel. Every other
		// row is reset to play, which also clears state left on a recycled view.
		if (playingPosition == position) {
			holder.playImageView.setImageResource(R.drawable.ic_stop_big);
			holder.progressWheel.setVisibility(View.VISIBLE);
		} else {
			holder.playImageView.setImageResource(R.drawable.ic_play_big);
			holder.progressWheel.setVisibility(View.GONE);
		}

		final String songId = profileTunesMyRbtItemDTO.getSongId();
		final BaselineApp app = (BaselineApp) DeviceUtils.appContext;
		userRbtTone = app.getUserRbtToneList().getRBTToneForSong(songId);

		holder.mTitle.setText(profileTunesMyRbtItemDTO.getTitle());
		holder.mVoiceText.setText(profileTunesMyRbtItemDTO.getVoice());
		holder.mProfileSubtitle.setText(BaselineApp.getInstance().getLanguageKeyFromIso(profileTunesMyRbtItemDTO.getLanguage()));
		holder.mLanguageText.setText(BaselineApp.getInstance().getLanguageKeyFromIso(profileTunesMyRbtItemDTO.getLanguage()));

		// Artwork is requested at half the screen width; for a 1080 pixel wide screen,
		// replaceWidthParam gets 540.
		int width = DeviceUtils.getScreenWidth(context);
		String imageUrl = DeviceUtils.replaceWidthParam(context, profileTunesMyRbtItemDTO.getImgUrl(), width / 2);

		// Glide shows the default album art while loading and on failure.
		Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.mAutoRbtImage);
		holder.mTitle.setVisibility(View.VISIBLE);
		// Auto types hide the language row and replace the title with the profile's display name.
		// The manual branch shows the language row, hides the now playing and auto detect texts,
		// and picks the special or all callers icon. Auto branches leave mAutoDetectText and
		// mCallerIcon as the layout or an earlier bind left them.
		if (profileTuneType == Constants.PROFILE_TUNES.LOW_BATTERY) {
			holder.mDurationText.setText(context.getString(R.string.my_rbt_profile_tunes_low_battery));
			holder.mLanguageText.setVisibility(View.GONE);
			holder.mLanguageIcon.setVisibility(View.GONE);
			holder.mTitle.setText(context.getString(R.string.profile_tunes_page_auto_detect_name_low_battery));
		} else if (profileTuneType == Constants.PROFILE_TUNES.SILENT) {
			holder.mDurationText.setText(context.getString(R.string.my_rbt_profile_tunes_silent));
			holder.mLanguageText.setVisibility(View.GONE);
			holder.mLanguageIcon.setVisibility(View.GONE);
			holder.mTitle.setText(context.getString(R.string.profile_tunes_page_auto_detect_name_silent));
		} else if (profileTuneType == Constants.PROFILE_TUNES.ROAMING) {
			holder.mDurationText.setText(context.getString(R.string.my_rbt_profile_tunes_roaming));
			holder.mLanguageText.setVisibility(View.GONE);
			holder.mLanguageIcon.setVisibility(View.GONE);
			holder.mTitle.setText(context.getString(R.string.profile_tunes_page_auto_detect_name_roaming));
		} else if (profileTuneType == Constants.PROFILE_TUNES.MANUAL) {

			// The end time is start plus duration, used as epoch milliseconds and formatted in the
			// default locale and time zone. A start of 1000 and a duration of 3600000 give a time
			// one hour and one second later, shown as day, short month, 12-hour time and AM or PM.
			// A null duration leaves the duration text unchanged, and a non-numeric start or
			// duration throws NumberFormatException.
			String duration = profileTunesMyRbtItemDTO.getDuration();
			if (duration != null) {
				Long endTime = Long.parseLong(profileTunesMyRbtItemDTO.getStart_time()) + Long.parseLong(duration);

				Date date = new Date(endTime);
				SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM hh:mm a");
				String myDate = sdf1.format(date);
				holder.mDurationText.setText(context.getString(R.string.profile_duration_txt) + " " + myDate);
			}

			holder.mLanguageText.setVisibility(View.VISIBLE);
			holder.mLanguageIcon.setVisibility(View.VISIBLE);
			holder.mNowPlaying.setVisibility(View.GONE);
			holder.mAutoDetectText.setVisibility(View.GONE);
			if(ContactProfileTuneDataSource.getInstance(context).isSongIdExists(profileTunesMyRbtItemDTO.getSongId())){
				holder.mCallerIcon.setImageResource(R.drawable.ic_spcl_callers_white);
			} else {
				holder.mCallerIcon.setImageResource(R.drawable.ic_all_callers_white);
			}
		}

		holder.mToggleBtn.setTag(position);
		// Acts only on ACTION_DOWN but returns true for every event, so the switch never flips on
		// its own. Its state changes only through setChecked when the row is bound again.
		holder.mToggleBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SwitchCompat checkBox = (SwitchCompat) v;
					logger.d("touch event " + checkBox.isChecked());
					String category;
					String label;
					// The checked state is what the touch would undo: checked means the user is
					// disabling, so the dialog gets isDisable true.
					String action = checkBox.isChecked() ? "My RBT Disable tune" : "My RBT Enable tune";

					if (profileTunesItems.get(position).getTag() == Constants.PROFILE_TUNES.MANUAL) {
						category = " Manual Profile tune";
						label = profileTunesItems.get(position).getTitle();
					} else {
						category = " Auto Profile tune";
						label = profileTunesItems.get(position).getTitle() + " - " + profileTunesItems.get(position).getTag();
					}
					Configuration.getInstance().doSendGAForEvent(viewContext.getString(R.string.screen_my_rbt_profile_tune), action, category, label);

					String referenceId;
					// Manual tunes start from the manual reference id. If callers exist for the
					// song, a single caller's play rule id replaces it, and two or more give the
					// placeholder 1, which is never empty. Auto tunes read the auto reference id.
					if (profileTunesMyRbtItemDTO.getTag() == Constants.PROFILE_TUNES.MANUAL) {
						referenceId = ManualProfileTuneDataSource.getInstance(context).getReferenceId(profileTunesMyRbtItemDTO.getSongId());
						if (ContactProfileTuneDataSource.getInstance(context).isSongIdExists(profileTunesMyRbtItemDTO.getSongId())) {

							List<ContactDetailsDTO> contactDetailsDTOs = ContactProfileTuneDataSource.getInstance(context).getAllCallerDetails(profileTunesMyRbtItemDTO.getSongId());
							if (contactDetailsDTOs.size() == 1) {
								referenceId = contactDetailsDTOs.get(0).getPlayRuleId();
							} else {
								referenceId = "1";
							}
						}
					} else {
						referenceId = AutoProfileTuneDataSource.getInstance(context).getAutoProfileTuneReferenceId(songId);
					}


					// An enabled tune with an empty reference id gets an error dialog instead of
					// the toggle dialog. A null id or a disabled tune goes on to the toggle
					// dialog.
					if (referenceId != null && profileTunesMyRbtItemDTO.getEnabled() && referenceId.equals("")) {
						// Requires the constructor's context to be a HomeActivity.
						final HomeActivity m_activity = (HomeActivity) context;
						UiUtils.showCongratulationsDialog(m_activity, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, context.getString(R.string.error_profile_tune), null, null, context.getString(R.string.congrats_pos_btn_text), null, Constants.DialogType.CONGRATULATIONS);

					} else {
						MyRbtProfileTunesAdapter.this.showToggleDialog(viewContext, profileTunesMyRbtItemDTO.getTag(), checkBox.isChecked(), position);
					}

					// Position and song id are handed to the manager whichever dialog was shown,
					// before the user answers.
					rbtHelper.setPlayRuleRequestId(position);
					rbtHelper.setSelectedSongId(profileTunesMyRbtItemDTO.getSongId());
				}
				return true;
			}
		});

		holder.playImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on a row other than the playing one, while nothing is pending, starts that
				// row's preview. Any other tap, including one on the playing row or while a
				// preview is pending, takes the stop branch and clears playingPosition.
				if (playingPosition != position && !MusicPlayBackIntent.pendingSeek) {
					Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_my_rbt_profile_tune), context.getString(R.string.category_profile_tune_preview), context.getString(R.string.action_my_rbt_profile_tune_preview), profileTunesMyRbtItemDTO.getTitle() + " - " + profileTunesMyRbtItemDTO.getSongId());
					Intent startIntent = new Intent(context, MusicPlayBackIntent.class);
					PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
					bundleEvent.setMediaId(songId);
					bundleEvent.setType(Constants.PreViewType.AUTO_DETECT_PROFILE);
					bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
					bundleEvent.setPosition(position);
					// pendingSeek is set before the service starts, so a further tap takes the
					// stop branch while the flag stays set.
					MusicPlayBackIntent.pendingSeek = true;
					MusicPlayBackIntent.setBundle(bundleEvent, context);
					context.startService(startIntent);
					// This click does not refresh the row itself; the icons change at the next
					// getView.
					playingPosition = position;
				} else {
					stopPreview(playingPosition);
					playingPosition = -1;
				}
			}
		});
		// Setting the checked state after the listener is attached fires no touch event, so
		// binding a row never opens a dialog.
		holder.mToggleBtn.setChecked(profileTunesMyRbtItemDTO.getEnabled());
		// Now playing is shown, coloured and filled only for enabled auto tunes; otherwise its
		// text is cleared.
		if (profileTunesMyRbtItemDTO.getEnabled() && profileTuneType != Constants.PROFILE_TUNES.MANUAL) {
			holder.mNowPlaying.setVisibility(View.VISIBLE);
			holder.mNowPlaying.setTextColor(Color.parseColor("#49b601"));
			holder.mNowPlaying.setText(context.getString(R.string.profile_playing_now));
		} else {
			holder.mNowPlaying.setText("");
		}
		return convertView;
	}
}
