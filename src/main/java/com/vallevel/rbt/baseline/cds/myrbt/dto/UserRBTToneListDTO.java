/*
 * Holds a user's ringback tones as an ordered list of UserRBTToneDTO entries identified by song
 * id, and offers the adders, filters, counters and removers that callers use to read and change
 * it. Server data enters through addSong and addSongByAssetList for assets and mergePlayRuleData
 * for play rules, and catalog details arrive per song through setSongDetail. The filtering getters
 * then sort tones into music, name tune, shuffle, azan and profile groups, for all callers or for
 * one caller number. Merging play rules also reconciles the list with the songs kept in
 * CgProcessSongsStore, drops pending entries more than five minutes past their creation time, and
 * refreshes UserToneCache. Profile tunes found by setSongDetail are written to the auto or manual
 * profile tune stores and announced on EventBus; the list itself is a plain ArrayList with no
 * locking.
 */
package com.vallevel.rbt.baseline.cds.myrbt.dto;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.cache.UserToneCache;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleUtils;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class UserRBTToneListDTO {

    /**
     * Class-wide logger; it is used here only to log each tone's subtype while filtering library
     * and all-caller songs.
     */
    private final static DebugLogger sLogger = DebugLogger.forClass(UserRBTToneListDTO.class);

    /**
     * Backing list kept in insertion order: new tones are appended, and updateUserRBTTune and
     * addUserRBTToneForCG move a replaced tone to the end. Most loops call methods on every entry
     * without a null check, so a null entry makes them throw. setUserRBTToneList can swap this
     * list out, even for null.
     */
    private List<UserRBTToneDTO> userRBTToneList = new ArrayList<>();

    /**
     * Adds a bare tone that carries only the asset id and its play rule asset type. An asset with
     * a null type enum is skipped, and an id that is already listed is not added twice, so feeding
     * the same asset list again changes nothing. The lookup is linear, so adding n assets costs
     * O(n²) comparisons.
     */
    public void addSong(Asset asset) {
        if (null == asset.getTypeEnum()) return;
        for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
            if (userRBTToneDTOTemp.getSongId() == asset.getId()) {
                return;
            }
        }

        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO(asset.getId());
        userRBTToneDTO.setPlayruleAssetType(asset.getTypeEnum());
        userRBTToneList.add(userRBTToneDTO);
    }

    /**
     * A null asset collection adds nothing. Each asset then goes through the type and duplicate
     * checks in addSong.
     */
    public void addSongByAssetList(AssetList assetList) {
        if (assetList.getAssets() != null) {
            for (Asset asset : assetList.getAssets()) {
                addSong(asset);
            }
        }
    }

    /**
     * The flag is set before the presence check. The passed tone is therefore marked locally added
     * even when an entry with the same song id already exists and the list stays unchanged.
     * Locally added tones are left out of the forCache=false results of the getters below.
     */
    public void addUserRBTTone(UserRBTToneDTO userRBTToneDTO) {
        userRBTToneDTO.setLocallyAdded(true);
        if (!isRBTPresent(userRBTToneDTO)) {
            userRBTToneList.add(userRBTToneDTO);
        }
    }

    /**
     * Unlike addUserRBTTone, this does not mark the tone as locally added. When the song id is
     * already present, the stored entry is removed and the new one is appended, so the new tone
     * takes its place and moves to the end of the list.
     */
    public void addUserRBTToneForCG(UserRBTToneDTO userRBTToneDTO) {
        if (!isRBTPresent(userRBTToneDTO)) {
            userRBTToneList.add(userRBTToneDTO);
        } else {
            for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
                if (userRBTToneDTO.getSongId() == userRBTToneDTOTemp.getSongId()) continue;
            }
            // removeUserRBTToneFromList drops only the first entry with this id before the append.
            removeUserRBTToneFromList(userRBTToneDTO.getSongId());
            userRBTToneList.add(userRBTToneDTO);
        }
    }

    /**
     * Merges a caller-targeted tone into the list. A new song id is appended as it is. For a known
     * id, an all-callers tone replaces the stored entry at the same index. Otherwise the stored
     * entry is reactivated and gets the first caller of the incoming tone, so the incoming tone
     * needs at least one caller id. The loop does not stop at the first hit, so every entry with
     * the id is processed.
     */
    public void addUserRBTToneForCallers(UserRBTToneDTO userRBTToneDTO) {
        if (!isRBTPresent(userRBTToneDTO)) {
            userRBTToneList.add(userRBTToneDTO);
        } else {
            for (int i = 0; i < userRBTToneList.size(); i++) {
                UserRBTToneDTO userRBTToneDTOTemp = userRBTToneList.get(i);
                if (userRBTToneDTOTemp != null && userRBTToneDTO.getSongId() == userRBTToneDTOTemp.getSongId()) {
                    if (userRBTToneDTO.isSetForAllCallers()) {
                        userRBTToneList.set(i, userRBTToneDTO);
                    } else {
                        userRBTToneDTOTemp.setActive(true);
                        // Only index 0 is taken, so any further callers on the incoming tone are
                        // ignored. The caller is appended even if the stored tone already lists
                        // that number.
                        userRBTToneDTOTemp.getCallerIds().add(userRBTToneDTO.getCallerIds().get(0));
                    }
                }
            }
        }
    }

    /**
     * Keeps active tones whose catalog details carry both an ID and a track name, so tones still
     * lacking catalog details are left out. getSongDetails() must not return null for any entry.
     */
    public List<UserRBTToneDTO> getAllActiveTunesFromLibrary() {

        List<UserRBTToneDTO> allActiveTunesFromLibraryList = new ArrayList<>();

        for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
            if (userRBTToneDTOTemp.isActive() &&
                    userRBTToneDTOTemp.getSongDetails().getID() != null &&
                    userRBTToneDTOTemp.getSongDetails().getTrackName() != null) {
                allActiveTunesFromLibraryList.add(userRBTToneDTOTemp);
            }
        }

        return allActiveTunesFromLibraryList;
    }

    /**
     * Returns the caller list of the first tone with this song id. An unknown id yields a new
     * empty list rather than null.
     */
    public List<ContactDetailsDTO> getAllCallersForSong(long songId) {
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.getSongId() == songId) {
                return userRBTToneDTO.getCallerIds();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Gathers the callers of tones that are not set for all callers and have a catalog ID and
     * track name. Inactive tones are included because isActive is not checked. Numbers are
     * de-duplicated with a case-insensitive comparison, and the first occurrence wins, so the
     * returned entry comes from the earliest tone that lists that number. The de-duplication is
     * quadratic in the number of contacts.
     */
    public List<ContactDetailsDTO> getAllContacts() {
        List<ContactDetailsDTO> allContacts = new ArrayList<>();

        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (!userRBTToneDTO.isSetForAllCallers() &&
                    userRBTToneDTO.getCallerIds().size() > 0 &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null &&
                    userRBTToneDTO.getSongDetails().getID() != null) {
                for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {
                    boolean isAlreadyAdded = false;
                    for (ContactDetailsDTO contactDetailsDTOTemp : allContacts) {
                        if (contactDetailsDTOTemp.getCallerNumber().equalsIgnoreCase(contactDetailsDTO.getCallerNumber())) {
                            isAlreadyAdded = true;
                            break;
                        }
                    }
                    if (isAlreadyAdded == false) {
                        allContacts.add(contactDetailsDTO);
                    }
                }
            }
        }
        return allContacts;
    }

    /**
     * When the selection model feature is on, this returns an empty list without reading the
     * tones. Otherwise it returns inactive tones that have a catalog ID and track name. The other
     * getInactive methods use the same gate, each with a fresh AppFeatureFlags.
     */
    public List<UserRBTToneDTO> getAllInactiveSongs() {
        List<UserRBTToneDTO> inactiveSongsList = new ArrayList<>();
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (!appFeatureFlags.isSelectionModelEnabled()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (!userRBTToneDTO.isActive() && userRBTToneDTO.getSongDetails().getID() != null &&
                        userRBTToneDTO.getSongDetails().getTrackName() != null) {
                    inactiveSongsList.add(userRBTToneDTO);
                }
            }
        }
        return inactiveSongsList;
    }

    /**
     * Returns name tunes with a catalog ID and track name, whether active or not and whatever
     * their caller scope. forCache=true also includes tones added locally through addUserRBTTone,
     * while false returns only the others. The azan, shuffle and song getters below apply the same
     * forCache rule.
     */
    public List<UserRBTToneDTO> getAllNameTunes(boolean forCache) {
        List<UserRBTToneDTO> nameTunes = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (isTuneNameTune(userRBTToneDTO) &&
                    userRBTToneDTO.getSongDetails().getID() != null &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null) {
                if (!userRBTToneDTO.isLocallyAdded() || forCache)
                    nameTunes.add(userRBTToneDTO);
            }
        }
        return nameTunes;
    }

    /**
     * Active azan tones set for all callers that have a catalog ID and track name.
     * isAzanRingbackStation accepts both station and tone content types with the azan subtype.
     */
    public List<UserRBTToneDTO> getAzanForAllCallers(boolean forCache) {
        List<UserRBTToneDTO> azanForAllCallers = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() &&
                    userRBTToneDTO.isSetForAllCallers() &&
                    isAzanRingbackStation(userRBTToneDTO) &&
                    userRBTToneDTO.getSongDetails().getID() != null &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null) {
                if (!userRBTToneDTO.isLocallyAdded() || forCache)
                    azanForAllCallers.add(userRBTToneDTO);
            }
        }
        return azanForAllCallers;
    }

    /**
     * The caller is matched by UserRBTToneDTO.isCallerAlreadyExists, so its matching rule applies
     * here. The tone must also be active, set for special callers and azan, with a catalog ID and
     * track name.
     */
    public List<UserRBTToneDTO> getAzanForSpecialCallers(String callerNumber, boolean forCache) {
        List<UserRBTToneDTO> azanForSpecialCallers = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isCallerAlreadyExists(callerNumber) &&
                    userRBTToneDTO.isActive() &&
                    userRBTToneDTO.isSetForSpecialCallers() &&
                    isAzanRingbackStation(userRBTToneDTO) &&
                    userRBTToneDTO.getSongDetails().getID() != null &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null) {
                if (!userRBTToneDTO.isLocallyAdded() || forCache)
                    azanForSpecialCallers.add(userRBTToneDTO);
            }
        }
        return azanForSpecialCallers;
    }

    /**
     * Has no positive azan test: it keeps inactive, non-profile tones that are not music tones,
     * shuffles or name tunes. Each getInactive method works this way, excluding profile tunes and
     * the other three groups rather than testing for its own.
     */
    public List<UserRBTToneDTO> getInactiveAzan() {
        List<UserRBTToneDTO> inactiveAzanList = new ArrayList<>();
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (!appFeatureFlags.isSelectionModelEnabled()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (!userRBTToneDTO.isActive() &&
                        !userRBTToneDTO.isProfileTune() &&
                        !isRingBackMusic(userRBTToneDTO) &&
                        !isGeneralShuffle(userRBTToneDTO) &&
                        !isTuneNameTune(userRBTToneDTO)) {
                    inactiveAzanList.add(userRBTToneDTO);
                }
            }
        }
        return inactiveAzanList;
    }

    /**
     * Keeps inactive non-profile tones that are not name tunes, shuffles or azan. A music tune
     * subtype with station content type counts as a shuffle and is excluded, while one with tone
     * content type is kept.
     */
    public List<UserRBTToneDTO> getInactiveMusicTunes() {
        List<UserRBTToneDTO> inactiveMusicTuneList = new ArrayList<>();
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (!appFeatureFlags.isSelectionModelEnabled()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (!userRBTToneDTO.isActive() &&
                        !userRBTToneDTO.isProfileTune() &&
                        !isTuneNameTune(userRBTToneDTO) &&
                        !isGeneralShuffle(userRBTToneDTO) &&
                        !isAzanRingbackStation(userRBTToneDTO)) {
                    inactiveMusicTuneList.add(userRBTToneDTO);
                }
            }
        }
        return inactiveMusicTuneList;
    }

    /**
     * The name tune subtype is not tested. Any inactive non-profile tone outside the music tone,
     * shuffle and azan groups is returned, for example an inactive name tune.
     */
    public List<UserRBTToneDTO> getInactiveNametune() {
        List<UserRBTToneDTO> inactiveNametuneList = new ArrayList<>();
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (!appFeatureFlags.isSelectionModelEnabled()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (!userRBTToneDTO.isActive() &&
                        !userRBTToneDTO.isProfileTune() &&
                        !isRingBackMusic(userRBTToneDTO) &&
                        !isGeneralShuffle(userRBTToneDTO) &&
                        !isAzanRingbackStation(userRBTToneDTO)) {
                    inactiveNametuneList.add(userRBTToneDTO);
                }
            }
        }
        return inactiveNametuneList;
    }

    /**
     * Keeps inactive non-profile tones that are not music tones, azan or name tunes, so a music
     * tune subtype with station content type lands here.
     */
    public List<UserRBTToneDTO> getInactiveShuffle() {
        List<UserRBTToneDTO> inactiveShuffleList = new ArrayList<>();
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (!appFeatureFlags.isSelectionModelEnabled()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (!userRBTToneDTO.isActive() &&
                        !userRBTToneDTO.isProfileTune() &&
                        !isRingBackMusic(userRBTToneDTO) &&
                        !isAzanRingbackStation(userRBTToneDTO) &&
                        !isTuneNameTune(userRBTToneDTO)) {
                    inactiveShuffleList.add(userRBTToneDTO);
                }
            }
        }
        return inactiveShuffleList;
    }

    /**
     * Library view: it skips profile tunes and name tunes and requires a catalog ID, but checks
     * neither track name nor active state, so inactive songs appear too.
     */
    public List<UserRBTToneDTO> getMyLibrarySongs() {
        List<UserRBTToneDTO> myLibrarySongs = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            boolean isNameTune = userRBTToneDTO.getSongDetails().getSubType() != null && userRBTToneDTO.getSongDetails().getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString());
            sLogger.debug(" " + userRBTToneDTO.getSongDetails().getSubType());
            if (!userRBTToneDTO.isProfileTune() &&
                    !isNameTune &&
                    userRBTToneDTO.getSongDetails() != null &&
                    userRBTToneDTO.getSongDetails().getID() != null) {
                myLibrarySongs.add(userRBTToneDTO);
            }
        }
        return myLibrarySongs;
    }

    /**
     * Uses the same selection as getMyLibrarySongs without the name tune exclusion: every
     * non-profile tone with a catalog ID, active or not.
     */
    public List<UserRBTToneDTO> getMyProfileTunesSongsList() {
        List<UserRBTToneDTO> myProfileTunesSongsList = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (!userRBTToneDTO.isProfileTune() &&
                    userRBTToneDTO.getSongDetails() != null &&
                    userRBTToneDTO.getSongDetails().getID() != null) {
                myProfileTunesSongsList.add(userRBTToneDTO);
            }
        }
        return myProfileTunesSongsList;
    }

    /**
     * Counts active all-caller tones of every kind, profile tunes and name tunes included. The
     * test is the same one getNumberOfSongsSetForAllCallers uses.
     */
    public int getNumberOfActiveAllCallerSongs() {
        int numberOfSongs = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() && userRBTToneDTO.isSetForAllCallers()) {
                numberOfSongs++;
            }
        }
        return numberOfSongs;
    }

    /**
     * Counts active all-caller tones whose subtype is in the list ShuffleUtils returns for the
     * given content type name. When that list is empty, the result is 0 without scanning the
     * tones.
     */
    public int getNumberOfActiveAllCallerSongsUDSSupported(RingbackDTO ringbackDTO) {
        List<String> udsSupportedSubTypeList = ShuffleUtils.getSubTypeList(ringbackDTO.getType().toString());
        int numberOfSongs = 0;

        if (!udsSupportedSubTypeList.isEmpty()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (userRBTToneDTO.isActive() && userRBTToneDTO.isSetForAllCallers()
                        && userRBTToneDTO.tuneBelongsToSubtypeList(udsSupportedSubTypeList)) {
                    numberOfSongs++;
                }
            }
        }

        return numberOfSongs;

    }

    /**
     * Counts every active tone, regardless of caller scope or kind.
     */
    public int getNumberOfActiveSongs() {
        int numberOfSongs = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive()) numberOfSongs++;
        }
        return numberOfSongs;
    }

    public int getNumberOfSongsSetForAllCallers() {
        int numberOfSongsSetForAllcallers = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() && userRBTToneDTO.isSetForAllCallers()) {
                numberOfSongsSetForAllcallers++;
            }
        }
        return numberOfSongsSetForAllcallers;
    }

    /**
     * The result counts caller entries, not tones. One active special-caller tone that lists two
     * tail-matching numbers adds 2. subscriberNumber must be non-null.
     */
    public int getNumberSongsSetForSpecialContact(String subscriberNumber) {
        int numberSongsSetForSpecialContact = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() && userRBTToneDTO.isSetForSpecialCallers()) {
                for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {

                    // Compares each stored caller number with the tail of the subscriber number of
                    // the same length, so "9876543210" matches "+919876543210". A stored caller
                    // number that is null or longer than the subscriber number does not match.
                    String storedNumber = contactDetailsDTO.getCallerNumber();
                    if (storedNumber != null && storedNumber.length() <= subscriberNumber.length()
                            && storedNumber.contentEquals(subscriberNumber.substring(subscriberNumber.length() - storedNumber.length()))) {
                        numberSongsSetForSpecialContact++;
                    }
                }
            }
        }
        return numberSongsSetForSpecialContact;
    }

    /**
     * Restricts that count to tones whose subtype is in the ShuffleUtils list for the given type.
     * An empty list returns 0.
     */
    public int getNumberSongsSetForSpecialContactUDSSupported(String subscriberNumber, RingbackDTO ringbackDTO) {
        List<String> udsSupportedSubTypeList = ShuffleUtils.getSubTypeList(ringbackDTO.getType().toString());
        int numberSongsSetForSpecialContact = 0;

        if (!udsSupportedSubTypeList.isEmpty()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (userRBTToneDTO.isActive() && userRBTToneDTO.isSetForSpecialCallers()
                        && userRBTToneDTO.tuneBelongsToSubtypeList(udsSupportedSubTypeList)) {
                    for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {

                        // Uses the same tail match as getNumberSongsSetForSpecialContact, and skips
                        // the same stored caller numbers.
                        String storedNumber = contactDetailsDTO.getCallerNumber();
                        if (storedNumber != null && storedNumber.length() <= subscriberNumber.length()
                                && storedNumber.contentEquals(subscriberNumber.substring(subscriberNumber.length() - storedNumber.length()))) {
                            numberSongsSetForSpecialContact++;
                        }
                    }
                }
            }
        }
        return numberSongsSetForSpecialContact;
    }

    /**
     * Collects the profile tune item of each tone that has one, in list order. mergePlayRuleData
     * attaches such an item to every tone it merges, so after a merge this also includes plain
     * music tones.
     */
    public List<ProfileTunesMyRbtItemDTO> getPT_DetailsToUserRbtToneDTO() {
        List<ProfileTunesMyRbtItemDTO> profileTunesList = new ArrayList<>();
        for (int i = 0; i < userRBTToneList.size(); i++) {
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = userRBTToneList.get(i).getProfileTunesMyRbtItemDTO();
            if (profileTunesMyRbtItemDTO != null) {
                profileTunesList.add(profileTunesMyRbtItemDTO);
            }
        }
        return profileTunesList;
    }

    /**
     * Compares the decimal form of each song id with the given text. For example, "42" matches id
     * 42 but "042" does not. A null id returns null. The loop has no break, so if ids repeat the
     * last matching entry is returned.
     */
    public UserRBTToneDTO getRBTToneForSong(String songId) {
        UserRBTToneDTO selectedSong = null;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (songId != null && Long.toString(userRBTToneDTO.getSongId()).contentEquals(songId)) {
                selectedSong = userRBTToneDTO;
            }
        }
        return selectedSong;
    }

    /**
     * Active all-caller shuffles, meaning station content type with the music tune subtype, that
     * have a catalog ID and track name.
     */
    public List<UserRBTToneDTO> getShufflesForAllCallers(boolean forCache) {
        List<UserRBTToneDTO> shufflesForAllCallers = new ArrayList<>();

        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() &&
                    userRBTToneDTO.isSetForAllCallers() &&
                    isGeneralShuffle(userRBTToneDTO) &&
                    userRBTToneDTO.getSongDetails().getID() != null &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null) {
                if (!userRBTToneDTO.isLocallyAdded() || forCache)
                    shufflesForAllCallers.add(userRBTToneDTO);
            }
        }
        return shufflesForAllCallers;
    }

    /**
     * Special-caller counterpart of getShufflesForAllCallers, limited to tones whose callers
     * include callerNumber according to isCallerAlreadyExists.
     */
    public List<UserRBTToneDTO> getShufflesForSpecialCallers(String callerNumber, boolean forCache) {
        List<UserRBTToneDTO> shufflesForSpecialCallers = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isCallerAlreadyExists(callerNumber) &&
                    userRBTToneDTO.isActive() &&
                    userRBTToneDTO.isSetForSpecialCallers() &&
                    isGeneralShuffle(userRBTToneDTO) &&
                    userRBTToneDTO.getSongDetails().getID() != null &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null) {
                if (!userRBTToneDTO.isLocallyAdded() || forCache)
                    shufflesForSpecialCallers.add(userRBTToneDTO);
            }
        }
        return shufflesForSpecialCallers;
    }

    /**
     * The all-callers music set: active all-caller tones that are not profile tunes, name tunes,
     * shuffles or azan, and that have a catalog ID and track name.
     */
    public List<UserRBTToneDTO> getSongsForAllCallers(boolean forCache) {
        List<UserRBTToneDTO> songsForAllCaller = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            // Logs the subtype of each tone before filtering, so getSongDetails() must be non-null
            // for every entry.
            sLogger.debug(" " + userRBTToneDTO.getSongDetails().getSubType());
            if (userRBTToneDTO.isActive() &&
                    userRBTToneDTO.isSetForAllCallers() &&
                    !userRBTToneDTO.isProfileTune() &&
                    !isTuneNameTune(userRBTToneDTO) &&
                    !isGeneralShuffle(userRBTToneDTO) &&
                    !isAzanRingbackStation(userRBTToneDTO) &&
                    userRBTToneDTO.getSongDetails().getID() != null &&
                    userRBTToneDTO.getSongDetails().getTrackName() != null) {

                if (!userRBTToneDTO.isLocallyAdded() || forCache) songsForAllCaller.add(userRBTToneDTO);
            }
        }
        return songsForAllCaller;
    }

    /**
     * Looser variant for cached data: active all-caller tones that are not profile or name tunes.
     * There is no catalog field check and no locally-added filter, so shuffles and azan are
     * included.
     */
    public List<UserRBTToneDTO> getSongsForAllCallersCachedData() {
        List<UserRBTToneDTO> songsForAllCaller = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            sLogger.debug(" " + userRBTToneDTO.getSongDetails().getSubType());
            if (userRBTToneDTO.isActive() &&
                    userRBTToneDTO.isSetForAllCallers() &&
                    !userRBTToneDTO.isProfileTune() &&
                    !isTuneNameTune(userRBTToneDTO)) {
                songsForAllCaller.add(userRBTToneDTO);
            }
        }
        return songsForAllCaller;
    }

    /**
     * With a caller number, returns the active special-caller tones for that caller; with null,
     * returns such tones for every caller. Profile tunes, name tunes and shuffles are excluded,
     * but azan is not, and there is no ID or track name check. The result is null only when the
     * backing list itself was set to null.
     */
    public List<UserRBTToneDTO> getSongsForSpecialCallers(String callerNumber, boolean forCache) {

        List<UserRBTToneDTO> songsForSpecialCaller = null;

        if (userRBTToneList != null) {
            songsForSpecialCaller = new ArrayList<>();
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (callerNumber != null) {
                    if (userRBTToneDTO.isCallerAlreadyExists(callerNumber) &&
                            userRBTToneDTO.isActive() &&
                            userRBTToneDTO.isSetForSpecialCallers() &&
                            !userRBTToneDTO.isProfileTune() &&
                            !isTuneNameTune(userRBTToneDTO) &&
                            !isGeneralShuffle(userRBTToneDTO)) {

                        if (!userRBTToneDTO.isLocallyAdded() || forCache)
                            songsForSpecialCaller.add(userRBTToneDTO);
                    }
                } else {
                    if (userRBTToneDTO.isActive() &&
                            userRBTToneDTO.isSetForSpecialCallers() &&
                            !userRBTToneDTO.isProfileTune() &&
                            !isTuneNameTune(userRBTToneDTO) &&
                            !isGeneralShuffle(userRBTToneDTO)) {

                        if (!userRBTToneDTO.isLocallyAdded() || forCache)
                            songsForSpecialCaller.add(userRBTToneDTO);
                    }
                }
            }
        }

        return songsForSpecialCaller;
    }

    /**
     * Same selection as getSongsForSpecialCallers except that profile tunes are kept, so a
     * caller's profile tunes appear alongside music tunes.
     */
    public List<UserRBTToneDTO> getSongsForSpecialCallersProfile(String callerNumber, boolean forCache) {

        List<UserRBTToneDTO> songsForSpecialCaller = null;

        if (userRBTToneList != null) {
            songsForSpecialCaller = new ArrayList<>();
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (callerNumber != null) {
                    if (userRBTToneDTO.isCallerAlreadyExists(callerNumber) &&
                            userRBTToneDTO.isActive() &&
                            userRBTToneDTO.isSetForSpecialCallers() &&
                            !isTuneNameTune(userRBTToneDTO) &&
                            !isGeneralShuffle(userRBTToneDTO)) {

                        if (!userRBTToneDTO.isLocallyAdded() || forCache)
                            songsForSpecialCaller.add(userRBTToneDTO);
                    }
                } else {
                    if (userRBTToneDTO.isActive() &&
                            userRBTToneDTO.isSetForSpecialCallers() &&
                            !isTuneNameTune(userRBTToneDTO) &&
                            !isGeneralShuffle(userRBTToneDTO)) {

                        if (!userRBTToneDTO.isLocallyAdded() || forCache)
                            songsForSpecialCaller.add(userRBTToneDTO);
                    }
                }
            }
        }

        return songsForSpecialCaller;
    }

    /**
     * Returns catalog details, not the tone entries, for active tones not set for all callers
     * whose callers include exactly callerId. The break adds a tone once even if it lists the
     * number twice. callerId must be non-null, and a stored null number throws because
     * contentEquals needs a non-null argument.
     */
    public List<RingbackDTO> getTonesForCaller(String callerId)  {
        List<RingbackDTO> songsForSpecialCaller = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() && !userRBTToneDTO.isSetForAllCallers()) {
                for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {
                    if (callerId.contentEquals(contactDetailsDTO.getCallerNumber())) {
                        songsForSpecialCaller.add(userRBTToneDTO.getSongDetails());
                        break;
                    }
                }
            }
        }
        return songsForSpecialCaller;
    }

    /**
     * Returns the backing list object itself, so adding or removing through the result changes
     * this instance.
     */
    public List<UserRBTToneDTO> getUserRBTToneList() {
        return userRBTToneList;
    }

    /**
     * True when at least one active tone is set for all callers, of any kind. Unlike
     * isTonesSetForAllCallers, profile tunes and name tunes count here.
     */
    public boolean isActiveAllCallerRBTPresent() {
        int numberOfSongsSetForAllcallers = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.isActive()) {
                numberOfSongsSetForAllcallers++;
            }
        }
        return numberOfSongsSetForAllcallers > 0;
    }

    /**
     * Returns true at the first active tone. An empty list gives false.
     */
    public boolean isActiveSongsAvailableInList() {
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive()) return true;
        }
        return false;
    }

    /**
     * Reports whether no active tone would remain for contactNumber once the rules of the given
     * tones are deleted. A stored tone whose catalog ID matches one of ringbackDTOs counts as a
     * deletable match when it is active, not for all callers, and has contactNumber as its single
     * caller. Any other matching tone is collected as still in use by another rule.
     */
    public boolean isActiveSongsNotAvailableAfterDeletingPlayruleForCaller(List<RingbackDTO> ringbackDTOs, String contactNumber) {
        Set<UserRBTToneDTO> setOfPlayruleTunesForCaller = new HashSet<>();
        int numberOfMatchedDeletedItem = 0;

        for (int i = 0; i < userRBTToneList.size(); i++) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneList.get(i);
            boolean found = false;
            for (RingbackDTO ringbackDTO : ringbackDTOs) {
                if (ringbackDTO.getID() != null && userRBTToneDTO.getSongDetails() != null
                        && userRBTToneDTO.getSongDetails().getID() != null &&
                        ringbackDTO.getID().contentEquals("" + userRBTToneDTO.getSongDetails().getID())) {
                    // Example: deleting tones A and B, each active with "555" as its only caller,
                    // makes the count 2, equal to the list size, and collects nothing, so the
                    // result is true. If B also lists another caller, B is collected and active,
                    // and the result is false. An empty ringbackDTOs gives a count of 0 equal to a
                    // size of 0, which returns true.
                    if (userRBTToneDTO.isActive() && !userRBTToneDTO.isSetForAllCallers()
                            && userRBTToneDTO.getCallerIds().size() == 1 &&
                            userRBTToneDTO.getCallerIds().get(0) != null &&
                            userRBTToneDTO.getCallerIds().get(0).getCallerNumber()
                                    .contentEquals(contactNumber)) {
                        numberOfMatchedDeletedItem++;
                        // The break stops at the first counted match, so one stored tone adds at
                        // most 1 to the count.
                        break;
                    } else {
                        found = true;
                    }
                }
            }
            // Only tones that matched but failed the single-caller test are kept, and their active
            // state is checked below.
            if (found) {
                setOfPlayruleTunesForCaller.add(userRBTToneDTO);
            }
        }

        boolean isActiveSongForOtherPlayrule = false;
        for (UserRBTToneDTO userRBTToneDTO : setOfPlayruleTunesForCaller) {
            if (userRBTToneDTO.isActive()) {
                isActiveSongForOtherPlayrule = true;
                break;
            }
        }

        if (numberOfMatchedDeletedItem == ringbackDTOs.size() && !isActiveSongForOtherPlayrule) {
            return true;
        }
        return false;
    }

    /**
     * True as soon as any active non-profile tone exists, including name tunes, shuffles and azan.
     */
    public boolean isAnyMusicTunesIsSet() {
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive() && !userRBTToneDTO.isProfileTune()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when exactly one tone is active. Zero active tones, or two or more, give false.
     */
    public boolean isLastActiveRBT() {
        int numberOfActiveSongs = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive()) numberOfActiveSongs++;
        }
        return numberOfActiveSongs == 1;
    }

    /**
     * Counts tones with a catalog ID whatever their active state, and is true only for exactly
     * one.
     */
    public boolean isLastLibraryTrack() {
        int numberOfLibrarySongs = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.getSongDetails().getID() != null) numberOfLibrarySongs++;
        }
        return numberOfLibrarySongs == 1;
    }

    /**
     * Counts every active tone, not only special-caller ones, so it gives the same answer as
     * isLastActiveRBT.
     */
    public boolean isLastRBTToneForSpecialCallers() {
        int numberOfActiveSpecialSongs = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isActive()) numberOfActiveSpecialSongs++;
        }
        return numberOfActiveSpecialSongs == 1;
    }

    /**
     * Every entry that is not an active special-caller tone, inactive ones included, increments
     * AllCallerCount. A true result therefore needs the whole list to hold exactly one tone,
     * active, not for all callers and with one caller. For example, one such tone plus one
     * inactive tone gives counts 1 and 1, which is false.
     */
    public boolean isLastSpecialCallers() {
        UserRBTToneDTO lastRBTToneDto = null;
        int specialCallerCount = 0;
        int AllCallerCount = 0;

        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (!userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.isActive()) {
                lastRBTToneDto = userRBTToneDTO;
                specialCallerCount++;
            } else {
                AllCallerCount++;
            }
        }
        return specialCallerCount == 1 && lastRBTToneDto != null &&
                lastRBTToneDto.getCallerIds().size() == 1 &&
                AllCallerCount == 0;
    }

    /**
     * @param userRBTToneDTO
     * @return true return tune is already in list
     */
    public boolean isRBTPresent(UserRBTToneDTO userRBTToneDTO) {
        // Matches by song id only. A null entry ends the scan with false, so tones after it are
        // not checked.
        for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
            if (userRBTToneDTOTemp == null) {
                return false;
            } else if (userRBTToneDTO.getSongId() == userRBTToneDTOTemp.getSongId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any tone has this song id, whatever its caller scope or active state. A
     * null or empty list gives false.
     */
    public boolean isRBTSetForSpecialContact(long selectedSongId) {
        if (userRBTToneList != null && !userRBTToneList.isEmpty()) {
            for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                if (selectedSongId == userRBTToneDTO.getSongId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A music tone means tone content type with the music tune subtype, compared ignoring case. A
     * station with the same subtype is classed as a shuffle by isGeneralShuffle instead. A null
     * tone, null details or null subtype gives false.
     */
    public boolean isRingBackMusic(UserRBTToneDTO userRBTToneDTO) {
        if (userRBTToneDTO != null
                && userRBTToneDTO.getSongDetails() != null
                && userRBTToneDTO.getSongDetails().getSubType() != null) {

            String subType = userRBTToneDTO.getSongDetails().getSubType().getType();
            ContentItemType songContentType = userRBTToneDTO.getSongDetails().getType();

            if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString()) &&
                    songContentType == ContentItemType.RINGBACK_TONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates matching to ContactUtils.matchesNumberSuffix, passing the queried number first and
     * the stored number second. Only the first tone with this song id is consulted, through
     * getAllCallersForSong.
     */
    public boolean isSongSetForCaller(long songId, String callerNumber) {
        List<ContactDetailsDTO> playRuleCallers = getAllCallersForSong(songId);
        for (ContactDetailsDTO playruleCaller : playRuleCallers) {
            if (ContactUtils.matchesNumberSuffix(callerNumber, playruleCaller.getCallerNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any active special-caller tone has a non-null caller number that is not exactly
     * equal to callerNumber. A stored number carrying a prefix that callerNumber lacks therefore
     * counts as another contact. callerNumber must be non-null.
     */
    public boolean isThereOtherSpecialContactSet(String callerNumber) {

        for (UserRBTToneDTO userRBTToneDto : userRBTToneList) {
            if (userRBTToneDto.isActive() && userRBTToneDto.isSetForSpecialCallers()) {
                for (ContactDetailsDTO contactDetailsDto : userRBTToneDto.getCallerIds()) {
                    if (contactDetailsDto.getCallerNumber() != null && !contactDetailsDto.getCallerNumber().contentEquals(callerNumber)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first active all-caller tone that is neither a profile tune nor a name
     * tune; shuffles and azan count.
     */
    public boolean isTonesSetForAllCallers() {
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.isActive() && !userRBTToneDTO.isProfileTune() && !isTuneNameTune(userRBTToneDTO)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests only whether any tone lists at least one caller, without checking active state or the
     * all-callers flag.
     */
    public boolean isTonesSetForSpecialCallers() {
        for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
            if (userRBTToneDTOTemp.getCallerIds().size() > 0) return true;
        }
        return false;
    }

    /**
     * Folds server play rules into the list. A rule without an asset or an asset type enum is
     * skipped. A rule updates every tone with the same asset id: it overwrites the reference id,
     * asset type, caller scope, schedule and rule info, activates the tone, and adds a specific
     * caller when the calling party id is nonzero. A rule whose id is not yet listed adds a new
     * tone built by addCallersinfoToUserRbtToneDto.
     */
    public void mergePlayRuleData(PlayRuleList playRuleList) {
        boolean hasPlayRule = false;
        for (PlayRule playRule : playRuleList.getPlayrules()) {
            hasPlayRule = true;

            if (playRule.getAsset() != null && playRule.getAsset().getTypeEnum() != null) {
                boolean found = false;
                for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
                    if (userRBTToneDTOTemp.getSongId() == playRule.getAsset().getId()) {
                        found = true;
                        userRBTToneDTOTemp.setPlayRuleId(playRule.getAsset().getReference_id());
                        userRBTToneDTOTemp.setPlayruleAssetType(playRule.getAsset().getTypeEnum());
                        // A DEFAULT calling party means the rule covers all callers. Any other
                        // type is treated as specific callers.
                        userRBTToneDTOTemp.setIsSetForAllCallers(playRule.getCallingparty().getType().equals(CallingParty.CallingPartyType.DEFAULT));
                        userRBTToneDTOTemp.setIsActive(true);
                        userRBTToneDTOTemp.setSchedule(playRule.getSchedule());
                        userRBTToneDTOTemp.setPlayRuleInfo(playRule.getPlayRuleInfo());

                        if (!userRBTToneDTOTemp.isSetForAllCallers() && playRule.getCallingparty().getId() != 0) {
                            // The caller number passed is the calling party id in decimal, paired
                            // with the asset reference id as its play rule id. Each rule for the
                            // same song passes its own caller to addCaller on that tone.
                            userRBTToneDTOTemp.addCaller((Long.toString(playRule.getCallingparty().getId())), playRule.getCallingparty().getName(), playRule.getAsset().getReference_id());
                        }
                        // Every merged tone gets a new profile tune item keyed by the asset id
                        // text and the schedule, replacing any earlier item. setSongDetail fills
                        // it in later for profile tunes.
                        userRBTToneDTOTemp.setProfileTunesMyRbtItemDTO(new ProfileTunesMyRbtItemDTO("" + playRule.getAsset().getId(), playRule.getSchedule()));
                    }
                }

                if (!found) {
                    // The tone is appended after the scan, so a rule for a new song adds exactly
                    // one tone, and a later rule for the same song finds and updates it.
                    UserRBTToneDTO userRBTToneDTO = addCallersinfoToUserRbtToneDto(playRule);
                    userRBTToneList.add(userRBTToneDTO);
                    userRBTToneDTO.setProfileTunesMyRbtItemDTO(new ProfileTunesMyRbtItemDTO("" + playRule.getAsset().getId(), playRule.getSchedule()));
                }
            }
        }
        // The CG merge and the tone cache refresh run once after all play rules are merged. With
        // an empty play rule list, neither runs.
        if (hasPlayRule) {
            mergePlayRuleWithCGProcessingSongs();
            UserToneCache.cacheUserTones();
        }
    }

    /**
     * Removes one exactly matching caller entry from each tone and deletes tones left with no
     * callers. Positions are recorded 1-based during the scan and removed from the highest down
     * after the loop. Removing inside the foreach would break the iteration, and removing low
     * positions first would shift the later ones. Example: emptied tones at positions 1 and 3 lead
     * to remove(2) and then remove(0).
     */
    public void removeAllTunesForCaller(String callerNumber) {
        int indexToRemove = 0;
        List<Integer> listOfIndexRemoved = new ArrayList<>();

        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            indexToRemove++;
            for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {
                if (contactDetailsDTO.getCallerNumber().contentEquals(callerNumber)) {
                    // The caller list is changed inside its own foreach, and the break right after
                    // keeps that iterator from advancing over the modified list.
                    userRBTToneDTO.getCallerIds().remove(contactDetailsDTO);
                    if (userRBTToneDTO.getCallerIds().size() == 0) {
                        listOfIndexRemoved.add(indexToRemove);
                    }
                    break;
                }
            }
        }

        for (int i = listOfIndexRemoved.size() - 1; i >= 0; i--) {
            // The subtraction unboxes the Integer, so this calls remove(int) by position rather
            // than remove(Object).
            userRBTToneList.remove(listOfIndexRemoved.get(i) - 1);
        }
    }

    /**
     * Only the first tone with songId is examined. Its first caller exactly equal to callerNumber
     * is removed, and the tone is deactivated, not removed, once no callers remain. If the tone
     * has no matching caller, the method returns with nothing changed.
     */
    public void removeCallerForTone(long songId, String callerNumber) {
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (userRBTToneDTO.getSongId() == songId) {
                for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {
                    if (contactDetailsDTO.getCallerNumber().contentEquals(callerNumber)) {
                        userRBTToneDTO.getCallerIds().remove(contactDetailsDTO);
                        if (userRBTToneDTO.getCallerIds().size() == 0 ) {
                            userRBTToneDTO.setIsActive(false);
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Removes the first caller entry equal to callerId from the first special-caller tone that has
     * one, then stops, so other tones keep their entries for that number. A tone whose caller list
     * becomes empty stays in the list but is deactivated, whereas removeAllTunesForCaller covers
     * every tone and deletes the emptied ones.
     */
    public void removeExistingCaller(String callerId) {
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            if (!userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.getCallerIds().size() > 0) {
                for (int k = 0; k < userRBTToneDTO.getCallerIds().size(); k++) {
                    if (userRBTToneDTO.getCallerIds().get(k).getCallerNumber().contentEquals(callerId)) {
                        userRBTToneDTO.getCallerIds().remove(k);
                        if (userRBTToneDTO.getCallerIds().size() == 0) {
                            userRBTToneDTO.setIsActive(false);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Deactivates the first tone with songId and then removes it from the list. The removal
     * happens after the loop so the foreach is not disturbed, and the inactive flag stays on the
     * removed object for any other holder of it.
     */
    public void removeUserRBTToneFromList(long songId) {
        int index = 0;
        boolean found = false;
        for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
            index++;
            if (userRBTToneDTOTemp.getSongId() == songId) {
                userRBTToneDTOTemp.setIsActive(false);
                found = true;
                break;
            }
        }

        if (found) {
            userRBTToneList.remove(index - 1);
        }
    }

    /**
     * Attaches catalog details to the first tone whose id equals the ID of songDetails and classes
     * the tone by subtype: music, profile, name tune or azan. Other subtypes leave the tone
     * untouched. Any exception in the body is caught and logged, and only the first matching tone
     * is updated because of the break.
     */
    public void setSongDetail(RingbackDTO songDetails) {

        try {
            for (int i = 0; i < userRBTToneList.size(); i++) {
                UserRBTToneDTO userRBTToneDTO = userRBTToneList.get(i);

                long songId = userRBTToneDTO.getSongId();

                if (songDetails.getID() != null && String.valueOf(songId).contentEquals(songDetails.getID())) {
                    UserRBTToneDTO userRBTToneDTOTemp = userRBTToneDTO;
                    RingbackDTO ringbackDTO = songDetails;
                    if (userRBTToneDTOTemp != null && ringbackDTO != null) {
                        // A RingbackDTO without a subtype throws here, and the outer catch absorbs
                        // it.
                        String subType = ringbackDTO.getSubType().getType();
                        if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                            userRBTToneDTOTemp.setSongDetails(ringbackDTO);
                            userRBTToneDTOTemp.setSubType(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE);
                        } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                            userRBTToneDTOTemp.setSubType(UserRBTToneDTO.SubType.RINGBACK_PROFILE);
                            userRBTToneDTOTemp.setSongDetails(ringbackDTO);
                            userRBTToneDTOTemp.setProfileTune(true);

                            String imgUrl = ringbackDTO.getImageURL();
                            String lang = ringbackDTO.getLanguage();
                            String voice = ringbackDTO.getPrimaryArtistName();
                            String title = ringbackDTO.getTrackName();

                            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = userRBTToneDTOTemp.getProfileTunesMyRbtItemDTO();
                            // The profile item is filled only when one already exists for this
                            // same song id, which mergePlayRuleData supplies. Without it, only the
                            // subtype, details and profile flag are set.
                            if (profileTunesMyRbtItemDTO != null) {
                                String songIdPt = profileTunesMyRbtItemDTO.getSongId();
                                if (songIdPt != null && songIdPt.equalsIgnoreCase(String.valueOf(songId))) {

                                    profileTunesMyRbtItemDTO.setLanguage(lang);
                                    profileTunesMyRbtItemDTO.setVoice(voice);
                                    profileTunesMyRbtItemDTO.setProfile(true);
                                    profileTunesMyRbtItemDTO.setImgUrl(imgUrl);
                                    profileTunesMyRbtItemDTO.setTitle(title);
                                    profileTunesMyRbtItemDTO.setEnabled(userRBTToneDTOTemp.isActive());

                                    String endDate = profileTunesMyRbtItemDTO.getSchedule().getDateRange().getEndDate();
                                    String startDate = profileTunesMyRbtItemDTO.getSchedule().getDateRange().getStartDate();

                                    String fromTime = profileTunesMyRbtItemDTO.getSchedule().getTimeRange().getFromTime();
                                    String toTime = profileTunesMyRbtItemDTO.getSchedule().getTimeRange().getToTime();

                                    // Start and end are built as "date time" strings and parsed by
                                    // getTimeInMilliseconds, which returns 0 when parsing fails.
                                    // The duration is end minus start in milliseconds, so a failed
                                    // side turns it into the other side's full epoch value or its
                                    // negative.
                                    long startDateTime = getTimeInMilliseconds(startDate + " " + fromTime);
                                    long endDateTime = getTimeInMilliseconds(endDate + " " + toTime);
                                    long duration = endDateTime - startDateTime;
                                    // Both display forms come from the same millisecond duration
                                    // through ProfileTunesManager.
                                    String formatedDuration = ProfileTunesManager.formatDurationFromMillis(duration);
                                    String dateTomillis = ProfileTunesManager.formatMillisAsDaysHours(duration);
                                    profileTunesMyRbtItemDTO.setDuration(formatedDuration);
                                    profileTunesMyRbtItemDTO.setDurationInMilliSecs(dateTomillis);
                                    Log.v("check mp ", " " + userRBTToneDTOTemp.isSetForSpecialCallers() + userRBTToneDTOTemp.isSetForAllCallers());
                                    // A profile tune counts as auto-detected when the auto profile
                                    // tune store has a row for its song id. All others are handled
                                    // as manual profile tunes.
                                    if (isAutoDetect(songId)) {
                                        userRBTToneDTOTemp.setAutoProfile(true);
                                        profileTunesMyRbtItemDTO.setManualProfile(false);
                                        // The item passed in is the one already on the tone, so
                                        // this call keeps it, and the setter on the next line
                                        // stores it again.
                                        addPT_DetailsToUserRbtToneDTO(songId, profileTunesMyRbtItemDTO, userRBTToneDTOTemp);
                                        userRBTToneDTOTemp.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
                                        {
                                            // The auto profile record gets this tone's play rule
                                            // id and is enabled only when MeetingReminderScheduler
                                            // reports that a sync is due. Otherwise only a log
                                            // line is written.
                                            if (MeetingReminderScheduler.isAutoProfileSyncDue(BaselineApp.getInstance())) {
                                                Log.d(MeetingSyncJob.LOG_TAG, "auto profile override with playrule");
                                                AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).updateAutoProfileTuneRefId(String.valueOf(userRBTToneDTOTemp.getSongId()), true, userRBTToneDTOTemp.getPlayRuleId());
                                                AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).updateStatusEnabled(String.valueOf(userRBTToneDTOTemp.getSongId()), true);
                                            } else {
                                                Log.d(MeetingSyncJob.LOG_TAG, "auto profile override - false");
                                            }
                                        }

                                    } else {
                                        userRBTToneDTOTemp.setAutoProfile(false);
                                        profileTunesMyRbtItemDTO.setManualProfile(true);
                                        profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
                                        addPT_DetailsToUserRbtToneDTO(songId, profileTunesMyRbtItemDTO, userRBTToneDTOTemp);
                                        userRBTToneDTOTemp.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
                                        // All-caller manual tunes are saved with the "ALL_CALLERS"
                                        // target and the tone's play rule id. Caller-specific ones
                                        // are saved with an empty target and empty play rule id,
                                        // and their callers go to ContactProfileTuneDataSource
                                        // instead.
                                        if (userRBTToneDTOTemp.isSetForAllCallers()) {

                                            // the config value is read but does not affect saving
                                            ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt
                                                    .toString())
                                                    .equalsIgnoreCase("TRUE");

                                            ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).saveManualProfileTune(songId, startDateTime, duration, duration, title, "ALL_CALLERS", voice, lang, imgUrl, userRBTToneDTOTemp.getPlayRuleId());

                                        } else {
                                            List<String> listOfPlayRuleIds = new ArrayList<>();
                                            ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).saveManualProfileTune(songId, startDateTime, duration, duration, title, "", voice, lang, imgUrl, "");

                                            // Play rule ids are gathered in caller order so that
                                            // each id lines up with its caller in
                                            // insertOrUpdateContacts.
                                            for (int k = 0; k < userRBTToneDTOTemp.getCallerIds().size(); k++) {
                                                listOfPlayRuleIds.add(userRBTToneDTOTemp.getCallerIds().get(k).getPlayRuleId());
                                            }

                                            ContactProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).insertOrUpdateContacts(userRBTToneDTOTemp.getCallerIds(), songDetails.getID(), userRBTToneDTOTemp.isActive(), listOfPlayRuleIds);
                                        }
                                        Log.v(" profileChartGroupID  ", ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).getChartIdForSongId("" + songId));
                                    }

                                    // Posted after a profile item is filled, on both the auto and
                                    // the manual path, so listeners for
                                    // MyRbtProfileTuneRefreshEvnt can reload.
                                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                                }

                            }

                        } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                            userRBTToneDTOTemp.setSongDetails(ringbackDTO);
                            userRBTToneDTOTemp.setSubType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE);
                        } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_AZAN.toString())) {
                            userRBTToneDTOTemp.setSongDetails(ringbackDTO);
                            userRBTToneDTOTemp.setSubType(UserRBTToneDTO.SubType.RINGBACK_AZAN);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Only a fixed message is logged; neither the exception nor the song id is recorded.
            Log.e("UserRBTToneListDto", "setSongDetail: error");
        }
    }

    /**
     * Deactivates the first tone with songId and clears its all-callers flag. Its callers and its
     * place in the list stay as they were.
     */
    public void setSongInactive(long songId) {
        for (UserRBTToneDTO userRBTToneDTOTemp : userRBTToneList) {
            if (userRBTToneDTOTemp.getSongId() == songId) {
                userRBTToneDTOTemp.setIsActive(false);
                userRBTToneDTOTemp.setIsSetForAllCallers(false);
                break;
            }
        }
    }

    /**
     * Replaces the backing list by reference. Passing null makes the methods that iterate without
     * a null check throw, while getSongsForSpecialCallers, getSongsForSpecialCallersProfile and
     * isRBTSetForSpecialContact handle it.
     */
    public void setUserRBTToneList(List<UserRBTToneDTO> userRBTToneList) {
        this.userRBTToneList = userRBTToneList;
    }

    /**
     * Replaces the first tone with the same song id by updatedTone, which is appended at the end
     * rather than put back at the old position. The break right after the change keeps the foreach
     * from advancing over the modified list. If no tone has that id, the list stays unchanged and
     * updatedTone is not added.
     */
    public void updateUserRBTTune(UserRBTToneDTO updatedTone) {
        int index = 0;
        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
            index++;
            if (userRBTToneDTO.getSongId() == updatedTone.getSongId()) {
                userRBTToneList.remove(index - 1);
                userRBTToneList.add(updatedTone);
                break;
            }
        }
    }

    /**
     * Builds a new active tone from a play rule with the same field mapping mergePlayRuleData
     * applies to existing tones. No profile tune item is set here; mergePlayRuleData attaches it
     * after the call.
     */
    public UserRBTToneDTO addCallersinfoToUserRbtToneDto(PlayRule playRule) {
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO(playRule.getAsset().getId());
        userRBTToneDTO.setPlayRuleId(playRule.getAsset().getReference_id());
        userRBTToneDTO.setPlayruleAssetType(playRule.getAsset().getTypeEnum());
        userRBTToneDTO.setSchedule(playRule.getSchedule());
        userRBTToneDTO.setPlayRuleInfo(playRule.getPlayRuleInfo());
        userRBTToneDTO.setIsSetForAllCallers(playRule.getCallingparty().getType().equals(CallingParty.CallingPartyType.DEFAULT));
        userRBTToneDTO.setIsActive(true);
        if (!userRBTToneDTO.isSetForAllCallers() && playRule.getCallingparty().getId() != 0) {
            userRBTToneDTO.addCaller((Long.toString(playRule.getCallingparty().getId())), playRule.getCallingparty().getName(), playRule.getAsset().getReference_id());
        }
        return userRBTToneDTO;
    }

    /**
     * Builds a standalone name tune entry with fixed details and play rule id, active for all
     * callers. It is returned without being added to the list.
     */
    public UserRBTToneDTO addJunkDataCallersInfoToUserRbtToneDto() {
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO(100105, ContentItemType.RINGBACK_NAMETUNE);
        userRBTToneDTO.getSongDetails().setLanguage("eng");
        userRBTToneDTO.getSongDetails().setTrackName("Titto");
        userRBTToneDTO.getSongDetails().setID("100105");
        userRBTToneDTO.setPlayRuleId("abc");
        userRBTToneDTO.setIsSetForAllCallers(true);
        userRBTToneDTO.setIsActive(true);
        return userRBTToneDTO;
    }

    /**
     * Sets the given item when the tone has none, or when its item belongs to a different song id;
     * an existing item for the same song is kept. A null tone is ignored, and an existing item
     * with a null song id throws.
     */
    public void addPT_DetailsToUserRbtToneDTO(long songId, ProfileTunesMyRbtItemDTO profileTunesDTO, UserRBTToneDTO userRBTToneDTO) {
        if (userRBTToneDTO == null) return;
        ProfileTunesMyRbtItemDTO profileTunesDTOTemp = userRBTToneDTO.getProfileTunesMyRbtItemDTO();
        if (profileTunesDTOTemp != null) {
            if (!profileTunesDTOTemp.getSongId().equalsIgnoreCase("" + songId)) {
                userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesDTO);
            }
        } else {
            userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesDTO);
        }
    }

    /**
     * Parses text in the form "yyyy-MM-dd HH:mm:ss Z" into epoch milliseconds. The numeric offset
     * in the text decides the instant, and GMT is only the formatter's default zone. A parse
     * failure prints the stack trace and returns 0.
     */
    public long getTimeInMilliseconds(String dateTime) {
        long milliseconds = 0;
        SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        sDF.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sDF.parse(dateTime);
            milliseconds = date.getTime();
            // The Calendar round trip yields the same instant that date.getTime() already gave.
            Calendar cDate = Calendar.getInstance();
            cDate.setTime(date);
            milliseconds = cDate.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Runs only when the ProfileTune feature value equals "true", case-sensitively. For an
     * auto-detected song it clears the reference id of whatever auto tune AnyTuneIsSet reports,
     * which need not be songId. For any other song it deletes the manual profile tune and its
     * callers by song id.
     */
    private void deleteProfileTune(long songId) {
        if (BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString())
                .get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString()).contentEquals("true")) {
            Context context = BaselineApp.getInstance().getContext();
            if (isAutoDetect(songId)) {
                ProfileTunesAutoDetectItemDTO autoDetectItemDTO = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
                if (autoDetectItemDTO != null) {
                    String autoSongId = autoDetectItemDTO.getSong_id();
                    AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).updateAutoProfileTuneRefId(autoSongId, false, null);
                }
            } else {
                ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).deleteManualProfileTune(String.valueOf(songId));
                ContactProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).deleteCallers(String.valueOf(songId));
            }
        }
    }

    /**
     * A name tune means the subtype type equals RINGBACK_NAMETUNE ignoring case, whatever the
     * content type. Missing details or a missing subtype gives false.
     */
    private boolean isTuneNameTune(UserRBTToneDTO userRBTToneDTO) {
        RingbackDTO songDetails = userRBTToneDTO.getSongDetails();
        if (songDetails != null && songDetails.getSubType() != null && userRBTToneDTO.getSongDetails().getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
            return true;
        }
        return false;
    }

    /**
     * A general shuffle means station content type with the music tune subtype from
     * Constants.SubType, compared ignoring case.
     */
    private boolean isGeneralShuffle(UserRBTToneDTO userRBTToneDTO) {
        RingbackDTO songDetails = userRBTToneDTO.getSongDetails();
        if (songDetails != null && songDetails.getType() != null && songDetails.getType() == ContentItemType.RINGBACK_STATION &&
                songDetails.getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_MUSICTUNE.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The result is whether AutoProfileTuneDataSource.isSongId finds this song id.
     */
    private boolean isAutoDetect(long songsId) {
        boolean tuneIsSet = AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).getTuneIsSet(String.valueOf(songsId));
        boolean isSongIdExists = AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).isSongId(String.valueOf(songsId));
        AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).getAutoTuneIsEnabled(null, String.valueOf(songsId));
        return isSongIdExists;
    }

    /**
     * The azan test accepts station or tone content type with a non-null subtype whose type
     * matches ProfileSubType's RINGBACK_AZAN ignoring case.
     */
    private boolean isAzanRingbackStation(UserRBTToneDTO userRBTToneDTO) {
        RingbackDTO songDetails = userRBTToneDTO.getSongDetails();
        if (songDetails != null && songDetails.getType() != null &&
                (songDetails.getType() == ContentItemType.RINGBACK_STATION || songDetails.getType() == ContentItemType.RINGBACK_TONE) && songDetails.getSubType() != null && songDetails.getSubType().getType() != null && songDetails.getSubType().getType().equalsIgnoreCase(ProfileSubType.SubType.RINGBACK_AZAN.toString())) {
            return true;
        }
        return false;
    }

    /**
     * @param existingContactNo
     * @param newContactNo
     * @return true if the new number ends with the existing number, so a number that gained a country code still matches
     */
    private boolean isContactNumnerSame(String existingContactNo, String newContactNo) {

        // Example: existing "12345" and new "0012345" give the tail "12345", which matches, so the
        // result is true. When the new number is shorter, no tail is taken and the result is
        // false.
        if (newContactNo.length() >= existingContactNo.length()) {
            String contNoExisting = newContactNo.substring((newContactNo.length() - existingContactNo.length()));
            Log.d("phone test", "rbt contact - " + contNoExisting + " : cg contact " + newContactNo);
            if (contNoExisting.contentEquals(existingContactNo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param contactDetailsList -Contact list from CG
     * @param callerList         - Caller(Contact list) from rbt store
     */
    private void mergeCGContactDetailsForSong(List<ContactDetailsDTO> contactDetailsList, List<ContactDetailsDTO> callerList) {
        // The explicit iterator lets entries be removed from the CG list while walking it. A CG
        // contact already present among the store callers is removed from the CG list as settled.
        // An unmatched contact within 5 minutes of its CG creation time is added to callerList and
        // kept in the CG list, and an unmatched older one is dropped.
        for (Iterator<ContactDetailsDTO> iterator = contactDetailsList.iterator(); iterator.hasNext(); ) {
            ContactDetailsDTO userRBTToneCaller = iterator.next();
            boolean isContactExists = false;
            // Find if the contact is already exist in callers list
            for (ContactDetailsDTO callerInfo : callerList) {
                if (isContactNumnerSame(callerInfo.getCallerNumber(), userRBTToneCaller.getCallerNumber())) {
                    iterator.remove();
                    isContactExists = true;
                    break;
                }
            }
            if (!isContactExists) {

                Calendar calendar = userRBTToneCaller.getCreatedTimeByCG();
                // 300000 ms is 5 minutes, so this gives the deadline. For example, a contact
                // created at 10:00:00 has a deadline of 10:05:00 and is dropped if checked at
                // 10:06.
                calendar.add(Calendar.MILLISECOND, 300000);
                Calendar currentCalen = Calendar.getInstance();
                if (currentCalen.getTimeInMillis() > calendar.getTimeInMillis()) {
                    iterator.remove();
                    continue;
                }

                // After this, the same contact object is held by both lists.
                callerList.add(userRBTToneCaller);
            }
        }
    }

    /**
     * Add play rule information to the CG play rule list for songs, we will be removing the
     * downloaded play rule from cg list as well
     */
    private void mergePlayRuleWithCGProcessingSongs() {
        // The CG list is loaded from storage and expired songs are removed and saved. Each
        // remaining CG song is then matched against the store tones by song id.
        UserRBTToneListDTO cgList = CgProcessSongsStore.loadCgProcessSongs();
        List<UserRBTToneDTO> usersCgSongList = cgList.getUserRBTToneList();
        removeExpiredSongs(usersCgSongList);
        if (usersCgSongList.size() > 0) {
            for (Iterator<UserRBTToneDTO> cgIterator = usersCgSongList.iterator(); cgIterator.hasNext(); ) {
                UserRBTToneDTO cgProcessingSong = cgIterator.next();
                if (cgProcessingSong == null) {
                    continue;
                }
                boolean isFound = false;
                for (UserRBTToneDTO rbtToneDTO : userRBTToneList) {
                    if (rbtToneDTO.getSongId() == cgProcessingSong.getSongId()) {
                        isFound = true;
                        // A store tone set for all callers already covers every caller, so the CG
                        // entry is dropped.
                        if (rbtToneDTO.isSetForAllCallers()) {
                            cgIterator.remove();
                        } else {
                            try {
                                List<ContactDetailsDTO> callerList = cgProcessingSong.getCallerIds();
                                // Merges the CG callers into the store tone. The CG song stays
                                // pending while any of its callers is unmatched and still inside
                                // its 5-minute window.
                                mergeCGContactDetailsForSong(callerList, rbtToneDTO.getCallerIds());
                                if (callerList.size() == 0) {

                                    cgIterator.remove();
                                }
                            } catch (Exception e) {
                                // A failure here leaves the CG entry in place for the next merge.
                                e.printStackTrace();
                            }
                        }

                        break;
                    }
                }
                if (!isFound) {
                    // A CG song missing from the store list is appended as it is and also stays in
                    // the CG list, so it remains listed until the store returns it or it expires.
                    userRBTToneList.add(cgProcessingSong);
                }


            }
            UserRBTToneListDTO userRBTToneListDTO = new UserRBTToneListDTO();
            userRBTToneListDTO.setUserRBTToneList(usersCgSongList);
            // This save happens only when the CG list was non-empty after expiry removal;
            // removeExpiredSongs has already saved the trimmed list by then.
            CgProcessSongsStore.saveCgProcessSongs(userRBTToneListDTO);
        }
    }

    /**
     * Removes CG entries whose creation time plus 5 minutes is earlier than now, then saves the
     * rest through CgProcessSongsStore. Entries without a creation time are kept. Any exception is
     * logged and skips the save.
     */
    private void removeExpiredSongs(List<UserRBTToneDTO> cgList) {
        try {
            for (Iterator<UserRBTToneDTO> iterator = cgList.iterator(); iterator.hasNext(); ) {
                UserRBTToneDTO userRBTToneCaller = iterator.next();
                Calendar cgCreatedTime = userRBTToneCaller.getCreatedTimeByCG();
                if (cgCreatedTime != null) {
                    Calendar currentTime = Calendar.getInstance();
                    cgCreatedTime = userRBTToneCaller.getCreatedTimeByCG();
                    SimpleDateFormat dt = new SimpleDateFormat("dd MMM hh:mm a");
                    // The 5-minute window is added to the creation Calendar before comparing. For
                    // entries that stay, it is subtracted again below.
                    cgCreatedTime.add(Calendar.MILLISECOND, 300000);
                    String cgTime = dt.format(cgCreatedTime.getTime());
                    String currentTimeStr = dt.format(currentTime.getTime());
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg time : " + cgTime);
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "current time : " + currentTimeStr);
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg mills : " + cgCreatedTime.getTimeInMillis());
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "current mills : " + currentTime.getTimeInMillis());
                    if (currentTime.getTimeInMillis() > cgCreatedTime.getTimeInMillis()) {
                        iterator.remove();
                        Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg song removed");
                        Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg song removed");
                        continue;
                    }
                    // Removed entries skip this step because of the continue above.
                    cgCreatedTime.add(Calendar.MILLISECOND, -300000);
                }
            }
            Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg size" + cgList.size());
            UserRBTToneListDTO userRBTToneListDTO = new UserRBTToneListDTO();
            userRBTToneListDTO.setUserRBTToneList(cgList);
            CgProcessSongsStore.saveCgProcessSongs(userRBTToneListDTO);
        } catch (Exception e) {
            Log.e(UserRBTToneDTO.class.getSimpleName(), "CG remove expired songs");
        }

    }


}
