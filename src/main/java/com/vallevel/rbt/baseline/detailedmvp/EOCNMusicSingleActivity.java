/*
 * Specialises the single-tune screen so that a caller map taken from the launching intent drives
 * the selection. onCreate reads that map, and updatePricingInfo passes it with the shown price to
 * the presenter as a special-callers choice. The confirm dialog built in showCallerConfirmDialog
 * then either passes the stored button choice on to the presenter or dismisses itself and clears
 * the progress indicator. Both paths can send analytics events.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.HashMap;

/**
 * Music single activity for EOCN
 *
 */
public class EOCNMusicSingleActivity extends MusicSingleActivity
{
    /**
     * Caller details read from the "income_caller" intent extra in onCreate; if the extra is
     * missing the field stays null and is passed on to the presenter as null.
     */
    private HashMap<String, String> incomeCallerParams;

    @Override
    public void showCallerConfirmDialog(String alertMsg, String selectedOption, String categoryID,
            String subCategoryID, String songID) {

        // Positive confirms the pending choice through the presenter, negative abandons it, and
        // any other button code is ignored.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE: {
                        /*Further actions when positive button is clicked */
                        log.error("btn +");
                        // buttonClick holds the value that updatePricingInfo set, so after a
                        // pricing update this confirms a special-callers choice.
                        presenter.handleButtonClick(buttonClick);
                        // The set-tune event is sent only for active users, and only after the
                        // click has been handed to the presenter.
                        if (presenter.tuneInteractor.isActiveUser()) {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name), getString(R.string.eocn_category_name),
                                    getString(R.string.eocn_action_set_rbt), getString(R.string.eocn_label_dialog));
                        }
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE: { /*Further action when negative button is clicked */
                        /* Also, log which action was performed*/
                        log.error("btn -");

                        if (presenter.featureSettings.isShowCongratsDialogOnSubscription()) {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name)
                                , getString(R.string.eocn_category_name), getString(R.string.eocn_action_set_rbt), getString(R.string.eocn_label_dialog_subscription));
                        }

                        // The removal event fires only when all three hold: the pending click is
                        // all callers, congrats-on-subscription is on, and the all-caller feature
                        // flag is on. Its label joins track name and ID, for example "Song - 42".
                        if (presenter.pendingClick == Constants.ButtonClick.ALL_CALLERS)
                        {
                            if(presenter.featureSettings.isShowCongratsDialogOnSubscription()){
                                if(AppFeatureFlags.isAllCallerFeatureEnabled()) {
                                    Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getString(R.string.all_caller_feature_screen_name_subscribe_user), DeviceUtils.appContext.getString(R.string.all_caller_feature_eocn_category_remove),
                                            DeviceUtils.appContext.getString(R.string.all_caller_feature_eocn_action_remove), track.getTrackName() + " - " + track.getID());
                                }
                            }
                        }
                        dialog.dismiss();
                        // Clears the progress indicator that onCreate turns on when the all-caller
                        // feature is off, so the screen is usable again after cancelling.
                        showProgress2(false);
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        UiUtils.showDialogWithTerms(this, onClickListener, alertMsg, selectedOption, categoryID, subCategoryID, songID, null);
    }


    @Override
    public void updatePricingInfo(String amount, String gapValidity, boolean isFreeFor30Days) {
        super.updatePricingInfo(amount, gapValidity, isFreeFor30Days);
        // Runs after the parent's pricing update so the presenter receives the amount just shown;
        // it also marks the choice as special callers for the dialog's positive button.
        buttonClick =  Constants.ButtonClick.SPL_CALLERS;
        presenter.onCallerIdsSelected(incomeCallerParams, amount);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen, because the default back handling is not called.
        showHomeScreen(this,true, false);
    }

    private DebugLogger log = DebugLogger.forClass(EOCNMusicSingleActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Unchecked cast, since the extra is expected to be a HashMap of strings; a missing
            // extra leaves the field null.
            incomeCallerParams = (HashMap<String, String>) getIntent().getSerializableExtra("income_caller");
        }

        log.error("eocn activity");

        // With the all-caller feature off, a progress indicator shows until something hides it,
        // such as the dialog's negative button.
        if (!AppFeatureFlags.isAllCallerFeatureEnabled()) {
            showProgress2(true);
        }
    }
}
