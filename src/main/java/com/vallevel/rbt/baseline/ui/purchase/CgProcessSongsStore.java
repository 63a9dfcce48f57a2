/*
 * Keeps a list of tones marked as processing by CG, stored as one Gson JSON string in shared
 * preferences under a single key. loadCgProcessSongs parses that string, or starts an empty list
 * when nothing is stored. addCgProcessSong stamps a tone and then does a load, append and save
 * cycle. saveCgProcessSongs serializes the whole list and overwrites the stored string.
 */
package com.vallevel.rbt.baseline.ui.purchase;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.Calendar;

public class CgProcessSongsStore {

    public static UserRBTToneListDTO loadCgProcessSongs(){
        String isProcessingSongsJson = SharedPrefProvider.getInstance(DeviceUtils.appContext).getSharedString(Constants.CG_PROCESS_SONGS_SHAREDPREF_KEY, "");
        UserRBTToneListDTO cgProcessSongs;
        // An empty string is the default when the key was never written, and it yields a new empty
        // list instead of being parsed.
        if (isProcessingSongsJson.isEmpty())
            cgProcessSongs = new UserRBTToneListDTO();
        else
            cgProcessSongs = new Gson().fromJson(isProcessingSongsJson, UserRBTToneListDTO.class);
        return cgProcessSongs;
    }

    public static void addCgProcessSong(UserRBTToneDTO userRBTToneDTO){
        // The tone is stamped before it is stored, so the saved JSON carries the processing flag
        // and the creation time.
        userRBTToneDTO.setProcessingByCG(true);
        userRBTToneDTO.setCreatedTimeByCG(Calendar.getInstance());

        // Only tones set for special callers have their caller entries stamped. Each contact gets
        // its own Calendar instance.
        if(userRBTToneDTO.isSetForSpecialCallers()){
            for(ContactDetailsDTO contactDetailsDTO: userRBTToneDTO.getCallerIds()){
                contactDetailsDTO.setCreatedTimeByCG(Calendar.getInstance());
                contactDetailsDTO.setProcessingByCG(true);
            }
        }

        // The whole stored list is read, the tone is appended and the full list is written back in
        // place of the previous JSON.
        UserRBTToneListDTO cgProcessSongs = loadCgProcessSongs();
        cgProcessSongs.addUserRBTToneForCG(userRBTToneDTO);
        saveCgProcessSongs(cgProcessSongs);

    }

    public static void saveCgProcessSongs(UserRBTToneListDTO cgProcessSongs){
        String isProcessingSongsJson = new Gson().toJson(cgProcessSongs);
        SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue(Constants.CG_PROCESS_SONGS_SHAREDPREF_KEY, isProcessingSongsJson);
    }
    public static void clearCgProcessSongs(){
        UserRBTToneDTO cgProcessSongs = new UserRBTToneDTO();
        String isProcessingSongsJson = new Gson().toJson(cgProcessSongs);
        SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue(Constants.CG_PROCESS_SONGS_SHAREDPREF_KEY, isProcessingSongsJson);

    }

}
