/*
 * Turns the user's ringback tones, held by the application's user tone list, into view items for
 * the My RBT library, caller, contact and profile-tune screens. It also keeps static state that
 * every caller shares: four recommendation sections, four charts and a ringback list, each stored
 * through a setter and read back through a getter. Most list builders first ask
 * isLocalCacheEnabled whether to read only cached content, then copy song details into a new item
 * per tone. Profile tunes are built by merging auto-detect tunes, which are first reconciled with
 * the live tone list, with manual profile tunes, then enriched from the application's auto profile
 * tune lookup.
 */
package com.vallevel.rbt.baseline.myrbt.common;

import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.Constants.SubType;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.meeting_profiletune.helper.MeetingContentHelper;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingUserState;
import com.vallevel.rbt.baseline.myrbt.items.ContactItem;
import com.vallevel.rbt.baseline.myrbt.items.DefaultNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.GroupHeaderItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryAzanItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryShuffleItem;
import com.vallevel.rbt.baseline.myrbt.items.MeetingProfileItem;
import com.vallevel.rbt.baseline.myrbt.items.ProfileTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RecommendedMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.SectionHeaderItem;
import com.vallevel.rbt.baseline.myrbt.items.SongItem;
import com.vallevel.rbt.baseline.myrbt.items.ToggleItem;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;
import com.vallevel.rbt.baseline.profile_tunes.jobs.ProfileTunesScheduler;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so the fields below are process-wide and each setter replaces the value
 * for all readers, with the last write winning.
 */
public class MyRbtDataListFactory {

    private static final DebugLogger logger = DebugLogger.forClass(MyRbtDataListFactory.class);
    /**
     * The four section lists are stored and returned by reference through the matching setters and
     * getters, and start as null until a setter is called.
     */
    static List<RecommendedMusicTuneItem> firstSection;
    static List<RecommendedMusicTuneItem> secondSection;
    static List<RecommendedMusicTuneItem> thirdSection;
    static List<RecommendedMusicTuneItem> fourthSection;
    private static boolean localCacheFlag = false;
    /**
     * The chart fields work the same way as the section lists: they hold whatever was last passed
     * to the matching setter and start as null.
     */
    private static ChartDTO firstChart;
    private static ChartDTO secondChart;
    private static ChartDTO thirdChart;
    private static ChartDTO fourthChart;
    /**
     * Filled by setRingbackList, emptied by clearRingbackList and read by getRingbackItems, which
     * converts each entry into a view item.
     */
    private static List<RingbackDTO> ringbackList;

    /**
     * Loads every auto-detect profile tune from the local data source and, for each one the source
     * reports as set, reconciles its stored reference with the user's tone list. It then returns
     * the data source's getNotificationIsRcv result; the loaded list only drives the
     * reconciliation. Because of these writes, every call to getProfileTunes updates the data
     * source as a side effect.
     */
    public static List<ProfileTunesAutoDetectItemDTO> getAutoDetectTunes() {
        List<ProfileTunesAutoDetectItemDTO> tunes = new ArrayList<>();
        tunes = AutoProfileTuneDataSource.getInstance((DeviceUtils.appContext)).getAllAutoDetect();

        for (ProfileTunesAutoDetectItemDTO tune : tunes) {
            // Tunes the data source does not report as set are skipped and keep their stored
            // state.
            if (AutoProfileTuneDataSource.getInstance((DeviceUtils.appContext)).getTuneIsSet(tune.getSong_id())) {
                UserRBTToneDTO toneDTO = BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong(tune.getSong_id());
                // When the user owns a tone for this song and its subtype is the profile subtype
                // (compared ignoring case), the stored entry is marked as set and given the tone's
                // song id and play rule id. A null anywhere along this chain sends control to the
                // else branch.
                if (toneDTO != null && toneDTO.getSongDetails() != null && toneDTO.getSongDetails().getSubType() != null && toneDTO.getSongDetails().getSubType().getType() != null && toneDTO.getSongDetails().getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_PROFILE.toString())) {
                    AutoProfileTuneDataSource.getInstance((DeviceUtils.appContext)).updateAutoProfileTuneRefId(String.valueOf(toneDTO.getSongId()), true, toneDTO.getPlayRuleId());
                } else {
                    // Otherwise the tune is marked as not set with a null reference, except for
                    // the configured meeting track, which is left untouched. This chain expects
                    // the app config to contain an auto-detect meeting entry.
                    if (!tune.getSong_id().equals(BaselineApp.getInstance().getAppConfigProfile().getAutoDetectDTO().getMeeting().getmTrackId())) {
                        AutoProfileTuneDataSource.getInstance((DeviceUtils.appContext)).updateAutoProfileTuneRefId(tune.getSong_id(), false, null);
                    }
                }
            }
        }

