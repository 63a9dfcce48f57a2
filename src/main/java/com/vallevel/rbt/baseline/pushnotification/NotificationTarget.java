/*
 * Defines the three notification target strings and collects them, in declaration order, into the
 * public ALL list, which the push registration request sends as its capabilities.
 */
package com.vallevel.rbt.baseline.pushnotification;

import java.util.ArrayList;
import java.util.List;

public enum  NotificationTarget {
    GO_TO_ARTIST("go_to_artist"),
    GO_TO_CONTENT("go_to_content"),
    GO_TO_STORE("go_to_store");

    private final String mText;

    public static final List<String> ALL = new ArrayList<>(values().length);
    static
    {
        ALL.add(GO_TO_ARTIST.mText);
        ALL.add(GO_TO_CONTENT.mText);
        ALL.add(GO_TO_STORE.mText);
    }
    NotificationTarget(String text){
        this.mText = text;

    }

}
