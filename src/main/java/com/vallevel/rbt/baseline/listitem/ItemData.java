package com.vallevel.rbt.baseline.listitem;

/**
 * Holds the data of one list item.
 */
public class ItemData {
			/*
			 * Title of ListItem
			 */
			public String title;

			/*
			 * Sub-Title of ListItem
			 */
			public String subtitle;

			/*
			 * If ListItem is enabled or not
			 */
			public boolean enabled;

			/*
			 * Priority of ListItem
			 */
			public int priority;

			/**
			 * Defaults priority to 0.
			 */
			public ItemData(String title, String subtitle, boolean enabled) {
				this(title, 0, subtitle, enabled);
			}

			public ItemData(String title, int priority, String subtitle, boolean enabled) {
				this.title = title;
				this.priority = priority;
				this.subtitle = subtitle;
				this.enabled = enabled;
			}
		}
