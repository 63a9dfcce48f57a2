package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the screens: start the app, pick a Home tab, tap what shows a text or a view by id,
 * search from a box, read a dialog, check the next screen.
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

    /** The next screen the activity opens, created and shown. */
    static Activity next(Activity activity) throws Exception {
        Intent next = AppHost.runUntilNextActivity(activity, 10000);
        if (next == null) {
            throw new AssertionError("no screen opened from " + activity.getClass().getSimpleName());
        }
        Activity screen = AppHost.launch(AppHost.activityClass(next), next);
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
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The web view the screen shows. */
    static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).trim().length() > 0) {
            texts.add(String.valueOf(((TextView) view).getText()).trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Turns an auto detect row on: Profile Tunes, Auto detect, a finger on the row's check box (scrolled to), Yes. */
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
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
    }
}
