/*
 * Sets, replaces and deletes time-limited profile tunes, adding duration and caller handling on
 * top of SingleContentPresenter. The duration the user picks arrives through onPositionChanged
 * into contentId. It gates the first set against a configured minimum, becomes the play duration
 * in buildSchedule, and is shown on the stored tone record. Purchase results reach onRingbackTone
 * or onPlayRulesReceived, which build the local tone, store callers and schedule a notification
 * through ProfileTuneModel, then finish in saveUserTone. The profileTuneRequested flag, set by
 * requestCallerRule, links saveUserTone to onDeleteMessage so that a replaced tune's play rule is
 * deleted and its stored profile data cleared.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTuneModel;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackGroupView;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfileTunePresenter extends SingleContentPresenter {

    DebugLogger log = DebugLogger.forClass(ProfileTunePresenter.class);
    /**
     * Same object handed to the superclass as view, kept here with its narrower type for
     * group-specific calls such as onCallerIdsSelected, setPricingInfoLayout and
     * showMinDurationError.
     */
    private RingbackGroupView ringbackGroupView;
    /**
     * True while a set started by requestCallerRule is in flight, and again while the follow-up
     * delete of the replaced tune is in flight. saveUserTone and onDeleteMessage read and clear it
     * to tell a replacement apart from a delete the user asked for.
     */
    private boolean profileTuneRequested = false;
    /**
     * Local store for manual profile tune data: callers, durations, play rule ids and scheduled
     * notifications, keyed by song id.
     */
    private ProfileTuneModel callerManager;
    /**
     * Tune whose play rule is being deleted; onDeleteMessage clears its stored profile data once
     * the server confirms.
     */
    private UserRBTToneDTO previousTone;

    public ProfileTunePresenter(RingbackGroupView view, Context context) {
        super(view, context);
        this.ringbackGroupView = view;
        this.callerManager = new ProfileTuneModel();
    }

    /**
     * Reads the configured default duration as whole minutes, converts it to milliseconds and
     * reports whether contentId reaches it. Example: a setting of "30" gives 1,800,000 ms, so
     * contentId 1,200,000 returns false and 1,800,000 returns true. Long.parseLong throws
     * NumberFormatException if the setting is not a plain integer.
     */
    private boolean initHelpers() {
        long mMaxSeekMillis = TimeUnit.MINUTES.toMillis(Long.parseLong(Configuration.getManual_Profile_Tunes_Default_Duration()));

        return !(contentId < mMaxSeekMillis);
    }

    @Override
    public PlayRule buildPlayRule(boolean isPackActivation, long accountNumber, String songId, String numbers, Schedule schedule, ProfileSubType profileSubType) {
        // The schedule argument is ignored, so every play rule built here carries the
        // duration-based schedule from buildSchedule.
        return super.buildPlayRule(isPackActivation, accountNumber, songId, numbers, buildSchedule(), profileSubType);
    }

    @Override
    public SubscriptionInfo2 newPricingRequest(String shareMessage, String songId, String type) {

        AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();


        // Only when retry is not allowed and the whole config chain down to the new-user catalog
        // subscription id is present are the inputs swapped. In that case the catalog subscription
        // id replaces songId and the service key replaces shareMessage before the superclass
        // builds the request.
        if (!tuneInteractor.isRetryAllowed() && appConfig.getSubscriptionInfoDTO() != null && appConfig.getSubscriptionInfoDTO().getProfiletune() != null && appConfig.getSubscriptionInfoDTO().getProfiletune().getNewUser() != null && appConfig.getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId() != null) {

            NewUser newUser = appConfig.getSubscriptionInfoDTO().getProfiletune().getNewUser();
            songId = newUser.getCatalogSubscriptionId();
            shareMessage = newUser.getServiceKey();
        }

        return super.newPricingRequest(shareMessage, songId, type);
    }

    @Override
    public void onPositionChanged(long contentId) {
        super.onPositionChanged(contentId);
        // The chosen position is kept as contentId, which the rest of this class treats as a
        // duration in milliseconds.
        this.contentId = contentId;
    }


    @Override
    public void onManualProfileChart(ManualProfileChartEvent dto) {
        // Progress is hidden before any branch, so it is cleared on success, on failure and when a
        // successful result has a null chart.
        ringbackGroupView.showProgress(false);
        if (dto.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chart = dto.getDto();
            if (chart != null) {
                try {
                    List<RingbackDTO> ringbacks = chart.getItems();
                    ProfileTuneHelper profileTuneHelper = ProfileTuneHelper.getInstance();
                    // Tunes are grouped by primary artist for the list, and the first playable one
                    // is preselected. Both go to the view in one call.
                    HashMap<String, List<RingbackDTO>> playlist = profileTuneHelper.groupByPrimaryArtist(ringbacks);
                    RingbackDTO primaryRingback = profileTuneHelper.findFirstPlayableRingback(ringbacks);
                    ringbackGroupView.onCallerIdsSelected(playlist, primaryRingback);
                } catch (Exception e) {
                    // Any exception while grouping lands here. The error code carried by the event
                    // is shown if present; otherwise the message for the general error code is
                    // shown.
                    if (dto != null && dto.getErrorResponse() != null && (dto.getErrorResponse().getCode() != null)) {

                        ringbackGroupView.showMessage(ErrorHandler.getErrorMessageFromErrorCode(dto.getErrorResponse().getCode()));
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                        errorResponse.setDescription(context.getString(R.string.app_error_general_desc));
                        ringbackGroupView.showMessage(ErrorHandler.getErrorMessageFromErrorCode(errorResponse.getCode()));
                    }
                }
            }
        } else {

            // Same fallback as the exception path: the event's own error code if it has one, else
            // the general error message.
            if (dto != null && dto.getErrorResponse() != null && (dto.getErrorResponse().getCode() != null)) {

                ringbackGroupView.showMessage(ErrorHandler.getErrorMessageFromErrorCode(dto.getErrorResponse().getCode()));
            } else {
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                errorResponse.setDescription(context.getString(R.string.app_error_general_desc));
                ringbackGroupView.showMessage(ErrorHandler.getErrorMessageFromErrorCode(errorResponse.getCode()));
            }
        }
    }

    @Override
    public void saveUserTone(UserRBTToneDTO userRBTToneDTO) {
        ringbackGroupView.showProgress(false);
        ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().addUserRBTTone(userRBTToneDTO);
        currentUserTone = userRBTToneDTO;
        refreshViews();
        onTuneSetSuccess();
        onToneChanged();

        // Reads and clears the flag in one step. It is set again below only if a delete of the
        // replaced tune is actually issued.
        boolean replacing = profileTuneRequested;
        profileTuneRequested = false;
        if (featureSettings.isProfileTuneDeletePreviousTuneEnabled()) {

            if (replacing) {
                if (getUserTone() != null) {
                    log.error("previous dto " + getUserTone().getSongDetails().getTrackName());

                    previousTone = getUserTone();
                    // The tone stored under shareMessage, which onHint set to the hint, is marked
                    // inactive and stored again before its play rule is deleted.
                    UserRBTToneDTO userRbtToneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(shareMessage);
                    if (userRbtToneDTO != null) {
                        userRbtToneDTO.setActive(false);
                        ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().addUserRBTTone(userRbtToneDTO);
                    }
                    // Raising the flag again before deletePlayRule makes onDeleteMessage keep
                    // previousTone instead of replacing it with the current tone.
                    profileTuneRequested = true;
                    contentModel.deletePlayRule(previousTone.getPlayRuleId(), Long.toString(previousTone.getSongId()), ringback.getType().toString(), this);
                }
            }
        }
    }

    @Override
    public void setProfileSubType(ProfileSubType profileSubType) {
        super.setProfileSubType(profileSubType);
    }

    @Override
    public void onDeleteMessage(DeleteMessageEvent event) {
        // Runs for a single play-rule delete, whether the user removed the tune or saveUserTone is
        // replacing one.
        log.error("profie tune presenter");
        ringbackGroupView.showProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {

            // With no replacement pending, the delete came from the user, so the tune being
            // deleted is the current one.
            if (!profileTuneRequested) {
                previousTone = getCurrentUserTone();
            }
            profileTuneRequested = false;
            if (previousTone != null) {
                // Marks the manual profile tune as off for this song, passing zero durations and
                // no extra data.
                callerManager.updateManualProfileTune(String.valueOf(previousTone.getSongId()), false, 0, 0, null);
                // With the selection model, the tone leaves the list outright, and its manual
                // profile and callers are also dropped when that setting asks for it. Otherwise it
                // is removed when profile tunes cannot be purchased and only marked inactive when
                // they can.
                if (AppFeatureFlags.isSelectionModelEnabled()) {
                    ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().removeUserRBTToneFromList(previousTone.getSongId());

                    if (featureSettings.isRemoveManualProfileTuneFromMyRbt()) {
                        callerManager.deleteManualProfile(String.valueOf(previousTone.getSongId()));
                        callerManager.removeCallersIfExists(String.valueOf(previousTone.getSongId()));
                    }

                } else {
                    if (!featureSettings.canProfileTunesBePurchased()) {
                        ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().removeUserRBTToneFromList(previousTone.getSongId());
                    } else {
                        ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().setSongInactive(previousTone.getSongId());
                    }
                }
            }


            // Sets the app-wide auto-detect flag after a successful delete.
            BaselineApp.isAutoDetectReady = true;
            refreshViews();
            onToneChanged();

            view.showMessage(context.getString(R.string.confirmation_after_delete));
            view.showProgress(false);

            postDeleteSongEvent();
        } else {
            // The flag is cleared on failure too, so a failed replacement delete does not leave
            // later deletes treated as replacements.
            profileTuneRequested = false;
            // Tags the error with the remove-play-rule API key before it is turned into a message.
            event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
            ringbackGroupView.showMessage(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }
    }

    @Override
    public void onDeletePlayRuleBatch(DeletePlayRuleBatchEvent deletePlayRuleequest) {
        boolean isError = false;
        StringBuilder builder = new StringBuilder();
        // The numbered failure list starts on its own line, set apart from the dialog body.
        builder.append("\n");
        if (deletePlayRuleequest.getResult() == Constants.Result.SUCCESS) {
            String song_id = deletePlayRuleequest.getmDto().getSongId();
            // Status and callers are parallel lists by index. Each caller whose status is
            // "SUCCESS", in any case, is removed from the tone, and song_id must parse as an int.
            for (int i = 0; i < deletePlayRuleequest.getmDto().getStatus().size(); i++) {
                String status = deletePlayRuleequest.getmDto().getStatus().get(i);
                String caller = deletePlayRuleequest.getmDto().getCallers().get(i);
                if (status.equalsIgnoreCase("SUCCESS")) {
                    ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().removeCallerForTone(Integer.parseInt(song_id), caller);

                    if (featureSettings.isRemoveManualProfileTuneFromMyRbt()) {
                        callerManager.deleteManualProfile(song_id);
                        callerManager.removeCallersIfExists(song_id);
                    }
                }
            }

            int i = 0;
            // j numbers the lines from 1 while i indexes errors from 0. Two errors give "1. name -
            // callers" and "2. name - callers".
            for (int j = 1; j <= deletePlayRuleequest.getmDto().getErrors().size(); j++) {
                isError = true;
                PlayRuleError ruleError = deletePlayRuleequest.getmDto().getErrors().get(i);
                builder.append(j + ". " + ruleError.getCallerName() + " - " + ruleError.getCallers() + "\n");
                i++;
            }
            // Any error opens a dialog listing the failed callers. Only a fully clean batch shows
            // the confirmation and posts the delete event.
            if (isError) {
                String body = this.context.getString(R.string.error_spl_del_body);
                view.showDialog(this.context.getString(R.string.error_spl_del_tittle), body + "\n" + builder, null, null, this.context.getString(R.string.button_default_ok));
            } else {
                view.showMessage(this.context.getString(R.string.confirmation_after_delete));
                postDeleteSongEvent();
            }
            refreshViews();
            onToneChanged();
        }
    }


    @Override
    public void onPricingLoaded(PriceDetailsEvent event) {


        if (event.getResult().equals(Constants.Result.SUCCESS)) {

            // A successful load marks pricing as loaded and clears the error flag before the
            // header is resolved.
            pricingLoaded = true;
            pricingError = false;
            String songId = event.getSubscriptionId();
            String newSongId = event.getActiveSubscriptionId();

            // Fallback when the event carries neither id: prepaid users take the profile-tune
            // new-user catalog id, and every user takes the current subscription's catalog id. Any
            // exception keeps whatever was assigned before it.
            if (songId == null && newSongId == null) {
                try {
                    if (tuneInteractor.isPrepaid()) {
                        songId = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId();
                    }
                    // Concatenating with the empty string turns the catalog subscription id into a
                    // String whatever its type.
                    newSongId = "" + BaselineApp.getInstance().getSubscription().getCatalogSubscriptionID();
                } catch (Exception ignored) {
                }
            }
            // pricingRef is built from the subscription id and the active subscription id, in that
            // order.
            pricingRef = tuneInteractor.buildCallerKey(songId, newSongId);

            if (event.isSubscribed()) {
                String headerText = null;
                // Prepaid users read the new-user price texts and others read the active-user
                // price texts. If the config chain throws, the superclass handler runs and
                // headerText stays null.
                if (tuneInteractor.isPrepaid()) {
                    try {
                        headerText = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getShortDescription();
                        descriptionText = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                    } catch (Exception e) {
                        super.onPricingLoaded(event);
                    }
                } else {
                    try {
                        headerText = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getShortDescription();
                        descriptionText = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getDescription();
                    } catch (Exception e) {
                        super.onPricingLoaded(event);
                    }
                }
                // Runs even after a fallback, passing whatever header was resolved, possibly null.
                ringbackGroupView.setPricingInfoLayout(headerText, null, false);

            }
        } else {
            super.onPricingLoaded(event);
        }
        // Runs for both success and failure results when the feature flag is on.
        if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            view.refreshPricingLayout();
        }
    }

    @Override
    public void onRingbackTone(PurchaseRequest request) {

        log.error("pt " + shareSubject);
        // Reuses the stored tone for this ringback if one exists, so earlier callers and settings
        // carry over.
        UserRBTToneDTO toneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
        if (toneDTO == null) {
            toneDTO = new UserRBTToneDTO();
            toneDTO.setSongId(Long.parseLong(ringback.getID()));
            if (request.getPlayRule().getId() != null) {
                toneDTO.setPlayRuleId(request.getPlayRule().getId());
            } else {
                toneDTO.setPlayRuleId("");
                // With no play rule id the record gets an empty id and is flagged as processing by
                // CG.
                toneDTO.setProcessingByCG(true);
            }
        }

        toneDTO.setSongDetails(ringback);
        toneDTO.setSchedule(request.getPlayRule().getSchedule());

        // Applied again whether the tone was new or reused, so a reused tone takes the new rule's
        // id and status.
        if (request.getPlayRule().getId() != null) {
            toneDTO.setPlayRuleId(request.getPlayRule().getId());
        } else {
            toneDTO.setPlayRuleId("");
            toneDTO.setProcessingByCG(true);
        }

        // The clicked button decides caller scope. Special callers adds the caller from the rule
        // and request, all callers marks the tone for everyone, and add more adds the caller from
        // the rule alone.
        if (pendingClick == Constants.ButtonClick.SPL_CALLERS) {
            toneDTO.setIsSetForAllCallers(false);
            toneDTO.addCaller(request.getPlayRule(), request);
        } else if (pendingClick == Constants.ButtonClick.ALL_CALLERS) {
            toneDTO.setPlayRuleId(request.getPlayRule().getId());
            toneDTO.setIsSetForAllCallers(true);
        } else if (pendingClick == Constants.ButtonClick.ADD_MORE) {
            toneDTO.setIsSetForAllCallers(false);
            toneDTO.addCaller(request.getPlayRule());
        }


        toneDTO.setIsActive(true);
        log.error(" sub type " + ringback.getSubType().getType());
        ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
        profileTunesMyRbtItemDTO.setSongId(ringback.getID());
        profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
        // The same duration is stored in two formats on the item, one for the duration field and
        // one as days and hours.
        String formattedDuration = ProfileTunesManager.formatDurationFromMillis(contentId);
        String formattedDurationMillis = ProfileTunesManager.formatMillisAsDaysHours(contentId);
        profileTunesMyRbtItemDTO.setDuration(formattedDuration);
        profileTunesMyRbtItemDTO.setDurationInMilliSecs(formattedDurationMillis);
        profileTunesMyRbtItemDTO.setLanguage(ringback.getLanguage());
        profileTunesMyRbtItemDTO.setVoice(ringback.getPrimaryArtistName());


        toneDTO.setProfileTune(true);
        toneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);

        // The notification window starts now and lasts contentId milliseconds.
        long startTime = System.currentTimeMillis();
        long contentDuration = contentId;
        String songTitle = ringback.getTrackName();
        String artistname = ringback.getPrimaryArtistName();
        String language = ringback.getLanguage();
        String imageUrl = ringback.getImageURL();


        if (pendingClick == Constants.ButtonClick.ALL_CALLERS) {
            // All-callers replaces any stored callers for this song and clears the auto profile
            // tune. Its notification carries the rule id, while the caller path saves contacts
            // with the rule id and schedules with an empty id.
            callerManager.removeCallers(ringback.getID());
            callerManager.scheduleNotification(shareMessage, Long.parseLong(ringback.getID()), startTime, contentDuration, contentDuration, songTitle, "ALL_CALLERS", artistname, language, imageUrl, request.getPlayRule().getId());
            callerManager.clearAutoProfileTune();
        } else {
            List<String> playRuleList = new ArrayList<>();
            playRuleList.add(request.getPlayRule().getId());
            callerManager.saveContacts(toneDTO.getCallerIds(), ringback.getID(), playRuleList);
            callerManager.scheduleNotification(shareMessage, Long.parseLong(ringback.getID()), startTime, contentDuration, contentDuration, songTitle, "ALL_CALLERS", artistname, language, imageUrl, "");

        }
        // saveUserTone stores the tone, refreshes the screen and may delete the replaced tune.
        saveUserTone(toneDTO);
    }

    @Override
    public void onPlayRulesReceived(List<PlayRule> request) {
        log.error("profile tune is called");
        UserRBTToneDTO toneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
        if (toneDTO == null) {
            toneDTO = new UserRBTToneDTO();
            toneDTO.setSongId(Long.parseLong(ringback.getID()));
        }

        toneDTO.setSongDetails(ringback);
        toneDTO.setIsActive(true);
        toneDTO.setIsSetForAllCallers(false);


        ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
        profileTunesMyRbtItemDTO.setSongId(ringback.getID());
        profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
        String formattedDuration = ProfileTunesManager.formatDurationFromMillis(contentId);
        String formattedDurationMillis = ProfileTunesManager.formatMillisAsDaysHours(contentId);
        profileTunesMyRbtItemDTO.setDuration(formattedDuration);
        profileTunesMyRbtItemDTO.setDurationInMilliSecs(formattedDurationMillis);
        profileTunesMyRbtItemDTO.setLanguage(ringback.getLanguage());
        profileTunesMyRbtItemDTO.setVoice(ringback.getPrimaryArtistName());
        // Marks this item as not a manual profile, unlike the one built in onRingbackTone.
        profileTunesMyRbtItemDTO.setManualProfile(false);

        toneDTO.setProfileTune(true);
        toneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);

        List<String> playRuleList = new ArrayList<>();

        if (toneDTO != null) {
            // Each rule adds its caller to the tone, and its id goes into playRuleList in the same
            // order for saveContacts.
            for (int i = 0; i < request.size(); i++) {
                toneDTO.addCaller(request.get(i));
                playRuleList.add(request.get(i).getId());
            }
        }

        long startTime = System.currentTimeMillis();
        long contentDuration = contentId;
        String songTitle = ringback.getTrackName();
        String artistname = ringback.getPrimaryArtistName();
        String language = ringback.getLanguage();
        String imageUrl = ringback.getImageURL();


        callerManager.saveContacts(toneDTO.getCallerIds(), ringback.getID(), playRuleList);
        // Notification is scheduled from now for the chosen duration, with an empty play rule id
        // as in the special-caller path of onRingbackTone.
        callerManager.scheduleNotification(shareMessage, Long.parseLong(ringback.getID()), startTime, contentDuration, contentDuration, songTitle, "ALL_CALLERS", artistname, language, imageUrl, "");
        saveUserTone(toneDTO);
    }


    @Override
    public void onTuneSetSuccess() {
        tuneSetSuccessfully = true;
        // Counts successful sets in shared preferences; a stored 3 becomes 4, and a missing value
        // counts as 0.
        int rbtSetCount = SharedPrefProvider.getInstance(context).getSharedInt(rbtSetCountKey, 0);
        SharedPrefProvider.getInstance(context).writeSharedIntValue(rbtSetCountKey, rbtSetCount + 1);

        analytics.sendButtonClickEvent(pendingClick);

        Configuration.getInstance().doSendGAForScreen(this.context.getString(R.string.screen_name_successful_tune_selection));

        // The congrats dialog on subscription applies only when a purchase was needed. On a
        // non-opt network with the Wi-Fi dialog enabled it shows the new-user message if there is
        // one; otherwise it shows the custom or standard dialog.
        if (featureSettings.isShowCongratsDialogOnSubscription() && purchaseRequired) {
            tuneSetSuccessfully = true;
            if (isNonOptNetwork() && featureSettings.isNewUserWifiShowDialogEnabled()) {
                if (DeviceUtils.getNewUserMessage2() != null)
                    view.showDialog(context.getString(R.string.congrats_title), DeviceUtils.getNewUserMessage2(), null, null, context.getString(R.string.button_default_ok));
            } else {
                if (AppFeatureFlags.isShowCustomDialogOnSubscriptionEnabled()) {
                    view.showCongratulationDialog();
                } else {
                    showConfirmDialog(this.context.getString(R.string.congrats_title), this.context.getString(R.string.congrats_init_info) + this.context.getString(R.string.confirmation_after_setting_rbt), (String) null, this.context.getString(R.string.button_default_ok));
                }
            }
        } else if (AppFeatureFlags.isAllCallerFeatureEnabled()) {

            if (this.featureSettings.isShowCongratsDialogOnSubscription()) {
                tuneSetSuccessfully = true;
                showConfirmDialog(this.context.getString(R.string.congrats_title), this.context.getString(R.string.congrats_init_info) + " " + this.context.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt), (String) null, this.context.getString(R.string.button_default_ok));
            } else {
                ringbackGroupView.showMessage((String) null);
            }
        } else {

            if (this.featureSettings.isShowCongratsDialogOnSubscription()) {
                tuneSetSuccessfully = true;
                showConfirmDialog(this.context.getString(R.string.congrats_title), this.context.getString(R.string.congrats_init_active), (String) null, this.context.getString(R.string.button_default_ok));
            } else {
                ringbackGroupView.showMessage((String) null);
            }
        }
    }

    @Override
    public void onHint(String hint) {
        // The hint is kept in shareMessage, which saveUserTone and both notification schedules use
        // later.
        shareMessage = hint;
        ringbackGroupView.showProgress(true);
        // Progress stays visible until a callback such as onManualProfileChart hides it.
        tuneInteractor.notifyRingback(this, hint);
    }

    @Override
    public long getContentId(String contentId) {
        // Returns the manual duration ProfileTuneModel reports for this id, or 0 when it reports
        // 0.
        return callerManager.getManualDuration(contentId) != 0 ? callerManager.getManualDuration(contentId) : 0;
    }

    /** The tune set before the user switched language, replaced once the new one is set. */
    public void setPreviousTone(UserRBTToneDTO previousTone) {
        // onDeleteMessage overwrites this value unless profileTuneRequested is true when the
        // delete result arrives.
        this.previousTone = previousTone;
    }

    @Override
    public void setupView() {
        super.setupView();

        // With the all-callers feature the preview is as tall as the screen is wide; otherwise it
        // is a fixed 240dp converted to pixels.
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            view.setPreviewHeightPx(DeviceUtils.getScreenWidth(context));
        } else {
            view.setImagePreviewHeight((float) ProfileTuneHelper.getInstance().dpToPx(240.0F));
        }
    }

    @Override
    public void checkSubscriptionAndSet() {
        super.checkSubscriptionAndSet();
    }

    @Override
    public void loadAlbumArt() {

        // The custom target shows a loading state on start, the album art on success and the error
        // drawable's bitmap on failure.
        BitmapImageViewTarget bitmapImageViewTarget = new BitmapImageViewTarget(view.getMainImageView()) {
            @Override
            public void onLoadStarted(Drawable drawable) {
                log.logDebug("Glide started loading image");
                ProfileTunePresenter.this.view.showImageLoading();
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                log.logDebug("Glide loaded image");

                showAlbumArt(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                log.logDebug("Glide failed loading image");
                // The error drawable is the default album art set below, read here as a bitmap.
                Bitmap image = ((BitmapDrawable) errorDrawable).getBitmap();
                showPreviewImage(image);
            }
        };

        // The image URL is rewritten to ask for a 720-pixel-wide image before loading.
        String preview_image_url = DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), 720);
        Glide.with((this.context)).load(preview_image_url).asBitmap()
                .placeholder(R.drawable.default_preview_album_art)
                .error(R.drawable.default_preview_album_art).into(bitmapImageViewTarget);
    }

    @Override
    public boolean canAddTune() {
        return super.canAddTune();
    }

    @Override
    public UserRBTToneDTO getCurrentUserTone() {
        return super.getCurrentUserTone();
    }

    @Override
    public void requestCallerRule() {
        // The flag is raised before the purchase so saveUserTone treats the result as a possible
        // replacement of the current tune.
        ringbackGroupView.showProgress(true);
        profileTuneRequested = true;
        // The zero, null and empty arguments are filled in further down: buildPlayRule swaps in
        // buildSchedule, and newPricingRequest may replace the ids from config.
        contentModel.requestTunePurchase(this, buildRingbackRequest(), buildPlayRule(false, 0, null, null, buildSchedule(), profileSubType), buildPricingParams(resolveChargeClass()), newPricingRequest(null, null, ""));
    }

    @Override
    public AssetInfo buildRingbackRequest() {
        return super.buildRingbackRequest();
    }

    @Override
    public Schedule buildSchedule() {
        // Starts from the configured schedule type and id, then sets the play duration from
        // contentId as an ISO duration and switches the type to PLAYRANGE.
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        new ProfileTuneHelper();
        schedule.setPlayDuration(ProfileTuneHelper.toIsoDuration(contentId));
        schedule.setType(Schedule.ScheduleType.PLAYRANGE);
        return schedule;
    }

    @Override
    public void onAllCallersClicked() {
        // Only a first set is checked against the minimum duration; with a tone already set the
        // click goes straight to the superclass.
        if (currentUserTone == null) {

            if (initHelpers()) {
                super.onAllCallersClicked();
            } else {

                ringbackGroupView.showMinDurationError();
            }
        } else {
            super.onAllCallersClicked();
        }

    }

    @Override
    public void onSpecialCallersClicked() {
        // Same minimum-duration check as the all-callers click, applied only when no tone is set
        // yet.
        if (currentUserTone == null) {

            if (initHelpers()) {

                super.onSpecialCallersClicked();
            } else {

                ringbackGroupView.showMinDurationError();
            }
        } else {
            super.onSpecialCallersClicked();
        }

    }
}
