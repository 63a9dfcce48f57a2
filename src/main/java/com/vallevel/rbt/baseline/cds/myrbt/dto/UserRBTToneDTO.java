/*
 * Describes one ringback tone of the user: its song id and RingbackDTO details, whether it is
 * active, and whether it plays for all callers or only for the ContactDetailsDTO entries in
 * callerIds. The addCaller variants build those entries in two ways. The PlayRule-based ones first
 * call removeExistingCaller on the app-wide tone list and resolve names from device contacts,
 * while the String-based ones deduplicate within this list. The isProcessingByCG flag,
 * createdTimeByCG and an empty playRuleId mark requests still pending, which isSongProcessingByCG
 * reads back. copy deep-copies through Java serialization, so a field that cannot be serialized
 * makes it return null.
 */
package com.vallevel.rbt.baseline.cds.myrbt.dto;

import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleInfo;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.contact_list.ContactItem;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Holder of the information of any song that is active.
 */
public class UserRBTToneDTO implements Serializable
{
    /**
     * Stays 0 after the no-argument constructor until setSongId is called.
     */
    private long songId;

    /**
     * Used when the tone plays for all callers; an empty, non-null value is read by
     * isSongProcessingByCG as still pending.
     */
    private String playRuleId;
    private boolean isActive;
    /**
     * Special callers for this tone; isSongSetForCaller consults it only when isSetForAllCallers
     * is false.
     */
    private List<ContactDetailsDTO> callerIds;
    private boolean isSetForAllCallers;
    private PlayRuleInfo playRuleInfo;
    private boolean isProcessingByCG;
    private Calendar createdTimeByCG;

    /**
     * setIsActive and setIsSetForAllCallers write through to this object, so it must be non-null
     * when they are called.
     */
    private RingbackDTO songDetails;

    private Asset asset;
    private ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO;

    private SubType subType;
    private boolean isProfileTune;
    private boolean isLocallyAdded = false;

    private Schedule schedule;

    private boolean isAutoProfile;

    private Asset.AssetType playruleAssetType;


    /**
     * An instance field rather than a static one, so it is serialized along with the tone; it is
     * used only as the Log tag.
     */
    private String TAG = UserRBTToneDTO.class.getSimpleName();

    /**
     * Initialize the model so that
     *      - song is declared to be non active
     *      - no special callers information
     *      - instantiates {@link RingbackDTO}
     */
    public UserRBTToneDTO()
    {
        this.isActive = false;
        this.callerIds = new ArrayList<>();
        this.isSetForAllCallers = false;
        // Created here so that the write-through setters work without a null check.
        this.songDetails = new RingbackDTO();
    }

    /**
     * Calls this constructor specifying the song id to be associated with the settings
     * @param songId
     */
    public UserRBTToneDTO(long songId) {
        this.songId = songId;
        this.isActive = false;
        this.callerIds = new ArrayList<>();
        this.isSetForAllCallers = false;
        this.songDetails = new RingbackDTO();
    }

    /**
     * Calls this constructor specifying the song id and type to be associated with the settings
     * @param songId
     * @param type
     */
    public UserRBTToneDTO(long songId, ContentItemType type) {
        this.songId = songId;
        this.isActive = false;
        this.callerIds = new ArrayList<>();
        this.isSetForAllCallers = false;
        // Passes the content type into the new RingbackDTO; the other constructors use its
        // no-argument form.
        this.songDetails = new RingbackDTO(type);
    }

    /**
     * Deep copy object
     * @param orig
     * @return deep reference copy of the object passed
     */
    public static Object copy(Object orig)
    {
        // Stays null if writing or reading fails, so callers get null instead of an exception, for
        // example when any reachable field is not Serializable.
        Object obj = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(orig);
            out.flush();
            out.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // Reading back from the byte array builds a fresh object graph; ContactDetailsDTO's
            // readObject rebuilds its Uri at this point.
            obj = in.readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        return obj;
    }

