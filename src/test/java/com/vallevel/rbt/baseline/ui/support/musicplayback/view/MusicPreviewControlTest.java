package com.vallevel.rbt.baseline.ui.support.musicplayback.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.vallevel.airtelin.hellotunes.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPreviewControlTest {

    @Test
    public void aTapAsksToPlayWhenIdleAndToStopWhileBufferingOrPlaying() {
        MusicPreviewControl control = (MusicPreviewControl) LayoutInflater
                .from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.item_music_suggestion, null)
                .findViewById(R.id.music_preview_control_content_suggestion_item);
        final List<String> told = new ArrayList<>();
        control.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
            @Override
            public void onPlayButtonClicked() {
                told.add("play");
            }

            @Override
            public void onStopButtonClicked() {
                told.add("stop");
            }
        });

        control.performClick();
        control.setBuffering();
        control.performClick();
        control.setPlaying(120);
        control.performClick();
        control.setPlaying(false);
        control.performClick();

        assertEquals(Arrays.asList("play", "stop", "stop", "play"), told);
    }
}
