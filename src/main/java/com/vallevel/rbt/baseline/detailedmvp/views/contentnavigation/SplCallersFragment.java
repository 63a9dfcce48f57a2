/*
 * Music detail fragment for setting a tune for chosen callers. The caller map is read from the
 * activity intent in onCreate. When pricing arrives, the fragment stores the validity string and
 * marks the pending action as the special callers action; if the coach mark flags allow, it passes
 * the map and that string to the presenter. onPlayRequested repeats that hand-off once pricing has
 * loaded. Confirmation dialogs report to an inner listener that runs the pending action on
 * confirm, sends analytics events, and on cancel may go home before dismissing.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.HashMap;

public class SplCallersFragment extends MusicSingleContentFragment {
    /**
     * Filled from the intent extra "income_caller"; it stays null when the activity has no intent
     * or the extra is absent, and is passed to the presenter as it is.
     */
    private HashMap<String,String> incomeCallerMap;
    /**
     * Validity argument of the last setPricingInfoLayout call, reused by onPlayRequested; null
     * until pricing has been laid out.
     */
    private String selectedTrackName;

    private DebugLogger log = DebugLogger.forClass(SplCallersFragment.class);


    @Override
    public void showConfirmDialogWithLabels(String name, String action, String cancel, String credits, String cards) {
        // The congratulations dialog is used only when the flag is on and credits or cards is
        // null; otherwise the dialog with terms is shown. Both use the same listener.
        if (AppFeatureFlags.isShowCongratulationsDialogWithIconEnabled() && (credits == null || cards == null))
            UiUtils.showCongratulationsDialog(getActivity(), new CallerDialogListener(), name, action, cancel, credits, cards, null);
        else
            UiUtils.showDialogWithTerms(getActivity(), new CallerDialogListener(), name, action, cancel, credits, cards, null);
    }
    @Override
    public void setPricingInfoLayout(String validity, String price, boolean showNewActivationText) {
        super.setPricingInfoLayout(validity, price, showNewActivationText);
        // Recorded so that a later positive dialog click makes the presenter handle the special
        // callers action.
        lastButtonClick = Constants.ButtonClick.SPL_CALLERS;
        selectedTrackName=validity;

        boolean isScreenShown = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);
        boolean isTunsShownOfContent = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(CoachMarkKeys.screenShownForSingleContentScreen, false);
        // The hand-off needs the bookmark coach mark to have been shown, and then either no
        // download count to display or the single content coach mark already shown.
        if (isScreenShown && (ringback.getDisplayDownloadCount() == null || ringback.getDisplayDownloadCount().isEmpty() || isTunsShownOfContent)){
            presenter.onCallerIdsSelected(incomeCallerMap, validity);
        }
    }

    public void onPlayRequested() {
        // Nothing is sent until the presenter reports pricing as loaded.
        if(presenter.pricingLoaded)presenter.onCallerIdsSelected(incomeCallerMap,selectedTrackName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity().getIntent()!=null){
            incomeCallerMap = (HashMap<String,String>) getActivity().getIntent().getSerializableExtra("income_caller");
        }
        log.error("eocn activity");

    }

    private class CallerDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    log.error("btn +");
                    // Runs whichever action was last recorded in lastButtonClick, which
                    // setPricingInfoLayout sets to the special callers action.
                    presenter.handleButtonAction(lastButtonClick);

                    // The event is sent only when the presenter's tune interactor reports itself
                    // enabled, checked after the action was handed off.
                    if(presenter.tuneInteractor.isEnabled()) {
                        Configuration.getInstance()
                                .doSendGAForEvent(getString(R.string.eocn_screen_name),
                                        getString(R.string.eocn_category_name),
                                        getString(R.string.eocn_action_set_rbt),
                                        getString(R.string.eocn_label_dialog));
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    log.error("btn -");

                    // Both blocks below test the same two conditions. The second also needs the
                    // all caller feature, and its label joins track name and id, for example "Song
                    // - 42".
                    if (presenter.featureSettings.isShowCongratsDialogOnSubscription() &&
                            presenter.purchaseRequired) {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),getString(R.string.eocn_category_name),
                                getString(R.string.eocn_action_set_rbt),getString(R.string.eocn_label_dialog_subscription));
                    }

                    if (presenter.purchaseRequired &&
                            presenter.featureSettings.isShowCongratsDialogOnSubscription()) {
                        if(presenter.featureSettings.isAllCallerFeatureEnabled()) {
                            Configuration.getInstance().doSendGAForEvent(
                                    DeviceUtils.appContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                                    DeviceUtils.appContext.getString(R.string.all_caller_feature_eocn_category_remove),
                                    DeviceUtils.appContext.getString(R.string.all_caller_feature_eocn_action_remove),
                                    ringback.getTrackName()+" - "+ringback.getID());
                        }
                    }

                    // Going home needs both the congrats-on-subscription flag from a new flag
                    // instance and a tune the presenter marks as set successfully.
                    if (new AppFeatureFlags().isShowCongratsDialogOnSubscription() && presenter.tuneSetSuccessfully) {
                        navigateToHome();
                    }
                    // Dismissing and hiding progress happen on every negative click, whatever the
                    // checks above decided.
                    dialog.dismiss();
                    showProgress(false);
                    break;
                // Any other button, such as neutral, is ignored.
                default:
            }
        }
    }
}
