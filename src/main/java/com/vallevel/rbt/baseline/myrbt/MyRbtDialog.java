package com.vallevel.rbt.baseline.myrbt;

/**
 * The My RBT prompts: which congratulation dialog to show, and once-per-session flags so each
 * prompt or dialog is not repeated.
 */
public class MyRbtDialog {

    public enum DialogKind {
        NEW_USER_DIALOG,
        ACTIVE_USER_NO_TUNE_DIALOG,
        ACTIVE_USER_SHUFFLE_DIALOG,
        ACTIVE_USER_ONLY_PROFILE_TUNE,
        ACTIVE_USER_TUNE_PURCHASE_DIALOG
    }

    public static boolean newUserDialogShown = false;
    public static boolean noTuneDialogShown = false;
    public static boolean shuffleDialogShown = false;
    public static boolean onlyProfileTuneDialogShown = false;

    public static boolean registeredUserPromptShown = false;
    public static boolean noTunePromptShown = false;
    public static boolean profileOnlyPromptShown = false;
    public static boolean udsPromptShown = false;

    private MyRbtDialog() {
    }
}
