package com.vallevel.rbt.baseline.start;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallevel.customview.ExpandableTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What a finger finds on a shown screen: each control and text that shows has a size, lies on the
 * screen (or in a list, page or scroll that brings it there) and gets the touch at its middle.
 */
final class Fit {

    private Fit() {
    }

    /** The faults of the window (or the part of it) under root, one line each. */
    static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        return faults;
    }

    private static void check(View root, View view, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isControl(view) || isText(view)) {
            String fault = fault(root, view, scrolled);
            if (fault != null) {
                faults.add(name(view) + ": " + fault);
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof NestedScrollView || view instanceof AbsListView
                    || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), scrolls, faults);
            }
        }
    }

    private static boolean isControl(View view) {
        if (view instanceof ExpandableTextView && !((ExpandableTextView) view).isExpanded()
                && ((ExpandableTextView) view).maxCollapsedLines == 0) {
            return false; // collapsed to no lines, as it is meant to be until the row above opens it
        }
        return view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton;
    }

    private static boolean isText(View view) {
        return view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
    }

    private static String fault(View root, View view, boolean scrolled) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // a page or row that is slid away is not on the screen to be seen
            boolean away = scrolled && !((View) view.getParent()).getGlobalVisibleRect(new Rect());
            return away ? null : "0 px (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            return scrolled ? null : "off the screen";
        }
        if (!scrolled && shown.width() * shown.height() * 2L < (long) view.getWidth() * view.getHeight()) {
            return "cut to " + shown.width() + "x" + shown.height() + " of " + view.getWidth() + "x" + view.getHeight();
        }
        if (isControl(view)) {
            if (isBlank(view)) {
                return "no word or picture";
            }
            // the middle, or else the middle of a quarter, takes the finger
            View touched = null;
            int[][] points = {{2, 2}, {1, 1}, {3, 1}, {1, 3}, {3, 3}};
            for (int[] point : points) {
                touched = touched(root, shown.left + shown.width() * point[0] / 4, shown.top + shown.height() * point[1] / 4);
                if (touched == null || within(touched, view) || within(view, touched)) {
                    return null;
                }
            }
            return "covered by " + name(touched);
        }
        return null;
    }

    private static boolean isBlank(View view) {
        if (view.getBackground() != null || view instanceof EditText || view instanceof CompoundButton) {
            return false;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() == null;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Object drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return false;
                }
            }
            return text.getText().toString().trim().isEmpty();
        }
        return false;
    }

    /** The view a touch at this point of the window goes to, as ViewGroup hands it on: last drawn first. */
    private static View touched(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = touched(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || hasTouchListener(view) ? view : null;
    }

    /** Whether the app gave the view a touch listener (an overlay that takes every touch has one). */
    private static boolean hasTouchListener(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            if (listeners == null) {
                return false;
            }
            Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean within(View inner, View outer) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** A finger on the middle of the shown part of the view: the touch must reach it, or a view within it. */
    static void touch(View view) throws InterruptedException {
        // a list or scroll that holds it is slid first, as a finger does
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Taps.frames(view.getRootView());
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError("not on the screen: " + name(view));
        }
        View root = view.getRootView();
        View touched = touched(root, shown.centerX(), shown.centerY());
        if (touched == null || !within(touched, view) && !within(view, touched)) {
            throw new AssertionError("a touch on " + name(view) + " reaches " + (touched == null ? "nothing" : name(touched)));
        }
        touch(root, shown.centerX(), shown.centerY());
    }

    /** A finger on this point of the window. */
    static void touch(View root, int x, int y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(1000);
    }

    static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
