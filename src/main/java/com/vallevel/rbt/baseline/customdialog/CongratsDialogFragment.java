/*
 * Shows a full-screen dialog with a transparent window whose first text line is chosen from two
 * static pending markers: a user-status dialog kind and an app-launch dialog kind. onCreateView
 * inflates the layout, binds the views with Butter Knife and calls setupViews. setupViews reads
 * texts from the app config, falls back to string resources, hides the second line, title and
 * cancel button, and clears each marker it uses. A contest banner appears only when contest
 * support is on and the config asks for it. Continue and cancel notify the optional
 * ButtonListener, then dismiss.
 */
package com.vallevel.rbt.baseline.customdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallevel.rbt.baseline.myrbt.MyRbtDialog;

public class CongratsDialogFragment extends DialogFragment {

    /**
     * Static, so every instance shares it; setupViews reads it and resets it to null, which makes
     * each value a one-shot request for the next view built.
     */
    private static MyRbtDialog.DialogKind pendingDialog;

    /**
     * Same one-shot rule as pendingDialog; when both are set, this marker is handled second and
     * its text replaces the first line.
     */
    private static AppSettingsConstant.AppLaunchSongDialog pendingLaunchSongDialog;
    @Bind(R.id.congrats_top_img)
    CircularCornerImageView mTopImg;
    @Bind(R.id.cong_text1)
    CustomTextView mText_first_line;
    @Bind(R.id.cong_text2)
    CustomTextView mText_second_line;
    @Bind(R.id.cong_title)
    CustomTextView mCongTitle;
    @Bind(R.id.img_congrats_dialog_contest_banner)
    ImageView contestBanner;
    @Bind(R.id.btn_continue_cong_dialog)
    CustomButton mContinue;
    @Bind(R.id.btn_cancel_cong_dialog)
    CustomButton mCancel;
    /**
     * Optional; both button handlers check it for null before calling it.
     */
    ButtonListener listener;
    /**
     * These four texts are filled by loadUserStatusTexts from config; null means setupViews shows
     * the matching string resource instead.
     */
    public String oneSongSelectionText;
    public String noTuneText;
    public String onlyProfileTuneText;
    public String userRegisteredText;
    /**
     * Filled by loadAppLaunchConfig; each stays 0 when the config is absent or its string fails to
     * parse.
     */
    public long lastSetTunes = 0L, appLaunchDays = 0L, displayFrequencyDays = 0L, displayFrequencyLaunchDays = 0L;
    /**
     * A null value makes setupViews fall back to the launch string resources.
     */
    public String launchSongMessage = null,launchDialogMessage=null;

