package com.vallevel.rbt.baseline.userdefinedshuffle;

/**
 * Constants shared by the offers and user defined shuffle dialogs.
 */
public class ShuffleConstants {

    /** Fragment tag of the offers and user defined shuffle dialogs. */
    public static final String DIALOG_TAG = "user_defined_shuffle_dialog";

    private ShuffleConstants() {
    }
}
