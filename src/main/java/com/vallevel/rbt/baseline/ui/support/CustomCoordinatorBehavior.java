package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scrolling behaviour that also pads the bottom of the content by the app bar's remaining scroll
 * range.
 */
public class CustomCoordinatorBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public CustomCoordinatorBehavior() {
    }

    public CustomCoordinatorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Part of the app bar's scroll range that is still left to scroll
    private int getScrollOffset(AppBarLayout appBarLayout) {
        // Top is zero or negative while collapsing; e.g. range 200 and top -50 give 150.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency seen is kept and used for all later offsets.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean result = super.onDependentViewChanged(parent, child, dependency);

        boolean paddingChanged = false;
        int offset = getScrollOffset(appBarLayout);
        if (offset != child.getPaddingBottom()) {
            paddingChanged = true;
        }

        // Keep the bottom padding in step with the app bar so the end of the content stays reachable
        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    offset);
            child.requestLayout();
        }

        // Reports a change when the padding moved, so the coordinator lays out again.
        return result || paddingChanged;
    }
}
