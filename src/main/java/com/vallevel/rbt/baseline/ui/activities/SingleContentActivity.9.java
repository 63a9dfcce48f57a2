/*
 * Runs the screen for a single ringback tone and reacts to the results of play-rule removal, song
 * deletion, preview playback and play-rule creation, each delivered to it as an EventBus event.
 * The handlers share state: currentTone, currentRingback and currentRingback2, the caller
 * counters, and the deletingAll, hasPendingChange and deleteInProgress flags. Together these
 * decide what follows each result. Removing a tone runs caller or default rule deletes first, then
 * a delete-song request whose result either finishes the activity or starts setting a pending
 * replacement tone. Setting a rule updates the app's tone list, the caller UI and, for profile
 * tunes, the SQLite profile-tune tables.
 */
package com.vallevel.rbt.baseline.ui.activities;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteCallerPlayRuleMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);

    /**
     * Ringback copied into currentRingback2 when a pending change goes ahead, once the old play
     * rule or song has been removed.
     */
    RingbackDTO currentRingback;
    private ContactDetailsDTO contactDetails;

    /**
     * Text for the positive button of the caller-error dialog shown by the batch-delete handler.
     */
    @BindString(R.string.congrats_pos_btn)
    String congrats_pos_btn;

    /**
     * Overwritten with the error title just before the batch-delete error dialog is shown, so it
     * holds that title from then on.
     */
    @BindString(R.string.subscription_title)
    String subscription_title;

    @Bind(R.id.preview)
    ImageView mPreviewImageView;

    @Bind(R.id.progress_wheel_indicator)
    ProgressWheelIndicator mProgressWheelIndicator;

    @Bind(R.id.list_caller_details)
    ExpandableHeightListView mCallerListView;

    @Bind(R.id.nametune_update_cancel_layout)
    RelativeLayout updateCancelLayout;

    @Bind(R.id.extra_layout)
    RelativeLayout extraLayout;

    String previewUrl;


    /**
     * Copied back into currentRingback2 when setting a play rule fails while the update/cancel
     * layout is in use.
     */
    RingbackDTO backupRingback;


    /**
     * Ringback whose play rule is being set or removed: PlayRuleEvent looks up currentTone by its
     * ID, and profile-tune rows are read and written under that ID.
     */
    RingbackDTO currentRingback2;
    /**
     * Tone list entry for the song on screen; its caller IDs decide whether the caller list stays
     * visible, and its song ID is the asset of every delete-song request.
     */
    UserRBTToneDTO currentTone;

    private String hoursLabel;
    private String daysLabel;

    private int defaultDuration;

    /**
     * When set and no active songs remain after a track is deleted, the activity refreshes and
     * cancels the subscription instead of finishing.
     */
    private boolean exitWhenNoSongs;

    /**
     * Guards addRbtTonesFromRules so only the first successful play rule adds the tone to the
     * list; later rules update the entry already there.
     */
    boolean isToneSet;

    BaselineApp app;

    List<ContactDetailsDTO> contacts;

    /**
     * Caller number to name map sent with the special-callers confirm request when a pending
     * change follows a batch delete.
     */
    HashMap<String, String> callerNames;

    /**
     * Count of delete responses received in the current run, raised by both the single-caller and
     * the batch handlers.
     */
    int callerIndex;

    /**
     * Number of responses a run expects; e.g. with callerCount 3, the third response makes
     * callerIndex 3 and runs the completion branch.
     */
    int callerCount;

    boolean isCancelPending;

    /**
     * Marks removal of the whole song: once the play rules are gone, a delete-song request
     * follows.
     */
    boolean deletingAll;

    /**
     * Marks a replacement tone waiting for the current rule to be removed; each handler that acts
     * on it clears it first, then sets currentRingback.
     */
    public boolean hasPendingChange;

    /**
     * With an empty caller list after a single-caller removal, this makes the handler also delete
     * the purchased song when canPurchaseProfile allows.
     */
    private boolean allCallersRemoved;

    private boolean showUpdateCancel;

    /**
     * Passed as the selection-model flag on every delete-song request sent here.
     */
    private boolean isAutoPurchase;

    private boolean isNameTune;

    /**
     * Used as both the duration and the complete duration when a chart profile tune is saved.
     */
    private long profileDurationMillis;

    /**
     * Chart the profile tune is saved under.
     */
    String chartId = "";


    /**
     * Handles the result of removing one caller's play rule, either as one step of a counted run
     * (deleteInProgress) or as a lone removal.
     */
    @Subscribe
    public void onEventMainThread(DeleteCallerPlayRuleMessageEvent event) {
        String msg = null;
        if (deleteInProgress) {
            // Each response in a run advances the counter whether it succeeded or failed, so the
            // run ends after callerCount responses.
            callerIndex++;
            boolean error;
            if (event.getResult() == Constants.Result.SUCCESS) {
                String songId = event.getDto().getSongId();
                String callerId = event.getDto().getCallerId();
                // The song ID arrives as text and must be numeric, since it is parsed with
                // Integer.parseInt.
                app.getUserRbtToneList().removeCallerForTone(Integer.parseInt(songId), callerId);
                // The caller list stays shown while the tone still has callers; with none left it
                // is hidden and success is posted at once.
                if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                    refreshCallerList();
                } else {
                    refreshCallerButton(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
                error = false;
            } else {
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                msg = ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse());
                error = true;
            }
            // The error flag and message are set afresh for each response, so only the last
            // response of a run picks the final snackbar.
            if (callerIndex == callerCount && !deletingAll) {
                deleteInProgress = false;
                toggleProgress(false);
                BaselineApp.isAutoDetectReady = true;
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                if (error) {
                    UiUtils.showQuickSnackbar(this, msg, true);
                } else {
                    UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_delete), true);
                }
            } else if (callerIndex == callerCount && deletingAll) {
                if (canPurchaseProfile()) {
                    DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isSelectionModelEnabled(isAutoPurchase).build(this);
                    request.execute();
                } else {
                    deleteInProgress = false;
                    deletingAll = false;
                    toggleProgress(false);
                }

            }
        } else {
            // Lone removal: the tone list and caller UI are updated before any profile-tune
            // cleanup.
            if (event.getResult() == Constants.Result.SUCCESS) {
                toggleProgress(false);
                String songId = event.getDto().getSongId();
                String callerId = event.getDto().getCallerId();
                app.getUserRbtToneList().removeCallerForTone(Integer.parseInt(songId), callerId);
                if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                    refreshCallerButton(R.id.button_special_callers);
                    refreshCallerList();
                } else {
                    refreshCallerButton(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                }
                BaselineApp.isAutoDetectReady = true;
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                if (isFromProfileTunes) {
                    // For profile tunes, the contact row for this number is removed; if no contact
                    // row still refers to the song, its manual profile row is deleted and the
                    // profile-tune screens are told to refresh.
                    ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(contactDetails.getCallerNumber());
                    loadCallerList();

                    if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(currentRingback2.getID())) {
                        ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(currentRingback2.getID());
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    }
                }
                // Once the tone has no callers and allCallersRemoved is set, the purchased song
                // itself is deleted, if canPurchaseProfile allows.
                if (currentTone.getCallerIds().size() <= 0 && allCallersRemoved) {
                    if (canPurchaseProfile()) {
                        toggleProgress(true);
                        DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isSelectionModelEnabled(isAutoPurchase).build(this);
                        request.execute();

                    }
                }
            } else {
                toggleProgress(false);
                // The error response can be absent here, in which case a generic removal error is
                // shown.
                if (event.getErrorResponse() != null) {
                    event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                    UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                } else {
                    UiUtils.showSnackbarFromContext(this, getString(R.string.error_removing_contact), true);
                }
            }
        }
    }

    boolean deleteInProgress;

    /**
     * Handles removal of a normal tone's play rule. The branches are checked in order:
     * deletingAll, then hasPendingChange, then profile tunes, then the plain case.
     */
    @Subscribe
    public void onEventMainThread(DeleteMessageEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {

            if (event.getResult() == Constants.Result.SUCCESS) {
                // Song ID captured before the branches; the profile-tune branch stores it as text
                // in the manual profile row.
                Long songId = currentTone.getSongId();
                if (deletingAll) {
                    // The delete-song request is sent right away, and the tone is marked inactive
                    // locally without waiting for its result.
                    DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isSelectionModelEnabled(isAutoPurchase).build(this);
                    request.execute();
                    app.getUserRbtToneList().setSongInactive(currentTone.getSongId());
                    if (!hasPendingChange) {
                        refreshView();
                    }
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
                else if ( hasPendingChange){
                    // Cleared before the new request is sent, so a later result does not start the
                    // replacement a second time.
                    hasPendingChange = false;

                    app.getUserRbtToneList().setSongInactive(currentTone.getSongId());
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    currentRingback2 = currentRingback;
                    // Without profile purchase the replacement is confirmed for all callers with
                    // the DEFAULT party type; otherwise it goes through the purchase flow with the
                    // all-callers dialog.
                    if (!canPurchaseProfile()){
                        sendConfirmRequest(currentRingback2.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                    }else {
                        purchaseContent(Constants.DialogType.ALL_CALLERS);
                    }

                }
                else if (isFromProfileTunes) {
                    // The manual profile row is marked not set with zeroed times, and the tone is
                    // dropped from the list rather than only marked inactive.
                    ManualProfileTuneDataSource.getInstance(this).updateManualProfileTuneIsSet(String.valueOf(songId), false, 0L, 0L, null);
                    app.getUserRbtToneList().removeUserRBTToneFromList(currentTone.getSongId());
                    refreshView();
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    toggleProgress(false);
                } else {
                    toggleProgress(false);
                    // While editing, the confirmation snackbar is held back.
                    if (!isEditing) {
                        UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_delete), true);
                    }
                    ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().setSongInactive(currentTone.getSongId());
                    refreshCallerButton(R.id.button_all_callers);
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
                // fromProfileTune is separate from isFromProfileTunes; when it is set, the caller
                // list is reloaded after any successful removal.
                if (fromProfileTune){
                    LOG.error("from profile tune");
                    loadCallerList();
                }
            } else {
                // On failure the error response is tagged with the remove-play-rule API key so
                // ErrorHandler maps its code for that call.
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                toggleProgress(false);
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    /**
     * Handles a batch removal of special-caller play rules, whose result lists a status for each
     * caller plus a list of errors.
     */
    @Subscribe
    public void onEventMainThread(DeletePlayRuleBatchEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            toggleProgress(false);
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            // Shares callerIndex with the single-caller handler.
            callerIndex++;
            if (event.getResult() == Constants.Result.SUCCESS) {
                if (extraLayout.getVisibility() == View.VISIBLE) {
                    extraLayout.setVisibility(View.GONE);
                }
                String songId = event.getmDto().getSongId();
                // While editing a tone that is not a name tune, callerNames starts empty so it
                // holds only the callers removed in this batch.
                if (isEditing && !isNameTune){
                    callerNames = new HashMap<>();
                }
                // Status and caller lists are read in step by index; e.g. statuses [SUCCESS,
                // FAILED] for callers [a, b] remove only a from the tone and from callerNames'
                // sources.
                for (int i = 0; i < event.getmDto().getStatus().size(); i++) {
                    String status = event.getmDto().getStatus().get(i);
                    String caller = event.getmDto().getCallers().get(i);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        if (isEditing){
                            for (int k = 0; k < contacts.size(); k++) {
                                ContactDetailsDTO dto = contacts.get(k);
                                // Contacts are matched on caller number ignoring case, and the
                                // matching contact's name is stored under its number.
                                if (dto.getCallerNumber().equalsIgnoreCase(caller)){
                                    callerNames.put(dto.getCallerNumber(),dto.getUsename());
                                }
                            }
                        }
                        app.getUserRbtToneList().removeCallerForTone(Integer.parseInt(songId), caller);
                    }
                }
                // Error lines are numbered from 1 as "1. name - callers", and any entry at all
                // marks the batch as having errors.
                int k = 1;
                boolean error = false;
                for (int j = 0; j < event.getmDto().getErrors().size(); j++) {
                    PlayRuleError error1 = (PlayRuleError) event.getmDto().getErrors().get(j);
                    builder.append(k + ". " + error1.getCallerName() + " - " + error1.getCallers() + "\n");
                    k++;
                    error = true;
                }


                if (fromProfileTune){
                    loadCallerList();
                }
                // For a profile tune that still has contact rows, the manual profile and the
                // contact rows are marked not set before the caller list is reloaded.
                if (isFromProfileTunes && ContactProfileTuneDataSource.getInstance(this).isSongIdExists(currentRingback2.getID())) {
                    ManualProfileTuneDataSource.getInstance(this).updateManualProfileTuneIsSet(currentRingback2.getID(), false, 0L, 0L, null);
                    ContactProfileTuneDataSource.getInstance(this).updateSetTune(currentRingback2.getID(), false);
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                    loadCallerList();
                }
                // While a change is pending, the caller UI refresh and the success event are
                // skipped, since the replacement tone follows.
                if (!hasPendingChange) {
                    if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                        refreshCallerList();
                        refreshCallerButton(R.id.button_special_callers);
                    } else {
                        refreshCallerButton(R.id.button_special_callers);
                        mCallerListView.setVisibility(View.GONE);
                    }
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }

                // A caller error takes precedence: the error dialog shows and none of the
                // delete-all, pending-change or confirmation steps run.
                if (error) {
                    subscription_title = getString(R.string.error_spl_del_tittle);
                    String body = getString(R.string.error_spl_del_body);
                    dialogType = UiUtils.showDialogWithTerms(this, this, subscription_title, body + "\n" + builder, null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
                } else if (deletingAll && !isFromProfileTunes) {
                    toggleProgress(true);
                    // The after-special-callers flag travels with the request, so the track-delete
                    // handler can later choose the special-callers dialog.
                    DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isAfterSpecialCallersPlayRuleDelete(true).isSelectionModelEnabled(isAutoPurchase).build(this);
                    request.execute();
                }
                else if (hasPendingChange){
                    hasPendingChange = false;
                    currentRingback2 = currentRingback;
                    if (!canPurchaseProfile()){
                        sendConfirmRequest(currentRingback2.getID(), callerNames, true, false, CallingParty.CallingPartyType.CALLER);
                    }
                    else {
                        purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                    }
                }
                else if (!isEditing){
                    UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_delete), true);
                }
            } else {
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    /**
     * Handles the result of deleting the purchased song; deletingAll is cleared on success and on
     * failure alike.
     */
    @Subscribe
    public void onEventMainThread(DeleteTrackMessageEvent event) {
        toggleProgress(false);
        deletingAll = false;
        if (event.getResult() == Constants.Result.SUCCESS) {
            app.getUserRbtToneList().removeUserRBTToneFromList(currentTone.getSongId());
            BaselineApp.isAutoDetectReady = true;
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
            if (hasPendingChange) {
                hasPendingChange = false;
                currentRingback2 = currentRingback;
                // The flag set when the request was built after a special-caller batch delete
                // picks the special-callers dialog; any other delete picks the all-callers dialog.
                if (event.getDto().isAfterSpecialCallerPlayruleDeleteReq()){
                    purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                }
                else {
                    purchaseContent(Constants.DialogType.ALL_CALLERS);
                }
            }
            else {
                // Active songs are counted after this tone was removed from the list, so zero
                // means none remain.
                boolean allSongsDeleted = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getNumberOfActiveSongs() == 0;
                if (allSongsDeleted && exitWhenNoSongs) {
                    refreshView();
                    cancelSubscription();
                } else {
                    finish();
                }
            }
        } else {
            if (event.getErrorResponse() != null) {
                event.getErrorResponse().setApiKey(ApiKey.DELETE_SONG_API);
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            } else {
                UiUtils.showSnackbarFromContext(this, getString(R.string.error_deleting_track), true);
            }
        }
    }

    /**
     * Holds the dialog type returned when the batch-delete error dialog is shown.
     */
    Constants.DialogType dialogType = null;

    /**
     * Updates the preview controls for track playback; events for other preview types are ignored.
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                mPreviewImageView.setImageResource(R.drawable.ic_play_big);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                // Stopping clears pendingSeek, so later PLAYING events leave the progress wheel
                // alone until pendingSeek is set again.
                MusicPlayBackIntent.pendingSeek = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                if (MusicPlayBackIntent.pendingSeek) {
                    mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    // The seek position is scaled by 3.6 for the wheel; e.g. a position of 50 sets
                    // progress 180.
                    mProgressWheelIndicator.setProgress((int) (event.getSeekPosition() * 3.6));
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.startSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtils.showSnackbarFromContext(this, getString(R.string.preview_error), true);
            }
        }
    }

    /**
     * Marks a tone handled as a profile tune; it drives the SQLite profile-tune updates in every
     * handler.
     */
    boolean isFromProfileTunes = false;

    boolean hasPendingDialog;
    boolean fromProfileTune = false;

    /**
     * Set while editing; it suppresses delete confirmation snackbars and changes how callerNames
     * is built.
     */
    boolean isEditing = false;

    @Subscribe
    public void onEventMainThread(PlayRuleEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            toggleProgress(false);

            if (event.getResult() == Constants.Result.SUCCESS) {
                PlayRule rule = event.getDto();
                List<PlayRule> rules = new ArrayList<>();
                rules.add(rule);
                if (!isToneSet) {
                    isToneSet = true;
                    addRbtTonesFromRules(rules);
                }
                // The tone is looked up by the current ringback's ID after it may have just been
                // added, and is marked active.
                currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                currentTone.setIsActive(true);
                // A CALLER rule is added to the tone's callers and clears all-callers; a DEFAULT
                // rule stores the asset reference ID as the play rule ID and sets all-callers.
                if (rule.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    currentTone.setIsSetForAllCallers(false);
                    currentTone.addCaller(rule);
                    refreshCallerButton(R.id.button_special_callers);
                } else if (rule.getCallingPartyType() == CallingParty.CallingPartyType.DEFAULT) {
                    currentTone.setPlayRuleId(rule.getAsset().getReference_id());
                    currentTone.setIsSetForAllCallers(true);
                    refreshCallerButton(R.id.button_all_callers);
                }
                if (rule.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    setupCallerList();
                }

                if (isFromProfileTunes) {
                    // For profile tunes a manual-style item is built, with its title from
                    // formatDurationFromMillis and its body from formatMillisAsDaysHours of the
                    // same profile duration.
                    long timestamp = System.currentTimeMillis();
                    long duration = profileDurationMillis;
                    long completeDuration = profileDurationMillis;
                    String durationTitle = ProfileTunesManager.formatDurationFromMillis(profileDurationMillis);
                    String durationBodyText = ProfileTunesManager.formatMillisAsDaysHours(profileDurationMillis);
                    int songId = Integer.parseInt(currentRingback2.getID());
                    ProfileTunesMyRbtItemDTO profileTuneItem = new ProfileTunesMyRbtItemDTO();
                    profileTuneItem.setSongId(currentRingback2.getID());
                    profileTuneItem.setImgUrl(currentRingback2.getImageURL());
                    profileTuneItem.setTag(Constants.PROFILE_TUNES.MANUAL);
                    profileTuneItem.setDuration(durationTitle);
                    profileTuneItem.setDurationInMilliSecs(durationBodyText);
                    profileTuneItem.setLanguage(currentRingback2.getLanguage());
                    profileTuneItem.setVoice(currentRingback2.getPrimaryArtistName());
                    profileTuneItem.setManualProfile(false);
                    currentTone.setProfileTune(true);
                    currentTone.setProfileTunesMyRbtItemDTO(profileTuneItem);
                    String chartName = currentRingback2.getTrackName();
                    String artistName = currentRingback2.getPrimaryArtistName();
                    String language = currentRingback2.getLanguage();
                    String imageUrl = currentRingback2.getImageURL();
                    // If contact rows exist for the song, they are deleted, and the chart tune is
                    // saved only when at least one row was removed; otherwise it is saved straight
                    // away, in both cases labelled ALL_CALLERS with the rule's asset reference ID.
                    if (ContactProfileTuneDataSource.getInstance(this).isSongIdExists(String.valueOf(songId))) {
                        int rowsDeleted = ContactProfileTuneDataSource.getInstance(this).deleteCallers(String.valueOf(songId));
                        if (rowsDeleted > 0) {
                            ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId, songId, timestamp, completeDuration, duration, chartName, "ALL_CALLERS", artistName, language, imageUrl, rule.getAsset().getReference_id());
                        }
                    } else {
                        ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId, songId, timestamp, completeDuration, duration, chartName, "ALL_CALLERS", artistName, language, imageUrl, rule.getAsset().getReference_id());
                    }
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    // The auto profile tune's reference is cleared after a manual chart tune is
                    // saved.
                    AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
                } else {
                    // The auto-detect flag is raised here only for tunes that are not profile
                    // tunes.
                    BaselineApp.isAutoDetectReady = true;
                }
                refreshView();
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                // The dialog type follows the rule's party type: CALLER gives special callers,
                // anything else gives all callers.
                showConfirmationDialog(rule.getCallingPartyType() == CallingParty.CallingPartyType.CALLER ? Constants.DialogType.SPECIAL_CALLERS : Constants.DialogType.ALL_CALLERS);
            } else {
                toggleProgress(false);
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                // On failure, when the update/cancel layout is in use, it is shown again and the
                // backup ringback is restored.
                if (showUpdateCancel) {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    currentRingback2 = backupRingback;
                }
            }
        }
    }
}
