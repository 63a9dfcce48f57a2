/*
 * Specializes the single-content presenter for the azan screen. It labels the all-callers button
 * by whether the current user tone is active, and it reloads the ringback after a successful
 * ringback event. It pushes the ringbacks from loaded prices into the list view and forwards
 * messages and debug text to tuneInteractor with this presenter as caller. The view passed in must
 * be both a ContentListView and a DetailedView, because the constructor and several overrides cast
 * it.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.AzanSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.DetailedView;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentListView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class AzanContentPresenter extends SingleContentPresenter
{
	DebugLogger logger = DebugLogger.forClass(AzanContentPresenter.class);
	public AzanContentPresenter(ContentListView view, Context context)
	{
		super((DetailedView) view, context);
	}

	@Override
	public void initAllCallerState()
	{
		super.initAllCallerState();
		// A missing tone and an inactive tone both take the unselected label.
		if (currentUserTone != null && currentUserTone.isActive())
		{
			view.setAllCallersText(DeviceUtils.appContext.getString(R.string.azan_set_button_selected_text));
		}
		else
		{
			view.setAllCallersText(DeviceUtils.appContext.getString(R.string.azan_set_button_text));
		}
	}

	@Override
	public void onRingbackEvent(RingbackEvent event)
	{
		// Any other result is ignored, so the view keeps its previous state.
		if (event.getResult() == Constants.Result.SUCCESS)
		{
			loadRingback(event.getDto());
			// Only the azan fragment has refreshTuneState; other views get just the reloaded
			// ringback.
			if (view instanceof AzanSingleContentFragment)
				((AzanSingleContentFragment) view).refreshTuneState();
		}
	}

	@Override
	public void onPricingLoaded(PriceDetailsEvent event)
	{
		// The parent's pricing handling runs first, then the event's ringbacks fill the list.
		super.onPricingLoaded(event);
		((ContentListView) view).showRingbackList(event.getRingbacks());
	}

	@Override
	public void onMessage(String msg)
	{
		tuneInteractor.resetSelection(this, msg);
	}

	@Override
	public void playPreview()
	{
		super.playPreview();
		((ContentListView) view).onNoContent();
	}

	public void logDebug(String message)
	{
		tuneInteractor.handleDebugMessage(this, message);
	}
}
