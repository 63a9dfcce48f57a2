/*
 * Shows a full-screen, transparent dialog whose message comes from two static kinds, a user-status
 * kind and an app-launch kind, set through static setters before the fragment's view is built.
 * onCreateView inflates the layout, binds the views through the generated binder and runs
 * setupContent. setupContent reads both statics, takes configured texts from the app config with
 * string resources as fallbacks, chooses which views show, and then clears each static it used.
 * The instance is retained across activity recreation, so onCreateView snapshots the kinds on
 * first use and replays them when the view is rebuilt. Button and banner clicks report to an
 * optional listener and then dismiss the dialog.
 */
package com.vallevel.rbt.baseline.customdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CircularCornerImageView;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.AppLaunchConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.AppLaunchSongDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserJourneyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserStatusShowDialogDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsConstant;
import com.vallevel.rbt.baseline.launchpopup.LaunchPopupScheduler;
import com.vallevel.rbt.baseline.myrbt.MyRbtDialog.DialogKind;

public class CongratulationDialogFragment extends DialogFragment
{
	@Bind(R.id.congrats_top_img)
	CircularCornerImageView mTopImg;
	@Bind(R.id.cong_text1)
	CustomTextView mText_first_line;
	@Bind(R.id.cong_text2)
	CustomTextView mText_second_line;
	@Bind(R.id.cong_title)
	CustomTextView mCongTitle;
	@Bind(R.id.btn_cancel_cong_dialog)
	CustomButton mCancel;
	@Bind(R.id.btn_continue_cong_dialog)
	CustomButton mContinue;
	@Bind(R.id.img_congrats_dialog_contest_banner)
	ImageView contestBanner;

	/**
	 * Shared by every instance and read only when a view is created; setupContent sets it back to
	 * null once used, so a value drives one view creation. A null value is what lets the contest
	 * banner appear without a purchase kind.
	 */
	private static DialogKind dialogType;
	/**
	 * Same life cycle as dialogType; if both are set, the launch block runs second and its text
	 * replaces the status text.
	 */
	private static AppSettingsConstant.AppLaunchSongDialog appLaunchSongDialog;
	// Kinds taken from the statics on the first view creation, reused when the retained
	// instance recreates its view.
	private DialogKind shownDialogType;
	private AppSettingsConstant.AppLaunchSongDialog shownAppLaunchSongDialog;
	/**
	 * False until the first onCreateView, which tells the first build, taking fresh statics, apart
	 * from a rebuild of the retained instance.
	 */
	private boolean contentKindsTaken;

	/**
	 * Optional; every callback site checks for null before calling it.
	 */
	CongratulationDialogListener listener;
	/**
	 * Filled from the app config by loadUserStatusMessages; a null value selects the matching
	 * string resource instead.
	 */
	public String newUserMessage, noTuneMessage, shuffleMessage, onlyProfileTuneMessage;
	/**
	 * These counters start at 0 and keep their last value when the config is absent or a parse
	 * fails.
	 */
	public long lastSetTunes = 0;
	public long appLaunchDays = 0;
	public long displayFrequenceDays = 0;
	public long launchFrequencyDays = 0;
	/**
	 * Templates from the config whose "{$}" marker is replaced with a day count; null selects the
	 * string resource.
	 */
	public String launchSongMessage = null;
	public String launchDialogMessage = null;

	public CongratulationDialogFragment() {
	}

