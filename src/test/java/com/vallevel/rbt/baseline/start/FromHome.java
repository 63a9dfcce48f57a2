package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What Taps doesn't do: tap a view by id, search from a box, read a dialog, check the next screen. */
final class FromHome {

    private FromHome() {
    }

    /** The next screen the activity opens, which must be of this type. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity screen = Taps.next(from);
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
}