        return AutoProfileTuneDataSource.getInstance((DeviceUtils.appContext)).getNotificationIsRcv();
    }

    public static ChartDTO getFirstChart() {
        return firstChart;
    }

    public static ChartDTO getSecondChart() {
        return secondChart;
    }

    public static ChartDTO getThirdChart() {
        return thirdChart;
    }

    public static ChartDTO getFourthChart() {
        return fourthChart;
    }


    /**
     * Builds one shuffle item per shuffle set for all callers, in the order the tone list returns
     * them, honoring the local-cache flag. Each tone must carry song details, because their fields
     * are read without a null check.
     */
    public static List<LibraryShuffleItem> getAllCallersShuffles() {
        List<LibraryShuffleItem> libraryShuffleList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getShufflesForAllCallers(isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO rbtToneDTO = tunes.get(i);
            LibraryShuffleItem item = new LibraryShuffleItem();
            item.setTrackName(rbtToneDTO.getSongDetails().getTrackName());
            item.setArtistName(rbtToneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(rbtToneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(rbtToneDTO.getSongDetails().getImageURL());
            // Display count rule shared by the builders in this class: 0 when the tone is also set
            // for special callers, otherwise 4. For example, a tone assigned to one contact gets
            // 0, and a tone used only for all callers gets 4.
            item.setDisplayCount(rbtToneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(rbtToneDTO.getSongDetails());
            libraryShuffleList.add(item);
        }
        return libraryShuffleList;
    }


    /**
     * Converts an auto-detect profile tune into a RingbackDTO so it can be attached to a meeting
     * profile item. The voice becomes the artist name, the auto-detect title becomes the track
     * name, and the set flag becomes the active flag.
     */
    private static RingbackDTO toRingbackDTO(ProfileTunesAutoDetectItemDTO itemDTO) {
        RingbackDTO dto = new RingbackDTO();

        dto.setID(itemDTO.getSong_id());
        dto.setPrimaryArtistName(itemDTO.getVoice());
        dto.setLanguage(itemDTO.getLanguage());
        dto.setTrackName(itemDTO.getAutoDetectTitle());
        dto.setIsActive(itemDTO.isSet());
        dto.setImageURL(itemDTO.getImg_url());
        // A non-empty preview URL wins; otherwise the stream URL is copied instead, so this method
        // fills at most one of the two preview fields.
        if (itemDTO.getPreviewUrl() != null && !itemDTO.getPreviewUrl().isEmpty()) {
            dto.setPreviewURL(itemDTO.getPreviewUrl());
        } else {
            dto.setPreviewStreamURL(itemDTO.getPreviewStreamUrl());
        }
        // The set-for-all flag is the inverse of set-for-special-caller; a tune assigned to any
        // special caller counts as not set for all.
        dto.setIsSetForAll(!itemDTO.isSetForSpecialCaller());
        Asset asset = new Asset(Asset.AssetType.SONG);
        // A null song id falls back to "0". A non-numeric id makes the Integer constructor throw
        // NumberFormatException, which escapes this method and reaches its caller.
        String assetRefIdString = itemDTO.getSong_id() != null ? itemDTO.getSong_id() : "0";
        int assetId = new Integer(assetRefIdString).intValue();
        asset.setId(assetId);
        RingbackDTO.SubType subtype = new RingbackDTO.SubType();
        // The subtype is always the profile subtype, whatever the source item carried.
        subtype.setType(Constants.SubType.RINGBACK_PROFILE.toString());
        dto.setSubType(subtype);
        return dto;
    }

    /**
     * The arguments are stored crosswise: the title argument becomes the item's subtitle and the
     * subtitle argument becomes its title. Callers must pass them in that order to get the
     * intended layout.
     */
    public static GroupHeaderItem createSongItem(String title, String subtitle, SubType subType) {
        GroupHeaderItem item = new GroupHeaderItem();
        item.setSubtitle(title);
        item.setTitle(subtitle);
        item.setSubType(subType);
        return item;
    }


    /**
     * Same crosswise mapping as createSongItem, plus a contact payload carried on the header item.
     */
    public static GroupHeaderItem createContactSongItem(String title, String subtitle, SubType subType, ContactItem payload) {
        GroupHeaderItem item = new GroupHeaderItem();
        item.setSubtitle(title);
        item.setTitle(subtitle);
        item.setPayload(payload);
        item.setSubType(subType);
        return item;
    }

    /**
     * Wraps a plain name in a default name tune item; no other field is set.
     */
    public static DefaultNameTuneItem createTextItem(String name) {
        DefaultNameTuneItem item = new DefaultNameTuneItem();
        item.setName(name);
        return item;
    }

    /**
     * colorResId must be a color resource id. It is resolved to a color value through the
     * application's resources when the item is created, and the standard Resources lookup throws
     * NotFoundException for an id that does not exist.
     */
    public static SectionHeaderItem createColorItem(String name, int colorResId) {
        SectionHeaderItem item = new SectionHeaderItem();
        item.setTitle(name);
        item.setColor(BaselineApp.getInstance().getResources().getColor(colorResId));
        return item;
    }

    /**
     * The parameter names do not match what they set: typeNameColor sets the subtitle size,
     * nameColor sets the detail size, and typeColor sets the title size.
     */
    public static SongItem createStyledItem(String name, String smallText, String bigText, int typeNameColor, int nameColor, int typeColor) {

        SongItem item = new SongItem();
        item.setName(name);
        item.setSubtitle(smallText);
        item.setDetail(bigText);
        item.setSubtitleSize(typeNameColor);
        item.setDetailSize(nameColor);
        item.setTitleSize(typeColor);
        return item;
    }

    public static void setFirstChart(ChartDTO firstChart) {
        MyRbtDataListFactory.firstChart = firstChart;
    }

    public static void setRingbackList(List<RingbackDTO> ringbackList) {
        MyRbtDataListFactory.ringbackList = ringbackList;
    }

    // If this flag is true then app shows items on MyRBT screen from the local cache only.
    public static boolean isLocalCacheEnabled() {

        // This default of false is returned whenever the config lookup below fails.
        boolean shouldShowContentFromLocalCache = false;
        try {
            // The config is read again on every call. Any exception, such as a context that is not
            // BaselineApp, a missing module map or a missing key, is caught and logged, leaving
            // the result false. Only the text TRUE, in any letter case, turns the cache mode on.
            HashMap<String, String> map = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
            String localCache = map.get(AppConfigConstants.MainApp.ShouldMyRBTShowLocalCache.toString());
            shouldShowContentFromLocalCache = localCache.equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e("MyRBTDataListFactory: ", "shouldMyRBTShowLocalCache: could not be read from the AppConfig xml.");
        }

        return shouldShowContentFromLocalCache;
    }

    /**
     * Returns a toggle that is checked only when RBT is active, the user-defined shuffle feature
     * flag is on, and the subscription's extra info has a UDS option equal to TRUE ignoring case.
     * In every other case the toggle keeps its default state.
     */
    public static ToggleItem createUdsItem() {
        ToggleItem item = new ToggleItem();
        Subscription subscription = BaselineApp.getInstance().getSubscription();
        if (BaselineApp.isRbtActive() && AppFeatureFlags.isUserDefinedShuffleFeatureEnabled()) {
            if (subscription != null && subscription.getExtraInfo() != null && subscription.getExtraInfo().getUDSOption() != null
                    && subscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE")) {
                logger.error("uds is true or not:" + subscription.getExtraInfo().getUDSOption());
                // Inside this branch the comparison is already known to be true, so the toggle is
                // always set to checked here.
                item.setChecked(subscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE"));

            }
        }

        return item;
    }


    /**
     * Builds one music tune item per song the tone list returns for this caller number, honoring
     * the local-cache flag. The subtype is always set to music tune, whatever the tone's own
     * subtype is.
     */
    public static List<LibraryMusicTuneItem> getSpecialCallerTunes(String callerNo) {
        List<LibraryMusicTuneItem> ringbackList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getSongsForSpecialCallers(callerNo, (isLocalCacheEnabled()));
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            LibraryMusicTuneItem item = new LibraryMusicTuneItem();
            item.setSubType(SubType.RINGBACK_MUSICTUNE);
            item.setTrackName(toneDTO.getSongDetails().getTrackName());
            item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(toneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(toneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(toneDTO.getSongDetails());
            ringbackList.add(item);
        }
        return ringbackList;
    }


    /**
     * Returns a new list holding the items from getSpecialCallerTunes for the same caller, in the
     * same order.
     */
    public static List<LibraryMusicTuneItem> getAllSpecialCallerTunes(String callerNo) {
        List<LibraryMusicTuneItem> ringbackList = new ArrayList<>();
        ringbackList.addAll(getSpecialCallerTunes(callerNo));
        return ringbackList;
    }

    public static void setSecondChart(ChartDTO secondChart) {
        MyRbtDataListFactory.secondChart = secondChart;
    }

    public static void setFirstSection(List<RecommendedMusicTuneItem> firstSection) {
        MyRbtDataListFactory.firstSection = firstSection;
    }

    public static List<RingbackDTO> getRingbackList() {
        return ringbackList;
    }

    public static void setThirdChart(ChartDTO thirdChart) {
        MyRbtDataListFactory.thirdChart = thirdChart;
    }

    public static void setSecondSection(List<RecommendedMusicTuneItem> secondSection) {
        MyRbtDataListFactory.secondSection = secondSection;
    }

    /**
     * Keeps only name tunes that list this caller, are active and are not set for all callers. For
     * example, an active tune set for all callers and also for this number is left out, while an
     * active tune set only for this number is kept.
     */
    public static List<LibraryNameTuneItem> getNameTunesForCaller(String callerNo) {
        List<LibraryNameTuneItem> nameTuneList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getAllNameTunes(isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            LibraryNameTuneItem item = new LibraryNameTuneItem();
            if (toneDTO.isCallerAlreadyExists(callerNo) && toneDTO.isActive() && !toneDTO.isSetForAllCallers()) {
                item.setTrackName(toneDTO.getSongDetails().getTrackName());
                // For name tunes the artist line shows the song's full language text rather than
                // an artist name.
                item.setArtistName(toneDTO.getSongDetails().getLanguageFullText());
                item.setSubType(SubType.RINGBACK_NAMETUNE);
                item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
                item.setImageUrl(toneDTO.getSongDetails().getImageURL());
                item.setDisplayCount(toneDTO.isSetForSpecialCallers() ? 0 : 4);
                item.setSongDetails(toneDTO.getSongDetails());
                nameTuneList.add(item);
            }
        }
        return nameTuneList;
    }


    /**
     * Leaves ringbackList non-null and empty. A non-empty list is cleared in place, which also
     * empties any list the caller passed to setRingbackList, because only the reference was
     * stored; a null or empty list is replaced with a new ArrayList.
     */
    public static void clearRingbackList() {
        if (ringbackList != null && ringbackList.size() > 0) {
            ringbackList.clear();
        } else {
            ringbackList = new ArrayList<>();
        }
    }

    public static void setFourthChart(ChartDTO fourthChart) {
        MyRbtDataListFactory.fourthChart = fourthChart;
    }

    public static void setThirdSection(List<RecommendedMusicTuneItem> thirdSection) {
        MyRbtDataListFactory.thirdSection = thirdSection;
    }

    public static List<RecommendedMusicTuneItem> getFirstSection() {
        return firstSection;
    }

    public static void setFourthSection(List<RecommendedMusicTuneItem> fourthSection) {
        MyRbtDataListFactory.fourthSection = fourthSection;
    }

    /**
     * Filters getProfileTunes down to manual-selection items that have contacts. With a caller
     * number, only items where one of the contacts matches that number are kept; with null, every
     * such item is kept.
     */
    public static List<ProfileTuneItem> getProfileTunesForCaller(String callerNo) {
        List<ProfileTuneItem> allItems = getProfileTunes();

        List<ProfileTuneItem> enabledItems = new ArrayList<>();
        if (callerNo != null) {
            for (ProfileTuneItem item : allItems) {
                // Items must pass hasNoContacts and also hold a non-empty contact list before
                // their contacts are compared.
                if (item.isManualSelection() && !item.hasNoContacts() && item.getContacts() != null && !item.getContacts().isEmpty()) {
                    List<ContactDetailsDTO> contacts = item.getContacts();
                    for (ContactDetailsDTO contact : contacts) {
                        // Numbers are compared ignoring case, and an item is added once for every
                        // matching contact, so a number listed twice on one item adds that item
                        // twice.
                        if (contact.getCallerNumber().equalsIgnoreCase(callerNo)) {
                            enabledItems.add(item);
                        }
                    }
                }
            }
        } else {
            // With no caller number, the contact list itself is not inspected; only hasNoContacts
            // and manual selection decide.
            for (ProfileTuneItem item : allItems) {
                if (item.isManualSelection() && !item.hasNoContacts()) {
                    enabledItems.add(item);
                }
            }
        }

        return enabledItems;
    }

    public static List<RecommendedMusicTuneItem> getSecondSection() {
        return secondSection;
    }

    /**
     * Shuffle items for one caller id, built the same way as getAllCallersShuffles but filtered by
     * the tone list's special-caller lookup.
     */
    public static List<LibraryShuffleItem> getShufflesForCaller(String callerId) {
        List<LibraryShuffleItem> libraryShuffleList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getShufflesForSpecialCallers(callerId, (isLocalCacheEnabled()));
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO rbtToneDTO = tunes.get(i);
            LibraryShuffleItem item = new LibraryShuffleItem();
            item.setTrackName(rbtToneDTO.getSongDetails().getTrackName());
            item.setArtistName(rbtToneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(rbtToneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(rbtToneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(rbtToneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(rbtToneDTO.getSongDetails());
            libraryShuffleList.add(item);
        }
        return libraryShuffleList;
    }

    public static List<RecommendedMusicTuneItem> getThirdSection() {
        return thirdSection;
    }

    /**
     * Azan items for one caller id. The fields are the same as for the other library items, plus a
     * span count.
     */
    public static List<LibraryAzanItem> getAzanForCaller(String callerId) {
        List<LibraryAzanItem> libraryAzanList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getAzanForSpecialCallers(callerId, isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO rbtToneDTO = tunes.get(i);
            LibraryAzanItem item = new LibraryAzanItem();
            item.setTrackName(rbtToneDTO.getSongDetails().getTrackName());
            item.setArtistName(rbtToneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(rbtToneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(rbtToneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(rbtToneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(rbtToneDTO.getSongDetails());
            // Station content spans 8 and everything else spans 0; for example, a tone whose song
            // details have type RINGBACK_STATION gets a span count of 8.
            item.setSpanCount(rbtToneDTO.getSongDetails().getType() == ContentItemType.RINGBACK_STATION ? 8 : 0);
            libraryAzanList.add(item);
        }
        return libraryAzanList;
    }

    public static List<RecommendedMusicTuneItem> getFourthSection() {
        return fourthSection;
    }


    /**
     * Builds items for inactive music tunes. Tones that lack song details or a subtype are
     * skipped, unlike the active-list builders, which read these fields unguarded. Neither the
     * display count nor the subtype is set on these items.
     */
    public static List<LibraryMusicTuneItem> getInactiveMusicTunes() {
        List<LibraryMusicTuneItem> ringbackList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getInactiveMusicTunes();
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            if (toneDTO.getSongDetails() != null && toneDTO.getSongDetails().getSubType() != null) {
                LibraryMusicTuneItem item = new LibraryMusicTuneItem();
                item.setTrackName(toneDTO.getSongDetails().getTrackName());
                item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
                item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
                item.setImageUrl(toneDTO.getSongDetails().getImageURL());
                item.setSongDetails(toneDTO.getSongDetails());
                ringbackList.add(item);
            }
        }
        return ringbackList;
    }

    /**
     * Concatenates the four inactive lists in a fixed order: music, then name, azan and shuffle.
     * The name, azan and shuffle items fit in this list because the builders return them typed as
     * LibraryMusicTuneItem.
     */
    public static List<LibraryMusicTuneItem> getAllInactiveTunes() {
        List<LibraryMusicTuneItem> ringbackList = new ArrayList<>();

        ringbackList.addAll(getInactiveMusicTunes());
        ringbackList.addAll(getInactiveNameTunes());
        ringbackList.addAll(getInactiveAzanTunes());
        ringbackList.addAll(getInactiveShuffleTunes());

        return ringbackList;
    }


    /**
     * Same guard and field copy as getInactiveMusicTunes, but the items are created as name tune
     * items.
     */
    public static List<LibraryMusicTuneItem> getInactiveNameTunes() {
        List<LibraryMusicTuneItem> inactiveNTunes = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getInactiveNametune();
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            if (toneDTO.getSongDetails() != null && toneDTO.getSongDetails().getSubType() != null) {
                LibraryNameTuneItem item = new LibraryNameTuneItem();
                item.setTrackName(toneDTO.getSongDetails().getTrackName());
                item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
                item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
                item.setImageUrl(toneDTO.getSongDetails().getImageURL());
                item.setSongDetails(toneDTO.getSongDetails());
                inactiveNTunes.add(item);
            }
        }
        return inactiveNTunes;
    }


    /**
     * Same guard and field copy as getInactiveMusicTunes, but the items are created as azan items.
     */
    public static List<LibraryMusicTuneItem> getInactiveAzanTunes() {
        List<LibraryMusicTuneItem> inactiveATunes = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getInactiveAzan();
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            if (toneDTO.getSongDetails() != null && toneDTO.getSongDetails().getSubType() != null) {
                LibraryAzanItem item = new LibraryAzanItem();
                item.setTrackName(toneDTO.getSongDetails().getTrackName());
                item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
                item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
                item.setImageUrl(toneDTO.getSongDetails().getImageURL());
                item.setSongDetails(toneDTO.getSongDetails());
                inactiveATunes.add(item);
            }
        }
        return inactiveATunes;
    }

    /**
     * Same guard and field copy as getInactiveMusicTunes, but the items are created as shuffle
     * items.
     */
    public static List<LibraryMusicTuneItem> getInactiveShuffleTunes() {
        List<LibraryMusicTuneItem> inactiveSTunes = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getInactiveShuffle();
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            if (toneDTO.getSongDetails() != null && toneDTO.getSongDetails().getSubType() != null) {
                LibraryShuffleItem item = new LibraryShuffleItem();
                item.setTrackName(toneDTO.getSongDetails().getTrackName());
                item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
                item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
                item.setImageUrl(toneDTO.getSongDetails().getImageURL());
                item.setSongDetails(toneDTO.getSongDetails());
                inactiveSTunes.add(item);
            }
        }
        return inactiveSTunes;
    }


    /**
     * Library songs are fetched without the local-cache flag, so this list comes from the same
     * source whatever isLocalCacheEnabled returns.
     */
    public static List<LibraryMusicTuneItem> getMyLibrarySongs() {
        List<LibraryMusicTuneItem> libraryList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getMyLibrarySongs();
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            LibraryMusicTuneItem item = new LibraryMusicTuneItem();
            item.setSubType(SubType.RINGBACK_MUSICTUNE);
            item.setTrackName(toneDTO.getSongDetails().getTrackName());
            item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(toneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(toneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(toneDTO.getSongDetails());
            libraryList.add(item);
        }
        return libraryList;
    }


    /**
     * Music tune items for every song set for all callers, honoring the local-cache flag, with the
     * subtype always set to music tune.
     */
    public static List<LibraryMusicTuneItem> getAllSongsForAllCallers() {
        List<LibraryMusicTuneItem> libraryList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getSongsForAllCallers(isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            LibraryMusicTuneItem item = new LibraryMusicTuneItem();
            item.setSubType(SubType.RINGBACK_MUSICTUNE);
            item.setTrackName(toneDTO.getSongDetails().getTrackName());
            item.setArtistName(toneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(toneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(toneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(toneDTO.getSongDetails());
            libraryList.add(item);
        }
        return libraryList;
    }


    /**
     * Converts each entry of the stored ringbackList into a view item, choosing the factory method
     * by content type and subtype. The result has one entry per ringbackList entry, in the same
     * order; a null or empty ringbackList gives an empty list.
     */
    public static List<ViewItem> getRingbackItems() {
        ProfileTunesScheduler profileTunesScheduler = new ProfileTunesScheduler();
        RingbackItemFactory standardFactory = new RingbackItemFactory();
        List<ViewItem> itemList = new ArrayList<>();
        if (ringbackList != null && ringbackList.size() > 0) {
            for (int i = 0; i < ringbackList.size(); i++) {
                RingbackDTO toneDTO = ringbackList.get(i);
                LibraryMusicTuneItem item = null;
                // Tone entries with the music, name or profile subtype go to the matching factory
                // method. Station entries only produce an item when their subtype is music, which
                // yields a shuffle item. Subtypes are compared ignoring case.
                if (toneDTO != null && toneDTO.getType() != null && toneDTO.getSubType() != null && toneDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                    if (toneDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                        item = standardFactory.createMusicTuneItem(toneDTO);
                    } else if (toneDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                        item = standardFactory.createNameTuneItem(toneDTO);
                    } else if (toneDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                        item = standardFactory.createProfileTuneItem(toneDTO);
                    }
                } else if (toneDTO != null && toneDTO.getType() != null && toneDTO.getSubType() != null && toneDTO.getType().equals(ContentItemType.RINGBACK_STATION)) {
                    if (toneDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                        item = standardFactory.createShuffleTuneItem(toneDTO);
                    }
                }

                // When no branch matches, for example a null entry or a station with the name-tune
                // subtype, the item stays null and is still added. Positions therefore stay
                // aligned with ringbackList, but consumers must tolerate null entries.
                itemList.add(item);
            }
        }
        return itemList;
    }


    /**
     * Every name tune, honoring the local-cache flag and with no active or caller filter. Unlike
     * the other name tune builders, this one leaves the artist name unset.
     */
    public static List<LibraryNameTuneItem> getAllNameTunes() {
        List<LibraryNameTuneItem> libraryList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getAllNameTunes(isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            LibraryNameTuneItem item = new LibraryNameTuneItem();
            item.setTrackName(toneDTO.getSongDetails().getTrackName());
            item.setSubType(SubType.RINGBACK_NAMETUNE);
            item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(toneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(toneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(toneDTO.getSongDetails());
            libraryList.add(item);
        }
        return libraryList;
    }


    /**
     * Keeps only name tunes that are both active and set for all callers; the artist line shows
     * the song's full language text.
     */
    public static List<LibraryNameTuneItem> getActiveAllCallerNameTunes() {
        List<LibraryNameTuneItem> libraryList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getAllNameTunes(isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO toneDTO = tunes.get(i);
            LibraryNameTuneItem item = new LibraryNameTuneItem();
            if (toneDTO.isActive() && toneDTO.isSetForAllCallers()) {
                item.setTrackName(toneDTO.getSongDetails().getTrackName());
                item.setArtistName(toneDTO.getSongDetails().getLanguageFullText());
                item.setSubType(SubType.RINGBACK_NAMETUNE);
                item.setPreviewUrl(toneDTO.getSongDetails().getPreviewURL());
                item.setImageUrl(toneDTO.getSongDetails().getImageURL());
                item.setDisplayCount(toneDTO.isSetForSpecialCallers() ? 0 : 4);
                item.setSongDetails(toneDTO.getSongDetails());
                libraryList.add(item);
            }
        }
        return libraryList;
    }


    /**
     * Azan items for all callers, honoring the local-cache flag, using the same span rule as
     * getAzanForCaller: 8 for stations and 0 otherwise.
     */
    public static List<LibraryAzanItem> getAzanForAllCallers() {
        List<LibraryAzanItem> libraryAzanList = new ArrayList<>();
        List<UserRBTToneDTO> tunes = BaselineApp.getInstance().getUserRbtToneList().getAzanForAllCallers(isLocalCacheEnabled());
        for (int i = 0; i < tunes.size(); i++) {
            UserRBTToneDTO rbtToneDTO = tunes.get(i);
            LibraryAzanItem item = new LibraryAzanItem();
            item.setTrackName(rbtToneDTO.getSongDetails().getTrackName());
            item.setArtistName(rbtToneDTO.getSongDetails().getPrimaryArtistName());
            item.setPreviewUrl(rbtToneDTO.getSongDetails().getPreviewURL());
            item.setImageUrl(rbtToneDTO.getSongDetails().getImageURL());
            item.setDisplayCount(rbtToneDTO.isSetForSpecialCallers() ? 0 : 4);
            item.setSongDetails(rbtToneDTO.getSongDetails());
            item.setSpanCount(rbtToneDTO.getSongDetails().getType() == ContentItemType.RINGBACK_STATION ? 8 : 0);
            libraryAzanList.add(item);
        }
        return libraryAzanList;
    }

    /**
     * Keeps the profile tunes that have no contacts, provided they are manual and not shared, or
     * shared. Taken together, an item with no contacts is kept when it is manual or shared.
     */
    public static List<ProfileTuneItem> getSpecialProfileTunes() {
        List<ProfileTuneItem> allItems = getProfileTunes();
        List<ProfileTuneItem> enabledItems = new ArrayList<>();

        for (ProfileTuneItem item : allItems) {
            if (item.hasNoContacts()) {

                if (item.isManualSelection() && !item.isSharedProfile()) {
                    // manual profile tunes
                    enabledItems.add(item);

                } else if (item.isSharedProfile()) {
                    // auto-detect tunes
                    enabledItems.add(item);
                }
            }
        }
        return enabledItems;
    }

    /**
     * Builds the single meeting profile item, which getProfileTunes leaves out of its list. Title,
     * subtitle, toggle state, meetings and image come from app resources and the data sources. A
     * RingbackDTO is attached only when the meeting content id resolves to a known auto profile
     * tune.
     */
    public static MeetingProfileItem createMeetingProfile() {

        String imgUrl = AutoProfileTuneDataSource.getInstance((DeviceUtils.appContext)).getImgUrl(Constants.PROFILE_TUNES.MEETING);

        MeetingProfileItem item = new MeetingProfileItem();
        item.setTrackName(DeviceUtils.appContext.getString(R.string.meeting_profile_title));
        // The current meeting state is read once for the subtitle and again for the toggle, so
        // both come from the same stored state.
        item.updateSubtitle(MeetingUserState.getCurrentUserMeetingState(DeviceUtils.appContext));
        item.refreshMeetingToggleState(MeetingUserState.getCurrentUserMeetingState(DeviceUtils.appContext));
        // Meetings are loaded before upcoming meetings are checked, which keeps the same order as
        // the calls here.
        item.loadMeetings();
        item.checkUpcomingMeetings();
        item.setImageUrl(imgUrl);

        String meetingContentId = MeetingContentHelper.getMeetingContentId();
        if (meetingContentId == null)
            Log.e("MyRbtDataListFactory ", "Meeting ContentId is NULL");
        // A null content id is logged and then replaced with an empty string, so the lookup below
        // always receives a non-null key.
        meetingContentId = meetingContentId == null ? "" : meetingContentId;
        ProfileTunesAutoDetectItemDTO autoMeetingDTO = BaselineApp.getInstance()
                .findAutoProfileTune(meetingContentId);
        if (autoMeetingDTO != null) {
            RingbackDTO ringbackDTO = toRingbackDTO(autoMeetingDTO);
            if (ringbackDTO != null) {
                // The stream URL is set again after conversion, so the DTO can carry both a
                // preview URL and a stream URL, even though toRingbackDTO fills only one of them.
                ringbackDTO.setPreviewStreamURL(autoMeetingDTO.getPreviewStreamUrl());
                item.setDto(ringbackDTO);
            }
        }
        return item;
    }

    /**
     * Returns an empty list when the profile tune feature is off. Otherwise it builds one item per
     * auto-detect tune followed by one item per manual profile tune. Each item takes display
     * details from the application's auto profile lookup when that lookup knows the song id.
     */
    public static List<ProfileTuneItem> getProfileTunes() {
        List<ProfileTuneItem> myProfileTunesList = new ArrayList<>();
        if (isProfileTuneEnabled()) {
            List<ProfileTunesAutoDetectItemDTO> myAutoDetectTunesList = new ArrayList<>();
            ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO = null;

            // Calling getAutoDetectTunes here also rewrites the stored auto-detect references, as
            // described on that method.
            List<ProfileTunesAutoDetectItemDTO> SetAutoDetectTunes = getAutoDetectTunes();
            List<ProfileTunesAutoDetectItemDTO> manualProfileTunes = getManualProfileTunes();
            logger.error(" " + manualProfileTunes.size());
            if (SetAutoDetectTunes != null)
                myAutoDetectTunesList.addAll(SetAutoDetectTunes);

            if (manualProfileTunes != null)
                myAutoDetectTunesList.addAll(manualProfileTunes);

            // The combined list puts the auto-detect entries first and the manual entries after
            // them, so the result keeps that order minus any meeting entry.
            for (int i = 0; i < myAutoDetectTunesList.size(); i++) {

                profileTunesAutoDetectItemDTO = myAutoDetectTunesList.get(i);

                // A known auto profile tune overwrites the title, image, both preview URLs and
                // song details on the DTO itself. Because the DTO object is changed in place, any
                // other holder of the same object sees these changes.
                ProfileTunesAutoDetectItemDTO existingAutoDTO = ((BaselineApp) DeviceUtils.appContext)
                        .findAutoProfileTune(profileTunesAutoDetectItemDTO.getSong_id());
                if (existingAutoDTO != null) {
                    profileTunesAutoDetectItemDTO.setAutoDetectTitle(existingAutoDTO.getAutoDetectTitle());
                    profileTunesAutoDetectItemDTO.setImg_url(existingAutoDTO.getImg_url());
                    profileTunesAutoDetectItemDTO.setPreviewUrl(existingAutoDTO.getPreviewUrl());
                    profileTunesAutoDetectItemDTO.setPreviewStreamUrl(existingAutoDTO.getPreviewStreamUrl());
                    profileTunesAutoDetectItemDTO.setSongDetails(existingAutoDTO.getSongDetails());
                }

                ProfileTuneItem item = new ProfileTuneItem();
                item.setTrackName(profileTunesAutoDetectItemDTO.getAutoDetectTitle());

                // The language lookup runs twice. If it maps the ISO code to a key, that key is
                // shown; if it returns null, the raw language string is kept.
                String language = BaselineApp.getInstance().getLanguageKeyFromIso(profileTunesAutoDetectItemDTO.getLanguage()) == null ?
                        profileTunesAutoDetectItemDTO.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(profileTunesAutoDetectItemDTO.getLanguage());

                item.setPreviewUrl(profileTunesAutoDetectItemDTO.getPreviewUrl());
                item.setImageUrl(profileTunesAutoDetectItemDTO.getImg_url());
                item.setArtistName(language);
                item.setDisplayCount(profileTunesAutoDetectItemDTO.isSetForSpecialCaller() ? 0 : 4);
                // Manual selection mirrors the set flag. For manual entries this is the tone's
                // active state, copied in getManualProfileTunes.
                item.setManualSelection(profileTunesAutoDetectItemDTO.isSet());
                item.setSubType(SubType.RINGBACK_PROFILE);
                item.setSongDetails(profileTunesAutoDetectItemDTO.getSongDetails());
                item.setContacts(profileTunesAutoDetectItemDTO.getSpecialcallerList());
                item.setProfileName(String.valueOf(profileTunesAutoDetectItemDTO.getId()));
                // Only the MANUAL tag makes a profile unshared; every other tag, including
                // auto-detect ones, marks it shared. getTag must not be null here.
                if (profileTunesAutoDetectItemDTO.getTag().equals(Constants.PROFILE_TUNES.MANUAL))
                    item.setSharedProfile(false);
                else
                    item.setSharedProfile(true);
                // Entries tagged MEETING are built but not added; createMeetingProfile builds the
                // meeting item on its own.
                if (!profileTunesAutoDetectItemDTO.getTag().equals(Constants.PROFILE_TUNES.MEETING))
                    myProfileTunesList.add(item);
            }
        }
        return myProfileTunesList;
    }

    /**
     * One contact item per contact that has tones. A contact with exactly one tone is selected and
     * carries that tone; a contact with two or more is marked unselected. A contact with none
     * keeps the default selection and no ringback.
     */
    public static List<ContactItem> getContactItemsWithTone() {
        List<ContactItem> contactList = new ArrayList<>();
        List<ContactDetailsDTO> contacts = BaselineApp.getInstance().getUserRbtToneList().getAllContacts();
        for (int i = 0; i < contacts.size(); i++) {
            ContactDetailsDTO contactDetailsDTO = contacts.get(i);
            ContactItem item = new ContactItem();
            item.setLabel(contactDetailsDTO.getUsename());
            item.setSubType(SubType.RINGBACK_MUSICTUNE);
            item.setContactDetails(contactDetailsDTO);
            item.setSubLabel(contactDetailsDTO.getContactImgUrl());
            List<RingbackDTO> ringbackDTOList = BaselineApp.getInstance().getUserRbtToneList().getTonesForCaller(contactDetailsDTO.getCallerNumber());
            if (ringbackDTOList != null && !ringbackDTOList.isEmpty()) {
                // For example, a contact with tones [A] ends up selected with ringback A, while a
                // contact with tones [A, B] ends up unselected with no ringback.
                if (ringbackDTOList.size() > 1) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                    item.setRingback(ringbackDTOList.get(0));
                }
            }
            contactList.add(item);
        }
        return contactList;

    }

    /**
     * Same as getContactItemsWithTone, except that the caller number is also set as the item's
     * title.
     */
    public static List<ContactItem> getContactItems() {
        List<ContactItem> contactList = new ArrayList<>();
        List<ContactDetailsDTO> contacts = BaselineApp.getInstance().getUserRbtToneList().getAllContacts();
        for (int i = 0; i < contacts.size(); i++) {
            ContactDetailsDTO contactDetailsDTO = contacts.get(i);
            ContactItem item = new ContactItem();
            item.setLabel(contactDetailsDTO.getUsename());
            item.setTitle(contactDetailsDTO.getCallerNumber());
            item.setSubType(SubType.RINGBACK_MUSICTUNE);
            item.setContactDetails(contactDetailsDTO);
            item.setSubLabel(contactDetailsDTO.getContactImgUrl());
            List<RingbackDTO> ringbackDTOList = BaselineApp.getInstance().getUserRbtToneList().getTonesForCaller(contactDetailsDTO.getCallerNumber());
            if (ringbackDTOList != null && !ringbackDTOList.isEmpty()) {
                if (ringbackDTOList.size() > 1) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                    item.setRingback(ringbackDTOList.get(0));
                }
            }
            contactList.add(item);
        }
        return contactList;

    }


    /**
     * Reads the ProfileTune feature flag from the app features, comparing it with TRUE ignoring
     * case. Unlike isLocalCacheEnabled, nothing here catches a missing module map or key.
     */
    public static boolean isProfileTuneEnabled() {
        HashMap<String, String> map1 = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());
        String saveProfiles = map1.get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());
        return saveProfiles.equalsIgnoreCase("TRUE");
    }

    /**
     * Builds an auto-detect style DTO for each tone in the user's tone list whose song id is
     * stored in the manual profile tune data source. The output follows the tone list order and is
     * tagged MANUAL, so getProfileTunes marks these entries as unshared.
     */
    public static List<ProfileTunesAutoDetectItemDTO> getManualProfileTunes() {

        List<ProfileTunesAutoDetectItemDTO> myManualProfileTunes = new ArrayList<>();

        ManualProfileTuneDataSource.getInstance(BaselineApp.getInstance().getApplicationContext()).getSetManualProfileTunesAsAutoDetectItem();

        for (UserRBTToneDTO userRBTToneDTO : ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getUserRBTToneList()) {

            // Membership is checked by the song id's string form, the same key later used to read
            // the stored image URL.
            if (ManualProfileTuneDataSource.getInstance(BaselineApp.getInstance().getApplicationContext()).isSongIdExists(String.valueOf(userRBTToneDTO.getSongId()))) {

                ProfileTunesAutoDetectItemDTO manualProfileTunesAutoDetectItemDTO = new ProfileTunesAutoDetectItemDTO();

                // The long song id is narrowed to int for both the DTO id and the caller lookup
                // below, which only matches for ids that fit in an int.
                manualProfileTunesAutoDetectItemDTO.setId((int) userRBTToneDTO.getSongId());
                manualProfileTunesAutoDetectItemDTO.setAutoDetectTitle(userRBTToneDTO.getSongDetails().getTrackName());
                // Both enabled and set mirror the tone's active state, so an inactive tone yields
                // an entry that is not set and not a manual selection.
                manualProfileTunesAutoDetectItemDTO.setEnabled(userRBTToneDTO.isActive());
                manualProfileTunesAutoDetectItemDTO.setSet(userRBTToneDTO.isActive());
                manualProfileTunesAutoDetectItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
                manualProfileTunesAutoDetectItemDTO.setSong_id(userRBTToneDTO.getSongDetails().getID());
                manualProfileTunesAutoDetectItemDTO.setLanguage(userRBTToneDTO.getSongDetails().getLanguage());
                manualProfileTunesAutoDetectItemDTO.setSetForSpecialCaller(userRBTToneDTO.isSetForSpecialCallers());
                manualProfileTunesAutoDetectItemDTO.setSongDetails(userRBTToneDTO.getSongDetails());
                // The contact list comes from the tone list's record of every caller this song is
                // set for, and getProfileTunesForCaller matches against it.
                manualProfileTunesAutoDetectItemDTO.setSpecialcallerList(BaselineApp.getInstance().getUserRbtToneList().getAllCallersForSong((int) userRBTToneDTO.getSongId()));

                // The image URL comes from the manual data source entry for the same song id,
                // which the isSongIdExists check above requires to exist.
                String manualImgurl = ManualProfileTuneDataSource.getInstance(BaselineApp.getInstance().getApplicationContext()).getManualProfileTunesAsAutoDetectItem(String.valueOf(userRBTToneDTO.getSongId())).getImg_url();
                manualProfileTunesAutoDetectItemDTO.setImg_url(manualImgurl);
                // The tone's play rule id is stored as the reference id, matching what
                // getAutoDetectTunes writes for reconciled auto-detect tunes.
                manualProfileTunesAutoDetectItemDTO.setRef_id(userRBTToneDTO.getPlayRuleId());
                myManualProfileTunes.add(manualProfileTunesAutoDetectItemDTO);
            }

        }
        return myManualProfileTunes;
    }

}
