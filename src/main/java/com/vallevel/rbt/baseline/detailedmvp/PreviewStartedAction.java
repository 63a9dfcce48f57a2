package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

import de.greenrobot.event.EventBus;

/**
 * What follows the start of a suggestion's preview: the radio player pauses (only one thing plays
 * at a time) and the preview is reported to analytics.
 */
public class PreviewStartedAction {

    private final Context context;
    private final RingbackDTO ringback;

    public PreviewStartedAction(Context context, RingbackDTO ringback) {
        this.context = context;
        this.ringback = ringback;
    }

    public void execute() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        if (ringback != null && context != null) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_preview),
                    context.getString(R.string.category_preview),
                    context.getString(R.string.action_preview),
                    ringback.getTrackName() + " - " + ringback.getID());
        }
    }
}