    /**
     * Adds the caller reference in the list
     * @param playRuleObject
     */
    public void addCaller(PlayRule playRuleObject) {
        // The caller's id is passed as a decimal string to the app-wide tone list's
        // removeExistingCaller before the new entry is built and appended here.
        CallingParty callingParty = playRuleObject.getCallingparty();
        ((BaselineApp)DeviceUtils.appContext).getUserRbtToneList().removeExistingCaller(Long.toString(callingParty.getId()));
        ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callingParty, playRuleObject);
        // Fills contact data from the device; the name test below assumes it leaves a non-null
        // user name.
        ContactUtils.fillContactDetails(DeviceUtils.appContext, contactDetailsDTO);
        if(contactDetailsDTO.getUsename().equalsIgnoreCase(DeviceUtils.appContext.getString(R.string.unknown))) {
            // While the name is still the unknown placeholder, keeps only the last
            // CallDetectConstants.maxItems characters of the number, or the whole number if it is
            // no longer, so that a number with extra leading prefix characters can still match a
            // stored contact.
            String callerNumber = (contactDetailsDTO.getCallerNumber().length() >
                    CallDetectConstants.maxItems) ?
                    contactDetailsDTO.getCallerNumber()
                            .substring(contactDetailsDTO.getCallerNumber().length()
                                    - CallDetectConstants.maxItems) :
                    contactDetailsDTO.getCallerNumber();
            try {
                // get() blocks until the contact load task finishes; an interrupt or a task
                // failure is only printed, and the placeholder name is kept.
                List<ContactItem> contactItems =
                        new ContactUtils.ContactLoadTask(DeviceUtils.appContext).execute().get();

                for (ContactItem contactItem : contactItems) {
                    // A substring match with no break, so when several contacts contain the
                    // suffix, the last one in the list supplies the name.
                    if (contactItem.getNumber().contains(callerNumber)) {
                        contactDetailsDTO.setUsename(contactItem.getName());
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Appended without looking for the same number in callerIds, unlike the String-based
        // addCaller variants.
        this.callerIds.add(contactDetailsDTO);
    }

    public void addCaller(PlayRule playRuleObject, PurchaseRequest purchaseRequest) {
        CallingParty callingParty = playRuleObject.getCallingparty();
        // Same flow as addCaller(PlayRule), except that removeExistingCaller is skipped when the
        // purchased asset's subtype is RINGBACK_PROFILE, compared case-insensitively as strings;
        // the purchase's asset, subtype and type must all be non-null.
        if(!purchaseRequest.getAsset().getSubType().getType().toString().equalsIgnoreCase(ProfileSubType.SubType.RINGBACK_PROFILE.toString()))
            ((BaselineApp)DeviceUtils.appContext).getUserRbtToneList().removeExistingCaller(Long.toString(callingParty.getId()));
        ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callingParty, playRuleObject);
        ContactUtils.fillContactDetails(DeviceUtils.appContext, contactDetailsDTO);
        if(contactDetailsDTO.getUsename().equalsIgnoreCase(DeviceUtils.appContext.getString(R.string.unknown))) {
            String callerNumber = (contactDetailsDTO.getCallerNumber().length() >
                    CallDetectConstants.maxItems) ?
                        contactDetailsDTO.getCallerNumber()
                                .substring(contactDetailsDTO.getCallerNumber().length()
                                        - CallDetectConstants.maxItems) :
                        contactDetailsDTO.getCallerNumber();
            try {
                List<ContactItem> contactItems =
                        new ContactUtils.ContactLoadTask(DeviceUtils.appContext).execute().get();

                for (ContactItem contactItem : contactItems) {
                    if (contactItem.getNumber().contains(callerNumber)) {
                        contactDetailsDTO.setUsename(contactItem.getName());
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        this.callerIds.add(contactDetailsDTO);
    }

    /**
     * Adds the caller reference in the list, unless the caller id is already present
     * @param callerId
     */
    public void addCaller(String callerId) {
        boolean alreadyPresent = false;
        for (ContactDetailsDTO innerCaller : callerIds) {
            // An exact comparison via contentEquals, so the same number with and without a country
            // prefix counts as two different callers.
            if (innerCaller.getCallerNumber().contentEquals(callerId)) {
                alreadyPresent = true;
                // Returns on the first match, leaving the list unchanged.
                return;
            }
        }
        if (!alreadyPresent) {
            ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callerId);
            this.callerIds.add(contactDetailsDTO);
        }
    }

    /**
     * For a number already present, only its play rule id is overwritten in place; a new number
     * gets a bare entry with that id and no contact lookup.
     */
    public void addCaller(String callerId, String playRuleId) {
        boolean alreadyPresent = false;
        for (ContactDetailsDTO innerCaller : callerIds) {
            if (innerCaller.getCallerNumber().contentEquals(callerId)) {
                alreadyPresent = true;
                innerCaller.setPlayRuleId(playRuleId);
                return;
            }
        }
        if(!alreadyPresent) {
            ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callerId, playRuleId);
            this.callerIds.add(contactDetailsDTO);
        }
    }

    /**
     * Like the two-argument form, but a new entry is also filled from device contacts; an existing
     * entry keeps its stored name and only gets the new play rule id.
     */
    public void addCaller(String callerId, String callerName, String playRuleId) {
        boolean alreadyPresent = false;
        for (ContactDetailsDTO innerCaller : callerIds) {
            if (innerCaller.getCallerNumber().contentEquals(callerId)) {
                alreadyPresent = true;
                innerCaller.setPlayRuleId(playRuleId);
                return;
            }
        }
        if(!alreadyPresent) {
            ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callerId, playRuleId);
            ContactUtils.fillContactDetails(DeviceUtils.appContext, contactDetailsDTO);
            this.callerIds.add(contactDetailsDTO);
        }
    }

    public void addCallerForCG(PlayRule playRuleObject) {
        // Sets the tone-level pending flag and timestamp, not the per-caller ones in
        // ContactDetailsDTO, before delegating to addCaller.
        isProcessingByCG = true;
        createdTimeByCG = Calendar.getInstance();
        addCaller(playRuleObject);
    }

    public void addCallerFromOfflineCG(String callingPartyId, String callingPartyName, String callingPartyNumber) {
        // The id must parse as a long; otherwise NumberFormatException propagates before anything
        // is changed.
        CallingParty callingParty = new CallingParty(Long.parseLong(callingPartyId), callingPartyName, null);
        ((BaselineApp)DeviceUtils.appContext).getUserRbtToneList().removeExistingCaller(Long.toString(callingParty.getId()));
        // Passing no play rule leaves the entry's playRuleId null, which isSongProcessingByCG does
        // not count as pending, and no fallback name search is run.
        ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callingParty, null);
        ContactUtils.fillContactDetails(DeviceUtils.appContext, contactDetailsDTO);
        this.callerIds.add(contactDetailsDTO);
    }

    /**
     * @param callerId caller id to look up
     * @return contact details whose caller number matches the caller id : else null
     */
    public ContactDetailsDTO getCaller(String callerId) {
        Iterator<ContactDetailsDTO> iterator = callerIds.iterator();
        while (iterator.hasNext()) {
            ContactDetailsDTO contactDetailsDTO = iterator.next();
            // The first exact match wins; callerId must be non-null because it is the receiver of
            // contentEquals.
            if (callerId.contentEquals(contactDetailsDTO.getCallerNumber())) {
                return contactDetailsDTO;
            }
        }
        return null;
    }

    /**
     * This method checks if the caller id is already present in the list {@link #callerIds}
     * @param callerId caller id to check
     * @return true if caller id already exists : else false
     */
    public boolean isCallerAlreadyExists(String callerId) {
        // A null list, possible after setCallerIds(null), yields false instead of failing.
        if(callerIds != null) {
            for (ContactDetailsDTO innerCaller : callerIds) {
                if (innerCaller.getCallerNumber().contentEquals(callerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true if the song is active and its play rule id (or that of one of its callers) is still empty,
     *      i.e. the request is being processed by CG : else false
     */
    public boolean isSongProcessingByCG() {
        // An inactive tone is never reported as pending, whatever its play rule ids hold.
        if(isActive) {
            // Only an empty string marks the tone as pending; a null id returns false.
            if (isSetForAllCallers && playRuleId != null && playRuleId.isEmpty()) {
                return true;
            }
            if (!isSetForAllCallers) {
                // For special callers, one pending caller is enough to report the whole tone as
                // pending.
                for (ContactDetailsDTO contactDetailsDTO : callerIds) {
                    if (contactDetailsDTO.getPlayRuleId() != null && contactDetailsDTO.getPlayRuleId().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isSongSetForCaller(String callerNum) {
        // Returns false for an all-callers tone, so this only answers whether the caller is on the
        // special list.
        if(isSetForAllCallers)
            return false;
        else {
            if(callerIds == null || callerIds.size() <= 0)
                return false;

            for(ContactDetailsDTO contactDetailsDTO : callerIds) {
                // Entries without a number are skipped rather than compared.
                if(contactDetailsDTO.getCallerNumber() == null) continue;
                String callerNumInList = contactDetailsDTO.getCallerNumber();
                // Trims the incoming number to the stored number's length so prefixed forms match,
                // e.g. "+919876543210" against "9876543210". Each iteration trims from the
                // original incoming number.
                String trimmedNum = callerNum;
                // An incoming number shorter than the stored one is compared whole and therefore
                // never matches.
                if(callerNum.length() >= callerNumInList.length()) {
                    trimmedNum = callerNum.substring(callerNum.length()-callerNumInList.length());
                }
                Log.d(TAG, "isSongSetForCaller: contact detail num = " + callerNumInList + " contact param num = " + trimmedNum);
                if(callerNumInList.contentEquals(trimmedNum)) return true;
            }
        }
        return false;
    }

    /**
     * @return true if the song is active
     */
    public boolean isActive()
    {
        return isActive;
    }

    /**
     * Updates only this flag; songDetails keeps its previous value.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Sets the status of whether the requested song is activated
     * also sets the isActive boolean in songDetails object
     * @param isActive status to set
     */
    public void setIsActive(boolean isActive)
    {
        this.isActive = isActive;
        // Unlike setActive, this also writes the flag into songDetails, keeping both in step.
        this.songDetails.setIsActive(isActive);
    }

    /**
     * @return true if  tone is applicable for all users
     */
    public boolean isSetForAllCallers()
    {
        return isSetForAllCallers;
    }

    /**
     * Sets the tone for all caller ids. Also sets the same to songDetails object
     * @param isSetForAll
     */
    public void setIsSetForAllCallers(boolean isSetForAll)
    {
        this.isSetForAllCallers = isSetForAll;
        // Mirrors the flag into songDetails; setSongDetails does not do this, so call this again
        // after replacing the details.
        songDetails.setIsSetForAll(isSetForAll);
    }

    /**
     * @return true if current song is not set for all the callers : else false
     */
    public boolean isSetForSpecialCallers() {
        return !isSetForAllCallers;
    }

    /**
     * @return song Id
     */
    public long getSongId()
    {
        return songId;
    }

    /**
     * Sets the song Id for new song
     * @param songId
     */
    public void setSongId(long songId)
    {
        this.songId = songId;
    }

    /**
     * Returns the live list, so changes made through it affect this tone directly.
     */
    public List<ContactDetailsDTO> getCallerIds() {
        return callerIds;
    }

    public void setCallerIds(List<ContactDetailsDTO> callerIds) {
        this.callerIds = callerIds;
    }

    /**
     * @return song details
     */
    public RingbackDTO getSongDetails()
    {
        return songDetails;
    }

    /**
     * Sets the song details after fetching complete song information
     * @param songDetails
     */
    public void setSongDetails(RingbackDTO songDetails)
    {
        // The new details keep their own active and all-callers flags; they are not synced from
        // this tone.
        this.songDetails = songDetails;
    }

    public PlayRuleInfo getPlayRuleInfo() {
        return playRuleInfo;
    }

    public void setPlayRuleInfo(PlayRuleInfo playRuleInfo) {
        this.playRuleInfo = playRuleInfo;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
    }

    public void setProcessingByCG(boolean processingByCG) {
        isProcessingByCG = processingByCG;
    }

    public boolean isProcessingByCG() {
        return isProcessingByCG;
    }

    public void setCreatedTimeByCG(Calendar createdTimeByCG) {
        this.createdTimeByCG = createdTimeByCG;
    }

    public Calendar getCreatedTimeByCG() {
        return createdTimeByCG;
    }

    public boolean tuneBelongsToSubtypeList(List<String> subtypeList) {
        if(songDetails != null && songDetails.getSubType() != null && songDetails.getSubType().getType() != null)  {
            // Compares the song's subtype string with each list entry, ignoring case; an empty
            // list, or a null link anywhere in the subtype chain, gives false.
            for(String tuneType : subtypeList) {
                if(tuneType.equalsIgnoreCase(songDetails.getSubType().getType()))
                    return true;
            }
        }
        return false;
    }

    public ProfileTunesMyRbtItemDTO getProfileTunesMyRbtItemDTO() {
        return profileTunesMyRbtItemDTO;
    }

    public void setProfileTunesMyRbtItemDTO(ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO) {
        this.profileTunesMyRbtItemDTO = profileTunesMyRbtItemDTO;
    }

    public SubType getSubType() {
        return subType;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public boolean isProfileTune() {
        return isProfileTune;
    }

    public void setProfileTune(boolean profileTune) {
        isProfileTune = profileTune;
    }

    public boolean isLocallyAdded() {
        return isLocallyAdded;
    }

    public void setLocallyAdded(boolean locallyAdded) {
        isLocallyAdded = locallyAdded;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public boolean isAutoProfile() {
        return isAutoProfile;
    }

    public void setAutoProfile(boolean autoProfile) {
        isAutoProfile = autoProfile;
    }

    public Asset.AssetType getPlayruleAssetType() {
        return playruleAssetType;
    }

    public void setPlayruleAssetType(Asset.AssetType playruleAssetType) {
        this.playruleAssetType = playruleAssetType;
    }

    public enum SubType {
        /**
         * Each constant's string equals its own constant name, so toString returns the same text
         * as name().
         */
        RINGBACK_PROFILE ("RINGBACK_PROFILE"),
        RINGBACK_NAMETUNE ("RINGBACK_NAMETUNE"),
        RINGBACK_COOLTUNE ("RINGBACK_COOLTUNE"),
        RINGBACK_DEVOTIONAL ("RINGBACK_DEVOTIONAL"),
        RINGBACK_MUSICTUNE ("RINGBACK_MUSICTUNE"),
        RINGBACK_NONMUSICTUNE ("RINGBACK_NONMUSICTUNE"),
        RINGBACK_AZAN ("RINGBACK_AZAN");

        private final String name;

        private SubType(String s) {
            name = s;
        }

        /**
         * This overloads rather than overrides Object.equals, so it is chosen only when the
         * argument's static type is String; an Object argument goes to the enum's identity
         * comparison.
         */
        public boolean equals(String otherName) {
            // (otherName == null) check is not needed because name.equals(null) returns false
            return (otherName == null) ? false : name.equals(otherName);
        }

        @Override
        public String toString() {
            return this.name;
        }

    }
}
