/*
 * Keeps a copy of the user's tone list in shared preferences and answers, from that copy, whether
 * a track is set for all callers or for a given caller. cacheUserTones writes the list and
 * registers the special callers. The two checks read the stored list back and return false when
 * nothing is stored.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.cache;

import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.caller.SpecialCallerManager;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

public class UserToneCache {

    public static String TAG = UserToneCache.class.getSimpleName();

    /**
     * Takes the list held by the application instance, so that list must already be loaded; it is
     * stored before the special callers are registered.
     */
    public static void cacheUserTones(){
        Log.d(TAG,"saveUserRBTToneToCache: ");

        UserRBTToneListDTO userRBTToneListDTO= BaselineApp.getInstance().getUserRbtToneList();
        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(EcnPrefKeys.userTunesKey, userRBTToneListDTO);

        SpecialCallerManager.addSpecialCallers(userRBTToneListDTO.getSongsForSpecialCallers(null, true));
    }


    public static boolean isSongSetForAllCallers(long trackId){
        Log.d(TAG,"inside isSongSetForAllCaller + track id = ");

        // Reads from preferences rather than from the application instance, so the answer reflects
        // the last cached list.
        UserRBTToneListDTO userRBTToneListDTO= SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.userTunesKey, UserRBTToneListDTO.class);
        if (userRBTToneListDTO!=null){
            for (UserRBTToneDTO userRBTToneDTO:userRBTToneListDTO.getSongsForAllCallersCachedData()){
                // Matches on song id alone, and the first match ends the scan.
                if (userRBTToneDTO.getSongId()==trackId){
                    Log.d(TAG,"inside isSongSetForAllCaller - true");
                    return true;
                }
            }
        }
        Log.d(TAG,"inside isSongSetForAllCaller - false");
        return false;
    }

    public static boolean isSongSetForCaller(long trackId,String phoneNUmber){
        Log.d(TAG,"inside isSongSetForCaller + track id = "+trackId+" - contact number - "+phoneNUmber);

        UserRBTToneListDTO userRBTToneListDTO= SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.userTunesKey, UserRBTToneListDTO.class);
        if (userRBTToneListDTO!=null){
            for (UserRBTToneDTO userRBTToneDTO:userRBTToneListDTO.getSongsForSpecialCallers(null, true)){
                // Both the song id and the caller test must hold, so a song set only for other
                // numbers gives false.
                if (userRBTToneDTO.getSongId()==trackId && userRBTToneDTO.isSongSetForCaller(phoneNUmber)){
                    Log.d(TAG,"inside isSongSetForCaller - true");
                    return true;
                }
            }
        }
        Log.d(TAG,"inside isSongSetForCaller - false");
        return false;
    }

}
