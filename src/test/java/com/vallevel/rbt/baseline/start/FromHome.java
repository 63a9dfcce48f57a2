package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import backend.Backend;

/** The README start up to Home, and the screens the app opens from there on taps. */
final class FromHome {

    private FromHome() {
    }

    /** Backend stand-in, SplashActivity, then the HomeActivity it opens, settled. */
    static Activity start(Backend backend) throws Exception {
        AppHost.useBackend(backend);
        AppHost.grantManifestPermissions();
        Activity splash = AppHost.launch(SplashActivity.class, null);
        Activity home = next(splash, HomeActivity.class);
        AppHost.settle(3000);
        return home;
    }

    /** The screen the activity opened (of the given type), created and settled. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = AppHost.runUntilNextActivity(from, 20000);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = (T) AppHost.launch(AppHost.activityClass(intent), intent);
        AppHost.settle(1500);
        return screen;
    }

    /**
     * Taps the shown view with this text, or the nearest parent that takes the tap (a listener, a
     * list row, a tab), as a finger does.
     */
    static void tap(Activity screen, String text) throws Exception {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + AppHost.visibleTexts(screen), view);
        while (!view.hasOnClickListeners() && !(view.isClickable() && !(view instanceof TextView))
                && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppHost.settle(1000);
                return;
            }
            view = (View) parent;
        }
        view.performClick();
        AppHost.settle(1000);
    }

    /** Types into a field and presses the keyboard's search key, as the search boxes expect. */
    static void search(Activity screen, int field, String text) throws Exception {
        android.widget.EditText input = (android.widget.EditText) screen.findViewById(field);
        input.setText(text);
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(500);
    }

    /** Taps the shown view with this id. */
    static void tap(Activity screen, int id) throws Exception {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id + " on " + AppHost.visibleTexts(screen), view);
        view.performClick();
        AppHost.settle(1000);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a dialog shows, in layout order. */
    static java.util.List<String> texts(android.app.Dialog dialog) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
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
}
