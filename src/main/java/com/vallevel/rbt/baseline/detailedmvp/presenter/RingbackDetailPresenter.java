/*
 * Detail presenter for a ringback tune. loadRingback looks up the user's existing tone for the
 * song, builds a tracker and refreshes the tone and caller views. It then requests the default
 * play rules. When they arrive, it merges them into the user tone manager and repeats the lookup
 * so the views reflect the merged data. buildPricingParams assembles purchase info from the
 * currency and an optional purchase mode. onTuneSetSuccess hides progress and confirms the set.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.detailedmvp.RingbackGaTracker;
import com.vallevel.rbt.baseline.detailedmvp.views.DetailedView;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class RingbackDetailPresenter extends TuneDetailPresenter
{

	public RingbackDetailPresenter(DetailedView view, Context context)
	{
		super(view, context);
		musicSuggestionsLoaded = true;
	}

	@Override
	public void loadRingback(final RingbackDTO ringback)
	{
		super.loadRingback(ringback);

		// Kept after super so later steps and the callback read this ringback.
		this.ringback = ringback;
		if (ringback != null)
		{
			currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(
					this.ringback.getID());
			analytics = new RingbackGaTracker(context, this.ringback);
		}
		// With a null ringback, currentUserTone is not reassigned, so hasTone reflects whatever
		// tone was already held.
		hasTone = (currentUserTone != null);

		refreshToneState();
		updateCallerViews();

		// The request is sent even for a null ringback; the callback still merges rules and then
		// returns early.
		GetDefaultPlayRulesListRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack()
		{
			public void onPlayRulesReceived(PlayRuleList rules)
			{
				BaselineApp.getInstance().getUserToneManager().mergePlayRuleData(rules);
				if (ringback == null)
				{
					return;
				}
				// Reassigns from the captured parameter, so the ringback passed to this call wins
				// even if the field changed meanwhile.
				RingbackDetailPresenter.this.ringback = ringback;
				currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(
						ringback.getID());
				if (currentUserTone != null)
				{
					// Attaches the song to the tone found after the merge, so views can read song
					// details from the tone.
					currentUserTone.setSongDetails(ringback);
				}
				logger.error("user tone " + currentUserTone);
				hasTone = (currentUserTone != null);
				analytics = new RingbackGaTracker(context, ringback);
				refreshToneState();
				updateCallerViews();
			}

			@Override
			public void success(Object responseCDS)
			{
				onPlayRulesReceived((PlayRuleList) responseCDS);
			}

			// On failure nothing changes, and the views keep the state set before the request.
			@Override
			public void failed(ErrorResponse errorResponse)
			{
			}
		}).build(BaselineApp.getInstance()).execute();
	}

	@Override
	public PurchaseInfo buildPricingParams(String subscriptionClassName)
	{
		// The currency's string form is passed as the country argument.
		String country = Configuration.getCurrency().toString();
		PurchaseOptions pricingOptions = new PurchaseOptions();

		AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();
		// Each level is null-checked; if any is missing, PurchaseOptions keeps its default
		// purchase mode.
		if (appConfig.getWidget() != null && appConfig.getWidget().getDigitalStarCopyConfigDTO() != null && appConfig.getWidget().getDigitalStarCopyConfigDTO().getNewPurchaseMode() != null)
		{
			pricingOptions.setNewPurchaseMode(appConfig.getWidget().getDigitalStarCopyConfigDTO().getNewPurchaseMode());
		}

		PurchaseInfo priceInfo = new PurchaseInfo(country, "1", "34",
				pricingOptions);
		priceInfo.setSubscriptionClassName(subscriptionClassName);
		return priceInfo;
	}

	@Override
	public void onTuneSetSuccess()
	{
		// Progress is hidden before the confirmation message is shown.
		view.showProgress(false);
		view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
	}
}
