package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, walked by touch: each
 * control and text shows with a size, on the screen, and gets the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenFitTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    private final List<String> faults = new ArrayList<>();

    @Test
    public void theScreensNearTheStartFitAPhoneAndTakeTouches() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        check("Splash", splash);
        HomeActivity home = (HomeActivity) AppHost.launchFrom(splash, HomeActivity.class, AppHost.runUntilNextActivity(splash, 20000));
        AppHost.settle(3000);
        check("Music", home);

        for (String tab : new String[]{"Profile Tunes", "Name Tunes", "Shuffle", "Azan", "My Tunes", "Music"}) {
            touchTab(home, tab);
            // the Profile Tunes tour: its pages are passed with their See all
            for (int page = 0; page < 2 && shown(home, R.id.bProfileTunesViewAllTunes) != null; page++) {
                check(tab + " tour", home);
                Fit.touch(shown(home, R.id.bProfileTunesViewAllTunes));
            }
            check(tab, home);
        }

        Toolbar bar = (Toolbar) home.findViewById(R.id.home_toolbar);
        Fit.touch(Taps.all(bar, ImageButton.class).get(0));
        Taps.frames(home);
        check("side menu", home.findViewById(R.id.home_side_menu));
        // a finger on the screen's edge beside the menu closes it
        View window = home.getWindow().getDecorView();
        Fit.touch(window, window.getWidth() - 10, window.getHeight() / 2);
        Taps.frames(home);

        Fit.touch(shown(home, "Neon Lights"));
        Activity tune = Taps.next(home, ContentPagerActivity.class);
        // the first tune shown comes with coach marks one after another (preview, bookmark,
        // download count), each passed with its OK
        int[][] coachMarks = {{R.id.coachmark_layout, R.id.btnOkCoachMark},
                {R.id.relative_single_content_coachmark_bookmark, R.id.btn_ok_coachMark_bookmark},
                {R.id.relative_single_content_coachmark_download_count, R.id.btn_ok_coachmark_download_count}};
        for (int[] coachMark : coachMarks) {
            View overlay = shown(tune, coachMark[0]);
            if (overlay != null) {
                check("coach mark", overlay);
                Fit.touch(shown(tune, coachMark[1]));
            }
        }
        check("tune", tune);
        // the user waits for the tune's price before choosing its callers
        StandIn.runUntil(() -> Taps.all(tune.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(price -> price.getId() == R.id.tv_selected_price && price.isShown() && price.length() > 0 && onThisPage(price)));
        Fit.touch(shown(tune, R.id.callerContainer_all_callers));
        Dialog subscribe = ShadowDialog.getLatestDialog();
        check("subscribe", subscribe.getWindow().getDecorView());
        Fit.touch(subscribe.findViewById(android.R.id.button1));
        Activity registration = Taps.next(tune, RegistrationActivity.class);
        check("number", registration);
        ((EditText) registration.findViewById(R.id.mobile_no_editor)).setText("9812345670");
        Fit.touch(registration.findViewById(R.id.okButton));
        AppHost.settle(2000);
        check("code", registration);

        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** A finger on the tab's title, the strip first slid so that it shows. */
    private static void touchTab(HomeActivity home, String title) throws Exception {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        View label = Taps.find(tabs, title);
        tabs.scrollTo(Math.max(0, ((View) label.getParent()).getLeft() - tabs.getWidth() / 2), 0);
        Fit.touch(label);
        AppHost.settle(2000);
        Taps.frames(home);
    }

    /** The view with this id that shows on the screen (a pager holds a copy on each page), or null. */
    private static View shown(Activity screen, int id) {
        for (View view : Taps.all(screen.getWindow().getDecorView(), View.class)) {
            if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        return null;
    }

    /** Whether the view is on the page the pager shows, if below the fold. */
    private static boolean onThisPage(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] >= 0 && at[0] < view.getRootView().getWidth();
    }

    /** The text view with this text that shows on the screen. */
    private static View shown(Activity screen, String text) {
        for (TextView view : Taps.all(screen.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText()) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " on " + AppHost.visibleTexts(screen));
    }

    private void check(String screen, Activity activity) {
        check(screen, activity.getWindow().getDecorView());
    }

    private void check(String screen, View root) {
        for (String fault : Fit.faults(root)) {
            faults.add(screen + ": " + fault);
        }
    }
}
