package com.vallevel.rbt.baseline.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

/**
 * Shares a ringback (a tune or a chart) as plain text through the system share sheet: the tune's
 * name and artist, an optional message (the text of a profile tune), the app's share line and
 * its store link.
 */
public class RingbackShareHelper {

    private static final String TAG = RingbackShareHelper.class.getSimpleName();
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private final Context context;

    public RingbackShareHelper(Context context) {
        this.context = context;
    }

    public void share(RingbackDTO ringback) {
        share(ringback, null);
    }

    /**
     * The message, when not blank, follows the tune's name.
     */
    public void share(RingbackDTO ringback, String message) {
        StringBuilder text = new StringBuilder();
        if (ringback != null) {
            String name = ringback.getTrackName();
            String artist = ringback.getArtistName();
            if (name != null && !name.trim().isEmpty()) {
                text.append(name.trim());
                if (artist != null && !artist.trim().isEmpty()) {
                    text.append(" - ").append(artist.trim());
                }
                text.append("\n");
            }
        }
        if (message != null && !message.trim().isEmpty()) {
            text.append(message.trim()).append("\n");
        }
        text.append(context.getString(R.string.share_text_sms)).append("\n");
        text.append(STORE_LINK).append(context.getPackageName());

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.share_chooser_title));
        // The helper may be given an application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app to share with", e);
        }
    }
}
