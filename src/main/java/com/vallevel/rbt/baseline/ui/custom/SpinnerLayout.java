package com.vallevel.rbt.baseline.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row holding a spinner and its label that takes every touch itself, so the children (the
 * spinner among them) never open on their own: the screen decides, through this layout's touch
 * or click listener, whether and when the picker opens.
 */
public class SpinnerLayout extends LinearLayout {

    public SpinnerLayout(Context context) {
        super(context);
    }

    public SpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
