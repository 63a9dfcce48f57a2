// Stand-in for com.daimajia.slider.library.NoSwipeLayout, a SliderLayout variant that is not part
// of the served slider library 1.1.5: a SliderLayout the user cannot swipe; the page changes only
// through movePrevPosition()/moveNextPosition(). Taps still reach the slides.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSwipeLayout extends SliderLayout {

    public NoSwipeLayout(Context context) {
        super(context);
    }

    public NoSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Drag moves are swallowed so the pager never starts a swipe; down and up still pass. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
