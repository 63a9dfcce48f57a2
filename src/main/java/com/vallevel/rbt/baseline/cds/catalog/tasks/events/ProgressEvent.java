/*
 * A plain flag event, not a BaseEvent, that tells a receiver whether to show or hide a progress
 * display.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

public class ProgressEvent {

	boolean displayProgress;

	public ProgressEvent(boolean display) {
		this.displayProgress = display;
	}

	public boolean isDisplayProgress() {
		return displayProgress;
	}

	public void setDisplayProgress(boolean displayProgress) {
		this.displayProgress = displayProgress;
	}

}
