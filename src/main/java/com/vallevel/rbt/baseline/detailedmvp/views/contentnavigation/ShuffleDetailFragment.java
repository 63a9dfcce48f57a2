/*
 * Trimmed-down single content fragment for shuffle items. It hides the preview, coach mark,
 * subtitle, player progress and pricing views, records an analytics screen hit when its view is
 * created, and loads the ringback from its arguments through the presenter.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ShuffleDetailFragment extends BaseSingleContentFragment {

    @Override
    public void showSongDetails(RingbackDTO ringback) {
        super.showSongDetails(ringback);

        mPreviewImageView.setVisibility(View.GONE);
        mCoachMarkProgressWheelIndicator.setVisibility(View.GONE);
        mSingleContentSubTitle.setVisibility(View.GONE);
    }

    @Override
    public void updatePlayerStatus(Constants.PlayerStatus playerStatus, int progress) {

        // Status and progress are ignored; each update only keeps the progress wheel hidden.
        mProgressWheelIndicator.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        multiplePricingLayout.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_shuffle_detail));

        if (bundle != null) {
            // Loading runs only when arguments exist, and the ringbackDTO entry is cast without a
            // check, so it must hold a RingbackDTO or null.
            ringback = (RingbackDTO) bundle.getSerializable("ringbackDTO");
            presenter.loadRingback(ringback);

        }
        return view;
    }

}
