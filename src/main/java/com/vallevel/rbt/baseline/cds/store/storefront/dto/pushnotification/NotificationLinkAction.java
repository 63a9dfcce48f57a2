/*
 * Maps the lowercase action strings of a notification link to enum constants and back. The static
 * block fills the lookup map from values() once the constants exist.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.util.HashMap;
import java.util.Map;

public enum NotificationLinkAction {
	GO_TO_ARTIST("go_to_artist"),
	GO_TO_CONTENT("go_to_content"),
	GO_TO_STORE("go_to_store"),
	GO_TO_GENRE("go_to_genre");
	private final String actionString;
	private static Map<String, NotificationLinkAction> sActionStringMap = new HashMap<String, NotificationLinkAction>();

	NotificationLinkAction(String actionString) {
		this.actionString = actionString;
	}

	public String actionString() {
		return actionString;
	}

	public static NotificationLinkAction getNotificationLinkAction(
			String actionString) {
		// Returns null for null and for any string not in the map, including one in a different
		// case such as "GO_TO_ARTIST".
		return sActionStringMap.get(actionString);
	}

	static {
		for (NotificationLinkAction type : NotificationLinkAction.values()) {
			sActionStringMap.put(type.actionString(), type);
		}
	}

	/**
	 * Returns the action string, so toString gives "go_to_store" where name() gives "GO_TO_STORE".
	 */
	public String toString() {
		return actionString;
	}
}
