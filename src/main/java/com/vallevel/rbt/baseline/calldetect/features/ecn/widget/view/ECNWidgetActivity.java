package com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCacheData;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.TrackDisplayInfo;
import com.vallevel.rbt.baseline.detailedmvp.EOCNMusicSingleActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import java.util.HashMap;

/**
 * Shown over the call screen after a call (EOCN): the tune the other party has set, and who it
 * belongs to. "Get this tune" opens its detail screen (through the splash when the app is not
 * running yet); "Close" dismisses.
 */
public class ECNWidgetActivity extends BaseActivity {

    /** The contact the tune belongs to (TrackDisplayInfo). */
    public static final String EXTRA_SPECIAL_CALLER = "ecn_special_caller";
    /** The tune (RingbackDTO). */
    public static final String EXTRA_RINGBACK = "ecn_ringback";
    /** Marks a launch from the call widget (read by BaseActivity before the splash has run). */
    public static final String EXTRA_IS_ECN_ACTIVITY = "is_ecn_activity";

    private RingbackDTO ringback;
    private TrackDisplayInfo displayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune_widget);
        setFinishOnTouchOutside(true);

        ringback = (RingbackDTO) getIntent().getSerializableExtra(EXTRA_RINGBACK);
        displayInfo = (TrackDisplayInfo) getIntent().getSerializableExtra(EXTRA_SPECIAL_CALLER);
        if (ringback == null) {
            finish();
            return;
        }

        TextView title = (TextView) findViewById(R.id.widget_title);
        // The caller store keeps the number in contactName and the looked-up name in contactNumber.
        String who = displayInfo != null ? (displayInfo.getContactNumber() != null && !displayInfo.getContactNumber().isEmpty()
                ? displayInfo.getContactNumber() : displayInfo.getContactName()) : null;
        title.setText(who != null ? "Tune heard calling " + who : "Tune heard on your call");
        ((TextView) findViewById(R.id.widget_track_name)).setText(ringback.getTrackName());
        ((TextView) findViewById(R.id.widget_artist_name)).setText(ringback.getArtistName());
        ImageView image = (ImageView) findViewById(R.id.widget_image);
        if (ringback.getImageURL() != null) {
            Glide.with(this).load(ringback.getImageURL()).into(image);
        }

        ((Button) findViewById(R.id.widget_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.widget_get_tune)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTune();
            }
        });
    }

    /** The caller whose tune it is, keyed by number, as the detail screen's "income_caller". */
    private HashMap<String, String> callerParams() {
        HashMap<String, String> params = new HashMap<>();
        if (displayInfo != null && displayInfo.getContactName() != null) {
            String name = displayInfo.getContactNumber() != null ? displayInfo.getContactNumber() : displayInfo.getContactName();
            params.put(displayInfo.getContactName(), name);
        }
        return params;
    }

    private void openTune() {
        if (SplashActivity.launched) {
            // Finishes this widget and opens the tune's screen for this caller.
            Intent intent = new Intent(this, EOCNMusicSingleActivity.class);
            intent.putExtra("trackDetails", ringback);
            intent.putExtra("income_caller", callerParams());
            intent.putExtra("force_load_pricing", true);
            startActivity(intent);
            finish();
        } else {
            EcnCacheData payload = new EcnCacheData();
            payload.setRingback(ringback);
            payload.setMetadata(callerParams());
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("from_eocn", true);
            intent.putExtra("value_pass_eocn", payload);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        isFromECNActivity = false;
        super.onDestroy();
    }
}
