/*
 * Drives a single-tune screen by reacting to event-bus results: a ringback result fills the title,
 * artist, artwork and tone state, a play-rule batch result records callers on the user's tone and
 * reports per-caller errors, and a consent-redirect response activates the tune and replays any
 * pending change. The handlers share mutable state, chiefly currentRingback2, currentTone,
 * isToneSet and dialogType. The batch and language handlers read currentRingback2, which the
 * ringback handler sets, so that result has to arrive first. In profile-tune mode
 * (isFromProfileTunes) a successful batch also stores the rule in the contact table and schedules
 * an alarm. Language results fill a spinner and open it, and a caller tap opens one of several
 * removal dialogs.
 */
package com.vallevel.rbt.baseline.ui.activities;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDurationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileDurationUtils;
import com.vallevel.rbt.baseline.pushnotification.receivers.ProfileTuneAlarmManager;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.BitmapBlurUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for one tune whose state is changed only through the event handlers below. Every dialog
 * it opens through UiUtils.showDialogWithTerms receives the activity as both the first and second
 * arguments.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private final static DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);
    /**
     * Set outside this code and consumed once by a successful consent response, which clears it
     * and then replays backupTone if isPendingToneAction is set; a failed consent response also
     * clears it.
     */
    public boolean hasPendingChange;
    /**
     * Tone to replay after a successful consent response: its default play rule is removed when it
     * is set for all callers, otherwise it is resent as a batch request.
     */
    public UserRBTToneDTO backupTone;
    public boolean isPendingToneAction;
    /**
     * True once the user owns a tone for the current song; the batch handler uses it so that
     * addRbtTonesFromRules runs only the first time rules come back.
     */
    boolean isToneSet;
    BaselineApp app;
    @Bind(R.id.list_caller)
    ExpandableHeightListView mCallerListView;
    List<ContactDetailsDTO> contacts;
    HashMap<String, String> callerNames;
    int callerIndex;
    @Bind(R.id.spinner_artist)
    Spinner mLanguageSpinner;
    boolean isCancelPending;
    /**
     * Holds the type returned by the most recent UiUtils.showDialogWithTerms call; when both error
     * dialogs open, the second one's value is kept.
     */
    Constants.DialogType dialogType = null;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.image_blur)
    ImageView mMainImageView;
    @Bind(R.id.label_song_name)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.text_category)
    CustomTextView mSingleContentSubTitle;
    @BindString(R.string.subscription_title)
    String subscription_title;
    @BindString(R.string.congrats_pos_btn)
    String congrats_pos_btn;
    @Bind(R.id.btn_delete)
    ImageButton mDeleteImageButton;
    /**
     * Selects the profile-tune branch of the batch handler (contact storage and alarm scheduling).
     */
    boolean isFromProfileTunes = false;
    /**
     * When set, profile settings are hidden after every NORMAL_RBT batch result, whether it
     * succeeded or failed.
     */
    boolean fromProfileTune = false;
    /**
     * In profile-tune mode, chooses loadCallerList when set and setupCallerList when not.
     */
    boolean fromProfileTunes = false;
    private boolean isOfferShownFlag = false;
    String previewUrl;
    String imageUrl;
    /**
     * Song shown on screen, replaced by each successful ringback result and reverted to
     * backupRingback when a batch fails with showUpdateCancel set.
     */
    RingbackDTO currentRingback2;

    /**
     * User's tone for currentRingback2, looked up from app.getUserRbtTones() by song ID; null when
     * the user does not own the song.
     */
    UserRBTToneDTO currentTone;
    /**
     * Passed unchanged as the first argument of scheduleProfileTune.
     */
    String chartId = "";
    RingbackDTO currentRingback;
    RingbackDTO backupRingback;
    boolean  hasPendingDialog;
    String subscriptionId;
    private boolean pendingRefresh;
    private boolean checkboxRequired;
    /**
     * Profile duration in milliseconds; formatted two ways into the profile DTO and passed twice
     * to the alarm scheduler.
     */
    private long profileDurationMillis;
    /**
     * On batch failure, makes the update/cancel layout visible again and rolls currentRingback2
     * back.
     */
    private boolean showUpdateCancel;

    @Bind(R.id.layout_update_cancel)
    RelativeLayout updateCancelLayout;

    private List<RingbackDTO> ringbackList;
    private List<String> chartItemNames;

    /**
     * Glide target kept in a field; its onResourceReady picks the thumbnail/blur layout from the
     * bitmap width.
     */
    private BitmapImageViewTarget imageTarget;
    private SubscriptionSelectionRequest comboPurchaseBody;
    private boolean exitWhenNoSongs;
    private String hoursLabel;
    private String defaultDuration;
    private boolean allCallersRemoved;
    /**
     * Caller the most recent removal dialog was opened for.
     */
    private ContactDetailsDTO contactDetails;

    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent event) {
        // Success with a null chart DTO does nothing, not even dismissing the search progress;
        // only the failure branch dismisses it.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = event.getDto();
            if (dto != null) {
                List<RingbackDTO> items = dto.getItems();
                for (RingbackDTO itemm : items) {
                    // Every chart item receives the artwork URL of the song on screen, overwriting
                    // its own image URL.
                    itemm.setImageURL(imageUrl);
                }
                chartItemNames = groupByArtist(items);
                setupCallerSpinner(chartItemNames);
            }
        } else {
            dismissProgressSearch();
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(final PlayRuleBatchEvent event) {
        // Only NORMAL_RBT batches are handled; other play-rule types leave the screen untouched.
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            toggleProgress(false);
            boolean isSplErrorOccured = false;
            boolean isSplAlreadyErrorOccured = false;
            if (event.getResult() == Constants.Result.SUCCESS) {
               PlayRuleBatchResponse response = event.getmDto();
                List<String> ruleIds=new ArrayList<>();
                List<PlayRule> currentPlayRules=response.getPlayRule();
                List<PlayRuleError> errorListrules = response.getPlayRuleError();
                StringBuilder errorMsgsplnum= new StringBuilder();
                StringBuilder errorMsgspl= new StringBuilder();
                // With no successful rules, tone state is left alone, but the error lists and the
                // confirmation check below still run.
                if(!currentPlayRules.isEmpty()){
                    if(!isToneSet){
                        isToneSet=true;
                        addRbtTonesFromRules(currentPlayRules);
                    }
                    // Needs currentRingback2 to have been set by a ringback result, otherwise
                    // getID() throws.
                    currentTone = app.getUserRbtTones().getRBTToneForSong(currentRingback2.getID());
                    // For each rule the tone is marked active; a CALLER rule also clears the
                    // all-callers flag and adds that caller. For example, two CALLER rules add two
                    // callers and leave isSetForAllCallers false.
                    for (int i = 0; i < currentPlayRules.size(); i++) {
                        currentTone.setIsActive(true);
                        if (currentPlayRules.get(i).getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                            currentTone.setIsSetForAllCallers(false);
                            currentTone.addCaller(currentPlayRules.get(i));
                        }
                        if (isFromProfileTunes) {
                            // Adds the tone's own play-rule ID once per rule, so three rules give
                            // three identical entries.
                            ruleIds.add(currentTone.getPlayRuleId());
                        }
                    }
                    refreshCallerButton(R.id.button_special_callers);
                    if(isFromProfileTunes){
                        // Integer.parseInt throws NumberFormatException unless the song ID is a
                        // plain decimal integer.
                        int evtSong=Integer.parseInt(currentRingback2.getID());
                        ProfileTunesMyRbtItemDTO dto=new ProfileTunesMyRbtItemDTO();
                        dto.setSongId(currentRingback2.getID());
                        dto.setTag(Constants.PROFILE_TUNES.MANUAL);
                        String duration= ProfileDurationUtils.formatDuration(profileDurationMillis);
                        String durationMillis= ProfileDurationUtils.formatDurationMillis(profileDurationMillis);
                        dto.setDuration(duration);
                        dto.setDurationInMilliSecs(durationMillis);
                        dto.setLanguage(currentRingback2.getLanguage());
                        dto.setVoice(currentRingback2.getPrimaryArtistName());
                        dto.setManualProfile(false);
                        dto.setImgUrl(currentRingback2.getImageURL());
                        currentTone.setProfileTune(true);
                        currentTone.setProfileTunesMyRbtItemDTO(dto);
                        long startTime=System.currentTimeMillis();
                        long profileDuration=profileDurationMillis;
                        // Passed positionally to scheduleProfileTune: track name, artist name,
                        // language and image URL, in the order the call takes them.
                        String endTime=currentRingback2.getTrackName();
                        String mChartId=currentRingback2.getPrimaryArtistName();
                        String cat=currentRingback2.getLanguage();
                        String imgUrl= currentRingback2.getImageURL();
                        // Stores the tone's caller IDs against this song with the rule IDs, before
                        // the alarm is scheduled.
                        ContactProfileTuneDataSource.getInstance(mActivity).insertOrUpdateContacts(currentTone.getCallerIds(),currentRingback2.getID(),true,ruleIds);
                        ProfileTuneAlarmManager.getInstance(this).scheduleProfileTune(chartId,evtSong,startTime,profileDuration,profileDuration,endTime,"ALL_CALLERS"
                                ,mChartId,cat,imgUrl,"");
                        // Reads back the chart ID registered for this song, only for the error
                        // log.
                        String toneId= ProfileTuneAlarmManager.getInstance(BaselineApp.getInstance().getAppContext()).getChartId(""+evtSong);
                        LOG.error("chartid "+toneId);
                        onProfileTuneSaved();
                        if(fromProfileTunes){
                            loadCallerList();
                        }
                        else {
                            setupCallerList();
                        }
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    }else{
                        BaselineApp.myRbtUpdated=true;
                        setupCallerList();
                    }
                    // Posted on every successful batch that returned at least one rule, in both
                    // profile and normal mode.
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }

                // Both error texts start with a newline so the numbered list begins on its own
                // line under the intro message.
                errorMsgsplnum.append("\n");
                errorMsgspl.append("\n");
                if(!errorListrules.isEmpty()){
                    int paltot=0;
                    int changeto=0;
                    // Each error goes into one of two numbered lists: SUBALREADYOWNSCONTENT into
                    // the "already" list, anything else (including a null subcode) into the other.
                    // For example, errors A (already owns) then B (other) give "\n1. A - …\n" and
                    // "\n1. B - …\n".
                    for ( int i=0;i<errorListrules.size();i++){
                        if(errorListrules.get(i).getErrorResponse().getSubCode()!=null && errorListrules.get(i).getErrorResponse().getSubCode().equals(ErrorSubCode.SUBALREADYOWNSCONTENT)){
                            isSplAlreadyErrorOccured=true;
                            paltot++;
                            errorMsgsplnum.append(paltot+". "+errorListrules.get(i).getCallerName()+" - "+errorListrules.get(i).getCallers()+"\n");
                        }else{
                            changeto++;
                            isSplErrorOccured=true;
                            errorMsgspl.append(changeto+". "+errorListrules.get(i).getCallerName()+" - "+errorListrules.get(i).getCallers()+"\n");
                        }
                    }
                }
                // Hides the caller list when the tone ends up with no callers; a null tone keeps
                // it as it is.
                if(currentTone!=null &&currentTone.getCallerIds().size()==0) {
                    mCallerListView.setVisibility(View.GONE);
                }
                if(isSplErrorOccured){
                    // Overwrites the bound subscription_title field, so later users of that field
                    // see this error title.
                    subscription_title =getString(R.string.error_spl_title);
                    String errSplMsg=getString(R.string.error_spl_init_info);
                    dialogType= UiUtils.showDialogWithTerms(this, this,
                            subscription_title, errSplMsg+"\n"+errorMsgspl, null,
                            congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }
                // Can open right after the previous dialog when both kinds of error occurred;
                // dialogType then ends up as this one's type.
                if(isSplAlreadyErrorOccured){
                    subscription_title =getString(R.string.error_spl_already_tittle);
                    String errSplAlrrdymsg=getString(R.string.error_spl_already_downloaded);
                    dialogType= UiUtils.showDialogWithTerms(this, this,
                            subscription_title, errSplAlrrdymsg+"\n"+errorMsgsplnum, null,
                            congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }

                // The special-callers confirmation appears only when no rule failed, even if no
                // rule was returned either.
                if(errorListrules.isEmpty()){
                    showConfirmationDialog(Constants.DialogType.SPECIAL_CALLERS);
                }
            }
            else {
                // Results that are neither SUCCESS nor FAILURE show nothing.
                if (event.getResult() == Constants.Result.FAILURE) {
                    UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                    if (showUpdateCancel) {
                        updateCancelLayout.setVisibility(View.VISIBLE);
                        currentRingback2 = backupRingback;
                    }
                }
            }
            if (fromProfileTune) {
                hideProfileSettings();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ProfileDurationEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            updateDurationText();
        }
    }


    @Subscribe
    public void onEventMainThread(RingbackEvent event) {
        // Progress is stopped and profile settings hidden before the result is checked, so a
        // failed lookup still clears them.
        toggleProgress(false);
        hideProfileSettings();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            RingbackDTO dto = event.getDto();
            if (dto != null) {
                 mSingleContentTitleTextView.setText(dto.getTrackName());
                mSingleContentSubTitle.setText(dto.getPrimaryArtistName());
                previewUrl = dto.getPreviewURL();
                imageUrl = dto.getImageURL();
                currentRingback2 = dto;
                // checkPricingOnResume runs after currentRingback2 is replaced, so it sees the new
                // song.
                checkPricingOnResume();
                if (currentRingback2 != null) {
                    currentTone = app.getUserRbtTones().getRBTToneForSong(currentRingback2.getID());
                    // Tone ownership decides the delete button: visible when owned, INVISIBLE
                    // (space kept) when not.
                    isToneSet = currentTone != null;
                    if (isToneSet) {
                        mDeleteImageButton.setVisibility(View.VISIBLE);
                        // The caller list is set up only when the owned tone has at least one
                        // special caller.
                        if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                            setupCallerList();
                        }
                    } else {
                        mDeleteImageButton.setVisibility(View.INVISIBLE);
                    }
                    // Both caller buttons are refreshed whether or not the tone is owned.
                    refreshCallerButton(R.id.button_special_callers);
                    refreshCallerButton(R.id.button_all_callers);

                    // One URL, built from imageUrl and 720, feeds both the thumbnail load and the
                    // bitmap load below.
                    String loToResImageURl = DeviceUtils.replaceWidthParam(this, imageUrl, 720);
                    LOG.verbose("imageUrl : " + loToResImageURl);

                    // Load the artwork into the thumbnail view
                    Glide.with(this)
                            .load(loToResImageURl)
                            .placeholder(R.drawable.default_preview_album_art)
                            .error(R.drawable.default_preview_album_art)
                            .into(mImageView);

                    // Load the artwork as a bitmap for the background, blurred when it is narrower than 720 px
                    imageTarget = new BitmapImageViewTarget(mMainImageView) {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            super.onResourceReady(bitmap, transition);

                            int actualWidth = bitmap.getWidth();
                            int actualHeight = bitmap.getHeight();
                            // The threshold matches the 720 passed when the URL was built. For
                            // example, a 640-pixel-wide bitmap shows sharp in the thumbnail over a
                            // blurred copy, while a 1080-pixel one hides the thumbnail.
                            if (actualWidth >= 720) {
                                // Wide enough: show it as the background only
                                mImageView.setVisibility(View.INVISIBLE);
                                mMainImageView.setImageBitmap(bitmap);
                            } else {
                                // Too narrow: show it in the thumbnail over a blurred background
                                mImageView.setImageBitmap(bitmap);
                                mImageView.setVisibility(View.VISIBLE);
                                Bitmap blurredBitmap = BitmapBlurUtils.blur(bitmap, 2.0f, 25);
                                mMainImageView.setImageBitmap(blurredBitmap);
                            }
                        }
                    };
                    Glide.with(this)
                            .load(loToResImageURl)
                            .asBitmap()
                            .placeholder(R.drawable.default_preview_album_art)
                            .error(R.drawable.default_preview_album_art)
                            .into(imageTarget);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SearchNameTuneLanguageEvent event) {
        // Search progress is dismissed before the result is checked, so failures clear it too and
        // add nothing else.
        dismissProgressSearch();
        if (event.getResult() == Constants.Result.SUCCESS) {
            isOfferShownFlag =true;
            ringbackList = event.getDto().getItems();
            List<String> languages=new ArrayList<>();
            for(RingbackDTO items:ringbackList){
                // Each label is the app's display name for the language code, falling back to the
                // raw code when none is known.
                languages.add(BaselineApp.getInstance().getLanguageDisplayName(items.getLanguage())==null?items.getLanguage():BaselineApp.getInstance().getLanguageDisplayName(items.getLanguage()));
            }
            SpinnerAdapter adapter=new SpinnerAdapter(this,languages);
            mLanguageSpinner.setAdapter(adapter);
            int position=0;
            int currentCount=0;
            // Finds the label matching the current song's language, ignoring case; the last match
            // wins and no match leaves 0. For example, labels [Hindi, Tamil, Hindi] with a Hindi
            // song select 2.
            for(String lang:languages){
                if(lang.equalsIgnoreCase(BaselineApp.getInstance().getLanguageDisplayName(currentRingback2.getLanguage()))){
                    position=currentCount;
                }
                currentCount++;
            }
            mLanguageSpinner.setSelection(position);
            // The Handler is built on this thread, so the delayed click runs on this thread's
            // looper rather than on the worker thread that schedules it.
            final Handler handler=new Handler();
            // Opens the spinner at once; a second click is queued 300 ms later through the
            // handler.
            mLanguageSpinner.performClick();
          Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLanguageSpinner.performClick();
                        }
                    },300);
                }
            });
            thread.start();
        }

    }

    @Subscribe
    public void onEventMainThread(ContactDetailsDTO dto) {
        // While the tone is being processed by CG, a caller tap only shows a snackbar and leaves
        // contactDetails unchanged.
        if(currentTone != null && currentTone.isSongProcessingByCG()){
            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
        }else {
            contactDetails = dto;
            // A tap on a caller already on the tone leads to the single-caller removal; any other
            // tap offers to remove the profile tone.
            if (currentTone != null && currentTone.getCaller(dto.getCallerNumber()) != null) {
                boolean callerSingle = false;
                // callerSingle is true only when the user tones report the last active RBT and
                // this song's tone has exactly one caller.
                if (app.getUserRbtTones().isLastActiveRBT()) {
                    UserRBTToneDTO activeCurrentToneRbt = app.getUserRbtTones().getRBTToneForSong(Long.toString(currentTone.getSongId()));
                    if (activeCurrentToneRbt.getCallerIds().size() == 1) {
                        callerSingle = true;
                    }
                }

                String title;
                String message;
                String checkBoxMessage = null;
                // Three variants: last caller with exitWhenNoSongs warns about unsubscribing, last
                // caller alone warns about removing the last tune, and otherwise it is a plain
                // caller removal. The checkbox text appears only when checkboxRequired.
                if (callerSingle && exitWhenNoSongs) {
                    title = getString(R.string.dialog_title_remove_last_unsubscribe);
                    message = getString(R.string.dialog_message_remove_last_unsubscribe);
                    checkBoxMessage = checkboxRequired ? getString(R.string.checkbox_message_remove_last_unsubscribe) : checkBoxMessage;
                } else if (callerSingle) {
                    title = getString(R.string.remove_last_tune);
                    message = getString(R.string.remove_last_tune_for_spcl_caller_message);
                    checkBoxMessage = checkboxRequired ? getString(R.string.checkbox_message_remove_single_caller) : checkBoxMessage;
                } else {
                    title = getString(R.string.remove_specialcaller_dialog_title);
                    message = getString(R.string.remove_specialcaller_dialog_message);
                    checkBoxMessage = checkboxRequired ? getString(R.string.checkbox_message_remove_single_caller) : checkBoxMessage;
                }

                //do remove the single caller
                contactDetails = dto;
                dialogType = UiUtils.showDialogWithTerms(this, this,
                        title, message, checkBoxMessage,
                        getString(R.string.button_confirm), getString(R.string.contact_cancel),
                        Constants.DialogType.SPECIAL_CALLERS_REMOVE_SINGLE);
            } else {
                //remove the profile tone
                dialogType = UiUtils.showDialogWithTerms(this, this,
                        getString(R.string.remove_specialcaller_dialog_title),
                        getString(R.string.remove_specialcaller_dialog_message),
                        checkboxRequired ? getString(R.string.checkbox_message_remove_single_caller) : null,
                        getString(R.string.button_confirm), getString(R.string.contact_cancel),
                        Constants.DialogType.SPECIAL_CALLERS_REMOVE_PROFILE_TUNE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RUrlResponseEvent event) {
     dismissProgressSearch();


        // PROFILE_RBT_AUTO responses are ignored entirely, apart from the progress dismissal
        // above.
        if (event.getType() != Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            if (event.getResult() == Constants.Result.SUCCESS) {


                // Only status code 0 counts as activation; any other code shows the RURL error and
                // changes nothing.
                if (event.getrUrlResponseDto().getStatusCode() == 0) {
                    // Records the RBT as ACTIVE in the local user settings before anything else
                    // reacts to the activation.
                    UserSettings user = new UserSettings("RBT_STATUS", "ACTIVE");
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(user);
                    if (subscriptionId != null) {
                        Subscription dto = new Subscription();
                        // subscriptionId must be a plain decimal integer, otherwise parseInt
                        // throws before the tune is saved.
                        dto.setCatalogSubscriptionID(Integer.parseInt(subscriptionId));
                        BaselineApp.getInstance().setSubscription(dto);
                    }
                    UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_setting_rbt), true);
                    // The tune is saved with comboPurchaseBody, and the current tone is then
                    // queued in the CG process store before the view refreshes.
                    saveSelectedTune(comboPurchaseBody);
                    CgProcessSongsStore.addCgProcessSong(this.currentTone);
                    this.refreshView();
                    BaselineApp.myRbtUpdated = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    scheduleRefreshAlarm();
                    // The pending flag is cleared before the replay, so the backup tone is resent
                    // only once.
                    if (hasPendingChange) {
                        hasPendingChange = false;
                        if (isPendingToneAction && backupTone != null) {
                            if (backupTone.isSetForAllCallers()) {
                                this.removeDefaultPlayRule(backupTone);
                            } else {
                                this.startBatchRequest(backupTone);
                            }
                        }
                    }
                } else {
                    UiUtils.showSnackbarFromContext(this, getString(R.string.RURL_API_ERROR), true);
                }

            } else {
                // On failure, a pending change is dropped and the language selection is
                // reinitialised before the error is shown.
                if (hasPendingChange) {
                    hasPendingChange = false;
                    initLanguageSelection();
                }
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }


    }




}
