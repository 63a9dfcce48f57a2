/*
 * Shows one contact's caller tunes and lets the user remove one tune, or all tunes, for that
 * caller. onCreate binds the views and reads config flags from the app feature map. For a
 * CONTACT_DETAIL intent it fills the header and tune list from the app's user tone list. Delete
 * actions open a dialog whose kind is kept in dialogType, and the shared dialog onClick turns the
 * confirmation into a batch play-rule delete request. EventBus handlers then update the shared
 * tone list, may go on to delete purchased tracks and cancel the subscription, and finish the
 * screen when nothing is left; playback events for CONTACT_TUNES drive each row's progress wheel.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TrackDeleteBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayruleDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BatchDeletePlayruleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BatchDeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.base.ViewActionListener;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.RingbackAdapter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.TunesUpdatedEvent;
import com.vallevel.rbt.baseline.ui.support.ContactEvent;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactDetailActivity extends BaseNetworkActivity
        implements AdapterView.OnItemClickListener, ViewActionListener {

    private static final DebugLogger logger = DebugLogger.forClass(ContactDetailActivity.class);

    /**
     * Filled by ButterKnife.bind in onCreate through ContactDetailActivity$$ViewBinder, which
     * assigns these fields directly, so they are not private.
     */
    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.imgViewBackgroundImage)
    ImageView backgroundImage;

    @Bind(R.id.delete)
    ImageView delete;

    @Bind(R.id.single_content_title)
    CustomTextView titleLabel;

    @Bind(R.id.single_content_sub_title)
    CustomTextView subTitleLabel;

    @Bind(R.id.img_container)
    ImageView mainImageContainer;

    @Bind(R.id.button_all_callers)
    RelativeLayout allCallersLayout;

    @Bind(R.id.button_special_callers)
    RelativeLayout specialCallersLayout;

    /**
     * Application object, set in onCreate before loadContactHeader runs; its user tone list is the
     * shared state this screen reads and changes.
     */
    BaselineApp app;
    RingbackAdapter adapter;
    /**
     * Tunes for the current caller. The adapter and onItemClick read this list, and the play-rule
     * delete handler refills it in place.
     */
    List<RingbackDTO> tunes;
    ContactDetailsDTO contactDetails;
    Bitmap contactImage;
    /**
     * Set only when the intent's ACTIVITY_TYPE is CONTACT_DETAIL; loadContactHeader does its work
     * only for that value.
     */
    String activityType;
    /**
     * These flags and pricingModelOld come from readConfigFlags, and each is true only when its
     * config string equals TRUE, ignoring case.
     */
    private boolean showDoubleConfirmation;
    private boolean removeFromLibraryOnUnsettingPlayRule;
    /**
     * Guards setProgressVisible, so a second show, or a dismiss with nothing shown, does nothing.
     */
    private boolean progressShowing;
    /**
     * Records which dialog is open, so the shared onClick(DialogInterface) knows whether to remove
     * one tune or all of the caller's tunes.
     */
    private Constants.DialogType dialogType;
    /**
     * Song id picked in onViewAction, read back when the CONTACT_REMOVE_TUNE dialog is confirmed.
     */
    private String selectedSongId;
    private boolean selectionModel;

    /**
     * Starts a batch delete of the given asset ids from the purchased list, passing the
     * selectionModel flag. The TrackDeleteBatchEvent handler hides the progress shown here.
     */
    private void removePurchasedSongs(List<Long> mPALyrulesToBeRemoved) {
        setProgressVisible(true);
        new BatchDeleteSongFromPurchasedRBTListRequest(ContactDetailActivity.this, mPALyrulesToBeRemoved, selectionModel).execute();

    }

    private void loadContactHeader() {
        // Only a CONTACT_DETAIL launch sets contactDetails, so the header and list are built only
        // then. The ContactEvent handler also calls this to rebuild them.
        if (activityType.contentEquals("CONTACT_DETAIL")) {

            contactImage = ContactUtils.getContactImage(this, contactDetails);

            mainImageContainer.setImageBitmap(contactImage);
            // A thumbnail failure is only logged, so the title, number and tune list still load
            // without a background image.
            try {
                Bitmap bitmap = UiUtils.createThumbnail(contactImage);
                backgroundImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                logger.error("ContactDetailActivity : " + e.toString());
            }
            titleLabel.setText(contactDetails.getUsename());
            subTitleLabel.setText(contactDetails.getCallerNumber());
            loadCallerTunes();
        }
    }

    private void hideCallerLayouts() {


        allCallersLayout.setVisibility(View.GONE);
        specialCallersLayout.setVisibility(View.GONE);

    }
    /**
     * Read in readConfigFlags. It limits the unsubscribe wording and the subscription cancel to
     * the old pricing model.
     */
    private boolean pricingModelOld;

    private void loadCallerTunes() {
        // Takes this caller's tunes from the app-wide tone list. The adapter gets this activity as
        // its action listener, so row actions reach onViewAction.
        tunes = app.getUserRbtToneList().getTonesForCaller(contactDetails.getCallerNumber());

        adapter = new RingbackAdapter(this, tunes, listview);
        adapter.setActionListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    private void showRemoveCallerDialog() {
        // Counts tunes whose caller play rule id is present but empty. If every tune is like that,
        // e.g. 2 of 2, only the tune_processed_by_cg snackbar is shown. An empty tunes list also
        // gives 0 == 0 and takes that path.
        int cnt = 0;
        for (RingbackDTO ringback : tunes) {
            UserRBTToneDTO userRBTToneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
            ContactDetailsDTO caller = userRBTToneDTO.getCaller(contactDetails.getCallerNumber());
            if (caller != null && caller.getPlayRuleId() != null && caller.getPlayRuleId().isEmpty())
                cnt++;
        }

        if (cnt == tunes.size()) {
            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
            return;

        } else {
            // The unsubscribe wording applies only when removing this caller's rules would leave
            // no active songs and the old pricing model is on.
            boolean removalUnsubscribes = app.getUserRbtToneList().isActiveSongsNotAvailableAfterDeletingPlayruleForCaller(tunes, contactDetails.getCallerNumber());
            removalUnsubscribes = removalUnsubscribes && pricingModelOld;

            String dialogTitle = (removalUnsubscribes) ? getString(R.string.dialog_title_remove_last_unsubscribe) : getString(R.string.contact_tunes_activity_remove_last_caller_title);
            String dialogSubtitle = (removalUnsubscribes) ? getString(R.string.dialog_message_remove_last_unsubscribe) : getString(R.string.contact_tunes_activity_remove_last_caller_message);
            String checkBoxDesc = (removalUnsubscribes) ? getString(R.string.checkbox_message_remove_last_unsubscribe) : getString(R.string.checkbox_message_contact_screen_remove_contact);

            // The checkbox text is passed only when double confirmation is enabled. The returned
            // dialog type is kept for onClick(DialogInterface).
            dialogType = UiUtils.showDialogWithTerms(this, this,
                    dialogTitle,
                    dialogSubtitle,
                    (showDoubleConfirmation) ? checkBoxDesc : null,
                    getString(R.string.button_confirm),
                    getString(R.string.contact_cancel),
                    Constants.DialogType.CONTACT_REMOVE_CALLER);

        }
    }

    /**
     * Each flag reads a string from a module map in the app features. The maps and keys must be
     * present: a missing entry gives null, and the equalsIgnoreCase call then throws
     * NullPointerException.
     */
    private void readConfigFlags() {
        showDoubleConfirmation = ((String) ((HashMap) ((BaselineApp) DeviceUtils.appContext).
                getAppFeatures().
                get(AppConfigConstants.Modules.
                        RingBackTone.toString())).
                get(AppConfigConstants.
                        RingBackTone.ShowDoubleConfirmationToRemoveRBT.
                        toString())).equalsIgnoreCase("TRUE");

        removeFromLibraryOnUnsettingPlayRule = ((String) ((HashMap) ((BaselineApp) DeviceUtils.appContext).
                getAppFeatures().get(AppConfigConstants.Modules.
                        RingBackTone.toString())).
                get(AppConfigConstants.
                        RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.
                        toString())).equalsIgnoreCase("TRUE");

        pricingModelOld = ((String) ((HashMap) ((BaselineApp) DeviceUtils.appContext).
                getAppFeatures().
                get(AppConfigConstants.Modules.
                        RingBackTone.toString())).
                get(AppConfigConstants.
                        RingBackTone.PricingModelOld.
                        toString())).equalsIgnoreCase("TRUE");

        selectionModel = ((String) ((HashMap) ((BaselineApp) DeviceUtils.appContext).
                getAppFeatures().get(AppConfigConstants.Modules.
                        MainApp.toString())).
                get(AppConfigConstants.
                        MainApp.SelectionModel.
                        toString())).equalsIgnoreCase("TRUE");
    }

    private void postSuccessEvent() {
        // Sets the app-wide isAutoDetectReady flag before posting a SUCCESS ResultEvent to
        // EventBus subscribers.
        BaselineApp.isAutoDetectReady = true;
        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
    }

    private void cancelSubscription() {

        // Marks the current catalog subscription as CANCELED. The UpdateSubscriptionDetailEvent
        // handler hides the progress and, on success, finishes the screen.
        setProgressVisible(true);
        UpdateUserSubscriptionRequest.newRequest().subscriptionId(BaselineApp.getInstance().getSubscription().getCatalogSubscriptionID())
                .type("CANCELED").build(this).execute();

    }

    /**
     * pos is the adapter position; it is turned into an index among the visible views. A row that
     * is off screen is null and is skipped.
     */
    public void resetPlayIndicator(int pos, ListView listView) {
        // Example: pos 5 with one header and first visible position 3 gives child index 3.
        View v = listView.getChildAt(pos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (v != null) {
            // getPlayIndicator also switches the play icon to the stop icon, so the play icon must
            // be set after that call, as it is below.
            ProgressWheelIndicator progressBar = getPlayIndicator(pos, listView);
            progressBar.setProgress(0);
            progressBar.stopSpinning();
            progressBar.setVisibility(View.GONE);
            ImageView view = (ImageView) v.findViewById(R.id.play);
            view.setImageResource(R.drawable.ic_play_small);
            adapter.notifyDataSetChanged();
        }
    }

    public void showBufferingIndicator(int pos, ListView listView, PlayBackEvent event) {
        // Buffering shows the wheel but stops its spin.
        ProgressWheelIndicator progressBar = getPlayIndicator(pos, listView);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.stopSpinning();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAction(View view, String id) {

        // Any running CONTACT_TUNES preview is stopped before a removal dialog appears.
        MusicPlayBackIntent.stop(0, Constants.PreViewType.CONTACT_TUNES);

        UserRBTToneDTO userRBTToneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(id);
        ContactDetailsDTO caller = userRBTToneDTO.getCaller(contactDetails.getCallerNumber());

        // Only a caller found with a non-null, empty play rule id counts as empty. A missing
        // caller or a null id goes on to the dialog.
        boolean emptyPlayRuleId = (caller != null && caller.getPlayRuleId() != null && caller.getPlayRuleId().isEmpty());

        if (!emptyPlayRuleId) {

            // A one-item list holding just this song id lets the unsubscribe check used for all
            // tunes run on a single tune.
            List<RingbackDTO>ringbackDTOList = new ArrayList<>();

            boolean lastSC = BaselineApp.getInstance().getUserRbtToneList().isLastSpecialCallers();
            RingbackDTO ringbackDTO = new RingbackDTO();
            ringbackDTO.setID(id);
            ringbackDTOList.add(ringbackDTO);
            boolean removalUnsubscribes = app.getUserRbtToneList().isActiveSongsNotAvailableAfterDeletingPlayruleForCaller(ringbackDTOList, contactDetails.getCallerNumber());
            removalUnsubscribes = removalUnsubscribes && pricingModelOld;


            String dialogTitle;
            String dialogSubTitle;
            String checkBoxDesc;
            String positiveActionText = getString(R.string.button_confirm);
            String negativeActionText = getString(R.string.contact_cancel);

            if (removalUnsubscribes) {
                dialogTitle = getString(R.string.dialog_title_remove_last_unsubscribe);
                dialogSubTitle = getString(R.string.dialog_message_remove_last_unsubscribe);
                checkBoxDesc = (showDoubleConfirmation) ? getString(R.string.checkbox_message_remove_last_unsubscribe) : null;
            } else if (!appFeatureFlags.isRemovalOfLastTuneAllowed() && lastSC) {
                dialogTitle = null;
                dialogSubTitle = getString(R.string.error_remove_last_item);
                checkBoxDesc = null;
                positiveActionText = null;
                negativeActionText = "OK";
            } else if (lastSC) {
                //Last Special Caller. Show this scenario
                dialogTitle = getString(R.string.contact_tunes_activity_remove_last_caller_title);
                dialogSubTitle = getString(R.string.contact_tunes_activity_remove_last_caller_message);
                checkBoxDesc = (showDoubleConfirmation) ? getString(R.string.checkbox_message_remove_single_caller) : null;
            } else {

                dialogTitle = getString(R.string.contact_details_remove_tune_title);
                dialogSubTitle = getString(R.string.contact_tunes_activity_remove_last_caller_message);
                checkBoxDesc = (showDoubleConfirmation) ? getString(R.string.checkbox_message_remove_single_caller) : null;
            }
            // Stored before the dialog is shown, because the confirmation arrives later in
            // onClick(DialogInterface).
            selectedSongId = id;
            dialogType = UiUtils.showDialogWithTerms(this, this,
                    dialogTitle,
                    dialogSubTitle,
                    checkBoxDesc, positiveActionText, negativeActionText,
                    Constants.DialogType.CONTACT_REMOVE_TUNE);
        } else {
            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
            return;
        }

    }

    public void setProgressVisible(boolean visible) {
        // Example: calls with true, true, false show the progress once and dismiss it once.
        if (visible && !progressShowing) {
            showProgressSearch(this, false);
            progressShowing = true;
        } else if (!visible && progressShowing) {
            dismissProgressSearch();
            progressShowing = false;
        }
    }

    public ProgressWheelIndicator getPlayIndicator(int pos, ListView listView) {
        // Uses the same index mapping as resetPlayIndicator and returns null for an off-screen
        // row. A visible row also gets its play icon set to the stop icon.
        View v = listView.getChildAt(pos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        ProgressWheelIndicator progressBar = null;
        if (v != null) {
            progressBar = (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
            ImageView view = (ImageView) v.findViewById(R.id.play);
            view.setImageResource(R.drawable.ic_stop_small);
        }
        return progressBar;
    }

    public void updatePlaybackProgress(int pos, ListView listView, PlayBackEvent event) {
        ProgressWheelIndicator progressBar = getPlayIndicator(pos, listView);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.stopSpinning();
            // The seek position is multiplied by 3.6: 50 gives 180, and 100 gives 360.
            progressBar.setProgress((int) (event.getSeekPosition() * 3.6));
            adapter.notifyDataSetChanged();
        }
    }

    public void showPreparingIndicator(int pos, ListView listView, PlayBackEvent event) {
        ProgressWheelIndicator progressBar = getPlayIndicator(pos, listView);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            // Preparing spins the wheel at speed 5 until a later event stops it.
            progressBar.setSpinSpeed(5);
            progressBar.startSpinning();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses a slide-down transition on exit and clears the static previewPlaying flag shared
        // through RingbackAdapter.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        RingbackAdapter.previewPlaying = false;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Only the positive button acts here; other buttons get no handling beyond the base
        // handler.
        super.onClick(dialog, i);
        List<DeletePlayruleDTO> playRules = new ArrayList<>();
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE: {
                switch (dialogType) {
                    case CONTACT_REMOVE_CALLER:
                        // Builds one DeletePlayruleDTO for each tune whose caller has a non-empty
                        // play rule id and skips the rest. The asset id goes through
                        // Long.parseLong, so song ids must be numeric strings.
                        for (RingbackDTO ringback : tunes) {
                            UserRBTToneDTO userRBTToneDTO = BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong(ringback.getID());
                            userRBTToneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
                            ContactDetailsDTO caller = userRBTToneDTO.getCaller(contactDetails.getCallerNumber());

                            if (caller != null && caller.getPlayRuleId() != null && !caller.getPlayRuleId().isEmpty()) {
                                String palyruleID = caller.getPlayRuleId();
                                DeletePlayruleDTO dto = new DeletePlayruleDTO();
                                dto.setAssetId(Long.parseLong(ringback.getID()));
                                dto.setCallerNumber(caller.getCallerNumber());
                                dto.setPlayRuleId(palyruleID);
                                playRules.add(dto);
                            }
                        }
                        // The request and the progress overlay start only if at least one rule was
                        // collected.
                        if (playRules.size() > 0) {
                            setProgressVisible(true);
                            new BatchDeletePlayruleRequest(this, playRules).execute();
                        }

                        break;
                    case CONTACT_REMOVE_TUNE:
                        setProgressVisible(true);
                        // Looks the play rule up again in the shared tone list by selectedSongId,
                        // so the tone and this caller must still exist there.
                        String palyruleID = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(selectedSongId).getCaller(contactDetails.getCallerNumber()).getPlayRuleId();
                        DeletePlayruleDTO dto = new DeletePlayruleDTO();
                        dto.setAssetId(Long.parseLong(selectedSongId));
                        dto.setCallerNumber(contactDetails.getCallerNumber());
                        dto.setPlayRuleId(palyruleID);
                        playRules.add(dto);
                        new BatchDeletePlayruleRequest(this, playRules).execute();
                        break;
                }
                break;
            }
        }
    }

    @OnClick({R.id.delete, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back clears the shared preview flag and finishes without the slide transition
                // that onBackPressed sets.
                RingbackAdapter.previewPlaying = false;
                finish();
                break;
            case R.id.delete:

                MusicPlayBackIntent.stop(0, Constants.PreViewType.CONTACT_TUNES);

                // The analytics event is sent on every delete tap, before the removal check.
                Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_delete), getString(R.string.category_delete), getString(R.string.action_delete), getString(R.string.label_delete));

                // With no active all-callers tone and no other special contact set, only an info
                // dialog with an OK button is shown. Its listener just dismisses it, and
                // dialogType is left unchanged.
                if (!app.getUserRbtToneList().isActiveAllCallerRBTPresent()
                        && !app.getUserRbtToneList().isThereOtherSpecialContactSet(contactDetails.getCallerNumber())) {

                    UiUtils.showDialogWithTerms(this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            logger.error("btn -");
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;

                                    }
                                }
                            }, null, DeviceUtils.appContext.getString(R.string.error_remove_last_item),
                            null,
                            null, DeviceUtils.appContext.getString(R.string.dialog_error_remove_last_item_ok_button), null);

                } else {
                    showRemoveCallerDialog();
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the bound ids exist. The flags, app
        // and appFeatureFlags are all set before loadContactHeader and any row action use them.
        setContentView(R.layout.activity_caller_detail);
        ButterKnife.bind(this);
        readConfigFlags();
        Configuration.getInstance().doSendGAForScreen(ContactDetailActivity.this.getString(R.string.screenname_my_rbt_caller));
        hideCallerLayouts();
        app = (BaselineApp) getApplicationContext();
        appFeatureFlags = new AppFeatureFlags();
        if (getIntent().hasExtra("ACTIVITY_TYPE")) {
            String st = getIntent().getStringExtra("ACTIVITY_TYPE");
            switch (st) {
                case "CONTACT_DETAIL":
                    activityType = "CONTACT_DETAIL";
                    // CONTACT_DETAIL_EXTRA must hold a serialized ContactDetailsDTO. Any other
                    // ACTIVITY_TYPE value leaves activityType unset.
                    contactDetails = (ContactDetailsDTO) getIntent().getSerializableExtra("CONTACT_DETAIL_EXTRA");
                    break;
                default:
                    break;
            }
        }

        loadContactHeader();
    }

    @Subscribe
    public void onEventMainThread(DeletePlayRuleBatchEvent event) {
        // The progress from the batch play-rule request is hidden first, whatever the result.
        setProgressVisible(false);
        if (event.getResult() == Constants.Result.SUCCESS) {

            List<Long> mPALyrulesToBeRemoved = new ArrayList<>();

            List<DeletePlayruleDTO> remPlayRules = event.getmDto().getmPlayrulesRemoved();
            for (DeletePlayruleDTO dto : remPlayRules) {
                // Each removed rule is dropped from the local tone list. A tone that is no longer
                // active afterwards is collected for removal from the purchased list.
                app.getUserRbtToneList().removeCallerForTone(dto.getAssetId(), dto.getCallerNumber());
                UserRBTToneDTO userRBTToneDTO = app.getUserRbtToneList().getRBTToneForSong(dto.getAssetId() + "");
                if (userRBTToneDTO != null && !userRBTToneDTO.isActive()) {
                    mPALyrulesToBeRemoved.add(dto.getAssetId());
                }
            }

            // The same tunes list is refilled from the updated tone list, and then the adapter is
            // told to redraw.
            tunes.clear();
            tunes.addAll(app.getUserRbtToneList().getTonesForCaller(contactDetails.getCallerNumber()));
            adapter.notifyDataSetChanged();

            // With library removal enabled and inactive tones found, the flow goes on to
            // removePurchasedSongs, and the TrackDeleteBatchEvent handler then decides whether to
            // finish.
            if (removeFromLibraryOnUnsettingPlayRule && (mPALyrulesToBeRemoved.size() > 0)) {
                removePurchasedSongs(mPALyrulesToBeRemoved);
            } else {

                if (event.getmDto().getmPlayrulesRemoved().size() > 0)
                    postSuccessEvent();


                // With no tunes left the screen closes. Otherwise, if fewer rules were removed
                // than requested, e.g. 1 of 3, a network error snackbar is shown.
                if (tunes.size() == 0) {
                    finish();
                } else if (event.getmDto().getmPlayrulesRemoved().size() != event.getmDto().getmPlayRulesToBeRemoved().size()) {
                    UiUtils.showSnackbarFromContext(this, DeviceUtils.appContext.getString(R.string.error_handler_general_network_error), true);
                }

            }
            // Posted after every successful batch, partial ones included.
            EventBus.getDefault().post(new TunesUpdatedEvent(Constants.Result.SUCCESS));
        } else {
            // The error response is tagged with the play-rule removal API key before its message
            // is looked up.
            event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }

    }


    @Subscribe
    public void onEventMainThread(TrackDeleteBatchEvent event) {
        setProgressVisible(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            // Each removed asset leaves the tone list, and its manual profile tune and contact
            // profile callers are deleted. Exceptions from those deletes are caught and ignored,
            // so the loop still moves on to the next id.
            for (Long id : event.getmDto().getAssetsRemoved()) {
                app.getUserRbtToneList().removeUserRBTToneFromList(id);
                try {
                    ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).deleteManualProfileTune("" + id);
                    ContactProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).deleteCallers("" + id);
                } catch (Exception e) {

                }
            }


            if (event.getmDto().getAssetsRemoved().size() > 0)
                postSuccessEvent();

            // With no removal error, no active songs left and the old pricing model on, the
            // subscription is cancelled and that handler finishes the screen. Otherwise an empty
            // tune list finishes it here.
            if (!event.getmDto().isErrorInRemovingAsset()) {
                boolean b = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getNumberOfActiveSongs() == 0;

                if (b && pricingModelOld)
                    cancelSubscription();
                else if (tunes.size() == 0) {
                    finish();
                }


            } else {
                UiUtils.showSnackbarFromContext(this, getString(R.string.error_deleting_track), true);
            }
            EventBus.getDefault().post(new TunesUpdatedEvent(Constants.Result.SUCCESS));
        } else {
            // When an error response is present, it only gets the delete-song API key set; the
            // snackbar appears only when there is no error response.
            if (event.getErrorResponse() != null) {
                event.getErrorResponse().setApiKey(ApiKey.DELETE_SONG_API);
            } else {
                UiUtils.showSnackbarFromContext(this, getString(R.string.error_deleting_track), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Only CONTACT_TUNES previews concern this screen. The player index is used as the row's
        // adapter position.
        if (event.getPreViewType().equals(Constants.PreViewType.CONTACT_TUNES)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                resetPlayIndicator(event.getPlayerIndex(), listview);
                RingbackAdapter.previewPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress updates apply only while the shared previewPlaying flag is set, so an
                // update after a stop or pause is ignored.
                if (RingbackAdapter.previewPlaying) {
                    updatePlaybackProgress(event.getPlayerIndex(), listview, event);
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                showBufferingIndicator(event.getPlayerIndex(), listview, event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                showPreparingIndicator(event.getPlayerIndex(), listview, event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                RingbackAdapter.previewPlaying = false;
                resetPlayIndicator(event.getPlayerIndex(), listview);
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtils.showSnackbarFromContext(this, getString(R.string.preview_error), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
        // On success the new subscription is stored, the RBT_STATUS setting is written as an empty
        // string, and the screen closes.
        setProgressVisible(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.getInstance().setSubscription(event.getDto());
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS", ""));
            finish();
        } else {
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);

        }
    }

    @Subscribe
    public void onEventMainThread(ContactEvent contactEvent) {
        // Rebuilds the header and list only while BaseActivity.isVisible is set.
        if (BaseActivity.isVisible) {
            loadContactHeader();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Nothing happens on this call itself: it sets a click listener on the row view, so the
        // chart screen opens on a later click of that view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingbackDTO model = tunes.get(position);
                // Only RINGBACK_STATION items with a non-null subtype other than
                // RINGBACK_MUSICTUNE open ChartDetailActivity, which gets the tapped position and
                // the whole tune list.
                if (model != null && model.getType().equals(ContentItemType.RINGBACK_STATION) && model.getSubType() != null && !model.getSubType().getType().equals(Constants.SubType.RINGBACK_MUSICTUNE.toString())) {
                    Intent intent = new Intent(ContactDetailActivity.this, ChartDetailActivity.class);
                    intent.putExtra("ringbackIndex", position);
                    intent.putExtra("charts", (ArrayList<RingbackDTO>) tunes);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any CONTACT_TUNES preview and clears the shared flag.
        RingbackAdapter.previewPlaying = false;
        MusicPlayBackIntent.stop(0, Constants.PreViewType.CONTACT_TUNES);
    }

    /**
     * Created in onCreate; onViewAction asks it whether removing the last tune is allowed.
     */
    private AppFeatureFlags appFeatureFlags;

    /**
     * Left empty; this screen starts its requests from dialog confirmations and event handlers
     * instead.
     */
    @Override
    protected void startNetworkTask() {

    }
}
