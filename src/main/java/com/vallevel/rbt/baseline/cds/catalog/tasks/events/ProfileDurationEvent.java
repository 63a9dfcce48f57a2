/*
 * Signals a profile-duration outcome through the result alone, with no payload beyond what
 * BaseEvent keeps.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ProfileDurationEvent extends BaseEvent {

	public ProfileDurationEvent(Constants.Result result) {
		super(result);
	}
}
