package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartData;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Digital star "to copy": after a call, shows the tune the digital star content offers (to the
 * caller or the called party, DigitalStarKeys.CALL_STATE_KEY) with a button to copy it, which
 * opens its detail screen (through the splash when the app is not running yet).
 */
public class DigitalStarToCopyWidgetActivity extends BaseActivity {

    private RingbackDTO ringback;
    private HashMap<String, String> contacts = new HashMap<>();
    private String callState;
    private String source;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marked as a call widget, so BaseActivity lets it open before the splash has run.
        getIntent().putExtra(ECNWidgetActivity.EXTRA_IS_ECN_ACTIVITY, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune_widget);
        setFinishOnTouchOutside(true);

        Intent intent = getIntent();
        ringback = (RingbackDTO) intent.getSerializableExtra(DigitalStarKeys.RINGBACK_DTO_KEY);
        callState = intent.getStringExtra(DigitalStarKeys.CALL_STATE_KEY);
        source = intent.getStringExtra(DigitalStarKeys.DIGITAL_STAR_SOURCE_KEY);
        Serializable contactExtra = intent.getSerializableExtra(DigitalStarKeys.CONTACT_NAME_KEY);
        if (contactExtra instanceof HashMap) {
            contacts = (HashMap<String, String>) contactExtra;
        }
        if (ringback == null) {
            finish();
            return;
        }

        String who = null;
        for (String name : contacts.values()) {
            who = name;
            break;
        }
        TextView title = (TextView) findViewById(R.id.widget_title);
        if (DigitalStarKeys.CALLED_KEY.equals(callState) && who != null) {
            title.setText("Copy the tune " + who + " has set");
        } else {
            title.setText("Copy this tune");
        }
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

    private DigitalStartData buildData() {
        DigitalStartData data = new DigitalStartData();
        data.setRingback(ringback);
        HashMap<String, String> extras = new HashMap<>(contacts);
        if (source != null) {
            extras.put(DigitalStarKeys.DIGITAL_STAR_SOURCE_KEY, source);
        }
        if (callState != null) {
            extras.put(DigitalStarKeys.CALL_STATE_KEY, callState);
        }
        data.setExtras(extras);
        for (String number : contacts.keySet()) {
            data.setNumber(number);
            break;
        }
        return data;
    }

    private void openTune() {
        if (SplashActivity.launched) {
            // Finishes this widget and opens the tune's detail screen.
            SingleContentFragmentContainerActivity.startFromDigitalStar(this, buildData());
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("from_digital_star", true);
            intent.putExtra("value_pass_digital", buildData());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
