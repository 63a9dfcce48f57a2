package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SelectLanguageActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/**
 * What a user does on the screens: start, sign up, tap, search, answer a dialog, buy, open the next
 * screen.
 */
final class Taps {

    private Taps() {
    }

    /** SplashActivity, then the HomeActivity it opens, with its first answers shown. */
    static HomeActivity startHome() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent toHome = AppHost.runUntilNextActivity(splash, 20000);
        if (toHome == null || !HomeActivity.class.getName().equals(toHome.getComponent().getClassName())) {
            throw new AssertionError("the splash did not open Home: " + toHome);
        }
        HomeActivity home = AppHost.launchFrom(splash, HomeActivity.class, toHome);
        AppHost.settle(3000);
        return home;
    }

    /** Taps the Home tab with this title. */
    static void tab(HomeActivity home, String title) throws Exception {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                AppHost.settle(3000);
                // Profile Tunes' tour pages, while they show, are passed with their "See all".
                for (int page = 0; page < 2 && home.findViewById(R.id.bProfileTunesViewAllTunes) != null; page++) {
                    tap(home, R.id.bProfileTunesViewAllTunes);
                }
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Taps the nearest clickable view around the shown text. */
    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view around the text shown within this view (a tab's page). */
    static void tapText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        for (View view : found) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    /** The page of the Home tab of this fragment class. */
    static View page(HomeActivity home, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    /**
     * The next screen the activity opens, created and shown; an activity that finished as it opened
     * it is taken down, as the system does, and so leaves the EventBus.
     */
    static Activity next(Activity activity) throws Exception {
        Intent next = AppHost.runUntilNextActivity(activity, 10000);
        if (next == null) {
            throw new AssertionError("no screen opened from " + activity.getClass().getSimpleName());
        }
        Activity screen = AppHost.launchFrom(activity, AppHost.activityClass(next), next);
        AppHost.settle(2000);
        return screen;
    }

    /** The next screen the activity opens, which must be of this type. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity screen = next(from);
        assertEquals(type, screen.getClass());
        return (T) screen;
    }

    /** Taps the view with this id. */
    static void tap(Activity screen, int id) throws Exception {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id + " on " + AppHost.visibleTexts(screen), view);
        view.performClick();
        AppHost.settle(1000);
    }

    /** Types into a box and presses the keyboard's search key. */
    static void search(Activity screen, int box, String text) throws Exception {
        EditText input = (EditText) screen.findViewById(box);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(500);
    }

    /** The texts a dialog shows, in layout order. */
    static List<String> texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** The web view the screen shows. */
    static WebView webView(Activity activity) {
        return all(activity.getWindow().getDecorView(), WebView.class).get(0);
    }

    /** The views of this type within the view, in layout order. */
    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        all(view, type, found);
        return found;
    }

    private static <T> void all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The first shown text view with this text, or null. */
    static View find(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Draws the screen frame by frame, as a device does, so that pages and drawers finish sliding.
     */
    static void frames(Activity activity) throws Exception {
        frames(activity.getWindow().getDecorView());
    }

    /** Draws a window's root view frame by frame, so that scrolls and slides come to rest. */
    static void frames(View screen) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            screen.draw(canvas);
            AppHost.settle(50);
        }
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Turns an auto detect row on: Profile Tunes, Auto detect, a finger on the row's check box
     * (scrolled to), Yes.
     */
    static void turnOnAutoDetect(HomeActivity home, String row) throws Exception {
        tab(home, "Profile Tunes");
        tapText(home, "Auto detect");
        List<View> found = new ArrayList<>();
        for (int i = 0; found.isEmpty(); i++) {
            ((RecyclerView) home.findViewById(R.id.lvAutoDetectProfileTunes)).scrollToPosition(i);
            AppHost.settle(300);
            find(home.findViewById(R.id.lvAutoDetectProfileTunes), row, found);
        }
        ViewGroup cells = (ViewGroup) found.get(0).getParent();
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i) instanceof CompoundButton) {
                cells.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
        }
        yes();
        AppHost.settle(500);
    }

    /** Taps the positive button (OK, Yes, Subscribe) of the dialog shown. */
    static void yes() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Opens the side menu with the bar's button; gives its rows. */
    static ListView openMenu(HomeActivity home) throws Exception {
        Toolbar bar = (Toolbar) home.findViewById(R.id.home_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        frames(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).isDrawerOpen(GravityCompat.START));
        return (ListView) home.findViewById(R.id.home_side_menu);
    }

    /** Opens the side menu with the bar's button and taps the row with this title. */
    static void menuRow(HomeActivity home, String title) throws Exception {
        ListView rows = openMenu(home);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((SettingsItem) rows.getItemAtPosition(i)).getTitle().equals(title)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                frames(home);
                AppHost.settle(1000);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** From Home's side menu, Help and feedback's Unsubscribe row: the unsubscribe screen. */
    static Activity unsubscribeScreen(HomeActivity home) throws Exception {
        menuRow(home, "Help and feedback");
        Activity help = next(home, HelpFeedBackOptions.class);
        ListView options = (ListView) help.findViewById(R.id.help_options);
        for (int i = 0; i < options.getCount(); i++) {
            if ("Unsubscribe".equals(options.getItemAtPosition(i))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        return next(help, UnsubscriptionActivity.class);
    }

    /** Signed in as the code page leaves a subscriber: token, number and the flags it keeps. */
    static void signIn(Backend backend, String number) {
        StandIn.signIn(backend, number);
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(StandIn.context());
        settings.updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
        settings.updateSettings(new UserSettings("IS_OPERATED_SUPPORTED", "TRUE"));
    }

    /** Signed in and paid, with the first tune of chart 304 bought for all callers. */
    static void payingSubscriber(Backend backend, String number) {
        signIn(backend, number);
        backend.markPaid(number);
        BaselineApp.getInstance().initUserRbtToneList();
        buyForAll(BaselineApp.getInstance(), "304");
    }

    /** Buys the first tune of the chart for all callers, as a tune's screen does. */
    static void buyForAll(Context context, String chart) {
        StandIn.Events events = new StandIn.Events().register();
        new RingbackPurchase(context, StandIn.chartTunes(chart).get(0), false, true, true, Constants.DialogType.ALL_CALLERS).purchase();
        assertEquals(Constants.Result.SUCCESS, events.await(PurchaseComboRequestEvent.class).getResult());
        events.unregister();
    }

    /** Signs up from the My Tunes tab of a new start; returns the Home the tour opens. */
    static HomeActivity signUp(Backend backend) throws Exception {
        return signUp(startHome(), backend);
    }

    /** Signs up from this Home's My Tunes tab; returns the Home the tour opens. */
    static HomeActivity signUp(HomeActivity home, Backend backend) throws Exception {
        tab(home, "My Tunes");
        tapText(home, "Register");
        return signUp(home, AppHost.runUntilNextActivity(home, 10000), backend);
    }

    /**
     * Signs up on the registration screen this intent opens (number, code, the tour's Skip);
     * returns the new Home, or the Home below where the tour only closes (a sign-up on the way
     * into a feature).
     */
    static HomeActivity signUp(Activity from, Intent registrationScreen, Backend backend) throws Exception {
        Activity registration = AppHost.launchFrom(from, RegistrationActivity.class, registrationScreen);
        AppHost.settle(1000);
        ((EditText) registration.findViewById(R.id.mobile_no_editor)).setText("9876543210");
        registration.findViewById(R.id.okButton).performClick();
        AppHost.settle(3000);
        ((EditText) registration.findViewById(R.id.otp_editor)).setText(backend.otpFor("9876543210"));
        registration.findViewById(R.id.button_confirm).performClick();
        Intent toTour = AppHost.runUntilNextActivity(registration, 10000);
        assertEquals(GuidingTourActivity.class.getName(), toTour.getComponent().getClassName());
        Activity tour = AppHost.launchFrom(registration, GuidingTourActivity.class, toTour);
        tap(tour, R.id.skip);
        Intent toHome = AppHost.runUntilNextActivity(tour, 5000);
        if (toHome == null) {
            assertTrue(tour.isFinishing());
            AppHost.destroy(tour);
            return (HomeActivity) from;
        }
        return newHome(from, tour, toHome);
    }

    /**
     * Home opened again with CLEAR_TOP from this screen: the old Home makes way for the new one.
     */
    static HomeActivity newHome(Activity old, Activity from, Intent toHome) throws Exception {
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        if (!old.isFinishing()) {
            old.finish();
        }
        HomeActivity home = AppHost.launchFrom(from, HomeActivity.class, toHome);
        AppHost.destroy(old);
        AppHost.settle(3000);
        return home;
    }

    /**
     * Chooses a content language from the bar's menu and confirms it; gives the Home that opens.
     */
    static HomeActivity chooseLanguage(HomeActivity home, String language) throws Exception {
        shadowOf(home).clickMenuItem(R.id.menu_select_language);
        Activity screen = next(home, SelectLanguageActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.language_options);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (language.equals(((LanguageDTO) list.getAdapter().getItem(i)).getLanguageDisplayName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        yes();
        return newHome(home, screen, AppHost.runUntilNextActivity(screen, 10000));
    }

    /** All callers on a tune's screen, then Subscribe. */
    static void forAllCallers(Activity tune) throws Exception {
        // a tap before the price has loaded opens nothing, so the user waits for its line (a
        // subscriber's name tune shows its charge instead, a subscriber's music tune its
        // disclaimer)
        View screen = tune.getWindow().getDecorView();
        StandIn.runUntil(() -> all(screen, TextView.class).stream()
                .filter(line -> line.getId() == R.id.tv_selected_price
                        || line.getId() == R.id.charges_text
                        || line.getId() == R.id.disclaimerTextFirstLine)
                .anyMatch(price -> price.isShown() && price.length() > 0));
        tap(tune, R.id.callerContainer_all_callers);
        AppHost.settle(1000);
        yes();
    }

    /**
     * Buys for all callers on the operator's consent page: its Confirm link, back on the tune's
     * screen. Gives the page.
     */
    static String consent(Activity tune) throws Exception {
        forAllCallers(tune);
        return confirmConsent(tune);
    }

    /** Confirms the consent page the tune's screen opens: its Confirm link. Gives the page. */
    static String confirmConsent(Activity tune) throws Exception {
        Intent toConsent = AppHost.runUntilNextActivity(tune, 10000);
        assertNotNull("no consent page", toConsent);
        assertEquals(ConscentWebViewActivity.class, AppHost.activityClass(toConsent));
        Activity consent = AppHost.launch(ConscentWebViewActivity.class, toConsent);
        shadowOf(consent).setCallingActivity(tune.getComponentName());
        WebView web = webView(consent);
        String page = toConsent.getStringExtra("third_party_url");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher confirm = Pattern.compile("id=\"confirm\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, confirm.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, confirm.group(1).replace("&amp;", "&"));
        assertTrue(consent.isFinishing());
        shadowOf(tune).receiveResult(toConsent, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        AppHost.settle(3000);
        return page;
    }

    /**
     * The screen of the activity the app started last (from a notification, a service), created and
     * shown.
     */
    static Activity opened() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return AppHost.launch(AppHost.activityClass(next), next);
    }
}
