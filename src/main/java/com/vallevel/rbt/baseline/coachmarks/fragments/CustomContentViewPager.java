/*
 * Wraps ViewPager so paging by touch can be switched off: while swipeEnabled is false both touch
 * interception and touch handling return false, so drags never move the pager. The field defaults
 * to false, so swiping starts disabled until setSwipeEnabled(true) is called.
 */
package com.vallevel.rbt.baseline.coachmarks.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomContentViewPager extends ViewPager {

    private boolean swipeEnabled;

    public CustomContentViewPager(Context context) {
        super(context);
    }

    public CustomContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the touch stream to the child pages instead of taking it over for
     * paging.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
