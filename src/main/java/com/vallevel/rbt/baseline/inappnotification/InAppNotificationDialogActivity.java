package com.vallevel.rbt.baseline.inappnotification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.repository.inappnotification.model.BannerInAppCampaign;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;

/**
 * The in-app notification of a campaign ("ringback" extra, a BannerInAppCampaign), shown as a
 * dialog over the app: its description, and for a tune or chart campaign a button to open it. The
 * campaign is marked shown either way.
 */
public class InAppNotificationDialogActivity extends BaseActivity {

    public static final String EXTRA_CAMPAIGN = "ringback";

    private BannerInAppCampaign campaign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campaign = (BannerInAppCampaign) getIntent().getSerializableExtra(EXTRA_CAMPAIGN);
        if (campaign == null) {
            finish();
            return;
        }
        InAppNotificationManager.markBannerShown(campaign);
        showCampaign();
    }

    private void showCampaign() {
        final RingbackDTO content = campaign.getContentDto();
        String title = content != null && content.getTrackName() != null ? content.getTrackName() : campaign.getName();
        String message = campaign.getDescription() != null ? campaign.getDescription() : campaign.getNavigationDescription();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        if (content != null && content.getID() != null) {
            builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SingleContentFragmentContainerActivity.startWithRingback(InAppNotificationDialogActivity.this, content);
                    finish();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A chart campaign opens its chart as Home's banners open a list chart.
                    if (campaign.isChartList()) {
                        AlbumActivity.start(InAppNotificationDialogActivity.this, campaign.getChartDTO());
                    }
                    finish();
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
}
