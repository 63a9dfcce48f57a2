/*
 * Decides at app launch which of two pop-ups to show, using day counts from the app config and
 * millisecond timestamps kept as strings in app settings. showDueLaunchPopup drives the flow.
 * shouldShowSongPopup reloads the config into static fields and sets configLoaded, then requires
 * the last open, the tune's set time and the last song pop-up to all be old enough. Otherwise
 * shouldShowAllCallerPopup needs only the last open to be older than its own interval.
 * configLoaded and the day fields are static state shared by every check, so the all-caller check
 * relies on the song check having run first.
 */
package com.vallevel.rbt.baseline.launchpopup;

import android.app.Activity;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.AppLaunchConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.AppLaunchSongDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserJourneyDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleInfo;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettings;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsConstant;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LaunchPopupScheduler
{

    private static final DebugLogger log = DebugLogger.forClass(LaunchPopupScheduler.class);
    /**
     * Day counts copied from the config by loadLaunchConfig. Each stays 0 until a parse succeeds
     * and keeps its old value if a later parse fails.
     */
    public static long lastSetTunesDays = 0;
    public static long appLaunchDays = 0;
    public static long displayFrequencyDays = 0;
    public static long displayLaunchDays  = 0;
    /**
     * Set only by isDisplayLaunchDue; until that runs, getDaysSinceLastOpen measures from the
     * epoch.
     */
    private static long lastOpenedTime = 0;

    /**
     * Written only by shouldShowSongPopup and read by both condition checks.
     */
    private static boolean configLoaded = false;

    public static boolean shouldShowSongPopup()
    {
        // Reloading on every call picks up a newer config, and the result is also what the
        // all-caller check reads later.
        configLoaded = loadLaunchConfig();

        AppFeatureFlags flags = new AppFeatureFlags();
        boolean enabled  = AppFeatureFlags.isAppLaunchSongNotificationDialogEnabled();


        if (enabled && !BaselineApp.getInstance().isCorporateOrBlacklisted()){
            return checkSongPopupConditions();
        }


        return false;
    }


    /**
     * Shows the launch pop-up that is due (the song one first, then the all-caller one) and keeps
     * the times the checks read: when the song pop-up was shown and when the app was last opened.
     */
    public static void showDueLaunchPopup(Activity activity)
    {
        AppSettingsDataSource settings = AppSettingsDataSource.getInstance(activity);
        // One timestamp serves both writes, so the shown time and the last-opened time stored on
        // this launch are equal.
        String now = String.valueOf(System.currentTimeMillis());
        if (shouldShowSongPopup()) {
            CongratulationDialogManager.getInstance().showAppLaunchSongDialog(activity, AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_SONG_DIALOG);
            // Only the song pop-up records a shown time; the all-caller pop-up records nothing
            // here.
            settings.updateSettings(new AppSettings(AppSettingsConstant.APP_LAUNCH_SONG_DIALOG_SHOWN, now));
        } else if (shouldShowAllCallerPopup()) {
            CongratulationDialogManager.getInstance().showAppLaunchSongDialog(activity, AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_DIALOG);
        }
        // Written after the checks so that they compare against the previous open, not this one;
        // it is written whether or not a pop-up showed.
        settings.updateSettings(new AppSettings(AppSettingsConstant.APP_LAUNCH_LAST_OPENED_TIME, now));
    }

    public static boolean isElapsedSince(long milliseconds) {

        // Example: with lastSetTunesDays at 3, a set time T counts as elapsed once now passes T +
        // 259,200,000 ms. With 0 days, any past time counts.
        long pastTimestamp = milliseconds + TimeUnit.DAYS.toMillis(lastSetTunesDays);

        return pastTimestamp < System.currentTimeMillis();  // If we are later in time , it should be true
    }

    public static boolean shouldShowAllCallerPopup()
    {
        AppFeatureFlags flags = new AppFeatureFlags();
        boolean enabled  = AppFeatureFlags.isAppLaunchNotificationDialogEnabled();

        if (enabled && !BaselineApp.getInstance().isCorporateOrBlacklisted()){
            return checkAllCallerConditions();
        }


        return false;
    }

    public static String getDaysSinceSetTime()
    {
        String daysSinceSetTime = null;

        // A value is produced only when there is exactly one active song and exactly one active
        // all-caller song; otherwise null is returned.
        if ((BaselineApp.getInstance().getUserRbtToneList() != null) && (BaselineApp.getInstance().getUserRbtToneList().getNumberOfActiveSongs() == 1 && BaselineApp.getInstance().getUserRbtToneList().getNumberOfActiveAllCallerSongs() == 1)){

            List<UserRBTToneDTO> tones = BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList();

            // Every tone with a set time is parsed, so the last parsable one wins, and a parse
            // failure keeps the earlier value.
            for (UserRBTToneDTO song : tones){

                PlayRuleInfo info = song.getPlayRuleInfo();

                if (info != null && info.getSetTime() != null){
                    String settimeString = info.getSetTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                    try {
                        Date date = format.parse(settimeString);

                        long settime = date.getTime();
                        long millis = System.currentTimeMillis() - settime; // difference in milliseconds
                        System.out.println("Date in milli :: " + millis);
                        // toDays truncates toward zero, so 36 hours gives "1" and a set time 36
                        // hours in the future gives "-1".
                        daysSinceSetTime = String.valueOf(TimeUnit.MILLISECONDS.toDays(millis));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return daysSinceSetTime;
    }

    public static String getDaysSinceLastOpen()
    {
        // Subtracts whole epoch day numbers, whose boundaries fall at UTC midnight. So 23:00 to
        // 01:00 UTC the next day counts as 1 even though only two hours passed.
        long daysSinceOpen  = (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toDays(lastOpenedTime));

        return String.valueOf(daysSinceOpen);
    }


    private static boolean isLastOpenDue()
    {

        // A null or empty stored value means no last-opened time is kept yet, so nothing is due.
        String lastOpenedTimeString =  AppSettingsDataSource.getInstance(DeviceUtils.appContext).getAppSettingsValue("app_last_opened_time").getValue();
        if (lastOpenedTimeString == null || lastOpenedTimeString.isEmpty()) {
            return false;
        }

        // With appLaunchDays at 0, any stored open time in the past is due.
        long dueTime = TimeUnit.DAYS.toMillis(appLaunchDays) ;

        if(Long.parseLong(lastOpenedTimeString) + dueTime < System.currentTimeMillis()){
            return true;
        }
        return false;
    }

    private static boolean isPopUpDisplayDue()
    {

        boolean dueTime = false;

        String lastPopUpTimeString =  AppSettingsDataSource.getInstance(DeviceUtils.appContext).getAppSettingsValue("app_launch_pop_up_shown").getValue();
        // With no stored shown time, the gap is measured from the epoch, so for any realistic
        // frequency the pop-up is due on first use. For example, 7 days is 604,800,000 ms, long
        // past.
        long due = TimeUnit.DAYS.toMillis(displayFrequencyDays);

        if (lastPopUpTimeString != null && !lastPopUpTimeString.isEmpty()) {
            if (Long.parseLong(lastPopUpTimeString) + due < System.currentTimeMillis()) {
                dueTime = true;
            }
        } else if (0 + due < System.currentTimeMillis()) {
            dueTime = true;
        }

        return dueTime;
    }


    private static boolean isDisplayLaunchDue()
    {
        boolean dueTime = false;
        String lastOpenedTimeString =  AppSettingsDataSource.getInstance(DeviceUtils.appContext).getAppSettingsValue("app_last_opened_time").getValue();
        long due = TimeUnit.DAYS.toMillis(displayLaunchDays);
        if (lastOpenedTimeString == null || lastOpenedTimeString.isEmpty()) {
            return dueTime;
        }
        // Side effect: keeps the stored open time for getDaysSinceLastOpen.
        lastOpenedTime = Long.parseLong(lastOpenedTimeString);

        if (Long.parseLong(lastOpenedTimeString) + due < System.currentTimeMillis()){
            dueTime = true;
        }

        return dueTime;
    }

    private static boolean isSetTimeDue()
    {
        boolean dueTime = false;

        // Same one-song gate as getDaysSinceSetTime, so any other user is never due.
        if ((BaselineApp.getInstance().getUserRbtToneList() != null) && (BaselineApp.getInstance().getUserRbtToneList().getNumberOfActiveSongs() == 1 && BaselineApp.getInstance().getUserRbtToneList().getNumberOfActiveAllCallerSongs() == 1)){

            List<UserRBTToneDTO> tones = BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList();

            // The last tone whose set time parses decides the result.
            for (UserRBTToneDTO song : tones){

                PlayRuleInfo info = song.getPlayRuleInfo();

                if (info != null && info.getSetTime() != null){
                    String settimeString = info.getSetTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                    try {
                        Date date = format.parse(settimeString);

                        long settime = date.getTime();
                        System.out.println("Date in milli :: " + settime);
                        dueTime = isElapsedSince(settime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return dueTime;
    }

    /**
     * && stops at the first false check, so the later settings reads and the tone parsing are
     * skipped once an earlier check fails.
     */
    private static boolean checkSongPopupConditions()
    {
            // All must hold: config loaded, last open due, tune set long enough ago, pop-up display due
            if (configLoaded && (isLastOpenDue() && isSetTimeDue() && isPopUpDisplayDue())) {
            return true;
        }
            return false;
    }

    private static boolean checkAllCallerConditions()
    {
        // Only the open-time gap matters here; configLoaded is whatever the last
        // shouldShowSongPopup call left.
        if (configLoaded && isDisplayLaunchDue()){
            return  true;
        }

        return false;
    }

    /**
     * Returns true whenever the config and its user journey exist, even if every parse fails.
     */
    private static boolean loadLaunchConfig()
    {
        boolean isloaded = false;

        AppConfigDTO config = BaselineApp.getInstance().getAppConfig();

        if (config != null && config.getUserJourneyDTO() != null) {

            UserJourneyDTO journeys = config.getUserJourneyDTO();

            AppLaunchSongDTO launchSong = journeys.getAppLaunchSongDTO();
            AppLaunchConfigDTO launch = journeys.getAppLaunchConfigDTO();

            if (launchSong != null) {

                if (launchSong != null){

                    // One try covers all three values. If the first parse fails, or the all-caller
                    // DTO is null, the remaining values are skipped and keep their previous
                    // values.
                    try{
                        lastSetTunesDays = Long.parseLong(launchSong.getAppLaunchSongAllCallerDTO().getLastSetTunes());
                        appLaunchDays = Long.parseLong(launchSong.getAppLaunchSongAllCallerDTO().getAppLaunchDays());
                        displayFrequencyDays = Long.parseLong(launchSong.getAppLaunchSongAllCallerDTO().getDisplayFreequenceDays());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Nested under the song check, so displayLaunchDays loads only when the song
                // config is present too.
                if (launch != null){

                    try {
                        displayLaunchDays = Long.parseLong(launch.getDisplayFrequencyLaunchDays());
                    }catch (Exception e){
                        e.printStackTrace();;
                    }
                }

            }
            // Set even when parsing failed, so the checks may then run on zero or earlier day
            // counts.
            isloaded = true;
        }

        return isloaded;

    }


}