    /**
     * Needs bound views and an attached activity for getString, so it runs in onCreateView right
     * after ButterKnife.bind.
     */
    private void setupViews() {
        // The banner is considered only for a song popup (no pending kind) or a purchase dialog;
        // every other kind hides it.
        if(AppFeatureFlags.isContestSupported() && (pendingDialog == null || pendingDialog.equals(MyRbtDialog.DialogKind.ACTIVE_USER_TUNE_PURCHASE_DIALOG))){
            boolean contestDialogEnabled = false;
            // A null config or contest DTO leaves contestDialogEnabled false, so the banner stays
            // gone.
            if(BaselineApp.getInstance().getAppConfig() != null) {
                if(BaselineApp.getInstance().getAppConfig().getContestDTO() !=null && BaselineApp.getInstance().getAppConfig().getContestDTO().shouldShowContestDialog()){
                    contestDialogEnabled = BaselineApp.getInstance().getAppConfig().getContestDTO().shouldShowContestDialog();
                }
            }

            if(contestDialogEnabled){
                contestBanner.setVisibility(View.VISIBLE);
            } else {
                contestBanner.setVisibility(View.GONE);
            }

            // Captured before pendingDialog is cleared further down, so the click handler still
            // knows which analytics event to send.
            final boolean isSongPopup = (pendingDialog == null) ? true : false;
            // A tap logs the event, opens the contest screen in the host activity and closes this
            // dialog.
            contestBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendContestGaEvent(isSongPopup);
                    ContestWebViewActivity.newInstance().openContest(getActivity());
                    dismiss();
                }
            });
        } else {
            contestBanner.setVisibility(View.GONE);
        }

        if (pendingDialog != null) {
            loadUserStatusTexts();
            if (pendingDialog.equals(MyRbtDialog.DialogKind.NEW_USER_DIALOG)) {
                // For NEW_USER_DIALOG with no registered-user message in config,
                // userRegisteredText stays null and R.string.new_user_my_rbt_dialog_text is shown.
                mText_first_line.setText((userRegisteredText != null) ? userRegisteredText : getString(R.string.new_user_my_rbt_dialog_text));
            } else if (pendingDialog.equals(MyRbtDialog.DialogKind.ACTIVE_USER_NO_TUNE_DIALOG)) {
                mText_first_line.setText((noTuneText != null) ? noTuneText : getString(R.string.active_user_my_rbt_no_tune_dialog_text));
            } else if (pendingDialog.equals(MyRbtDialog.DialogKind.ACTIVE_USER_SHUFFLE_DIALOG)) {
                mText_first_line.setText((oneSongSelectionText != null) ? oneSongSelectionText : getString(R.string.active_user_my_rbt_shuffle_dialog_text));
            } else if (pendingDialog.equals(MyRbtDialog.DialogKind.ACTIVE_USER_ONLY_PROFILE_TUNE)) {
                mText_first_line.setText((onlyProfileTuneText != null) ? onlyProfileTuneText : getString(R.string.active_user_my_rbt_shuffle_dialog_text));
            }else if (pendingDialog.equals(MyRbtDialog.DialogKind.ACTIVE_USER_TUNE_PURCHASE_DIALOG)){
                // The purchase kind always uses a fixed string resource, not config text.
                mText_first_line.setText(getString(R.string.congrats_dialog_text1_song_purchase));
            }
            // Cleared here so a later instance does not repeat this kind.
            pendingDialog = null;
            mText_second_line.setVisibility(View.GONE);
            mCongTitle.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        }
        // Checked on its own rather than as an else, so if both markers are set this text
        // overwrites the one chosen above.
        if (pendingLaunchSongDialog != null) {
            loadAppLaunchConfig();
            String text = null;
            if(pendingLaunchSongDialog.equals(AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_SONG_DIALOG)){
                text = (this.launchSongMessage != null) ? this.launchSongMessage : getString(R.string.launch_song_dialog_text);
                // Every {$} is replaced, so a message "Set {$} days ago" with a helper result of
                // "5" becomes "Set 5 days ago".
                text = text.replace("{$}", LaunchPopupScheduler.getDaysSinceSetTime());
            }else if(pendingLaunchSongDialog.equals(AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_DIALOG)){
                text = (this.launchDialogMessage != null) ? this.launchDialogMessage : getString(R.string.launch_dialog_text);
                text = text.replace("{$}", LaunchPopupScheduler.getDaysSinceLastOpen());
            }

            // If the marker matches neither kind, text is still null and the line is set to empty.
            mText_first_line.setText(text);
            pendingLaunchSongDialog = null;
            mText_second_line.setVisibility(View.GONE);
            mCongTitle.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one of two fixed analytics events: the subscription popup event for a song popup,
     * otherwise the purchase popup event.
     */
    private void sendContestGaEvent(boolean isSongPopup){
        if(isSongPopup){
            Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.ga_screen_contest_home),getActivity().getString(R.string.ga_category_contest),getActivity().getString(R.string.ga_action_contest_sub_popup_click),getActivity().getString(R.string.ga_label_contest_sub_popup_click));
        } else {
            Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.ga_screen_contest_home),getActivity().getString(R.string.ga_category_contest),getActivity().getString(R.string.ga_action_contest_purchase_popup_click),getActivity().getString(R.string.ga_label_contest_purchase_popup_click));
        }
    }

    /**
     * An exception in the first try, such as a missing all-caller DTO or a non-numeric string,
     * stops the remaining assignments: if appLaunchDays fails to parse, lastSetTunes is already
     * set but displayFrequencyDays and launchSongMessage keep their old values.
     */
    private void loadAppLaunchConfig() {
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        if (appConfigDTO != null) {
            if (appConfigDTO.getUserJourneyDTO() != null) {
                UserJourneyDTO userJourneyDTO = appConfigDTO.getUserJourneyDTO();
                AppLaunchSongDTO appLaunchSongDTO = userJourneyDTO.getAppLaunchSongDTO();
                AppLaunchConfigDTO appLaunchConfigDTO = userJourneyDTO.getAppLaunchConfigDTO();
                if (appLaunchSongDTO != null) {
                    if (appLaunchSongDTO != null) {

                        try {
                            this.lastSetTunes = Long.parseLong(appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getLastSetTunes());
                            this.appLaunchDays = Long.parseLong(appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getAppLaunchDays());
                            this.displayFrequencyDays = Long.parseLong(appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getDisplayFreequenceDays());
                            this.launchSongMessage = appLaunchSongDTO.getAppLaunchSongAllCallerDTO().getMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached only when the launch song DTO exists, so a launch config without it
                    // leaves displayFrequencyLaunchDays at 0.
                    if (appLaunchConfigDTO != null) {

                        try {
                            this.displayFrequencyLaunchDays = Long.parseLong(appLaunchConfigDTO.getDisplayFrequencyLaunchDays());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The UserStatusShowDialogDTO chain is dereferenced inside try blocks; a missing sub-object
     * stops its block, so the remaining fields keep their previous values (initially null).
     */
    private void loadUserStatusTexts() {
        // Called by setupViews only when a user-status kind is pending.
        if (BaselineApp.getInstance().getAppConfig() != null) {
            AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
            if (appConfigDTO.getUserJourneyDTO() != null) {
                if (appConfigDTO.getUserJourneyDTO().getUserStatusShowDialogDTO() != null) {
                    UserStatusShowDialogDTO dialogDTO = appConfigDTO.getUserJourneyDTO().getUserStatusShowDialogDTO();

                    try {
                        this.oneSongSelectionText = dialogDTO.getUserStatusSubscribedUserDTO().getUdsEnabledOneSongSelection().getUdsEnabledMessage();
                        this.noTuneText = dialogDTO.getUserStatusSubscribedUserDTO().getNoTuneSelection().getNoSelectionMessage();
                        this.onlyProfileTuneText = dialogDTO.getUserStatusSubscribedUserDTO().getOnlyProfileTuneSelection().getOnlyProfileTuneMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try, so the registered-user text still loads when the
                    // subscribed-user chain throws.
                    try {
                        this.userRegisteredText = dialogDTO.getUserStatusRegisteredUserDTO().getUserRegisteredMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * The listener is called before dismiss, while the fragment is still added.
     */
    @OnClick(R.id.btn_cancel_cong_dialog)
    public void onCancelButtonClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Same order as cancel: notify the listener if there is one, then dismiss.
     */
    @OnClick(R.id.btn_continue_cong_dialog)
    public void onContinueButtonClick(View view) {
        if (listener != null) {
            listener.onContinue();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this object, including listener, across activity re-creation; onCreateView still
        // runs again for the new activity.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty root is the placeholder content; DialogFragment later puts the view returned by
        // onCreateView into this dialog.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A MATCH_PARENT window with a transparent background lets the inflated layout fill the
        // screen with no window frame visible.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_congratulations_fragment, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance the dismiss message is cleared before the view goes; otherwise
        // destroying the view on re-creation would fire the dismiss callback and remove the
        // retained fragment.
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied again once the dialog is about to show with the inflated view attached, so the
        // full-screen transparent window holds for the shown content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Uses commit(), so adding after the manager has saved state throws; the IllegalStateException
     * is caught and printed, and the dialog does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the caller on listener; each method runs just before the dialog dismisses itself.
     */
    public interface ButtonListener {
        void onContinue();

        void onCancel();
    }


}
