/*
 * Saves, deletes and looks up manual and chart-based profile tunes in ManualProfileTuneDataSource,
 * behind a lazily created shared instance. Both save methods build a ManualProfileTunesDTO of type
 * MANUAL from their arguments and hand it to addOrUpdateManualProfileTunes. They then call the
 * alarm hooks with an int id derived from the song id. Every data source call uses the static
 * context, which getInstance replaces on each call.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ManualProfileTunesDTO;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.utils.DebugLogger;

public class ManualProfileTuneManager {
    /**
     * Static, so the context set by the latest constructor or getInstance call is the one used by
     * every instance.
     */
    public static Context context;
    public static ManualProfileTuneManager instance;
    public static final DebugLogger logger = DebugLogger.forClass(ManualProfileTuneManager.class);

    public ManualProfileTuneManager(Context context) {
        this.context = context;
    }

    /*
        Singleton accessor
    */
    public static ManualProfileTuneManager getInstance(Context context) {
        // Creates the instance on first use only, without synchronization; later calls keep the
        // same object but swap in the caller's context.
        if (instance == null)
            instance = new ManualProfileTuneManager(context);
        instance.context = context;
        return instance;
    }

    /*
        Get Manual Profile Tune Chart Id for particular song id
    */
    public String getChartIdForSongId(String songId) {
        return ManualProfileTuneDataSource.getInstance(context).getProfileTuneChartIdBySongId(songId);
    }

    /*
        Only logs the cancellation; no alarm is cancelled here
    */
    public void cancelAlarm(int funcId) {
        logger.verbose("CANCELING ALARM.....");
    }

    public void notifyTuneScheduled(long songId, int funcId) {
    }

    public void saveManualProfileTune(long songId, long profileTuneStartTime, long profileTuneExpTime, long tnId,
                                      String songName, String startingNo, String voice, String languageCode, String art, String refId) {

        ManualProfileTunesDTO profileTuneDTO = new ManualProfileTunesDTO(songName, ""+songId, "MANUAL",
                    1, profileTuneStartTime, profileTuneExpTime, 0, 1, tnId, refId);

        profileTuneDTO.setCallersList(startingNo);
        profileTuneDTO.setLanguage(languageCode);
        profileTuneDTO.setVoice(voice);
        // When the song id is already stored, the stored image URL is kept and the art argument is
        // ignored; only a new song takes the given art.
        if ( !ManualProfileTuneDataSource.getInstance(context).isSongIdExists(String.valueOf(songId)) ) {
            profileTuneDTO.setImageUrl(art);
        } else {
            String image_url = ManualProfileTuneDataSource.getInstance(context).getManualProfileTunesAsAutoDetectItem((String.valueOf(songId))).getImg_url();
            profileTuneDTO.setImageUrl(image_url);
        }
        profileTuneDTO.setExpDuration(profileTuneExpTime);
        // Passed false here and true in saveChartProfileTune, where the chart id, song name and
        // ref id are also set explicitly.
        boolean isAdded = ManualProfileTuneDataSource.getInstance(context).addOrUpdateManualProfileTunes(profileTuneDTO, false);
        // The song id must fit in an int: 42 becomes 42, while a value above Integer.MAX_VALUE
        // such as 3000000000 makes Integer.valueOf throw NumberFormatException after the record is
        // already saved.
        int func_id = Integer.valueOf(""+songId);
        // Both outcomes call notifyTuneScheduled with tnId; only a successful add also calls
        // cancelAlarm, which just logs.
        if (isAdded) {
            cancelAlarm(func_id);
            notifyTuneScheduled(tnId, func_id);
        } else {
            notifyTuneScheduled(tnId, func_id);
        }
    }

    public void saveChartProfileTune(String chartId, long songId, long profileTuneStartTime, long profileTuneExpTime, long tnId,
                                      String songName, String startingNo, String voice, String languageCode, String art, String refId) {

        ManualProfileTunesDTO profileTuneDTO = new ManualProfileTunesDTO(chartId, songName, ""+songId, "MANUAL",
                1, profileTuneStartTime, profileTuneExpTime, 0, 1, tnId, refId);
        profileTuneDTO.setCallersList(startingNo);
        profileTuneDTO.setLanguage(languageCode);
        profileTuneDTO.setVoice(voice);
        // Unlike the manual save, the given art always replaces any stored image URL.
        profileTuneDTO.setImageUrl(art);
        profileTuneDTO.setSongName(songName);
        profileTuneDTO.setRef_id(refId);
        profileTuneDTO.setExpDuration(profileTuneExpTime);
        profileTuneDTO.setChartID(chartId);

        boolean isAdded = ManualProfileTuneDataSource.getInstance(context).addOrUpdateManualProfileTunes(profileTuneDTO, true);

        int func_id = Integer.valueOf(""+songId);
        if (isAdded) {
            cancelAlarm(func_id);
            notifyTuneScheduled(tnId, func_id);
        } else {
            notifyTuneScheduled(tnId, func_id);
        }

    }

    /*
        Cancel a Profile by name of SongId for Manual Profile Tune
    */
    public int deleteManualProfileTune(String songId) {
        logger.debug("deleting MPT");
        return ManualProfileTuneDataSource.getInstance(context).deleteManualProfileBySongId(songId);
    }
}
