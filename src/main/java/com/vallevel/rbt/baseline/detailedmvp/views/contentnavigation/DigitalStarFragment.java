/*
 * Music detail fragment that builds its own ringback detail presenter. When an error is shown, it
 * stops the progress indicator and sends an analytics screen hit and event, picked by whether the
 * content title matches the caller key or the called key.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.os.Bundle;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailPresenter;
import com.vallevel.rbt.baseline.utils.DebugLogger;

public class DigitalStarFragment extends MusicSingleContentFragment {
    private DebugLogger log = DebugLogger.forClass(SplCallersFragment.class);

    @Override
    public void showError(String message) {
        super.showError(message);
        showProgress(false);
        if (contentTitle != null) {

            // The title is matched against both keys ignoring case; a null title, or one matching
            // neither key, sends nothing.
            if (contentTitle.equalsIgnoreCase(DigitalStarKeys.CALLER_KEY)) {
                Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_digital_star_copy_outgoing_successful_screen));
                Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_digital_star_copy_outgoing_successful_screen), getString(R.string.ga_digital_star_copy_category), getString(R.string.ga_digital_star_copy_action), getString(R.string.ga_digital_star_copy_outgoing_label));
            } else if (contentTitle.equalsIgnoreCase(DigitalStarKeys.CALLED_KEY)) {
                Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_digital_star_copy_incoming_successful_screen));
                Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_digital_star_copy_incoming_successful_screen), getString(R.string.ga_digital_star_copy_category), getString(R.string.ga_digital_star_copy_action), getString(R.string.ga_digital_star_copy_incoming_label));
            }
        }

    }

    @Override
    public void setPricingInfoLayout(String validity, String price, boolean showNewActivationText) {
        super.setPricingInfoLayout(validity, price, showNewActivationText);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.error("digital star fragment");

        // Assigned after super.onCreate, so any presenter set up during the parent's onCreate is
        // replaced by one bound to this fragment and its activity.
        presenter = new RingbackDetailPresenter(this, getActivity());
    }
}
