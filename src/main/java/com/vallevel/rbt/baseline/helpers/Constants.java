package com.vallevel.rbt.baseline.helpers;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants: result codes, screen and dialog kinds, player states, play rule and
 * profile tune types, and the status strings the backend sends.
 * <p>
 * Enums whose constant names are compared with backend values (RbtStatus, SubType,
 * ACCOUNT_TYPE) rely on the default toString(), which is the constant name; callers compare
 * them ignoring case.
 */
public class Constants {

    /** Preference key holding the last app config JSON. */
    public static final String APP_CONFIG_SHAREDPREF_KEY = "app_config_sharedpref";

    /** Preference key holding the last user RBT list JSON. */
    public static final String USERRBTLIST_SHAREDPREF_KEY = "user_rbt_list_sharedpref";

    /** Preference key holding the songs whose consent gateway purchase is in progress. */
    public static final String CG_PROCESS_SONGS_SHAREDPREF_KEY = "cg_process_songs_sharedpref";

    /** Set when the app is opened from a push whose play event is still to be shown. */
    public static boolean PUSH_NOTIFY_PLAYEVENT = false;

    /** Set while an OTP has been received by the SMS reader. */
    public static boolean OTP_RCV = false;

    /** Set once the entered or auto-read OTP has been validated. */
    public static boolean VALID_OTP = false;

    private Constants() {
    }

    /**
     * The runtime permissions the app asks for at start.
     */
    public static List<String> getAppPermission() {
        return new ArrayList<>(Arrays.asList(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.RECEIVE_SMS));
    }

    /** Outcome of a request, carried by the events. */
    public enum Result {
        SUCCESS,
        FAILURE
    }

    /** Device checks run by DeviceUtils.performCheck. */
    public enum CHECK_TYPE {
        INTERNET,
        PHONE_TYPE,
        SIM_DETECT
    }

    /** Subscription statuses as the backend sends them (compared ignoring case). */
    public enum RbtStatus {
        NEW_USER,
        ACTIVE,
        ACTIVATIONPENDING,
        ACTIVATION_CALLBACK_PENDING,
        CONSENT_PENDING,
        SUSPENDED,
        GRACE,
        CHANGE,
        CANCELED,
        DEACTIVATIONPENDING,
        DELAYED_DEACTIVATION,
        EXPIRED
    }

    /** Account types as the backend sends them (compared ignoring case). */
    public enum ACCOUNT_TYPE {
        CORPORATE,
        TOTAL_BLACKLISTED
    }

    /**
     * Content sub types (the RINGBACK_* names match the backend's sub type) and the My RBT
     * list sections.
     */
    public enum SubType {
        RINGBACK_MUSICTUNE,
        RINGBACK_PROFILE,
        RINGBACK_PROFILE_AUTO,
        RINGBACK_PROFILE_MANUAL,
        RINGBACK_NAMETUNE,
        RINGBACK_AZAN,
        MYRBT_SET_FOR_ALL_CALLERS,
        MYRBT_SET_FOR_SPECIAL_CALLERS,
        MYRBT_SET_FOR_SPECIAL_NAME_CALLERS,
        MYRBT_SET_FOR_NONE,
        MYRBT_SPECIAL_CONTACT,
        MYRBT_USER_HISTORY
    }

    /** Which screen the splash screen lands on. */
    public enum LANDING_PAGE {
        REGISTRATION,
        TOUR,
        HOME,
        PUSH,
        EOCN,
        DIGITAL_STAR_COPY
    }

    /** Screen kinds that pick the status bar colour. */
    public enum ActivityType {
        SPLASH,
        REGISTRATION,
        TUTORIAL,
        PREBUY,
        WIDGET,
        DEFAULT
    }

    /** Where the feedback screen was opened from; SCREEN names the intent extra. */
    public enum SendFb {
        SCREEN,
        SPLASH_SCREEN,
        HELP_OPTIONS,
        REGISTRATION
    }

    /** Content shown by the web view screen. */
    public enum WebViewType {
        ABOUT_US,
        FAQ,
        TNC,
        KNOW_WHY
    }

    /** How the OTP was entered. */
    public enum OTP_Type {
        AUTO_READ_OTP,
        MANUAL_OTP
    }

    /** The user's answer on the offline consent screen. */
    public enum OfflineCG {
        YES,
        NO,
        CLOSE
    }

    /** Values of the default language priority settings in the app features config. */
    public enum DefaultLanguageSettingsPriorityValue {
        UserCircleLanguage,
        UserLanguage,
        ChartDefaultLanguage
    }

    /** Profile tune kinds. */
    public enum PROFILE_TUNES {
        MANUAL,
        MEETING,
        SILENT,
        LOW_BATTERY,
        ROAMING,
        DRIVING
    }

    /** Phone states that raise a profile tune notification; the value is the notification id. */
    public enum NotifyRcverPhoneState {
        SILENT(1001),
        LOW_BATTERY(1002),
        ROAMING(1003),
        MEETING(1004),
        DRIVING(1005);

        private final int value;

        NotifyRcverPhoneState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Least time between two profile tune notifications of a kind, in milliseconds. */
    public enum NOTIFICATIONHOUR {
        SILENT(24),
        LOW_BATTERY(24),
        ROAMING(24),
        DRIVING(24);

        private final long value;

        NOTIFICATIONHOUR(int hours) {
            this.value = hours * 60L * 60L * 1000L;
        }

        public long getValue() {
            return value;
        }
    }

    /** Kind of play rule set for a tune. */
    public enum Play_Rule_Type {
        NORMAL_RBT,
        PROFILE_RBT_MANUAL,
        PROFILE_RBT_AUTO
    }

    /** Preview player states. */
    public enum PlayerStatus {
        PREPARING,
        BUFFRED,
        STARTED,
        PlAYING,
        PAUSED,
        STOPPED,
        ERROR,
        PAUSE_RADIO_PLAYER,
        STOP_RADIO_PLAYER
    }

    /** Screen a preview was started from. */
    public enum PreViewType {
        HOME,
        SEARCH,
        TRACK,
        ALBUM,
        CATEGORY,
        MYRBT,
        MY_RBT_PROFILE,
        CONTACT_TUNES,
        AUTO_DETECT_PROFILE,
        DEMO_AUTO_PROFILE,
        DEMO_MANUAL_PROFILE
    }

    /** Kinds of purchase and caller dialogs. */
    public enum DialogType {
        PURCHASE_SONG,
        ALL_CALLERS,
        ALL_CALLERS_REMOVE,
        SPECIAL_CALLERS,
        SPECIAL_CALLERS_REMOVE_ALL,
        SPECIAL_CALLERS_REMOVE_SINGLE,
        SPECIAL_CALLERS_REMOVE_PROFILE_TUNE,
        CONTACT_REMOVE_CALLER,
        CONTACT_REMOVE_TUNE,
        CONGRATULATIONS,
        SIGN_UP,
        PRICING_DIALOG,
        PRICING_DIALOG_ERROR
    }

    /** Buttons on the My RBT and caller screens. */
    public enum ButtonClick {
        ALL_CALLERS,
        SPL_CALLERS,
        ADD_MORE,
        SINGLE_CONTACT_DEL,
        DOWNLOAD_BTN,
        TRASH_BTN
    }
}
