package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Implementation of {@link CoordinatorLayout} that never intercepts touch
 * events, so they always reach its children.
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    public CustomCoordinatorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Never intercept; let the children handle the events.
        return false;
    }
}