	/**
	 * The bundle gets whatever the statics hold at this moment, but setupContent reads the
	 * statics, not these arguments. Callers can therefore call a setter after this, as long as
	 * they do it before the view is created.
	 */
	public static CongratulationDialogFragment newInstance()
	{
		CongratulationDialogFragment frag = new CongratulationDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("status_dialog",dialogType);
		args.putSerializable("app_launch_dialog",appLaunchSongDialog);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * A last write before the next view creation wins, whichever instance then builds its view.
	 */
	public static void setAppLaunchSongDialog(AppSettingsConstant.AppLaunchSongDialog appLaunchSongDialog) {
		CongratulationDialogFragment.appLaunchSongDialog = appLaunchSongDialog;
	}

	public static void setDialogType(DialogKind dialogType) {
		CongratulationDialogFragment.dialogType = dialogType;
	}

	/**
	 * true selects the subscription-popup action and label, false the purchase-popup pair; both
	 * use the same contest screen and category strings.
	 */
	private void sendContestGaEvent(boolean newUserdialog){
		if (newUserdialog){
			Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.ga_screen_contest_home),getActivity().getString(R.string.ga_category_contest),getActivity().getString(R.string.ga_action_contest_sub_popup_click),getActivity().getString(R.string.ga_label_contest_sub_popup_click));
		}else {
			Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.ga_screen_contest_home),getActivity().getString(R.string.ga_category_contest),getActivity().getString(R.string.ga_action_contest_purchase_popup_click),getActivity().getString(R.string.ga_label_contest_purchase_popup_click));
		}

	}

	private void setupContent() {
		// Example: with contests supported, a null or purchase kind reaches the banner logic,
		// while NEW_USER_DIALOG falls to the else and hides it.
		if(AppFeatureFlags.isContestSupported() && (dialogType == null || dialogType.equals(DialogKind.ACTIVE_USER_TUNE_PURCHASE_DIALOG))){
			// True only when the config and its contest DTO exist and that DTO says to show the
			// contest dialog; any missing level yields false.
			final boolean newUserDialog = BaselineApp.getInstance().getAppConfig()!=null &&
                    BaselineApp.getInstance().getAppConfig().getContestDTO() != null &&
                    BaselineApp.getInstance().getAppConfig().getContestDTO().shouldShowContestDialog() ?
                    BaselineApp.getInstance().getAppConfig().getContestDTO().shouldShowContestDialog() : false;
            if(newUserDialog){
                contestBanner.setVisibility(View.VISIBLE);
            }else{
                contestBanner.setVisibility(View.GONE);
            }
            // Captured now because dialogType is cleared further down, before any banner click can
            // happen; the click handler then reports the kind as it was at setup.
            final boolean isNoDialogType = dialogType == null ? true : false;
            contestBanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendContestGaEvent(isNoDialogType);
					// The contest is opened before dismissing, while getActivity still returns the
					// host.
					ContestWebViewActivity.newInstance().openContest(getActivity());
					if (listener != null)
						listener.onCongratulationDialogFragmentClickContestBanner();
					CongratulationDialogFragment.this.dismiss();
				}
			});
		} else {
			contestBanner.setVisibility(View.GONE);
		}
		// The messages are loaded first, so a configured text takes precedence over the resource
		// fallback in each branch below. A kind outside these five leaves the layout's own
		// first-line text.
		if (dialogType != null) {
		    loadUserStatusMessages();
			if (dialogType.equals(DialogKind.NEW_USER_DIALOG)){
                mText_first_line.setText(newUserMessage != null ? newUserMessage : getString(R.string.new_user_my_rbt_dialog_text));
            }else if (dialogType.equals(DialogKind.ACTIVE_USER_NO_TUNE_DIALOG)){
                mText_first_line.setText(noTuneMessage != null ? noTuneMessage : getString(R.string.active_user_my_rbt_no_tune_dialog_text));
            }else if (dialogType.equals(DialogKind.ACTIVE_USER_SHUFFLE_DIALOG)) {
                mText_first_line.setText(shuffleMessage != null ? shuffleMessage : getString(R.string.active_user_my_rbt_shuffle_dialog_text));
            }else if (dialogType.equals(DialogKind.ACTIVE_USER_ONLY_PROFILE_TUNE)) {
                // With no configured profile-tune text, this kind reuses the shuffle fallback
                // string.
                mText_first_line.setText(onlyProfileTuneMessage != null ? onlyProfileTuneMessage : getString(R.string.active_user_my_rbt_shuffle_dialog_text));
            }else if (dialogType.equals(DialogKind.ACTIVE_USER_TUNE_PURCHASE_DIALOG)) {
                mText_first_line.setText(getString(R.string.congrats_dialog_text1_song_purchase));
            }
			mText_second_line.setVisibility(View.GONE);
			mCongTitle.setVisibility(View.GONE);
			// Only the purchase kind keeps the cancel button.
			if (!dialogType.equals(DialogKind.ACTIVE_USER_TUNE_PURCHASE_DIALOG)) {
                mCancel.setVisibility(View.GONE);
            }
			// Cleared so that a later dialog created without calling the setter does not repeat
			// this content; a rebuild of this instance restores it through onCreateView.
			dialogType = null;
		}
		if (appLaunchSongDialog != null) {
			loadAppLaunchConfig();
			String displayText = null;
			if (appLaunchSongDialog.equals(AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_SONG_DIALOG)) {
                // String.replace treats "{$}" literally, not as a pattern; example: a template
                // "set {$} days ago" with a day count of "5" becomes "set 5 days ago".
                displayText = (launchSongMessage != null ? launchSongMessage : getString(R.string.launch_song_dialog_text)).replace("{$}", LaunchPopupScheduler.getDaysSinceSetTime());
               }else if ((appLaunchSongDialog.equals(AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_DIALOG))){
                displayText = (launchDialogMessage != null ? launchDialogMessage : getString(R.string.launch_dialog_text)).replace("{$}", LaunchPopupScheduler.getDaysSinceLastOpen());
            }
			// If the kind matches neither value, displayText stays null and the first line shows
			// empty.
			mText_first_line.setText(displayText);
			appLaunchSongDialog = null;
			mText_second_line.setVisibility(View.GONE);
			mCongTitle.setVisibility(View.GONE);
			// Launch dialogs never show cancel, even if a purchase kind was also set.
			mCancel.setVisibility(View.GONE);
		}
	}

    /**
     * Fills the launch counters and message from the config's user-journey section, which is read
     * fresh on each call.
     */
    private void loadAppLaunchConfig(){
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        if (appConfigDTO != null && appConfigDTO.getUserJourneyDTO() != null) {
                UserJourneyDTO userJourneyDTO = appConfigDTO.getUserJourneyDTO();
                AppLaunchSongDTO appLaunchSongDTO = userJourneyDTO.getAppLaunchSongDTO();
                AppLaunchConfigDTO appLaunchConfigDTO = userJourneyDTO.getAppLaunchConfigDTO();
                if(appLaunchSongDTO != null){
				 if (appLaunchSongDTO != null) {
                         // The caller DTO is fetched again for each value without a null check, so
                         // any exception, or a non-numeric or null string given to parseLong,
                         // skips the remaining assignments. Example: a bad lastSetTunes leaves all
                         // four fields unchanged.
                         try {
                             lastSetTunes = Long.parseLong(appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getLastSetTunes());
                             appLaunchDays = Long.parseLong(appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getAppLaunchDays());
                             displayFrequenceDays = Long.parseLong(appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getDisplayFreequenceDays());
                             launchSongMessage = appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getMessage();
                         }catch (Exception ex){
                             ex.printStackTrace();
                         }
                 }
                    // Parsed only inside the song-DTO branch, so a config without a song DTO
                    // leaves launchFrequencyDays unchanged even if a launch config exists.
                    if (appLaunchConfigDTO != null) {
                       try {
                           launchFrequencyDays = Long.parseLong(appLaunchConfigDTO.getDisplayFrequencyLaunchDays());
                       } catch (Exception ex){
                           ex.printStackTrace();
                       }
                        }
                }
        }
    }

    /**
     * The nested DTO getters past UserStatusShowDialogDTO are not null-checked here; a missing
     * sub-object stops the remaining assignments, and those messages use their fallback strings.
     */
    private void loadUserStatusMessages(){
		if (BaselineApp.getInstance().getAppConfig() != null) {
			AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
			if (appConfigDTO.getUserJourneyDTO() != null) {
				if (appConfigDTO.getUserJourneyDTO().getUserStatusShowDialogDTO() != null) {
					UserStatusShowDialogDTO userStatusShowDialogDTO = appConfigDTO.getUserJourneyDTO().getUserStatusShowDialogDTO();
					// Example: if getNoTuneSelection returns null, shuffleMessage is set, but the
					// no-tune, profile-tune and new-user messages keep their earlier values, null
					// on a fresh instance.
					try {
						shuffleMessage = userStatusShowDialogDTO.getUserStatusSubscribedUserDTO().getUdsEnabledOneSongSelection().getUdsEnabledMessage();
						noTuneMessage = userStatusShowDialogDTO.getUserStatusSubscribedUserDTO().getNoTuneSelection().getNoSelectionMessage();
						onlyProfileTuneMessage = userStatusShowDialogDTO.getUserStatusSubscribedUserDTO().getOnlyProfileTuneSelection().getOnlyProfileTuneMessage();
						newUserMessage = userStatusShowDialogDTO.getUserStatusRegisteredUserDTO().getUserRegisteredMessage();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

    }
	
	/**
	 * Set the listener
	 */
	public void setListener(CongratulationDialogListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Cancel the dialog
	 */
	@OnClick(R.id.btn_cancel_cong_dialog)
	public void onCancelButtonClick(View view)
	{
		// The listener hears the click before dismiss, while the fragment is still attached.
		if(listener != null)
			listener.onCongratulationDialogFragmentClickCancel();
		
		dismiss();
	}
	
	/**
	 * Notify the listener of the continue click and close the dialog
	 */
	@OnClick(R.id.btn_continue_cong_dialog)
	public void onContinueButtonClick(View view)
	{
		if(listener != null)
			listener.onCongratulationDialogFragmentClickContinue();
		
		dismiss();
	}
	
	/**
	 * Listener for the dialog content
	 *
	 */
	public interface CongratulationDialogListener
	{
		void onCongratulationDialogFragmentClickCancel();
		void onCongratulationDialogFragmentClickContinue();
		void onCongratulationDialogFragmentClickContestBanner();
	}
	
	/**
	 * A retained instance survives activity recreation with its fields, listener and snapshot
	 * intact, while its dialog and view are rebuilt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The empty layout only gives the dialog content; DialogFragment later replaces it with
		// the view from onCreateView.
		RelativeLayout mLayout = new RelativeLayout(getActivity());
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// the content
		final Dialog dialog = new Dialog(getActivity());
		// A window feature has to be requested before content is set, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mLayout);
		// Transparent and full-screen, so only the inflated layout is visible, with no platform
		// frame around it.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		return dialog;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.dialog_congratulations_fragment, container, false);
		ButterKnife.bind(this, root);
		// First build: the snapshot is taken before setupContent clears the statics.
		if (!contentKindsTaken) {
			contentKindsTaken = true;
			shownDialogType = dialogType;
			shownAppLaunchSongDialog = appLaunchSongDialog;
			setupContent();
		} else {
			// A rebuild: the statics may now hold kinds set for a different dialog. They are
			// saved, the snapshot is swapped in so the same content is rebuilt, and then they are
			// restored, because setupContent nulls whatever it reads. Example: NEW_USER_DIALOG was
			// shown, and a caller then set a shuffle kind; this view shows the new-user text again
			// and the shuffle kind stays pending.
			DialogKind pendingDialogType = dialogType;
			AppSettingsConstant.AppLaunchSongDialog pendingAppLaunchSongDialog = appLaunchSongDialog;
			dialogType = shownDialogType;
			appLaunchSongDialog = shownAppLaunchSongDialog;
			setupContent();
			dialogType = pendingDialogType;
			appLaunchSongDialog = pendingAppLaunchSongDialog;
		}
		return root;
	}

	@Override
	public void onDestroyView()
	{
		// DialogFragment dismisses its dialog when the view is destroyed; clearing the dismiss
		// message stops that dismiss from reaching onDismiss and removing the retained fragment
		// during a rebuild.
		if (getDialog() != null && getRetainInstance())
		{
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		// Reapplied once super.onStart has shown the dialog; getDialog is null when the fragment
		// is not being shown as a dialog, hence the check.
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * The commit is not run at once; the fragment's view, and so the reading of the statics, comes
	 * when the manager executes the transaction. The manager always passes "dialog", so several
	 * instances can share that tag.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		// A commit after the state was saved throws; it is logged and the dialog is not shown
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commit();
		} catch ( IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

}
