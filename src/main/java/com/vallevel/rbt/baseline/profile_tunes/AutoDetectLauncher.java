package com.vallevel.rbt.baseline.profile_tunes;

import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefKeys;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectService;

public class AutoDetectLauncher {
    public static void startAutoDetect(Context context, Constants.PROFILE_TUNES type) {
        Intent intent = new Intent(context, AutoDetectService.class);
        intent.putExtra(ProfilePrefKeys.autoTag, type);
        context.startService(intent);
    }

    public static void startAutoDetectEnabled(Context context, boolean flag) {
        Intent intent = new Intent(context, AutoDetectService.class);
        intent.putExtra(ProfilePrefKeys.enableAllAuto, flag);
        context.startService(intent);
    }


}
