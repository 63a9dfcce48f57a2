/*
 * Plays, fullscreen and without a title bar, the YouTube video linked from a RingbackDTO passed in
 * the launching intent. start() sends an analytics event and launches the activity with the DTO as
 * an extra. onCreate parses a video id and starts the player view only when one is found; the
 * player callbacks keep the player and load the video. playbackPosition is saved in onPause and
 * onBackPressed, and onResume and initialization load the video from it. A load failure in
 * onResume reports that position to analytics and closes the screen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.utils.YoutubeLinkParser;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Bind(R.id.youtubePlayerView)
    YouTubePlayerView mYoutubePlayerView;

    RingbackDTO ringback;
    String videoId;
    YouTubePlayer player;
    int playbackPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube);
        // Binding must follow setContentView so that the player view exists when it is looked up.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            ringback = (RingbackDTO) bundle.getSerializable("ringbackDTO");

            if (null != ringback) {
                Log.e("YoutubeLink for :- ", ringback.getYoutubeLink());
                YoutubeLinkParser linkParser = new YoutubeLinkParser();
                // videoId stays null when there are no extras, no DTO or no parsable link, and
                // then the player is never initialized.
                videoId = linkParser.getVideoId(ringback.getYoutubeLink());
                Log.e("Youtube videoId = ", videoId + " -- ");

            }
        }
        if (null != videoId) {
            // Initialization is asynchronous and reports back through onInitializationSuccess or
            // onInitializationFailure on this activity.
            mYoutubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("YoutubeActivity", "onDestroy Called");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.e("YoutubeActivity", "onStop Called");
        super.onStop();
    }

    @Override
    protected void onResume() {
        Log.e("YoutubeActivity", "onResume Called");
        super.onResume();
        // player is null until initialization succeeds, so the first onResume after onCreate skips
        // this. Later resumes reload at the position saved in onPause, e.g. pausing at 42000 ms
        // restarts the video at 42000 ms.
        if (null != player && null != videoId) {
            try {
                player.loadVideo(videoId, playbackPosition);
            } catch (Exception ex) {
                Log.e("YoutubeActivity", "onResume Exception" + playbackPosition);
                // ringback is non-null here, because videoId is only set from a non-null ringback.
                Configuration.getInstance().doSendGAForEvent("YoutubeScreen", "YouTube Video link - Video duration", ringback.getTrackName(), String.valueOf(playbackPosition));
                player = null;
                finish();
            }

        }
    }

    @Override
    protected void onPause() {
        Log.e("YoutubeActivity", "onPause Called");
        super.onPause();
        if (null != player) {
            // Milliseconds, the same unit loadVideo takes as its start time.
            playbackPosition = player.getCurrentTimeMillis();
        }
    }

    public static void start(Activity activity, RingbackDTO ringbackDTO) {
        // ringbackDTO must be non-null, since getTrackName is called before the intent is built.
        Configuration.getInstance().doSendGAForEvent("YoutubeScreen", "YouTube Video link", "Play Video", ringbackDTO.getTrackName());
        Intent i = new Intent(activity, YoutubeActivity.class);
        i.putExtra("ringbackDTO", ringbackDTO);
        activity.startActivity(i);
        // This must follow startActivity to animate that transition.
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's resolution dialog. Otherwise only a toast is shown,
        // and the screen has no player.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = getString(R.string.error_player);
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // A fresh player is set up and loaded at the saved position. A restored player only has
        // play() called on it.
        if (!wasRestored) {
            try {

                player.setShowFullscreenButton(false);
                player.loadVideo(videoId, playbackPosition);
            } catch (Exception ex) {
                Log.e("YoutubeActivity", " Got Exception while loading Video");
                // Retry initializing the player after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry calls back into this listener, so every failed load schedules
                        // another attempt after 1000 ms.
                        mYoutubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", YoutubeActivity.this);
                    }
                }, 1000);

            }
        } else {
            player.play();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != player) {
            // The position is read in milliseconds and sent as the watched duration.
            playbackPosition = player.getCurrentTimeMillis();
            Configuration.getInstance().doSendGAForEvent("YoutubeScreen", "YouTube Video link - Video duration", ringback.getTrackName(), String.valueOf(playbackPosition));
        }
        Log.e("onBackPressed", "current time - " + playbackPosition);
    }
}
