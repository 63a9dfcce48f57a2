package com.vallevel.rbt.baseline.profile_tunes;

public class AutoDetectModes {

    public enum AutoDetectMode {
        ON_SILENT_MODE,

        ON_NORMAL_RINGING_MODE,

        ON_LOW_BATTERY,

        ON_NORMAL_BATTERY,

        ON_ROAMING_NETWORK,

        ON_NORMAL_NETWORK

    }
}
