/*
 * Offers the data operations behind profile-tune screens by delegating to the manual, auto and
 * contact profile-tune data sources and the manual tune manager, each obtained once per model from
 * the application context. Auto tunes are looked up by a phone-state label and cleared as one
 * record. Manual tunes are saved, updated, read and deleted by song id. Contacts assigned to a
 * song are inserted or removed through the contact data source.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class ProfileTuneModel extends DetailedModelImpl {

    ManualProfileTuneDataSource manualDataSource = ManualProfileTuneDataSource.getInstance(DeviceUtils.appContext);
    ManualProfileTuneManager manualProfileTuneManager = ManualProfileTuneManager.getInstance(DeviceUtils.appContext);
    AutoProfileTuneDataSource autoDataSource = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext);

    ContactProfileTuneDataSource contactDataSource = ContactProfileTuneDataSource.getInstance(DeviceUtils.appContext);
    AppFeatureFlags helper = new AppFeatureFlags();

    /**
     * Maps a phone-state code to its localized label, then looks up the song set for that label; a
     * code matching none of the four states looks up with a null label.
     */
    public String getSongIdForPhoneState(int type) {
        String type_str = null;

        if (type == Constants.NotifyRcverPhoneState.SILENT.getValue())
            type_str = DeviceUtils.appContext.getString(R.string.silent);
        else if (type == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue())
            type_str = DeviceUtils.appContext.getString(R.string.low_battery);
        else if (type == Constants.NotifyRcverPhoneState.ROAMING.getValue())
            type_str = DeviceUtils.appContext.getString(R.string.roaming);
        else if (type == Constants.NotifyRcverPhoneState.MEETING.getValue())
            type_str = DeviceUtils.appContext.getString(R.string.meeting);

        return AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getSongId(type_str);
    }

    public void clearAutoProfileTune() {
        // The reference is cleared only when some auto tune is currently set; otherwise nothing is
        // written.
        ProfileTunesAutoDetectItemDTO autoDetectItemDTO = autoDataSource.AnyTuneIsSet();
        if (autoDetectItemDTO != null) {
            autoDataSource.updateAutoProfileTuneRefId(null, false, null);
        }
    }

    public void scheduleNotification(String songId, long startTime, long endTime, long startDate, long endDate, String days, String startHour, String startMin, String endHour, String endMin, String duration) {
        manualProfileTuneManager.saveChartProfileTune(songId, startTime, endTime, startDate, endDate, days, startHour, startMin, endHour, endMin, duration);
    }

    public void updateManualProfileTune(String songId, boolean isSet, long duration, long startDate, String refId) {
        manualDataSource.updateManualProfileTuneIsSet(songId, isSet, duration, startDate, refId);
    }

    public void saveContacts(List<ContactDetailsDTO> contactList, String songId, List<String> profile_list) {
        contactDataSource.insertOrUpdateContacts(contactList, songId, true, profile_list);
    }

    /**
     * Returns true only if the song had callers and at least one row was deleted; an unknown song
     * id returns false without a delete.
     */
    public boolean removeCallers(String songId) {

        int deletedCount = 0;
        boolean exists = contactDataSource.isSongIdExists(songId);
        if (exists) {
            deletedCount = contactDataSource.deleteCallers(songId);
        }
        return deletedCount > 0;
    }

    /**
     * Same check and delete as removeCallers, without reporting the result.
     */
    public void removeCallersIfExists(String ringBackId) {
        boolean exists = contactDataSource.isSongIdExists(ringBackId);
        if (exists) {
            contactDataSource.deleteCallers(ringBackId);
        }
    }

    /**
     * Returns 0 when no manual tune is set for the song, so callers cannot tell that case from a
     * stored zero duration.
     */
    public long getManualDuration(String songId) {
        long duration = 0;
        if (manualDataSource.isTuneSetForSong(songId))
            duration = manualDataSource.getManualProfileTuneDuration(songId);
        return duration;
    }

    public void deleteManualProfile(String songId) {
        manualDataSource.deleteManualProfileBySongId(songId);
    }
}
