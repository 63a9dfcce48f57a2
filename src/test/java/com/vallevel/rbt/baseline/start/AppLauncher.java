package com.vallevel.rbt.baseline.start;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, in its host (Robolectric): the backend stand-in, then BaselineApp
 * from the manifest, the launcher SplashActivity and each screen it opens, printing what each shows.
 * Run with: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launch(SplashActivity.class, null);
        while (screen != null) {
            Intent next = AppHost.runUntilNextActivity(screen, 20000);
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.visibleTexts(screen));
            screen = next == null ? null : AppHost.launchFrom(screen, AppHost.activityClass(next), next);
            if (screen != null) {
                AppHost.settle(3000);
            }
        }
    }
}
