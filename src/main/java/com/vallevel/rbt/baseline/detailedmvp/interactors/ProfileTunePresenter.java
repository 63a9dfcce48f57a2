/*
 * Drives the server-side default play rules for profile tunes: it builds a PlayRule from a song
 * id, calling party and ISO duration and sends set or delete requests with it. Durations come from
 * ProfileTuneHelper.getProfileTuneDuration, and reference ids for deletion come from the auto or
 * manual data source. updateDefaultRule picks the path: with the selection model enabled, it reads
 * the subscription info from the app config or from shared preferences and opens the purchase
 * dialog for eligible users. Otherwise it sets the auto rule directly.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.ProfileTuneSubscriptionInfoDtp;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class ProfileTunePresenter {
    ProfileTuneHelper profileTuneHelper = new ProfileTuneHelper();
    /**
     * Only used to read the retry and prepaid flags in updateDefaultRule.
     */
    private DetailedActions defaultRuleStore = new DetailedModelImpl();

    private ProfileTuneModel model = new ProfileTuneModel();


    private AppFeatureFlags helper = new AppFeatureFlags();

    /**
     * Builds a profile PlayRule for the song with the given calling party and play duration
     *
     * @param songId
     * @param callingParty
     * @param duration
     * @return
     */
    public static PlayRule buildPlayRule(String songId, CallingParty callingParty, String duration) {
        // The schedule type, schedule id and play rule id come from Configuration; the play
        // duration is the ISO string produced by ProfileTuneHelper.
        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(duration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        // The song id must be numeric, since Integer.valueOf throws NumberFormatException
        // otherwise.
        asset.setId(Integer.valueOf(songId));
        asset.setSubtype(new SubtypeDTO(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()));

        ProfileSubType subtype = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
        PlayRule playRule = new PlayRule("" + Configuration.playRuleId, schedule);
        playRule.setCallingparty(callingParty);

        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setSubtype(subtype);
        playRule.setReverse(false);
        return playRule;
    }

    /**
     * Returns the reference id of whichever auto tune is set, or null when none is set.
     */
    public static String getAutoProfileRefId(Context context) {
        ProfileTunesAutoDetectItemDTO item = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
        String refId = null;
        if (item != null) {
            refId = item.getRef_id();
        }
        return refId;
    }

    /**
     * Sets the auto profile tune as the default play rule for the song
     *
     * @param songId
     */
    public void setDefaultAutoRule(final String songId) {
        // Reads the user's MSISDN from stored settings; the request below is sent with that
        // number.
        UserSettings userSettings = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("MSISDN");
        // The rule targets the DEFAULT calling-party type with id 0, and the same type is passed
        // to the builder as the caller type.
        CallingParty callingParty = new CallingParty();
        callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        callingParty.setId(0);
        String MSISDN = userSettings.getValue();

        SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();
        // The duration is looked up through the song id, which getProfileTuneDuration uses to find
        // the auto tune's tag.
        builder.setPlayRule(buildPlayRule(songId, callingParty, profileTuneHelper.getProfileTuneDuration(songId)));
        builder.setMSISDN(MSISDN);
        builder.setReverse(false);
        builder.playRuleType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
        builder.setCallerType(callingParty.getType());
        builder.build(BaselineApp.getInstance().getContext()).execute();
    }

    public void deleteDefaultRule(String songId, Constants.Play_Rule_Type playRuleType) {
        // The reference id comes from the auto table for auto rules or from the manual table by
        // song for manual rules; any other rule type sends the request with a null id.
        String playRuleId = null;
        if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            playRuleId = getAutoProfileRefId(DeviceUtils.appContext);
        } else if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            playRuleId = ManualProfileTuneDataSource.getInstance(DeviceUtils.appContext).getReferenceId(songId);
        }
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(playRuleId).isCallerDeleteReq(false).songId(songId).type(playRuleType).build(DeviceUtils.appContext).execute();
    }

    /**
     * Used when the caller already holds the reference id, skipping the lookup done in
     * deleteDefaultRule.
     */
    public void deleteDefaultRuleById(String songId, Constants.Play_Rule_Type playRuleType, String refId) {
        String playRuleId = refId;
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(playRuleId).isCallerDeleteReq(false).songId(songId).type(playRuleType).build(DeviceUtils.appContext).execute();
    }

    public void showCallersDialog(String songId, String subscriptionId, boolean isPrimeUser) {
        // The purchase dialog covers all callers and carries the same profile-tune duration as
        // setDefaultAutoRule, under the auto play-rule type.
        RingbackPurchase ringbackPurchase = new RingbackPurchase(DeviceUtils.appContext, buildRingbackForSong(songId), isPrimeUser, true, true, subscriptionId, Constants.DialogType.ALL_CALLERS, "", "", profileTuneHelper.getProfileTuneDuration(songId), Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
        ringbackPurchase.purchase();
    }

    public void updateDefaultRule(String songId) {
        if (AppFeatureFlags.isSelectionModelEnabled()) {
            if (songId != null) {
                // The live app config is preferred, and the copy stored by
                // ProfileTuneHelper.saveSubscriptionConfig is the fallback.
                SubscriptionInfoDTO subscriptionInfoDTO = null;
                if (BaselineApp.getInstance().getAppConfig() != null) {
                    subscriptionInfoDTO = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO();
                }
                if (subscriptionInfoDTO == null) {
                    subscriptionInfoDTO = SharedPrefProvider
                            .getInstance(DeviceUtils.appContext)
                            .getSharedObjectValue("PROFILE_SUBSCRIPTION_CONFIGS", SubscriptionInfoDTO.class);
                }
                NewUser activeUser = null;
                NewUser newUser = null;
                if (subscriptionInfoDTO != null) {
                    ProfileTuneSubscriptionInfoDtp profileTuneInfo = subscriptionInfoDTO.getProfiletune();
                    if (profileTuneInfo != null) {
                        activeUser = profileTuneInfo.getActiveUser();
                        newUser = profileTuneInfo.getNewUser();
                    }
                }
                // The user counts as eligible only when the profile-tune info has both an
                // active-user and a new-user entry; otherwise no dialog is shown and no rule is
                // set.
                boolean isPrimeUser = activeUser != null & newUser != null;
                if (isPrimeUser) {
                    ManualProfileTuneManager.logger.debug(" user info" + defaultRuleStore.isRetryAllowed() + " " + defaultRuleStore.isPrepaid());
                    boolean isPrepaidUser = defaultRuleStore.isPrepaid();
                    // Prepaid users get the new-user catalog subscription id and the prime flag;
                    // other users get neither.
                    if (isPrepaidUser) {
                        showCallersDialog(songId, newUser.getCatalogSubscriptionId(), true);
                    } else {
                        showCallersDialog(songId, null, false);
                    }
                }
            }
        } else {
            // Without the selection model the auto rule is set at once, with no subscription
            // check.
            setDefaultAutoRule(songId);
        }
    }

    /**
     * Searches the app's auto profile tunes for the first one whose song id equals songId and
     * copies its title, preview and image URLs into a new RingbackDTO; null is returned when none
     * matches.
     */
    public RingbackDTO buildRingbackForSong(String songId) {
        List<ProfileTunesAutoDetectItemDTO> recordTunesTempList = BaselineApp.getInstance().getAutoProfileTunes();
        ProfileTunesAutoDetectItemDTO recordTune = null;
        for (int i = 0; i < recordTunesTempList.size(); i++) {
            if (recordTunesTempList.get(i).getSong_id().equals(songId)) {
                recordTune = recordTunesTempList.get(i);
                break;
            }
        }
        ProfileTunesMyRbtItemDTO myRbtItem = new ProfileTunesMyRbtItemDTO();
        RingbackDTO ringback = null;
        if (recordTune != null) {
            String language = recordTune.getLanguage();
            String voice = recordTune.getVoice();
            if (language != null && voice != null) {
                myRbtItem.setLanguage(recordTune.getLanguage());
                myRbtItem.setVoice(recordTune.getVoice());
            }
            ringback = new RingbackDTO(true);
            ringback.setID(songId);
            ringback.setTrackName(recordTune.getAutoDetectTitle());
            ringback.setPreviewURL(recordTune.getPreviewUrl());
            ringback.setImageURL(recordTune.getImg_url());
        }
        return ringback;
    }
}
